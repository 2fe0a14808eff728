/*
 * Draws a translucent black speech bubble with an upward arrow that points at an anchor view, and
 * works out a width for its text. The constructor fills the public fields from styled attributes
 * or fixed defaults and sets up the paints. After each layout, a global layout listener registered
 * in onAttachedToWindow slides the view sideways so the arrow sits under the anchor's center, then
 * rebuilds the bubble path that onDraw fills. bubblePath is only created in that listener.
 * measureBubbleWidth picks a width so the description and optional underline text wrap into at
 * most maxLines lines.
 */
package com.drabevan.module.camera.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.drabevan.module.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.util.DateUtils2;

@SuppressLint("AppCompatCustomView")
public class UpperBubbleDialogView extends RelativeLayout {

    public int spacing;

    /**
     * Gap between the arrow's right base corner and the bubble's right edge when the arrow offset
     * is computed.
     */
    public int edgeMargin;

    //气泡与锚点view间距
    public int arrowHeight;

    /**
     * Base width of the arrow triangle; its tip sits at the middle of this width.
     */
    public int arrowWidth;

    /**
     * X of the arrow's left base corner in this view's coordinates; the layout listener recomputes
     * it on every layout.
     */
    public int arrowOffset;

    //圆角半径
    public int roundRadius;

    //气泡描述文本
    public String descriptionText;

    //锚点view的id
    public int anchorViewId;

    //气泡
    public Path bubblePath;

    /**
     * Solid fill paint with 0xcc alpha black, used for the whole bubble path.
     */
    public Paint bubblePaint;

    //用于展示下划线文本
    public final TextPaint underlinePaint;

    //气泡图片
    public Bitmap backgroundBitmap;

    //气泡下划线文本内容
    public String underlineText;

    //是否包含下划线
    public boolean hasUnderline;

    public int textSize;

    public int textColor;

    public TextPaint textPaint;

    //文本字体度量
    public final Paint.FontMetrics fontMetrics;

    //最小宽度
    public int minWidth = 0;

