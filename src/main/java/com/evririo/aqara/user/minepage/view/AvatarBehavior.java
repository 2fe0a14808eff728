/*
 * Resizes and moves the avatar ImageView as its AppBarLayout sibling scrolls inside a
 * CoordinatorLayout. The constructor reads six pixel sizes from dimension resources, and every
 * dependency change maps the app bar's bottom onto a fraction between the collapsed and expanded
 * bottoms. Inside the 0..1 range the fraction sets the view's layout size. Outside it, the size
 * stays as it was and the view is scaled instead. The vertical position follows the fraction in
 * both cases.
 */
package com.evririo.aqara.user.minepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.evririo.aqara.R;

public class AvatarBehavior extends CoordinatorLayout.Behavior<ImageView> {
    public int expandedBottom = 0;
    public int collapsedBottom = 0;
    public int startWidth = 0;
    public int endWidth = 0;
    public int startY = 0;
    public int endY = 0;

    public AvatarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandedBottom = context.getResources().getDimensionPixelOffset(R.dimen.px274);
        collapsedBottom = context.getResources().getDimensionPixelOffset(R.dimen.px147);
        startWidth = context.getResources().getDimensionPixelOffset(R.dimen.px110);
        endWidth = context.getResources().getDimensionPixelOffset(R.dimen.px71);

        startY = context.getResources().getDimensionPixelOffset(R.dimen.px116);
        endY = context.getResources().getDimensionPixelOffset(R.dimen.px42);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ImageView child, View dependency) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Fraction of the way from collapsedBottom to expandedBottom: a bottom equal to
        // collapsedBottom gives 0, and one equal to expandedBottom gives 1.
        float percent = (((float) dependency.getBottom() - collapsedBottom) / ((float) (expandedBottom - collapsedBottom)));
        if (percent <= 1 && percent >= 0) {
            // Linear blend: 0 gives endWidth, 1 gives startWidth, and 0.5 gives their average.
            // Height copies width so the avatar stays square.
            lp.width = (int) ((startWidth - endWidth) * percent + endWidth);
            lp.height = lp.width;
            child.setLayoutParams(lp);
            ViewCompat.setScaleX(child, 1f);
            ViewCompat.setScaleY(child, 1f);
        } else {
            // Overstretch: percent 1.3 gives scale 1 + 0.3/3 = 1.1, and percent -0.3 gives 1 -
            // 1.3/3 ≈ 0.57. The layout size keeps its last value.
            float scale = 1 + (percent - 1) / 3f;
            ViewCompat.setScaleX(child, scale);
            ViewCompat.setScaleY(child, scale);
        }

        // Runs in both branches, so Y keeps tracking the fraction even past the 0..1 range.
        child.setY(percent * (startY - endY) + endY);
        return true;
    }
}
