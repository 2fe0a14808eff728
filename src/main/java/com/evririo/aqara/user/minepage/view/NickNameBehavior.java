/*
 * Keeps a nickname TextView in step with an AppBarLayout inside a CoordinatorLayout. Four pixel
 * dimensions define a straight-line map: an app bar bottom at the collapsed height places the text
 * at collapsedTopY, and a bottom at the expanded height places it at expandedTopY.
 */
package com.evririo.aqara.user.minepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.evririo.aqara.R;

public class NickNameBehavior extends CoordinatorLayout.Behavior<TextView> {

    public int expandedAppBarHeight = 0;
    public int collapsedAppBarHeight = 0;
    public int expandedTopY = 0;//nicknameTv 的初始位置Y
    public int collapsedTopY = 0; //nicknameTv 的最终位置Y

    public NickNameBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandedAppBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.px274);
        collapsedAppBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.px147);
        expandedTopY = context.getResources().getDimensionPixelOffset(R.dimen.px243);
        collapsedTopY = context.getResources().getDimensionPixelOffset(R.dimen.px119);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TextView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TextView child, View dependency) {
        float appBarY = dependency.getBottom();
        // For example, a bottom halfway between the two heights gives 0.5 and puts the text
        // halfway between the two Y values. The value is not clamped, so a bottom past either
        // height extends the line.
        float changeProgress = (appBarY - collapsedAppBarHeight) / (float) (expandedAppBarHeight - collapsedAppBarHeight);
        child.setY(collapsedTopY + changeProgress * (expandedTopY - collapsedTopY));
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }
}
