/*
 * Holds four integer insets and a divider color; the color is read from the color_e8e8e8 resource
 * through AppContext each time a bean is built. The four-argument constructor stores its arguments
 * by position: first into left, second into top, third into right and fourth into bottom, whatever
 * the parameter names say.
 */
package app.ui.widget.item;

import android.content.Context;

import com.evririo.aqara.R;

import app.core.common.base.context.AppContext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DividerBean {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int color;

    public DividerBean(int topDivider, int bottomDivider, int leftDivider, int rightDivider) {
        this.left = topDivider;
        this.top = bottomDivider;
        this.right = leftDivider;
        this.bottom = rightDivider;
        // Needs the application context from AppContext.get(), so the bean cannot be built before
        // that is available.
        Context appContext = AppContext.get();
        Intrinsics.checkNotNullExpressionValue(appContext, "AppContext.get()");
        this.color = appContext.getResources().getColor(R.color.color_e8e8e8);
    }


    public final int getLeft() {
        return this.left;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final int getTop() {
        return this.top;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final int getRight() {
        return this.right;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final int getColor3() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public DividerBean(int topDivider, int bottomDivider, int leftDivider, int rightDivider, int rectCount, DefaultConstructorMarker defaultConstructorMarker) {
        // Each mask bit replaces one argument with its default. Bit 1 sets the first argument
        // (left) to the px16 dimension as a pixel offset, and bits 2, 4 and 8 set the other three
        // to 0. The no-argument constructor passes 15, giving left px16 and top, right and bottom
        // 0.
        this((rectCount & 1) != 0 ? AppContext.get().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px16) : topDivider, (rectCount & 2) != 0 ? 0 : bottomDivider, (rectCount & 4) != 0 ? 0 : leftDivider, (rectCount & 8) != 0 ? 0 : rightDivider);
    }

    public DividerBean() {
        this(0, 0, 0, 0, 15, (DefaultConstructorMarker) null);
    }
}
