/*
 * Renders a RelatedSceneBlockState as a nested two-column grid of scene tiles, each drawn by
 * BlockRelatedSceneEntityViewBinder. A long press starts a drag through an ItemTouchHelper. When
 * ServiceItemTouchCallback reports a new order, the state's list is replaced, marked selected and
 * passed to SceneRelatedCallback.onScenesLoaded. Removing a tile with its delete button goes
 * through the same path. The state is stored as the inner RecyclerView's tag, and the listeners
 * find it there. Its scroll position is saved while scrolling and restored on each bind.
 */
package com.evririo.aqara.device.devicepage.scenepanel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;
import com.evririo.aqara.service.mainpage.view.ServiceItemTouchCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.scene.callback.SceneRelatedCallback;

import app.device.util2.FastClickHelper;

public class RelatedSceneBlockListViewBinder extends ItemViewBinder<RelatedSceneBlockListViewBinder.RelatedSceneBlockState, RelatedSceneBlockListViewBinder.ViewHolder> {
    public View.OnClickListener itemClickListener;
    public View.OnClickListener deleteClickListener;
    /**
     * Receives the state's list after every reorder or removal.
     */
    public SceneRelatedCallback callback;

    public RelatedSceneBlockListViewBinder(View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener, SceneRelatedCallback callback) {
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_rv_service_info_layout, parent, false);
        // Left and right padding come from px7 and px9 and top from px5. Bottom keeps the layout's
        // own value.
        root.setPadding(root.getResources().getDimensionPixelOffset(R.dimen.px7),
                root.getResources().getDimensionPixelOffset(R.dimen.px5),
                root.getResources().getDimensionPixelOffset(R.dimen.px9),
                root.getPaddingBottom());
        // The binder's itemClickListener becomes the tile tap listener (blockClickListener). Its
        // deleteClickListener becomes the holder's itemClickListener, which removeClickListener
        // calls after a removal.
        return new ViewHolder(root, itemClickListener, deleteClickListener, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RelatedSceneBlockState item) {
        holder.bindData(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View.OnClickListener itemClickListener;
        public SceneRelatedCallback callback;
        public RecyclerView recyclerView;
        public MultiTypeAdapter adapter;
        public Items items;
        public ItemTouchHelper touchHelper;

        /**
         * Finds the holder of the pressed tile in the inner grid and starts dragging it. Returning
         * true consumes the long press.
         */
        public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                touchHelper.startDrag(viewHolder);
                return true;
            }
        };

        /**
         * Replaces the bound state's list with the new order. The list passed in must not be the
         * state's own list, because that list is cleared before the copy. The holder always passes
         * its separate items copy.
         */
        public ServiceItemTouchCallback.OrderChangeListener touchCallback = new ServiceItemTouchCallback.OrderChangeListener() {
            @Override
            public void onOrderChanged(List data) {
                // Without a bound state there is nothing to update, so the change is dropped.
                if (recyclerView == null || recyclerView.getTag() == null)
                    return;
                RelatedSceneBlockListViewBinder.RelatedSceneBlockState state = (RelatedSceneBlockState) recyclerView.getTag();
                state.getItems().clear();
                state.getItems().addAll(data);
                // Any reorder or removal marks the state as selected.
                state.setSelected(true);
                callback.onScenesLoaded(state.getItems());
            }
        };

        /**
         * A delete tap removes the tagged bean from the grid, reports the shorter list as a new
         * order and then forwards the tap.
         */
        public View.OnClickListener removeClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When FastClickHelper flags the tap as a fast click, it is only tracked. Nothing
                // is removed or forwarded.
                if (FastClickHelper.isFastClick(v.getTag())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (v.getTag() != null) {
                    // The index is taken before the removal, because indexOf no longer finds the
                    // bean afterwards. For example, a bean at index 3 gives notifyItemRemoved(3)
                    // and is then removed.
                    recyclerView.getAdapter().notifyItemRemoved(items.indexOf(v.getTag()));
                    items.remove(v.getTag());
                    touchCallback.onOrderChanged(items);
                }
                // The tap is forwarded even when the view has no tag.
                itemClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        public ViewHolder(View view, View.OnClickListener blockClickListener, View.OnClickListener itemClickListener, SceneRelatedCallback callback) {
            super(view);
            this.itemClickListener = itemClickListener;
            this.callback = callback;
            recyclerView = view.findViewById(R.id.rv_info_service);
            // Tiles fill two columns and the grid scrolls vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter();
            items = new Items();
            // Every tile gets the tap listener, the drag-starting long-click listener and the
            // remove listener for its delete button.
            adapter.register(SceneRelatedBean.class, new BlockRelatedSceneEntityViewBinder(blockClickListener, longClickListener, removeClickListener));
            recyclerView.setAdapter(adapter);
            // While the user drags or the list settles, the first visible position and its top
            // offset are saved into the state so a rebind restores them.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Holds the latest scroll state, so onScrolled saves a position only for drag or
                // fling movement. Scrolls while idle, such as the restore in bindData, are not
                // saved.
                public int scrollState;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    scrollState = newState;
                }

                // Remembers the scroll position in the bound state so a rebind can restore it
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RelatedSceneBlockState state = (RelatedSceneBlockState) recyclerView.getTag();
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        View contentView = gridLayoutManager.findViewByPosition(gridLayoutManager.findFirstVisibleItemPosition());
                        state.firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                        // The offset is measured from inside the top padding. For example, a child
                        // top of 20 with padding 8 saves 12, which bindData passes back to
                        // scrollToPositionWithOffset.
                        state.scrollOffset = contentView.getTop() - recyclerView.getPaddingTop();
                    }
                }
            });

            // The touch callback reports finished reorders to touchCallback.
            ServiceItemTouchCallback onTouchCallBack = new ServiceItemTouchCallback(-1);
            onTouchCallBack.setListener(touchCallback);
            touchHelper = new ItemTouchHelper(onTouchCallBack);
            touchHelper.attachToRecyclerView(recyclerView);
        }

        /**
         * The tag is set first, so the listeners find this state. Items are copied into the
         * holder's own list, so onOrderChanged can clear the state's list safely. A new state has
         * position 0 and offset 0, so it opens at the top.
         */
        public void bindData(RelatedSceneBlockState state) {
            recyclerView.setTag(state);
            items.clear();
            items.addAll(state.items);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(state.firstVisiblePosition, state.scrollOffset);
        }
    }

    /**
     * Holds one grid's scene list, a selected flag and its scroll position. It is the bound item,
     * so these survive holder recycling.
     */
    public static class RelatedSceneBlockState {
        public List<SceneRelatedBean> items;
        public boolean selected = false;
        public int scrollOffset;
        public int firstVisiblePosition;
        public RelatedSceneBlockState(List<SceneRelatedBean> items) {
            this.items = items;
        }
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        public boolean isSelected() {
            return selected;
        }
        public List<SceneRelatedBean> getItems() {
            return items;
        }
    }
}
