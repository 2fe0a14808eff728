/*
 * Drives the three-channel dimmer page: each channel's on/off status and brightness are cached in
 * the DimmerDevice, and the view is told when they change. switchChannel and setChannelLevel send
 * one property to the device and update the cache only after the send succeeds. queryChannelState
 * reads both properties back. onDevicePropChange applies values the device pushes over the
 * EventBus. The channel number indexes STATUS_KEYS and LEVEL_KEYS, so it must be 0..2. Channel
 * names are loaded once, from the device's blocks, when initData gets arguments.
 */
package app.core.lib.device.devicepage.subdevice.dimmer;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.device.devicepage.subdevice.dimmer.DimmerDevice;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter of the three-channel dimmer: each channel has a power status ("power_status_N",
 * "1" on) and a brightness level ("light_N_level", 0..100), as DimmerDevice holds them.
 */
public class DimmerPresenter extends BaseSubDevicePresenter<DimmerContract.View, DimmerDevice> implements DimmerContract.Presenter {
    /**
     * Indexed by channel: entry N is channel N's power-status key. STATUS_KEYS and LEVEL_KEYS must
     * keep the same channel order as the switch statements below.
     */
    private static final String[] STATUS_KEYS = {DimmerDevice.PROP_CHANNEL_0_STATUS_VALUE,
            DimmerDevice.PROP_CHANNEL_1_STATUS_VALUE, DimmerDevice.PROP_CHANNEL_2_STATUS_VALUE};
    private static final String[] LEVEL_KEYS = {DimmerDevice.PROP_CHANNEL_0_BRIGHT_LEVEL,
            DimmerDevice.PROP_CHANNEL_1_BRIGHT_LEVEL, DimmerDevice.PROP_CHANNEL_2_BRIGHT_LEVEL};

    @Override
    public DimmerDevice createDevice() {
        return new DimmerDevice();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle args) {
        // With null arguments neither the base setup nor the name load runs, so the view gets no
        // channel names.
        if (args != null) {
            super.initData(args);
            loadChannelNames();
        }
    }

