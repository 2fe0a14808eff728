/*
 * RecyclerView that, once a single-control item is set, centres that item vertically by measuring
 * every child and giving it equal top and bottom margins from the leftover height. onMeasure
 * drives the process: it sums child heights through the overridden measureChild and finds the
 * item's view by matching adapter items. If the view is not attached yet, it retries with a
 * delayed requestLayout. Without a bean it behaves as a plain RecyclerView.
 */
package com.evririo.aqara.device.devicepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.MultiTypeAdapter;

import app.automation.listener.ActionCell;

public class ControlPageRecyclerView extends RecyclerView {
    /**
     * Counts delayed relayout attempts in onMeasure, capped at 3, and is reset to 0 once margins
     * are applied.
     */
    public int retryCount;
    public int singleControlHeight = 0;
    public int childrenHeightSum = 0;
    public Object singleControlBean;

    public ControlPageRecyclerView(@androidx.annotation.NonNull Context context) {
        this(context, null);
    }

    public ControlPageRecyclerView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlPageRecyclerView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (singleControlBean == null) {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
            return;
        }
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        if (child.equals(findSingleControlView())) {
            singleControlHeight = child.getMeasuredHeight();
        }
        // childrenHeightSum is zeroed at the start of each onMeasure, so the sum covers only
        // measureChild calls made during that pass.
        childrenHeightSum += child.getMeasuredHeight();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (singleControlBean == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        childrenHeightSum = 0;
        super.onMeasure(widthSpec, heightSpec);
        if (!(getAdapter() instanceof MultiTypeAdapter)) {
            return;
        }
        try {
            // An AT_MOST height of Integer.MAX_VALUE >> 2 lets each child report its natural
            // height while keeping the size inside the bits a MeasureSpec can hold.
            measureChildren(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            if (getMeasuredHeight() == 0) {
                return;
            }
            int availableHeightForSpread = getMeasuredHeight() - childrenHeightSum;
            View singleView = findSingleControlView();
            // The list stays INVISIBLE while the target view is still unattached and retries
            // remain, so the uncentred layout is not shown. After three retries it is shown
            // anyway.
            if (singleView == null && retryCount < 3) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
            if (availableHeightForSpread > 0 && singleView != null) {
                // spread the free height evenly above and below the single control
                retryCount = 0;
                RecyclerView.LayoutParams lp1 = (RecyclerView.LayoutParams) singleView.getLayoutParams();
                int itemDecorHeight = getChildCount() * getResources().getDimensionPixelOffset(R.dimen.px8);
                // With a measured height of 1000, children summing to 600, 3 children and a px8 of
                // 8 pixels, the margins are (400 + 24) / 2 = 212 on each side.
                int margins = (availableHeightForSpread + itemDecorHeight) / 2;
                lp1.topMargin = margins;
                lp1.bottomMargin = margins;
                singleView.setLayoutParams(lp1);
            } else {
                if (retryCount < 3) {
                    retryCount ++;
                    // Retries after 10 ms so the adapter's views can attach. No further retries
                    // are posted once retryCount reaches 3.
                    postDelayed(this::requestLayout, 10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setSingleControlBean(Object singleControlBean) {
        this.singleControlBean = singleControlBean;
    }

    private View findSingleControlView() {
        if (singleControlBean == null) {
            return null;
        }
        MultiTypeAdapter adapter = (MultiTypeAdapter) getAdapter();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // Child i is paired with adapter item i and compared by identity, so a match is found
            // only when attached children start at item position 0.
            if (adapter != null && adapter.getItems().get(i) == singleControlBean) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns 3 when the first adapter item is an ActionCell and 2 otherwise, including when the
     * adapter is empty.
     */
    private int getSpanCount() {
        MultiTypeAdapter adapter = (MultiTypeAdapter) getAdapter();
        if (adapter.getItemCount() <= 0) {
            return 2;
        }
        if (adapter.getItems().get(0) instanceof ActionCell) {
            return 3;
        }
        return 2;
    }

    private int getItemCount() throws Exception {
        MultiTypeAdapter adapter = (MultiTypeAdapter) getAdapter();
        return adapter.getItemCount();
    }
}
