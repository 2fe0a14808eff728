package com.evririo.aqara.home.view;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import home.popup.ItemSelectionListener;

/**
 * Swipe-to-reveal for list rows: a row the listener allows (canSelect) is dragged to the left and
 * its item view scrolls by at most swipeWidth, uncovering the row's action buttons behind it. A
 * release past half the width leaves the row open, else it closes. The listener is told which row
 * opened (onSelectionChanged(position, true)), or -1 when the swipe ends without one.
 */
public class SwipeItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemSelectionListener listener;
    private final int swipeWidth;

    public SwipeItemTouchCallback(ItemSelectionListener listener, int swipeWidth) {
        this.listener = listener;
        this.swipeWidth = swipeWidth;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!listener.canSelect(viewHolder, viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * The row is never swiped away; it only scrolls open.
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        int scroll = (int) Math.min(swipeWidth, Math.max(0, -dX));
        if (isCurrentlyActive) {
            viewHolder.itemView.scrollTo(scroll, 0);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        boolean open = viewHolder.itemView.getScrollX() > swipeWidth / 2;
        viewHolder.itemView.scrollTo(open ? swipeWidth : 0, 0);
        listener.onSelectionChanged(open ? viewHolder.getAdapterPosition() : -1, open);
    }
}
