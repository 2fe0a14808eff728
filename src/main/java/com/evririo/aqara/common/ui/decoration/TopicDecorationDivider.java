/*
 * Adds solid dividers to a RecyclerView. getItemOffsets reserves dividerSize pixels below each
 * item, and optionally above the first and below the last, and onDraw paints into that space. By
 * orientation, drawHorizontal paints a full-width bar under each attached child, while
 * drawVertical paints a full-height bar to the right of each child. The fluent setters return this
 * so flags can be chained before the decoration is added. All drawing reads the same dividerSize,
 * dividerPaint and optional dividerDrawable, and the offsets only ever use top and bottom,
 * whatever the orientation.
 */
package com.evririo.aqara.common.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class TopicDecorationDivider extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels, used both for the reserved offsets and for the painted bars.
     */
    public int dividerSize = 5;
    public Drawable dividerDrawable;
    public Drawable sideDrawable;
    public Paint dividerPaint;
    /**
     * HORIZONTAL, the default, selects bars under each item; VERTICAL selects bars to the right of
     * each item.
     */
    public int orientation = LinearLayoutManager.HORIZONTAL;
    /**
     * Only drawHorizontal reads this; getItemOffsets still reserves space below the first item.
     */
    public boolean excludeFirst = false;
    /**
     * Read by drawHorizontal and by getItemOffsets, which then leaves no space below the last item
     * unless drawBottom asks for it.
     */
    public boolean excludeLast = false;
    /** Also a divider above the first item and one below the last, whatever the item count. */
    public boolean drawTop = false;
    public boolean drawBottom = false;

    /**
     * The paint fills with the given color. dividerDrawable stays null, so only the paint draws
     * unless that field is assigned, and then both draw at the same bounds.
     */
    public TopicDecorationDivider(int dividerSize, int color) {
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }


    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // This counts attached views, not adapter items, so a list that shows a single view draws
        // no bar under it.
        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        if (childCount == 1) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            // Adapter positions are used here, so excludeFirst and excludeLast act on the real first
            // and last items even after scrolling.
            final int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (!((position == 0 && excludeFirst)
                    || (position == parent.getAdapter().getItemCount() - 1 && excludeLast))) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts below the child's bottom margin and fills the gap that
                // getItemOffsets reserved.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                if (dividerDrawable != null) {
                    dividerDrawable.setBounds(left, top, right, bottom);
                    dividerDrawable.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }

            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight()
                - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        // Every attached child gets a bar here, with no exclude flags and no single-child check.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (dividerDrawable != null) {
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public TopicDecorationDivider setExcludeFirst(boolean excludeFirst) {
        this.excludeFirst = excludeFirst;
        return this;
    }

    public TopicDecorationDivider setExcludeLast(boolean excludeLast) {
        this.excludeLast = excludeLast;
        return this;
    }

    public TopicDecorationDivider setDrawTop(boolean drawTop) {
        this.drawTop = drawTop;
        return this;
    }

    public TopicDecorationDivider setDrawBottom(boolean drawBottom) {
        this.drawBottom = drawBottom;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For 3 items with dividerSize 5 and every flag off, positions 0 and 1 get a bottom of 5.
        // Position 2 also gets 5 unless excludeLast is set, and then it gets 5 only if drawBottom
        // is set.
        final int childPosition = parent.getChildAdapterPosition(view);
        final int childCount = state.getItemCount();
        final int top = drawTop && childPosition == 0 ? dividerSize : 0;
        outRect.set(0, top, 0, drawBottom && childPosition == childCount - 1 ? dividerSize : 0);
        // With zero or one item only the optional top and bottom bands are reserved.
        if (childCount == 0 || childCount == 1) {
            return;
        }
        if (excludeLast && (childPosition == (childCount - 1))) {
            return;
        }
        outRect.set(0, top, 0, dividerSize);
    }

    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The bands use dividerPaint only, and each is drawn only while the adapter's first or
        // last item is attached, as checked by adapter position.
        if ((drawTop || drawBottom) && parent.getChildCount() > 0) {
            // The bands above the first item and below the last.
            final int left = parent.getPaddingLeft();
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            final View first = parent.getChildAt(0);
            final View last = parent.getChildAt(parent.getChildCount() - 1);
            if (drawTop && parent.getChildAdapterPosition(first) == 0) {
                // Painted in the space above the first item that getItemOffsets reserves when
                // drawTop is set.
                c.drawRect(left, first.getTop() - dividerSize, right, first.getTop(), dividerPaint);
            }
            if (drawBottom && parent.getChildAdapterPosition(last) == state.getItemCount() - 1) {
                c.drawRect(left, last.getBottom(), right, last.getBottom() + dividerSize, dividerPaint);
            }
        }
        // drawVertical runs only for VERTICAL; any other value, including the default, uses
        // drawHorizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
