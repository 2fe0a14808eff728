/*
 * Moves and shrinks a TextView inside a CoordinatorLayout as an AppBarLayout scrolls. Each time
 * the app bar moves, onDependentViewChanged turns its offset into a fraction between the expanded
 * y (startY) and the collapsed y (minY). That fraction then sets the text size, from maxTextSize
 * down to marginTop, and the x position, from endY to maxX. The inflating constructor reads the
 * positions and sizes from dimension resources. setStatusBarHeight later replaces startX, startY
 * and minY with values measured from the status bar.
 */
package com.evririo.aqara.home.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.evririo.aqara.R;

import app.log.Logger;
import app.core.common.base.context.AppContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaceScrollBehavior extends CoordinatorLayout.Behavior<TextView> {
    public float targetTextSize;
    public boolean init;
    public int statusBarHeight;

    public final float getMinY() {
        return this.minY;
    }

    public final void setStartX(float startX) {
        this.startX = startX;
    }

    public final float getStartX() {
        return this.startX;
    }


    public final void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public final void setTargetTextSize(float targetTextSize) {
        this.targetTextSize = targetTextSize;
    }

    public final float getTargetTextSize() {
        return this.targetTextSize;
    }

    public final void setStartY(float startY) {
        this.startY = startY;
    }

    public final float getStartY() {

        return this.startY;
    }

    public float startY;

    public final int getStatusBarHeight() {

        return this.statusBarHeight;
    }

    public final float getMarginTop() {
        return this.marginTop;
    }


    public float minY;
    public float startX;
    public float maxX;
    public float endY;

    public float maxTextSize;

    public final void setMinY(float minY) {
        this.minY = minY;
    }

    public final boolean getInit() {
        return this.init;
    }

    public final void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public final float getMaxTextSize() {
        return this.maxTextSize;
    }

    public final float getMaxX() {
        return this.maxX;
    }

    public final void setEndY(float endY) {
        this.endY = endY;
    }

    public final float getEndY() {
        return this.endY;
    }

    public float marginTop;

    public final void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public final void setInit(boolean init) {
        this.init = init;
    }

    @Override
    public boolean layoutDependsOn(@NotNull CoordinatorLayout parent, @NotNull TextView child, @NotNull View dependency) {
        // Only an AppBarLayout counts as a dependency, so movement of any other sibling never
        // reaches onDependentViewChanged.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NotNull CoordinatorLayout parent, @NotNull TextView child, @NotNull View dependency) {
        // Offsets startY by the app bar's y, so a bar scrolled upward (negative y) pulls the text
        // up by the same amount; the clamp below keeps the result between minY and startY.
        float y = dependency.getY() + this.startY;
        float clampedY;
        if (y < this.minY) {
            clampedY = this.minY;
        } else if (y > this.startY) {
            clampedY = this.startY;
        } else {
            clampedY = y;
        }

        // 0 when fully expanded, 1 when fully collapsed
        float fraction = (this.startY - clampedY) / (this.startY - this.minY);
        float maxSize = this.maxTextSize;
        // Example with startY 200, minY 150 and the app bar at y -20: y is 180, fraction is 20/50
        // = 0.4, and with maxTextSize 30 and marginTop 20 the size is 30 - 10*0.4 = 26. The
        // fraction assumes minY lies below startY.
        float textSize = maxSize - (maxSize - this.marginTop) * fraction;
        // Uses the pixel unit because getDimension returns pixels; the plain setTextSize(float)
        // would read them as scaled pixels and scale them again.
        child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        float maxX = this.maxX;
        float endY = this.endY;
        // Linear move from endY at fraction 0 to maxX at fraction 1; with endY 10, maxX 40 and
        // fraction 0.4, x is 10 + 30*0.4 = 22.
        float x = (maxX - endY) * fraction + endY;
        child.setY(clampedY);
        child.setX(x);
        // Returning true tells the CoordinatorLayout that the child's size or position changed.
        return true;
    }

    /**
     * Recomputes the y range from the status bar height and overrides the constructor's values:
     * startX and startY both become the height plus px44, and minY becomes the height plus px11.
     * Resources come from the application context, so no view context is needed.
     */
    public final void setStatusBarHeight(int value) {
        this.statusBarHeight = value;
        Logger.debug(new Object[]{"place behavior status bar height " + this.statusBarHeight});
        this.startX = (float) this.statusBarHeight
                + AppContext.get().getApplicationContext().getResources().getDimension(R.dimen.px44);
        Logger.debug(new Object[]{"place behavior start y " + this.startX});
        this.startY = this.startX;
        this.minY = (float) value
                + AppContext.get().getApplicationContext().getResources().getDimension(R.dimen.px11);
        Logger.debug(new Object[]{"place behavior end y " + this.minY});
    }


    /**
     * Every position and size stays zero until the setters supply them.
     */
    public PlaceScrollBehavior() {
    }

    /**
     * Used when the behavior is named in layout XML. Each dimension falls back to 0 when the
     * context or its resources are null, and minY sits px48 above startY, which is how far the
     * text rises while collapsing.
     */
    public PlaceScrollBehavior(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float offset = 0.0F;
        Resources resources;
        this.maxX = context != null && (resources = context.getResources()) != null
                ? resources.getDimension(R.dimen.px43) : 0.0F;
        this.endY = context != null && (resources = context.getResources()) != null
                ? resources.getDimension(R.dimen.px17) : 0.0F;
        this.marginTop = context != null && (resources = context.getResources()) != null
                ? resources.getDimension(R.dimen.px16) : 0.0F;
        this.maxTextSize = context != null && (resources = context.getResources()) != null
                ? resources.getDimension(R.dimen.px34) : 0.0F;
        this.startX = context != null && (resources = context.getResources()) != null
                ? resources.getDimension(R.dimen.px64) : 0.0F;
        if (context != null && (resources = context.getResources()) != null) {
            offset = resources.getDimension(R.dimen.px48);
        }

        this.startY = this.startX;
        this.minY = this.startY - offset;
    }
}
