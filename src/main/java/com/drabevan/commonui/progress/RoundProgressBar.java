/*
 * Draws a circular progress indicator: a background ring, the progress value with a unit string in
 * the middle, and a progress arc drawn either as a stroked arc with round dots at both ends or as
 * a filled pie slice. initAttrs reads every attribute once at construction. onMeasure derives
 * center, radius and a canvas translation from the measured size and padding, and onDraw uses
 * those values each frame, so drawing relies on a measure pass having run. setProgress clamps to
 * max and posts an invalidate, so it can be called from any thread. Of the other setters, only
 * setReverse redraws; the rest just store the value.
 */
package com.drabevan.commonui.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drabevan.commonui.R;

public class RoundProgressBar extends View {

    /**
     * Stroked arc with round end dots; the centre text is drawn only in this style.
     */
    public final static int STYLE_STROKE = 0;

    /**
     * Filled pie wedge from the centre; no centre text is drawn in this style.
     */
    public final static int STYLE_FILL = 1;

    /**
     * Overwritten by the XML attribute in initAttrs, which restores "%" when the attribute is
     * absent.
     */
    public String unit = "%";

    public int cricleColor;

    public int cricleProgressColor;

    public int textColor;

    public float textSize;

    public float unitSize;

    public float roundWidth;

    public int max;

    public int progress;

    public boolean textIsDisplayable;

    public boolean reverse;

    public int style;

    public Typeface typeface;

    public Paint paint;

    public Paint textPaint;

    /**
     * Half the side of the largest square that fits inside the padding, used as both x and y of
     * the circle centre in translated canvas coordinates.
     */
    public int center;

    public int radius;

    public int translateX;

    public int translateY;

    /**
     * Reused on every frame as output buffers for calculatePoint, holding x at index 0 and y at
     * index 1.
     */
    public double[] endPoint=new double[2];

    public double[] startPoint=new double[2];

