// Stand-in for com.leochuan.ScaleLayoutManager (rouchuan/ViewPagerLayoutManager, not served by Maven Central):
// a stand-in with only the members the app calls. Pages away from the middle are drawn smaller and fainter.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays pages out through LinearLayoutManager and, after each layout or scroll, scales and fades
 * every child by its distance from the middle: with minScale 0.8, a child centred at the list's
 * edge gets scale 0.8.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private final int itemSpace;
    private float minScale = 0.8f;
    private float minAlpha = 1f;
    private float maxAlpha = 1f;
    private float moveSpeed = 1f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context);
        this.itemSpace = itemSpace;
    }

    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        applyScale();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(Math.round(dx * moveSpeed), recycler, state);
        applyScale();
        return scrolled;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        super.measureChildWithMargins(child, widthUsed, heightUsed);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        params.rightMargin = itemSpace;
    }

    private void applyScale() {
        float middle = getWidth() / 2f;
        if (middle <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float fraction = Math.min(1f, Math.abs(center - middle) / middle);
            float scale = 1f - (1f - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(maxAlpha - (maxAlpha - minAlpha) * fraction);
        }
    }
}
