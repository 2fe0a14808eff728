/*
 * Drives a single-channel switch page. initData loads the device through the base presenter, then
 * fetches shortcut icons and two energy readings. EventBus delivers on/off changes, power and icon
 * updates on the main thread, and toggle sends a "1" or "0" command. The canToggle flag allows one
 * successful command at a time: a send closes it, and a fetch end, an on/off event or a re-init
 * reopens it. Stale events are dropped using the base presenter's per-key timestamps.
 */
package device.page.neutralswitch;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.requests.DeviceApi;
import app.bluetooth.gateway.model.BlockDetailHolder;
import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchDevice;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

public class SingleSwitchPresenterImpl extends BaseSubDevicePresenter<SingleSwitchContract.SingleSwitchView, NeutralSingleSwitchDevice> implements SingleSwitchContract.SingleSwitchPresenter {
    /**
     * If still live, this is disposed whenever an on/off event arrives.
     */
    public Disposable subscription;
    private static final String KEY_ON = "ctrl_ch0_status";
    /**
     * Gate for toggle. It becomes false after a successful send and true again on initData, on
     * fetch end, or when an on/off event arrives.
     */
    public boolean canToggle = true;
    public HashMap<String, String> props = new HashMap<>();

    @Override
    public NeutralSingleSwitchDevice createDevice() {
        return new NeutralSingleSwitchDevice();
    }

    @Override
    public List<String> getExtraProps() {
        List<String> list = new ArrayList<>();
        list.add(KEY_ON);
        return list;
    }

    @Override
    public void onPropFetchEnd(String key) {
        // The end of a fetch reopens the toggle gate even when the view is detached.
        canToggle = true;
        if (isViewAttached()) {
            viewRef.get().showPending();
        }
    }

    private void subscribeAllProps() {

        ServiceHelper.getInstance().loadShortcutBlocks(this.device.getDid(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> data) {
                if (isViewAttached()) {
                    List<String> urls = new ArrayList<>(data.size());
                    for (BlockDetailEntity ent : data) {
                        // ArrayList.add(index, value) needs index <= current size. Blocks with
                        // iids 0 then 1 give [a, b], but a first block with iid 1 throws
                        // IndexOutOfBoundsException. Inserting at an occupied index shifts later
                        // entries along.
                        urls.add(ent.getIid(), ent.getIconId());
                    }
                    getView().updateIcons(urls);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
            }
        });

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle args) {
        if (args != null) {
            super.initData(args);
            // Each init reopens the toggle gate.
            canToggle = true;
            subscribeAllProps();
            loadMeter(1);
            loadMeter(2);

        }
    }

    private void loadMeter(int type) {
        compositeDisposable.add(DeviceApi.queryEnergyCostByType(device.getDid(), type).toFlowable().subscribe(h -> {
            if (isViewAttached()) {
                switch (type) {
                    case 1:
                        getView().showFirstReading(h + "");
                        break;
                    case 2:
                        getView().showSecondReading(h + "");
                        break;
                }
            }
        }, t -> {
            if (t instanceof ApiException2) {
                if (isViewAttached()) {
                    getView().onCommandResult(((ApiException2) t).getCode(), t.getMessage());
                }
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeServiceInfoEvent(BlockDetailHolder holder) {
        if (holder != null) {
            if (holder.getCount() == 100) {
                // Only holders with count 100 update the single icon, whatever the block's iid.
                getView().updateIcon(holder.getBlock().getIconId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        if (!event.getSubjectId().equals(device.getDid())) {
            return;
        }
        if (TextUtils.isEmpty(event.getValue())) {
            return;
        }
        switch (event.getAttr()) {
            case KEY_ON:
                // These steps run before the staleness check, so even a stale or repeated event
                // reopens the gate, disposes the subscription and cancels the queued task.
                if (isViewAttached()) {
                    viewRef.get().showPending();
                }
                canToggle = true;
                setUpdating(KEY_ON, true);
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
                cancelTask(KEY_ON);
                Long preTime = getTimestamp(KEY_ON);
                // An event no newer than the last accepted one is dropped. With a stored 1000,
                // events stamped 900 or 1000 are ignored and 1001 passes; a missing stored time
                // lets any event through.
                if (preTime != null) {
                    if (event.getTimeStamp() <= preTime) {
                        return;
                    }
                }
                if (!isViewAttached()) {
                    return;
                }
                // An unchanged value returns before putTimestamp, so the stored time only advances
                // when the state actually changes.
                if (event.getValue().equals(this.device.getOpenState())) {
                    return;
                }

                putTimestamp(KEY_ON, event.getTimeStamp());
                this.device.setOpenState(event.getValue());
                getView().updateOnState(isOn());

                break;
            // The raw power value is stored only while the view is attached; otherwise the reading
            // is dropped.
            case "load_power":
                if (isViewAttached()) {
                    device.setPower(event.getValue());
                    getView().refreshPower();
                }
                break;
        }

    }

    @Override
    public String getFormattedPower() {
        String p = this.device.getPower();
        // Numeric text is shown with one decimal using half-even rounding: "7" gives "7.0" and
        // "0.25" gives "0.2". Text that isNumeric rejects is returned as is.
        if (DateUtils3.isNumeric(p)) {
            float m = Float.parseFloat(p);
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(m);
        }
        return this.device.getPower();

    }

    @Override
    public boolean isOn() {
        // Only the exact string "1" counts as on.
        return "1".equals(this.device.getOpenState());
    }

    @Override
    public void onPropUpdated(String key, String value, long timestamp) {
        // Unlike the event path, this writes any value, including empty or null, without checking
        // the key or the timestamp. The view is refreshed only while attached.
        this.device.setOpenState(value);
        if (isViewAttached()) {
            getView().updateOnState(isOn());
        }
    }

    @Override
    public void toggle(boolean newState) {
        // Offline, nothing is sent. If the position id is empty, initData re-runs with the saved
        // bundle.
        if (!device.isOnline()) {
            if (TextUtils.isEmpty(device.getPositionId())) {
                this.initData(this.bundle);
            }
            return;
        }
        // While the gate is closed, a toggle does nothing.
        if (!canToggle) return;
        this.props.clear();
        this.props.put(KEY_ON, newState ? "1" : "0");
        DeviceRepository.getInstance().sendDeviceProps(this.device.getDid(), this.props, new MainThreadCallback<String>() {

            @Override
            public void onSuccessMain(String data) {
                // Success closes the gate until the next event, fetch end or init, clears the
                // updating flag and pushes KEY_ON to the base emitter, if one exists.
                canToggle = false;
                setUpdating(KEY_ON, false);
                ObservableEmitter<String> subject = getEmitter();
                if(subject != null){
                    subject.onNext(KEY_ON);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                // Failure shows pending again but leaves the gate open, so the user can retry at
                // once.
                if (isViewAttached()) {
                    viewRef.get().showPending();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Empties the request map before the base presenter detaches.
        if (props != null) props.clear();
        super.onDetach();
    }

}
