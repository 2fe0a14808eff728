/*
 * Popup window that, when its custom animation is on, slides its content view down from above on
 * show and back up on dismiss. The real window dismissal waits until the upward slide ends. Both
 * slides last contentHeight * 500 / maxHeight milliseconds, so a view as tall as the display takes
 * 500 ms and shorter views move proportionally faster. contentHeight starts at the display height
 * and is replaced by the measured height in setContentView, or directly by setContentHeight.
 * setAnimationEnabled also switches the platform window animation off while the custom one is on.
 */
package app.ui.popup;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 可自定义动画的PopupWindow
 * <p>
 * 启用自定义动画时，弹出时内容从顶部滑入，关闭时向上滑出。
 * 通过{@link #setAnimationEnabled(boolean)}选择是否启用自定义动画。
 * </p>
 */

public class AnimatedPopupWindow extends PopupWindow {
    /**
     * Read by dismiss and showAsDropDown to choose the custom slide or the platform behaviour;
     * assigning it directly skips the animation-style change that setAnimationEnabled makes.
     */
    public boolean animationEnabled = true;
    /**
     * Distance in pixels the content slides, and the numerator of the duration formula.
     */
    public int contentHeight = 0;
    /**
     * Display height captured once at construction and used as the denominator of the duration
     * formula; for a 2000 px display and 600 px content the slide takes 600 * 500 / 2000 = 150 ms.
     */
    public int maxHeight = 0;

    public AnimatedPopupWindow(Context context) {
        super(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Both heights start equal, giving the 500 ms maximum until a content view is measured.
        contentHeight = wm.getDefaultDisplay().getHeight();
        maxHeight = contentHeight;
    }

    /**
     * @return 动画效果，true表示启用，false表示不启用
     */
    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    @Override
    public void dismiss() {
        if (animationEnabled) {
            // Slides up by the whole content height; the window closes only in onAnimationEnd, so
            // the popup stays on screen for the full slide.
            getContentView().animate().translationY(-contentHeight)
                    .setDuration(contentHeight * 500 / maxHeight)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            dismissImmediately();
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    }).start();
        } else {
            dismissImmediately();
        }
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Measuring on every call keeps contentHeight in step with the current content view.
        measureContentHeight(contentView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 on, the window height is the space below the anchor's visible bottom plus
        // the system navigation bar height dimension, so the window covers everything under the
        // anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h + anchor.getResources().getDimensionPixelSize(anchor.getResources().getIdentifier("navigation_bar_height", "dimen", "android")));
        }
        // On API 24 exactly, the window is also placed with showAtLocation just under the anchor,
        // using its window coordinates, before showAsDropDown runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 0);
        }
        super.showAsDropDown(anchor);
        if (animationEnabled) {
            float y = getContentView().getY();
            // Only a view at or below its origin is lifted to -contentHeight; a view already above
            // it animates down from where it is.
            if (y >= 0) {
                getContentView().setY(-contentHeight);
            }
            getContentView().animate().translationY(0)
                    .setDuration(contentHeight * 500 / maxHeight).setListener(null).start();
        }
    }

    /**
     * 测量contentView的高度，用于计算动画的速度
     *
     * @param contentView {@link #setContentView(View)}传递的内容布局
     */
    private void measureContentHeight(View contentView) {
        // UNSPECIFIED in both directions measures the view at its natural size; a zero result
        // leaves the previous height in place.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (contentView.getMeasuredHeight() > 0)
            contentHeight = contentView.getMeasuredHeight();
    }

    /**
     * 是否启用自定义动画
     * <p>false: 启用系统自带的动画效果
     * <p>true: 启用自定义动画，默认为true
     *
     * @param enabled 是否启用
     */
    public void setAnimationEnabled(boolean enabled) {

        this.animationEnabled = enabled;
        if (this.animationEnabled) {
            // Style 0 turns off the platform window animation so only the custom slide plays; -1
            // restores the platform default.
            setAnimationStyle(0);
        } else {
            setAnimationStyle(-1);
        }
    }

    /**
     * 设置内容布局的高度
     * <p>该高度用于计算自定义动画的执行速度。</p>
     *
     * @param height 内容布局的高度
     */
    public void setContentHeight(int height) {
        this.contentHeight = height;
    }

    /**
     * 立即dismiss掉当前的view，不执行动画
     */
    public void dismissImmediately() {
        // Bypasses the overridden dismiss and closes the window at once; the animation's end
        // callback uses it so the slide is not started again.
        super.dismiss();
    }
}
