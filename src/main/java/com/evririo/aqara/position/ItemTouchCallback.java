/*
 * Plugs into ItemTouchHelper to reorder rows by long-press drag within an inclusive window of
 * positions, and forwards moves and the start and end of a drag to a TouchListener. Before
 * dragging, the owner sets dragStart and dragEnd to the adapter's reorderable rows and sets a
 * listener. Without a listener no move is accepted.
 */
package com.evririo.aqara.position;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder of a list's rows: only the rows from dragStart to dragEnd can be picked up
 * (a start of -1 allows none), and the listener decides whether a move is taken.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public boolean dragEnabled;
    public int dragStart = -1;
    public int dragEnd = -1;
    public TouchListener touchListener;

    public ItemTouchCallback(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragStart(int dragStart) {
        this.dragStart = dragStart;
    }

    public void setDragEnd(int dragEnd) {
        this.dragEnd = dragEnd;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private boolean isDraggable(int position) {
        // The window is inclusive: with dragStart 1 and dragEnd 4, rows 1 to 4 qualify, and -1
        // from a holder with no adapter position always fails.
        return dragStart >= 0 && position >= dragStart && position <= dragEnd;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!isDraggable(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        // Vertical drag only; the swipe directions are 0, so the helper does not start swipes.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        // The drop target is checked too, so a draggable row cannot be moved outside the window.
        if (touchListener == null || !isDraggable(to)) {
            return false;
        }
        // True tells ItemTouchHelper the row moved to the target position.
        return touchListener.onMove(source.getAdapterPosition(), to);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (touchListener != null) {
            touchListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && touchListener != null) {
            touchListener.onDragStart();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the user lets go and the row settles, so each drag start is followed
        // by onDragEnd.
        if (touchListener != null) {
            touchListener.onDragEnd();
        }
    }

    /**
     * Told of a swiped row, asked to move a row (true when it moved), and told when a drag starts
     * and ends.
     */
    public interface TouchListener {
        void onSwiped(int position);

        boolean onMove(int from, int to);

        void onDragStart();

        void onDragEnd();
    }
}
