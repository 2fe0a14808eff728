/*
 * Extends AppBarLayout.Behavior so that dragging down while the app bar is fully expanded
 * stretches the bar and scales up the view tagged "overScroll". onLayoutChild finds the tagged
 * view and records its base heights once. onNestedPreScroll passes drag deltas to applyOverScroll,
 * which builds up pullDistance and derives from it a scale and a new app bar bottom.
 * onStopNestedScroll calls springBack to return both. Flags set in the nested-scroll, fling and
 * intercept callbacks decide whether stretching applies and whether the return is animated or
 * immediate.
 */
package com.evririo.aqara.user.minepage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout behavior that scales the view tagged "overScroll" when the app bar is pulled past its height.
 */
public class ScrollingViewBehavior extends AppBarLayout.Behavior {
    /**
     * This must match the tag set in the layout XML.
     */
    public final static String OVER_SCROLL_TAG = "overScroll";

    public View overScrollView;

    // 回弹动画时间
    public int animDuration = 300;
    // 越界拉伸以后的最大放大系数
    public float maxScale = 1.0f;

    /**
     * scaleFactor is the scale applied last, pullDistance is kept between 0 and
     * MAX_OVERSCROLL_DISTANCE, and targetAppBarBottom is the bottom set last, which is where the
     * spring-back animation starts.
     */
    public float scaleFactor;
    public float pullDistance;
    public int targetAppBarBottom;

    public int initialAppBarBottom;
    public int overScrollViewHeight;

    /**
     * This makes the base heights and maxScale be measured only once.
     */
    public boolean needsSetup = true;

    public static final float MAX_OVERSCROLL_DISTANCE = 300;
    public ValueAnimator bounceAnimator;

    /**
     * Set at each nested scroll start and cleared by a fling with positive velocity, this chooses
     * between an animated and an immediate return in springBack.
     */
    public boolean isScrollActive = false;

    /**
     * While this is set, onNestedPreScroll does not stretch; onInterceptTouchEvent clears it once
     * the bar bottom is back at or below its initial value.
     */
    public boolean isFlinging = false;

