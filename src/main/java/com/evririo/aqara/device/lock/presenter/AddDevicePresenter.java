/*
 * Presenter for the add-device screens: it picks a default room or home at init, gets view models
 * from the host fragment, and passes server results (category lists, supported gateways, device
 * lists, reset tips) to whichever contract interface the attached view implements. The lists of
 * devices, gateways and categories, the current selection and the chosen gateway are mutable
 * fields filled by callbacks and cleared in onDetach. Binding a device runs an RxJava chain: load
 * the device's position, choose a room (from the cached home, from a room fetch, or fall back to
 * the home id), update the position, then show the detail or a toast. Gateway queries are paged
 * and stop after a page shorter than 30. A gateway-exists check retries a failed query up to three
 * times. Each method casts the view to its own contract type, so it expects that kind of view to
 * be attached.
 */
package com.evririo.aqara.device.lock.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceListPageFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceCategoryViewModel;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.evririo.aqara.device.bean.Position;
import com.evririo.aqara.device.bean.SupportGatewayInfo;
import com.evririo.aqara.device.lock.fragment.AddDeviceChooseGatewayFragment;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.home.ui.PositionManager;
import app.core.common.base.mvp.BasePresenter;
import app.core.common.base.mvp.BaseView;
import app.account.MainHandler;
import app.api.requests.DeviceApi;
import app.api.requests.ResourceApi;
import app.device.util2.ResultCallback;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.device.position.AddDeviceUiContract;
import app.gateway.model.TextLabel;
import device.contract.AddDeviceContract;
import app.device.lock.util.ByteUtil;
import app.camera.p2p.DeviceReplaceChecker;
import app.device.common.DeviceResourceHelper;

