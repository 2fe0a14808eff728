/*
 * Draws one or two circular progress rings with centered text, or short bars when there is no
 * text. The constructor reads the attributes once, including initial values and text layout
 * options. onMeasure sizes a square and builds ring rectangles centered on the origin. onDraw
 * moves the origin to the center and draws the outer ring, inner ring, both text lines and the
 * bars in that order. Ring gradients are built on first draw and cached; setCircleColorOut clears
 * the outer one so new colors apply. Other setters only store their value.
 */
package com.evririo.aqara.device.devicewidgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evririo.aqara.R;

import app.device.util2.AssetReader;
import app.device.util2.DrawableTintUtils;

public class RoundIndicatorView extends View {
    /**
     * Any value other than TYPE_SINGLE also draws the inner ring.
     */
    public int style = TYPE_SINGLE;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    /**
     * A current value at or above its maximum draws a full circle; e.g. 100 of 100 gives 360
     * degrees.
     */
    public float circleMaxValueOut;
    public float circleMaxValueIn;

    public int curValueOut;
    public int curValueIn;

    public int bgColorOut;
    public int bgColorIn;

    /**
     * Comma-separated color strings; a single entry gives a solid arc because createGradient
     * repeats it.
     */
    public String colorOut;
    public String colorIn;

    public float strokeWidth;

    public float padding;

    public float diameter;

    public float innerDiameter;

    public float outerRadius;
    public float innerRadius;

    public RectF outerRect;
    public RectF innerRect;

    public Paint strokePaint = new Paint();
    public Paint fillPaint = new Paint();

    public LinearGradient shaderOut;
    public LinearGradient shaderIn;

    public Bitmap iconOut;
    public Bitmap iconIn;

    public int textColorUp;
    public int textColorDown;
    public float textSizeUp;
    public float textSizeDown;

    /**
     * Applies only when both lines are present. true keeps the two lines close around the center;
     * false sets the upper line a full line height above the center and the lower line just below
     * it.
     */
    public boolean stackText = true;
    public String fontUp;
    public String fontDown;
    public int textAlign;
    public String textUp;
    public String textDown;

    public Typeface typefaceUp;
    public Typeface typefaceDown;

    public Rect textBounds = new Rect();

    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();

    public static final int ALIGN_START = 1;
    public static final int ALIGN_END = 2;

    /**
     * Takes effect only while both text lines are empty.
     */
    public boolean showPlus;//显示加号

    public Context context;

    public RoundIndicatorView(Context context) {
        this(context, null);
    }

