/*
 * A pager tab title that grows and turns bold while it is being selected. onEnter scales it from
 * minScale up to 1 and applies the larger bold text, and onLeave scales it back toward minScale
 * with regular, smaller text.
 */
package com.evririo.aqara.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.evririo.aqara.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 自定义实现，选中时文字变大并加粗
 */

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * The default of 1.0 means the title is never scaled.
     */
    public float minScale = 1.0f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With minScale 0.8 and enterPercent 0.5, the scale is 0.8 + 0.2 * 0.5 = 0.9.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        // The size and typeface change at once, whatever enterPercent is.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px16));
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // A leavePercent of 0 keeps the scale at 1, and 1 reaches minScale.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        setTypeface(Typeface.DEFAULT);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px14));

    }
}
