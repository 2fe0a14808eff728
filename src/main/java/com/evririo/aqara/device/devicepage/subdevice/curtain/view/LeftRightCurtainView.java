/*
 * Draws a horizontal curtain slider as a rounded rectangle holding two fills and a small handle,
 * and turns touches into a percentage. Two pixel widths drive the picture: filledWidth is
 * recomputed from the animated progress on every draw, while dragWidth follows the finger or the
 * last requested value and places the handle. External calls (setProgress, applyProgress) move
 * dragWidth at once and animate progress toward it, at a speed set by distance; touches move only
 * dragWidth and report it, and refreshProgress then animates progress to the handle. drawType,
 * updated by each of these paths, picks which fill is painted on top.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

public class LeftRightCurtainView extends View {

    public static final int DRAW_TYPE_NONE = 0;
    public static final int DRAW_TYPE_FIXED = 1;
    /**
     * drawType values: LEFT means the handle is behind the progress fill, RIGHT means it is ahead;
     * NONE and FIXED fall to the plain fill in onDraw, where the handle follows progress.
     */
    public static final int DRAW_TYPE_LEFT = 2;  // 画左边
    public static final int DRAW_TYPE_RIGHT = 3;  // 画右边


    //最大进度
    public static final int MAX_PROGRESS = 100;
    // 滑动事件 超过自动定到 目标位置的阈值
    public static final float TOUCH_SLOP = 20.0F;
    /**
     * Time in ms for a move across the whole 0 to 100 range; shorter moves get a proportional
     * share in animateProgress.
     */
    public static final int DEFAULT_DURATION = 1000;

    //渐变 滑动时间系数
    public int animDuration = DEFAULT_DURATION;
    //最大可滑到的进度
    public int limitMaxProcess = MAX_PROGRESS;
    //最小可滑到的进度
    public int limitMinProcess = 0;
    //拖动控制
    public boolean enableControl = true;

    // 进度改变监听器
    public OnSlideListener slideListener;
    /**
     * Only one animation runs at a time; every path that starts one cancels a running one first.
     */
    public ValueAnimator animator;
    /// 是否处于拖动中
    public boolean dragging = false;
    // 是否需要通知进度改变
    public boolean notifyPending;
    //类型 2画左边， 3 画右边, 其余只画进度条
    public volatile int drawType = DRAW_TYPE_RIGHT;
    // 进度
    public float progress = 0f;
    // 目标进度 不能超控制滑动进度
    public float targetProgress;
    /// <summary>
    /// 进度条覆盖宽度
    /// </summary>
    public float filledWidth = 0f;
    /// <summary>
    /// 拖动条覆盖宽度
    /// </summary>
    public float dragWidth = 0f;
    /// <summary>
    /// 拖动条从哪拖的 [touch down] 后赋值
    /// </summary>
    public float dragStart = 0f;
    /// <summary>
    /// touch down 事件的 X 坐标
    /// </summary>
    public float touchDownX;

    // 画布宽度
    public int width;
    // 画布高度
    public int height;

    //handle 宽度
    public int handleWidth;
    //handle 长度
    public int handleHeight;
    //圆角
    public int cornerRadius;
    //扇头 轮廓 圆半径
    public int handleRadius;
    //两边间距
    public float edgeInset;

    //    分别为背景色，进度条颜色，扇头颜色
    public int colorBackground;
    /**
     * Painted under the front fill, so it shows the gap between the progress fill and the handle.
     */
    public int colorInactive;
    public int colorActive;
    public int colorHandle;


    public Paint fillPaint;
    public Paint handlePaint;

    /**
     * Chains to the two-argument constructor so both paths get the same defaults.
     */
    public LeftRightCurtainView(Context context) {
        this(context, null);
    }

    public LeftRightCurtainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        initDefaults();
    }

    private void initDefaults() {
        width = getResources().getDimensionPixelOffset(R.dimen.px266);
        height = getResources().getDimensionPixelOffset(R.dimen.px145);
        edgeInset = getResources().getDimension(R.dimen.px27);
        handleWidth = getResources().getDimensionPixelOffset(R.dimen.px5);
        handleHeight = getResources().getDimensionPixelOffset(R.dimen.px40);
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.px30);
        // Integer division; half the handle width gives the handle fully rounded ends.
        handleRadius = getResources().getDimensionPixelOffset(R.dimen.px5) / 2;

        colorInactive = getResources().getColor(R.color.color_9ac8ff);
        colorActive = getResources().getColor(R.color.color_primary);
        colorHandle = getResources().getColor(R.color.white);
        colorBackground = getResources().getColor(R.color.color_f2f7fa);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(colorHandle);
    }


    /**
     * The right edge adds edgeInset, so a strip edgeInset wide stays filled even at 0 progress and
     * the handle sits centred in it.
     */
    private void drawProgressFill(Canvas canvas) {
        fillPaint.setColor(colorActive);
        canvas.drawRect(new Rect(0, 0, (int) (filledWidth + edgeInset), getHeight()), fillPaint);
    }


    /**
     * Passes ins=false, so animDuration keeps its previous value and only this call uses the given
     * duration.
     */
    public void setProgress(float progress, int duration) {
        applyProgress(progress, duration, false);
    }

    public float getCurtainProgress() {
        return this.progress;
    }

    /**
     * 获取拖动条到位置
     */
    public float getDragCurtainProgress() {
        // Converts the handle position back to a whole percentage, clamped to the min and max
        // limits.
        return toProgressValue(dragWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An offscreen layer is needed so the SRC_IN fills below only keep pixels where the
        // rounded background was painted, giving them rounded corners.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        //画轮廓
        fillPaint.setColor(colorBackground);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        //只在轮廓内画进度
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Recomputed every frame so the fill tracks progress while the animator changes it; with
        // no usable width the fill collapses to the inset strip.
        if (getWidth() - edgeInset != 0) {
            filledWidth = (progress * (getWidth() - edgeInset)) / MAX_PROGRESS;
        } else {
            filledWidth = 0;
        }
        // While set, each frame (so each animation step) reports the truncated progress; a touch
        // down clears it.
        if (notifyPending && slideListener != null) {
            this.slideListener.onProgressChanged((int) progress, false);
        }
        if (DRAW_TYPE_LEFT == drawType) {
            drawDragFront(canvas);
        } else if (DRAW_TYPE_RIGHT == drawType) {
            drawTargetFront(canvas);
        } else {
            // Without a direction the handle is put at the progress position.
            dragWidth = filledWidth;
            drawProgressFill(canvas);
        }
        fillPaint.setXfermode(null);
        // The handle is drawn after restoring, on the normal canvas, so it is not clipped by the
        // rounded shape.
        canvas.restoreToCount(saved);
        //画扇叶
        RectF rete = new RectF((dragWidth + (edgeInset - handleWidth) / 2), (getHeight() - handleHeight) / 2,
                (dragWidth + (edgeInset + handleWidth) / 2), (getHeight() + handleHeight) / 2);
        canvas.drawRoundRect(rete, handleRadius, handleRadius, handlePaint);
    }

    /**
     * dragWidth is in pixels, so it is rebuilt from targetProgress whenever the measured width may
     * have changed.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() - edgeInset != 0) {
            dragWidth = (targetProgress * (getMeasuredWidth() - edgeInset)) / MAX_PROGRESS;
        } else {
            dragWidth = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When control is off the view falls back to default touch handling and the handle does
        // not move.
        if (!enableControl) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                notifyPending = false;
                touchDownX = event.getX();
                // The handle jumps to the touch point less the inset, never below 0; e.g. a touch
                // at x=100 with edgeInset 27 gives dragStart 73.
                dragStart = touchDownX - edgeInset < 0 ? 0 : touchDownX - edgeInset;
                // 继续按 move 处理
            case MotionEvent.ACTION_MOVE:
                // On the down event this yields dragStart itself; later moves shift it by the
                // finger's travel, clamped to the track from 0 to width minus edgeInset.
                dragWidth = event.getX() - touchDownX + dragStart;
                if (dragWidth < 0) {
                    dragWidth = 0;
                } else if (dragWidth > getWidth() - edgeInset) {
                    dragWidth = getWidth() - edgeInset;
                }
                if (slideListener != null) {
                    this.slideListener.onProgressChanged(toProgressValue(dragWidth), false);
                }
                //确定现在移动到左边还是右边
                if (dragWidth > filledWidth) {
                    drawType = DRAW_TYPE_RIGHT;
                } else {
                    drawType = DRAW_TYPE_LEFT;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that travelled 20 px or less counts as a tap and puts the handle at
                // the lift point, only floored at 0.
                if (Math.abs(event.getX() - touchDownX) <= TOUCH_SLOP) {//手指没有夸张到阀值，直接恢复到点击处
                    dragWidth = event.getX() - edgeInset < 0 ? 0 : event.getX() - edgeInset;
                    if (dragWidth > filledWidth) {
                        drawType = DRAW_TYPE_RIGHT;
                    } else {
                        drawType = DRAW_TYPE_LEFT;
                    }
                }
                // Progress is not moved here; refreshProgress animates it to this handle position.
                dragStart = dragWidth;
                invalidate();
                if (slideListener != null) {
                    // The only place the listener gets fromTouchUp=true.
                    this.slideListener.onProgressChanged(toProgressValue(dragWidth), true);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                break;
        }
        // Consumes every event while enabled so the view keeps receiving moves and the lift.
        return true;
    }

    public void setColorBackground(int color) {
        this.colorBackground = color;
        invalidate();
    }

    public void setCurtainProgress(float progress) {
        setProgress(progress, DEFAULT_DURATION);
    }

    /**
     * FIXED set here survives later progress calls, which only switch between LEFT and RIGHT
     * otherwise; a touch still overwrites it.
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
        invalidate();
    }

    public void setEnableControl(boolean enableControl) {
        this.enableControl = enableControl;
    }

    /**
     * Only the upper bound is capped; a value below the minimum limit is kept as given.
     */
    public void setLimitMaxProcess(int limitMaxProcess) {
        this.limitMaxProcess = limitMaxProcess;
        if (this.limitMaxProcess > MAX_PROGRESS) {
            this.limitMaxProcess = MAX_PROGRESS;
        }
    }

    public void setLimitMinProcess(int limitMinProcess) {
        this.limitMinProcess = limitMinProcess;
        if (this.limitMinProcess < 0) {
            this.limitMinProcess = 0;
        }
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Immediately sets the progress bar to the specified value. This method
     * applies the necessary bounds checking but performs no animation.
     *
     * @param value The value to immediately set as the progress
     */
    public synchronized void setProgressImm(float value) {

        if (value < limitMinProcess) {
            value = limitMinProcess;
        }
        if (value > limitMaxProcess) {
            value = limitMaxProcess;
        }

        if (value < 0) {
            value = 0;
        } else if (value > MAX_PROGRESS) {
            value = MAX_PROGRESS;
        }
        if (getWidth() - edgeInset != 0) {
            dragWidth = ((getWidth() - edgeInset) * value) / MAX_PROGRESS;
        } else {
            dragWidth = 0;
        }
        if (this.drawType != DRAW_TYPE_FIXED) {
            if (dragWidth > filledWidth) {
                drawType = DRAW_TYPE_RIGHT;
            } else {
                drawType = DRAW_TYPE_LEFT;
            }
        }
        filledWidth = dragWidth;
        this.progress = value;

        this.targetProgress = value;

        invalidate();
    }

    public synchronized void applyProgress(float value, int duration, boolean ins) {
        // Requests arriving while the finger is down are dropped so they cannot fight the drag.
        if (dragging) {
            return;
        }
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        // Turns on per-frame listener reports in onDraw until the next touch down.
        notifyPending = true;
        if (ins) {
            this.animDuration = duration;
        }
        // Clamped only to 0..100 here; the min and max limits are not applied to this path.
        if (value < 0) {
            value = 0;
        } else if (value > MAX_PROGRESS) {
            value = MAX_PROGRESS;
        }
        if (getWidth() - edgeInset != 0) {
            dragWidth = ((getWidth() - edgeInset) * value) / MAX_PROGRESS;
        } else {
            dragWidth = 0;
        }
        if (this.drawType != DRAW_TYPE_FIXED) {
            // The new handle position is compared with the old fill, so moving forward selects
            // RIGHT and the fill grows toward the handle.
            if (dragWidth > filledWidth) {
                drawType = DRAW_TYPE_RIGHT;
            } else {
                drawType = DRAW_TYPE_LEFT;
            }
        }
        animateProgress(value, duration);
    }

    /**
     * 拖动到move结束 刷新拖动到位置
     */
    private void animateToDrag() {
        // Skipped while dragging; otherwise animates progress to the handle position, already
        // clamped to the limits, using animDuration.
        if (dragging) {
            return;
        }
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        animateProgress(toProgressValue(dragWidth), animDuration);
    }

    /**
     * 初始化的 进度动画
     */
    private synchronized void animateProgress(float value, int duration) {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        // A zero or negative duration jumps straight to the value with no animator.
        if (duration <= 0) {
            filledWidth = dragWidth;
            this.progress = value;
            this.targetProgress = value;
            invalidate();
            return;
        }
        this.targetProgress = value;
        // Starts from the current progress, so a cancelled animation continues smoothly from where
        // it stopped.
        this.animator = ValueAnimator.ofFloat(this.progress, value);
        this.animator.addUpdateListener((ValueAnimator animation) -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        // Duration scales with distance: from 20 to 70 with duration 1000 gives 50 * 1000 / 100 =
        // 500 ms.
        long d = (long) ((Math.abs(this.progress - value) * ((long) duration)) / 100.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(d);
        animator.start();
    }

    /**
     * 动画刷新到拖动条的位置
     */
    public void refreshProgress() {
        // Public entry for animating progress to the handle after a drag.
        animateToDrag();
    }

    /**
     * Used when the handle is behind the fill: the light colour covers up to the progress, then
     * the active colour covers only up to the handle.
     */
    private void drawDragFront(Canvas canvas) {
        //先画进度条覆盖, 再画拖动条
        fillPaint.setColor(colorInactive);
        canvas.drawRect(new Rect(0, 0, (int) (filledWidth + edgeInset), getHeight()), fillPaint);
        //画拖动条
        fillPaint.setColor(colorActive);
        canvas.drawRect(new Rect(0, 0, (int) (dragWidth + edgeInset), getHeight()), fillPaint);
    }

    private int toProgressValue(float drag) {
        int p;
        if (getWidth() - edgeInset != 0) {
            // Truncates toward zero: with width 266 and edgeInset 27 the track is 239 px, so a
            // drag of 120 px gives 50.2, then 50.
            p = (int) (drag / (getWidth() - edgeInset) * 100);
        } else {
            p = 0;
        }
        if (p < limitMinProcess) {
            p = limitMinProcess;
        } else if (p > limitMaxProcess) {
            p = limitMaxProcess;
        }
        return p;
    }

    /**
     * Sets all three fill colours and redraws; the handle colour is not changed.
     */
    public void setColors(int inactive, int active, int bg) {
        this.colorInactive = inactive;
        this.colorActive = active;
        this.colorBackground = bg;
        invalidate();
    }


    /**
     * 画出来时你使用的进度去画颜色
     */
    private void drawTargetFront(Canvas canvas) {
        //先画拖动条覆盖, 再画进度条
        fillPaint.setColor(colorInactive);
        canvas.drawRect(new Rect(0, 0, (int) (dragWidth + edgeInset), getHeight()), fillPaint);

        fillPaint.setColor(colorActive);
        canvas.drawRect(new Rect(0, 0, (int) (filledWidth + edgeInset), getHeight()), fillPaint);
    }


    public interface OnSlideListener {
        /**
         * process is a whole percentage; fromTouchUp is true only when a finger lifts or the
         * gesture is cancelled.
         */
        void onProgressChanged(int process, boolean fromTouchUp);
    }

}
