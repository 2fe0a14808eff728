/*
 * Provides a title bar that inflates a fixed layout with a left cell, a right cell and a centre
 * cell, plus a status strip below them that shows loading, success, failure and tip messages. The
 * constructor must read the XML attributes into the public fields before initViews runs, because
 * initViews decides from those fields which icons, texts and centre mode to show. Taps on the
 * cells go to onClick, which passes them to the registered listeners; a left tap with no listener
 * falls back to the hosting activity's back press. Every state method passes through applyState,
 * which sets the strip's colours, icon and text, while animateStateIn and animateStateOut slide
 * the strip by animating its top margin and cancel each other first. onMeasure either gives the
 * bar a fixed height that leaves the strip hanging outside, or shrinks the centre title so it
 * stays centred between the wider of the two side cells.
 */
package com.evririo.aqara.common.ui.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.widget.statusbar.StatusBarUtils;
import app.device.util2.FastClickHelper;

/**
 * 通用的标题栏组件：
 * 以左、中、右三个单元格的形式提供自定义接口，中间可以是标题文字或左右两个Tab。
 * 标题栏下方还带有一个操作状态提示条，可显示正在加载、成功、失败（可重试）以及提示文案。
 */

public class TitleBar extends FrameLayout implements View.OnClickListener {

    /******* 变量 **********/
    public int type;//类型
    /**
     * 标题名称
     */
    public String centerText;

    /**
     * 图标
     */
    public int leftIconRes;

    /**
     * Holds -1 when there is no right icon; setTextViewRight resets it to -1, and the right cell
     * gets its icon back after loading only when this is not -1.
     */
    public int rightIconRes;
    /**
     * Holds -1 when absent; at init the second icon is shown only if the first right icon is
     * already visible.
     */
    public int secondRightIconRes;

    /**
     * When this holds text at init, it replaces the left icon unless keepLeftIcon is set.
     */
    public String leftText;

    /**
     * Colour applied to the left text at init only; it defaults to colorPrimary.
     */
    public int leftTextColor;

    /**
     * Size in pixels, read with getDimension and applied with COMPLEX_UNIT_PX so the value is not
     * scaled a second time.
     */
    public float leftTextSize;

    /**
     * Decides, together with rightIconRes, whether the right text comes back when the right
     * spinner is stopped.
     */
    public String rightText;

    /**
     * Colour applied to the right text at init only; it defaults to colorPrimary.
     */
    public int rightTextColor;

    /**
     * Pixel size, applied with COMPLEX_UNIT_PX in the same way as leftTextSize.
     */
    public float rightTextSize;

    /**
     * Default colour is black_030303; setTextCenterColor updates both this field and the view.
     */
    public int centerTextColor;

    /**
     * Pixel size of the centre title, applied at init only when the bar is not in tab mode.
     */
    public float centerTextSize;

    /**
     * Label text for the left tab, copied into the tab view at init whatever the bar type.
     */
    public String tabLeftText;

    /**
     * Label text for the right tab, copied into the tab view at init.
     */
    public String tabRightText;

    //是否展示阴影
    public boolean showShadowLine;

    /**
     * Holds -1 when the XML gives no centre drawable; otherwise the drawable is placed to the
     * right of the title at init.
     */
    public int centerDrawableRes;

    /**
     * Gap in pixels between the centre title and its right-hand drawable.
     */
    public int centerDrawablePadding;

    /**
     * When true, stopRightLoading lets the spinner finish its current turn and restores the right
     * cell through loadingFinishCallback.
     */
    public boolean rightLoadingStopAfterWholeTurn = false;

    /**
     * Drawable put on barPanel at init; it defaults to white when the XML sets none.
     */
    public Drawable background;

    /**
     * Read by onMeasure and onAttachedToWindow; when true, the parent stops clipping so the strip
     * can draw below the bar's fixed height.
     */
    public boolean layoutStateSuspend = false;//状态提示条是否悬挂在标题栏之外（不被父布局裁剪）

    //标题栏的高度，默认
    public int titleBarHeight;

    /******控件******/
    public FrameLayout barPanel;

    /**
     * Its height is forced to titleBarHeight at init, separate from the status-bar padding on
     * barPanel.
     */
    public View titleBarContent;
    //Icon  onClick / show
    public ImageView ivLeft;
    /**
     * Right icon; a tap on it goes through the same path as a tap on the right text.
     */
    public ImageView ivRight;
    /**
     * Second right icon; setIvSecondRightVisibility also changes how wide the centre title may
     * grow.
     */
    public ImageView ivSecondRight;
    //右侧Loading
    public SpinView svRightLoading;

    //文字
    public TextView tvLeft;
    /**
     * Right text; showRightLoading hides it and stopRightLoading may bring it back.
     */
    public TextView tvRight;
    /**
     * No click listener is attached to this view, so taps on it never reach onClick.
     */
    public TextView tvSecondRight;
    public TextView tvCenter;
    /**
     * Subtitle under the centre title; setTextCenterBottom hides it whenever the text is empty.
     */
    public TextView tvCenterBottom;

    //自定义控件需要
    public View layoutTabCenter;
    /**
     * Left tab label; selecting it turns its text white and the other tab's text colorPrimary.
     */
    public TextView tabTvLeft;
    /**
     * Right tab label, styled as the mirror image of the left tab.
     */
    public TextView tabTvRight;

