/*
 * Supplies one fixed divider style for every item of a DividerItemDecoration, built from a stored
 * color and start padding; a mask-taking constructor fills in defaults before delegating to the
 * main one.
 */
package com.drabevan.commonui.decoration;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.drabevan.commonui.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 默认的分割线
 */
public final class DefaultItemDecoration extends DividerItemDecoration {

    public final float startPadding;

    public final int color;


    public DefaultItemDecoration(@NotNull Context context, float startPadding, @ColorInt int color) {
        super(context);
        this.startPadding = startPadding;
        this.color = color;
    }

    @Override
    @Nullable
    public Divider getDivider(int itemPosition) {
        // Builds a new Divider on every call and ignores itemPosition, so every item gets the same
        // side line.
        Divider divider = new DividerBuilder()
                .setSideLine(true, color, 0.6f, startPadding, 0.0f).create();
        return divider;
    }

    public final int getColor() {
        return color;
    }

    public final float getStartPadding() {
        return this.startPadding;
    }

    // 默认参数：startPadding 为 0，color 为 public_gray_line
    public DefaultItemDecoration(Context context, float startPadding, int color, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask swaps startPadding for 0 and bit 4 swaps color for the public_gray_line
        // resource; mask 6 applies both, while mask 0 keeps the passed values.
        this(context, (mask & 2) != 0 ? 0.0F : startPadding,
                (mask & 4) != 0 ? context.getResources().getColor(R.color.public_gray_line) : color);
    }

}
