/*
 * A RecyclerView whose rows can be dragged left to reveal a menu. Each row is taken to be a
 * ViewGroup whose second child holds the menu items, and the row's own scrollX is the reveal
 * offset. onInterceptTouchEvent picks the touched row on ACTION_DOWN and claims the gesture once
 * horizontal movement or velocity dominates. onTouchEvent then drags the row within 0 to menuWidth
 * and, on release, animates it open or shut with scroller. A previously open row is closed by
 * handing it the current Scroller in the scrollers map; computeScroll steps both kinds of
 * animation until all finish. Adapter positions are mapped to children through a
 * LinearLayoutManager cast.
 */
package com.drabevan.commonui.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SlideRecyclerView extends RecyclerView {

    public final static int MIN_FLING_VELOCITY = 600;// pixels per second
    public static final int INVALID_POSITION = -1;
    public static final int INVALID_WIDTH = -1;

    /**
     * Maximum reveal distance for the touched row, or INVALID_WIDTH when it has no menu or no drag
     * is in progress.
     */
    public int menuWidth;
    /**
     * Set by onInterceptTouchEvent; onTouchEvent handles the drag only while it is true.
     */
    public boolean isSliding;

    public float lastX;
    public int touchedPosition;
    public int touchSlop;
    public float downX, downY;
    /**
     * Row hit by the latest ACTION_DOWN on a row; scroller animates this view in computeScroll.
     */
    public ViewGroup itemView;
    public boolean slideEnable = true;
    public Scroller scroller;
    /**
     * Closing animations for rows that were open when another row was touched; entries are removed
     * when they finish or when the row detaches.
     */
    public Map<View, Scroller> scrollers = new HashMap<>();
    public VelocityTracker velocityTracker;
    public Rect hitRect;
    public boolean interceptEnable = true;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Obtains the tracker lazily because recycleVelocityTracker sets it to null after each
     * gesture.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getMenuLayoutWidth() {
        // 只累加可见菜单项的宽度
        ViewGroup viewGroup = (ViewGroup) itemView.getChildAt(1);
        // A gone or invisible menu container gives width 0, so the row cannot be dragged open.
        if (viewGroup.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int menuWidth = 0;
        int childCount = viewGroup.getChildCount();
        // Sums only visible items: buttons of 80 and 120 plus one gone button give 200.
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        return menuWidth;
    }

    /**
     * Returns false while anything still has to close, starting the current row's closing
     * animation if needed, and true only when the current row and every row in scrollers sit at
     * scrollX 0.
     */
    public boolean closeAllMenus() {
        // Aborting first jumps the animation to its end, so the close starts from a settled
        // offset.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (itemView != null && itemView.getScrollX() != 0) {
            int startX = itemView.getScrollX();
            int dx = -startX;
            scroller.startScroll(startX, 0, dx, 0);
            invalidate();
            return false;
        } else {
            Set<View> keySet = scrollers.keySet();
            for (View view : keySet) {
                if (view.getScrollX() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isMenuClosed() {
        return itemView == null || itemView.getScrollX() == 0;
    }

    @Override
    public void computeScroll() {
        boolean finish = true;
        // Runs during drawing; it keeps posting redraws while the current row or any row in
        // scrollers is still moving.
        if (scroller.computeScrollOffset()) {
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            finish = false;
        }
        if (updateScrollers(true) || !finish) {
            postInvalidate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        // Detached rows are reset to scrollX 0 so a recycled view is not shown with its menu open.
        if (child == itemView) {
            scroller.abortAnimation();
            child.scrollTo(0, 0);
        }
        if (scrollers.get(child) != null) {
            if (scrollers.get(child).computeScrollOffset()) {
                scrollers.get(child).abortAnimation();
            }
            child.scrollTo(0, 0);
            scrollers.remove(child);
        }
        super.onChildDetachedFromWindow(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        trackVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Jumps a running animation to its final offset so the new gesture starts from a
                // settled row.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (itemView != null) {
                        itemView.scrollTo(scroller.getFinalX(), 0);
                    }
                }
                lastX = x;
                downX = x;
                downY = y;
                touchedPosition = pointToPosition((int) x, (int) y);
                if (touchedPosition != INVALID_POSITION) {
                    ViewGroup lastItemView = itemView;
                    // Child index is the adapter position minus the first visible position, the
                    // inverse of pointToPosition.
                    itemView = (ViewGroup) getChildAt(touchedPosition - ((LinearLayoutManager) (getLayoutManager())).findFirstVisibleItemPosition());
                    // The old row's scroller is handed over to the map and a fresh Scroller is
                    // created for the new row, so both rows can animate at once.
                    if (lastItemView != null && itemView != lastItemView && lastItemView.getScrollX() != 0) {
                        int startX = lastItemView.getScrollX();
                        if (scrollers.get(lastItemView) != null) {
                            scrollers.get(lastItemView).abortAnimation();
                        }
                        scroller.startScroll(startX, 0, -startX, 0);
                        scrollers.put(lastItemView, scroller);
                        scroller = new Scroller(lastItemView.getContext());
                        invalidate();
                    }

                    //如果有横向布局，则设置其最大滑动距离
                    if (itemView.getChildCount() == 2) {
                        menuWidth = getMenuLayoutWidth();
                    } else {
                        menuWidth = INVALID_WIDTH;
                    }
                } else {
                    // A down outside every row while a row is open closes that row and consumes
                    // the touch when interception is enabled.
                    if (scroller != null && itemView != null) {
                        if (!scroller.isFinished()) {
                            return interceptEnable;
                        }

                        int disX = itemView.getScrollX();
                        if (disX != 0) {
                            scroller.startScroll(disX, 0, -disX, 0);
                            invalidate();
                            return interceptEnable;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity is in pixels per second. The drag is claimed on a horizontal fling over
                // 600 that beats vertical speed, or when horizontal travel reaches touchSlop and
                // exceeds vertical travel; with a slop of 16, dx 20 and dy 5 claim it.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if ((Math.abs(xVelocity) > MIN_FLING_VELOCITY && Math.abs(xVelocity) > Math.abs(yVelocity))||
                        (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY))) {
                    // With interception disabled isSliding stays false, so onTouchEvent also
                    // ignores the drag.
                    isSliding = interceptEnable;
                    return isSliding;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a claimed drag on a row, events go to normal list scrolling.
        if (!isSliding || touchedPosition == INVALID_POSITION) {
            recycleVelocityTracker();
            return super.onTouchEvent(e);
        }

        float x = e.getX();
        trackVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideEnable && menuWidth != INVALID_WIDTH) {
                    // New offset is the current scroll plus the leftward finger travel: scroll 50,
                    // lastX 300, x 280 gives 70, then it is clamped to 0 to menuWidth.
                    float dx = lastX - x + itemView.getScrollX();
                    if (dx > menuWidth) {
                        dx = menuWidth;
                    }
                    if (dx < 0) {
                        dx = 0;
                    }
                    itemView.scrollTo((int) dx, 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (slideEnable && menuWidth != INVALID_WIDTH) {
                    int scrollX = itemView.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A negative x velocity is a leftward fling and opens the menu; duration in ms
                    // equals the remaining distance in pixels.
                    if (velocityTracker.getXVelocity() < -MIN_FLING_VELOCITY ) {
                        scroller.startScroll(scrollX, 0,
                                menuWidth - scrollX, 0, Math.abs(menuWidth-scrollX));
                    } else if(velocityTracker.getXVelocity()>=MIN_FLING_VELOCITY){
                        scroller.startScroll(scrollX, 0, -scrollX, 0,Math.abs(scrollX));
                    }else {
                        // Without a fling the row snaps to the nearer end: with menuWidth 200,
                        // scrollX 120 opens and 90 closes, using the Scroller default duration.
                        if (scrollX >= menuWidth / 2) {
                            scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth-scrollX));
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0);
                        }
                    }
                    postInvalidate();
                }
                // Per-gesture state is cleared so the next gesture has to be claimed again in
                // onInterceptTouchEvent.
                menuWidth = INVALID_WIDTH;
                isSliding = false;
                touchedPosition = INVALID_POSITION;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    public int pointToPosition(int x, int y) {
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        int firstVisiblePosition = llm.findFirstVisibleItemPosition();
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        // Scans from the last child, which is drawn on top, and maps child index i to adapter
        // position firstVisiblePosition + i.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    private boolean updateScrollers(boolean invalidate) {
        boolean morePositionsNeedScrolling = false;
        Set<View> keySet = scrollers.keySet();
        Iterator<View> iterator = keySet.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException; the result is
        // true while any closing animation is still running.
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (scrollers.get(view).computeScrollOffset()) {
                morePositionsNeedScrolling = true;
                view.scrollTo(scrollers.get(view).getCurrX(), scrollers.get(view).getCurrY());
            } else {
                iterator.remove();
            }
        }
        return morePositionsNeedScrolling;
    }

    public void setInterceptTouchEnabled(boolean interceptEnable) {
        this.interceptEnable = interceptEnable;
    }

    public void setSlideEnable(boolean enabled) {
        this.slideEnable = enabled;
    }

    public void closeCurrentMenu(){
        // Jumps straight to 0 without animation and does not touch scroller.
        if(itemView!=null&&itemView.getScrollX()!=0){
            itemView.scrollTo(0,0);
        }
    }
}
