package com.evririo.aqara.common.ui.tabLayout.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The room tabs over the trigger pages (a row of tabs with an indicator under the selected one,
 * scrolling sideways when they don't fit). Its tabs and tab listeners are TabLayout's.
 */
public class IndicatorTabLayout extends TabLayout {

    public IndicatorTabLayout(Context context) {
        super(context);
    }

    public IndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
