/*
 * Reserves and paints the gaps between cells of a RecyclerView that uses a GridLayoutManager or
 * StaggeredGridLayoutManager. getItemOffsets splits spacingWidth across the columns and adds
 * spacingHeight below each cell, except in the last row unless includeEdge is set. onDrawOver then
 * fills those gaps with one ColorDrawable, drawing horizontal strips first and vertical strips
 * over them. Both paths rely on getSpanCount and isInLastRow to find the last row and last column.
 */
package com.drabevan.commonui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class CommonGridDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height of the gap below each cell and total width of the gap between neighbouring columns,
     * in pixels; both are read on every offset and draw pass.
     */
    public int spacingHeight;
    public int spacingWidth;
    /**
     * When true, last-row cells also get and paint the bottom gap; the outer left and right edges
     * stay at zero either way.
     */
    public boolean includeEdge;
    public Drawable divider;

    public CommonGridDecoration(int spacingHeight, int spacingWidth, int color, boolean includeEdge) {
        this.spacingHeight = spacingHeight;
        this.includeEdge = includeEdge;
        this.spacingWidth = spacingWidth;
        divider = new ColorDrawable(color);
    }

    /**
     * Gives the span count of a grid or staggered grid manager and -1 for any other manager or
     * none; callers divide and take remainders by this value.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // 获取RecyclerView的layoutManager
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 获取Span的数量，等于列数
            spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        }

        return spanCount;
    }

    // 绘制水平间隔条
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // 绘制范围
        int childCount = parent.getChildCount();
        // Walks only attached children, so strips are painted for visible cells only, each one
        // spacingHeight tall directly under its cell and as wide as the cell plus its margins.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // 判断是否位于最后一行，是的话则不需要绘制底部
            if (!isInLastRow(parent, ((RecyclerView.LayoutParams)child.getLayoutParams()).getViewLayoutPosition(),
                    getSpanCount(parent), parent.getAdapter().getItemCount()) || includeEdge) {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
                // 间隔left位置
                int left = child.getLeft() - layoutParams.leftMargin;
                // 间隔right位置
                int right = child.getRight() + layoutParams.rightMargin;
                // 间隔top位置
                int top = child.getBottom() + layoutParams.bottomMargin;
                // 间隔bottom位置
                int bottom = top + spacingHeight;

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    // 绘制竖直间隔条
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            // Finds the last column from the adapter position: with span 3, positions 2, 5 and 8
            // give (pos+1)%3 == 0 and get no right strip.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount(parent) == 0) {
                continue;// 如果是最后一列，则不需要绘制右边
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;// 分隔线距离顶部的距离
            // Extending spacingHeight past the cell's bottom also fills the corner where this
            // strip meets the horizontal strip below.
            int bottom = child.getBottom() + params.bottomMargin + spacingHeight;// 分隔线距离底部的距离
            // The offsets leave exactly spacingWidth between neighbouring columns, so a strip
            // starting at the cell's right edge fills that gap.
            int left = child.getRight() + params.rightMargin;// 分隔线距离左边的距离
            int right = left + spacingWidth;// 分隔线的宽度
            // The last item gets a zero-width vertical strip, so none is drawn after it.
            if (params.getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) {
                right -= spacingWidth;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    // 布局间隔，即空出空间
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int spanCount = getSpanCount(parent);
        // item总数
        int childCount = parent.getAdapter().getItemCount();
        // item位置
        int itemPosition = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        // A negative layout position means the view has no position, and the method returns
        // without setting offsets.
        if (itemPosition < 0) {
            return;
        }
        // item在每一行中是第一个还是最后一个或者都不是
        int row = itemPosition % spanCount;

        // Left is row*w/span and right is w-(row+1)*w/span, so each cell gives up w*(span-1)/span
        // and every adjacent pair sums to w; with span 3 and w 30 the columns get (0,20), (10,10)
        // and (20,0), leaving the outer edges flush.
        outRect.set(row * spacingWidth / spanCount,
                0,
                spacingWidth - (row + 1) * spacingWidth / spanCount,
                isInLastRow(parent, itemPosition, spanCount, childCount) ?
                        includeEdge ? spacingHeight : 0 : spacingHeight);
    }

    // 最后绘制上去
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Runs after the children draw, so the strips paint over anything the cells draw into the
        // gaps.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * 判断item处于布局中的位置
     * 
     * @param parent
     *            RecyclerView
     * @param pos
     *            item位置
     * @param spanCount
     *            列数
     * @param childCount
     *            item总数
     */
    private boolean isInLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isLastRowPosition(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager)layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isLastRowPosition(pos, spanCount, childCount);
            } else {
               // For a horizontal staggered grid a position counts as last when it fills the final
               // span slot: with span 3, positions 2, 5 and 8.
               if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        // Other layout managers never count as last row, so their cells always get the bottom gap.
        return false;
    }

    /**
     * 是否最后一行
     */
    private boolean isLastRowPosition(int pos, int spanCount, int childCount) {
        // The last row holds childCount % spanCount items, or a full span when that is 0: 7 items
        // in 3 columns leave position 6 alone there, while 6 items put positions 3 to 5 there.
        int remainCount = childCount % spanCount;
        if (remainCount == 0) {
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else {
            if (pos >= childCount - remainCount) {
                return true;
            }
        }

        return false;
    }
}
