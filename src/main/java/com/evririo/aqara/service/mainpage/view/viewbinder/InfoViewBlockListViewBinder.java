/*
 * Binds a BlockListModel to one row that shows its blocks in a two-row grid that scrolls sideways,
 * where the blocks can be dragged into a new order or removed by tapping. Each ViewHolder stores
 * the bound model as the tag of its inner RecyclerView. The long-press, click and drag listeners
 * read that tag to write changes back, replacing the model's block list with the holder's current
 * list and setting orderChanged. The row's scroll position is saved into the model while the user
 * scrolls and restored on each bind, so a recycled row reopens where it was left.
 */
package com.evririo.aqara.service.mainpage.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.view.ServiceItemTouchCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.device.util2.FastClickHelper;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

public class InfoViewBlockListViewBinder extends ItemViewBinder<InfoViewBlockListViewBinder.BlockListModel, InfoViewBlockListViewBinder.ViewHolder> {

    /**
     * Handed to every ViewHolder created. clickListener goes to the item binder, and
     * longClickListener is used only when the row is not in edit mode.
     */
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public InfoViewBlockListViewBinder(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlockListModel item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the outer RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.home_rv_service_info_layout, parent, false);
        return new ViewHolder(root, clickListener, longClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public ItemTouchHelper itemTouchHelper;
        public MultiTypeAdapter adapter;
        public View.OnLongClickListener longClickListener;
        public Items itemList;

        /**
         * Copied from the model in bind. It decides whether a long press starts a drag or is
         * forwarded.
         */
        public boolean editMode = false;

        /**
         * Both branches return true, so the long press is always consumed. In edit mode the
         * pressed item is dragged, except the item at adapter position 0, which stays fixed.
         * Otherwise the press is forwarded to the outer listener if one was given.
         */
        public View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editMode) {
                    RecyclerView.ViewHolder rvHolder = recyclerView.getChildViewHolder(v);
                    if (rvHolder.getAdapterPosition() == 0) {
                        //第一个不给排序;
                        return true;
                    }
                    itemTouchHelper.startDrag(rvHolder);

                } else {
                    if(longClickListener != null){
                        longClickListener.onLongClick(v);
                    }
                }
                return true;
            }
        };

        /**
         * Called by the drag callback and by a removal tap, and does nothing until bind has set a
         * model as the tag. The model's own list object is cleared and refilled rather than
         * replaced, so anything holding that list sees the new order.
         */
        public ServiceItemTouchCallback.OrderChangeListener touchCallbackListener = new ServiceItemTouchCallback.OrderChangeListener() {
            @Override
            public void onOrderChanged(List items) {
                if (recyclerView == null) {
                    return;
                }
                Object tagObj = recyclerView.getTag();
                if (tagObj == null) {
                    return;
                }
                BlockListModel model = (BlockListModel) tagObj;
                model.getBlocks().clear();
                model.getBlocks().addAll(items);
                model.setOrderChanged(true);
            }
        };


        /**
         * A tap on an item whose tag is set removes that item from the row and pushes the
         * shortened list to the model through touchCallbackListener. FastClickHelper, keyed on the
         * tag, drops repeated taps. The tracking call runs for every tap.
         */
        public View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!FastClickHelper.isFastClick(v.getTag())) {
                    //防止重复的点击事件;
                    if (v.getTag() != null) {

                        recyclerView.getAdapter().notifyItemRemoved(itemList.indexOf(v.getTag()));
                        itemList.remove(v.getTag());
                        touchCallbackListener.onOrderChanged(itemList);

                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        public ViewHolder(@NonNull View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);
            this.longClickListener = longClickListener;
            recyclerView = itemView.findViewById(R.id.rv_info_service);

            // A GridLayoutManager with span 2 and horizontal orientation lays items out in two
            // rows that scroll sideways. It is typed as its superclass LinearLayoutManager.
            LinearLayoutManager manager = new GridLayoutManager(itemView.getContext(), 2);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);

            adapter = new MultiTypeAdapter();
            itemList = new Items();
            // The one item type gets the outer click listener plus this holder's long-press and
            // removal listeners.
            adapter.register(BlockDetailWrapEntity.class, new BlockInfoDetailWrapEntityViewBinder(clickListener, itemLongClickListener, itemClickListener));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private int scrollState;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    scrollState = newState;
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    BlockListModel linearLayoutManager = (BlockListModel) recyclerView.getTag();
                    // Saving only while the user drags or a fling settles keeps scroll callbacks
                    // that arrive while the list is idle from overwriting the saved place. For
                    // example, if the first visible item is position 4 with its left edge at -30
                    // px, the model stores 4 and -30, and bind later calls
                    // scrollToPositionWithOffset(4, -30).
                    if (this.scrollState == RecyclerView.SCROLL_STATE_DRAGGING || this.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                        GridLayoutManager ll = (GridLayoutManager) recyclerView.getLayoutManager();
                        int position = ll.findFirstVisibleItemPosition();
                        View firstChildView = ll.findViewByPosition(position);
                        int itemLeftOffset = firstChildView.getLeft();
                        linearLayoutManager.scrollPosition = position;
                        linearLayoutManager.scrollOffset = itemLeftOffset;
                    }
                }
            });
            // Reorders made through the helper are reported to touchCallbackListener. Attaching
            // the helper is what lets startDrag in itemLongClickListener work.
            ServiceItemTouchCallback callback = new ServiceItemTouchCallback(0);
            callback.setListener(touchCallbackListener);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);

        }

        /**
         * Setting the tag here is what lets the listeners find the model. Blocks are copied into
         * the holder's own itemList, so removals and drags change that list and reach the model
         * only through onOrderChanged. The saved scroll place is restored last.
         */
        public void bind(BlockListModel item) {
            this.editMode = item.isEditMode();
            recyclerView.setTag(item);
            itemList.clear();
            itemList.addAll(item.getBlocks());
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
            ((GridLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(item.scrollPosition, item.scrollOffset);

        }
    }

    /**
     * Per-row state shared between the data owner and the ViewHolder: the blocks, the edit flag,
     * whether the order changed, and the saved scroll place.
     */
    public static class BlockListModel {
        public boolean orderChanged = false;

        public List<BlockDetailWrapEntity> blocks;
        public boolean editMode;

        public int scrollPosition;
        public int scrollOffset;

        public BlockListModel(List<BlockDetailWrapEntity> blocks) {
            this.blocks = blocks;
        }

        public void setOrderChanged(boolean orderChanged) {
            this.orderChanged = orderChanged;
        }

        /**
         * orderChanged is cleared only when the mode actually flips, in either direction. A caller
         * that needs to know whether the user reordered must therefore read isOrderChanged before
         * leaving edit mode.
         */
        public void setEditMode(boolean editMode) {
            if (this.editMode != editMode) {
                orderChanged = false;
            }
            this.editMode = editMode;
        }

        public boolean isEditMode() {
            return editMode;
        }

        public List<BlockDetailWrapEntity> getBlocks() {
            return blocks;
        }

        public boolean isOrderChanged() {
            return orderChanged;
        }
    }
}
