/*
 * Drives a two-channel switch page. initData loads the device through the base presenter, then
 * fetches shortcut icons and two energy readings. EventBus delivers property changes and icon
 * updates on the main thread, and toggleChannel sends a "1" or "0" command for one channel.
 * Channel status strings live on the device model, where "1" means on. Pending marks, updating
 * flags, queued tasks and last accepted timestamps are all handled through base-class helpers
 * keyed by the channel property name.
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
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralDoubleSwitchDevice;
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

public class DoubleSwitchPresenterImpl extends BaseSubDevicePresenter<DoubleSwitchContract.DoubleSwitchView, NeutralDoubleSwitchDevice> implements DoubleSwitchContract.DoubleSwitchPresenter {
    /**
     * Property keys for channel 0 (left) and channel 1 (right), used both in outgoing commands and
     * when matching incoming events.
     */
    public static final String KEY_LEFT = "ctrl_ch0_status";
    public static final String KEY_RIGHT = "ctrl_ch1_status";
    /**
     * Request map reused for every command; it is cleared before each send so it carries exactly
     * one channel key.
     */
    public HashMap<String, String> props = new HashMap<>();

    @Override
    public NeutralDoubleSwitchDevice createDevice() {
        return new NeutralDoubleSwitchDevice();
    }

    /**
     * Adds both channel keys to the extra properties fetched.
     */
    @Override
    public List<String> getExtraProps() {
        List<String> list = new ArrayList<>();
        list.add(KEY_LEFT);
        list.add(KEY_RIGHT);
        return list;
    }

    @Override
    public void onPropFetchEnd(String key) {
        // The view can be detached by the time a fetch ends, so the pending mark is only shown
        // while it is attached.
        if (isViewAttached()) {
            viewRef.get().markPending(key);
        }
    }

    private void subscribeAllProps() {

        ServiceHelper.getInstance().loadShortcutBlocks(this.device.getDid(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> data) {
                if (isViewAttached()) {
                    new ArrayList<>(data.size());
                    // The array is sized to the block count and indexed by each block's iid.
                    // Blocks with iid 0 and 1 give [icon0, icon1], while an iid at or above the
                    // count throws ArrayIndexOutOfBoundsException.
                    String[] urls = new String[data.size()];
                    for (BlockDetailEntity ent : data) {
                        urls[ent.getIid()] = ent.getIconId();
                    }
                    getView().updateIcons(urls);
                }
            }

            // On failure the icons are left as they are.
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
        // With null args nothing is loaded, not even the base initData.
        if (args != null) {
            super.initData(args);
            // These loads read device.getDid(), so they run after super.initData.
            subscribeAllProps();
            loadMeter(1);
            loadMeter(2);
        }
    }

    /**
     * Type 1 goes to the first reading and type 2 to the second, each shown as h + "". Only
     * ApiException2 errors reach the view; other errors are dropped. The subscription joins
     * compositeDisposable.
     */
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
            // Only holders with count 100 change an icon. A block iid of 0 means the left icon,
            // and any other iid means the right.
            if (holder.getCount() == 100) {
                boolean isLeft = holder.getBlock().getIid() == 0;
                getView().updateIconState(isLeft, holder.getBlock().getIconId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        // Events for other devices are ignored, and so are empty values, before any state changes.
        if (!event.getSubjectId().equals(device.getDid())) {
            return;
        }
        if (TextUtils.isEmpty(event.getValue())) {
            return;
        }

        switch (event.getAttr()) {
            case KEY_LEFT:
                // Marking pending, flagging updating and cancelling the queued task all happen
                // before the staleness check. So even a stale or repeated event still clears this
                // channel's task.
                if (isViewAttached()) {
                    viewRef.get().markPending(KEY_LEFT);
                }
                setUpdating(KEY_LEFT, true);
                cancelTask(KEY_LEFT);
                Long preTime = getTimestamp(KEY_LEFT);
                // An event no newer than the last accepted one is dropped. With a stored 1000,
                // events stamped 900 or 1000 are ignored and 1001 passes. With no stored time, the
                // first event always passes.
                if (preTime != null) {
                    if (event.getTimeStamp() <= preTime) {
                        return;
                    }
                }
                if (!isViewAttached()) {
                    return;
                }
                // An unchanged value returns before putTimestamp, so the stored time only advances
                // when the status actually changes.
                if (event.getValue().equals(this.device.getLeftStatus())) {
                    return;
                }

                putTimestamp(KEY_LEFT, event.getTimeStamp());
                this.device.setLeftStatus(event.getValue());
                getView().updateSwitchState(true, isLeftOn());
                break;
            // Same sequence as the left channel; false in updateSwitchState selects the right
            // channel.
            case KEY_RIGHT:
                if (isViewAttached()) {
                    viewRef.get().markPending(KEY_RIGHT);
                }
                setUpdating(KEY_RIGHT, true);
                cancelTask(KEY_RIGHT);
                preTime = getTimestamp(KEY_RIGHT);
                if (preTime != null) {
                    if (event.getTimeStamp() <= preTime) {
                        return;
                    }
                }
                if (!isViewAttached()) {
                    return;
                }
                if (event.getValue().equals(this.device.getRightStatus())) {
                    return;
                }
                putTimestamp(KEY_RIGHT, event.getTimeStamp());
                this.device.setRightStatus(event.getValue());
                getView().updateSwitchState(false, isRightOn());
                break;
            // The raw power value is stored only while the view is attached; otherwise the reading
            // is dropped. Formatting happens in getFormattedPower.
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
        // Numeric text is shown with one decimal: "12.345" gives "12.3" and "7" gives "7.0".
        // DecimalFormat rounds half-even, so "0.25" gives "0.2". Text that isNumeric rejects is
        // returned unchanged.
        if (DateUtils3.isNumeric(p)) {
            float m = Float.parseFloat(p);
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(m);
        }
        return this.device.getPower();
    }

    @Override
    public void onPropUpdated(String key, String value, long timestamp) {
        // The timestamp is ignored here; apply neither checks nor records it, unlike the event
        // path.
        apply(key, value);
    }

    private void apply(String key, String value) {
        // Empty or null values and unknown keys do nothing. A detached view also leaves the model
        // untouched, and an equal value skips the view update.
        if (TextUtils.isEmpty(value)) return;
        switch (key) {
            case KEY_LEFT:
                if (isViewAttached()) {
                    if (value.equals(this.device.getLeftStatus())) {
                        return;
                    }
                    this.device.setLeftStatus(value);
                    getView().updateSwitchState(true, isLeftOn());
                }
                break;
            case KEY_RIGHT:
                if (isViewAttached()) {
                    if (value.equals(this.device.getRightStatus())) {
                        return;
                    }
                    this.device.setRightStatus(value);
                    getView().updateSwitchState(false, isRightOn());
                }
                break;
        }
    }

    @Override
    public void toggleChannel(boolean isLeft, boolean newState) {
        String channelKey;
        // Offline, no command is sent. If the position id is empty, initData re-runs with the
        // saved bundle to reload the device.
        if (!device.isOnline()) {
            if (TextUtils.isEmpty(device.getPositionId())) {
                this.initData(this.bundle);
            }
            return;
        }
        if (isLeft) {
            channelKey = KEY_LEFT;
        } else {
            channelKey = KEY_RIGHT;
        }
        props.clear();
        // Only the chosen channel is sent, as "1" for on and "0" for off.
        props.put(isLeft ? KEY_LEFT : KEY_RIGHT, newState ? "1" : "0");
        DeviceRepository
                .getInstance()
                .sendDeviceProps(this.device.getDid(), props, new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String data) {
                        // Success clears the updating flag and pushes the channel key to the base
                        // emitter, if one exists.
                        setUpdating(channelKey, false);
                        ObservableEmitter<String> subject = getEmitter();
                        if (subject != null) {
                            subject.onNext(channelKey);
                        }
                    }

                    @Override
                    public void onFailedMain(int code, String msg) {
                        if (isViewAttached()) {
                            // Failure re-marks the channel as pending and leaves its updating flag
                            // unchanged.
                            viewRef.get().markPending(channelKey);
                        }
                    }
                });
    }

    @Override
    public boolean isLeftOn() {
        // Only the exact string "1" counts as on; null or any other value is off.
        return "1".equals(this.device.getLeftStatus());

    }

    @Override
    public boolean isRightOn() {
        return "1".equals(this.device.getRightStatus());
    }

    @Override
    public void onDetach() {
        // Empties the request map before the base presenter detaches.
        if (this.props != null) props.clear();
        super.onDetach();

    }
}
