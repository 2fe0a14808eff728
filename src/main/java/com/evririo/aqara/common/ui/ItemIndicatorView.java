/*
 * Draws a vertical connector with an icon on it: a line down the horizontal centre from the top to
 * just past topOffset, an icon scaled into an iconSize square below that, and an optional line
 * from under the icon to the bottom edge. The constructor reads the styled attributes, builds the
 * stroke paint and decodes the icon once, and onDraw only lays out and paints. setIcon and the two
 * line flags change state without requesting a redraw, so their effect appears on the next
 * invalidate.
 */
package com.evririo.aqara.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evririo.aqara.R;

import app.device.util2.DrawableTintUtils;

public class ItemIndicatorView extends View {
    public Paint paint;
    public float topOffset;
    public float topLineLength;
    public float bottomLineOffset;
    public Bitmap icon;
    public int iconResId;
    public float iconOffset;
    public float iconSize;
    public int lineColor;
    public float strokeWidth;
    public boolean showTopLine;
    public boolean showBottomLine;

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public ItemIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemIndicatorView);
        topOffset = a.getDimension(R.styleable.ItemIndicatorView_iiv00_topOffset, 0);
        iconResId = a.getResourceId(R.styleable.ItemIndicatorView_iiv02_icon, R.mipmap.family_manage_message_center_group);
        // The fallback of 30 is in pixels, since getDimension returns the raw default when the
        // attribute is absent.
        iconSize = a.getDimension(R.styleable.ItemIndicatorView_iiv03_iconSize, 30);
        iconOffset = a.getDimension(R.styleable.ItemIndicatorView_iiv06_iconOffset, 0);
        lineColor = a.getColor(R.styleable.ItemIndicatorView_iiv04_lineColor, context.getResources().getColor(android.R.color.holo_blue_bright));
        strokeWidth = a.getDimension(R.styleable.ItemIndicatorView_iiv05_strokeWidth, 1);
        topLineLength = a.getDimension(R.styleable.ItemIndicatorView_iiv01_topLineLength, 0);
        bottomLineOffset = a.getDimension(R.styleable.ItemIndicatorView_iiv07_bottomLineOffset, 0);
        icon = BitmapFactory.decodeResource(getResources(), iconResId);
        // decodeResource yields null for resources that aren't bitmaps, such as vector or XML
        // drawables, so those are rendered to a bitmap through the Drawable instead.
        if (icon == null) {
            icon = DrawableTintUtils.drawableToBitmap(getResources().getDrawable(iconResId));
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        // showBottomLine keeps its false default, so the lower line only appears after
        // setShowBottomLine(true).
        showTopLine = true;
        topLineLength = context.getResources().getDimension(R.dimen.px2);
        bottomLineOffset = context.getResources().getDimension(R.dimen.px6);
        a.recycle();
    }

    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mW = getWidth();
        int mH = getHeight();
        // Example: topOffset 10 and iconOffset 4 put the icon top at 14, and a width of 100 with
        // iconSize 30 puts its left edge at 35.
        int iconTop = (int) (iconOffset + topOffset);
        int iconLeft = (int) ((mW - iconSize) / 2);
        if (showTopLine)
            canvas.drawLine(mW / 2, 0, mW / 2, topOffset + topLineLength, paint);
        if (showBottomLine)
            canvas.drawLine(mW / 2, iconTop + iconSize + iconOffset - bottomLineOffset, mW / 2, mH, paint);
        if (icon != null) {
            // The source covers the whole bitmap, so it is scaled into the square whatever its own
            // size.
            srcRect.set(0, 0, icon.getWidth(), icon.getHeight());
            dstRect.set(iconLeft, iconTop, (int) (iconLeft + iconSize), (int) (iconTop + iconSize));
            canvas.drawBitmap(icon, srcRect, dstRect, paint);
        }
    }

    public void setIcon(Drawable icon) {
        // Null is ignored and the previous bitmap is kept.
        if (icon != null) {
            this.icon = DrawableTintUtils.drawableToBitmap(icon);
        }
    }
}
