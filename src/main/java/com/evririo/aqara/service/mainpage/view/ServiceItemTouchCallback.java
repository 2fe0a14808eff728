/*
 * Lets the user reorder the items of a RecyclerView backed by MultiTypeAdapter by dragging them in
 * any direction, while the leading items stay in place. Long-press dragging is off and swiping is
 * disabled, so a drag starts only when the caller asks ItemTouchHelper for one. onMove notifies
 * the adapter, moves the item in the adapter's item list, and passes the reordered list to the
 * OrderChangeListener if one is set.
 */
package com.evririo.aqara.service.mainpage.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ServiceItemTouchCallback extends ItemTouchHelper.Callback {

    public OrderChangeListener listener;

    //位置不大于该值的item不可拖动
    public int fixedCount;

    /**
     * With fixedCount 2, positions 0, 1 and 2 are locked. The first fixedCount + 1 items neither
     * move nor take part in a swap.
     */
    public ServiceItemTouchCallback(int fixedCount) {
        super();
        this.fixedCount = fixedCount;
    }

    public void setListener(OrderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 长按不触发拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //定义拖拽允许拖动的方向，此处为四个方向无左右滑动
        int dragFlags = ItemTouchHelper.UP
                | ItemTouchHelper.DOWN
                | ItemTouchHelper.RIGHT
                | ItemTouchHelper.LEFT;

        //交由makeFlag将上下左右拖拽的标识转化为tag标签交由系统处理
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 拖拽交换位置
     *
     * @param source       拖动出发他
     * @param target       被碰撞者
     * @return 是否可交换
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        //禁止在前fixedCount项的不可持续拖动区域内拖动
        if (fromPosition <= fixedCount || toPosition <= fixedCount) {
            // This also rejects a holder with no adapter position, -1, because -1 never exceeds a
            // non-negative fixedCount.
            return false;
        }

        //do move
        //改变数据，更新item
        MultiTypeAdapter mAdapter = (MultiTypeAdapter) recyclerView.getAdapter();
        // The cast needs the RecyclerView's adapter to be a MultiTypeAdapter.
        List list = mAdapter.getItems();
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        // Removing and then inserting shifts the items in between by one. Moving index 5 to 3 in
        // a,b,c,d,e,f gives a,b,c,f,d,e.
        Object object = list.remove(fromPosition);

        //如果拖动道toPosition大于列表长度则移动到最后，否则置换位置
        if (toPosition >= list.size()) {
            // After the removal the list is one item shorter, so a target at or past its size
            // appends the item at the end.
            list.add(object);
        } else {
            list.add(toPosition, object);
        }

        // Fired on every accepted step of a drag, not once when the drag ends.
        if (listener != null)
            listener.onOrderChanged(list);
        return true;
    }

    /**
     * The swipe flags are zero, so swipes are not enabled and this does nothing.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    public interface OrderChangeListener {
        void onOrderChanged(List items);
    }
}
