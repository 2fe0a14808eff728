/*
 * Draws a vertical curtain slider: a rounded panel filled from the top down to a draggable handle,
 * with progress mapped piecewise onto the handle position. Touch events move curtainY directly and
 * report progress to an OnSlideListener. animateToProgress animates curtainProgress instead, and
 * while progressSet is true onDraw derives curtainY, settledY and dragOffset from it on every
 * frame. settledY is the rest position: comparing curtainY with it picks the opening or closing
 * draw mode, and settle() animates it towards curtainY after a drag. A touch-down clears
 * progressSet, so a drag takes over from any progress-driven position.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view;

import android.animation.ObjectAnimator;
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

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

public class UpDownCurtainView extends View {
    public static final int DRAW_TYPE_NORMAL = 1;
    public static final int DRAW_TYPE_OPENING = 2;
    public static final int DRAW_TYPE_CLOSING = 3;
    public static final int MIN_PROGRESS_VALUE = 0;
    public static final int MAX_PROGRESS_VALUE = 100;
    public static final float TOUCH_SLOP = 20;
    public static final int DEFAULT_DURATION = 7000;
    /**
     * Time in milliseconds for the settle animation to cross the full travel of height minus
     * thumbSize; animateToProgress replaces it when skipGap is true.
     */
    public int animationDuration = DEFAULT_DURATION;
    public int maxHeight;
    public float dragStartOffset;
    /**
     * Top of the handle band in pixels from the view's top; the filled area and the handle are
     * drawn from it, and a drag keeps it in [0, height - thumbSize].
     */
    public float curtainY;
    /**
     * Progress in the min/max range, animated by animateToProgress and by the settle animation;
     * onDraw reads it only while progressSet is true.
     */
    public float curtainProgress;
    public Paint handlePaint, curtainPaint;
    public float thumbSize;
    public int handleWidth;
    public int barThickness;
    public int barCornerRadius;
    public int highlightColor;
    public int primaryColor;
    public int whiteColor;
    public int backgroundColor;
    public int cornerRadius;
    public boolean isDragging = false;
    public ValueAnimator dragAnimator;
    /**
     * Position the curtain last came to rest at; the highlight band spans the gap between it and
     * curtainY.
     */
    public float settledY;
    /**
     * Handle position at touch-down, to which the finger's travel is added during a drag.
     */
    public float dragOffset = 0;
    public int minProgress = MIN_PROGRESS_VALUE;
    public int maxProgress = MAX_PROGRESS_VALUE;
    public float touchDownY;
    public ValueAnimator moveAnimator;
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Set by animateToProgress and cleared on touch-down; it decides whether onDraw recomputes
     * positions from curtainProgress.
     */
    public boolean progressSet;

    public OnSlideListener mOnSlideListener;

    /**
     * One of the DRAW_TYPE constants. Touch handling and animateToProgress switch between OPENING
     * and CLOSING by direction but never leave NORMAL once it is set; only setDrawType does.
     */
    public int mDrawType = DRAW_TYPE_CLOSING;
    public boolean enableControl = true;

    public UpDownCurtainView(Context context) {
        this(context, null);
    }

    public UpDownCurtainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        initResources(context);
    }

    private void initResources(Context context) {
        maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.px346);
        thumbSize = context.getResources().getDimension(R.dimen.px14);
        handleWidth = context.getResources().getDimensionPixelOffset(R.dimen.px40);
        barThickness = context.getResources().getDimensionPixelOffset(R.dimen.px5);
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.px30);
        barCornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.px5) / 2;

        highlightColor = context.getResources().getColor(R.color.color_9ac8ff);
        primaryColor = context.getResources().getColor(R.color.color_primary);
        whiteColor = context.getResources().getColor(R.color.white);
        backgroundColor = context.getResources().getColor(R.color.color_f2f7fa);

        curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curtainPaint.setAntiAlias(true);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(whiteColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY and AT_MOST are clamped and UNSPECIFIED takes maxHeight, so the view is never
        // taller than maxHeight whatever the parent asks for.
        if (heightMode == MeasureSpec.EXACTLY) {
            if (heightSize > maxHeight) {
                heightSize = maxHeight;
            }
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = maxHeight;
            heightMode = MeasureSpec.EXACTLY;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            if (heightSize > maxHeight) {
                heightSize = maxHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }


    /**
     * The coloured rectangles are drawn with SRC_IN inside a saved layer, so they show only where
     * the rounded background was painted and take its corners; the handle is drawn after the layer
     * is restored, on top of everything.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 先绘制圆角背景
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        curtainPaint.setColor(backgroundColor);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, curtainPaint);

        // 使用SRC_IN取交集
        curtainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Example with height 300, thumbSize 14 and range 0..100: progress 25 takes the lower
        // branch, 25 * (150 - 14) / 50 = 68; progress 50 takes the upper branch, 50 * 300 / 100 -
        // 14 = 136, the same value the lower formula reaches at its end; progress 100 gives 286,
        // the drag limit.
        if (progressSet) {
            if (curtainProgress - minProgress < (maxProgress - minProgress) / 2) {
                curtainY = (curtainProgress - minProgress) * (getHeight() / 2 - thumbSize) / ((maxProgress - minProgress) / 2);
                settledY = curtainY;
                dragOffset = curtainY;
            } else {
                curtainY = (curtainProgress - minProgress) * getHeight() / (maxProgress - minProgress) - thumbSize;
                settledY = curtainY;
                dragOffset = curtainY;
            }
            // While progressSet holds, this reports the current progress on every frame, with
            // isConfirmPos false.
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlide((int) curtainProgress, false);
            }
        }
        if (DRAW_TYPE_OPENING == mDrawType) {
            drawAlternateSegments(canvas);
        } else if (DRAW_TYPE_CLOSING == mDrawType) {
            drawBothSegments(canvas);
        } else {
            drawSingleSegment(canvas);
        }
        // The xfermode is cleared before the layer is restored so that the next frame's background
        // is not drawn in SRC_IN mode onto an empty layer.
        curtainPaint.setXfermode(null);
        canvas.restoreToCount(count);

        // 拉条
        RectF handleRect = new RectF((getWidth() - handleWidth) / 2,
                curtainY + (thumbSize - barThickness) / 2f,
                (getWidth() + handleWidth) / 2,
                curtainY + (thumbSize + barThickness) / 2f);
        // The handle is a barThickness-tall bar handleWidth wide, centred horizontally and centred
        // vertically within the thumbSize band that starts at curtainY.
        canvas.drawRoundRect(handleRect, barCornerRadius, barCornerRadius, handlePaint);
    }

    /**
     * Closing mode: the highlight reaches curtainY, then the primary colour is drawn over it down
     * to settledY, so when the handle is below the rest position the band between them stays
     * highlighted.
     */
    private void drawBothSegments(Canvas canvas) {
        int bottom;
        curtainPaint.setColor(highlightColor);
        bottom = (int) (curtainY + thumbSize);
        Rect highlightRect = new Rect(0, 0, getWidth(), bottom);
        canvas.drawRect(highlightRect, curtainPaint);

        curtainPaint.setColor(primaryColor);
        bottom = (int) (settledY + thumbSize);
        Rect primaryRect = new Rect(0, 0, getWidth(), bottom);
        canvas.drawRect(primaryRect, curtainPaint);
    }

    private void drawSingleSegment(Canvas canvas) {
        curtainPaint.setColor(primaryColor);
        int bottom = (int) (curtainY + thumbSize);
        Rect primaryRect = new Rect(0, 0, getWidth(), bottom);
        canvas.drawRect(primaryRect, curtainPaint);
    }

    /**
     * Opening mode reverses the order, so when the handle is above the rest position the band
     * between curtainY and settledY shows the highlight colour.
     */
    private void drawAlternateSegments(Canvas canvas) {
        curtainPaint.setColor(highlightColor);
        Rect highlightRect = new Rect(0, 0, getWidth(), (int) (settledY + thumbSize));
        canvas.drawRect(highlightRect, curtainPaint);

        curtainPaint.setColor(primaryColor);
        Rect primaryRect = new Rect(0, 0, getWidth(), (int) (curtainY + thumbSize));
        canvas.drawRect(primaryRect, curtainPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With control disabled, events go to the default View handling and the handle does not
        // move.
        if (!enableControl) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                progressSet = false;
                touchDownY = event.getY();
                // The handle's top is placed thumbSize above the touch point, but not below 0.
                // Because ACTION_DOWN falls through, the move code below sets curtainY to this
                // value, so the handle jumps to the finger.
                dragOffset = touchDownY - thumbSize < 0 ? 0 : touchDownY - thumbSize;
                // 按下时也执行移动处理
            case MotionEvent.ACTION_MOVE:
                // Clamped to [0, height - thumbSize] in pixels.
                curtainY = event.getY() - touchDownY + dragOffset;
                if (curtainY < 0) {
                    curtainY = 0;
                } else if (curtainY > getHeight() - thumbSize) {
                    curtainY = getHeight() - thumbSize;
                }
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(positionToProgress(curtainY), false);
                }
                // Equal positions leave the draw type unchanged.
                if (curtainY > settledY) {
                    mDrawType = mDrawType == DRAW_TYPE_NORMAL ? DRAW_TYPE_NORMAL : DRAW_TYPE_CLOSING;
                } else if (curtainY < settledY) {
                    mDrawType = mDrawType == DRAW_TYPE_NORMAL ? DRAW_TYPE_NORMAL : DRAW_TYPE_OPENING;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within TOUCH_SLOP (20 px) of the touch-down point counts as a tap. The
                // handle jumps to thumbSize above the release point, and the draw type is chosen
                // against settledY, with an equal position counted as opening.
                if (Math.abs(event.getY() - touchDownY) <= TOUCH_SLOP) {
                    curtainY = event.getY() - thumbSize < 0 ? 0 : event.getY() - thumbSize;
                    if (curtainY > settledY) {
                        mDrawType = mDrawType == DRAW_TYPE_NORMAL ? DRAW_TYPE_NORMAL : DRAW_TYPE_CLOSING;
                    } else {
                        mDrawType = mDrawType == DRAW_TYPE_NORMAL ? DRAW_TYPE_NORMAL : DRAW_TYPE_OPENING;
                    }
                }
                // curtainY is kept as dragOffset, but settledY stays where it was until settle()
                // animates it.
                dragOffset = curtainY;
                invalidate();

                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(positionToProgress(curtainY), true);
                }
                isDragging = false;
                break;
        }

        return true;
    }

    /**
     * Animates settledY from its current value to curtainY and derives curtainProgress from it; it
     * is ignored during a drag. Duration scales with distance: with height 300, thumbSize 14 and
     * 7000 ms, a 143 px gap takes 143 * 7000 / 286 = 3500 ms. The animator is created with a 500
     * ms start delay, which is set to 0 when it is restarted while still running.
     */
    private void startSettleAnimation() {
        if (isDragging) {
            return;
        }
        float startValue = curtainY - settledY;
        if (dragAnimator == null) {
            dragAnimator = ValueAnimator.ofFloat(0, startValue);
            dragAnimator.setStartDelay(500);
        } else {
            dragAnimator.setFloatValues(0, startValue);
            if (dragAnimator.isRunning()) {
                dragAnimator.setStartDelay(0);
            }
        }

        // settledY is captured once so each frame adds the animated delta to the starting point
        // rather than to a value that has already moved.
        final float startY = settledY;
        // Earlier listeners are removed from the reused animator before the new one is added.
        dragAnimator.removeAllUpdateListeners();
        dragAnimator.addUpdateListener(animation -> {
            settledY = startY + (float) animation.getAnimatedValue();
            curtainProgress = positionToProgress(settledY);
            invalidate();
        });
        long duration = (long) (Math.abs(startValue) * animationDuration / (getHeight() - thumbSize));
        dragAnimator.setDuration(duration);
        dragAnimator.start();
    }


    /**
     * 移动到 {progress, duration} 位置
     *
     * @param progress 范围 [minProgress, maxProgress]
     * @param duration 时间（毫秒），100%-0用的时间duration，range[minProgress, maxProgress]用的时长小于duration.
     */
    public void moveToProgress(int progress, int duration) {
        animateToProgress(progress, duration, false);
    }

    // skipGap 为 true 时，duration 同时保存为拖动结束后的动画时长
    public void animateToProgress(int progress, int duration, boolean skipGap) {
        // Requests are dropped while a drag or the settle animation is running; a running move
        // animation is cancelled and replaced.
        synchronized (this) {
            if (isDragging) {
                return;
            }
            if (dragAnimator != null && dragAnimator.isRunning()) {
                return;
            }
            progressSet = true;
            if (skipGap) {
                animationDuration = duration;
            }
            if (progress < minProgress) {
                progress = minProgress;
            } else if (progress > maxProgress) {
                progress = maxProgress;
            }
            if (moveAnimator != null && moveAnimator.isRunning()) {
                moveAnimator.cancel();
            }
            int toProgress = progress;
            // This target position is used only to choose opening or closing against settledY;
            // with progressSet on, onDraw recomputes curtainY from the animated curtainProgress
            // each frame.
            if (progress - minProgress < (maxProgress - minProgress) / 2) {
                curtainY = (progress - minProgress) * (getHeight() / 2 - thumbSize) / ((maxProgress - minProgress) / 2);
            } else {
                curtainY = (float) (progress - minProgress) * getHeight() / (maxProgress - minProgress) - thumbSize;
            }
            if (curtainY > settledY) {
                mDrawType = mDrawType == DRAW_TYPE_NORMAL ? DRAW_TYPE_NORMAL : DRAW_TYPE_CLOSING;
            } else if (curtainY < settledY) {
                mDrawType = mDrawType == DRAW_TYPE_NORMAL ? DRAW_TYPE_NORMAL : DRAW_TYPE_OPENING;
            }
            // The animation starts from curtainProgress truncated to an int, so an interrupted
            // move left at 37.6 restarts from 37.
            moveAnimator = ObjectAnimator.ofFloat((int) curtainProgress, toProgress);
            moveAnimator.addUpdateListener(animation -> {
                curtainProgress = (float) animation.getAnimatedValue();
                invalidate();
            });

            // The time is scaled per 100 progress units whatever the range: moving from 20 to 70
            // with a duration of 7000 takes 50 * 7000 / 100 = 3500 ms.
            long animationTime = (long) (Math.abs(curtainProgress - toProgress) * duration / 100.0f);
            moveAnimator.setDuration(animationTime);
            moveAnimator.start();
        }
    }

    public float getCurtainProgress() {
        return curtainProgress;
    }

    /**
     * Progress at the handle's current position, which during a drag can differ from
     * curtainProgress.
     */
    public float getDragCurtainProgress() {
        return positionToProgress(curtainY);
    }

    /**
     * A range whose min is not below its max is ignored; existing progress and positions are not
     * rescaled.
     */
    public void setProgressRange(int min, int max) {
        if (min >= max) {
            return;
        }
        minProgress = min;
        maxProgress = max;
        requestLayout();
    }


    public void setCurtainProgress(int p) {
        moveToProgress(p, DEFAULT_DURATION);
    }

    public void setDrawType(int drawType) {
        mDrawType = drawType;
        invalidate();
    }

    public void setEnableControl(boolean enableControl) {
        this.enableControl = enableControl;
    }

    /**
     * Inverse of the piecewise mapping in onDraw. With height 300, thumbSize 14 and range 0..100:
     * y 68 gives distance 82, below 150, so 68 * 50 / 136 = 25; y 136 gives distance 150, which
     * takes the upper branch, 0 + 50 = 50. Results outside the range are clamped to its nearest
     * end.
     */
    private int positionToProgress(float y) {
        int progress = 0;
        float distance = y + thumbSize;
        if (distance < getHeight() / 2) {
            progress = minProgress + (int) (y * ((maxProgress - minProgress) / 2) / (getHeight() / 2 - thumbSize));
        } else {
            // Upper half is rounded and offset by the middle of the range, so the thumb at height -
            // thumbSize gives about 100 in the default range.
            progress = Math.round((distance - getHeight() / 2.0f) * ((maxProgress - minProgress) / 2.f) / (getHeight() / 2.0f))
                    + minProgress + Math.round((maxProgress - minProgress) / 2.0f);
        }
        if ((progress >= minProgress) && (progress <= maxProgress)) {
            return progress;
        } else {
            return progress >= minProgress ? maxProgress : minProgress;
        }
    }

    public void setHighlightColors(int highlightColor, int primaryColor) {
        this.highlightColor = highlightColor;
        this.primaryColor = primaryColor;
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.mOnSlideListener = onSlideListener;
    }

    public interface OnSlideListener {
        /**
         * 滑动监听函数，拖动过程中和手指抬起时回调
         *
         * @param progress     进度，范围[minProgress, maxProgress]
         * @param isConfirmPos true - 手指抬起时回调
         */
        void onSlide(int progress, boolean isConfirmPos);
    }

    /**
     * Brings settledY to the handle after a drag; it does nothing while isDragging is still true.
     */
    public void settle() {
        startSettleAnimation();
    }


}