    //气泡文本最多展示行数，默认三行
    public int maxLines;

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
     * Both branches set the same fields; values that no attribute controls, such as edgeMargin,
     * the arrow size, minWidth and spacing, are always read from dimension resources afterwards.
     */
    public UpperBubbleDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (null != attrs) {
            @SuppressLint("ResourceAsColor") TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.camera_UpperBubbleDialogView);
            anchorViewId = a.getResourceId(R.styleable.camera_UpperBubbleDialogView_camera_anchorView, 0);
            descriptionText = a.getString(R.styleable.camera_UpperBubbleDialogView_camera_descriptionText);
            hasUnderline = a.getBoolean(R.styleable.camera_UpperBubbleDialogView_camera_hasUnderLine, false);
            underlineText = a.getString(R.styleable.camera_UpperBubbleDialogView_camera_underLineText);
            // Line limit defaults to 3 when the attribute is absent.
            maxLines = a.getInt(R.styleable.camera_UpperBubbleDialogView_camera_sunMaxLine, 3);
            textSize = a.getDimensionPixelOffset(R.styleable.camera_UpperBubbleDialogView_camera_textSize, context.getResources().getDimensionPixelOffset(R.dimen.px11));
            textColor = a.getColor(R.styleable.camera_UpperBubbleDialogView_camera_textColor, Color.argb(0xcc, 255, 255, 255));
            roundRadius = a.getDimensionPixelOffset(R.styleable.camera_UpperBubbleDialogView_camera_roundRadius, context.getResources().getDimensionPixelOffset(R.dimen.px10));
            a.recycle();
        } else {
            anchorViewId = 0;
            hasUnderline = false;
            maxLines = 3;
            descriptionText = "";
            underlineText = "";
            textSize = context.getResources().getDimensionPixelOffset(R.dimen.px11);
            textColor = Color.argb(0x64, 255, 255, 255);
            roundRadius = context.getResources().getDimensionPixelOffset(R.dimen.px10);
        }
        edgeMargin = context.getResources().getDimensionPixelOffset(R.dimen.px17);

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // The metrics are captured after the text size is set, so they describe textSize.
        fontMetrics = textPaint.getFontMetrics();

        underlinePaint = new TextPaint();
        underlinePaint.setTextSize(textSize);
        underlinePaint.setColor(textColor);
        underlinePaint.setAntiAlias(true);
        underlinePaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Right alignment makes the x passed to drawText the right end of the underlined text.
        underlinePaint.setTextAlign(Paint.Align.RIGHT);

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(Color.argb(0xcc, 0, 0, 0));

        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera_round_80black_bg);

        arrowHeight = getResources().getDimensionPixelOffset(R.dimen.px8);
        arrowWidth = getResources().getDimensionPixelOffset(R.dimen.px15);

        minWidth = context.getResources().getDimensionPixelOffset(R.dimen.px122);
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.px28);
        // ViewGroups skip onDraw by default, so without this the bubble path would never be
        // painted.
        setWillNotDraw(false);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // With no anchor found, the arrow stays edgeMargin in from the right edge.
            arrowOffset = 0;
            int[] location = new int[2];
            getLocationInWindow(location);

            arrowOffset = getWidth() - edgeMargin - arrowWidth;
            if (null != getRootView() && anchorViewId != 0) {
                View anchor = getRootView().findViewById(anchorViewId);
                if (anchor != null) {
                    anchor.getLocationInWindow(location);
                    // Uses the anchor's content center: window x plus half of measured width
                    // adjusted by padding. For example, x 500 and width 40 with no padding give
                    // 520.
                    int center = location[0] + (anchor.getMeasuredWidth() + anchor.getPaddingLeft() - anchor.getPaddingRight()) / 2;
                    int maxLeft = center - arrowWidth / 2;
                    getLocationInWindow(location);
                    // Shifts the view so the arrow's left corner lands at maxLeft. With width 300,
                    // edgeMargin 17 and arrowWidth 15, arrowOffset is 268; anchor center 520 gives
                    // maxLeft 512; from window x 200 the shift is 512-268-200 = 44, putting the
                    // tip near 520.
                    setX(getX() + maxLeft - arrowOffset - location[0]);
                }
            }

            bubblePath = new Path();
            // The rounded body starts at arrowHeight, leaving the top strip for the triangle drawn
            // next.
            bubblePath.addRoundRect(0, arrowHeight, getWidth(), getHeight(), roundRadius, roundRadius, Path.Direction.CW);
            bubblePath.moveTo(arrowOffset, arrowHeight);
            bubblePath.lineTo(arrowOffset + arrowWidth / 2, 0);
            bubblePath.lineTo(arrowOffset + arrowWidth, arrowHeight);
            bubblePath.close();
        }
    };


    @Override
    public void onAttachedToWindow() {
        // Registered on attach and removed on detach so the listener is held by the tree only
        // while the view is in a window.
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
        // The bubble is painted first, so the view's own content and its children, drawn
        // afterwards, appear on top of it.
        canvas.drawPath(bubblePath, bubblePaint);

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Works from the single-line width of the description, floored at minWidth, and adds three
     * spaces' width as padding on the multi-piece path.
     */
    private float measureBubbleWidth(boolean hasUnderline) {
        float textLength = textPaint.measureText(descriptionText);
        float maxTextWidth = (textLength < minWidth) ? minWidth : textLength;
        //不按空格拆分时，按整段文本宽度估算
        if (DateUtils2.isUnsplittableText(descriptionText)) {
            // With underline text, both values become the width of the description plus the
            // underline text, so they are equal.
            if (hasUnderline) maxTextWidth = (textLength = textPaint.measureText(descriptionText + "  " + underlineText));
            // Without underline text, short text (below minWidth) returns minWidth directly.
            if (maxTextWidth != textLength) return maxTextWidth;
            float singleCharWidth = textLength / 3;
            float measureWidth = textPaint.measureText("   ");
            // About a third of the full width plus three spaces. For example, 600 px of text and 9
            // px of spaces give 209.
            float suitBubbleWidth = singleCharWidth + measureWidth;
            return suitBubbleWidth < minWidth ? minWidth : suitBubbleWidth;
        }

        // Pieces are split on single spaces; the underline text becomes its own piece with three
        // leading spaces.
        List<String> textList = new ArrayList<>(Arrays.asList(descriptionText.split(" ")));
        if (hasUnderline) {
            textList.add("   "+underlineText);
        }
        float maxSingleTextWidth = minWidth;
        float currentSingleText = 0;
        // A single piece skips all wrapping and gets minWidth plus padding.
        if (textList.size() > 1) {
            for (String text : textList) {
                currentSingleText = textPaint.measureText(text + " ");
                if (maxSingleTextWidth < currentSingleText) maxSingleTextWidth = currentSingleText;
            }

            // Three or fewer pieces, and no more than maxLines, can each take their own line, so
            // the widest piece is the width.
            if (textList.size() <= Math.min(3, maxLines)) return maxSingleTextWidth;

            float targetAttachWidth = 0;
            // 累计宽度在每轮开始时清零
            float textPlusLength = 0;
            //逐步加宽气泡，直到行数不超过maxLines
            int lines = maxLines + 1;
            // Each round lays the pieces out greedily against the current width and widens it by
            // 20 px, repeating while the counted breaks exceed maxLines.
            while (lines > maxLines) {
                lines = 0;
                textPlusLength = 0;
                targetAttachWidth = maxSingleTextWidth + 20;
                for (int i = 0; i < textList.size(); i++) {
                    String str = textList.get(i);
                    // Only the first piece on a line is measured without a leading space.
                    currentSingleText = textPaint.measureText(str + (textPlusLength == 0 ? "" : " "));
                    textPlusLength += currentSingleText;
                    // A line that ends between the width and the target is accepted, and it widens
                    // the width to that line's length; a break is not counted after the last
                    // piece.
                    if (textPlusLength >= maxSingleTextWidth && textPlusLength < targetAttachWidth) {
                        if (i != textList.size() - 1) lines++;
                        maxSingleTextWidth = textPlusLength;
                        textPlusLength = 0;
                    } else if (textPlusLength >= targetAttachWidth) {
                        lines++;
                        textPlusLength = currentSingleText;
                    } else continue;
                }
                // The next round starts from this round's target, so the width grows by 20 px per
                // round.
                maxSingleTextWidth = targetAttachWidth;
            }
        }
        return maxSingleTextWidth + textPaint.measureText("   ");
    }

    public void setHasUnderline(boolean hasUnderline) {
        this.hasUnderline = hasUnderline;
    }

    /**
     * Invalidates so the view redraws after the description changes.
     */
    public void setText(String text) {
        this.descriptionText = text;
        this.invalidate();
    }

    public void setUnderlineText(String text) {
        this.underlineText = text;
        this.invalidate();
    }
}
