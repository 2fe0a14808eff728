/*
 * Drives a plug control page: it fetches device properties, shortcut icons and two energy figures,
 * applies property changes pushed on the event bus, and sends on/off commands. The model string
 * read in `createDevice` selects the switch property: `relay_status` for "lumi.plug.sgwacn01",
 * `plug_status` for everything else. That choice is repeated in the prop lists, the event handler,
 * `isPowerOn`, `togglePlug` and `PlugStatusCallback`. The `ready` flag stops overlapping toggles:
 * `togglePlug` clears it, and send results, plug_status events, `onPropFetchEnd` and
 * `onPropUpdated` set it again.
 */
package app.plug.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.plug.PlugDevice;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.api.requests.DeviceApi;
import app.bluetooth.gateway.model.BlockDetailHolder;
import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlugControlPresenter extends BaseSubDevicePresenter<PlugControlContract.ControlView, PlugDevice>  implements PlugControlContract.ControlPresenter {
    public PlugControlPresenter() {

    }

    /**
     * True means no toggle command is waiting for a result; it starts true so the first tap is
     * accepted.
     */
    public boolean ready = true;
    public Disposable subscription;
    /**
     * Stays null until `createDevice` reads it from the bundle; null is handled like any
     * non-matching model.
     */
    public String model = null;
    /**
     * Evaluates `device` and `subscribedProps` when it runs, not when the presenter is built, and
     * hands the result to `PlugStatusCallback` for checking against the last command.
     */
    public Runnable queryStatusRunnable = () -> DeviceRepository.getInstance().queryPropsJson(device.getDid(), subscribedProps, new PlugStatusCallback(this));

    private void loadBlocks() {
        ServiceHelper.getInstance().loadShortcutBlocks(device.getDid(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (isViewAttached()) {
                    // On failure the view still gets a one-icon list, `ctrl_plug_default`, instead
                    // of nothing.
                    List<String> iconIdList = new ArrayList<String>();
                    iconIdList.add("ctrl_plug_default");
                    getView().showBlocks(iconIdList);
                }
            }

            @Override
            public void onSuccessMain(List<BlockDetailEntity> data) {
                if (isViewAttached()) {
                    // The list is presized to the number of returned blocks.
                    List<String> iconIdList = new ArrayList<>(data.size());
                    for (BlockDetailEntity detail : data) {
                        iconIdList.add(detail.getIid(), detail.getIconId());
                    }
                    getView().showBlocks(iconIdList);
                }

            }
        });
    }


    @Override
    public List<String> getExtraProps() {
        // Always just `plug_status`, whatever the model.
        List<String> extraProps = new ArrayList<>();
        extraProps.add("plug_status");
        return extraProps;
    }

    @Override
    public List<String> getAllProps() {
        List<String> extraProps = new ArrayList<>();
        extraProps.add("load_power");
        if("lumi.plug.sgwacn01".equals(model)){
            extraProps.add("relay_status");
        }else{
            if(model!=null&&model.contains("lumi.plug")){
                extraProps.add("plug_detection");
            }
            extraProps.add("plug_status");
        }

        return extraProps;
    }

    @Override
    public String getPlugDetection() {
        return device.getPlugDetection();
    }

    @Override
    public void onPropFetchEnd(String status) {
        if (isViewAttached()) {
            viewRef.get().showEmptyView();
        }
        ready = true;
    }

    @Override
    public void initData(Bundle args) {
        super.initData(args);
        // Clearing before `addAll` keeps entries from doubling, since `togglePlug` can call
        // `initData` again for a device with no position id.
        subscribedProps.clear();
        subscribedProps.addAll(allPropList);
        // 查询图标
        loadBlocks();
        // Type 1 feeds `showPower` and type 2 feeds `showLoad`.
        subscribeStatus(1);
        subscribeStatus(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeServiceInfoEvent(BlockDetailHolder holder) {
        if (getView() != null) {
            String subjectId = device.getDid();
            if (holder != null && subjectId.equals(holder.getBlock().getSubjectId())) {
                // The icon changes only for this device's block and only when the count is exactly
                // 100; other counts are ignored.
                if (holder.getCount() == 100) {
                    // 更新显示的图标
                    String iconId = holder.getBlock().getIconId();
                    getView().showServiceIcon(iconId);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        // 先验证一下设备是否一致
        if (!event.getSubjectId().equals(device.getDid())) {
            return;
        }
        if (TextUtils.isEmpty(event.getValue())) {
            return;
        }
        switch (event.getAttr()) {
            case "plug_status":
                // Any plug_status event ends the wait for a command result, even one that matches
                // the local state.
                ready = true;
                setUpdating("plug_status", true);
                cancelTask("plug_status");
                if (isViewAttached()) {
                    viewRef.get().showEmptyView();
                    // 如果和本地不一致则更新本地
                    Long lastTime = getTimestamp("plug_status");
                    if (event.getValue().equals(device.getOpenState())) {
                        // Returning here leaves the whole handler, which has the same effect as
                        // the break below.
                        return;
                    } else {
                        if (lastTime == null || event.getTimeStamp() > lastTime) {
                            device.setOpenState(event.getValue());
                            getView().onPowerChanged(isPowerOn());
                        }
                    }
                }
                break;
            case "load_power":
                if (isViewAttached()) {
                    device.setPower(event.getValue());
                    getView().showPowerView();
                }
                break;
            case "plug_detection":
                if (isViewAttached()) {
                    device.setPlugDetection(event.getValue());
                    getView().showPlugDetection(event.getValue());
                }
                break;
            case "relay_status":
                // Other models ignore relay_status events. For this model the value goes straight
                // into the status map, which `isPowerOn` reads.
                if("lumi.plug.sgwacn01".equals(model)){
                    if (isViewAttached()) {
                        if (event.getValue().equals(device.getStatusByPropName("relay_status"))) {
                            return;
                        } else {
                            device.getDeviceStatusMap().put("relay_status", event.getValue());
                            getView().onPowerChanged("1".equals(event.getValue()));
                        }
                    }
                }
                break;
        }
    }


    private void subscribeStatus(final int type) {

        // Added to `compositeDisposable`, the base class's container for this presenter's
        // subscriptions. Results are delivered on the main thread.
        compositeDisposable.add(DeviceApi.queryEnergyCostByType(device.getDid(), type)
                .toFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (isViewAttached()) {
                        switch (type) {
                            case 1:
                                // `value + ""` turns the result into text whatever its type.
                                getView().showPower(value + "");
                                break;
                            case 2:
                                getView().showLoad(value + "");
                            default:
                                break;
                        }
                    }
                }, e -> {
                    // Only `ApiException2` errors reach the view, with their code; other errors
                    // are dropped.
                    if (e instanceof ApiException2 && isViewAttached()) {
                        getView().onCommandResult(((ApiException2) e).getCode(), e.getMessage());
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // Reloads the icons and runs the base class's `subscribeDeviceUpdates` again.
        loadBlocks();
        subscribeDeviceUpdates();
    }

    /**
     * 实例化一个对应的设备对象
     *
     * @return 具体的某个指定类型的设备对象
     */
    @Override
    public PlugDevice createDevice() {
        PlugDevice device = new PlugDevice();
        // `bundle` must already hold the page arguments; a missing "model" key leaves `model` null
        // and the device model unset.
        model = bundle.getString("model");
        if(model!=null){
            device.setModel(model);
        }
        if("lumi.plug.sgwacn01".equals(model)){
            // Adds relay_status to the list returned by `getAllPropList` so this model's switch
            // property is included.
            device.getAllPropList().add("relay_status");
        }
        return device;
    }

    @Override
    public void onPageShow() {
        DeviceRepository.getInstance().queryPropsJson(device.getDid(), subscribedProps, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (isViewAttached()) {
                    viewRef.get().onCommandResult(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (!isViewAttached()) {
                    return;
                }
                // Empty data leaves the loading state on screen and the device unchanged.
                if (TextUtils.isEmpty(data)) {
                    // 获取不到时的状态
                    return;
                }
                viewRef.get().hideLoading();
                device.updatePropFromJSONStr(data);
                viewRef.get().refreshView();
            }
        });
    }

    @Override
    public void onPageHide() {
        // Runs the same query as `onPageShow`, but finishes with `showOfflineState` and checks for
        // empty data before checking the view.
        DeviceRepository.getInstance().queryPropsJson(device.getDid(), subscribedProps, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (isViewAttached()) {
                    viewRef.get().onCommandResult(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (TextUtils.isEmpty(data)) {
                    // 获取不到时的状态
                    return;
                }
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    device.updatePropFromJSONStr(data);
                    // 更新界面
                    viewRef.get().showOfflineState();
                }
            }
        });
    }


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public String getPowerText() {
        String power = device.getPower();
        if (DateUtils3.isNumeric(power)) {
            float value = Float.parseFloat(power);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(value);
        }
        return device.getPower();
    }

    @Override
    public boolean isPowerOn() {
        if("lumi.plug.sgwacn01".equals(model)){
            // Only "1" means on; a missing or null value reads as off.
            return "1".equals(device.getStatusByPropName("relay_status"));
        }else {
            return "1".equals(device.getOpenState());
        }
    }

    @Override
    public void togglePlug(boolean on) {
        if (!device.isOnline()) {
            // When offline with no position id, the page data is set up again from the same
            // bundle; either way no command is sent.
            if (TextUtils.isEmpty(device.getPositionId())) {
                initData(bundle);
            }
            return;
        }
        // 做一些防抖
        if (!ready) {
            return;
        }
        // Checking the view before clearing `ready` avoids leaving it false with no command sent
        // to reset it.
        if (!isViewAttached()) {
            return;
        }
        ready = false;
        viewRef.get().showLoading(viewRef.get().getHostContext().getString(R.string.executing));
        // After clearing, the map holds just the one switch property, which `PlugStatusCallback`
        // later compares with the device's reported value.
        tempValues.clear();
        if("lumi.plug.sgwacn01".equals(model)){
            tempValues.put("relay_status", on ? "1" : "0");
        }else {
            tempValues.put("plug_status", on ? "1" : "0");
        }

        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), tempValues, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                // A failed send accepts taps again and clears the loading view; the switch state
                // is left unchanged.
                ready = true;
                if (isViewAttached()) {
                    viewRef.get().showEmptyView();
                }
            }

            @Override
            public void onSuccessMain(String data) {
                ready = true;
                // This marks plug_status as not updating even when `relay_status` was sent, then
                // emits "plug_status" on the base emitter if one exists.
                setUpdating("plug_status", false);
                if (getEmitter() != null) {
                    getEmitter().onNext("plug_status");
                }
            }
        });
    }

    @Override
    public void onPropUpdated(String propName, String data, long timestamp) {
        // Accepts toggles again, stores `data` as the open state and pushes `isPowerOn()` to the
        // view; `propName` and `timestamp` are not read.
        ready = true;
        device.setOpenState(data);
        getView().onPowerChanged(isPowerOn());
    }

    /**
     * Static, so it keeps an explicit presenter reference. It checks a status query against the
     * value last commanded in `tempValues`.
     */
    public static class PlugStatusCallback extends MainThreadCallback<String> {

        public final PlugControlPresenter presenter;

        public PlugStatusCallback(PlugControlPresenter presenter) {
            this.presenter = presenter;
        }


        @Override
        public void onFailedMain(int code, String msg) {
            if (presenter.isViewAttached()) {
                presenter.viewRef.get().onCommandResult(code, msg);
            }
        }

        @Override
        public void onSuccessMain(String data) {
            if (TextUtils.isEmpty(data)) {
                // An empty result is reported as a network error and leaves the device state
                // unchanged.
                if (presenter.isViewAttached())
                    presenter.getView().showFailureToast(presenter.viewRef.get().getHostContext().getString(R.string.network_error));
                return;
            }
            if (presenter.isViewAttached()) {
                presenter.device.updatePropFromJSONStr(data);
                // `isSame` stays false when `tempValues` has no entry for the switch property, so
                // the operate_fail toast is shown. Example: plug_status "1" was sent and the
                // device reports "0", so the toast is shown; if it reports "1", the view gets
                // `onPowerChanged(true)`.
                boolean isSame = false;
                if("lumi.plug.sgwacn01".equals(presenter.model) && presenter.tempValues.get("relay_status") != null){
                    isSame = presenter.tempValues.get("relay_status").equals(presenter.device.getStatusByPropName("relay_status"));
                }else if (presenter.tempValues.get("plug_status") != null) {
                    isSame = presenter.tempValues.get("plug_status").equals(presenter.device.getStatusByPropName("plug_status"));
                }
                if (!isSame) {
                    presenter.getView().showFailureToast(presenter.viewRef.get().getHostContext().getString(R.string.operate_fail));

                } else {
                    if("lumi.plug.sgwacn01".equals(presenter.model)){
                        presenter.getView().onPowerChanged("1".equals(presenter.device.getStatusByPropName("relay_status")));
                    }else {
                        presenter.getView().onPowerChanged("1".equals(presenter.device.getOpenState()));
                    }
                }
            }
        }
    }
}