    public ScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置需要放大的View在父容器中
     *
     * @param appBarLayout the AppBarLayout that contains the view to be zoomed
     */
    private void setupOverScroll(AppBarLayout appBarLayout) {
        // Turning off child clipping lets the scaled view draw beyond the app bar's bounds.
        appBarLayout.setClipChildren(false);
        if (needsSetup) {
            needsSetup = false;
            // 初始bottom位置
            initialAppBarBottom = appBarLayout.getHeight();
            // 一开始两个都是0 加载后才会有高度
            overScrollViewHeight = overScrollView.getHeight();
            // For example, a view height of 200 gives 300 / 200 + 1 = 2.5.
            maxScale = MAX_OVERSCROLL_DISTANCE / overScrollViewHeight + 1;
        }
    }


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }

    /**
     * 执行圆弹
     * Execute bound
     *
     * @param appBarLayout The AppBarLayout that needs to be expand and scale progressively
     */
    private void springBack(AppBarLayout appBarLayout) {
        // Nothing happens unless a pull has built up.
        if (pullDistance > 0) {
            // no more pulling
            pullDistance = 0;

            if (isScrollActive) {
                // spring back if user is still touching the screen
                if (bounceAnimator != null && bounceAnimator.isRunning()) {
                    // A running bounce is cancelled so that two animators never drive the same
                    // views.
                    bounceAnimator.cancel();
                    bounceAnimator = null;
                }

                // The scale animates from its current value down to 1.
                bounceAnimator = ValueAnimator.ofFloat(scaleFactor, 1).setDuration(animDuration);

                bounceAnimator.addUpdateListener(animation -> {
                    // Once the bar is back at its initial bottom, the scale is forced to 1 and the
                    // animation stops early.
                    if (appBarLayout.getBottom() <= initialAppBarBottom) {

                        overScrollView.setScaleX(1);
                        overScrollView.setScaleY(1);

                        bounceAnimator.cancel();
                        bounceAnimator = null;

                        return;
                    }

                    float translation = (float) ((ValueAnimator)
                            animation).getAnimatedValue();
                    overScrollView.setScaleX(translation);
                    overScrollView.setScaleY(translation);

                    // For example, a target of 500, an initial bottom of 400 and a fraction of
                    // 0.25 give a bottom of 475.
                    float heightTranslation = targetAppBarBottom - (targetAppBarBottom - initialAppBarBottom) * animation.getAnimatedFraction();
                    appBarLayout.setBottom((int) heightTranslation);


                });
                bounceAnimator.start();
            } else {
                // With no active scroll, both the scale and the bottom snap back immediately.
                overScrollView.setScaleX(1);
                overScrollView.setScaleY(1);
                appBarLayout.setBottom(initialAppBarBottom);
            }
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // super runs first so the views are measured before setupOverScroll reads their heights.
        boolean b = super.onLayoutChild(parent, abl, layoutDirection);
        // The tag search repeats on each layout until the view is found.
        if (overScrollView == null) {
            // xml中设置tag属性 找到需要拉动放大的布局
            overScrollView = parent.findViewWithTag(OVER_SCROLL_TAG);
            if (overScrollView != null) {
                setupOverScroll(abl);
            }
        }
        return b;
    }

    /**
     * 在列表滚动之前调用
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // Pulling down at full expansion, or pushing up while stretched
        final boolean isTouchingForScaling =
                (dy < 0 && abl.getBottom() >= initialAppBarBottom) || (dy > 0 && abl.getBottom() > initialAppBarBottom);
        // The stretch path handles the delta itself and skips super, so the default behavior does
        // not also collapse or expand the bar for the same delta.
        if (overScrollView != null && isTouchingForScaling && !isFlinging) {
            applyOverScroll(coordinatorLayout, abl, target, dy);
        } else {
            // When the gesture is no longer stretching, any leftover scale is reset before normal
            // app bar scrolling resumes.
            if (!isTouchingForScaling &&
                    overScrollView.getScaleX() != 1) {
                // reset scale when no longer over-scrolling
                pullDistance = 0;
                overScrollView.setScaleX(1);
                overScrollView.setScaleY(1);
            }
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        isScrollActive = true;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int type) {
        // springBack runs before super so the bar is restored while the nested scroll is still
        // being closed out.
        springBack(appBarLayout);
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // While the bounce animation runs, down, move and cancel events are intercepted so new
        // touches do not reach the list mid-animation.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            final int collapseBottom = initialAppBarBottom;
            if (bounceAnimator != null && bounceAnimator.isRunning()) {
                return true;
            }

            if (child.getBottom() <= collapseBottom) {
                isFlinging = false;
            }

        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 控制越界拉伸达到放大效果
     *
     * @param coordinatorLayout AppBarLayout's parent
     * @param abl               The AppBarLayout that needs to be zoomed
     * @param target            user pulling
     * @param dy                The delta in y coordinate (The beginning is negative, and the end is positive)
     */
    private void applyOverScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dy) {
        // controls the degree of elasticity here
        // When u extend beyond the bottom, appbar requires pull down
        if (dy < 0) {
            // A downward drag adds one eighth of its distance, while an upward drag removes the
            // full distance. For example, dy -40 adds 5 and dy 40 subtracts 40.
            pullDistance += -dy / 8f;
        } else {
            pullDistance += -dy;
        }
        // 控制越界拉伸程度
        pullDistance = Math.max(0, Math.min(pullDistance, MAX_OVERSCROLL_DISTANCE));
        // For example, a pullDistance of 150 gives 1.5, which is then held between 1 and maxScale.
        scaleFactor = (pullDistance / MAX_OVERSCROLL_DISTANCE) + 1;
        // 设置最小值
        scaleFactor = Math.max(1, scaleFactor);
        // 控制最大放大倍率
        scaleFactor = Math.min(maxScale, scaleFactor);
        overScrollView.setScaleX(scaleFactor);
        overScrollView.setScaleY(scaleFactor);

        // Expand AppBarLayout
        final int additional = (int)
                (((overScrollViewHeight / 2)) * (scaleFactor - 1));
        // For example, a view height of 200 and a scale of 1.5 give 100 × 0.5 = 50 px added below
        // the initial bottom. The height is halved with integer division.
        targetAppBarBottom = initialAppBarBottom + additional;
        abl.setBottom(targetAppBarBottom);

        // disables scrolling
        target.setScrollY(0);

    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        // A positive velocity clears isScrollActive, so a later springBack snaps back instead of
        // animating.
        if (velocityY > 0) {
            isScrollActive = false;
        }

        return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull AppBarLayout abl,
                                 @NonNull View target,
                                 float velocityX,
                                 float velocityY,
                                 boolean consumed) {
        // A negative velocity sets isFlinging, which blocks stretching in onNestedPreScroll until
        // the bar is back at its initial bottom.
        if (velocityY < 0) {
            isFlinging = true;
        } else {
            isFlinging = false;
        }

        return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, consumed);
    }
}
