/*
 * Shows a curtain position as two mirrored seek bars inside an inflated card and reports drags and
 * animations to a listener. The view keeps one shared progress on a 0-100 scale. While the user
 * drags either bar, the position is copied to the other bar. setProgress, setType,
 * setTypeAndProgress and animateTo push the stored progress to both bars through
 * BipartiteCurtainView.applyProgressToBars. Values passed in and reported out are in the caller's
 * min..max range, converted by convertToProgress and progressToValue. Programmatic changes and
 * drag starts cancel a running animation first, so it stops moving the thumbs.
 */
package com.evririo.aqara.common.ui.seekbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.BipartiteCurtainView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import n.v.c.m.f3.animutils.AnimUtils;

public class BitpartiteCurtainSeekbarView extends FrameLayout {

    public static final int MIN_PROGRESS = 0;
    public static final int MAX_PROGRESS = 100;

    public TextView subTitle;
    public CurtainSeekBar leftSeekBar;
    public CurtainSeekBar rightSeekBar;
    public View divider;

    /**
     * Held on the 0-100 scale, not in the min..max range, and starts fully at 100; drags and
     * animator frames both write it.
     */
    public volatile int progress = 100;
    public int minProgress = MIN_PROGRESS;
    public int maxProgress = MAX_PROGRESS;

    public volatile ValueAnimator animator = null;

    public boolean dragging = false;

    /**
     * Layout type handed to BipartiteCurtainView to configure both bars; 3 is the value used at
     * inflate.
     */
    public int type = 3;
    /**
     * Full-travel time in milliseconds used by animateTo: with 8000, a move across the whole bar
     * takes eight seconds.
     */
    public long runtimeSec = 8000L;

    public boolean endStopEnabled = false;

    public ConstraintLayout cardLayout;

    public interface OnInterceptTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    public OnInterceptTouchListener interceptTouchListener;

    public void setOnInterceptTouchEventListener(OnInterceptTouchListener listener) {
        this.interceptTouchListener = listener;
    }

    /**
     * Reports down and up events on the card to the listener before any child sees them, then
     * defers to FrameLayout so interception itself is unchanged; move and cancel events are not
     * reported.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (interceptTouchListener != null) {
                    interceptTouchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (interceptTouchListener != null) {
                    interceptTouchListener.onTouchUp();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnProgressChangeListener {
        void onAnimationStarted();

        void onDragStart();

        void onProgressChanged(int value, boolean animationFinish, boolean dragging);

        void onAnimationFinished();

        void onValueChanged(int currentValue);
    }

    public OnProgressChangeListener progressListener;

    public BitpartiteCurtainSeekbarView(@NonNull Context context) {
        this(context, null);
    }

    public BitpartiteCurtainSeekbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitpartiteCurtainSeekbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.seek_bar_card_layout, this);
        cardLayout = view.findViewById(R.id.card_layout);
        leftSeekBar = view.findViewById(R.id.seek_bar_left);
        rightSeekBar = view.findViewById(R.id.seek_bar_right);
        subTitle = view.findViewById(R.id.sub_title);
        divider = view.findViewById(R.id.divider);
        // The right bar reads and writes its value mirrored, so its real progress counts from the
        // opposite end.
        rightSeekBar.setReverse(true);
        leftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Vibration fires only for user moves that bring the left bar's real progress to
                // its maximum, and only when end stops are enabled.
                if (endStopEnabled && fromUser && getLeftSeekBar().getRealProgress() == getLeftSeekBar().getMax()) {
                    AnimUtils.Companion.vibratorFeedback();
                }
                // Mirroring runs only during a drag, since programmatic updates already set both
                // bars. Here progress is the left bar's raw value, and writing max - progress into
                // the reversed right bar gives it that same raw position.
                if (dragging) {
                    BitpartiteCurtainSeekbarView.this.progress = getLeftSeekBar().getRealProgress();
                    getRightSeekBar().setProgress(getRightSeekBar().getMax() - progress);
                }
                // Called for every change, user or not, with animationFinish false; the last flag
                // tells the listener whether a drag is under way.
                if (progressListener != null) {
                    progressListener.onProgressChanged(progressToValue(getLeftSeekBar().getRealProgress()), false, dragging);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelAnimation();
                dragging = true;
                if (progressListener != null) {
                    progressListener.onDragStart();
                }
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final value is reported only if a drag started here: onProgressChanged with
                // both flags true, then onValueChanged with the same value.
                if (dragging) {
                    dragging = false;
                    if (progressListener != null) {
                        progressListener.onProgressChanged(progressToValue(getLeftSeekBar().getRealProgress()), true, true);
                        progressListener.onValueChanged(progressToValue(getLeftSeekBar().getRealProgress()));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);

            }
        });

        rightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the left bar, this compares the raw progress argument with the maximum.
                if (endStopEnabled && fromUser && progress == getRightSeekBar().getMax()) {
                    AnimUtils.Companion.vibratorFeedback();
                }
                if (dragging) {
                    BitpartiteCurtainSeekbarView.this.progress = getRightSeekBar().getRealProgress();
                    // The right bar's real, already unmirrored progress is written into the left
                    // bar.
                    getLeftSeekBar().setProgress(getRightSeekBar().getRealProgress());
                }
                if (progressListener != null) {
                    progressListener.onProgressChanged(progressToValue(getRightSeekBar().getRealProgress()), false, dragging);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelAnimation();
                dragging = true;
                // getParent here belongs to the card view, so this stops the ancestor three levels
                // up from intercepting touches while the right bar is dragged; the view must sit
                // at least that deep. The flag is cleared in onStopTrackingTouch.
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                if (progressListener != null) {
                    progressListener.onDragStart();
                }
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                if (dragging) {
                    dragging = false;
                    if (progressListener != null) {
                        progressListener.onProgressChanged(progressToValue(getRightSeekBar().getRealProgress()), true, true);
                        progressListener.onValueChanged(progressToValue(getRightSeekBar().getRealProgress()));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // Bars are configured and filled once at inflate with the default type and progress.
        BipartiteCurtainView.configureBars(type, leftSeekBar, rightSeekBar);
        BipartiteCurtainView.applyProgressToBars(type, progress, leftSeekBar, rightSeekBar);
    }

    public void setEnabled(boolean enable) {
        leftSeekBar.setEnabled(enable);
        rightSeekBar.setEnabled(enable);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    public void setThumb(Drawable drawable) {
        rightSeekBar.setThumb(drawable);
        leftSeekBar.setThumb(drawable);
    }

    /**
     * Stored progress is not rescaled; only later conversions use the new range.
     */
    public void setRange(int minProgress, int maxProgress) {
        this.minProgress = minProgress;
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        cancelAnimation();
        convertToProgress(progress);
        BipartiteCurtainView.applyProgressToBars(type, this.progress, leftSeekBar, rightSeekBar);
    }