    /**
     * The channel names are the names of the device's blocks, ordered by block iid.
     */
    private void loadChannelNames() {
        ServiceHelper.getInstance().loadShortcutBlocks(device.getDid(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> data) {
                if (!isViewAttached() || data == null) {
                    return;
                }
                // Sorts a copy, so the list handed to the callback keeps its order. Blocks with
                // iids 3, 1, 2 give the names of blocks 1, 2 and 3 in that order, so name N goes
                // with channel N.
                List<BlockDetailEntity> blocks = new ArrayList<>(data);
                Collections.sort(blocks, (a, b) -> Integer.compare(a.getIid(), b.getIid()));
                List<String> names = new ArrayList<>();
                for (BlockDetailEntity block : blocks) {
                    names.add(block.getName());
                }
                getView().onChannelNamesLoaded(names);
            }

            // On a failed load, onChannelNamesLoaded is not called and no error reaches the view.
            @Override
            public void onFailedMain(int code, String msg) {
            }
        });
    }

    @Override
    public void switchChannel(int channel, boolean open) {
        HashMap<String, String> props = new HashMap<>();
        // The device takes "1" for on and "0" for off. A channel outside 0..2 throws here, before
        // anything is sent.
        props.put(STATUS_KEYS[channel], open ? "1" : "0");
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // The cache changes only once the device has accepted the command, so a failed
                // switch leaves isChannelOn as it was.
                setStatus(channel, open ? 1 : 0);
                if (isViewAttached()) {
                    getView().onChannelSwitchChanged(channel, open);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                // A failure of either command reaches the view only as onCommandResult, and the
                // cached state is untouched.
                if (isViewAttached()) {
                    getView().onCommandResult(code, msg);
                }
            }
        });
    }

    @Override
    public void setChannelLevel(int channel, int level) {
        HashMap<String, String> props = new HashMap<>();
        // The level is sent as its decimal string, e.g. 40 as "40".
        props.put(LEVEL_KEYS[channel], String.valueOf(level));
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                setLevel(channel, level);
                // Setting a level also marks the channel on in the cache. Only
                // onChannelLevelChanged is sent, though, with no onChannelSwitchChanged for the
                // new status.
                setStatus(channel, 1);
                if (isViewAttached()) {
                    getView().onChannelLevelChanged(channel, level);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (isViewAttached()) {
                    getView().onCommandResult(code, msg);
                }
            }
        });
    }

    @Override
    public void queryChannelState(int channel) {
        // Both of the channel's keys are read in one query. The subscription joins
        // compositeDisposable, and errors go to handleError.
        compositeDisposable.add(DeviceRepository.getInstance()
                .queryPropsWithRx(device.getDid(), Arrays.asList(STATUS_KEYS[channel], LEVEL_KEYS[channel]))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // An empty reply, or one that parses to null, changes nothing and tells the
                    // view nothing.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(s);
                    if (json == null) {
                        return;
                    }
                    // A key missing from the reply gives null and keeps the cached value. For
                    // example, a reply with only the level updates the level and leaves the status
                    // as it was.
                    Integer status = json.getInteger(STATUS_KEYS[channel]);
                    Integer level = json.getInteger(LEVEL_KEYS[channel]);
                    // Read before the update, so the switch state can be compared afterwards.
                    boolean wasOn = isChannelOn(channel);
                    if (status != null) {
                        setStatus(channel, status);
                    }
                    if (level != null) {
                        setLevel(channel, level);
                    }
                    if (isViewAttached()) {
                        // Only a changed state is handed on: the view queries again on each
                        // switch report while it shows the channel off.
                        if (isChannelOn(channel) != wasOn) {
                            getView().onChannelSwitchChanged(channel, isChannelOn(channel));
                        }
                        // The level is reported on every reply, whether it changed or not.
                        getView().onChannelLevelChanged(channel, getChannelLevel(channel));
                    }
                }, this::handleError));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        // Only events for this device's id count; an event with no subject id is ignored.
        if (event.getSubjectId() == null || !event.getSubjectId().equals(device.getDid())) {
            return;
        }
        if (TextUtils.isEmpty(event.getValue())) {
            return;
        }
        // Each channel's two keys are checked against the event's attribute. For example,
        // attribute STATUS_KEYS[1] with value "0" sets channel 1 off and reports (1, false).
        // Unlike queryChannelState, a push is reported even when the state did not change.
        for (int i = 0; i < STATUS_KEYS.length; i++) {
            // The try sits inside the loop, so a bad value ends only that channel's check and the
            // loop goes on.
            try {
                if (STATUS_KEYS[i].equals(event.getAttr())) {
                    setStatus(i, Integer.parseInt(event.getValue()));
                    if (isViewAttached()) {
                        getView().onChannelSwitchChanged(i, isChannelOn(i));
                    }
                } else if (LEVEL_KEYS[i].equals(event.getAttr())) {
                    setLevel(i, Integer.parseInt(event.getValue()));
                    if (isViewAttached()) {
                        getView().onChannelLevelChanged(i, getChannelLevel(i));
                    }
                }
            } catch (NumberFormatException e) {
                // A value that is not a number leaves the channel as it was.
            }
        }
    }

    @Override
    public boolean isChannelOn(int channel) {
        // Only a status of exactly 1 counts as on. Any channel number other than 0 and 1 falls
        // through to channel 2.
        switch (channel) {
            case 0:
                return device.getPowerStatus0() == 1;
            case 1:
                return device.getPowerStatus1() == 1;
            default:
                return device.getPowerStatus2() == 1;
        }
    }

    @Override
    public int getChannelLevel(int channel) {
        // As in isChannelOn, any channel other than 0 and 1 reads channel 2's level.
        switch (channel) {
            case 0:
                return device.getBrightLevel0();
            case 1:
                return device.getBrightLevel1();
            default:
                return device.getBrightLevel2();
        }
    }

    /**
     * Writes only the cached device field; nothing is sent and the view is not told, so callers
     * notify it themselves.
     */
    private void setStatus(int channel, int status) {
        switch (channel) {
            case 0:
                device.setPowerStatus0(status);
                break;
            case 1:
                device.setPowerStatus1(status);
                break;
            default:
                device.setPowerStatus2(status);
                break;
        }
    }

    /**
     * Same channel mapping as setStatus, with channel 2 for any other number.
     */
    private void setLevel(int channel, int level) {
        switch (channel) {
            case 0:
                device.setBrightLevel0(level);
                break;
            case 1:
                device.setBrightLevel1(level);
                break;
            default:
                device.setBrightLevel2(level);
                break;
        }
    }
}
