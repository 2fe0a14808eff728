/*
 * Collects the grandchildren of this layout and lines up two rows of views on every global layout
 * pass. The children of each direct LinearLayout child go into one list, and the children of each
 * direct FrameLayout child go into another. Then the i-th frame entry is moved horizontally so
 * that its centre sits on the x position of the i-th linear entry. Both lists are rebuilt on each
 * pass and emptied on detach.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ColumnarSeekBarWrapper extends LinearLayout {

    /**
     * Entries here are paired by index with frameViews, so the order in which children are
     * collected decides which views get aligned.
     */
    public List<View> linearViews = new ArrayList<>();
    public List<View> frameViews = new ArrayList<>();

    public ColumnarSeekBarWrapper(Context context) {
        super(context);
    }

    public ColumnarSeekBarWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnarSeekBarWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener(context);
    }

    /**
     * 等子 view 被计算量出所在位置时，再调整 FrameLayout 的 X 坐标
     * @param context 上下文
     */
    private void registerLayoutListener(Context context) {
        // This runs on every global layout pass and rebuilds both lists from the current children.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Cleared first because the listener fires on every layout pass; without this each
            // pass would append duplicates and shift the index pairing.
            linearViews.clear();
            frameViews.clear();
            // Only direct children are scanned. Several LinearLayout or FrameLayout children have
            // their children concatenated in child order.
            for (int i = 0; i < getChildCount(); i++) {
                View viewGroup = getChildAt(i);
                if (viewGroup instanceof LinearLayout) {
                    collectLinearViews((LinearLayout) viewGroup);
                } else if (viewGroup instanceof FrameLayout) {
                    collectFrameViews((FrameLayout) viewGroup);
                }
            }
            alignFrameViews();
        });
    }

    /**
     * 让 FrameLayout 的中线与确定的 子 view 那条线中线在一条直线上
     */
    private void alignFrameViews() {
        for (int i = 0; i < linearViews.size(); i++) {
            View linearView = linearViews.get(i);
            // Linear entries with no frame partner are skipped, and extra frame entries are left
            // where they are.
            if (i < frameViews.size()) {
                View frameView = frameViews.get(i);
                // Example: linear x = 120 and frame width 41 gives 120 - 20.5 = 99.5, which the
                // int cast truncates to 99.
                frameView.setX((int) (linearView.getX() - frameView.getWidth() / 2.0f));
            }
        }
    }

    /**
     * 不再需要时，执行清空工作
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (linearViews != null) {
            linearViews.clear();
        }

        if (frameViews != null) {
            frameViews.clear();
        }
    }

    private void collectFrameViews(FrameLayout viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            frameViews.add(viewGroup.getChildAt(i));
        }
    }

    private void collectLinearViews(LinearLayout viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            linearViews.add(viewGroup.getChildAt(i));
        }
    }
}
