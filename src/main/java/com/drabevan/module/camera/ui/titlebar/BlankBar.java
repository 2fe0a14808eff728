/*
 * A blank view whose height is the title bar dimension plus the device notch height, so it can
 * hold space under a status area. onMeasure ignores the height spec. For example, a 48 px bar with
 * an 80 px notch measures 128 px tall.
 */
package com.drabevan.module.camera.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rn.util.NotchUtils;
import com.drabevan.module.camera.R;

public class BlankBar extends View {
    public BlankBar(@NonNull Context context) {
        this(context,null);
    }

    public BlankBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BlankBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public BlankBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        int notchHeight = NotchUtils.getNotchHeight(getContext());
        int h = defHeight + notchHeight;
        // The width spec is not read. Width keeps the value stored by an earlier measure pass,
        // which is 0 before any pass has run.
        setMeasuredDimension(getMeasuredWidth(),h);
    }
}
