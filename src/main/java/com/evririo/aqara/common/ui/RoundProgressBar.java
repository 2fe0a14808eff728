/*
 * Draws a circular progress indicator: a background ring, a progress arc with round end dots or a
 * filled sector, and centre text showing either a percentage with a unit or a formatted duration.
 * initAttributes reads colours, sizes, font and initial progress; onMeasure turns the view size
 * and padding into radius, innerRadius and a canvas offset; onDraw translates by that offset and
 * paints around the centre (radius, radius). The progress setters are synchronized and call
 * postInvalidate, so they can be called off the UI thread, while most other setters only store the
 * value for the next redraw.
 */
package com.evririo.aqara.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

import app.rallator.codec.ColorUtils;
import app.device.util2.DateUtils3;

public class RoundProgressBar extends View {

    public enum DisplayMode {
        // 显示百分比
        PERCENT,
        // 显示时间
        TIME;
    }

    public Paint paint;
    public Paint textPaint;
    // 圆环的颜色
    public int circleColor;
    // 圆环进度的颜色
    public int progressColor;
    // 中间进度百分比的字符串的颜色
    public int textColor;
    // 中间进度百分比的字符串的字体
    public Typeface typeface;
    // 中间进度百分比的字符串的字符串单位的字体大小
    public float percentTextSize;
    // 当前进度
    public int progress = -1;
    // 最大进度
    public int max;
    // 中间进度百分比的字符串的字体大小
    public float textSize;
    // 圆环的宽度
    public float roundWidth;
    // 是否显示中间的进度
    public boolean textIsDisplayable;
    // 填充样式
    public int fillStyle;
    // 逆时针转向
    public boolean reverse;
    // 自定义显示文字
    public String customText = "";
    // 单位
    public String unit = "%";
    /**
     * Coordinates of the arc's start and end, filled by computePoint on each draw and reused so
     * that drawing allocates no arrays.
     */
    public double[] endPoint = new double[2];
    public double[] startPoint = new double[2];
    // 显示模式
    public DisplayMode displayMode = DisplayMode.PERCENT;
    public static final int MODE_PERCENT = 0;
    public static final int MODE_TIME = 1;
    /**
     * Radius of the ring's stroke centre line, set in onMeasure; the stroke extends roundWidth / 2
     * on either side of it.
     */
    public int innerRadius;
    public int offsetX;
    public int offsetY;
    /**
     * Half the usable size, set in onMeasure; after the canvas translation it is also both
     * coordinates of the ring centre.
     */
    public int radius;

