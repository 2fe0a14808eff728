package com.drabevan.module.camera.component.adapter;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;

import java.util.ArrayList;
import java.util.List;

import camera.recycle.adapter.SwipeMenuAdapter;

/**
 * The touch callback of SwipeMenuAdapter, with the positions its rows allow: a row whose position
 * is in dragPositions can be dragged up and down, a row in swipePositions (or of the swipe view
 * type) can be swiped left to open its slide menu. A swipe never removes the row: the row's view is scrolled left, at most as
 * far as its content reaches beyond its own width (the menu laid out to the right of the row), and
 * stays open when the finger lifts, until SwipeMenuAdapter.resetScrollPositions scrolls it back.
 */
public class SwipeMenuDraggableCallback extends DragAndSwipeCallback {

    private final List<Integer> swipePositions = new ArrayList<>();
    private final List<Integer> dragPositions = new ArrayList<>();
    private int swipeViewType = Integer.MIN_VALUE;

    public SwipeMenuDraggableCallback(@NonNull SwipeMenuAdapter draggableModule) {
        super(draggableModule);
    }

    public List<Integer> getSwipePositions() {
        return swipePositions;
    }

    public void setSwipeViewType(int viewType) {
        this.swipeViewType = viewType;
    }

    public List<Integer> getDragPositions() {
        return dragPositions;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        int dragFlags = dragPositions.contains(position) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        boolean swipeRow = swipePositions.contains(position) || viewHolder.getItemViewType() == swipeViewType;
        int swipeFlags = swipeRow ? ItemTouchHelper.LEFT : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // never far enough to count as a swipe that dismisses the row
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // never fast enough to count as a swipe that dismisses the row
        return Float.MAX_VALUE;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        if (isCurrentlyActive) {
            View itemView = viewHolder.itemView;
            int scroll = (int) Math.max(0f, Math.min(-dX, menuWidth(itemView)));
            itemView.setScrollX(scroll);
        }
    }

    /** How far the row's content reaches beyond the row's own width: the width of its slide menu. */
    private static int menuWidth(View itemView) {
        if (!(itemView instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) itemView;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            right = Math.max(right, group.getChildAt(i).getRight());
        }
        return Math.max(0, right - itemView.getWidth());
    }
}
