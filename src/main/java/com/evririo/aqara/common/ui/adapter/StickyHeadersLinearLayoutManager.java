/*
 * Vertical LinearLayoutManager that adds an item decoration drawing the section title of the
 * topmost visible rows over the list. A title is a row that a BaseMultiTypeAdapter marks sticky
 * while its stickyHeaders flag is on; any other adapter gets no header. The decoration keeps one
 * view holder and rebinds it only when the title's position changes, and adapter or item changes
 * clear that cached position so the next draw binds again.
 */
package com.evririo.aqara.common.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical list layout of the pages whose lists have section headers. With a
 * BaseMultiTypeAdapter made for sticky headers, the section title (ActionCell row) of the rows at
 * the top stays held at the top, stickyHeaderOffset below it, until the next title pushes it up.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter> extends LinearLayoutManager {

    /**
     * Distance in pixels from the list's top at which the held title is drawn.
     */
    public int stickyHeaderOffset;

    public StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration();

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public void setStickyHeaderOffset(int offset) {
        this.stickyHeaderOffset = offset;
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Removing first keeps the decoration from being added twice if the manager is attached
        // again without a detach in between.
        view.removeItemDecoration(headerDecoration);
        view.addItemDecoration(headerDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(headerDecoration);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // A new adapter may use other view types, so the cached holder is dropped as well as its
        // position.
        headerDecoration.headerHolder = null;
        headerDecoration.headerPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // Positions may have shifted, so the cached bind is cleared and the next draw binds the
        // title again.
        headerDecoration.headerPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        headerDecoration.headerPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        headerDecoration.headerPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        headerDecoration.headerPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        headerDecoration.headerPosition = RecyclerView.NO_POSITION;
    }

    private boolean isStickyHeader(RecyclerView.Adapter adapter, int position) {
        if (!(adapter instanceof BaseMultiTypeAdapter) || !((BaseMultiTypeAdapter) adapter).stickyHeaders) {
            return false;
        }
        return ((BaseMultiTypeAdapter) adapter).isSticky(position);
    }

    /**
     * Draws the held section title over the rows: a copy of the title row bound from the adapter.
     */
    public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

        public RecyclerView.ViewHolder headerHolder;
        public int headerPosition = RecyclerView.NO_POSITION;

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            int first = findFirstVisibleItemPosition();
            if (adapter == null || first == RecyclerView.NO_POSITION) {
                return;
            }
            int position = first;
            // Walks back from the first visible row to the nearest title at or above it. Example:
            // titles at 0 and 5 with row 7 first visible give position 5; with no title found, no
            // header is drawn.
            while (position >= 0 && !isStickyHeader(adapter, position)) {
                position--;
            }
            if (position < 0) {
                return;
            }
            // A title row still at or below its held place is drawn by the list itself.
            View titleRow = findViewByPosition(position);
            // findViewByPosition gives null once the title row has scrolled off, which falls
            // through to drawing the copy.
            if (titleRow != null && titleRow.getTop() >= stickyHeaderOffset) {
                return;
            }
            View header = bindHeader(parent, adapter, position);
            int top = stickyHeaderOffset;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                // The first later title among the children pushes the header up: top becomes that
                // title's top minus the header height when that is smaller. Example: offset 0, a
                // header 40 high and the next title's top at 25 put the header at -15, partly off
                // the top.
                if (childPosition > position && isStickyHeader(adapter, childPosition)) {
                    top = Math.min(top, child.getTop() - header.getHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            // The cast holds because reaching this line needs isStickyHeader to have returned
            // true, which only a BaseMultiTypeAdapter does.
            int background = ((BaseMultiTypeAdapter) adapter).stickyHeaderBackground;
            // A colour resource of 0 means no fill; otherwise the header's area is clipped and
            // filled so rows beneath it do not show through.
            if (background != 0) {
                canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
                canvas.drawColor(ContextCompat.getColor(parent.getContext(), background));
            }
            header.draw(canvas);
            canvas.restore();
        }

        private View bindHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
            int viewType = adapter.getItemViewType(position);
            // A new holder is made only when none exists or the title's view type differs, and a
            // new holder clears headerPosition so it gets bound.
            if (headerHolder == null || headerHolder.getItemViewType() != viewType) {
                headerHolder = adapter.createViewHolder(parent, viewType);
                headerPosition = RecyclerView.NO_POSITION;
            }
            if (headerPosition != position) {
                adapter.bindViewHolder(headerHolder, position);
                headerPosition = position;
            }
            View header = headerHolder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // The header is never added to the list, so it is measured here to the inner width
            // with an unbounded height and laid out at 0,0; onDrawOver moves the canvas to place
            // it.
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            return header;
        }
    }
}
