/*
 * A RelativeLayout that paints a translucent dark rounded box with a small upward-pointing
 * triangle on its top edge, behind its child views. The constructor reads XML attributes, or falls
 * back to defaults, and sets up the text, underline and fill paints. After the view is attached, a
 * global layout listener puts the arrow near the right edge. If an anchor view is set, the
 * listener slides the whole view sideways so the arrow sits over that anchor's centre, then
 * rebuilds the outline that onDraw fills. A private helper estimates a bubble width from the text,
 * either as a third of its width or by wrapping its words into at most maxLines lines.
 */
package com.evririo.aqara.common.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.util2.DateUtils3;

@SuppressLint("AppCompatCustomView")
public class UpperBubbleDialogView extends RelativeLayout {
    public TextPaint textPaint;
    /**
     * Captured once from textPaint at construction, so it reflects only the text size set there.
     */
    public final Paint.FontMetrics fontMetrics;
    public Bitmap backgroundBitmap;
    public Paint bubblePaint;
    public int arrowWidth;
    /**
     * Height of the band at the top that the arrow occupies; the rounded box starts below it.
     */
    public int arrowHeight;
    /**
     * X of the arrow's left corner in view coordinates, set by the layout listener.
     */
    public int arrowOffset;
    public int topSpacing;
    public int minWidth = 0;
    public int edgeMargin;
    public int cornerRadius;
    /**
     * Zero means no anchor, and the listener then leaves the view's position alone.
     */
    public int anchorViewId;
    public int textColor;
    public int textSize;
    public int maxLines;
    /**
     * Null until the first global layout pass builds it, and onDraw draws it as is.
     */
    public Path bubblePath;
    public boolean hasUnderline;
    public String text;
    public String underlineText;
    public final TextPaint underlinePaint;

    public UpperBubbleDialogView(Context context) {
        this(context, null);
    }