    public void setRuntimeSec(long sec) {
        this.runtimeSec = sec;
    }

    public void setSubTitleVisibility(int visibility) {
        subTitle.setVisibility(visibility);
        divider.setVisibility(visibility);
    }

    /**
     * Equivalent to setType followed by setProgress, with one cancel and one redraw.
     */
    public void setTypeAndProgress(int type, int progress) {
        cancelAnimation();
        this.type = type;
        convertToProgress(progress);
        BipartiteCurtainView.configureBars(this.type, this.leftSeekBar, this.rightSeekBar);
        BipartiteCurtainView.applyProgressToBars(this.type, this.progress, leftSeekBar, rightSeekBar);
    }

    /**
     * 开合幕的类型，控制两个滑动条的类别以及最终的progress方向
     */
    public void setType(int type) {
        cancelAnimation();
        this.type = type;

        BipartiteCurtainView.configureBars(this.type, leftSeekBar, rightSeekBar);
        BipartiteCurtainView.applyProgressToBars(this.type, progress, leftSeekBar, rightSeekBar);
    }

    /**
     * 控制用户拖动滑动条到最大值时是否触发提示
     */
    public void setEndStopEnabled(boolean endStopEnabled) {
        this.endStopEnabled = endStopEnabled;
    }

    public boolean isAnimating() {
        return null != animator && animator.isRunning();
    }

    /**
     * Maps a value in min..max onto 0-100 and truncates: with min 20 and max 80, 50 becomes (30 /
     * 60) * 100 = 50. max must differ from min.
     */
    private void convertToProgress(int valueOfSeekBar) {
        this.progress =
            (int)
                (((float) valueOfSeekBar - this.minProgress * 1.0F)
                    / (this.maxProgress - this.minProgress)
                    * 100);
    }

    public int getProgress() {
        return progressToValue(progress);
    }

    // 0-100
    private int progressToValue(int progress) {
        // Inverse of convertToProgress: with min 20 and max 80, progress 50 gives 20 + 0.5 * 60 =
        // 50. Truncation on each side can make a round trip lose one unit.
        return (int) (this.minProgress + (progress * 1.0f / 100) * (this.maxProgress - this.minProgress));
    }

    /**
     * target is on the 0-100 progress scale, not in min..max; progress moves linearly to it and
     * both bars are redrawn each frame.
     */
    public void animateTo(int target) {
        cancelAnimation();
        int distance = Math.abs(target - progress);
        // The int start and target widen to floats; each frame is truncated back to int in the
        // update listener.
        animator = ObjectAnimator.ofFloat(progress, target);
        animator.setInterpolator(new LinearInterpolator());
        // 最终的动画持续时间根据[当前滑块行进尺寸*runtimeSec/seekbar尺寸]来计算
        animator.setDuration(this.runtimeSec * distance / leftSeekBar.getMax());
        animator.addUpdateListener(
                valueAnimator -> {
                    // 根据动画的progress显示滑动条
                    progress = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    BipartiteCurtainView.applyProgressToBars(type, progress, leftSeekBar, rightSeekBar);
                });
        animator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (progressListener != null) {
                            progressListener.onAnimationStarted();
                        }
                    }

                    // Android calls onAnimationEnd after onAnimationCancel, and this flag keeps
                    // the finished callback from being sent twice.
                    private boolean cancelled = false;

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!cancelled && progressListener != null) {
                            progressListener.onAnimationFinished();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled run still reports finished, once, from here.
                        cancelled = true;
                        if (progressListener != null) {
                            progressListener.onAnimationFinished();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
        animator.start();
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        // Only a running animator is cancelled; a finished or never-created one is left alone.
        if (isAnimating()) {
            animator.cancel();
        }
    }

    private CurtainSeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    private CurtainSeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the animator so it no longer drives the bars of a detached view.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Turning highlight off removes the card background entirely rather than restoring a default.
     */
    public void setCardHighlighted(boolean highlight) {
        if (highlight) {
            cardLayout.setBackgroundResource(R.drawable.common_ctrl_card_bg);
        } else {
            cardLayout.setBackground(null);
        }
    }

}
