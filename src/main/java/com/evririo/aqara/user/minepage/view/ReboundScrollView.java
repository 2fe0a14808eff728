/*
 * Wraps a NestedScrollView so that its single child can be dragged past the top or bottom edge by
 * a fraction of the finger's travel and slides back on release. onLayout records the child's
 * laid-out bounds. Touch handling decides whether the content sits at an edge, shifts the child
 * with layout() while pulling, and restores it through resetPosition. When the parent is a
 * CoordinatorLayout, the behavior of its appBarLayout child is also stored.
 */
package com.evririo.aqara.user.minepage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.evririo.aqara.R;

public class ReboundScrollView extends NestedScrollView {
    public static final String TAG = "ReboundScrollView";

    /**
     * A finger travel of 100 px moves the content 20 px.
     */
    public static final float PULL_RATIO = 0.2f;
    public static final int ANIM_DURATION = 300;


    public View contentView;

    public Rect originalRect = new Rect();

    public boolean atTop = false;
    public boolean atBottom = false;

    public float touchDownY;

    // 移动位移标志位，当滚动位置处于顶部和底部，则标记移动状态
    public boolean isPulling = false;

    public CoordinatorLayout.Behavior appBarBehavior;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 回到初始位置
     */
    private void resetPosition() {
        if (!isPulling) {
            return;
        }
        // The animation starts at the current offset and ends at zero, while the layout call below
        // moves the child straight back. The content is therefore drawn sliding from where it was
        // pulled to its resting place.
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop() - originalRect.top, 0);
        anim.setDuration(ANIM_DURATION);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        atTop = false;
        atBottom = false;
        isPulling = false;
    }

    /**
     * @return 滚动到顶部
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * @return 滚动到底部
     */
    private boolean isAtBottom() {
        // Content no taller than the visible area counts as being at the bottom.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a child there is nothing to pull, so plain NestedScrollView handling applies.
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        // A touch at or past the view's top or bottom edge ends the pull and is consumed without
        // reaching the scroll logic; only a release or cancel is still passed on.
        boolean isMoveOut = ev.getY() >= getHeight() || ev.getY() <= 0;
        if (isMoveOut) {
            if (isPulling) {
                resetPosition();
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果滚到到底部或者顶部,则记录顶部或底部状态,并且更新重置手指按下位置,用于后面移动偏移量计算
                if (atTop || atBottom) {
                    // For example, a touch down at y 100 that moves to y 250 gives an offset of
                    // 150. The content is then laid out 30 px lower than originalRect.
                    final int moveOffset = (int) (ev.getY() - touchDownY);
                    // When both flags are set because the content fits, a drag in either direction
                    // moves it.
                    boolean needMove = (atTop && moveOffset > 0) || (atBottom && moveOffset < 0) || (atBottom && atTop);
                    if (needMove) {
                        final int deltaY = (int) (moveOffset * PULL_RATIO);
                        contentView.layout(originalRect.left, originalRect.top + deltaY,
                                originalRect.right, originalRect.bottom + deltaY);
                        isPulling = true;
                    }
                } else {
                    // Until an edge is reached, the anchor follows the finger, so the pull offset
                    // counts only from the point where the edge was hit.
                    touchDownY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
        }

        // The event still reaches NestedScrollView, so normal scrolling continues alongside the
        // pull.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as the pullable content.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // The bounds are refreshed on every layout, and pull offsets and resets are applied
        // relative to them.
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        // The behavior is looked up only until it is found.
        if (appBarBehavior == null && getParent() instanceof CoordinatorLayout) {
            AppBarLayout appBarLayout = ((CoordinatorLayout) getParent()).findViewById(R.id.appBarLayout);
            if (appBarLayout != null) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                appBarBehavior = params.getBehavior();
            }
        }
    }
}
