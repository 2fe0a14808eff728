/*
 * Drives the add-device screens: it loads device categories, the gateways that support a model,
 * and the sub-devices under a gateway, then places a newly joined device in a room or home.
 * Results come back through repository callbacks or through LiveData on the category view model,
 * and each result is sent to whichever view contract the attached view implements. The lists and
 * selection fields below are shared between these calls, so the view model fields set in onInit
 * must exist before the category and device methods run. Device placement runs as an RxJava chain:
 * query the stored position, fill in a room if one is missing, then write the position.
 */
package com.evririo.aqara.device.adddevicepage;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceChooseGatewayFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceListPageFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceCategoryViewModel;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.evririo.aqara.device.bean.Position;
import com.evririo.aqara.device.bean.SupportGatewayInfo;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.home.ui.PositionManager;
import app.core.common.base.mvp.BasePresenter;
import app.core.common.base.mvp.BaseView;
import app.api.requests.ResourceApi;
import app.account.MainHandler;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;
import app.gateway.model.TextLabel;
import app.device.position.AddDeviceUiContract;
import app.camera.p2p.DeviceReplaceChecker;
import app.device.DeviceRepository;
import app.device.common.DeviceResourceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddDevicePresenter extends BasePresenter<BaseView> implements AddDeviceUiContract.Presenter {

    public String countryCode = "CN";
    public DeviceViewModel deviceViewModel;
    public DeviceCategoryViewModel categoryViewModel;
    /**
     * Sub-devices reported for the gateway last queried by checkDevice or setDeviceCount; each
     * successful reload replaces the whole contents, and addDevice scans it for offline
     * look-alikes.
     */
    public List<BaseDeviceEntity> deviceList = new ArrayList<>();// 设备网关列表
    public String roomId;
    public String roomName;
    /**
     * Set once a gateway page comes back with fewer than 30 entries; loadSupportGateways then asks
     * for no more pages until a new query starts at offset 0.
     */
    public boolean reachedGatewayEnd = false;
    /**
     * Gateways collected so far across pages; its size is the offset that showSubCategory asks for
     * next.
     */
    public List<SupportGatewayInfo> gatewayList = new ArrayList<>();
    public List<AddDeviceListCategoryEntitiy> categoryList = new ArrayList<>();
    /**
     * Selection saved by addCategoryDevice and read later by its one-shot observer, so the value
     * passed to the view is the one from the latest call.
     */
    public CategoryDeviceItemEntity selectedCategoryItem = null;
    public String categoryId = null;
    /**
     * Position saved by addCategoryDevice; the observer reads this field rather than the
     * parameter, so it always sees the value from the latest call.
     */
    public String positionId = null;

    @Override
    public void onInit() {
        super.onInit();
        // Sets the room to use when a fresh position must be built. The raw position value and
        // description are used only as a fallback; the current room's id wins, then the cached
        // home's id. If the position value is null, roomId and roomName stay null.
        if (PositionManager.getDefault().getCurrentPositionValue() != null) {
            roomId = PositionManager.getDefault().getCurrentPositionValue();
            roomName = PositionManager.getDefault().getPositionDescription();
            if (PositionManager.getDefault().getCurrentRoom() != null && PositionManager.getDefault().getCurrentRoom().getRoomId() != null) {
                roomId = PositionManager.getDefault().getCurrentRoom().getRoomId();
                roomName = PositionManager.getDefault().getCurrentRoom().getRoomName();
            } else if (PositionManager.getDefault().getHomeCache() != null && PositionManager.getDefault().getHomeCache().getHomeId() != null) {
                roomId = PositionManager.getDefault().getHomeCache().getHomeId();
                roomName = PositionManager.getDefault().getHomeCache().getHomeName();
            }
        }
        // View models are scoped to the fragment, so views that share the fragment share data. A
        // FragmentView gets both models. If its fragment has no activity yet, this returns early
        // and leaves both null. An AddDeviceListPageFragment gets only the category model.
        if (this.viewRef.get() instanceof AddDeviceUiContract.FragmentView) {
            AddDeviceUiContract.FragmentView fragmentView = (AddDeviceUiContract.FragmentView) this.viewRef.get();
            if (fragmentView.getBaseFragment().getActivity() == null) return;
            deviceViewModel = ViewModelProviders.of(fragmentView.getBaseFragment()).get(DeviceViewModel.class);
            categoryViewModel = ViewModelProviders.of(fragmentView.getBaseFragment()).get(DeviceCategoryViewModel.class);
        } else if (this.viewRef.get() instanceof AddDeviceListPageFragment) {
            categoryViewModel = ViewModelProviders.of(((AddDeviceListPageFragment) this.viewRef.get())).get(DeviceCategoryViewModel.class);
        }
    }

    @Override
    public void checkDevice(String gatewayId, String model) {
        // Starts sub-device joining on the gateway. Only after the start succeeds are the
        // gateway's current children reloaded into deviceList, so the list shown reflects the
        // state after joining began. Both failures end in the empty view.
        ResourceApi.startSubDeviceConnect(gatewayId, model, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                if (isViewAttached()) {
                    // The device reload needs a cached home; without one, the view gets error code
                    // -1 rather than a device list.
                    if (PositionManager.getDefault().getHomeCache() != null) {
                        DeviceRepository.getInstance().fetchDevicesByGroup(gatewayId, new MainThreadCallback<List<BaseDeviceEntity>>() {
                            @Override
                            public void onSuccessMain(List<BaseDeviceEntity> deviceEntities) {
                                if (isViewAttached()) {
                                    deviceList.clear();
                                    deviceList.addAll(deviceEntities);
                                    ((AddDeviceUiContract.View) viewRef.get()).showDeviceList();
                                }
                            }

                            @Override
                            public void onFailedMain(int errorCode, String msg) {
                                if (isViewAttached()) {
                                    ((AddDeviceUiContract.View) viewRef.get()).showEmptyView();
                                }
                            }
                        });

                    } else {
                        viewRef.get().onError2(-1, "Current home is null");
                    }
                }
            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (isViewAttached()) {
                    ((AddDeviceUiContract.View) viewRef.get()).showEmptyView();
                }
            }
        });

    }

    @Override
    public void removeDevice(String model) {
        // Asks for the raw state record of the model and reacts to its "state" string. "0" builds
        // a minimal entity from the JSON fields and reports it as removed. "1" does nothing, so
        // the caller can poll again. Any other value is parsed to an int and shown as a device
        // error. A failed request is ignored.
        DeviceRepository.getInstance().fetchDeviceRaw(model, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                // A body that does not parse to an object, or a detached view, drops the result
                // silently.
                if (jsonObject != null && isViewAttached()) {
                    String status = jsonObject.getString("state");
                    if (TextUtils.equals("0", status)) {
                        BaseDeviceEntity entity = new BaseDeviceEntity();
                        entity.setDid(jsonObject.getString("did"));
                        entity.setPositionId(jsonObject.getString("positionId"));
                        entity.setPositionName(jsonObject.getString("positionName"));
                        entity.setDeviceName(jsonObject.getString("deviceName"));
                        ((AddDeviceUiContract.View) viewRef.get()).onDeviceRemoved(entity);
                    } else if (!TextUtils.equals("1", status)) {
                        ((AddDeviceUiContract.View) viewRef.get()).showDeviceError(FastClickHelper.parseInt(status), "");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void getDeviceInfo(String model) {
        // The wallpaper URL is passed on as the query code, with the current position value as the
        // fallback. Offset 0 resets paging and replaces gatewayList with the first page.
        String wallpaperUrl = PositionManager.getDefault().getWallpaperUrl();
        if (wallpaperUrl == null) {
            wallpaperUrl = PositionManager.getDefault().getCurrentPositionValue();
        }
        loadSupportGateways(wallpaperUrl, model, 0);
    }

    @Override
    public int[] getDeviceIcons(String model) {
        // Icon resource ids are taken from DeviceResourceHelper for the model; this presenter does
        // not cache them.
        return DeviceResourceHelper.getIconResIds(model);
    }

    @Override
    public void showLoading() {
        // The observer is added only if the LiveData has none. Repeated calls therefore just
        // refresh and do not stack observers. The view must be an AddDeviceListPageFragment, which
        // is used as the lifecycle owner.
        if (!categoryViewModel.getCategoryList().hasObservers()) {
            categoryViewModel.getCategoryList().observe((AddDeviceListPageFragment) viewRef.get(), (r) -> {
                // types 1 and 3 carry data, type 2 is an error
                switch (r.getType()) {
                    case 1:
                    case 3:
                        // The latest category list is kept so that it can be cleared in onDetach.
                        categoryList = r.getData();
                        ((AddDeviceUiContract.CategoryListView) viewRef.get()).showCategoryList(r.getData());
                        break;
                    case 2:
                        viewRef.get().onError2(r.getCode(), r.getMessage());
                        break;
                }
            });
        }
        // Calling refresh publishes a new value, which the observer above receives and passes on
        // to the view.
        categoryViewModel.refresh();

    }

    @Override
    public void showCategory(String name) {
        // Stops sub-device joining for the given name. Both outcomes are ignored, so the view is
        // never told whether the stop worked.
        if (name == null) return;
        ResourceApi.stopSubDeviceConnect(name, null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void showDevices(List<String> keyword) {
        // The observer is registered only once per LiveData, as in showLoading.
        if (!categoryViewModel.getDeviceList().hasObservers()) {
        // The owner must be an AddDeviceChooseGatewayFragment. The items pass through a HashSet,
        // so duplicates are merged by the entity's equals and hashCode, and the order shown
        // follows the set's iteration order, not the server's.
        categoryViewModel.getDeviceList().observe((AddDeviceChooseGatewayFragment) viewRef.get(), (r) -> {
            switch (r.getType()) {
                case 1:
                case 3:
                    List<CategoryDeviceItemEntity> data = r.getData();
                    HashSet<CategoryDeviceItemEntity> hashSet = new HashSet<>();
                    hashSet.addAll(data);
                    ((AddDeviceUiContract.FragmentView) viewRef.get()).showCategories(new ArrayList<>(hashSet));
                    break;
                case 2:
                    viewRef.get().onError2(r.getCode(), r.getMessage());
                    break;

            }
        });
        }
        // Setting the model list is what triggers the load, and the result is delivered to the
        // observer registered above.
        categoryViewModel.setModelList(keyword);
    }


    @Override
    public void showSubCategory(String model) {
        String wallpaperUrl = PositionManager.getDefault().getWallpaperUrl();
        if (wallpaperUrl == null) {
            wallpaperUrl = PositionManager.getDefault().getCurrentPositionValue();
        }
        // Asks for the next page at the current list size. For example, after a full first page of
        // 30 gateways the offset is 30. A reply of 12 then sets reachedGatewayEnd and leaves 42
        // gateways in the list.
        loadSupportGateways(wallpaperUrl, model, gatewayList.size());
    }

    @Override
    public void setDeviceCount(String gatewayId, int cnt) {
        // Sends a property request for the given index to the gateway, then reloads its children
        // the same way checkDevice does. Here a failed reload is ignored, and only a failure of
        // the first request shows the empty view.
        DeviceRepository.getInstance().fetchPropByIndex(gatewayId, cnt, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                if (isViewAttached()) {
                    if (PositionManager.getDefault().getHomeCache() != null) {
                        DeviceRepository.getInstance().fetchDevicesByGroup(gatewayId, new MainThreadCallback<List<BaseDeviceEntity>>() {
                            @Override
                            public void onSuccessMain(List<BaseDeviceEntity> deviceEntities) {
                                if (isViewAttached()) {
                                    deviceList.clear();
                                    deviceList.addAll(deviceEntities);
                                    ((AddDeviceUiContract.View) viewRef.get()).showDeviceList();
                                }

                            }

                            @Override
                            public void onFailedMain(int errorCode, String msg) {

                            }
                        });

                    } else {
                        viewRef.get().onError2(-1, "Current home is null");
                    }
                }
            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (isViewAttached()) {
                    ((AddDeviceUiContract.View) viewRef.get()).showEmptyView();
                }
            }
        });
    }

    @Override
    public void addDevice(BaseDeviceEntity entity) {
        // Decides whether the new device may be replacing an old one. If any device in deviceList
        // is offline, has the same model and parent gateway, and has a different did, the replace
        // checker on the server decides the selection state. In every other case the device is
        // reported as not selected.
        if (deviceList != null && deviceList.size() > 0) {
            // The home id comes from the home cache, which this branch reads without a null check.
            String homeId = PositionManager.getDefault().getHomeCache().getHomeId();
            String model = entity.getModel();
            boolean needRefresh = false;
            for (BaseDeviceEntity deviceEntity : deviceList) {
                if (!deviceEntity.isOnline() && deviceEntity.getModel().equals(model) &&
                        deviceEntity.getParentDeviceId().equals(entity.getParentDeviceId()) &&
                        !deviceEntity.getDid().equals(entity.getDid())) {
                    needRefresh = true;
                }
            }
            if (needRefresh) {
                // The Boolean returned by the checker is passed straight to setDeviceSelected. A
                // failure is treated like a false answer.
                DeviceReplaceChecker.getInstance().checkDeviceReplace(entity.getDid(), homeId, entity.getModel(),
                        new MainThreadCallback<Boolean>() {
                            @Override
                            public void onFailedMain(int errorCode, String msg) {
                                if (isViewAttached()) {
                                    ((AddDeviceUiContract.View) viewRef.get()).setDeviceSelected(entity, false);
                                }
                            }

                            @Override
                            public void onSuccessMain(Boolean aBoolean) {
                                if (isViewAttached()) {
                                    ((AddDeviceUiContract.View) viewRef.get()).setDeviceSelected(entity, aBoolean);
                                }
                            }
                        });
            } else {
                ((AddDeviceUiContract.View) viewRef.get()).setDeviceSelected(entity, false);
            }
        } else {
            ((AddDeviceUiContract.View) viewRef.get()).setDeviceSelected(entity, false);
        }
    }


    /**
     * 检查是否有网关支持该型号
     *
     * @param gatewayId 设备型号
     */
    private void checkGatewaySupport(String gatewayId, ResultCallback<Boolean> callback) {
        // Retry count 3 means at most four requests in total: the calls run with counts 3, 2, 1
        // and 0 before the failure is reported.
        checkGatewaySupportWithRetry(gatewayId, 3, callback);
    }

    /**
     * 带重试的网关支持检查，失败时最多重试 retryCount 次，都失败则回调 onFailed
     */
    private void checkGatewaySupportWithRetry(String gatewayId, int retryCount, ResultCallback<Boolean> callback) {

        // Always asks for offset 0, and the wallpaper URL is read again on every attempt. Any
        // non-empty reply counts as supported. An empty or null reply is a successful false, which
        // is not retried.
        DeviceRepository.getInstance().querySupportGateways(PositionManager.getDefault().getWallpaperUrl(), gatewayId, 0, new ResultCallback<List<SupportGatewayInfo>>() {
            @Override
            public void onSuccess(List<SupportGatewayInfo> supportGatewayInfos) {
                if (supportGatewayInfos != null && supportGatewayInfos.size() > 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (retryCount > 0) {
                    checkGatewaySupportWithRetry(gatewayId, retryCount - 1, callback);
                } else {
                    callback.onFailed(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void updateDevice(String positionId, BaseDeviceEntity entity) {
        // Emissions go to the emitter from callbacks; the chain starts on the io scheduler and
        // switches to the main thread for the result. A PosInfo with an errorMsg ends as a failed
        // SetPosResult without any further request.
        Observable<AddDevicePresenter.PosInfo> queryObs = Observable.create((r) -> queryDevicePosition(positionId, r));

        compositeDisposable.add(queryObs.subscribeOn(Schedulers.io())
                .flatMap(r -> {
                    if (r.errorMsg != null) {
                        return Observable.just(new SetPosResult(false, r.errorMsg));
                    }

                    DevicePositionInfo addDeviceInfo = r.entity;
                    // A position record is usable only if it carries a home id or a room id. With
                    // neither, the chain stops with a failure message.
                    if (addDeviceInfo != null && (!TextUtils.isEmpty(addDeviceInfo.getHomeId())
                            || !TextUtils.isEmpty(addDeviceInfo.getRoomId()))) {
                        return buildPositionSetter(addDeviceInfo, entity);
                    } else {
                        // 没有位置 ，设置失败
                        return Observable.just(new SetPosResult(false, "no position data"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((r) -> {
                    if (isViewAttached()) {
                        if (r.isSuccess) {
                            ((AddDeviceUiContract.View) viewRef.get()).onDeviceAdded(entity);
                        } else {
                            ((AddDeviceUiContract.View) viewRef.get()).showDeviceTitle(r.errorMsg);
                        }
                    }
                }, (t) -> ((AddDeviceUiContract.View) viewRef.get()).showDeviceTitle(t.getMessage())));

    }

    private Observable<SetPosResult> buildPositionSetter(DevicePositionInfo entity, BaseDeviceEntity deviceEntity) {
        // Wrapping the callback-based room lookup in Observable.create lets flatMap wait for it
        // like any other step.
        Observable<SetPosResult> setterObs = Observable.create((r) -> resolveRoomAndSetPosition(entity, deviceEntity, r));
        return setterObs;
    }

    private void resolveRoomAndSetPosition(DevicePositionInfo entity, BaseDeviceEntity deviceEntity, ObservableEmitter<SetPosResult> r) {
        // A record without a room takes the first room of the home, using the cached home when it
        // has rooms. Otherwise the rooms are fetched first. A record that already has a room goes
        // straight to the update.
        if (TextUtils.isEmpty(entity.getRoomId())) {
            HomeEntity home = PositionManager.getDefault().getHomeById(entity.getHomeId());
            if (home == null || home.getRooms().size() <= 0) {
                fetchRoomsAndSetPosition(entity, deviceEntity, r);
                return;
            }
            RoomsEntity roomsEntitity = home.getRooms().get(0);
            // setRoomInfo changes the DevicePositionInfo passed in, so later steps read the chosen
            // room from the same object.
            entity.setRoomInfo(roomsEntitity.getRoomId(), roomsEntitity.getRoomName());
        }
        updateDevicePosition(entity, deviceEntity, r);
    }

    private void fetchRoomsAndSetPosition(DevicePositionInfo entity, BaseDeviceEntity deviceEntity, ObservableEmitter<SetPosResult> r) {
        // Loads up to 300 rooms starting at index 0 and keeps only the first. If the list is
        // empty, the record keeps only its home id, and updateDevicePosition then uses that id.
        PositionManager.getDefault().loadRooms(entity.getHomeId(), 0, 300, new ResultCallback<List<RoomsEntity>>() {
            @Override
            public void onSuccess(List<RoomsEntity> roomsEntitities) {
                if (roomsEntitities != null && roomsEntitities.size() > 0) {
                    RoomsEntity roomsEntity = roomsEntitities.get(0);
                    entity.setRoomInfo(roomsEntity.getRoomId(), roomsEntity.getRoomName());

                }
                updateDevicePosition(entity, deviceEntity, r);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // On failure the error is shown and the update goes ahead using only the home id,
                // but only while a view is attached.
                if (isViewAttached()) {
                    viewRef.get().onError2(errorCode, msg);
                    updateDevicePosition(entity, deviceEntity, r);
                }
            }
        });
    }

    @Override
    public void addCategoryDevice(CategoryDeviceItemEntity entity, String model, String positionId) {
        // The model is stored in categoryId and used as the keyword below. The three fields must
        // be set before setKeyword, because the observer reads the selection and the position when
        // the result arrives.
        this.categoryId = model;
        this.positionId = positionId;
        this.selectedCategoryItem = entity;
        LiveData<ApiResult<CategoryDeviceItemEntity>> liveData = categoryViewModel.getDevice();
        if (!liveData.hasObservers()) {
            // The observer removes itself after the first data or error result. It is therefore
            // added only when none is pending, and the next call adds a fresh one.
            liveData.observe((AddDeviceChooseGatewayFragment) viewRef.get(), new Observer<ApiResult<CategoryDeviceItemEntity>>() {
                @Override
                public void onChanged(ApiResult<CategoryDeviceItemEntity> apiResult) {
                    // This local entity is the loaded device and hides the method parameter; the
                    // saved selection is passed alongside it as the first argument.
                    CategoryDeviceItemEntity entity = apiResult.getData();
                    switch (apiResult.getType()) {

                        case 1:
                        case 3:
                            ((AddDeviceUiContract.FragmentView) viewRef.get()).onCategoryChanged(selectedCategoryItem, entity, AddDevicePresenter.this.positionId);
                            liveData.removeObserver(this);
                            break;
                        case 2:
                            viewRef.get().onError2(apiResult.getCode(), apiResult.getMessage());
                            liveData.removeObserver(this);
                            break;
                    }
                }
            });
        }
        // Setting the keyword starts the lookup that the observer above waits for.
        categoryViewModel.setKeyword(model);
    }

    @Override
    public CharSequence getDisplayName(String model, String code) {
        // Builds the reset instructions from string resources in the order given by
        // DeviceResourceHelper. Only the second piece, at index 1, is colored. A detached view
        // gets an empty result, because the color lookup needs the host context.
        int[] data = DeviceResourceHelper.getResetTips(model, code);
        SpannableStringBuilder tips = new SpannableStringBuilder();
        if (!isViewAttached()) {
            return tips;
        }

        for (int i = 0; i < data.length; i++) {
            if (i == 1) {
                // Default color for the second piece. The cases below replace it with the app's
                // primary color, or with a different fixed value for the default gateway tip.
                int textColor = -65536;
                switch (data[i]) {
                    case R.string.reset_cube_tips2:
                    case R.string.reset_device_tips2_blue:
                    case R.string.reset_device_tips2_blue_fast:

                    case R.string.reset_device_tips2_lock_hear:
                    case R.string.reset_device_tips2_hear:
                    case R.string.reset_device_tips2_hear_three:
                    case R.string.reset_device_tips2_fast_blink_2_times:
                        textColor = viewRef.get().getHostContext().getResources().getColor(R.color.colorPrimary);
                        break;
                    case R.string.reset_gateway_tips2_def:
                        textColor = -26368;
                        break;
                }
                tips.append(getContext().getString(data[i]), new ForegroundColorSpan(textColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                tips.append(getContext().getString(data[i]));
            }
        }
        // The builder is copied into a SpannableString before it is returned, and the color span
        // is kept in the copy.
        return new SpannableString(tips);
    }

    @Override
    public void selectCategory(CategoryDeviceItemEntity entity) {
        // The model is passed under the parameter name gatewayId. A successful answer shows the
        // category state with the third argument set to false, and a failure after all retries
        // shows a category error.
        checkGatewaySupport(entity.getModel(), new MainThreadCallback<Boolean>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                // This uses getView rather than isViewAttached, so the result is dropped once the
                // view is gone.
                if (getView() != null) {
                    ((AddDeviceUiContract.CategoryView) getView()).showCategoryError(errorCode, msg);
                }
            }

            @Override
            public void onSuccessMain(Boolean aBoolean) {
                if (getView() != null) {
                    ((AddDeviceUiContract.CategoryView) getView()).showCategoryState(entity, aBoolean, false);
                }
            }
        });
    }

    private void loadSupportGateways(String code, String model, int offset) {
        // A query at offset 0 always starts over, even if an earlier query reached the end.
        if (offset == 0) {
            this.reachedGatewayEnd = false;
        }
        if (reachedGatewayEnd) {
            return;
        }
        DeviceRepository.getInstance().querySupportGateways(code, model, offset, new MainThreadCallback<List<SupportGatewayInfo>>() {
            @Override
            public void onSuccessMain(List<SupportGatewayInfo> supportGatewayInfos) {
                if (isViewAttached()) {
                    // Pages hold at most 30 entries, so a shorter page is taken as the last one;
                    // this flag is set before the stale check below.
                    if (supportGatewayInfos.size() < 30) {
                        reachedGatewayEnd = true;
                    }
                    if (offset == 0) {
                        gatewayList.clear();
                    } else {
                        // A reply for an offset that the list has already passed is dropped, so
                        // the same page is not appended twice.
                        if (gatewayList.size() > offset) return;
                    }
                    gatewayList.addAll(supportGatewayInfos);
                    ((AddDeviceUiContract.FragmentView) viewRef.get()).showGateways(gatewayList);
                }
            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (isViewAttached()) {
                    // The error is posted through the main handler, so it reaches the view after
                    // the current callback returns.
                    MainHandler.getInstance().getHandler().post(() -> viewRef.get().onError2(errorCode, msg));
                }
            }
        });
    }

    /**
     * Emits exactly one PosInfo for the scene. It is the first stored record if that record has a
     * position id; otherwise, and when nothing is stored, a new record is built from the scene and
     * the roomId and roomName chosen in onInit. A failure emits the message instead.
     */
    private void queryDevicePosition(String scene, ObservableEmitter<PosInfo> r) {
        PositionManager.getDefault().loadDevicePositions(scene, new MainThreadCallback<List<DevicePositionInfo>>() {
            @Override
            public void onSuccessMain(List<DevicePositionInfo> devicePositionInfos) {
                if (devicePositionInfos != null && devicePositionInfos.size() > 0) {
                    DevicePositionInfo entity = devicePositionInfos.get(0);
                    if (entity.getPositionId() != null) {
                        r.onNext(new PosInfo(entity));
                    } else {
                        List<Position> position = new ArrayList<>();
                        position.add(new Position(scene, roomId, roomName));
                        DevicePositionInfo addDeviceInfo = new DevicePositionInfo(scene, position);
                        r.onNext(new PosInfo(addDeviceInfo));
                    }
                } else {
                    List<Position> position = new ArrayList<>();
                    position.add(new Position(scene, roomId, roomName));
                    DevicePositionInfo addDeviceInfo = new DevicePositionInfo(scene, position);
                    r.onNext(new PosInfo(addDeviceInfo));
                }
            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
                r.onNext(new PosInfo(msg));
            }
        });

    }

    private void updateDevicePosition(DevicePositionInfo entity, BaseDeviceEntity deviceEntity, ObservableEmitter<SetPosResult> r) {
        // The room id is written when present, otherwise the home id. For example, a record with
        // home id set and room id empty is stored under the home.
        String recordId = TextUtils.isEmpty(entity.getRoomId()) ? entity.getHomeId() : entity.getRoomId();

        PositionManager.getDefault().updateNames(deviceEntity.getDid(), recordId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Updating the entity depends on a live context and a non-empty id, but success is
                // emitted either way.
                if (getContext() != null && !TextUtils.isEmpty(recordId)) {
                    deviceEntity.setPositionId(recordId);
                }
                r.onNext(new SetPosResult(true, null));
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                r.onNext(new SetPosResult(false, msg));
            }
        });
    }


    @Keep
    public class PosInfo {
        public DevicePositionInfo entity;
        public String errorMsg;

        public PosInfo(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public PosInfo(DevicePositionInfo entity) {
            this.entity = entity;
        }
    }

    @Keep
    public class SetPosResult {
        public boolean isSuccess;
        public String errorMsg;

        public SetPosResult(boolean success, String msg) {
            this.isSuccess = success;
            this.errorMsg = msg;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the shared lists means that a later reattach starts from empty data, and stale
        // gateways cannot be appended at an old offset.
        super.onDetach();
        if (deviceList != null) {
            deviceList.clear();
        }
        if (gatewayList != null) {
            gatewayList.clear();
        }
        if (categoryList != null) {
            categoryList.clear();
        }
    }

    @Override
    public List<TextLabel> getCategories() {
        return null;
    }
}
