/*
 * Drives a block picker that loads a position's blocks page by page, keeps the user's selection,
 * and feeds a view with the full list, model-filtered lists, search results and model groups for a
 * filter tab. initData must run first: it sets positionId and the mode, which picks whether
 * read-only or writable blocks are loaded, searched and shown. Each successful page rebuilds
 * adapterItems and the model groups from every loaded block, then reruns filterByTypes with the
 * current filters to refresh the view. Selection lives in selectedBlocks, and every rebuild or
 * filter re-marks items by checking that list.
 */
package app.service.blockpicker;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evririo.aqara.R;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.common.base.mvp.BasePresenter;
import app.account.MainHandler;
import app.device.util2.ResultCallback;
import app.device.util2.AssetPathHelper;
import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.Items;

public class BlockFilterPresenter extends BasePresenter<BlockFilterContract.View>
        implements BlockFilterContract.Presenter {

    /**
     * Every block fetched so far across pages; its size is the offset of the next fetch.
     */
    public ArrayList<BlockDetailEntity> loadedBlocks;

    /**
     * Chosen blocks, most recently toggled-on first; items are marked selected by the entity's
     * equals against this list.
     */
    public ArrayList<BlockDetailEntity> selectedBlocks;

    /**
     * Filled only by read-only loads, keyed by service id, and cleared on a load from the first
     * page.
     */
    public HashMap<String, BlockDetailEntity> blocksByServiceId;

    public ArrayList<ServiceFilterItem> items;

    /**
     * The full unfiltered list shown when no type filter is set.
     */
    public Items adapterItems;

    /**
     * Items grouped by the entity's subject model; the keys are the type keys that filterByTypes
     * and buildTypeGroups use.
     */
    public HashMap<String, List<ServiceFilterItem>> itemsByModel;
    public Items searchItems;
    public List<String> typeFilters;
    /**
     * 0 shows only read-only blocks and 1 only writable ones; derived from uiType in initData.
     */
    public int uiMode;
    public String positionId;
    public int uiType;

    public BlockFilterPresenter() {
        selectedBlocks = new ArrayList<>();
        items = new ArrayList<>();
        itemsByModel = new HashMap<>();
        blocksByServiceId = new HashMap<>();
        loadedBlocks = new ArrayList<>();
        uiType = 0;
        adapterItems = new Items();
        searchItems = new Items();
        uiMode = 0;
        typeFilters = new ArrayList<>();
    }

    @Override
    public void setSelectedIds(ArrayList<String> ids) {

    }

    @Override
    public void toggleItem(ServiceFilterItem item) {
        BlockDetailEntity entity = (BlockDetailEntity) item.getData();
        if (item.isSelected()) {
            selectedBlocks.add(0, entity);
        } else {
            selectedBlocks.remove(entity);
        }
    }

    @Override
    public void filterByTypes(List<String> types) {
        // A null filter list is treated as empty, meaning no filter.
        typeFilters = types;
        if (typeFilters == null) {
            typeFilters = new ArrayList<>();
        }
        // With no filter the whole adapter list is shown again, with its selection marks
        // refreshed.
        if (typeFilters.isEmpty()) {
            if (isViewAttached()) {
                refreshAdapterSelection();
            }
            return;
        }
        // Groups are joined in the order of the given types; a type with no loaded items adds
        // nothing, and a type listed twice adds its items twice.
        List<ServiceFilterItem> tx = new ArrayList<>();
        for (String key : typeFilters) {
            List<ServiceFilterItem> temp = itemsByModel.get(key);
            if (temp == null) {
                continue;
            }
            if (isViewAttached()) {
                for (ServiceFilterItem value : temp) {
                    value.setSelected(selectedBlocks.contains(value.getData()));
                }
                tx.addAll(temp);
            }
        }
        if (isViewAttached()) {
            viewRef.get().showFilteredItems(tx);
        }
    }

    @Override
    public void loadMore() {
        // Both load methods keep the offset in loadedBlocks, so this fetches the next page after
        // what is already loaded.
        if (uiMode == 1) {
            loadNormalPage(false);
        } else {
            loadReadOnlyPage(false);
        }
    }

    @Override
    public void refresh() {
        // Passing true clears what was loaded so the fetch restarts at offset 0.
        if (uiMode == 1) {
            loadNormalPage(true);
        } else {
            loadReadOnlyPage(true);
        }
    }

    @Override
    public void search(String keyword) {
        // An empty keyword leaves the previous search results as they are.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ServiceHelper.getInstance().fetchBlocks(keyword, positionId, new ResultCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccess(List<BlockDetailEntity> data) {
                if (viewRef.get() == null) {
                    return;
                }
                searchItems.clear();
                for (BlockDetailEntity entity : data) {
                    // Occupancy blocks are kept only when their subject id equals positionId and
                    // does not start with "real1"; every other block type passes this check.
                    if ((entity.getServiceType().equals("S_SENSOR_OCCUPANCY") && !entity.getSubjectId().equals(positionId)) || (entity.getServiceType().equals("S_SENSOR_OCCUPANCY") && entity.getSubjectId().startsWith("real1"))) {
                        continue;
                    }
                    // The same mode rule as the page loads: mode 1 drops read-only blocks, mode 0
                    // drops writable ones.
                    if (uiMode == 1 && entity.isReadOnly()) {
                        continue;
                    }
                    if (uiMode == 0 && !entity.isReadOnly()) {
                        continue;
                    }
                    ServiceFilterItem item = ServiceFilterItem.create(getContext(), entity);
                    item.setSelected(selectedBlocks.contains(entity));
                    searchItems.add(item);
                }
                MainHandler.post2(() -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().refreshAdapter(searchItems);
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                MainHandler.post2(() -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().showError(code, msg);
                });
            }
        });
    }

    /**
     * Callers must make sure the view is attached, since viewRef.get() is used without a check.
     */
    private void refreshFilteredSelection() {
        for (ServiceFilterItem item : items) {
            item.setSelected(selectedBlocks.contains(item.getData()));
        }
        viewRef.get().showFilteredItems(items);
    }

    @Override
    public void refreshSelection() {
        if (!isViewAttached()) {
            return;
        }
        refreshFilteredSelection();
    }

    private void refreshAdapterSelection() {
        if (viewRef.get() == null) {
            return;
        }
        // Only ServiceFilterItem entries are re-marked; other entries in the list are left as they
        // are.
        for (Object item : adapterItems) {
            if (item instanceof ServiceFilterItem) {
                ServiceFilterItem filterItem = (ServiceFilterItem) item;
                filterItem.setSelected(selectedBlocks.contains(filterItem.getData()));
            }
        }
        viewRef.get().refreshAdapter(adapterItems);
    }

    /**
     * Both branches return a new list holding the same entity objects, so changing the returned
     * list does not change the presenter's selection.
     */
    @Override
    public ArrayList<BlockDetailEntity> getSelectedBlocks() {
        if (uiMode == 1) {
            return copySelectedBlockList();
        } else {
            return copySelectedBlocks();
        }
    }

    @NonNull
    private ArrayList<BlockDetailEntity> copySelectedBlockList() {
        ArrayList<BlockDetailEntity> selection = new ArrayList<>();
        selection.addAll(selectedBlocks);
        return selection;
    }

    @NonNull
    private ArrayList<BlockDetailEntity> copySelectedBlocks() {
        ArrayList<BlockDetailEntity> selected = new ArrayList<>();
        selected.addAll(selectedBlocks);
        return selected;
    }

    @Override
    public void initData(Bundle args) {
        // args must not be null; a missing uiType reads as 0, which selects mode 0.
        positionId = args.getString("positionId");
        uiType = args.getInt("uiType");
        // For example, uiType 2 gives mode 0 (read-only blocks) and uiType 1 gives mode 1
        // (writable blocks).
        if (uiType == 2
                || uiType == 0) {
            uiMode = 0;
        } else {
            uiMode = 1;
        }
        // Blocks passed in start out selected, in the order given.
        ArrayList<BlockDetailEntity> data = args.getParcelableArrayList("data");
        if (data != null) {
            selectedBlocks.addAll(data);
        }
    }

    @Override
    public void applyFilter() {
        // Reruns the current filters, for example after the selection changed.
        filterByTypes(typeFilters);
    }

    private void loadNormalPage(boolean fromStart) {
        if (fromStart) {
            clearItemGroups();
            items.clear();
            loadedBlocks.clear();
        }
        // pages hold 300 blocks; a partial page means everything is loaded
        if (loadedBlocks.size() % 300 != 0) {
            return;
        }
        ServiceHelper.getInstance().fetchFilteredBlocks(
                positionId,
                false, null,
                loadedBlocks.size(), null,
                new ResultCallback<List<BlockDetailEntity>>() {
                    @Override
                    public void onSuccess(List<BlockDetailEntity> data) {
                        // The list is emptied before the null check, so a null page leaves it
                        // empty until the next load.
                        adapterItems.clear();
                        if (data == null) {
                            return;
                        }
                        if (viewRef.get() == null || viewRef.get().getViewContext() == null) {
                            return;
                        }
                        if (fromStart) {
                            blocksByServiceId.clear();
                        }
                        loadedBlocks.addAll(data);
                        // The groups and the adapter list are rebuilt from every loaded block, not
                        // just the new page, so earlier pages stay in place.
                        clearItemGroups();
                        for (BlockDetailEntity entity : loadedBlocks) {
                            if (entity.isReadOnly()) {
                                continue;
                            }
                            // This one model gets its icon id replaced with a default name from
                            // DeviceResourceHelper before the item is built.
                            if ("app.ifttt.alert_user01".equals(entity.getSubjectModel())) {
                                entity.setIconId(DeviceResourceHelper.getIftttDefaultName("app.ifttt.alert_user01"));
                            }
                            ServiceFilterItem item = ServiceFilterItem.create(getContext(), entity);
                            item.setSelected(selectedBlocks.contains(entity));
                            adapterItems.add(item);
                            groupItem(entity, item);
                        }
                        // The refreshed list reaches the view through filterByTypes, which shows
                        // either the full list or the filtered groups.
                        MainHandler.post2(() -> {
                            filterByTypes(typeFilters);
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        MainHandler.post2(() -> {
                            if (viewRef.get() == null) {
                                return;
                            }
                            viewRef.get().showLoadError(code, msg);
                        });
                    }
                }
        );
    }

    private void loadReadOnlyPage(boolean fromStart) {
        if (fromStart) {
            clearItemGroups();
            loadedBlocks.clear();
        }
        // pages hold 300 blocks; a partial page means everything is loaded
        if (loadedBlocks.size() % 300 != 0) {
            return;
        }
        ServiceHelper.getInstance().fetchFilteredBlocks(
                positionId,
                true, null,
                loadedBlocks.size(), null,
                new ResultCallback<List<BlockDetailEntity>>() {
                    @Override
                    public void onSuccess(List<BlockDetailEntity> data) {
                        adapterItems.clear();
                        if (data == null) {
                            return;
                        }
                        if (fromStart) {
                            blocksByServiceId.clear();
                        }
                        loadedBlocks.addAll(data);
                        // As in the writable load, the groups and list are rebuilt from all loaded
                        // blocks on each page.
                        clearItemGroups();
                        for (BlockDetailEntity entity : loadedBlocks) {
                            if (!entity.isReadOnly()) {
                                continue;
                            }
                            // Occupancy blocks never appear in the read-only list.
                            if (entity.getServiceType().equals("S_SENSOR_OCCUPANCY")) {
                                continue;
                            }
                            // The resolved icon id is written back into the entity, so the item
                            // built below and later pages see the resolved value.
                            entity.setIconId(
                                    AssetPathHelper.resolveDeviceIcon(
                                            entity.getServiceType(),
                                            entity.getSubjectModel(),
                                            entity.getIconId()));
                            blocksByServiceId.put(entity.getServiceId(), entity);
                            ServiceFilterItem item = ServiceFilterItem.create(getContext(), entity);
                            item.setSelected(selectedBlocks.contains(entity));
                            groupItem(entity, item);
                            adapterItems.add(item);
                        }
                        MainHandler.post2(() -> {
                            if (viewRef.get() == null) {
                                return;
                            }
                            // Runs through MainHandler.post2 so the view is updated the same way
                            // as in the failure path.
                            filterByTypes(typeFilters);
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        MainHandler.post2(() -> {
                            if (viewRef.get() == null) {
                                return;
                            }
                            viewRef.get().showLoadError(code, msg);
                        });
                    }
                }
        );
    }

    private void groupItem(BlockDetailEntity entity, ServiceFilterItem item) {
        // A model seen for the first time gets a new list; the map allows a null model key.
        List<ServiceFilterItem> list = itemsByModel.get(entity.getSubjectModel());
        if (list == null) {
            list = new ArrayList<>();
            itemsByModel.put(entity.getSubjectModel(), list);
        }
        list.add(item);
    }

    private void clearItemGroups() {
        // Each group list is emptied as well as the map, so any reference still held to a group
        // list sees it empty.
        Iterator<Map.Entry<String, List<ServiceFilterItem>>> iterator = itemsByModel.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<ServiceFilterItem>> value = iterator.next();
            value.getValue().clear();
        }
        itemsByModel.clear();
    }

    /**
     * Tab 0 redraws the full list with its current selection marks, and tab 3 builds the model
     * groups for the type filter.
     */
    @Override
    public void onTabChanged(int position) {
        switch (position) {
            case 0:
                refreshAdapterSelection();
                break;
            case 1:

                break;
            case 2:

                break;
            case 3:
                buildTypeGroups();
                break;
        }
    }

    private void buildTypeGroups() {
        if (!isViewAttached()) {
            return;
        }
        // LinkedHashMap keeps the "all types" entry first, in the order the view receives the
        // groups.
        Map<String, List<String>> typeGroups = new LinkedHashMap<>();
        String all_type = viewRef.get().getViewContext().getString(R.string.all_type);
        typeGroups.put(all_type, new ArrayList<>());
        Iterator<Map.Entry<String, List<ServiceFilterItem>>> it = itemsByModel.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ServiceFilterItem>> next = it.next();
            String title = DeviceResourceHelper.getDeviceTitle(viewRef.get().getViewContext().getApplicationContext(), next.getKey());
            // Models that resolve to the same device title share one group; for example, two
            // models with one title give a group with both keys, and the all-types group lists
            // both too.
            if (typeGroups.get(title) == null) {
                typeGroups.put(title, new ArrayList<String>());
            }
            typeGroups.get(title).add(next.getKey());
            typeGroups.get(all_type).add(next.getKey());
        }
        viewRef.get().showTypeGroups(typeGroups);
    }

    @Override
    public void setPositionId(String positionId) {
        // An empty id is ignored; otherwise the list reloads from the first page for the new
        // position.
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        this.positionId = positionId;
        refresh();
    }

    @Override
    public void resetData() {
        // Clears the selection, the lists and the groups after the base reset.
        super.resetData();
        selectedBlocks.clear();
        blocksByServiceId.clear();
        adapterItems.clear();
        searchItems.clear();
        items.clear();
        clearItemGroups();
    }
}