    /**
     * When shown, the state animations shift the strip's margins by px_5 to make room for it.
     */
    public View shadowLine;
    /**
     * When true, setting left text keeps the left icon visible, and setting the left icon keeps
     * the left text visible.
     */
    public boolean keepLeftIcon;
    /**
     * 正常状态
     */
    public static final int STATE_NONE = 0x0000;
    /**
     * 正在加载状态
     */
    public static final int STATE_LOADING = 0x0010;

    /**
     * Values of type; TYPE_TAB shows the two-tab switcher in place of the centre title.
     */
    public static final int TYPE_NORMAL = 0x01;
    /**
     * Tab mode; setType and initViews hide the centre title and show layoutTabCenter for it.
     */
    public static final int TYPE_TAB = 0x02;
    /**
     * 成功状态
     */
    public static final int STATE_SUCCESS = 0x0020;

    /**
     * 失败状态
     */
    public static final int STATE_FAIL = 0x0030;


    /**
     * Tip state: no icon, wrap-content height, extra vertical padding and centred text.
     */
    public static final int STATE_TIP = 0x0040;

    /**
     * The status strip; its layout params are cast to RelativeLayout.LayoutParams everywhere its
     * margin is changed.
     */
    public View layoutState;
    /**
     * Status text; applyState fills it in, falling back to a default string for loading, success
     * and failure.
     */
    public TextView tvState;
    /**
     * Retry label; each failure method chooses its visibility after applyState has run.
     */
    public TextView tvRetry;
    /**
     * Result icon, shown only for the success and failure states.
     */
    public ImageView ivState;
    /**
     * Shown only in the loading state, in place of ivState.
     */
    public ImageView ivLoading;


    /**
     * The device-offline strip is shown and hidden on its own and does not touch stateType.
     */
    public TextView tvDeviceOffline;

    //左右单元格的最小宽度
    public int minSideWidth = (int) getContext().getResources().getDimension(R.dimen.px14);

    /**
     * 0 before init; -1 lets onMeasure work out the title width, and any other value is a fixed
     * cap in pixels.
     */
    public int centerMaxWidth = 0;

    /**
     * Volatile so that a read from another thread sees the latest write made by applyState,
     * hideState or resetState.
     */
    public volatile int stateType = STATE_NONE;

    /**
     * View.OnCLickListener
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Taps that come too soon after the previous one on this bar are dropped, but they are
        // still passed to the tracker before returning.
        if (FastClickHelper.isFastClick(TitleBar.this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Java matches case labels whatever their order, so the left-cell cases below default are
        // still reached.
        switch (view.getId()) {
            case R.id.iv_title_bar_right:
            case R.id.tv_title_bar_right:
                if (rightClickListener != null) {
                    // While the spinner is visible, right taps are ignored so that the callback
                    // cannot run twice for one action.
                    if (svRightLoading.getVisibility() == View.VISIBLE) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // A plain right listener takes precedence, and break skips the loading
                    // listener even when both are set.
                    rightClickListener.onRightClick();
                    break;
                }
                if (rightLoadingClickListener != null) {
                    if (svRightLoading.getVisibility() == View.VISIBLE) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The spinner replaces the tapped view before the callback runs; the caller
                    // ends it with stopRightLoading.
                    svRightLoading.setVisibility(VISIBLE);
                    view.setVisibility(GONE);
                    rightLoadingClickListener.onRightClick(view);
                }

                break;
            case R.id.iv_title_bar_second_right:
                if (secondRightClickListener != null) {
                    secondRightClickListener.onSecondRightClick();
                }
                break;
            case R.id.tab_left:
                // The tab visuals switch even when no tab listener is set.
                layoutTabCenter.setBackground(getResources().getDrawable(R.drawable.shape_tab_blue_left));
                tabTvLeft.setTextColor(getResources().getColor(R.color.white));
                tabTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
                if (tabClickListener != null)
                    tabClickListener.onTabLeftClick();
                break;
            case R.id.tab_right:
                // Mirror image of the left-tab branch, using the right-rounded background shape.
                layoutTabCenter.setBackground(getResources().getDrawable(R.drawable.shape_tab_blue_right));
                tabTvLeft.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabTvRight.setTextColor(getResources().getColor(R.color.white));
                if (tabClickListener != null)
                    tabClickListener.onTabRightClick();
                break;
            case R.id.tv_title_bar_center:
                if (centerTextClickListener != null) {
                    centerTextClickListener.onCenterTextClick(view);
                }
                break;
            default:
                break;

            case R.id.iv_title_bar_left:
            case R.id.tv_title_bar_left:
                // A left listener replaces the default back behaviour completely.
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick();
                } else {
                    // AppCompatActivity is a subclass of FragmentActivity, so both branches end in
                    // the same call; a context of any other kind makes the tap do nothing.
                    if (getContext() != null && getContext() instanceof AppCompatActivity) {
                        ((AppCompatActivity) getContext()).onBackPressed();
                    } else if (getContext() != null && getContext() instanceof FragmentActivity) {
                        ((FragmentActivity) getContext()).onBackPressed();
                    }
                }
                break;

        }
        // Every tap handled without an early return is passed to the tracker after its listener
        // has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Static accessor that the animator listeners use to reach the strip.
     */
    public static View layoutStateOf(TitleBar titlebar) {
        return titlebar.layoutState;
    }

    public boolean isDeviceOfflineShown() {
        // Only checks the offline strip's own visibility, not the state strip's.
        return tvDeviceOffline.getVisibility() == View.VISIBLE;
    }

    public void hideDeviceOffline() {
        tvDeviceOffline.setVisibility(View.GONE);
    }

