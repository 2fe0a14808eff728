/*
 * Draws one or two circular progress rings with centered text. The constructor reads the layout
 * attributes once. onMeasure sizes a square and derives ring rectangles centered on the origin.
 * onDraw moves the origin to the view center, then draws the outer ring, the optional inner ring
 * and the two text lines in that fixed order. Ring gradients are built on first draw and cached in
 * shaderOut and shaderIn. The value and text setters only store their argument, so the caller has
 * to trigger a redraw for a change to show.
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

public class DoubleRoundIndicatorView extends View {
    /**
     * Any value other than TYPE_SINGLE also draws the inner ring; the attribute defaults to
     * TYPE_SINGLE.
     */
    public int style = TYPE_SINGLE;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    /**
     * The value that fills a whole circle; a current value at or above it draws a full ring, e.g.
     * 480 of 480 gives 360 degrees.
     */
    public float circleMaxValueOut;
    public float circleMaxValueIn;

    public int curValueOut;
    public int curValueIn;

    public int bgColorOut;
    public int bgColorIn;

    /**
     * Comma-separated color strings parsed by createGradient. At least two entries are needed;
     * otherwise no shader is made and the arc is drawn in the track's background color.
     */
    public String colorOut;
    public String colorIn;

    public float strokeWidth;

    public float padding;

    /**
     * Side of the square view in pixels, set in onMeasure; every radius and rectangle below is
     * derived from it.
     */
    public float diameter;

    public float innerDiameter;

    public float outerRadius;
    public float innerRadius;

    /**
     * Arc bounds are centered on the origin and inset by half the stroke, so the stroked arc stays
     * inside its circle.
     */
    public RectF outerRect;
    public RectF innerRect;

    /**
     * strokePaint draws the rings. fillPaint is shared by the icons and both text lines, so each
     * draw step sets the properties it relies on. Both are replaced in initPaints.
     */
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

    public String fontUp;
    public String fontDown;
    public String textUp;
    public String textDown;

    public Typeface typefaceUp;
    public Typeface typefaceDown;

    public Rect textBoundsDown = new Rect();

    /**
     * Reused by every draw call, so onDraw allocates no rectangles.
     */
    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();


    public Context context;

    public DoubleRoundIndicatorView(Context context) {
        this(context, null);
    }

    public DoubleRoundIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleRoundIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // readAttributes must run before initPaints, because the stroke paint takes its width from
        // the strokeWidth read there.
        readAttributes(attrs);
        initPaints();
    }

    /**
     * 读取自定义属性
     *
     * @param attrs AttributeSet
     */
    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by their position in the RoundIndicatorView styleable array, so each
        // index must match that array's declaration order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundIndicatorView);
        style = typedArray.getInt(13, TYPE_SINGLE);
        colorOut = typedArray.getString(3);
        colorIn = typedArray.getString(2);
        bgColorOut = typedArray.getColor(1, getContext().getResources().getColor(R.color.color_F0F2F5));
        bgColorIn = typedArray.getColor(0, getContext().getResources().getColor(R.color.color_F0F2F5));
        circleMaxValueOut = typedArray.getFloat(8, 480);
        circleMaxValueIn = typedArray.getFloat(7, 100);
        strokeWidth = typedArray.getDimension(9, dpToPx(18));
        Drawable iconDrawableOut = typedArray.getDrawable(6);
        Drawable iconDrawableIn = typedArray.getDrawable(5);
        iconOut = DrawableTintUtils.toBitmap(iconDrawableOut);
        iconIn = DrawableTintUtils.toBitmap(iconDrawableIn);
        padding = typedArray.getDimension(4, dpToPx(4));

        textColorUp = typedArray.getColor(19, Color.WHITE);
        textColorDown = typedArray.getColor(18, Color.WHITE);
        // getDimension defaults are in pixels, so these text sizes default to 18 px, unlike
        // strokeWidth and padding, whose defaults went through dpToPx.
        textSizeUp = typedArray.getDimension(25, 18);
        textSizeDown = typedArray.getDimension(24, 18);
        fontUp = typedArray.getString(21);
        fontDown = typedArray.getString(20);

        // Typefaces are resolved once here; a null result leaves the paint's current typeface in
        // use when text is drawn.
        typefaceUp = AssetReader.loadFont(fontUp);
        typefaceDown = AssetReader.loadFont(fontDown);

        // Recycle only after every value has been read; the TypedArray can't be used afterwards.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        // The height branch runs after the width branch, so an exact height decides the size; the
        // view is always measured as a square.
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
        // computeInnerDiameter must run before computeRects, which reads innerDiameter. Example:
        // diameter 600, strokeWidth 54 and padding 12 give innerDiameter 600 - 108 - 24 = 468, an
        // outer arc half-size of 300 - 27 = 273 and an inner arc half-size of 234 - 27 = 207.
        computeInnerDiameter();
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
        long st = System.currentTimeMillis();
        // After this, all drawing uses center-relative coordinates; rings are drawn before text so
        // the text lies on top.
        canvas.translate(diameter / 2, diameter / 2);
        drawOuterRing(canvas);
        drawInnerRing(canvas);
        drawTextUp(canvas);
        drawTextDown(canvas);
        long et = System.currentTimeMillis();
    }

    private void drawOuterRing(Canvas canvas) {
        strokePaint.setShader(null);
        strokePaint.setColor(bgColorOut);
        // The track radius (diameter - strokeWidth) / 2 equals the half-size of outerRect, so the
        // progress arc runs exactly over the track.
        canvas.drawCircle(0, 0, (diameter - strokeWidth) / 2, strokePaint);

        // The gradient is built on the first draw and reused after that, so a later change to
        // colorOut is seen only if shaderOut is set back to null. When createGradient returns
        // null, the paint keeps bgColorOut and the arc matches the track.
        if (shaderOut == null) {
            shaderOut = createGradient(colorOut, -outerRadius, -outerRadius, outerRadius, outerRadius);
        }
        strokePaint.setShader(shaderOut);
        // An int divided by a float gives a float ratio. Example: 240 of 480 gives 0.5, a 180
        // degree sweep clockwise from 12 o'clock (-90). Sweeps above 360 are capped. A maximum of
        // 0 with a positive value gives Infinity, which is also capped to a full circle.
        float ratioOut = curValueOut / circleMaxValueOut;
        float sweepOut = ratioOut * 360;
        float maxSweepOut = sweepOut > 360 ? 360 : sweepOut;
        canvas.drawArc(outerRect, -90, maxSweepOut, false, strokePaint);

        if (iconOut != null) {
            srcRect.set(0, 0, iconOut.getWidth(), iconOut.getHeight());
            // The icon fills a strokeWidth-sized square across the ring band at 12 o'clock, where
            // the arc starts. The int cast applies before the division, so strokeWidth 55 gives
            // -55 / 2 = -27.
            dstRect.set((int) -strokeWidth / 2, (int) -outerRadius, (int) strokeWidth / 2, (int) -(outerRadius - strokeWidth));
            canvas.drawBitmap(iconOut, srcRect, dstRect, fillPaint);
        }
    }


    private void drawInnerRing(Canvas canvas) {
        // In single style only the outer ring is drawn.
        if (style == TYPE_SINGLE) {
            return;
        }

        strokePaint.setShader(null);
        strokePaint.setColor(bgColorIn);
        // Same track-and-arc geometry as the outer ring, using innerDiameter and innerRect.
        canvas.drawCircle(0, 0, (innerDiameter - strokeWidth) / 2, strokePaint);

        // A diagonal gradient across the inner square, built once and cached like shaderOut.
        if (shaderIn == null) {
            shaderIn = createGradient(colorIn, -innerRadius, -innerRadius, innerRadius, innerRadius);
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
     * The line is centered horizontally by its measured width. FontMetrics.bottom is positive, so
     * when this is the only line its baseline sits just below the center. When a second line
     * exists the baseline sits half that distance below, and drawTextDown places its line
     * underneath.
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
        } else {
            canvas.drawText(textUp, -(tmpUpWidth / 2), fontMetric.bottom / 2, fillPaint);
        }
    }


    private void drawTextDown(Canvas canvas) {
        if (TextUtils.isEmpty(textDown))
            return;

        // These metrics are read before the size changes, so when textUp is drawn they are the
        // upper line's. That makes drawTextDown depend on running right after drawTextUp. When
        // textUp is empty the metrics go unused.
        Paint.FontMetrics topFontMetric = fillPaint.getFontMetrics();

        fillPaint.setColor(textColorDown);

        // With no typefaceDown, this line keeps whatever typeface the upper line set on the shared
        // paint.
        if (typefaceDown != null) {
            fillPaint.setTypeface(typefaceDown);
        }

        fillPaint.setTextSize(textSizeDown);

        fillPaint.getTextBounds(textDown, 0, textDown.length(), textBoundsDown);

        float tmpDownWidth = fillPaint.measureText(textDown);
        Paint.FontMetrics bottomFontMetric = fillPaint.getFontMetrics();

        if (TextUtils.isEmpty(textUp)) {
            canvas.drawText(textDown, -(tmpDownWidth / 2), bottomFontMetric.bottom, fillPaint);
        } else {
            // FontMetrics.top is negative, so the baseline lands one upper-line descent plus one
            // lower-line ascent below the center. Example: an upper bottom of 5 and a lower top of
            // -20 give a baseline at 25.
            canvas.drawText(textDown, -(tmpDownWidth / 2), -bottomFontMetric.top + topFontMetric.bottom, fillPaint);
        }
    }

    // 生成渐变色
    private LinearGradient createGradient(String colorValues, float x0, float y0, float x1, float y1) {
        // Returns null for a null or empty string or for a single color, because at least two
        // entries are required here. Entries are split on commas without trimming, and
        // Color.parseColor throws IllegalArgumentException for any entry it can't parse, such as
        // one with a leading space. With null positions the colors are spread evenly from (x0, y0)
        // to (x1, y1) and clamped beyond the ends.
        if (TextUtils.isEmpty(colorValues)) {
            return null;
        }

        String[] colorArray = colorValues.split(",");
        if (colorArray.length > 1) {
            int[] colorsValues = new int[colorArray.length];
            for (int i = 0; i < colorArray.length; i++) {
                colorsValues[i] = Color.parseColor(colorArray[i]);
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
        // The result is truncated to int; e.g. 18 dp at density 2.75 is 49.5 px, returned as 49.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * None of these setters invalidates the view, so a new value shows only at the next redraw.
     */
    public void setCircleMaxValueOut(float circleMaxValueOut) {
        this.circleMaxValueOut = circleMaxValueOut;
    }

    public void setCircleMaxValueIn(float circleMaxValueIn) {
        this.circleMaxValueIn = circleMaxValueIn;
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

}