    public RoundIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // readAttributes must precede initPaints, which sets the stroke width from strokeWidth.
        readAttributes(attrs);
        initPaints();
    }

    /**
     * 读取自定义属性
     *
     * @param attrs AttributeSet
     */
    private void readAttributes(AttributeSet attrs) {
        // Values are read by their position in the RoundIndicatorView styleable array, so every
        // index must match that array's declaration order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundIndicatorView);
        style = typedArray.getInt(13, TYPE_SINGLE);
        colorOut = typedArray.getString(3);
        colorIn = typedArray.getString(2);
        bgColorOut = typedArray.getColor(1, getContext().getResources().getColor(R.color.color_F0F2F5));
        bgColorIn = typedArray.getColor(0, getContext().getResources().getColor(R.color.color_F0F2F5));
        circleMaxValueOut = typedArray.getFloat(8, 480);
        circleMaxValueIn = typedArray.getFloat(7, 100);
        // The current values can also come from XML; the default 0 draws no arc.
        curValueOut = typedArray.getInt(11, 0);
        curValueIn = typedArray.getInt(10, 0);
        strokeWidth = typedArray.getDimension(9, dpToPx(18));
        Drawable iconDrawableOut = typedArray.getDrawable(6);
        Drawable iconDrawableIn = typedArray.getDrawable(5);
        iconOut = DrawableTintUtils.toBitmap(iconDrawableOut);
        iconIn = DrawableTintUtils.toBitmap(iconDrawableIn);
        padding = typedArray.getDimension(4, dpToPx(4));

        textColorUp = typedArray.getColor(19, Color.WHITE);
        textColorDown = typedArray.getColor(18, Color.WHITE);
        // getDimension defaults are pixels, so these text sizes default to 18 px, while
        // strokeWidth's default went through dpToPx.
        textSizeUp = typedArray.getDimension(25, 18);
        textSizeDown = typedArray.getDimension(24, 18);
        fontUp = typedArray.getString(21);
        fontDown = typedArray.getString(20);
        stackText = typedArray.getBoolean(23, true);
        textAlign = typedArray.getInt(22, ALIGN_START);

        typefaceUp = AssetReader.loadFont(fontUp);
        typefaceDown = AssetReader.loadFont(fontDown);

        // Every read has to happen before this; a recycled TypedArray can't be used again.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        if (specModeW == MeasureSpec.EXACTLY) {
            diameter = specSizeW;
        } else {
            diameter = dpToPx(300);
        }
        if (specModeH == MeasureSpec.EXACTLY) {
            diameter = specSizeH;
        } else if (specModeW != MeasureSpec.EXACTLY) {
            diameter = dpToPx(400);
        }

        computeInnerDiameter();
        // computeRects reads innerDiameter, so it must come second. Example: diameter 300,
        // strokeWidth 36 and padding 8 give innerDiameter 300 - 72 - 16 = 212, an outer arc
        // half-size of 150 - 18 = 132 and an inner one of 106 - 18 = 88.
        computeRects();
        setMeasuredDimension((int) diameter, (int) diameter);
    }


    private void computeInnerDiameter() {
        innerDiameter = diameter - strokeWidth * 2 - padding * 2;
    }

    private void computeRects() {
        outerRadius = diameter / 2;
        outerRect = new RectF(-(outerRadius - strokeWidth / 2), -(outerRadius - strokeWidth / 2), (outerRadius - strokeWidth / 2), (outerRadius - strokeWidth / 2));

        innerRadius = innerDiameter / 2;
        innerRect = new RectF(-(innerRadius - strokeWidth / 2), -(innerRadius - strokeWidth / 2), (innerRadius - strokeWidth / 2), (innerRadius - strokeWidth / 2));
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 防抖动
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // 设置笔刷样式
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later drawing is relative to the center. The bars come last and text follows the rings,
        // so text lies on top of the rings.
        canvas.translate(diameter / 2, diameter / 2);
        drawOuterRing(canvas);
        drawInnerRing(canvas);
        drawTextUp(canvas);
        drawTextDown(canvas);
        drawPlusSign(canvas);
    }

    private void drawOuterRing(Canvas canvas) {
        strokePaint.setShader(null);
        strokePaint.setColor(bgColorOut);
        canvas.drawCircle(0, 0, (diameter - strokeWidth) / 2, strokePaint);

        // Built on the first draw and reused. setCircleColorOut sets it back to null so new colors
        // are picked up. A null result leaves the arc in bgColorOut.
        if (shaderOut == null) {
            shaderOut = createGradient(colorOut, -outerRadius, -outerRadius, outerRadius, outerRadius);
        }
        strokePaint.setShader(shaderOut);
        // Float ratio of int over float. Example: 120 of 480 gives 0.25, a 90 degree sweep
        // clockwise from 12 o'clock. The sweep is capped at 360, and a maximum of 0 with a
        // positive value gives Infinity, which is also capped.
        float ratioOut = curValueOut / circleMaxValueOut;
        float sweepOut = ratioOut * 360;
        float maxSweepOut = sweepOut > 360 ? 360 : sweepOut;
        canvas.drawArc(outerRect, -90, maxSweepOut, false, strokePaint);

        if (iconOut != null) {
            srcRect.set(0, 0, iconOut.getWidth(), iconOut.getHeight());
            // A strokeWidth-sized square across the ring band at the arc's start. The cast comes
            // before the division, so strokeWidth 37 gives -37 / 2 = -18.
            dstRect.set((int) -strokeWidth / 2, (int) -outerRadius, (int) strokeWidth / 2, (int) -(outerRadius - strokeWidth));
            canvas.drawBitmap(iconOut, srcRect, dstRect, fillPaint);
        }
    }

    private void drawInnerRing(Canvas canvas) {
        if (style == TYPE_SINGLE) {
            return;
        }

        strokePaint.setShader(null);
        strokePaint.setColor(bgColorIn);
        canvas.drawCircle(0, 0, (innerDiameter - strokeWidth) / 2, strokePaint);

        if (shaderIn == null) {
            // Unlike the diagonal outer gradient, this one runs vertically from the top of the
            // inner ring to its bottom.
            shaderIn = createGradient(colorIn, 0, -innerRadius, 0, innerRadius);
        }
        strokePaint.setShader(shaderIn);
        float ratioIn = curValueIn / circleMaxValueIn;
        float sweepIn = ratioIn * 360;
        float maxSweepIn = sweepIn > 360 ? 360 : sweepIn;
        canvas.drawArc(innerRect, -90, maxSweepIn, false, strokePaint);

        if (iconIn != null) {
            dstRect.set((int) -strokeWidth / 2, (int) -innerRadius, (int) strokeWidth / 2, (int) -(innerRadius - strokeWidth));
            srcRect.set(0, 0, iconIn.getWidth(), iconIn.getHeight());
            canvas.drawBitmap(iconIn, srcRect, dstRect, fillPaint);
        }
    }


    /**
     * Centered by measured width. As the only line, the baseline sits at FontMetrics.bottom, just
     * below the center; stacked, it sits at half that. Unstacked, it sits one full line height
     * (bottom - top) above the center. Example: top -20 and bottom 5 put the unstacked baseline at
     * -25.
     */
    private void drawTextUp(Canvas canvas) {
        if (TextUtils.isEmpty(textUp))
            return;

        fillPaint.setColor(textColorUp);
        if (typefaceUp != null) {
            fillPaint.setTypeface(typefaceUp);
        }
        fillPaint.setTextSize(textSizeUp);

        Paint.FontMetrics fontMetric = fillPaint.getFontMetrics();
        float tmpUpWidth = fillPaint.measureText(textUp);
        if (TextUtils.isEmpty(textDown)) {
            canvas.drawText(textUp, -(tmpUpWidth / 2), fontMetric.bottom, fillPaint);
        } else if (stackText) {
            canvas.drawText(textUp, -(tmpUpWidth / 2), fontMetric.bottom / 2, fillPaint);
        } else {
            canvas.drawText(textUp, -(tmpUpWidth / 2), -(fontMetric.bottom - fontMetric.top), fillPaint);
        }
    }


    private void drawTextDown(Canvas canvas) {
        if (TextUtils.isEmpty(textDown))
            return;

        // Taken before the size changes, so these are the upper line's metrics whenever textUp was
        // drawn; drawTextDown relies on running right after drawTextUp.
        Paint.FontMetrics topFontMetric = fillPaint.getFontMetrics();

        fillPaint.setColor(textColorDown);

        // Without typefaceDown, the upper line's typeface stays on the shared paint.
        if (typefaceDown != null) {
            fillPaint.setTypeface(typefaceDown);
        }

        fillPaint.setTextSize(textSizeDown);

        fillPaint.getTextBounds(textDown, 0, textDown.length(), textBounds);

        float tmpDownWidth = fillPaint.measureText(textDown);
        Paint.FontMetrics bottomFontMetric = fillPaint.getFontMetrics();

        if (TextUtils.isEmpty(textUp)) {
            canvas.drawText(textDown, -(tmpDownWidth / 2), bottomFontMetric.bottom, fillPaint);
        } else if (stackText) {
            // Stacked, the baseline sits the lower line's ascent plus the upper line's descent
            // below the center. Unstacked, it is just the ascent, so the line's top meets the
            // center. Example: a lower top of -20 and an upper bottom of 5 give 25 and 20.
            canvas.drawText(textDown, -(tmpDownWidth / 2), -bottomFontMetric.top + topFontMetric.bottom, fillPaint);
        } else {
            canvas.drawText(textDown, -(tmpDownWidth / 2), -bottomFontMetric.top, fillPaint);
        }

    }


    /**
     * 绘制中间加号
     */
    private void drawPlusSign(Canvas canvas) {
        // Drawn in the outer track color, only when showPlus is set and both lines are empty. The
        // bars are placed in dp from the center. On rings wider than 90 dp they reach from 9 to 33
        // dp out and are 4 dp thick. On smaller rings they reach from 3 to 12 dp out and are 2 dp
        // thick.
        if (showPlus && TextUtils.isEmpty(textUp) && TextUtils.isEmpty(textDown)) {
            fillPaint.setColor(bgColorOut);
            if (diameter > dpToPx(90)) {
                canvas.drawRect(dpToPx(-33), dpToPx(-2), dpToPx(-9), dpToPx(2), fillPaint);
                canvas.drawRect(dpToPx(33), dpToPx(-2), dpToPx(9), dpToPx(2), fillPaint);
            } else {
                canvas.drawRect(dpToPx(-12), dpToPx(-1), dpToPx(-3), dpToPx(1), fillPaint);
                canvas.drawRect(dpToPx(12), dpToPx(-1), dpToPx(3), dpToPx(1), fillPaint);
            }
        }
    }


    // 生成渐变色
    private LinearGradient createGradient(String colorValues, float x0, float y0, float x1, float y1) {
        // Returns null only for a null or empty string. Entries are split on commas without
        // trimming, and Color.parseColor throws IllegalArgumentException on any entry it can't
        // parse.
        if (TextUtils.isEmpty(colorValues)) {
            return null;
        }

        String[] colorArray = colorValues.split(",");
        if (colorArray.length > 0) {
            // LinearGradient needs at least two colors, so one entry yields an array of length 2
            // whose second slot copies the first, giving a solid arc; three entries yield length
            // 3.
            int[] colorsValues = new int[Math.max(colorArray.length, 2)];
            for (int i = 0; i < colorArray.length; i++) {
                colorsValues[i] = Color.parseColor(colorArray[i]);
            }
            if (colorArray.length == 1) {
                colorsValues[1] = colorsValues[0];
            }
            return new LinearGradient(x0, y0, x1, y1, colorsValues, null, Shader.TileMode.CLAMP);
        } else {
            return null;
        }
    }


    /**
     * dp转像素
     */
    public int dpToPx(int dpValue) {
        // Truncates to int; e.g. 90 dp at density 2.75 is 247.5 px, returned as 247.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * These setters don't invalidate, so new values show only at the next redraw.
     */
    public void setCircleMaxValueOut(float circleMaxValueOut) {
        this.circleMaxValueOut = circleMaxValueOut;
    }

    public void setCircleMaxValueIn(float circleMaxValueIn) {
        this.circleMaxValueIn = circleMaxValueIn;
    }

    public void setCircleBgColorOut(int bgColorOut) {
        this.bgColorOut = bgColorOut;
    }

    /**
     * Clearing the cached shader makes the next draw rebuild the gradient from the new colors, and
     * invalidate schedules that draw.
     */
    public void setCircleColorOut(String colors) {
        this.colorOut = colors;
        shaderOut = null;
        invalidate();
    }

    public void setCurValueOut(int curValueOut) {
        this.curValueOut = curValueOut;
    }

    public void setCurValueIn(int curValueIn) {
        this.curValueIn = curValueIn;
    }

    public void setTextUp(String textUp) {
        this.textUp = textUp;
    }

    public void setTextDown(String textDown) {
        this.textDown = textDown;
    }

    public void setTextColorUp(int colorUp) {
        this.textColorUp = colorUp;
    }

    /**
     * 是否显示中间加号
     */
    public void setShowPlus(boolean showPlus) {
        this.showPlus = showPlus;
    }
}
