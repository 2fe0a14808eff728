/*
 * Presents a home's service blocks. It asks a ServiceViewModel for block details of a position,
 * wraps them, splits them into sorted read-only and editable lists and hands both lists to the
 * view. Tapping a block records an expected state in statusCache. It then sends an ifttt, scene or
 * attribute command, and the callbacks move that entry to succeeded or failed. Two RxJava streams
 * built in onInit act on service ids: a debounced one that reloads while something is still
 * executing, and a 2-second delayed one that clears finished states from the view. After each
 * type-1 load it collects service ids and home-alert linkage ids and subscribes them, and pushed
 * changes arrive through showAttr and updateSceneItem. onInit must run first because it creates
 * viewModel and both emitters.
 */
package app.service.block;

import org.greenrobot.eventbus.EventBus;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import app.core.common.base.mvp.BasePresenter;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import n.v.c.i.repo.service.ServiceRepository;
import app.device.DeviceRepository;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.home.ui.TextPair;
import app.core.client.ifttt.IftttRepository;
import app.ifttt.scenemodel.SceneItemModel;
import app.push.PushClientManager;
import app.blockstate.BlockStateHelper;
import brarinix.ExpectedBlockState;
import app.api.requests.ServiceRequests;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.architecture.ui.ServiceViewModel;
import com.evririo.aqara.architecture.ui.ServiceViewModelFactory;
import com.evririo.aqara.device.devicepage.listpage.bean.SubscribeItem;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Keeps all list, subscription and running-status state for one page and reaches the view through
 * the inherited viewRef. The compositeDisposable it fills in onInit is also inherited.
 */