    public UpperBubbleDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpperBubbleDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other constructors all delegate here with null or zero arguments.
     */
    public UpperBubbleDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpperBubbleDialogView);
            anchorViewId = ta.getResourceId(R.styleable.UpperBubbleDialogView_ubd00_anchorView, 0);
            text = ta.getString(R.styleable.UpperBubbleDialogView_ubd01_text);
            hasUnderline = ta.getBoolean(R.styleable.UpperBubbleDialogView_ubd02_hasUnderline, false);
            underlineText = ta.getString(R.styleable.UpperBubbleDialogView_ubd07_underlineText);
            maxLines = ta.getInt(R.styleable.UpperBubbleDialogView_ubd04_maxLines, 3);
            // Read as a plain integer and used directly as the paint's text size in pixels.
            textSize = ta.getInt(R.styleable.UpperBubbleDialogView_ubd06_textSize, context.getResources().getDimensionPixelOffset(R.dimen.px11));
            textColor = ta.getColor(R.styleable.UpperBubbleDialogView_ubd05_textColor, 0xccffffff);
            cornerRadius = ta.getColor(R.styleable.UpperBubbleDialogView_ubd03_cornerRadius, context.getResources().getDimensionPixelOffset(R.dimen.px10));
            ta.recycle();
        } else {
            anchorViewId = 0;
            hasUnderline = false;
            maxLines = 3;
            text = "";
            underlineText = "";
            textSize = context.getResources().getDimensionPixelOffset(R.dimen.px11);
            textColor = 0x64ffffff;
            cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.px10);
        }

        edgeMargin = context.getResources().getDimensionPixelOffset(R.dimen.px17);
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();

        // Set up to draw underlined text anchored at its right end, in the same size and colour as
        // textPaint.
        underlinePaint = new TextPaint();
        underlinePaint.setTextSize(textSize);
        underlinePaint.setColor(textColor);
        underlinePaint.setAntiAlias(true);
        underlinePaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        underlinePaint.setTextAlign(Paint.Align.RIGHT);

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(0xcc000000);
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_80black_bg);
        arrowHeight = getResources().getDimensionPixelOffset(R.dimen.px8);
        arrowWidth = getResources().getDimensionPixelOffset(R.dimen.px15);
        minWidth = context.getResources().getDimensionPixelOffset(R.dimen.px122);
        topSpacing = context.getResources().getDimensionPixelOffset(R.dimen.px28);
        // ViewGroups skip onDraw by default, and without this call the bubble would never be
        // painted.
        setWillNotDraw(false);
    }


    // Places the arrow under the anchor view and rebuilds the bubble outline
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            arrowOffset = 0;
            int xOnScreen[] = new int[2];
            getLocationInWindow(xOnScreen);
            // The arrow's right corner sits edgeMargin from the right edge; for example, width
            // 300, margin 17 and arrow 15 give 268.
            arrowOffset = getWidth() - edgeMargin - arrowWidth;

            if (getRootView() != null && anchorViewId != 0) {
                View anchorView = getRootView().findViewById(anchorViewId);
                if (anchorView != null) {
                    anchorView.getLocationInWindow(xOnScreen);
                    int myLocationX = xOnScreen[0];

                    // Anchor centre in window x, allowing for uneven padding: left 400 and width
                    // 60 with no padding give 430, and with arrow 15, myNewX is 430 - 7 = 423.
                    myLocationX += (anchorView.getMeasuredWidth() + anchorView.getPaddingLeft() - anchorView.getPaddingRight()) / 2;
                    int myNewX = myLocationX - arrowWidth / 2;

                    getLocationInWindow(xOnScreen);
                    // Shifts the view so its left edge lands at myNewX - arrowOffset: with the
                    // view at 50 and offset 268, it moves by 105 to 155, putting the arrow at 423.
                    setX(getX() + myNewX - arrowOffset - xOnScreen[0]);
                }

            }

            // Rebuilt on every layout pass, so it follows size changes; the triangle's apex is
            // centred on the arrow at y = 0.
            bubblePath = new Path();
            bubblePath.addRoundRect(0, arrowHeight, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
            bubblePath.moveTo(arrowOffset, arrowHeight);
            bubblePath.lineTo(arrowOffset + arrowWidth / 2, 0);
            bubblePath.lineTo(arrowOffset + arrowWidth, arrowHeight);
            bubblePath.close();
        }
    };

    @Override
    public void onAttachedToWindow() {
        // The listener is registered only while the view is attached and is removed again in
        // onDetachedFromWindow.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Filled before super.onDraw, and the child views draw afterwards, so they appear on top
        // of the bubble.
        canvas.drawPath(bubblePath, bubblePaint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setHasUnderline(boolean hasUnderline) {
        // Only stores the flag, and unlike the text setters it does not request a redraw.
        this.hasUnderline = hasUnderline;
    }

    public void setText(String text) {
        this.text = text;
        // Only schedules a redraw, while the outline keeps its size until the next layout pass.
        invalidate();
    }

    public void setUnderlineText(String underlineText) {
        this.underlineText = underlineText;
        invalidate();
    }

    /**
     * Returns a width in pixels, with one rule for text that DateUtils3 reports as containing
     * Chinese and another for space-separated words.
     */
    private float measureBubbleWidth(boolean needUnderline) {
        float measuredWidth = textPaint.measureText(text);
        float textWidth = measuredWidth < minWidth ? minWidth : measuredWidth;
        if (DateUtils3.containsChinese(text)) {
            if (needUnderline) {
                String totalText = text + "  " + underlineText;
                measuredWidth = textPaint.measureText(totalText);
                textWidth = measuredWidth;
            }
            // Without an underline, text narrower than minWidth returns minWidth. Wider text, or
            // any text with an underline, returns a third of its measured width plus three spaces,
            // at least minWidth; for example, 600 px with 12 px of spaces gives 212.
            if (measuredWidth != textWidth) {
                return textWidth;
            } else {
                float Width = measuredWidth / 3 + textPaint.measureText("   ");
                return Width < minWidth ? minWidth : Width;
            }
        } else {
            // The underline text is appended as one extra piece prefixed by three spaces, so it
            // never shares a line with the words.
            float _width = minWidth;
            List<String> split = new ArrayList(Arrays.asList(text.split(" ")));
            if (needUnderline) {
                split.add("   " + underlineText);
            }
            float width = 0;
            // A single piece skips measuring entirely, so the result is minWidth plus padding
            // whatever the text length.
            if (split.size() > 1) {
                for (String _text : split) {
                    width = textPaint.measureText(_text + " ");
                    // Keeps the widest piece, including its trailing space, as the starting width,
                    // never below minWidth.
                    if (_width < width) {
                        _width = width;
                    }
                }
                // Up to three pieces, and no more than maxLines, fit one per line, so the widest
                // piece decides the width.
                int lines = Math.min(3, maxLines);
                if (split.size() <= lines) {
                    return _width;
                } else {
                    // widen the bubble until the words wrap into at most maxLines lines
                    lines = maxLines + 1;
                    while (lines > maxLines) {
                        // Each pass allows lines up to 20 px wider than the current width, then
                        // adopts that wider limit at the end.
                        float totalWidth = _width + 20;
                        lines = 0;
                        width = 0;
                        for (int i = 0; i < split.size(); i++) {
                            String _text = split.get(i);
                            // width is reset at the start of each pass, so no leftover partial
                            // line carries into the next count.
                            float textW = textPaint.measureText(_text + (width == 0 ? "" : " "));
                            width += textW;
                            // A line ending inside that window closes there, and the width grows
                            // to fit it; the final piece is not counted, because no line follows
                            // it.
                            if (width >= _width && width < totalWidth) {
                                if (i != split.size() - 1) {
                                    lines++;
                                }
                                _width = width;
                                width = 0;
                            } else if (width >= totalWidth) {
                                lines++;
                                width = textW;
                            }
                        }
                        _width = totalWidth;
                    }
                }
            }
            // Adds the width of three spaces as side padding to the chosen width.
            return _width + textPaint.measureText("   ");
        }
    }
}
