package com.evririo.aqara.common.ui.slideList;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose rows slide left to reveal a menu: a row is a ViewGroup whose last child is
 * the menu, laid out past the row's right edge. A horizontal drag moves the touched row, which
 * settles open or closed on release; only one row is open at a time.
 */
public class SlideRecyclerView extends RecyclerView {

    public final int touchSlop;
    public final Scroller scroller;
    public boolean slideEnable = true;
    /** The row being dragged or settling, and the open one once it has settled open. */
    public View slideView;
    public int menuWidth;
    public float downX, downY, lastX;
    public boolean sliding;
    public boolean interceptTouchEnabled = true;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setSlideEnable(boolean enable) {
        slideEnable = enable;
        if (!enable) {
            closeMenu();
        }
    }

    public boolean isSlideEnable() {
        return slideEnable;
    }

    /**
     * Whether the list takes touches from its rows (to scroll or slide); off, the rows get them all,
     * e.g. the seek bars of an opened row.
     */
    public void setInterceptTouchEnabled(boolean enabled) {
        interceptTouchEnabled = enabled;
    }

    public boolean isMenuClosed() {
        return slideView == null || slideView.getScrollX() == 0;
    }

    public void closeMenu() {
        if (slideView != null && slideView.getScrollX() != 0) {
            scroller.startScroll(slideView.getScrollX(), 0, -slideView.getScrollX(), 0);
            invalidate();
        }
    }

    private View findRow(float x, float y) {
        Rect frame = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains((int) x, (int) y)) {
                    return child;
                }
            }
        }
        return null;
    }

    private static int menuWidthOf(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!interceptTouchEnabled) {
            return false;
        }
        if (!slideEnable) {
            return super.onInterceptTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (slideView != null) {
                        slideView.scrollTo(scroller.getFinalX(), 0);
                    }
                }
                downX = lastX = x;
                downY = y;
                sliding = false;
                View row = findRow(x, y);
                if (slideView != null && slideView != row && slideView.getScrollX() != 0) {
                    // A touch on another row closes the open one and is not passed on.
                    closeMenu();
                    return true;
                }
                slideView = row;
                menuWidth = row == null ? 0 : menuWidthOf(row);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                if (menuWidth > 0 && dx > touchSlop && dx > dy) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!slideEnable || slideView == null || menuWidth <= 0) {
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!sliding && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(e.getY() - downY)) {
                    sliding = true;
                }
                if (sliding) {
                    int target = (int) (slideView.getScrollX() + lastX - x);
                    slideView.scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                    lastX = x;
                    return true;
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    int scrollX = slideView.getScrollX();
                    int end = scrollX > menuWidth / 2 ? menuWidth : 0;
                    scroller.startScroll(scrollX, 0, end - scrollX, 0);
                    invalidate();
                    sliding = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        // A row that leaves the list may be recycled for another item, so it is closed at once.
        if (child == slideView) {
            scroller.abortAnimation();
            child.scrollTo(0, 0);
        }
        super.onChildDetachedFromWindow(child);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset() && slideView != null) {
            slideView.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
