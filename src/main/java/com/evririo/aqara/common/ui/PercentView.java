/*
 * Draws a value string and a unit string on one baseline, vertically centred, both in the
 * condensed DIN font loaded from assets. The value is right-aligned to half of a fixed anchor
 * width and the unit starts just after that point. The constructor reads sizes and colours from
 * attributes into two paints; the setters store new strings and invalidate, and onDraw does all
 * the layout.
 */
package com.evririo.aqara.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

public class PercentView extends View {

    public Rect valueBounds, unitBounds;
    public String text;
    public String unit;
    public int textColor;
    public float unitTextSize;
    public float valueTextSize;
    public int centerOffset;
    public Typeface typeface;
    public Paint valuePaint;
    public Paint unitPaint;
    public int textSpacing;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
        text = typedArray.getString(R.styleable.PercentView_pv00_text);
        valueTextSize = typedArray.getDimensionPixelSize(R.styleable.PercentView_pv02_valueTextSize, context.getResources().getDimensionPixelSize(R.dimen.sp36));
        textColor = typedArray.getColor(R.styleable.PercentView_pv01_textColor, context.getResources().getColor(R.color.color_333333));
        unit = typedArray.getString(R.styleable.PercentView_pv03_unit);
        unitTextSize = typedArray.getDimensionPixelSize(R.styleable.PercentView_pv04_unitTextSize, context.getResources().getDimensionPixelSize(R.dimen.sp18));
        if (unit == null) {
            unit = context.getString(R.string.humidity_suffix);
        }
        centerOffset = getContext().getResources().getDimensionPixelSize(R.dimen.px47);
        // createFromAsset throws when the asset is absent, so this font file must be present under
        // assets/font.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/DINCond-Regular.ttf");
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(typeface);
        valuePaint.setColor(textColor);
        valuePaint.setTextSize(valueTextSize);

        unitPaint = new Paint();
        unitPaint.setTypeface(typeface);
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(textColor);
        unitPaint.setTextSize(unitTextSize);
        valueBounds = new Rect();
        unitBounds = new Rect();
        typedArray.recycle();
    }

    private void drawValueAndUnit(Canvas canvas) {
        // Null or empty text draws nothing, the unit included; otherwise unit must be non-null,
        // since its length is read below.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        valuePaint.getTextBounds(text, 0, text.length(), valueBounds);
        unitPaint.getTextBounds(unit, 0, unit.length(), unitBounds);
        // Example: centerOffset 94 and a value 30 wide give value x 17, ending at 47, and unit x
        // 57. A value 60 wide gives 47 - 60 = -13, which is pinned to 0 below.
        int valueOffSet = centerOffset/2 - valueBounds.width();
        int unitOffSet = centerOffset/2 + 10;
        if (valueOffSet < 0) {
            unitOffSet += 0;
            valueOffSet = 0;
        }
        // The baseline (h + valueHeight) / 2 roughly centres the value's bounds; with h 100 and
        // valueHeight 40 it is 70. The unit also uses the value's height, so both share that
        // baseline.
        canvas.drawText(text, valueOffSet, (getHeight() + valueBounds.height()) / 2, valuePaint);
        canvas.drawText(unit, unitOffSet, getHeight() / 2 + valueBounds.height() / 2, unitPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawValueAndUnit(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * Sets both strings with a single redraw request.
     */
    public void setTextAndUnit(String value, String unit) {
        this.text = value;
        this.unit = unit;
        invalidate();
    }
}