public class ServiceBlockPresenter extends BasePresenter<BlockDetailContract.BlockDetailPresenter>
        implements BlockDetailContract.BlockDetailView {

    /**
     * Null until onInit runs, so every requestService call depends on onInit having run first.
     */
    public ServiceViewModel viewModel;
    /**
     * Assigned only when the debounced refresh stream in onInit is subscribed; showDetail,
     * runSceneBlock and showTarget push service ids into it.
     */
    public ObservableEmitter<String> refreshEmitter;
    /**
     * Rebuilt in place by applyBlocksLater, and this same instance is handed to the view each time
     * it is rendered.
     */
    public List<BlockDetailWrapEntity> readOnlyList = new ArrayList<>();
    public List<BlockDetailWrapEntity> editableList = new ArrayList<>();
    /**
     * Filled with the last subscribed serviceIds and later sent through saveOrder by
     * refreshSubscriptions, which clears it whatever the outcome.
     */
    public List<String> removedIds = new ArrayList<>();
    /**
     * Service ids of every non-home_alert block in the latest type-1 load, gathered by
     * collectSubscriptions.
     */
    public List<String> serviceIds = new ArrayList<>();
    /**
     * One entry per home-alert linkage, each asking for both alert attributes.
     */
    public List<SubscribeItem> subscribeItems = new ArrayList<>();
    public List<String> subscribeAttrs = new ArrayList<>();
    /**
     * Position value of the last request; showDeviceName compares against it to decide whether
     * cached running states still apply.
     */
    public String homeId = "";
    /**
     * Set by showDeviceName and cleared once a type-3 result is applied or showToast runs, so a
     * type-3 result is applied at most once per showDeviceName call.
     */
    public boolean pendingLoad;
    /**
     * Keyed by service id; entries come from showDetail and showTarget, are advanced by
     * updateRunningStatus and the command callbacks, and are dropped once a finished state is
     * older than 2000 ms or when the position changes.
     */
    public HashMap<String, ExpectedBlockState> statusCache = new HashMap<>();
    /**
     * Assigned when the delayed status stream in onInit is subscribed; receives ids whose state
     * just became succeeded or failed.
     */
    public ObservableEmitter<String> statusEmitter;
    public OrderComparator orderComparator = new OrderComparator();

    @Override
    public ServiceViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onInit() {
        super.onInit();
        Application app = viewRef.get().getApplication();
        ServiceViewModelFactory factory = new ServiceViewModelFactory(app, ServiceRepository.getInstance(app));
        // Scoping to the view's fragment makes the provider return the same ServiceViewModel for
        // that fragment instead of building a new one.
        viewModel = ViewModelProviders.of(viewRef.get().getFragment(), factory).get(ServiceViewModel.class);
        // The observer is tied to the view's lifecycle owner, so LiveData only delivers results
        // while that owner is active.
        viewModel.getBlockDetails().observe(viewRef.get().getLifecycleOwner(), result -> {
            if (result == null) {
                return;
            }
            // Type 2 carries an error code and message that go to the view only while it is
            // attached.
            if (result.getType() == 2) {
                if (!isViewAttached()) return;
                viewRef.get().onServerError(result.getCode(), result.getMessage());
            } else if (result.getType() == 3) {
                // Type-3 results are ignored unless a showDeviceName load is pending; clearing the
                // flag first makes a repeated emission a no-op.
                if (!pendingLoad) return;
                pendingLoad = false;
                List<BlockDetailEntity> entities = result.getData();
                // A result holding nothing but a single home_alert block counts as empty, e.g. one
                // entry of service type "home_alert" renders empty lists.
                if (entities == null || entities.isEmpty() ||
                        (entities.size() == 1 && "home_alert".equals(entities.get(0).getServiceType()))) {
                    // An empty list clears both lists, so the view receives two empty lists with
                    // type 3.
                    applyBlocksLater(3, new ArrayList<>());
                } else {
                    applyBlocksLater(3, result.getData());
                }
            } else if (result.getType() == 1) {
                // Type 1 leaves the view non-editable before any rendering.
                viewRef.get().setEditableState(false);
                List<BlockDetailEntity> entities = result.getData();
                if (entities == null || entities.isEmpty() ||
                        (entities.size() == 1 && "home_alert".equals(entities.get(0).getServiceType()))) {
                    // With no real blocks, the device list decides whether to render the blocks or
                    // show the no-device view.
                    checkDevicesThenApply(result.getData());
                } else {
                    applyAndSync(result.getData());
                }
            }
        });
        // debounce lets an id through only after 5 seconds without a newer one, e.g. taps at t=0 s
        // and t=3 s produce a single check at t=8 s.
        compositeDisposable.add(Observable.<String>create(emitter -> {
                    refreshEmitter = emitter;
                })
                        .onTerminateDetach()
                        .debounce(5L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(s -> isViewAttached() && !viewRef.get().isEditable())
                        .map(s -> {
                            // True when any cached block is still executing (status 1), i.e. no
                            // confirmation arrived within the quiet period.
                            if (statusCache == null || statusCache.isEmpty()) {
                                return false;
                            }
                            for (Map.Entry<String, ExpectedBlockState> entry : statusCache.entrySet()) {
                                if (entry.getValue().getCurrentStatus() == 1) {
                                    return true;
                                }
                            }
                            return false;
                        })
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                // Reloads services for the current position so the executing block
                                // can pick up its real state.
                                showToast(PositionManager.getDefault().getCurrentPositionValue());
                            }
                        })
        );

        // Each id is delayed 2 seconds and then checked by shouldRefreshSelectBlock, so a state
        // set at t=0 reaches the filter at t≥2000 ms and passes the age test.
        compositeDisposable.add(Observable.<String>create(emitter -> {
                    statusEmitter = emitter;
                })
                        .onTerminateDetach()
                        .delay(2L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(this::shouldRefreshSelectBlock)
                        .subscribe(s -> {
                            // Tells the view to drop the finished indicator, then forgets the
                            // entry so the next render shows the block as idle.
                            viewRef.get().onRemove(s);
                            statusCache.remove(s);
                        }, this::handleError)
        );

        // Cleared first so repeated onInit calls don't add the two attribute names twice.
        subscribeAttrs.clear();
        subscribeAttrs.add("alert_confirm_status");
        subscribeAttrs.add("alert_status");
    }

    /**
     * Does nothing when both id lists are empty; otherwise any pending removedIds are saved first
     * and the subscription runs afterwards whether that save succeeds or fails.
     */
    public void refreshSubscriptions() {
        if (removedIds.isEmpty() && serviceIds.isEmpty()) return;
        if (removedIds.isEmpty()) {
            syncServiceIds();
        } else {
            ServiceHelper.getInstance().saveOrder(removedIds, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    removedIds.clear();
                    syncServiceIds();
                }

                @Override
                public void onFailed(int i, String e) {
                    removedIds.clear();
                    syncServiceIds();
                }
            });
        }
    }

    /**
     * Returns early when there are no service ids, so home-alert linkage items are only subscribed
     * if at least one ordinary service exists.
     */
    public void syncServiceIds() {
        if (serviceIds.isEmpty()) {
            return;
        }
        boolean hasItem = !subscribeItems.isEmpty();
        if (hasItem) {
            // The outcome of the linkage subscription is ignored in both callbacks.
            DeviceRepository.getInstance().subscribeItemsAll(subscribeItems, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailed(int i, String e) {
                }
            });
        }
        // On success the subscribed ids become removedIds, so the next refreshSubscriptions (for
        // example on back press) sends them through saveOrder before subscribing again.
        ServiceRequests.subscribeServices(serviceIds, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                removedIds.clear();
                removedIds.addAll(serviceIds);
            }

            @Override
            public void onFailedMain(int i, String e) {
            }
        });
    }

    @Override
    public void showEmptyState() {
        if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionValue())) {
            showEmptyHome();
        } else {
            showDeviceName(PositionManager.getDefault().getCurrentPositionValue());
        }
    }

    @Override
    public void dismissDialog() {
        // Each call registers a lifecycle-bound observer, and every home-list emission it sees
        // posts ResultEvent 107 on EventBus; reloadPositions then triggers that emission.
        PositionManager.getDefault().getHomeListLiveData().observe(viewRef.get().getLifecycleOwner(), getHomeListResult -> {
            EventBus.getDefault().post(new ResultEvent(107));
        });
        PositionManager.getDefault().reloadPositions();
    }

    @Override
    public void hideProgress() {
        if (viewRef.get() == null) return;
        Iterator<BlockDetailWrapEntity> iterator = readOnlyList.iterator();
        while (iterator.hasNext()) {
            BlockDetailWrapEntity block = iterator.next();
            block.setEditMode(false);
        }
        iterator = editableList.iterator();
        while (iterator.hasNext()) {
            BlockDetailWrapEntity block = iterator.next();
            block.setEditMode(false);
        }
        viewRef.get().onBlocksLoaded(1, readOnlyList, editableList);
    }

    @Override
    public void clearList() {
        if (viewRef.get() != null) {
            viewRef.get().onBlocksLoaded(1, readOnlyList, editableList);
        }
    }

    private void showEmptyHome() {
    }

    @Override
    public void showContent() {
        if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionValue())) {
            return;
        }
        compositeDisposable.add(PositionManager.getDefault()
                .queryWallpaperUrl(PositionManager.getDefault().getCurrentPositionValue())
                .subscribe(p -> {
                    if (!TextUtils.isEmpty(p)) {
                        EventBus.getDefault().post(new TextPair(PositionManager.getDefault().getCurrentPositionValue(), p));
                    }
                }, throwable -> {
                }));
    }

    @Override
    public void showLoading() {
        if (isViewAttached()) {
            viewRef.get().setEditableState(true);
        }
    }

    private void applyBlocks(int type, List<BlockDetailEntity> entities) {
        readOnlyList.clear();
        editableList.clear();
        for (BlockDetailEntity entity : entities) {
            if (TextUtils.isEmpty(entity.getServiceType())) {
                continue;
            }
            ServiceHelper.getInstance().resolveIcon(entity);
            BlockDetailWrapEntity wrapEntity = BlockStateHelper
                    .createBlockDetailWrap(entity, viewRef.get()
                            .getContext());
            if (wrapEntity.isReadOnly()) {
                readOnlyList.add(wrapEntity);
            } else {
                updateRunningStatus(entity, wrapEntity);
                editableList.add(wrapEntity);
            }
        }
        Collections.sort(readOnlyList, orderComparator);
        Collections.sort(editableList, orderComparator);
        viewRef.get().onBlocksLoaded(type, readOnlyList, editableList);
    }

    /**
     * Rebuilds both lists from scratch: entries with an empty service type are skipped, each
     * remaining entity gets its icon resolved and is wrapped, and wrappers flagged read-only go to
     * readOnlyList while the rest go to editableList.
     */
    private void applyBlocksLater(int type, List<BlockDetailEntity> list) {
        readOnlyList.clear();
        editableList.clear();
        for (BlockDetailEntity entity : list) {
            if (TextUtils.isEmpty(entity.getServiceType())) {
                continue;
            }
            ServiceHelper.getInstance().resolveIcon(entity);
            BlockDetailWrapEntity wrapEntity = BlockStateHelper.createBlockDetailWrap(entity, viewRef.get().getContext());
            if (wrapEntity.isReadOnly()) {
                readOnlyList.add(wrapEntity);
            } else {
                // Only editable blocks pick up running states from statusCache, which may also
                // advance or drop the cache entry.
                updateRunningStatus(entity, wrapEntity);
                editableList.add(wrapEntity);
            }
        }
        // Collections.sort is stable, so blocks with equal order keep the server's order.
        Collections.sort(readOnlyList, orderComparator);
        Collections.sort(editableList, orderComparator);
        // The view receives the same list instances this presenter keeps mutating later.
        viewRef.get().onBlocksLoaded(type, readOnlyList, editableList);
    }

    /**
     * Appends without removing duplicates, so callers must clear serviceIds and subscribeItems
     * first, as applyAndSync does.
     */
    private void collectSubscriptions(List<BlockDetailWrapEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            BlockDetailWrapEntity block = list.get(i);
            if (block.getBlockDetailEntity() == null) {
                continue;
            }
            // home_alert blocks contribute their linkage ids instead of their own service id; a
            // block with no linkages contributes nothing.
            if ("home_alert".equals(block.getBlockDetailEntity().getServiceType())) {
                List<LinkageInfoEntity> linkageInfoEntityList = block.getBlockDetailEntity()
                        .getHomeAlertInfoEntity().getLinkageInfoList();
                if (linkageInfoEntityList == null || linkageInfoEntityList.isEmpty()) {
                    continue;
                }
                for (LinkageInfoEntity linkageInfoEntity : block.getBlockDetailEntity()
                        .getHomeAlertInfoEntity()
                        .getLinkageInfoList()) {
                    SubscribeItem item = new SubscribeItem();
                    item.setDid(linkageInfoEntity.getLinkageId());
                    item.setOption("alert_status");
                    // The option ends up as "alert_status,alert_confirm_status", one request
                    // covering both attributes.
                    item.setOption(item.getOption() + ",alert_confirm_status");
                    subscribeItems.add(item);
                }
            } else {
                serviceIds.add(block.getBlockDetailEntity().getServiceId());
            }
        }
    }

    /**
     * Queries the devices of homeId; if any exist the blocks are rendered and subscribed, and if
     * none exist the view is told to show its no-device state.
     */
    private void checkDevicesThenApply(List<BlockDetailEntity> entities) {
        DeviceRepository.getInstance().queryDeviceList(homeId, 0, new MainThreadCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccessMain(List<BaseDeviceEntity> list) {
                if (list != null && !list.isEmpty()) {
                    if (isViewAttached()) {
                        applyAndSync(entities);
                    }
                } else if (isViewAttached()) {
                    Logs.eTag(getClass().getSimpleName(), "showNoDeviceView()");
                    viewRef.get().onResumeView();
                }
            }

            @Override
            public void onFailedMain(int i, String e) {
                if (!isViewAttached()) return;
                // A failed device query still renders the blocks before the error is reported.
                applyAndSync(entities);
                viewRef.get().onError2(i, e);
            }
        });
    }

    /**
     * Order matters: the lists must be rebuilt before collectSubscriptions reads them, and the id
     * lists must be refilled before refreshSubscriptions sends them.
     */
    private void applyAndSync(List<BlockDetailEntity> entities) {
        applyBlocksLater(1, entities);
        serviceIds.clear();
        subscribeItems.clear();
        collectSubscriptions(readOnlyList);
        collectSubscriptions(editableList);
        refreshSubscriptions();
    }

    @Override
    public void showDeviceName(String deviceId) {
        pendingLoad = true;
        if (TextUtils.isEmpty(deviceId)) {
            showEmptyHome();
            return;
        }
        // Cached running states survive reloads of the same position but are discarded when
        // switching to another one.
        if (!deviceId.equals(this.homeId)) {
            statusCache.clear();
        }
        this.homeId = deviceId;
        viewModel.requestService(this.homeId);
    }

    @Override
    public void setEditable(boolean editType) {
        if (!editType) {
            if (isViewAttached()) {
                viewRef.get().onError2(-1, viewRef.get().getContext().getString(R.string.load_service_type_error));
            }
        } else {
            showEmptyState();
        }
    }

    @Override
    public void showToast(String positionValue) {
        pendingLoad = false;
        if (TextUtils.isEmpty(positionValue)) {
            return;
        }
        this.homeId = positionValue;
        viewModel.requestService(this.homeId);
        IftttRepository.getInstance().deleteSceneItem(this.homeId);
    }

    @Override
    public void onBackPressed() {
        refreshSubscriptions();
    }

    @Override
    public void onStart() {
        ServiceHelper.getInstance().saveOrder(serviceIds, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                removedIds.clear();
            }

            @Override
            public void onFailed(int i, String e) {
            }
        });
    }

    @Override
    public void showDetail(final BlockDetailWrapEntity entity) {
        final String serviceId = entity.getBlockDetailEntity().getServiceId();
        entity.setRunningStatusChangeTime(System.currentTimeMillis());
        entity.setRunningStatus(1);
        viewRef.get().onBlockSelected(entity);
        statusCache.put(entity.getBlockDetailEntity().getServiceId(), new ExpectedBlockState(!entity.isActive(), System.currentTimeMillis()));
        if (entity.getActiveAttr().equals("ifttt_status")) {
            runIftttBlock(entity);
        } else if (entity.getActiveAttr().equals("scene_status")) {
            runSceneBlock(entity);
        } else {
            final String attrName = entity.getActiveAttr();
            String value;
            // IR-code attributes take "on"/"off" while the others take "1"/"0", e.g. an active
            // block sends "off" or "0".
            if ("send_ircode".equals(attrName)) {
                value = entity.isActive() ? "off" : "on";
            } else {
                value = entity.isActive() ? "0" : "1";
            }
            ServiceHelper.getInstance().subscribeAttrs(entity.getBlockDetailEntity().getServiceId(), attrName, value, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String s) {
                    // Success only means the write was accepted; the debounced stream reloads
                    // after 5 quiet seconds if the block is still executing by then.
                    refreshEmitter.onNext(serviceId);
                }

                @Override
                public void onFailedMain(int i, String e) {
                }
            });
        }

    }

    /**
     * Runs the scene by its subject id. Success marks it succeeded and failure marks it failed,
     * and both outcomes feed the delayed status stream so the indicator clears after 2 seconds.
     */
    private void runSceneBlock(BlockDetailWrapEntity entity) {
        final String serviceId = entity.getBlockDetailEntity().getServiceId();
        IftttRepository.getInstance().removeAutomation(entity.getBlockDetailEntity().getSubjectId(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                if (!isViewAttached()) return;
                // Without a push client id no pushed state will arrive, so a debounced reload is
                // scheduled instead.
                if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
                    refreshEmitter.onNext(serviceId);
                }
                ExpectedBlockState targetBean = statusCache.get(serviceId);
                if (targetBean != null) {
                    targetBean.setStatusAndTime(2, System.currentTimeMillis());
                }
                viewRef.get().onAttrValueChanged(serviceId, 2);
                statusEmitter.onNext(serviceId);
            }

            @Override
            public void onFailedMain(int i, String e) {
                if (!isViewAttached()) return;
                switch (i) {
                    // Code 708 only triggers a reload and returns before any failed state is
                    // recorded, so the block stays executing until the reload resolves it.
                    case 708:
                        showToast(homeId);
                        return;
                    default:
                        viewRef.get().onError2(i, e);
                }
                ExpectedBlockState targetBean = statusCache.get(serviceId);
                if (targetBean != null) {
                    targetBean.setStatusAndTime(3, System.currentTimeMillis());
                }
                viewRef.get().onAttrValueChanged(serviceId, 3);
                statusEmitter.onNext(serviceId);
            }
        });
    }

    @Override
    public void showEmptyView() {
        viewModel.requestService(this.homeId);
    }

    /**
     * Blocks with show level 2 get their alarm closed; all others have their automation toggled to
     * the opposite of the active flag at tap time.
     */
    private void runIftttBlock(BlockDetailWrapEntity entity) {
        final String serviceId = entity.getBlockDetailEntity().getServiceId();
        // Captured before the async call so the result is applied relative to the state the user
        // saw when tapping.
        final boolean oldStatus = entity.isActive();
        if (entity.getBlockDetailEntity().getShowLevel() == 2) {
            IftttRepository.getInstance().closeAlarm(entity.getBlockDetailEntity().getSubjectId(), new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String s) {
                    if (viewRef.get() == null) {
                        return;
                    }
                    // A successful close removes the cache entry right away and repaints the block
                    // locally instead of waiting for the delayed status stream.
                    statusCache.remove(serviceId);
                    entity.setCtrlStatus(viewRef.get().getContext().getResources()
                            .getString(entity.isActive() ? R.string.ctrl_alarm_enable : R.string.ctrl_alarm_disable));
                    entity.setBlockBgImageId(entity.isActive() ? R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
                    entity.setIconName(BlockStateHelper.iconNameWithState(entity.getIconId(), entity.isActive(), entity.getIconId()));
                    entity.setStatusColor(viewRef.get()
                            .getApplication().getResources().getColor(com.drabevan.arn.R.color.color_333333));
                    entity.setNameColor(viewRef.get()
                            .getApplication().getResources().getColor(R.color.color_999999));
                    // Show level becomes 1 only when the underlying entity's state is 1, otherwise
                    // 0.
                    entity.setShowLevel(entity.getBlockDetailEntity().getState() ==
                            1 ? 1 : 0);
                    viewRef.get().onAttrValueChanged(serviceId, 2);
                }

                @Override
                public void onFailedMain(int i, String e) {
                    if (viewRef.get() == null) {
                        return;
                    }
                    switch (i) {
                        // Codes 731 and 707 trigger a reload without recording failure; any other
                        // code shows the error, marks the block failed and queues it for clearing.
                        case 731:
                        case 707:
                            showToast(homeId);
                            break;
                        default:
                            viewRef.get().onError2(i, e);
                            ExpectedBlockState targetBean = statusCache.get(serviceId);
                            if (targetBean != null) {
                                targetBean.setStatusAndTime(3, System.currentTimeMillis());
                            }
                            viewRef.get().onAttrValueChanged(serviceId, 3);
                            statusEmitter.onNext(serviceId);
                    }

                }
            });
        } else {
            IftttRepository.getInstance().setAutomationEnabled(entity.getBlockDetailEntity().getSubjectId(), !oldStatus, new MainThreadCallback<Boolean>() {
                @Override
                public void onSuccessMain(Boolean s) {
                    if (viewRef.get() == null) {
                        return;
                    }
                    statusCache.remove(serviceId);
                    // The active flag is flipped only after the server accepted the change, and
                    // text, icon and background follow the new value.
                    entity.setActive(!oldStatus);
                    entity.setCtrlStatus(viewRef.get().getContext().getResources()
                            .getString(oldStatus ? R.string.ctrl_alarm_disable : R.string.ctrl_alarm_enable));
                    entity.setIconName(BlockStateHelper.iconNameWithState(entity.getIconId(), entity.isActive(), entity.getIconId()));
                    entity.setBlockBgImageId(!oldStatus ? R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
                    viewRef.get().onAttrValueChanged(serviceId, 2);
                }

                @Override
                public void onFailedMain(int i, String e) {
                    if (viewRef.get() == null) {
                        return;
                    }
                    switch (i) {
                        case 731:
                        case 707:
                            showToast(homeId);
                            break;
                        default:
                            viewRef.get().onError2(i, e);
                            ExpectedBlockState targetBean = statusCache.get(serviceId);
                            if (targetBean != null) {
                                targetBean.setStatusAndTime(3, System.currentTimeMillis());
                            }
                            viewRef.get().onAttrValueChanged(serviceId, 3);
                            statusEmitter.onNext(serviceId);
                    }
                }
            });
        }

    }

    @Override
    public void showList(List<BlockDetailWrapEntity> list) {
        if (list == null) {
            return;
        }
        List<BlockOrderBeanEntity> orderBeanEntities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BlockDetailWrapEntity entity = list.get(i);
            if (entity.isFake()) {
                continue;
            }
            BlockOrderBeanEntity beanEntity = new BlockOrderBeanEntity();
            beanEntity.setSid(entity.getBlockDetailEntity().getServiceId());
            beanEntity.setOrder(orderBeanEntities.size());
            orderBeanEntities.add(beanEntity);
        }
        ServiceHelper.getInstance().saveBlockOrder(PositionManager.getDefault().getCurrentPositionValue(), orderBeanEntities, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                if (viewRef.get() == null) {
                    return;
                }
                // A successful save reloads so the server order is shown; on failure the error
                // message goes to onNameChanged.
                showToast(homeId);
            }

            @Override
            public void onFailedMain(int i, String e) {
                if (viewRef.get() == null) {
                    return;
                }
                viewRef.get().onNameChanged(e);
            }

        });
    }

    /**
     * Lets an id through only while the view is attached, its cache entry exists, is succeeded (2)
     * or failed (3), and has been in that state at least 2000 ms.
     */
    private boolean shouldRefreshSelectBlock(String sid) {
        ExpectedBlockState targetBean = statusCache.get(sid);
        return isViewAttached() && targetBean != null && System.currentTimeMillis() - targetBean.getStatusChangeTime() >= 2000L &&
                (targetBean.getCurrentStatus() == 3 ||
                        targetBean.getCurrentStatus() == 2);
    }

    // running status: 0 idle, 1 executing, 2 succeeded, 3 failed
    private void updateRunningStatus(BlockDetailEntity entity, BlockDetailWrapEntity wrapEntity) {
        // Does nothing for blocks without a cache entry, so their wrapper keeps whatever running
        // status createBlockDetailWrap gave it.
        if (statusCache.containsKey(entity.getServiceId())) {
            ExpectedBlockState targetBean = statusCache.get(entity.getServiceId());
            long now = System.currentTimeMillis();
            switch (targetBean.getCurrentStatus()) {
                case 3:
                case 2:
                    // Finished states stay visible for 2000 ms; after that the entry is dropped
                    // and the block is shown idle.
                    if (now - targetBean.getStatusChangeTime() > 2000L) {
                        statusCache.remove(entity.getServiceId());
                        wrapEntity.setRunningStatusChangeTime(now);
                        wrapEntity.setRunningStatus(0);
                    } else {
                        wrapEntity.setRunningStatusChangeTime(targetBean.getStatusChangeTime());
                        wrapEntity.setRunningStatus(targetBean.getCurrentStatus());
                    }
                    break;

                case 1:
                    // While executing, a block whose loaded state matches the expected one becomes
                    // succeeded; otherwise it turns failed only after the entry's max waiting
                    // time, e.g. a 10000 ms limit with 12000 ms elapsed gives failed.
                    if (!targetBean.matchesEntity(wrapEntity)) {
                        if (now - targetBean.getStatusChangeTime() >= targetBean.getMaxWaitingTime()) {
                            targetBean.setStatusAndTime(3, now);
                            wrapEntity.setRunningStatusChangeTime(now);
                            wrapEntity.setRunningStatus(3);
                            // Both the success and timeout transitions feed the delayed status
                            // stream, which later removes the indicator.
                            statusEmitter.onNext(entity.getServiceId());
                        } else {
                            wrapEntity.setRunningStatusChangeTime(targetBean.getStatusChangeTime());
                            wrapEntity.setRunningStatus(targetBean.getCurrentStatus());
                        }

                    } else {
                        targetBean.setStatusAndTime(2, now);
                        wrapEntity.setRunningStatusChangeTime(now);
                        wrapEntity.setRunningStatus(2);
                        statusEmitter.onNext(entity.getServiceId());
                    }
                    break;
                case 0:
                    // An idle entry carries no information, so it is removed.
                    statusCache.remove(entity.getServiceId());
                    break;
            }
        }
    }

    @Override
    public void showAttr(BlockDetailAttrsEntity entity) {
        if (viewRef.get() == null) {
            return;
        }
        Iterator<BlockDetailWrapEntity> iterator = readOnlyList.iterator();
        BlockDetailWrapEntity block;
        while (iterator.hasNext()) {
            block = iterator.next();
            if (block.isFake()) {
                continue;
            }
            if (entity.getServiceId().equals(block.getBlockDetailEntity().getServiceId())) {
                BlockStateHelper.updateAttrAndRefresh(entity, block, viewRef.get().getContext());
                if (viewRef.get() != null) viewRef.get().onBlockSelected(block);
                return;
            }
        }
        iterator = editableList.iterator();
        while (iterator.hasNext()) {
            block = iterator.next();
            if (block.isFake()) {
                continue;
            }
            if (block.getBlockDetailEntity().getServiceId().equals(entity.getServiceId())) {
                BlockStateHelper.updateAttrAndRefresh(entity, block, viewRef.get().getContext());
                // Only editable blocks re-evaluate their running state here, so a push that
                // confirms the expected value turns an executing block into succeeded.
                updateRunningStatus(block.getBlockDetailEntity(), block);
                if (viewRef.get() != null) viewRef.get().onBlockSelected(block);
                return;
            }
            if (block.getBlockDetailEntity() == null) {
                continue;
            }
            BlockDetailEntity blockDetailEntity = block.getBlockDetailEntity();
            // Linkage matching applies only to home_alert blocks; other non-matching blocks are
            // skipped.
            if (!"home_alert".equals(blockDetailEntity.getServiceType())) {
                continue;
            }
            for (LinkageInfoEntity linkage : blockDetailEntity.getHomeAlertInfoEntity().getLinkageInfoList()) {
                if (linkage.getLinkageId().equals(entity.getSubjectId())) {
                    BlockStateHelper.updateAttrAndRefresh(entity, block, viewRef.get().getContext());
                    if (viewRef.get() != null) viewRef.get().onBlockSelected(block);
                    return;
                }
            }
        }
    }

    @Override
    public void updateSceneItem(SceneItemModel sceneItem) {
        if (applyBlockEvent(readOnlyList, sceneItem)) {
            return;
        }
        applyBlockEvent(editableList, sceneItem);
    }

    @Override
    public void showTarget(String sid, ExpectedBlockState bean) {
        statusCache.put(sid, bean);
        refreshEmitter.onNext(sid);
    }

    /**
     * Finds the first non-fake block whose subject id equals the scene id, applies the change and
     * returns true, and returns false when none matches. Status 100 sets a new icon, 101 renames
     * and 103 removes the block.
     */
    private boolean applyBlockEvent(List<BlockDetailWrapEntity> list, SceneItemModel sceneItem) {
        for (int i = 0; i < list.size(); i++) {
            BlockDetailWrapEntity entity = list.get(i);
            if (entity.isFake()) {
                continue;
            }
            if (sceneItem.getSceneId()
                    .equals(entity.getBlockDetailEntity().getSubjectId())) {
                String iconName;
                if (sceneItem.getStatus() == 100) {
                    // The on/off suffix follows the current background, e.g. icon "x" on a
                    // non-gray block becomes "x_on".
                    if (entity.getBlockBgImageId() != R.drawable.round_corner_rectangle_gray_8) {
                        iconName = String.format("%s_on", sceneItem.getIconId());
                    } else {
                        iconName = String.format("%s_off", sceneItem.getIconId());
                    }
                    entity.getBlockDetailEntity().setIconId(sceneItem.getIconId());
                    entity.setIconName(iconName);
                    entity.setRawIconName(sceneItem.getIconId());
                } else if (sceneItem.getStatus() == 101) {
                    entity.getBlockDetailEntity().setName(sceneItem.getName());
                    entity.setBlockShowInfo(sceneItem.getName());
                } else if (sceneItem.getStatus() == 103) {
                    // Removing during the indexed loop is fine because the method returns right
                    // after re-rendering both lists.
                    list.remove(i);
                    viewRef.get().onBlocksLoaded(1, readOnlyList, editableList);
                    return true;
                }
                // Statuses other than 100, 101 and 103 still refresh the matched block without
                // changing it.
                if (viewRef.get() != null) viewRef.get().onBlockSelected(entity);
                return true;
            }
        }
        return false;
    }


    /**
     * Sorts blocks by ascending getOrder; null blocks or wrappers without detail entities compare
     * as equal.
     */
    public static class OrderComparator implements Comparator<BlockDetailWrapEntity> {

        @Override
        public int compare(BlockDetailWrapEntity o1, BlockDetailWrapEntity o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (o1.getBlockDetailEntity() == null || o2.getBlockDetailEntity() == null) {
                return 0;
            }
            return o1.getOrder() - o2.getOrder();
        }
    }

    @Override
    public void onDetach() {
        if (readOnlyList != null) {
            readOnlyList.clear();
        }
        if (editableList != null) {
            editableList.clear();
        }
        if (removedIds != null) {
            removedIds.clear();
        }
        if (serviceIds != null) {
            serviceIds.clear();
        }
        if (statusCache != null) {
            statusCache.clear();
        }
        super.onDetach();
    }
}