    public RoundProgressBar(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With the single-argument constructor attrs is null, so every value below falls back to
        // its default.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.publicRoundProgressBar);
        // 圆环的颜色
        cricleColor = mTypedArray.getColor(R.styleable.publicRoundProgressBar_public_roundColor, context.getResources().getColor(R.color.public_color_b3e6f7));
        // 圆环进度的颜色
        cricleProgressColor = mTypedArray.getColor(R.styleable.publicRoundProgressBar_public_roundProgressColor, context.getResources().getColor(R.color.public_colorPrimary));
        // 中间进度百分比的字符串的颜色
        textColor = mTypedArray.getColor(R.styleable.publicRoundProgressBar_public_textColor, context.getResources().getColor(R.color.public_colorPrimary));
        // 中间进度百分比的字符串的大小
        textSize = mTypedArray.getDimension(R.styleable.publicRoundProgressBar_public_textSize, 18);
        // 圆环的宽度
        roundWidth = mTypedArray.getDimension(R.styleable.publicRoundProgressBar_public_roundWidth, 12);
        // 最大进度
        max = mTypedArray.getInteger(R.styleable.publicRoundProgressBar_public_max, 100);
        // 单位字符串
        unit = mTypedArray.getString(R.styleable.publicRoundProgressBar_public_unit);

        // Falls back to textSize, so it must be read after textSize; getDimension defaults are raw
        // pixels, so the 18 and 12 above are pixels, not sp or dp.
        unitSize = mTypedArray.getDimension(R.styleable.publicRoundProgressBar_public_unitSize, textSize);

        // 字体类型
        String typefaceStr = mTypedArray.getString(R.styleable.publicRoundProgressBar_public_textTypeface);
        // Looks up assets/font/<name>.ttf, then .otf; if both fail, typeface stays null and the
        // paint keeps its default face rather than DEFAULT_BOLD.
        if (typefaceStr != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/" + typefaceStr + ".ttf");
            } catch (Exception e) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "font/" + typefaceStr + ".otf");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            typeface = Typeface.DEFAULT_BOLD;
        }

        if (unit == null) {
            unit = "%";
        }
        progress = mTypedArray.getInteger(R.styleable.publicRoundProgressBar_public_progress, 0);
        reverse = mTypedArray.getBoolean(R.styleable.publicRoundProgressBar_public_reverse, false);
        // 是否显示中间的进度
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.publicRoundProgressBar_public_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.publicRoundProgressBar_public_style, 0);
        paint = new Paint();
        textPaint = new Paint();
        textPaint.setFakeBoldText(true);
        // Must come after the last read from the array.
        mTypedArray.recycle();
    }


    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 进度，超过最大值时按最大值处理
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw; a value above max is stored as max, e.g. 150 with max 100 shows
        // 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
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
        invalidate();
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public synchronized void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        // Shifts the canvas so that the point (center, center) lands in the middle of the padded
        // area.
        canvas.translate(translateX, translateY);

        // A ring width of 0 skips both the background ring and the progress arc.
        if (roundWidth > 0) {
            canvas.drawCircle(center, center, radius, paint); // 画出圆环
        }

        /**
         * 画进度百分比
         */
        if (textIsDisplayable) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(typeface);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // textPaint copies colour, typeface and style from paint, so the unit differs from the
            // number only in size.
            textPaint.set(paint);
            textPaint.setTextSize(unitSize);
            // The shown number is the raw progress, not a percentage of max: max 200 with progress
            // 50 shows "50". When max is 0 the result is NaN and the int cast gives 0.
            float progressValue = (progress / (float) max) * max;
            int percent = (int) progressValue;
            float textWidth = paint.measureText("" + percent);
            float unitTextWidth = textPaint.measureText(unit);
            if (percent >= 0 && percent <= max && style == STYLE_STROKE) {
                // Number and unit are centred as one group: the number starts at center -
                // (textWidth + unitTextWidth)/2 and the unit 2 px after its end; the baseline is
                // center + 0.35 * textSize, e.g. center + 14 for a size of 40.
                canvas.drawText("" + percent, center - textWidth/2 - unitTextWidth/2, center + textSize / 2 - textSize * 3 / 20, paint); // 画出进度百分比
                canvas.drawText(unit, center + textWidth / 2 - unitTextWidth/2 + 2, center + textSize / 2 - textSize * 3 / 20, textPaint);// 画出单位
            }
        }

        /**
         * 画圆弧 ，画圆环的进度
         */
        if (roundWidth > 0) {
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            paint.setColor(cricleProgressColor); // 设置进度的颜色
            // drawArc measures angles clockwise from 3 o'clock, so -90 starts the arc at 12
            // o'clock.
            int degree=-90;
            if (reverse) {
                // Reverse places the arc so it ends at 12 o'clock: progress 25 of 100 gives a 90°
                // sweep from 180° (9 o'clock) to 270°.
                degree = 360 - (max == 0 ? 0 : progress * 360 / max) - 90;
            }
            // Integer math truncates, e.g. 1 of 300 gives 1°. max of 0 gives a zero-length arc
            // here.
            int arcDegree = max == 0 ? 0 : progress * 360 / max;
            switch (style) {
                case STYLE_STROKE: {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawArc(center - radius, center - radius, center + radius, center + radius, degree, arcDegree, false, paint); // 根据进度画圆弧
                    // The ring's centre line passes through both ends of the arc; dots of diameter
                    // roundWidth there give rounded caps, and at progress 0 both dots land on one
                    // spot at the start angle.
                    calculatePoint(degree, startPoint);
                    calculatePoint(degree+arcDegree, endPoint);

                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle((float) startPoint[0], (float) startPoint[1],roundWidth/2,  paint);
                    canvas.drawCircle((float) endPoint[0],(float) endPoint[1],roundWidth/2,  paint);
                    break;
                }
                case STYLE_FILL: {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // A zero sweep is skipped here, so fill style shows nothing at progress 0.
                    if (progress != 0)
                        canvas.drawArc(center - radius, center - radius, center + radius, center + radius, degree, arcDegree, true, paint); // 根据进度画圆弧
                    break;
                }
            }


        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Half of the smaller padded dimension, e.g. a 200x300 view with no padding gives 100.
        center = Math.min(measuredWidth / 2 - (getPaddingRight() + getPaddingLeft()) / 2, measuredHeight / 2 - (getPaddingBottom() + getPaddingTop()) / 2);
        // Subtracting roundWidth keeps the stroke inside the square: with center 100 and width 12
        // the radius is 88, and the stroke spans 82 to 94.
        radius = (int) (center - roundWidth) - (getPaddingRight() - getPaddingLeft()) / 2;

        // These offsets move the square to the middle of the view: for 200x300 with no padding,
        // translateX is 0 and translateY is 50.
        translateX = measuredWidth / 2 - (getPaddingRight() - getPaddingLeft()) / 2 - center;
        translateY = measuredHeight / 2 - (getPaddingBottom() + getPaddingTop()) / 2 - center;
    }

    /**
     * Converts degrees to radians and takes the point on the circle of the current radius; screen
     * y grows downward, so the angles match drawArc, e.g. -90 gives (center, center - radius), the
     * top.
     */
    private void calculatePoint(int degree, double[] centerPoint) {
        double sin = Math.sin(degree * Math.PI / 180);
        double cos = Math.cos(degree * Math.PI / 180);
        centerPoint[0] = center + radius * cos;
        centerPoint[1] = center + radius * sin;
    }
}
