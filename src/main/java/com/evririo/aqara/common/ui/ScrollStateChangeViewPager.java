/*
 * A ViewPager whose swiping is gated by a flag: while canScroll is false, which is its default,
 * both touch callbacks return false, so the pager neither intercepts gestures from its pages nor
 * pages on drag. setCanScroll toggles the flag at any time.
 */
package com.evririo.aqara.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollStateChangeViewPager extends ViewPager {

    public boolean canScroll;

    public ScrollStateChangeViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollStateChangeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setCanScroll(boolean b) {
        canScroll = b;
    }
}