    public RoundProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void computePoint(int degree, double[] point) {
        // Angles are in degrees with 0 at three o'clock and, since y grows downward, increase
        // clockwise; -90 gives (radius, radius - innerRadius), the top of the ring.
        double x = radius + innerRadius * Math.cos(degree * Math.PI / 180);
        double z = radius + innerRadius * Math.sin(degree * Math.PI / 180);
        point[0] = x;
        point[1] = z;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        // 获取自定义的属性
        progressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb03_roundProgressColor,
                context.getResources().getColor(R.color.color_7096E5));
        // The background ring colour has no attribute of its own and is derived from the progress
        // colour here.
        circleColor = ColorUtils.deriveColor(progressColor, 25);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb07_textColor,
                context.getResources().getColor(R.color.color_7096E5));
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb09_textSize, 18);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb04_roundWidth, 12);
        // 最大进度默认为100
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpb00_max, 100);
        // This overwrites the "%" field initializer; an absent attribute gives null, which is
        // replaced by the humidity suffix below.
        unit = mTypedArray.getString(R.styleable.RoundProgressBar_rpb11_unit);
        percentTextSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb12_percentTextSize, textSize);
        String fontName = mTypedArray.getString(R.styleable.RoundProgressBar_rpb10_font);
        if (fontName != null) {
            // Looks for font/<name>.ttf, then .otf; if both fail the stack trace is printed and
            // typeface stays null, leaving the paint's default face.
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName + ".ttf");
            } catch (Exception e) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName + ".otf");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            typeface = Typeface.DEFAULT_BOLD;
        }
        if (unit == null) {
            unit = context.getString(R.string.humidity_suffix);
        }
        // The default of -1 keeps the percentage hidden: with max 100, floor(-100.0 / 100) = -1
        // fails the 0 to 100 check in onDraw.
        progress = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpb05_progress, -1);
        reverse = mTypedArray.getBoolean(R.styleable.RoundProgressBar_rpb01_reverse, false);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_rpb08_textIsDisplayable, true);
        fillStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_rpb06_fillStyle, 0); // 0线性 1扇形
        paint = new Paint();
        textPaint = new Paint();
        textPaint.setFakeBoldText(true);
        mTypedArray.recycle();
    }

    /**
     * 获取圆环的颜色
     */
    public int getCricleColor() {
        return circleColor;
    }

    /**
     * 设置圆环的颜色
     */
    public void setCricleColor(int cricleColor) {
        // Like the other plain setters here, this requests no redraw; the change shows on the next
        // invalidate.
        this.circleColor = cricleColor;
    }

    /**
     * 获取进度条的进度颜色
     */
    public int getCricleProgressColor() {
        return progressColor;
    }

    /**
     * 设置进度条的进度颜色
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
        // Changing the progress colour re-derives the ring colour, replacing any value given to
        // setCricleColor.
        this.circleColor = ColorUtils.deriveColor(progressColor, 25);
    }

    /**
     * 获取进度字符串的颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置进度字符串的颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 获取进度字符串的大小
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * 设置进度字符串的大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 获取进度条的宽度
     */
    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * 设置进度条的宽度
     */
    public void setRoundWidth(float roundWidth) {
        // innerRadius is computed from roundWidth in onMeasure, so a new width only resizes the
        // ring after the next measure pass.
        this.roundWidth = roundWidth;
    }

    /**
     * 获取最大进度
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置最大进度
     */
    public synchronized void setMax(int max) {
        // Zero is accepted; onDraw then draws no sweep.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 130 with max 100 stores 100; postInvalidate lets this
        // be called from any thread.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        // Unlike the synchronized setters this uses invalidate, so it must be called on the UI
        // thread.
        invalidate();
    }

    /**
     * 设置是否显示百分比
     */
    public synchronized void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    /**
     * 设置显示模式
     */
    public void setDisplayMode(DisplayMode mode, int max) {
        // Bypasses the non-negative check in setMax; a max of 0 gives onDraw an empty sweep.
        this.displayMode = mode;
        this.max = max;
    }

    /**
     * 改变进度和显示的自定义文字
     */
    public synchronized void setProgressAndText(int progress, String text) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Clamped to max like setProgress; customText replaces the number only in PERCENT mode,
        // and null or empty text restores the number.
        this.progress = progress > max ? max : progress;
        this.customText = text;
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽度
        int mWidth = getMeasuredWidth();
        // 获取高度
        int mHeight = getMeasuredHeight();
        // Example: 200 x 160 with padding 10 on every side gives min(100 - 10, 80 - 10) = 70;
        // roundWidth 12 then gives innerRadius 58, so the stroke spans 52 to 64, inside the 70
        // radius.
        radius = Math.min(mWidth / 2 - (getPaddingRight() + getPaddingLeft()) / 2, (mHeight / 2) - (getPaddingBottom() + getPaddingTop()) / 2);
        innerRadius = (int) (radius - roundWidth) - (getPaddingRight() - getPaddingLeft()) / 2;
        int baseline = mWidth / 2;
        baseline -= (getPaddingRight() - getPaddingLeft()) / 2;
        // With the same numbers offsetX is 100 - 0 - 70 = 30, which puts the ring centre at x 100
        // after translation.
        offsetX = baseline - radius;
        offsetY = (mHeight / 2) - (getPaddingBottom() + getPaddingTop()) / 2 - radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿

        canvas.translate(offsetX, offsetY);
        /** 画出bg圆环 */
        if (roundWidth > 0) {
            paint.setColor(circleColor);
            canvas.drawCircle(radius, radius, innerRadius, paint);
        }

        /** 画出进度数字 */
        if (textIsDisplayable) {
            // The shared paint is switched to text settings here; the progress ring below resets
            // stroke width, colour and style before use.
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(typeface); // 字体
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            switch (displayMode) {
                case PERCENT:
                    // textPaint copies every setting of paint, then takes percentTextSize, so the
                    // unit matches the value's colour and face at its own size.
                    textPaint.set(paint);
                    textPaint.setTextSize(percentTextSize);
                    // The displayed number is progress as a whole percentage of max, rounded down.
                    int percent = (int) Math.floor(progress * 100.0 / max);
                    String value = percent + "";
                    // 如果不小心设置了自定义文字 那么必须两个文字样式一样 直接替换，否则请自己计算后用canvas.drawText()直接画
                    if (customText != null && !customText.isEmpty()) {
                        value = customText;
                    }
                    float valueWidth = paint.measureText(value);
                    float unitWidth = textPaint.measureText(unit);
                    if (percent >= 0 && percent <= 100 && fillStyle == 0) {
                        // Value and unit are centred as one block: with radius 70, value width 40
                        // and unit width 20, the value runs from 40 to 80 and the unit starts at
                        // 82. The baseline sits at radius + 0.35 × textSize, which is 76.3 for
                        // size 18.
                        canvas.drawText(value, radius - valueWidth / 2 - unitWidth / 2, radius + textSize / 2 - textSize * 3 / 20, paint); // 画出进度百分比
                        canvas.drawText(unit, radius + valueWidth / 2 - unitWidth / 2 + 2, radius + textSize / 2 - textSize * 3 / 20, textPaint);
                    }
                    break;
                case TIME:
                    // TIME mode formats progress multiplied by 1000 with DateUtils3.formatDuration
                    // and draws it centred at the fixed px36 size; unit and customText are not
                    // used here, though the baseline still comes from textSize.
                    paint.setTextSize(getResources().getDimension(R.dimen.px36));
                    value = DateUtils3.formatDuration(getContext(), progress * 1000);
                    valueWidth = paint.measureText("" + value);
                    canvas.drawText("" + value, radius - valueWidth / 2, radius + textSize / 2 - textSize * 4 / 20, paint); // 画出进度时间
                    break;
            }
        }


        /** 画出进度圆环 */
        if (roundWidth > 0) {
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            paint.setColor(progressColor); // 设置进度的颜色
            int start = -90; // 开始角度顺时针
            // A start of -90 is twelve o'clock. With reverse the arc is moved so that it ends at
            // twelve instead: progress 25 of 100 gives start 180 and sweep 90, covering 180 to
            // 270.
            if (reverse && max != 0) {
                start = (360 - progress * 360 / max) - 90;
            }
            // Integer maths, so sweep is truncated; 1 of 7 gives 51 degrees. Max 0 gives no sweep.
            int sweep = max == 0 ? 0 : progress * 360 / max;
            switch (fillStyle) {
                case 0: // 空心
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawArc(radius - innerRadius, radius - innerRadius, radius + innerRadius, radius + innerRadius, start, sweep, false, paint); // 根据进度画圆弧
                    // Filled dots of diameter roundWidth at both arc ends give rounded caps; at
                    // progress 0 both land on the start point.
                    computePoint(start, startPoint);
                    computePoint(start + sweep, endPoint);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle((float) startPoint[0], (float) startPoint[1], roundWidth / 2, paint);
                    canvas.drawCircle((float) endPoint[0], (float) endPoint[1], roundWidth / 2, paint);
                    break;
                case 1: // 实心
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // Sector mode joins the arc to the centre and skips the draw entirely at
                    // progress 0.
                    if (progress != 0)
                        canvas.drawArc(radius - innerRadius, radius - innerRadius, radius + innerRadius, radius + innerRadius, start, sweep, true, paint); // 根据进度画圆弧
                    break;
            }
        }

    }
}
