/*
 * Reserves vertical space for a title bar plus the system status bar: the view draws nothing and
 * measures itself to the title_bar_height dimension plus the status bar height.
 */
package com.evririo.aqara.common.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;

import app.ui.widget.statusbar.StatusBarUtils;

public class BlankBar extends View {
    public BlankBar(@NonNull Context context) {
        this(context, null);
    }

    public BlankBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BlankBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's height spec is never consulted; the height comes only from the two
        // dimensions added here, so 48 px plus a 24 px status bar gives 72 px.
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_height);

        height += StatusBarUtils.getStatusBarHeight(getContext());

        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
