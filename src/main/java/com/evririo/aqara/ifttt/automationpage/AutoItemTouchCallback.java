package com.evririo.aqara.ifttt.automationpage;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Drag to reorder the rows of an automation, scene or security editor list (a MultiTypeAdapter):
 * rows move up and down by long press, and a row only trades places with a row of its own kind, so
 * titles, spacers and "add" rows stay where they are. The listener hears when a drag starts and
 * when it ends (the order has changed then).
 */
public class AutoItemTouchCallback extends ItemTouchHelper.Callback {

    public DragListener listener;

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
        List list = (List) adapter.getItems();
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= list.size() || toPosition >= list.size()) {
            return false;
        }
        if (list.get(fromPosition).getClass() != list.get(toPosition).getClass()) {
            return false;
        }
        Object item = list.remove(fromPosition);
        list.add(toPosition, item);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.onDragStart();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onDragEnd();
        }
    }

    /**
     * Told when a row is picked up and when it is let go.
     */
    public interface DragListener {
        void onDragStart();

        void onDragEnd();
    }
}
