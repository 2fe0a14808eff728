package app.device.room;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.listpage.DeviceListPageFragment;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import app.account.MainHandler;
import app.account.HttpManager;
import app.api.requests.PositionApi;
import app.device.DeviceRepository;
import app.device.util2.ResultCallback;
import app.home.ui.PositionManager;
import device.list.wrap.DeviceListWrapItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import me.drakeet.multitype.Items;

/**
 * The presenter of the device list page (DeviceListPageFragment). Written from the page's calls:
 * it loads the devices of the page's position (a room picked in the filter, else the page's or
 * the current home) page by page, narrowed by the filter key, and binds them as list rows; it
 * also reloads one device, moves the selected devices to a room and lists a gateway's
 * sub-devices. The contract's names are crossed: the page is the RoomPresenter side.
 */
public class DeviceListPresenter implements RoomContract.RoomView {

    public static final int PAGE_SIZE = 30;

    public RoomContract.RoomPresenter view;
    public DeviceViewModel deviceViewModel;
    public CompositeDisposable disposables = new CompositeDisposable();
    public final List<BaseDeviceEntity> devices = new ArrayList<>();
    public int total;
    public boolean loading;
    /** The number of loads started: a load's answer is shown only while no later load has started. */
    public int loads;
    public String positionId;
    public String filterKey = "";
    public String targetPositionId = "";

    @Override
    public void attachView(RoomContract.RoomPresenter view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        disposables.clear();
        view = null;
    }

    /** The page's arguments: the position it lists (the current home when none). */
    public void initData(Bundle arguments) {
        if (arguments != null) {
            positionId = arguments.getString(DeviceListPageFragment.KEY_POSITION_ID);
        }
        if (view != null && view.getHostFragment().getActivity() != null) {
            deviceViewModel = ViewModelProviders.of(view.getHostFragment()).get(DeviceViewModel.class);
        }
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setTargetPositionId(String targetPositionId) {
        this.targetPositionId = targetPositionId;
    }

    public void release() {
        disposables.dispose();
    }

    /** The first load of the page. */
    @Override
    public void showEmpty() {
        loadPage(0);
    }

    /** A pull to refresh, or a change of the list: loads it again from the start. */
    @Override
    public void showProgress() {
        loadPage(0);
    }

    /** The current position changed: the list of the new one. */
    @Override
    public void dismissProgress() {
        loadPage(0);
    }

    /** Scrolled to the end: the next page, while the cloud has more. */
    @Override
    public void onRefreshComplete() {
        if (!loading && devices.size() < total) {
            loadPage(devices.size());
        }
    }

    /** The device did changed: its row is read again from the cloud. */
    @Override
    public void showError(String did) {
        DeviceRepository.getInstance().fetchDeviceInfo(did, new ResultCallback<BaseDeviceEntity>() {
            @Override
            public void onSuccess(BaseDeviceEntity device) {
                MainHandler.getInstance().getHandler().post(() -> {
                    for (int i = 0; i < devices.size(); i++) {
                        if (TextUtils.equals(devices.get(i).getDid(), did)) {
                            devices.set(i, device);
                            bind(false);
                            return;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String error) {
            }
        });
    }

    /** The room picked for the page's selected devices: they move there, then the list reloads. */
    @Override
    public void showRooms(RoomsEntity room) {
        if (view == null || room == null) {
            return;
        }
        JSONArray dids = new JSONArray();
        for (DeviceListWrapItem item : ((DeviceListPageFragment) view.getHostFragment()).selectedSet) {
            dids.add(item.getBaseDeviceEntity().getDid());
        }
        JSONObject body = new JSONObject();
        body.put("dids", dids);
        body.put("positionId", room.getRoomId());
        HttpManager.getInstance().postJsonObject(PositionApi.DEVICE_ASSIGN, body, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MainHandler.getInstance().getHandler().post(() -> loadPage(0));
            }

            @Override
            public void onFailed(int code, String error) {
                MainHandler.getInstance().getHandler().post(() -> failed(code, error));
            }
        });
    }

    /** The sub-devices of the gateway gatewayId. */
    public void loadSubDevices(String gatewayId) {
        DeviceRepository.getInstance().fetchDevicesByGroup(gatewayId, new ResultCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccess(List<BaseDeviceEntity> result) {
                MainHandler.getInstance().getHandler().post(() -> {
                    devices.clear();
                    if (result != null) {
                        devices.addAll(result);
                    }
                    total = devices.size();
                    bind(false);
                });
            }

            @Override
            public void onFailed(int code, String error) {
                MainHandler.getInstance().getHandler().post(() -> failed(code, error));
            }
        });
    }

    public void loadPage(int start) {
        if (view == null || deviceViewModel == null) {
            return;
        }
        String homeId = PositionManager.getDefault().getCurrentPositionId();
        String position = !TextUtils.isEmpty(targetPositionId) ? targetPositionId
                : !TextUtils.isEmpty(positionId) ? positionId : homeId;
        if (TextUtils.isEmpty(position)) {
            view.setLoading(false, false);
            return;
        }
        loading = true;
        int load = ++loads;
        disposables.add(deviceViewModel.queryDevices(position, homeId,
                        TextUtils.isEmpty(filterKey) ? null : filterKey, null, start, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (load != loads) {
                        return;
                    }
                    loading = false;
                    if (!result.isSuccess()) {
                        failed(result.getCode(), result.getMessage());
                        return;
                    }
                    if (start == 0) {
                        devices.clear();
                    }
                    devices.addAll(result.getData().second);
                    total = result.getData().first == null ? devices.size() : result.getData().first;
                    bind(false);
                }, throwable -> {
                    if (load != loads) {
                        return;
                    }
                    loading = false;
                    failed(-1, throwable.getMessage());
                }));
    }

    public void bind(boolean memory) {
        if (view == null || deviceViewModel == null) {
            return;
        }
        Items items = new Items();
        List<DeviceListWrapItem> rows = deviceViewModel.toDeviceItems(devices);
        if (rows != null) {
            items.addAll(rows);
        }
        view.setLoading(false, false);
        view.bindRoomList(items, memory);
    }

    public void failed(int code, String message) {
        if (view != null) {
            view.setLoading(false, true);
            view.onServerError(code, message);
        }
    }
}