    public void showDeviceOffline(CharSequence text) {
        tvDeviceOffline.setVisibility(View.VISIBLE);
        tvDeviceOffline.setText(text);
    }

    /**
     * Shows the device-offline strip; a tap on it runs onClick (e.g. the device's diagnosis).
     */
    public void showDeviceOffline(CharSequence text, Runnable onClick) {
        // The click listener replaces any earlier one; onClick is run directly, so it must not be
        // null.
        showDeviceOffline(text);
        tvDeviceOffline.setOnClickListener(v -> {
            onClick.run();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void showLoadingWithText(CharSequence text) {
        // Empty or null text falls back to the state_loading string inside applyState.
        applyState(STATE_LOADING, text);
    }

    public void showLoadingAnimated(CharSequence text) {
        // Sets up the strip first, then slides it down from above its resting place.
        showLoadingWithText(text);
        animateStateIn();
    }

    /**
     * 标题栏运行状态显示文字与失败重试
     *
     * @param text    提示文字
     * @param suffix  文字后缀, 展示下划线
     * @param onRetry 失败重试事件
     */
    public void showUnderlinedRetry(String text, String suffix, final OnRetryListener onRetry) {
        // applyState sets the plain text, which the underlined string replaces below.
        applyState(STATE_FAIL, text);
        animateStateIn();
        // For text "Failed, " and suffix "retry", the combined string has 13 characters and the
        // underline covers indexes 8 to 13; text must not be null because its length is read.
        SpannableString spanTmp = new SpannableString(text + suffix);
        UnderlineSpan span = new UnderlineSpan();
        spanTmp.setSpan(span, text.length(), text.length() + suffix.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvState.setText(spanTmp);
        // The retry label is hidden because the underlined suffix takes its place.
        tvRetry.setVisibility(GONE);
        // The whole state strip becomes the retry target. The listener replaces any earlier one
        // and stays set until another state is applied.
        layoutState.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same fast-tap guard as onClick, keyed on this bar.
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A null onRetry still leaves the strip clickable, but a tap on it does nothing.
                if (onRetry != null) {
                    onRetry.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showFailAnimatedRetry(CharSequence text, final OnRetryListener onRetry) {
        applyState(STATE_FAIL, text);
        animateStateIn();
        // The retry label appears only when no text was given, so it sits next to the default
        // failure string.
        tvRetry.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        layoutState.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (onRetry != null) {
                    onRetry.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showFailRetry(CharSequence text, final OnRetryListener onRetry) {
        // Unlike showFailAnimatedRetry, the strip appears without sliding in, at whatever top
        // margin it already has.
        applyState(STATE_FAIL, text);
        // Same rule as above: the retry label is shown only when the text is empty.
        tvRetry.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        layoutState.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (onRetry != null) {
                    onRetry.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Run when the user taps the strip while it shows a failure.
     */
    public interface OnRetryListener {
        void onRetry();
    }


    public void showFailRetry(final OnRetryListener onRetry) {
        // showState passes empty text, so the default failure string is shown with the retry
        // label.
        showState(STATE_FAIL);
        tvRetry.setVisibility(View.VISIBLE);
        layoutState.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (onRetry != null) {
                    onRetry.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showFailState() {
        // The failure text is shown and then slides away at once, ending with the strip set to
        // GONE.
        showState(STATE_FAIL);
        tvRetry.setVisibility(View.GONE);
        animateStateOut();
    }

    public void showLoadingState() {
        // Loading with the default text and no slide-in.
        showState(STATE_LOADING);
    }

    public synchronized void showSuccessState() {
        // The success message slides out right away, so it is seen only during the 650 ms
        // animation.
        showState(STATE_SUCCESS);
        animateStateOut();
    }

    public void showSuccessStatic() {
        // Pins the strip in place instead of animating it: the top margin becomes -px_5 with the
        // shadow line and 0 without it.
        showState(STATE_SUCCESS);
        int tmpMargin = 0;
        if (showShadowLine) {
            tmpMargin = getResources().getDimensionPixelOffset(R.dimen.px_5);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();
        layoutParams.topMargin = -tmpMargin;
        layoutState.setLayoutParams(layoutParams);
    }

    private int getDefaultHeight() {
        // Height used when the strip is suspended: content height plus status-bar padding plus the
        // shadow line, leaving the strip out so it hangs below.
        return titleBarHeight + barPanel.getPaddingTop() + getShadowLine().getMeasuredHeight();
    }


    public void updateCenterMaxWidth() {
        // Fixed cap of px177, used while the second right icon is visible.
        centerMaxWidth = tvCenter.getContext().getResources().getDimensionPixelOffset(R.dimen.px177);
        tvCenter.setMaxWidth(centerMaxWidth);
    }

    private void cancelAnimators() {
        // Cancelling a running animator also runs its end listeners, so cancelling the hide
        // animation sets the strip to GONE.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    private synchronized void animateStateOut() {
        // The shadow line shifts both ends of the slide by px_5.
        float tmpMargin = 0;
        if (showShadowLine) {
            tmpMargin = getResources().getDimension(R.dimen.px_5);
        }
        float height = getResources().getDimension(R.dimen.px30);
        cancelAnimators();
        // If px_5 resolves to 5 px and px30 to 30 px, the top margin moves from -5 to -35, sliding
        // the strip up behind the bar.
        hideAnimator = ValueAnimator.ofFloat(-tmpMargin, -tmpMargin - height);
        hideAnimator.setDuration(650);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutStateOf(TitleBar.this).getLayoutParams();
                // The float value is cut to an int, so each frame moves the strip by whole pixels.
                layoutParams.topMargin = (int) value;
                layoutStateOf(TitleBar.this).setLayoutParams(layoutParams);
            }
        });
        hideAnimator.setRepeatMode(ValueAnimator.RESTART);
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs both when the slide finishes and when it is cancelled, so the strip always
                // ends up GONE.
                layoutStateOf(TitleBar.this).setVisibility(GONE);
            }
        });
        hideAnimator.start();
    }

    /**
     * 显示tip文案
     * @param text
     */
    public void showTip(CharSequence text) {
        // Unlike the other states, the tip state has no default string, so empty text leaves the
        // strip blank.
        applyState(STATE_TIP,text);
    }

    /**
     * Synchronized on this, like animateStateOut and showSuccessState, so these calls do not
     * overlap across threads.
     */
    public synchronized void animateStateIn() {
        float tmpMargin = 0;
        if (showShadowLine) {
            tmpMargin = getResources().getDimension(R.dimen.px_5);
        }
        float height = getResources().getDimension(R.dimen.px30);
        // Cancels a running hide first; its end listener sets GONE, and the start listener below
        // then makes the strip visible again.
        cancelAnimators();
        // Reverse of animateStateOut: from fully hidden, -5 to -35 in the example there, back to
        // the resting margin.
        showAnimator = ValueAnimator.ofFloat(-tmpMargin - height, -tmpMargin);
        showAnimator.setDuration(650);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutStateOf(TitleBar.this).getLayoutParams();
                layoutParams.topMargin = (int) value;
                layoutStateOf(TitleBar.this).setLayoutParams(layoutParams);
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                // Made visible at the start so the strip is drawn during the whole slide.
                layoutStateOf(TitleBar.this).setVisibility(VISIBLE);
            }
        });
        showAnimator.start();
    }

    public void hideState() {
        // Hides the strip at once; resetState does the same with the slide-out animation.
        stateType = STATE_NONE;
        if (layoutState.getVisibility() == VISIBLE) {
            layoutState.setVisibility(GONE);
        }
    }

    public void resetState() {
        // Clears the state; the strip slides out only if it is currently shown.
        stateType = STATE_NONE;
        if (layoutState.getVisibility() == VISIBLE) {
            animateStateOut();
        }
    }

    public void stopRightLoading() {
        // Immediate mode: the spinner goes away, and text or icon comes back according to
        // rightText and rightIconRes.
        if (!rightLoadingStopAfterWholeTurn) {
            svRightLoading.setVisibility(GONE);
            if (!TextUtils.isEmpty(rightText)) {
                tvRight.setVisibility(View.VISIBLE);
            }
            if (rightIconRes != -1) {
                ivRight.setVisibility(View.VISIBLE);
            }
        } else {
            // Deferred mode: the SpinView stops after its current turn and then calls
            // loadingFinishCallback.
            svRightLoading.setStopAfterWholeTurnCallback(loadingFinishCallback);
            svRightLoading.setStopAfterWholeTurn(true);
        }
    }

    /**
     * Runs once the spinner finishes its turn; if the bar is detached or hidden, it only removes
     * itself and leaves the right cell as it is.
     */
    public SpinView.StopAfterWholeTurnCallback loadingFinishCallback = () -> {
        if (isAttachedToWindow() && getVisibility() == View.VISIBLE) {
            svRightLoading.setVisibility(GONE);
            if (!TextUtils.isEmpty(rightText)) {
                tvRight.setVisibility(View.VISIBLE);
            }
            if (rightIconRes != -1) {
                ivRight.setVisibility(View.VISIBLE);
            }
        } else {
            svRightLoading.setStopAfterWholeTurnCallback(null);
        }
    };

    public void showRightLoading() {
        // Leaves rightText and rightIconRes untouched so that stopRightLoading can restore the
        // right cell.
        svRightLoading.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        ivRight.setVisibility(GONE);
    }

    /**
     * Sets the left icon; the left text is hidden unless keepLeftIcon is set.
     */
    public void setImageViewLeft(int res) {
        ivLeft.setVisibility(VISIBLE);
        // With keepLeftIcon both the icon and the text stay on screen together.
        if (!keepLeftIcon) {
            tvLeft.setVisibility(GONE);
        }
        ivLeft.setImageResource(res);
    }

    public void setIvSecondRightVisibility(int visibility) {
        ivSecondRight.setVisibility(visibility);
        // A visible second icon caps the title at px177; any other visibility hands the width back
        // to onMeasure with -1.
        if (visibility == View.VISIBLE) {
            updateCenterMaxWidth();
        } else {
            setTvCellCenterMaxSize(-1);
        }
    }

    public void setImageViewRight(int res) {
        // Recorded so that stopRightLoading can show this icon again.
        rightIconRes = res;
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        ivRight.setImageResource(res);
    }

    /**
     * Changes neither rightText nor rightIconRes, so stopRightLoading restores the right cell from
     * their earlier values.
     */
    public void showRightTextColored(String text, int color) {
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
        tvRight.setTextColor(color);
    }

    public void setImageViewSecondRight(int res) {
        // Unlike setIvSecondRightVisibility, this leaves the centre width cap as it is.
        ivSecondRight.setVisibility(VISIBLE);
        ivSecondRight.setImageResource(res);
    }

    public void setTextViewLeft(String text) {
        // The left icon is hidden unless keepLeftIcon is set.
        if (!keepLeftIcon) {
            ivLeft.setVisibility(GONE);
        }
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
    }

    public void setTabTextViewLeft(String text) {
        // Only fills in the label; tab selection styling is changed by taps.
        tabTvLeft.setVisibility(VISIBLE);
        tabTvLeft.setText(text);
    }

    public void setTabTextViewRight(String text) {
        tabTvRight.setVisibility(VISIBLE);
        tabTvRight.setText(text);
    }

    public void setIsLayoutStateSuspend(boolean isLayoutStateSuspend) {

        // Without a ViewGroup parent only the flag is stored; onAttachedToWindow applies it later.
        boolean changed = this.layoutStateSuspend != isLayoutStateSuspend;
        this.layoutStateSuspend = isLayoutStateSuspend;
        // The parent is changed only when the flag really changes.
        if (getParent() != null && getParent() instanceof ViewGroup && changed) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            // With clipping off, the parent draws the strip beyond the bar's measured bounds.
            viewGroup.setClipChildren(!layoutStateSuspend);
            viewGroup.setClipToPadding(!layoutStateSuspend);
            invalidate();
        }
    }

    public void setImageViewRightVisible(boolean visible) {
        // Shows or hides only the icon; the right text is left as it is.
        ivRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextViewLeftColored(String text, int color) {
        // Same keepLeftIcon rule as setTextViewLeft, with a text colour added.
        if (!keepLeftIcon) {
            ivLeft.setVisibility(GONE);
        }
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
        tvLeft.setTextColor(color);
    }

    public void setTextViewRight(String text) {
        // Storing the text and clearing the icon id makes stopRightLoading restore the text and
        // not the icon.
        rightText = text;
        rightIconRes = -1;
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

    public void setTextViewSecondRight(String text) {
        // The second-right text takes the place of the second-right icon.
        ivSecondRight.setVisibility(GONE);
        tvSecondRight.setVisibility(VISIBLE);
        tvSecondRight.setText(text);
    }

    public void setTextCenterDrawableRight(int drawable) {
        // The drawable passed in replaces any centre drawable set in XML.
        if (centerDrawableRes != -1) {
            tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable
                    (drawable), null);
            tvCenter.setCompoundDrawablePadding(centerDrawablePadding);
        } else {
            tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources
                    ().getDrawable(drawable), null);
            tvCenter.setCompoundDrawablePadding(centerDrawablePadding);
        }
    }

    /**
     * @param text 标题文本
     */
    public void setTextCenter(String text) {
        // Stored as well, so getTextCenter returns the latest title.
        centerText = text;
        tvCenter.setVisibility(VISIBLE);
        tvCenter.setText(centerText);
    }

    public void setTextCenterColor(int color) {
        centerTextColor = color;
        tvCenter.setTextColor(centerTextColor);
    }

    public void setTextCenterBottom(CharSequence text) {
        // Empty or null text hides the subtitle; the text is still written.
        if (TextUtils.isEmpty(text)) {
            tvCenterBottom.setVisibility(View.GONE);
        } else {
            tvCenterBottom.setVisibility(View.VISIBLE);
        }
        tvCenterBottom.setText(text);
    }

    public void setTvCellCenterMaxSize(int maxSize) {
        // -1 lifts the limit to Integer.MAX_VALUE and lets onMeasure compute the real cap on its
        // next pass.
        if (maxSize == -1) {
            centerMaxWidth = -1;
            tvCenter.setMaxWidth(Integer.MAX_VALUE);
        } else {
            centerMaxWidth = maxSize;
            tvCenter.setMaxWidth(centerMaxWidth);
        }
    }

    public void setType(int value) {
        type = value;
        // Same switch as in initViews, for changing the mode after inflation.
        if (type == TYPE_TAB) {
            layoutTabCenter.setVisibility(VISIBLE);
            tvCenter.setVisibility(GONE);
        } else {
            layoutTabCenter.setVisibility(GONE);
            tvCenter.setVisibility(VISIBLE);
        }
    }


    private void showState(int type) {
        // Empty text makes applyState use the default string for the state.
        applyState(type, "");
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes, so only changes to
        // this bar itself reach the listener.
        if (visibilityListener != null && changedView == TitleBar.this) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    public void setOnVisisbilityChangeListener(OnVisibilityChangeListener listener) {
        // Replaces any earlier visibility listener; null turns the callback off.
        this.visibilityListener = listener;
    }

    /**
     * Receives the new visibility of the bar itself.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    public void setOnCenterTextClickListener(OnCenterTextClickListener listener) {
        // Replaces any earlier listener; the centre title is always wired to onClick.
        centerTextClickListener = listener;
    }

    public TextView getmTvCenterBottom() {
        return tvCenterBottom;
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        // Replaces any earlier listener; null brings back the default back-press behaviour.
        leftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        // Takes precedence over the loading listener on right taps.
        rightClickListener = listener;
    }

    public void setOnRightClickWithLoadingListener(OnRightClickWithLoadingListener listener) {
        // Used only when no plain right listener is set; each tap then shows the spinner.
        rightLoadingClickListener = listener;
    }

    public void setBarPanelBackgroundResource(int resid) {
        barPanel.setBackgroundResource(resid);
    }

    public void setBarPanelBackgrounfColor(int color) {
        // Changes only the panel's background.
        barPanel.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the bar's own background stays unchanged; the colour goes to the
        // content area and the stored background drawable.
        background = new ColorDrawable(color);
        titleBarContent.setBackgroundColor(color);
    }

    public void setmShowShadowLine(boolean isShowShadowLine) {
        // Only toggles the line; the strip's margins pick up the new flag the next time they are
        // set.
        showShadowLine = isShowShadowLine;
        if (isShowShadowLine) {
            shadowLine.setVisibility(View.VISIBLE);
        } else {
            shadowLine.setVisibility(View.GONE);
        }
    }

    public TextView getmTvRetry() {
        return tvRetry;
    }


    /**
     * 组件内部属性获取
     */
    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public ImageView getIvSecondRight() {
        return ivSecondRight;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public TextView getTvSecondRight() {
        return tvSecondRight;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public View getLayoutTabCenter() {
        return layoutTabCenter;
    }

    public TextView getTabTvLeft() {
        return tabTvLeft;
    }

    public TextView getTabTvRight() {
        return tabTvRight;
    }

    public View getShadowLine() {
        return shadowLine;
    }


    public View getmLayoutState() {
        return layoutState;
    }

    public ImageView getImageViewSecondRight() {
        return ivSecondRight;
    }

    /**
     * Takes effect on the next call to stopRightLoading.
     */
    public void setRightLoadingStopAfterWholeTurn(boolean rightLoadingStopAfterWholeTurn) {
        this.rightLoadingStopAfterWholeTurn = rightLoadingStopAfterWholeTurn;
    }

    public void setIfContainsStatusBarArea(boolean isContains) {
        if (isContains) {
            // Adds the status-bar height as top padding so the content sits below the status bar.
            barPanel.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        } else {
            barPanel.setPadding(0, 0, 0, 0);
        }
    }

    public SpinView getmSvRightLoading() {
        return svRightLoading;
    }

    public int getStateType() {
        return stateType;
    }

    public String getTextCenter() {
        return centerText;
    }

    /**
     * 点击侦听
     */
    public interface ClickListener {
        void onClicked();
    }

    /**
     * Receives taps on the left icon or the left text.
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    private void initViews(Context context) {
        // Inflating with this as the root makes the layout's views children of the bar, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_bar, this);


        barPanel = findViewById(R.id.fl_title_bar_panel_layout);
        titleBarContent = findViewById(R.id.layout_title_bar_content);
        ivLeft = findViewById(R.id.iv_title_bar_left);
        ivRight = findViewById(R.id.iv_title_bar_right);
        ivSecondRight = findViewById(R.id.iv_title_bar_second_right);
        svRightLoading = findViewById(R.id.sv_title_bar_right_loading);


        tvLeft = findViewById(R.id.tv_title_bar_left);
        tvRight = findViewById(R.id.tv_title_bar_right);
        tvSecondRight = findViewById(R.id.tv_title_bar_second_right);
        tvCenter = findViewById(R.id.tv_title_bar_center);
        tvCenterBottom = findViewById(R.id.tv_title_bar_center_bottom);
        layoutTabCenter = findViewById(R.id.layout_title_bar_center_tab);
        tabTvLeft = findViewById(R.id.tab_left);
        tabTvRight = findViewById(R.id.tab_right);

        shadowLine = findViewById(R.id.view_shadow_line);
        layoutState = findViewById(R.id.layout_title_bar_state);
        tvState = findViewById(R.id.tv_title_bar_state);
        tvRetry = findViewById(R.id.tv_title_bar_retry);
        ivState = findViewById(R.id.iv_title_bar_state);
        ivLoading = findViewById(R.id.sv_loading);

        tvDeviceOffline = findViewById(R.id.tv_device_offline_decs);

        // type has already been read from the attributes by readStyleAttributes.
        if (type == TYPE_TAB) {
            layoutTabCenter.setVisibility(VISIBLE);
            tvCenter.setVisibility(GONE);
        } else {
            layoutTabCenter.setVisibility(GONE);
            tvCenter.setVisibility(VISIBLE);
            tvCenter.setText(centerText);
            tvCenter.setTextColor(centerTextColor);
            tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
            // The drawable is added only in normal mode and only when an id was given.
            if (centerDrawableRes != -1) {
                tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable
                        (centerDrawableRes), null);
                tvCenter.setCompoundDrawablePadding(centerDrawablePadding);
            }
        }

        // Status-bar padding is always applied at init; setIfContainsStatusBarArea can remove it
        // later.
        barPanel.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        barPanel.setBackground(background);
        // Writes straight into the existing layout params; the new height is used at the next
        // layout.
        titleBarContent.getLayoutParams().height = titleBarHeight;

        // Since the attribute defaults to nav_return, the left icon is shown unless the XML gives
        // -1 on purpose.
        if (leftIconRes != -1) {
            ivLeft.setVisibility(VISIBLE);
            if (!keepLeftIcon) {
                tvLeft.setVisibility(GONE);
            }
            ivLeft.setImageResource(leftIconRes);
        }
        if (rightIconRes != -1) {
            ivRight.setVisibility(VISIBLE);
            tvRight.setVisibility(GONE);
            ivRight.setImageResource(rightIconRes);
        }
        // The second icon appears only when the right icon is visible at this point; otherwise the
        // title width is left to onMeasure.
        if (secondRightIconRes != -1 && ivRight.getVisibility() == VISIBLE) {
            ivSecondRight.setVisibility(VISIBLE);
            ivSecondRight.setImageResource(secondRightIconRes);
            updateCenterMaxWidth();
        } else {
            setTvCellCenterMaxSize(-1);
        }
        // Text from XML takes precedence over the left icon, which is hidden unless keepLeftIcon
        // is set.
        if (!TextUtils.isEmpty(leftText)) {
            if (!keepLeftIcon) {
                ivLeft.setVisibility(GONE);
            }
            tvLeft.setVisibility(VISIBLE);
            tvLeft.setText(leftText);
            tvLeft.setTextColor(leftTextColor);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }
        // Right text from XML is shown after the right icon and may hide it.
        if (!TextUtils.isEmpty(rightText)) {
            if (!keepLeftIcon) {
                ivRight.setVisibility(GONE);
            }
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightText);
            tvRight.setTextColor(rightTextColor);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }

        tabTvLeft.setText(tabLeftText);
        tabTvRight.setText(tabRightText);

        // The strip's parent in the layout must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();

        // With the shadow line, the strip starts px_5 lower so the line is not covered.
        if (showShadowLine) {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.px_5);
            shadowLine.setVisibility(VISIBLE);
        } else {
            layoutParams.topMargin = 0;
            shadowLine.setVisibility(GONE);
        }

        // All the cells share this bar as their listener, and onClick tells them apart by view id.
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivSecondRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvCenter.setOnClickListener(this);
        tabTvLeft.setOnClickListener(this);
        tabTvRight.setOnClickListener(this);
    }

    public interface OnRightClickListener {
        void onRightClick();
    }


    // 按 R.styleable.TitleBar 中的下标读取属性
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled at the end once every attribute has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // Each attribute is read by its index constant in R.styleable.TitleBar.
        type = typedArray.getInteger(R.styleable.TitleBar_tb21_type, TYPE_NORMAL);

        background = typedArray.getDrawable(R.styleable.TitleBar_tb19_background);
        // With no background attribute the panel falls back to white.
        if (background == null) {
            background = new ColorDrawable(Color.WHITE);
        }

        // Defaults to the nav_return icon, so the left cell shows a back icon unless the XML sets
        // another.
        leftIconRes = typedArray.getResourceId(R.styleable.TitleBar_tb00_leftIcon, R.mipmap.nav_return);
        keepLeftIcon = typedArray.getBoolean(R.styleable.TitleBar_tb04_keepLeftIcon, false);
        // Right icons default to -1, meaning none, which initViews checks before showing them.
        rightIconRes = typedArray.getResourceId(R.styleable.TitleBar_tb01_rightIcon, -1);
        secondRightIconRes = typedArray.getResourceId(R.styleable.TitleBar_tb02_secondRightIcon, -1);
        leftText = typedArray.getString(R.styleable.TitleBar_tb13_leftText);
        leftTextColor = typedArray.getColor(R.styleable.TitleBar_tb14_leftTextColor,
                getResources().getColor(R.color.colorPrimary));
        leftTextSize = typedArray.getDimension(R.styleable.TitleBar_tb15_leftTextSize,
                getResources().getDimension(R.dimen.sp15));
        rightText = typedArray.getString(R.styleable.TitleBar_tb16_rightText);
        rightTextColor = typedArray.getColor(R.styleable.TitleBar_tb17_rightTextColor,
                getResources().getColor(R.color.colorPrimary));
        rightTextSize = typedArray.getDimension(R.styleable.TitleBar_tb18_rightTextSize,
                getResources().getDimension(R.dimen.sp15));
        // May be null; TextView shows null as empty text.
        centerText = typedArray.getString(R.styleable.TitleBar_tb08_centerText);
        centerTextColor = typedArray.getColor(R.styleable.TitleBar_tb09_centerTextColor,
                getResources().getColor(R.color.black_030303));
        centerTextSize = typedArray.getDimension(R.styleable.TitleBar_tb12_centerTextSize,
                getResources().getDimension(R.dimen.sp17));

        tabLeftText = typedArray.getString(R.styleable.TitleBar_tb06_tabLeftText);
        tabRightText = typedArray.getString(R.styleable.TitleBar_tb07_tabRightText);

        // The shadow line is on unless the XML turns it off.
        showShadowLine = typedArray.getBoolean(R.styleable.TitleBar_tb05_showShadowLine, true);
        // -1 marks no centre drawable.
        centerDrawableRes = typedArray.getResourceId(R.styleable.TitleBar_tb11_centerDrawable, -1);
        centerDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.TitleBar_tb10_centerDrawablePadding, 0);
        layoutStateSuspend = typedArray.getBoolean(R.styleable.TitleBar_tb03_layoutStateSuspend, false);
        // Falls back to the title_bar_height dimension, read in pixels.
        titleBarHeight = typedArray.getDimensionPixelSize(R.styleable.TitleBar_tb20_titleBarHeight, context.getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
        typedArray.recycle();
    }

    /**
     * Receives the centre title view that was tapped.
     */
    public interface OnCenterTextClickListener {
        void onCenterTextClick(View centerTextView);
    }

    public void showSuccessWithText(CharSequence text) {
        // The success text slides out at once, like showSuccessState.
        applyState(STATE_SUCCESS,text);
        animateStateOut();
    }

    private void applyState(int state,CharSequence text) {
        // Cancelling runs the hide animation's end listener, which sets GONE, so the strip is made
        // visible only after the cancel.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // setOnClickListener marks the view clickable even when given null, so clickable is turned
        // off afterwards to drop the old retry target.
        layoutState.setOnClickListener(null);
        layoutState.setClickable(false);
        layoutState.setVisibility(View.VISIBLE);
        // Written before the branches below, so getStateType returns the new state.
        stateType = state;
        if (state == STATE_LOADING) {
            // Empty text falls back to the state_loading string.
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.state_loading);
            }
            ivLoading.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.GONE);
            layoutState.setBackgroundColor(getContext().getResources().getColor(R.color.color_80000000));
            tvRetry.setVisibility(View.GONE);
            int tmpMargin = 0;
            if (showShadowLine) {
                tmpMargin = getResources().getDimensionPixelOffset(R.dimen.px_5);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();
            // Loading pins the strip at its resting margin, -px_5 with the shadow line or 0
            // without it, with no animation.
            layoutParams.topMargin = -tmpMargin;
            layoutState.setLayoutParams(layoutParams);
        } else if (state == STATE_SUCCESS) {
            // Empty text falls back to the state_success string.
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.state_success);
            }
            ivLoading.setVisibility(View.GONE);
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.ic_state_success);
            layoutState.setBackgroundColor(getContext().getResources().getColor(R.color.color_primary));
            tvRetry.setVisibility(View.GONE);
        } else if (state == STATE_FAIL) {
            // Empty text falls back to the state_fail string; the retry label is left for the
            // caller to set.
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.state_fail);
            }
            ivLoading.setVisibility(View.GONE);
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.ic_state_fail);
            layoutState.setBackgroundColor(getContext().getResources().getColor(R.color.color_f97676));
        } else if(state == STATE_TIP){
            ivLoading.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
            // The height, padding and gravity changed here are not undone by the other branches,
            // so later states keep them.
            layoutState.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutState.setPadding(0,getContext().getResources().getDimensionPixelSize(R.dimen.px6),0,getContext().getResources().getDimensionPixelSize(R.dimen.px6));
            layoutState.setBackgroundColor(getContext().getResources().getColor(R.color.color_b35ea5fc));
            tvState.setGravity(Gravity.CENTER);
            // tvState's parent must be a LinearLayout, or this cast throws.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvState.getLayoutParams();
            layoutParams.leftMargin = 0;
        }else{
            // An unknown state blanks the text but still leaves the strip visible.
            text = "";
        }
        tvState.setText(text);
    }

    /**
     * Receives the tapped right view, which is hidden while the spinner shows.
     */
    public interface OnRightClickWithLoadingListener {
        void onRightClick(View view);
    }

    public interface OnSecondRightClickListener {
        /**
         * Runs on taps on the second right icon.
         */
        void onSecondRightClick();
    }

    public void setOnSecondRightClickListener(OnSecondRightClickListener listener) {
        // Replaces any earlier second-right listener.
        secondRightClickListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        // Replaces any earlier tab listener; the tab styling still changes without one.
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener {
        /**
         * One method per tab, run after that tab has been styled as selected.
         */
        void onTabLeftClick();

        void onTabRightClick();
    }

    /******* 标题栏接口 **********/
    public OnLeftClickListener leftClickListener;

    /**
     * Set through setOnRightClickListener; when it is not null, it is used in place of the loading
     * listener.
     */
    public OnRightClickListener rightClickListener;
    public OnSecondRightClickListener secondRightClickListener;
    public OnRightClickWithLoadingListener rightLoadingClickListener;
    public OnCenterTextClickListener centerTextClickListener;
    public OnTabClickListener tabClickListener;
    public OnVisibilityChangeListener visibilityListener;

    ///////// 标题栏内部需要使用的动画对象 //////////
    public ValueAnimator showAnimator = null;

    /**
     * Kept so applyState and cancelAnimators can cancel a slide-out that is still running.
     */
    public ValueAnimator hideAnimator;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the suspend flag to the new parent, including a flag that was set while the bar
        // had no parent.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            viewGroup.setClipChildren(!layoutStateSuspend);
            viewGroup.setClipToPadding(!layoutStateSuspend);
            viewGroup.invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the first pass nothing has been measured yet, so a normal measure is done and the
        // centre cap waits for a later pass.
        if (getMeasuredWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Suspended mode measures the bar at the fixed default height, which leaves out the strip.
        if (layoutStateSuspend) {
            int defaultHeight = getDefaultHeight();
            int width = MeasureSpec.getSize(widthMeasureSpec) + MeasureSpec.getMode(widthMeasureSpec);
            int height = 0 + defaultHeight;
            super.onMeasure(width, height);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Only when the cap is -1 is the title width derived from the side cells.
            if (centerMaxWidth == -1) {
                int leftSpace = Math.max(ivLeft.getMeasuredWidth(), tvLeft.getMeasuredWidth());
                // Each side takes at least minSideWidth, the px14 dimension.
                if (leftSpace < minSideWidth) {
                    leftSpace = minSideWidth;
                }
                int rightSpace = Math.max(tvRight.getMeasuredWidth(), ivRight.getMeasuredWidth());
                rightSpace = Math.max(rightSpace, svRightLoading.getMeasuredWidth());
                if (rightSpace < minSideWidth) {
                    rightSpace = minSideWidth;
                }
                // The second-right cell adds to the right side's width.
                int secondRightSpace = Math.max(ivSecondRight.getMeasuredWidth(), tvSecondRight.getMeasuredWidth());
                rightSpace += secondRightSpace;
                int max = Math.max(leftSpace, rightSpace);
                // With width 1080, left 120, right 100 and second right 100, the right side is
                // 200, so the title may be 1080 - 2 * 200 = 680 wide.
                int expectTvCenterMaxWidth = getMeasuredWidth() - max * 2;
                // The title is measured again only when the cap changes, which avoids extra work
                // on each pass.
                if (expectTvCenterMaxWidth != tvCenter.getMaxWidth()) {
                    tvCenter.setMaxWidth(expectTvCenterMaxWidth);
                    this.measureChild(tvCenter, widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The attributes must be read before initViews, which takes every visual choice from those
        // fields.
        readStyleAttributes(context, attrs);
        initViews(context);
    }

}
