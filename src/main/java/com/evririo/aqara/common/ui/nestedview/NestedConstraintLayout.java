/*
 * Lets a constraint layout decide, on each touch event it receives, whether its parent may
 * intercept that gesture, using a flag set directly or through the setter.
 */
package com.evririo.aqara.common.ui.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * <#-------------------------------------------------------------------------#>
 *
 *  >>默认为false, 允许父布局拦截. <br/>
 *  当外部需要禁止父布局拦截的时候  将 disallowParentIntercept 的值设置成 true <br/>
 *
 *
 *<#-------------------------------------------------------------------------#>
 */

public class NestedConstraintLayout extends ConstraintLayout {

    /**
     * False by default, so the parent may keep intercepting; set true to keep gestures inside this
     * layout.
     */
    public boolean disallowParentIntercept = false;
    public NestedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Re-applied on every event, so a flag changed mid-gesture takes effect from the next
        // event.
        getParent().requestDisallowInterceptTouchEvent(disallowParentIntercept);
        return super.dispatchTouchEvent(ev);
    }

    public void setDisallowParentIntercept(boolean disallowParentIntercept) {
        this.disallowParentIntercept = disallowParentIntercept;
    }
}