import app.net.scene.ApiResult;
import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddDevicePresenter extends BasePresenter<BaseView> implements  AddDeviceContract.AddDevicePresenter2 {
    /**
     * Set to true once a gateway page comes back with fewer than 30 entries. It is reset only when
     * a search starts again at page 0, and while it is true, searchGateways sends no request for
     * later pages.
     */
    public boolean gatewaySearchEnded = false;
    public String countryCode = "CN";
    /**
     * Last known device list. loadDeviceDetail replaces it with a new list object, while
     * verifyDevice and updateDeviceStatus refill the same object. selectDevice reads it to decide
     * whether a replace check is needed.
     */
    public List<BaseDeviceEntity> devices = new ArrayList<>();
    /**
     * Gateways gathered across pages. Its size is used as the page argument when showDeviceError
     * continues the search.
     */
    public List<SupportGatewayInfo> gateways = new ArrayList<>();
    public List<AddDeviceListCategoryEntitiy> categories = new ArrayList<>();
    /**
     * These three fields are set by addCategoryItem before the observer is registered. The
     * observer reads them each time it fires, so it always reports the most recent selection.
     */
    public CategoryDeviceItemEntity selectedCategoryItem = null;
    public String selectedModel = null;
    /**
     * This field holds the roomId argument of addCategoryItem and is passed on as the last
     * argument of showItemChange.
     */
    public String selectedName = null;
    public String deviceId;

    /**
     * Created only when the attached view is a DeviceListView whose host fragment has an activity.
     * Otherwise it stays null.
     */
    public DeviceViewModel deviceViewModel;
    public String roomId;
    public String roomName;
    /**
     * The gateway, install-code flag and deviceId field are all recorded together by
     * connectGateway.
     */
    public SupportGatewayInfo gateway;
    public boolean useInstallCode;
    /**
     * Set in onInit for either kind of view. refreshDevices, addCategoryItem and removeDevices
     * dereference it without a null check, so onInit must have run with a matching view first.
     */
    public DeviceCategoryViewModel categoryViewModel;

    /**
     * The default position is resolved only when PositionManager has a current position value.
     * That value and its description come first; a current room with a room id replaces them, and
     * otherwise a cached home with a home id does. For example, with both a current room and a
     * cached home present, the room's id and name win. loadPositionInfo later uses these as the
     * fallback position for a device.
     */
    @Override
    public void onInit() {
        super.onInit();
        if (PositionManager.getDefault().getCurrentPositionValue() != null) {

            this.roomId = PositionManager.getDefault().getCurrentPositionValue();
            this.roomName = PositionManager.getDefault().getPositionDescription();

            // 当前房间优先级最高
            if (PositionManager.getDefault().getCurrentRoom() != null && PositionManager.getDefault().getCurrentRoom().getRoomId() != null) {
                this.roomId = PositionManager.getDefault().getCurrentRoom().getRoomId();
                this.roomName = PositionManager.getDefault().getCurrentRoom().getRoomName();
            } else {
                if (PositionManager.getDefault().getHomeCache() != null && PositionManager.getDefault().getHomeCache().getHomeId() != null) {
                    this.roomId = PositionManager.getDefault().getHomeCache().getHomeId();
                    this.roomName = PositionManager.getDefault().getHomeCache().getHomeName();
                }
            }
        }

        // The view model set depends on the view type: a DeviceListView gets both view models,
        // while an AddDeviceListPageFragment gets only the category one.
        if (viewRef.get() instanceof AddDeviceContract.DeviceListView) {
            AddDeviceContract.DeviceListView viewTmp = (AddDeviceContract.DeviceListView) this.viewRef.get();
            // With no activity behind the host fragment, no view models are created and both
            // fields stay null.
            if (viewTmp.getHostFragment().getActivity() == null) {
                return;
            }
            // ViewModelProviders.of(fragment) scopes the view models to the host fragment, so
            // every caller using the same fragment shares the same instances.
            this.deviceViewModel = ViewModelProviders.of(viewTmp.getHostFragment()).get(DeviceViewModel.class);
            this.categoryViewModel= ViewModelProviders.of(viewTmp.getHostFragment()).get(DeviceCategoryViewModel.class);
        } else if (viewRef.get() instanceof AddDeviceListPageFragment) {
            AddDeviceListPageFragment fragment = (AddDeviceListPageFragment) viewRef.get();
            this.categoryViewModel= ViewModelProviders.of(fragment).get(DeviceCategoryViewModel.class);
        }
    }

    /**
     * Result of a position lookup. Each constructor sets only one field: errorMsg on failure or
     * entity on success. bindDevice checks errorMsg first.
     */
    @Keep
    public class PosInfo {
        public String errorMsg;
        public DevicePositionInfo entity;
        public PosInfo(String error) {
            this.errorMsg = error;
        }

        public PosInfo(DevicePositionInfo entity) {
            this.entity = entity;
        }
    }

    /**
     * Outcome of a position update. loadPositionInfo and setDevicePositionId emit it, and
     * bindDevice builds one directly for early failures. errorMsg is null whenever isSuccess is
     * true.
     */
    @Keep
    public class SetPosResult {
        public boolean isSuccess;
        public String errorMsg;

        public SetPosResult(boolean isSuccess, String errorMsg) {
            this.isSuccess = isSuccess;
            this.errorMsg = errorMsg;
        }
    }

    @Override
    public List<TextLabel> getCategories() {
        return null;
    }

    /**
     * Makes sure a room is chosen before the update. With a room id already set, the update runs
     * directly. Without one, the first room of the cached home is used. If that home isn't cached
     * or has no rooms, the rooms are fetched from the server instead, and that path calls
     * setDevicePositionId itself, which is why this method returns early.
     */
    private void setDevicePositionWithRoom(DevicePositionInfo entity, BaseDeviceEntity deviceEntity, ObservableEmitter<SetPosResult> emitter) {
        if (TextUtils.isEmpty(entity.getRoomId())) {
            HomeEntity tmp = PositionManager.getDefault().getHomeById(entity.getHomeId());
            if (tmp != null && tmp.getRooms().size() > 0) {
                RoomsEntity roomsEntity = tmp.getRooms().get(0);
                entity.setRoomInfo(roomsEntity.getRoomId(), roomsEntity.getRoomName());
            } else {
                fetchRoomAndSetPosition(entity, deviceEntity, emitter);
                return;
            }
        }
        setDevicePositionId(entity, deviceEntity, emitter);
    }

    private void fetchRoomAndSetPosition(DevicePositionInfo entity, BaseDeviceEntity deviceEntity, ObservableEmitter<SetPosResult> emitter) {
        // Only the first returned room is used. An empty or null list still leads to the update,
        // and setDevicePositionId then falls back to the home id.
        PositionManager.getDefault().loadRooms(entity.getHomeId(), 0, 300, new ResultCallback<List<RoomsEntity>>() {
            @Override
            public void onSuccess(List<RoomsEntity> data) {
                if (data != null && data.size() > 0) {
                    entity.setRoomInfo(data.get(0).getRoomId(), data.get(0).getRoomName());
                }
                setDevicePositionId(entity, deviceEntity, emitter);
            }

            @Override
            public void onFailed(int code, String desc) {
                // A failure is shown and the update goes ahead using only the home id, but only
                // while the view is attached; a detached view ends the chain without emitting
                // anything.
                if (isViewAttached()) {
                    viewRef.get().onError2(code, desc);
                    setDevicePositionId(entity, deviceEntity, emitter);
                }
            }
        });
    }

    /**
     * The category observer is added only once, guarded by hasObservers, so later calls just
     * trigger a refresh. Result type 2 is shown as an error. Types 1 and 3 both store the data in
     * categories and pass it to showCategories. The cast needs the view to be an
     * AddDeviceListPageFragment that also implements CategoryListView, and the observer is tied to
     * that fragment's lifecycle.
     */
    @Override
    public void refreshDevices(){
        if (!this.categoryViewModel.getCategoryList().hasObservers()) {
            categoryViewModel.getCategoryList().observe((AddDeviceListPageFragment) this.viewRef.get(), result -> {
                switch (result.getType()) {
                    case 2: {
                        viewRef.get().onError2(result.getCode(), result.getMessage());
                        return;
                    }
                    case 1:
                    case 3: {
                        categories = result.getData();
                        ((AddDeviceContract.CategoryListView)viewRef.get()).showCategories(result.getData());
                        break;
                    }
                }
            });
        }
        categoryViewModel.refresh();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void reloadList() {

    }

    /**
     * Only a list longer than the stored one has any effect. In that case the stored list is
     * replaced, and the first device whose did is missing from the old list is passed to
     * onDeviceRemoved. For example, old [A, B] and new [A, B, C] passes C. An equal or shorter
     * list leaves devices unchanged. Failures are ignored.
     */
    @Override
    public void loadDeviceDetail(String entity){
        DeviceRepository.getInstance().fetchDevicesByGroup(entity, new ResultCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccess(List<BaseDeviceEntity> data) {
                if (data.size() > devices.size()) {
                    BaseDeviceEntity keyEntity = findFirstNewDevice(data, devices);
                    devices = data;
                    if (keyEntity != null) {
                        ((AddDeviceUiContract.View) viewRef.get()).onDeviceRemoved(keyEntity);
                    }
                }
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
    }

    /**
     * The country code is the value from getWallpaperUrl, or the current position value when that
     * is null. Searching from page 0 clears the gateway list and resets gatewaySearchEnded.
     */
    @Override
    public void selectModel(String model) {
        String countryCode = PositionManager.getDefault().getWallpaperUrl();
        if (countryCode == null) {
            countryCode = PositionManager.getDefault().getCurrentPositionValue();
        }
        searchGateways(countryCode, model, 0);
    }

    @Override
    public int[] getDeviceIconIds(String model) {
        return DeviceResourceHelper.getIconResIds(model);
    }

    /**
     * A null did is ignored. The result of stopSubDeviceConnect is not handled on either path.
     */
    @Override
    public void deleteDevice(String did) {
        if (did == null) {
            return;
        }
       ResourceApi.stopSubDeviceConnect(did, null, new ResultCallback<String>() {
           @Override
           public void onSuccess(String data) {

           }

           @Override
           public void onFailed(int code, String desc) {

           }
       });
    }

    /**
     * Continues the gateway search using the number of gateways already held as the page argument.
     * For example, after a first page of 30, the next request uses 30. If gatewaySearchEnded is
     * already true, no request is sent.
     */
    @Override
    public void showDeviceError(String model) {
        String countryCode = PositionManager.getDefault().getWallpaperUrl();
        if (countryCode == null) {
            countryCode = PositionManager.getDefault().getCurrentPositionValue();
        }
        searchGateways(countryCode, model, gateways.size());
    }

    /**
     * The lists are cleared in place rather than set to null, so a presenter that attaches again
     * still has usable lists. gatewaySearchEnded is not reset here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (this.devices != null) {
            this.devices.clear();
        }
        if (this.gateways != null) {
            gateways.clear();
        }
        if (this.categories != null) {
            categories.clear();
        }
    }

    /**
     * Returns the first dependsOn entry that appears as a substring of model, or model itself when
     * none does. For example, dependsOn ["abc", "ab"] with model "abc.v2" returns "abc", because
     * list order decides between several matches.
     */
    private String matchDependsOn(List<String> dependsOn, String model) {
        for (String item : dependsOn) {
            if (model.contains(item)) {
                return item;
            }
        }
        return model;
    }

    /**
     * Two steps run on the main thread. First startSubDeviceConnect with the install code, then,
     * if a home is cached, the devices of that did are fetched again and shown. A failure at
     * either step shows the empty view. A missing home cache reports error -1 instead. Nothing
     * happens once the view detaches.
     */
    @Override
    public void verifyDevice(String did, String installCode) {
        ResourceApi.startSubDeviceConnect(did, installCode, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String desc) {
                if(isViewAttached()){
                    ((AddDeviceUiContract.View) viewRef.get()).showEmptyView();
                }
            }

            @Override
            public void onSuccessMain(String entities) {
                if(isViewAttached()){
                    if(PositionManager.getDefault().getHomeCache() != null) {
                        DeviceRepository.getInstance().fetchDevicesByGroup(did, new MainThreadCallback<List<BaseDeviceEntity>>() {
                            @Override
                            public void onFailedMain(int code, String desc) {
                                if(isViewAttached()){
                                    ((AddDeviceUiContract.View)viewRef.get()).showEmptyView();
                                }
                            }

                            @Override
                            public void onSuccessMain(List<BaseDeviceEntity> entities) {
                                if(isViewAttached()){
                                    // Refilled in place, so this keeps the same list object,
                                    // unlike loadDeviceDetail, which swaps in a new one.
                                    devices.clear();
                                    devices.addAll(entities);
                                    ((AddDeviceUiContract.View)viewRef.get()).showDeviceList();
                                }
                            }
                        });
                    } else {
                        ((BaseView) viewRef.get()).onError2(-1, "Current home is null");
                    }

                }
            }
        });
    }

    /**
     * Page 0 always starts fresh: it resets the end flag and, on success, clears the list. For a
     * later page the request is skipped once the end flag is set. Failures are passed to onError2
     * through MainHandler.post2. Results arriving after the view detaches are dropped.
     */
    private void searchGateways(String countryCode, String model, int page) {
        if (page == 0) {
            gatewaySearchEnded = false;
        }
        if (gatewaySearchEnded) {
            return;
        }
        DeviceRepository.getInstance().querySupportGateways(countryCode, model, page, new MainThreadCallback<List<SupportGatewayInfo>>() {
            @Override
            public void onFailedMain(int code, String desc) {
                if(isViewAttached()) {
                    MainHandler.post2(() -> viewRef.get().onError2(code, desc));
                }
            }

            @Override
            public void onSuccessMain(List<SupportGatewayInfo> entities) {
                if (isViewAttached()) {
                    // 30 is treated as the page size. For example, a 30-entry page leaves the
                    // search open, but a 12-entry page ends it.
                    if (entities.size() < 30) {
                        gatewaySearchEnded = true;
                    }
                    if (page == 0) {
                        gateways.clear();
                    } else {
                        // Drops a late response when the list has already grown past this page's
                        // offset. For example, two calls both made at page 30: the first brings
                        // the size to 60, and the second sees 60 > 30 and returns.
                        if (gateways.size() > page) {
                            return;
                        }
                    }
                    gateways.addAll(entities);
                    ((AddDeviceContract.DeviceListView)viewRef.get()).showGateways(gateways);
                }
            }
        });
    }

    /**
     * Stores the selection first, adds the device observer once, then sets a keyword on the view
     * model. The keyword is the matchDependsOn result for the item's dependsOn list and the model.
     * The cast needs the view to be an AddDeviceChooseGatewayFragment that also implements
     * DeviceListView.
     */
    @Override
    public void addCategoryItem(CategoryDeviceItemEntity devices, String model, String roomId){
        this.selectedModel = model;
        this.selectedName = roomId;
        this.selectedCategoryItem = devices;
        LiveData<ApiResult<CategoryDeviceItemEntity>> data = this.categoryViewModel.getDevice();
        if (!data.hasObservers()) {
            data.observe((AddDeviceChooseGatewayFragment) viewRef.get(), (Observer<ApiResult<CategoryDeviceItemEntity>>) result -> {
                // As elsewhere, type 2 goes to onError2, and types 1 and 3 both pass the data on,
                // here together with the stored selection.
                switch (result.getType()) {
                    case 2: {
                        viewRef.get().onError2(result.getCode(), result.getMessage());
                        return;
                    }
                    case 1:
                    case 3: {
                        ((AddDeviceContract.DeviceListView)viewRef.get()).showItemChange(selectedCategoryItem, result.getData(), selectedName);
                        break;
                    }
                }
            });
        }
        String keyword = matchDependsOn(devices.getDependsOn(), model);
        categoryViewModel.setKeyword(keyword);
    }


    /**
     * Emits exactly one PosInfo per callback. On failure it carries the error text. On success it
     * carries the first entry if that entry has a position id. Otherwise, including for an empty
     * or null list, it carries a new DevicePositionInfo built from did and the roomId and roomName
     * resolved in onInit.
     */
    private void loadPositionInfo(String did, ObservableEmitter<PosInfo> emitter) {
        PositionManager.getDefault().loadDevicePositions(did, new MainThreadCallback<List<DevicePositionInfo>>() {
            @Override
            public void onFailedMain(int code, String desc) {
                emitter.onNext(new PosInfo(desc));
            }

            @Override
            public void onSuccessMain(List<DevicePositionInfo> entities) {
                if (entities != null && entities.size() > 0) {
                    DevicePositionInfo info = entities.get(0);
                    if (info.getPositionId() != null) {
                        emitter.onNext(new PosInfo(info));
                    } else {
                        ArrayList<Position> positionList = new ArrayList<>();
                        positionList.add(new Position(did, roomId, roomName));
                        DevicePositionInfo positionInfo = new DevicePositionInfo(did, positionList);
                        emitter.onNext(new PosInfo(positionInfo));
                    }
                } else {
                    ArrayList<Position> positionList = new ArrayList<>();
                    positionList.add(new Position(did, roomId, roomName));
                    DevicePositionInfo positionInfo = new DevicePositionInfo(did, positionList);
                    emitter.onNext(new PosInfo(positionInfo));
                }
            }
        });
    }


    /**
     * The target is the room id when present, otherwise the home id. On success the id is written
     * to the device entity only when a context exists and the id is non-empty, but success is
     * emitted either way. On failure, false is emitted with the server's description.
     */
    private void setDevicePositionId(DevicePositionInfo entity, BaseDeviceEntity deviceEntity, ObservableEmitter<SetPosResult> emitter) {
        String positionId;
        if (TextUtils.isEmpty(entity.getRoomId())) {
            positionId = entity.getHomeId();
        } else {
            positionId = entity.getRoomId();
        }
        PositionManager.getDefault().updateNames(deviceEntity.getDid(), positionId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getContext() != null && !TextUtils.isEmpty(positionId)) {
                    deviceEntity.setPositionId(positionId);
                }
                emitter.onNext(new SetPosResult(true, null));
            }

            @Override
            public void onFailed(int code, String desc) {
                emitter.onNext(new SetPosResult(false, desc));
            }
        });
    }


    /**
     * The list observer is tied to the choose-gateway fragment. Items are de-duplicated through a
     * HashSet before showItems, so duplicates are judged by CategoryDeviceItemEntity equals and
     * hashCode, and the original order is not kept. The params are handed to setModelList.
     */
    @Override
    public void removeDevices(List<String> params){
        LiveData<ApiResult<List<CategoryDeviceItemEntity>>> data =  this.categoryViewModel.getDeviceList();
        // The observer is registered only once per LiveData.
        if (!data.hasObservers()) {
        data.observe((AddDeviceChooseGatewayFragment) viewRef.get(), (Observer<ApiResult<List<CategoryDeviceItemEntity>>>) listApiResult -> {
            switch (listApiResult.getType()) {
                case 2: {
                    viewRef.get().onError2(listApiResult.getCode(), listApiResult.getMessage());
                    break;
                }
                case 1:
                case 3: {
                    List<CategoryDeviceItemEntity> items = listApiResult.getData();
                    HashSet<CategoryDeviceItemEntity> hash1 = new HashSet<>();
                    hash1.addAll(items);
                    ((AddDeviceContract.DeviceListView)viewRef.get()).showItems(new ArrayList<>(hash1));
                    break;
                }
            }
        });
        }
        categoryViewModel.setModelList(params);
    }

    /**
     * Same two-step flow as verifyDevice, but the first step is fetchPropByIndex with index and
     * params, and the device refetch uses index as the group.
     */
    @Override
    public void updateDeviceStatus(String index, int params){
        DeviceRepository.getInstance().fetchPropByIndex(index, params, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String desc) {
                if(isViewAttached()){
                    ((AddDeviceUiContract.View)viewRef.get()).showEmptyView();
                }
            }

            @Override
            public void onSuccessMain(String entities) {
                if(isViewAttached()){
                    if(PositionManager.getDefault().getHomeCache() != null) {
                        DeviceRepository.getInstance().fetchDevicesByGroup(index, new MainThreadCallback<List<BaseDeviceEntity>>() {
                            @Override
                            public void onFailedMain(int code, String desc) {
                                if(isViewAttached()){
                                    ((AddDeviceUiContract.View)viewRef.get()).showEmptyView();
                                }
                            }

                            @Override
                            public void onSuccessMain(List<BaseDeviceEntity> entities) {
                                if(isViewAttached()){
                                    devices.clear();
                                    devices.addAll(entities);
                                    ((AddDeviceUiContract.View)viewRef.get()).showDeviceList();
                                }
                            }
                        });
                    } else {
                        ((BaseView) viewRef.get()).onError2(-1, "Current home is null");
                    }

                }
            }
        });

    }

    /**
     * Tag for the Log.d call in sendChannelConfig.
     */
    public static final String LOG_TAG = "Dq1AddDevice";
    /**
     * Returns the first entry of newDevices whose did matches no entry of oldDevices. An empty old
     * list returns the first new entry, and null means every new did was already known. For
     * example, old [A] and new [A, B] returns B.
     */
    private BaseDeviceEntity findFirstNewDevice(List<BaseDeviceEntity> newDevices, List<BaseDeviceEntity> oldDevices) {
        for (BaseDeviceEntity entity: newDevices) {
            if (oldDevices.size() <= 0) {
                return entity;
            }
            BaseDeviceEntity keyEntity = entity;
            for (BaseDeviceEntity oldEntity: oldDevices) {
                if (entity.getDid().equals(oldEntity.getDid())) {
                    keyEntity = null;
                }
            }
            if (keyEntity != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * With no stored devices, the device is marked unselected-for-replace (false) at once. A
     * replace check runs only if some stored device is offline, has the same model and the same
     * parent, but a different did. For example, an offline stored device of the same model under
     * the same parent would trigger the check. The checker's boolean is then passed to
     * setDeviceSelected, and a failure passes false.
     */
    @Override
    public void selectDevice(BaseDeviceEntity entity) {
        if (devices == null || devices.size() <= 0) {
            ((AddDeviceUiContract.View) viewRef.get()).setDeviceSelected(entity, false);
            return;
        }
        // Read only after the empty-list check, so a non-empty devices list requires a cached home
        // here.
        String homeId = PositionManager.getDefault().getHomeCache().getHomeId();
        boolean needReplaceCheck = false;
        for (BaseDeviceEntity oldEntity: devices) {
            if (!oldEntity.isOnline() && oldEntity.getModel().equals(entity.getModel())
                    && oldEntity.getParentDeviceId().equals(entity.getParentDeviceId())
                    && !oldEntity.getDid().equals(entity.getDid())) {
                needReplaceCheck = true;
            }
        }
        if (!needReplaceCheck) {
            ((AddDeviceUiContract.View) viewRef.get()).setDeviceSelected(entity, false);
            return;
        }
        DeviceReplaceChecker.getInstance().checkDeviceReplace(entity.getDid(),
                homeId, entity.getModel(), new MainThreadCallback<Boolean>() {
                    @Override
                    public void onFailedMain(int code, String desc) {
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
    }

    /**
     * Builds the text from the reset-tip resource ids for the model and state, returning an empty
     * builder when the view has detached. Only the entry at index 1 gets a colour: the app's
     * primary colour for the listed ids, a fixed ARGB value for the default gateway tip, and red
     * for anything else. For example, ids [a, b, c] colour only b's text.
     */
    @Override
    public CharSequence getStatusText(String model, String state) {
        int[] resourceIds = DeviceResourceHelper.getResetTips(model, state);
        SpannableStringBuilder resultText = new SpannableStringBuilder();
        if(!isViewAttached()){
            return resultText;
        }
        for (int i = 0; i < resourceIds.length; i++) {
            int resId = resourceIds[i];
            // 第二步文字加颜色
            if (i == 1) {
                int color = Color.RED;
                switch (resId) {
                    case R.string.reset_device_tips2_blue:
                    case R.string.reset_device_tips2_hear:
                    case R.string.reset_cube_tips2:
                    case R.string.reset_device_tips2_fast_blink_2_times:
                    case R.string.reset_device_tips2_hear_three:
                    case R.string.reset_device_tips2_lock_hear:
                    case R.string.reset_device_tips2_blue_fast: {
                        color = viewRef.get().getHostContext().getResources().getColor(R.color.colorPrimary);
                        break;
                    }
                    case R.string.reset_gateway_tips2_def: {
                        color = 0xffff9900;
                        break;
                    }
                }
                resultText.append(getContext().getString(resId),
                        new ForegroundColorSpan(color),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                resultText.append(getContext().getString(resId));
            }
        }

        // Copying into a SpannableString keeps the colour span.
        return new SpannableString(resultText);
    }

    /**
     * Position lookup runs first. An error message becomes a failed SetPosResult, and so does a
     * missing entity or one with neither a home id nor a room id ("no position data"). Otherwise
     * flatMap subscribes to the update observable. Results are delivered on the main thread:
     * success shows the device detail, failure shows a toast. A thrown error shows its message as
     * a toast.
     */
    @Override
    public void bindDevice(String index, BaseDeviceEntity params) {
        // check devicepostion
        compositeDisposable.add(Observable.<PosInfo>create(emitter -> {
            loadPositionInfo(index, emitter);
        }).subscribeOn(Schedulers.io())
                .flatMap(posInfo -> {
                    if (posInfo.errorMsg != null) {
                        return Observable.just(new SetPosResult(false, posInfo.errorMsg));
                    }
                    // For example, an entity with home id "h" and no room id gets past this check,
                    // and setDevicePositionWithRoom then picks or fetches a room for it.
                    if (posInfo.entity == null ||
                            (TextUtils.isEmpty(posInfo.entity.getHomeId()) && TextUtils.isEmpty(posInfo.entity.getRoomId()))) {
                        return Observable.just(new SetPosResult(false, "no position data"));
                    }
                    return createSetPositionObservable(posInfo.entity, params);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        if (result.isSuccess) {
                            ((AddDeviceContract.DeviceActionView) viewRef.get()).showDeviceDetail(params);
                        } else {
                            ((AddDeviceContract.DeviceActionView) viewRef.get()).showToast(result.errorMsg);
                        }
                    }
                }, error -> {
                    ((AddDeviceContract.DeviceActionView) viewRef.get()).showToast(error.getMessage());
                }));
    }

    /**
     * Reports whether any gateway supports the item's model. The last argument of showItemStatus
     * is always false here. Each callback does nothing once getView returns null.
     */
    @Override
    public void selectCategoryItem(CategoryDeviceItemEntity item) {
        checkGatewayExists(item.getModel(), new MainThreadCallback<Boolean>() {
            @Override
            public void onFailedMain(int code, String desc) {
                if (getView() != null) {
                    ((AddDeviceContract.DeviceGatewayView)getView()).showErrorCode(code, desc);
                }
            }

            @Override
            public void onSuccessMain(Boolean haveGateway) {
                if (getView() != null) {
                    ((AddDeviceContract.DeviceGatewayView)getView()).showItemStatus(item, haveGateway, false);
                }
            }
        });
    }

    private void checkGatewayExists(String model, ResultCallback<Boolean> callback) {
        // Three retries, so up to four queries in total before the failure is reported.
        checkGatewayWithRetry(model, 3, callback);
    }

    /**
     * Queries page 0 only and reports true when at least one gateway comes back, so an empty or
     * null list gives false. Each failure calls this method again with one fewer retry, and only
     * the last failure reaches the callback. Unlike selectModel, the getWallpaperUrl value is used
     * without a fallback.
     */
    private void checkGatewayWithRetry(String model, int retryTimes, ResultCallback<Boolean> callback) {
        String countryCode = PositionManager.getDefault().getWallpaperUrl();
        DeviceRepository.getInstance().querySupportGateways(countryCode, model, 0, new ResultCallback<List<SupportGatewayInfo>>() {
            @Override
            public void onSuccess(List<SupportGatewayInfo> data) {
                if (data != null && data.size() > 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (retryTimes > 0) {
                    checkGatewayWithRetry(model, retryTimes - 1, callback);
                } else {
                    callback.onFailed(code, desc);
                }
            }
        });
    }


    /**
     * Observable.create runs its body only on subscription, so the position update starts only
     * when flatMap subscribes after a PosInfo arrives.
     */
    private Observable<SetPosResult> createSetPositionObservable(DevicePositionInfo positionInfo, BaseDeviceEntity entity) {
        return Observable.<SetPosResult>create(emitter -> {
            setDevicePositionWithRoom(positionInfo, entity, emitter);
        });
    }

    /**
     * Records the gateway, flag and device id before dispatching. With an install code a fixed
     * four-byte config is sent; without one the gateway is handled as selected.
     */
    @Override
    public void connectGateway(String deviceId, SupportGatewayInfo item, boolean useInstallCode) {
        this.gateway = item;
        this.useInstallCode = useInstallCode;
        this.deviceId = deviceId;
        if (useInstallCode) {
            sendZigbeeConfig(new byte[] {2, 0, 0, 0}, item);
        } else {
            onGatewaySelected(item);
        }
    }


    private void queryInstallCode(String did, SupportGatewayInfo item) {
        DeviceApi.unbindDevice(did, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String desc) {
                AddDeviceContract.DeviceListView view = (AddDeviceContract.DeviceListView) getView();
                if (view != null) {
                    view.showGatewayStatus(false, item);
                }
            }

            @Override
            public void onSuccessMain(String s) {
            }
        });
    }

    /**
     * After startSubDeviceConnect succeeds, the gateway's channel and PAN id props are read and
     * packed into a four-byte config. Byte 0 is the type, bytes 1 and 2 hold the PAN id, and byte
     * 3 holds the channel. An empty channel shows showNoGateway and sends nothing. An empty PAN id
     * leaves bytes 1 and 2 at zero. Parse errors are caught and printed, so nothing is sent in
     * that case. The connect failure casts getView without a null check.
     */
    private void sendChannelConfig(SupportGatewayInfo gateway, String s1) {
        // The log shows only "***" or an empty string, never the install code itself.
        Logger.debug("蓝牙获取的installCode的值是----" + (TextUtils.isEmpty(s1) ? "" : "***"));
        List<String> props = new ArrayList<>();
        props.add("device_zigbee_channel");
        props.add("device_zigbee_panid");
        ResourceApi.startSubDeviceConnect(gateway.getDid(), s1, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String desc) {
                ((AddDeviceContract.DeviceListView)getView()).showGatewayStatus(false, gateway);
            }

            @Override
            @SuppressLint("CheckResult")
            public void onSuccessMain(String s) {
                DeviceRepository.getInstance().queryDeviceProps(gateway.getDid(), props).subscribe(response -> {
                    JSONObject jsonObject = JSON.parseObject(response);
                    try {
                        String channel = jsonObject.getString("device_zigbee_channel");
                        String panid = jsonObject.getString("device_zigbee_panid");
                        if (TextUtils.isEmpty(channel)) {
                            ((AddDeviceContract.DeviceListView)getView()).showNoGateway();
                            return;
                        } else {
                            Log.d(LOG_TAG, "channel: " + channel);
                            int channelInt = Integer.parseInt(channel);
                            ByteUtil.longToBytes((long) channelInt);

                            byte[] configArray = new byte[4];
                            //type: 0x01   data0~1: panid   data2: 通道
                            configArray[0] = 0x01;
                            if (TextUtils.isEmpty(panid)) {
                                configArray[1] = 0x00;
                                configArray[2] = 0x00;
                            } else {
                                // For this one model string the PAN id is parsed as hex, and its
                                // two bytes go in reversed order: array index 0 into byte 2, index
                                // 1 into byte 1. Any other model parses it as a decimal int and
                                // copies the first two bytes from intToBytes into bytes 1 and 2.
                                if (gateway.getModel().equals("lumi.gateway.aqhm01")) {
                                    byte[] panIdArray = ByteUtil.hexStringToBytes(panid);
                                    configArray[2] = panIdArray[0];
                                    configArray[1] = panIdArray[1];
                                } else {
                                    byte[] panIdArray = ByteUtil.intToBytes(Integer.parseInt(panid));
                                    configArray[1] = panIdArray[0];
                                    configArray[2] = panIdArray[1];
                                }
                            }

                            // byteValue keeps only the low 8 bits of the channel. For example,
                            // channel "15" becomes 0x0F.
                            configArray[3] = Integer.valueOf(channelInt).byteValue();
                            sendZigbeeConfig(configArray, gateway);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
            }
        });
    }

    private void sendZigbeeConfig(byte[] data, SupportGatewayInfo item) {

    }

    private void onGatewaySelected(SupportGatewayInfo item) {

    }
}
