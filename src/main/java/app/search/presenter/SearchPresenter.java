/*
 * Loads blocks that match a search keyword, groups them by kind, and flattens the groups into one
 * Items list of headers and entities for the view. Groups live in blockGroups, keyed by localized
 * title. Each successful load clears both collections, refills them, and posts the list to the
 * view through MainHandler. toggleBlock asks the service for the block's opposite state and flips
 * the local active flag only once the call succeeds. detachView empties the collections before the
 * base detach.
 */
package app.search.presenter;

import com.evririo.aqara.R;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.account.MainHandler;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import app.base.BasePresenter;
import app.blockstate.BlockStateHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;

import me.drakeet.multitype.Items;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    /**
     * Keys are localized group titles; because this is a HashMap, iteration order, and so group
     * order on screen, does not follow insertion order.
     */
    public HashMap<String, List<BlockDetailWrapEntity>> blockGroups = new HashMap<>();
    public String keyword;
    /**
     * A flat list of header beans, entities and a closing spacer; the same instance is passed to
     * the view on every load.
     */
    public Items items = new Items();

    @Override
    public void detachView() {

        if (this.blockGroups != null) {
            Set<Map.Entry<String, List<BlockDetailWrapEntity>>> set = blockGroups.entrySet();
            for (Map.Entry<String, List<BlockDetailWrapEntity>> entry : set) {
                if (entry.getValue() == null) {
                    continue;
                }
                entry.getValue().clear();
            }
            blockGroups.clear();
        }
        if (items != null) {
            items.clear();
        }

        super.detachView();
    }

    public void reset() {
    }

    @Override
    public void loadBlocks(String keyword) {
        this.keyword = keyword;

        ServiceHelper.getInstance().loadBlocks(keyword, new ResultCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccess(List<BlockDetailEntity> data) {

                // The previous search's results are discarded first, even when the view is no
                // longer attached.
                Set<Map.Entry<String, List<BlockDetailWrapEntity>>> set = blockGroups.entrySet();
                for (Map.Entry<String, List<BlockDetailWrapEntity>> entry : set) {
                    entry.getValue().clear();
                }
                blockGroups.clear();
                items.clear();

                // When detached, the new data is dropped and the collections stay empty.
                if (isAttached()) {
                    // group into scenes, read-only info blocks and controllable blocks
                    for (BlockDetailEntity blockDetailEntity : data) {
                        List<BlockDetailWrapEntity> blockList = null;
                        // Scenes are checked first, so a scene joins the scene group whatever its
                        // read-only flag.
                        if ("S_SCENE".equals(blockDetailEntity.getServiceType())) {
                            blockList = blockGroups.get(getContext().getString(R.string.scene));
                            if (blockList == null) {
                                blockList = new ArrayList<>();
                                blockGroups.put(getContext().getString(R.string.scene), blockList);
                            }
                            blockList.add(BlockStateHelper.createBlockDetailWrap(blockDetailEntity, getContext()));
                            continue;
                        }

                        if (blockDetailEntity.isReadOnly()) {
                            // Read-only occupancy sensors are skipped and never appear in the
                            // results.
                            if (blockDetailEntity.getServiceType().equals("S_SENSOR_OCCUPANCY")) {
                                continue;
                            }
                            blockList = blockGroups.get(getContext().getString(R.string.service_info_title));
                            if (blockList == null) {
                                blockList = new ArrayList<>();
                                blockGroups.put(getContext().getString(R.string.service_info_title), blockList);
                            }
                            blockList.add(BlockStateHelper.createBlockDetailWrap(blockDetailEntity, getContext()));
                        } else {
                            // All writable blocks share one group, titled by two string resources
                            // joined with a slash.
                            String title = getContext().getString(R.string.service_ctrl_title) +
                                    "/" + getContext().getString(R.string.automation);
                            blockList = blockGroups.get(title);
                            if (blockList == null) {
                                blockList = new ArrayList<>();
                                blockGroups.put(title, blockList);
                            }
                            blockList.add(BlockStateHelper.createBlockDetailWrap(blockDetailEntity, getContext()));
                        }

                    }

                    int groupIndex = 0;
                    Set<Map.Entry<String, List<BlockDetailWrapEntity>>> blockSet = blockGroups.entrySet();
                    for (Map.Entry<String, List<BlockDetailWrapEntity>> entry : blockSet) {
                        // The first two flags are index != 0 and index != last; with three groups
                        // they come out (false,true), (true,true), (true,false).
                        CommonRvSpaceBean actionCell = new CommonRvSpaceBean(groupIndex != 0, groupIndex != blockGroups.size() - 1, entry.getKey());
                        // A lone group would get (false,false), so this sets no top image and a
                        // bottom image.
                        if (blockGroups.size() == 1) {
                            actionCell.setShowTopImage(false);
                            actionCell.setShowBottomImage(true);
                        }
                        items.add(actionCell);
                        List<BlockDetailWrapEntity> detailEntities = entry.getValue();
                        items.addAll(detailEntities);
                        groupIndex++;
                    }

                    // The closing spacer bean is added only when at least one group exists.
                    if (items.size() > 0) {
                        items.add(new CommonRvSpaceBean(true, false));
                    }

                    // Checked again before posting; showItems runs later, on MainHandler, rather
                    // than inside this callback.
                    if (isAttached()) {
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                viewRef.get().showItems(items);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isAttached()) {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewRef.get().showError(code, msg);
                        }
                    });
                }
            }
        });
    }


    @Override
    public void toggleBlock(BlockDetailWrapEntity blockDetailWrapEntity) {
        if (blockDetailWrapEntity == null) {
            return;
        }

        if (!blockDetailWrapEntity.isOnLine()) {
            if (isAttached()) {
                // Offline blocks get an error with code -1, and no request is sent.
                viewRef.get().showError(-1, getContext().getString(R.string.device_offline_hint));
            }
            return;
        }

        // Requests the opposite of the current state: the off value when active, otherwise the on
        // value; e.g. an active switch is sent getOffAttrValue().
        ServiceHelper.getInstance().subscribeAttrs(blockDetailWrapEntity.getBlockDetailEntity().getServiceId(),
                blockDetailWrapEntity.getActiveAttr(), blockDetailWrapEntity.isActive() ?
                        blockDetailWrapEntity.getOffAttrValue() : blockDetailWrapEntity.getOnAttrValue(), new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String data) {
                        if (!isAttached()) return;
                        // The local flag flips only after the service confirms, so a failure
                        // leaves isActive unchanged and reports false instead.
                        blockDetailWrapEntity.setActive(!blockDetailWrapEntity.isActive());
                        viewRef.get().updateBlockActive(blockDetailWrapEntity, true);
                    }

                    @Override
                    public void onFailedMain(int code, String msg) {
                        if (viewRef.get() == null) return;
                        viewRef.get().updateBlockActive(blockDetailWrapEntity, false);
                    }
                });
    }
}
