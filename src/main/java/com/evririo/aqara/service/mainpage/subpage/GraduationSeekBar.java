/*
 * Draws a vertical graduated slider as a rounded gray pill with a colored fill whose top edge
 * follows the level, and lets the user drag that level by finger Y. Touch events feed setChanging,
 * which clamps the Y between minPosition and maxPosition computed in onMeasure, turns it into rate
 * (0 at the bottom, 1 at the top) and percent, redraws and reports the rate to the listener. On
 * release, snapToStep animates the position through the same setChanging to the nearest of the
 * evenly spaced marks, then reports either a close or an end of seek. setRate and reset change the
 * level from code without notifying the listener.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evririo.aqara.R;

public class GraduationSeekBar extends AppCompatImageView {
    public static final int MAX_ALPHA = 186;
    public static final int LIGHT_ALPHA = 242;
    public static final float FULL_PERCENT = 100f;
    /**
     * True while the level is at zero; onDraw then draws the outline and drawProgress skips the
     * colored fill. setChanging only clears it, while setRate with a rate of zero or less and
     * reset set it again.
     */
    public boolean atStart = true;
    public boolean firstDraw = true; /* 第一次绘制 */
    public boolean controlEnabled = true;
    /**
     * When false, releasing the finger reports the end at once with no snap animation.
     */
    public boolean snapEnabled = true;
    public float percent = 50; /* 百分比 0 - 100*/
    public float position; /* 自定义点 Y坐标 */
    public float rate; /* 百分比 0 - 1 */
    public int measuredWidth;
    public int measuredHeight;
    public int indicatorColor = Color.TRANSPARENT;
    public SeekBarListener listener;
    public Paint paint;
    public Paint trackPaint;
    public Paint indicatorPaint;
    public int barHeight; /* 滑动条 进度 高度 px */
    public int strokeWidth; /* 滑动条轮廓宽度 px */
    public float edgeInset; /* 滑动条 轮廓边缘偏移量 px */
    public int indicatorSize; /* 滑动条 滑块大小 */
    public float offset; /* 滑块偏移量 px */
    /**
     * Distance between neighbouring marks, set in onMeasure as the draggable range split into
     * DRAG_DIVISOR equal parts, for example 290 px of range gives 10 px.
     */
    public float unitStep; /* 间隔 */
    public float minPosition; /* 滑块 Y坐标 最小值 */
    public float maxPosition; /* 滑块 Y坐标 最大值 */
    public Bitmap indicatorBitmap;
    public static final int BLACK_COLOR = 0xFF000000;
    /**
     * Number of intervals between marks; 29 intervals give 30 mark positions counting both ends.
     */
    public static float DRAG_DIVISOR = 30 - 1;
    /**
     * Holds the current snap animation so a new touch, a new snap or detaching can cancel it.
     */
    public ObjectAnimator animator;
    public float trackTop;

    public GraduationSeekBar(Context context) {
        super(context);
        init(context);
    }

    public GraduationSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraduationSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Starts the bar empty, overriding the field's initial percent of 50, so the outline shows
        // until a level is set.
        percent = 0;
        edgeInset = context.getResources().getDimension(R.dimen.px1) / 2f; /*  边缘偏移量 px */
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.px3) / 2; /* 滑动条轮廓宽度 px */
        offset = context.getResources().getDimensionPixelOffset(R.dimen.px11); /* 滑动块 海拔 */
        barHeight = context.getResources().getDimensionPixelSize(R.dimen.px8); /* 滑动条高度 px */
        indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.px45); /* 滑动条 滑块 合法大小 px */
        atStart = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xffbababa);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = barHeight;
        options.outWidth = indicatorSize * 2;
        // The decoded bitmap's width and height size the gray background and the colored fill in
        // the draw methods.
        indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.half_indicatorxxhdpi, options); /* 滑块图标 */
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background first, then the fill over it, then the outline only while at zero, since
        // later draws cover earlier ones.
        drawBackground(canvas);
        drawProgress(canvas);
        if (atStart) {
            drawTrack(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        // trackTop places the bar so the bar, its stroke and the edge inset fit against the bottom
        // of the view.
        trackTop = measuredHeight - barHeight - edgeInset - strokeWidth;
        // maxPosition is the bar's vertical centre near the bottom (rate 0) and minPosition the
        // smallest Y the finger may reach near the top (rate 1); barHeight / 2 is integer
        // division, so an odd height drops half a pixel.
        maxPosition = trackTop + strokeWidth + edgeInset + (barHeight / 2);
        minPosition = edgeInset + offset + strokeWidth + (barHeight / 2);
        unitStep = (maxPosition - minPosition) / DRAG_DIVISOR; /* 间隔 */
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With control disabled the default handling runs and none of the drag logic does.
        if (!controlEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels any running snap so it stops moving the position, then falls through to
                // ACTION_MOVE so the press point also sets the level.
                cancelAnimator();
            case MotionEvent.ACTION_MOVE:
                this.position = event.getY();
                setChanging(position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL both snap and report the end of the drag.
                snapToStep();
                break;
        }
        // Returning true keeps the gesture's later MOVE and UP events coming to this view.
        return true;
    }

    public void setControlEnable(boolean controlEnabled) {
        this.controlEnabled = controlEnabled;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /* rate 0 - 1 */
    public void setRate(float rate) {
        // Unlike setChanging, this neither clamps nor notifies the listener; a rate of 0 or less
        // marks the bar as at start. Example: 0.4 gives percent 40.
        atStart = false;
        if (rate <= 0.f) {
            atStart = true;
        }
        this.rate = rate;
        this.percent = this.rate * FULL_PERCENT;
        invalidate();
    }

    public boolean isAtStart() {
        return atStart;
    }

    public void reset() {
        // Returns to zero without calling the listener, bringing the outline back on the next
        // draw.
        atStart = true;
        this.rate = 0f;
        this.percent = this.rate * FULL_PERCENT;
        invalidate();
    }

    /* 取消动画 */
    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) animator.cancel();
    }

    /* 自定义属性 设置进度改变 */
    public void setChanging(float position) {
        this.position = position < minPosition ? minPosition : (position > maxPosition ? maxPosition : position);
        // Inverts so the top is full: with minPosition 20 and maxPosition 320, Y 170 gives rate 1
        // - 150 / 300 = 0.5 and percent 50, while Y 400 clamps to 320 and gives 0.
        this.rate = 1 - ((this.position - minPosition) / (maxPosition - minPosition));
        if (rate > 0)
            atStart = false;
        this.percent = this.rate * FULL_PERCENT;
        /* 重绘 */
        invalidate();
        if (listener != null) {
            // Called for every touch move and every snap animation frame, so the listener sees
            // intermediate rates.
            listener.onRateChanged(rate);
        }
    }

    /* 退出时 取消动画 */
    @Override
    public void onDetachedFromWindow() {
        // Cancelling first keeps the animator from calling setChanging on a view that has left the
        // window.
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    /* 调节结束 */
    private void dispatchFinish() {
        // A final rate of zero or less reports onClose instead of onSeekEnd; nothing is reported
        // without a listener.
        if (listener != null && rate <= 0) {
            listener.onClose();
        } else if (listener != null) {
            listener.onSeekEnd();
        }
    }

    /* 回笼动画 */
    private void snapBackward(float dy) {
        cancelAnimator();
        // ObjectAnimator drives the property name Changing through setChanging, so each frame
        // clamps, redraws and notifies; this moves back by dy to the mark nearer minPosition.
        animator = ObjectAnimator.ofFloat(this, "Changing", position, position - dy);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animation is cancelled, so a snap cut short by
                // a new touch still reports its finish.
                notifySnapDone(GraduationSeekBar.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /* 外延动画 */
    private void snapForward(float dy) {
        cancelAnimator();
        // Moves on to the next mark away from minPosition, covering unitStep minus the remainder
        // dy.
        animator = ObjectAnimator.ofFloat(this, "Changing", position, position + unitStep - dy);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifySnapDone(GraduationSeekBar.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /* 通知 调节结束 */
    public static void notifySnapDone(GraduationSeekBar dialSeekBar) {
        // Static entry used by the anonymous animator listeners to reach the private
        // dispatchFinish.
        dialSeekBar.dispatchFinish();
    }

    /* 间隔 移动 或者 回弹*/
    private void snapToStep() {
        if (snapEnabled) {
            float dy = position - minPosition;
            // Example with unitStep 10: Y 47 px past minPosition leaves 7, at least half a step,
            // so snapForward moves 3 px to 50; a remainder of 3 snaps back to 40; exactly on a
            // mark reports at once.
            float offset = dy % unitStep;/* 到下一间隔的 距离 */
            /* 移动 */
            if (offset >= unitStep / 2) {
                snapForward(offset);
            } else if (offset < unitStep / 2 && offset > 0) {  /* 回弹 */
                snapBackward(offset);
            } else {
                /* 当前处于 刻度上 */
                dispatchFinish();
            }
        } else {
            dispatchFinish();
        }
    }

    /* 轨道 轮廓*/
    private void drawTrack(Canvas canvas) {
        // A corner radius of half the bar height plus stroke and inset makes the stroked box end
        // in semicircles around the bar.
        canvas.drawRoundRect(strokeWidth + indicatorBitmap.getHeight() / 2 - edgeInset * 2, trackTop - edgeInset - strokeWidth,
                (indicatorSize + edgeInset + strokeWidth) * 2 + indicatorBitmap.getHeight() / 2 - 2 * edgeInset, trackTop + barHeight + edgeInset,
                strokeWidth + edgeInset + barHeight / 2, edgeInset + strokeWidth + barHeight / 2, trackPaint);
    }

    /* 灰色 背景*/
    private void drawBackground(Canvas canvas) {
        // Gray pill sized from the indicator bitmap, with a corner radius of half its height so
        // both ends are round.
        indicatorPaint.setColor(0xffbbbbbb);
        canvas.drawRoundRect(new RectF(edgeInset + strokeWidth + indicatorBitmap.getHeight() / 2, trackTop + offset - offset,
                edgeInset + strokeWidth + indicatorBitmap.getWidth() + indicatorBitmap.getHeight() / 2, trackTop + offset - offset + indicatorBitmap.getHeight()),
                indicatorBitmap.getHeight() / 2, indicatorBitmap.getHeight() / 2, indicatorPaint);
    }

    /* 绘制进度*/
    private void drawProgress(Canvas canvas) {
        // wall_rate is the unfilled share: percent 100 gives 0 and y 0, so the fill starts at
        // offset; percent 0 gives 1 and y equal to trackTop - offset.
        float wall_rate = (FULL_PERCENT - percent) / FULL_PERCENT;
        float y = (trackTop - offset) * wall_rate;/* Y坐标 */
        if (firstDraw) {
            firstDraw = false;
            /* 第一次绘制 .. Y 如果小于最小值 */
            y = y < minPosition ? minPosition : (y > maxPosition ? maxPosition : y);
            // Only the first draw seeds position from the drawn level, adding the view's own Y.
            this.position = offset + y + getY();
        }
        if (indicatorColor != Color.TRANSPARENT && !atStart) {
            // alpha runs from 0.75 at percent 0 up to 1 at percent 100, so lower levels draw
            // darker.
            float alpha = (1 - wall_rate) / 4f + 0.75f;
            // The scaled colors are added as packed ints and black contributes only alpha: for an
            // opaque color at percent 50 (alpha 0.875) the RGB channels drop to 87.5% while alpha
            // becomes 223 + 31 = 254.
            indicatorPaint.setColor(scaleColor(BLACK_COLOR, 1 - alpha) + scaleColor(indicatorColor, alpha));
            canvas.drawRoundRect(new RectF(strokeWidth * 2 + edgeInset, offset + y,
                    edgeInset + strokeWidth * 2 + indicatorBitmap.getWidth(),
                    offset + y + indicatorBitmap.getHeight()), indicatorBitmap.getHeight() / 2,
                    indicatorBitmap.getHeight() / 2, indicatorPaint);
        }
    }

    /* 缩放 Alpha 来跟换色值*/
    private int scaleColor(int color, float percent) {
        // Multiplies every channel, alpha included, by the factor and truncates; a factor of 0
        // yields fully transparent black.
        int alpha = (int) (Color.alpha(color) * percent);
        int red = (int) (Color.red(color) * percent);
        int green = (int) (Color.green(color) * percent);
        int blue = (int) (Color.blue(color) * percent);
        return Color.argb(alpha, red, green, blue);
    }

    /* 接口*/
    public interface SeekBarListener {
        /**
         * onRateChanged fires on every position change; after a release, dispatchFinish picks one
         * of onSeekEnd or onClose.
         */
        void onSeekEnd();

        void onRateChanged(float rate);  //[0,1], rate 为 0 时 关闭

        void onClose();
    }


}
