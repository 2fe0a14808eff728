/*
 * Controls an air-conditioner sub-device whose whole state is packed into one long. Each control
 * reads the current long and has AcStatusCodec return an updated encoded string, which
 * applyAcState sends as ac_state. Only on success is the long stored back on the device and
 * decoded into a flag map for the view's updateProps; failures go to onCommandResult. loadAllProps
 * also pushes the full property list through sendAllPropsOnResume.
 */
package app.ui.hvac;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import app.rallator.codec.AcStatusCodec;
import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;

import com.evririo.aqara.device.devicepage.subdevice.ctrlac.ControlHvacDevice;

public class HvacPresenter extends BaseSubDevicePresenter<HvacContract.HvacPresenterApi, ControlHvacDevice> implements HvacContract.HvacView {
    /**
     * Cleared before each send, so every request carries only ac_state.
     */
    public HashMap<String, String> params = new HashMap<>();

    @Override
    public ControlHvacDevice createDevice() {
        return new ControlHvacDevice();
    }

    @Override
    public void loadAllProps() {
        super.loadAllProps();
        sendAllPropsOnResume(this.device.getDid(), this.device.getAllPropList());
    }

    @Override
    public int getPowerValue(int arg) {
        // Returns a swing icon resource id for arg, not a power value.
        return AcStatusCodec.getSwingIconRes(arg);
    }

    @Override
    public int getWindValue(int arg) {
        return AcStatusCodec.getWindSpeedIconRes(arg);
    }

    @Override
    public int getFanValue(int arg) {
        // Returns a mode icon resource id for arg.
        return AcStatusCodec.getModeIconRes(arg);
    }

    @Override
    public void setPower(int index, int status) {
        // A status of 1 turns the unit off and any other value turns it on; index is not used.
        applyAcState(AcStatusCodec.withIsOn(status != 1, this.device.getAirconditionStatusInLong()));
    }

    @Override
    public void setModeLevel(int action, int level) {
        // Clamps level to 0..4, then advances one step and wraps. For example, 2 sends mode 3, 4
        // wraps to mode 0, and -3 clamps to 0 and sends 1. The action argument is not used.
        if (level < 0) {
            level = 0;
        } else if (level > 4) {
            level = 4;
        }
        int newLevel = level + 1;
        if (newLevel > 4) {
            newLevel = 0;
        }
        applyAcState(AcStatusCodec.withMode(newLevel, this.device.getAirconditionStatusInLong()));
    }

    @Override
    public void setWindLevel(int action, int level) {
        // Fan speed cycles over 0..3 the same way: 1 sends 2, 3 wraps to 0, and 7 clamps to 3 and
        // then wraps to 0.
        if (level > 3) {
            level = 3;
        } else if (level < 0) {
            level = 0;
        }
        int newLevel = level + 1;
        if (newLevel > 3) {
            newLevel = 0;
        }
        applyAcState(AcStatusCodec.withWindSpeed(newLevel, this.device.getAirconditionStatusInLong()));
    }

    @Override
    public List<String> getAvailableProps() {
        return null;
    }

    private void applyAcState(final String acState) {
        // When AcStatusCodec returns null, nothing is sent and neither callback runs.
        if (acState != null) {
            this.params.clear();
            this.params.put("ac_state", acState);
            DeviceRepository.getInstance().sendDeviceProps(this.device.getDid(), this.params, new MainThreadCallback<String>() {
                @Override
                public void onFailedMain(int code, String msg) {
                    if (HvacPresenter.this.viewRef.get() != null) {
                        HvacPresenter.this.viewRef.get().onCommandResult(code, msg);
                    }
                }

                @Override
                public void onSuccessMain(String s) {
                    if (HvacPresenter.this.viewRef.get() != null) {
                        ControlHvacDevice d = HvacPresenter.this.device;
                        // The stored long changes only after a successful send, and only while a
                        // view is attached. Later controls therefore build on the last confirmed
                        // state, and acState must parse as a decimal long.
                        d.setAirconditionStatusInLong(Long.parseLong(acState));
                        HvacPresenter.this.viewRef.get().updateProps(AcStatusCodec.parseAircFlags(HvacPresenter.this.device.getAirconditionStatusInLong()));
                    }
                }
            });
        }
    }

    @Override
    public void toggleMode(int modeKey, int value) {
        // Flips the swing flag: a value of 0 sends 1 and any other value sends 0; modeKey is not
        // used.
        int i = 0;
        if (value == 0) {
            i = 1;
        }
        applyAcState(AcStatusCodec.withSwingFlap(i, this.device.getAirconditionStatusInLong()));
    }

    @Override
    public void setTemperature(int index, int target) {
        // The target is passed to AcStatusCodec unchecked, and index is not used.
        applyAcState(AcStatusCodec.withTemperature(target, this.device.getAirconditionStatusInLong()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public String getDeviceId() {
        return this.device.getDid();
    }

    @Override
    public int getStatusByName(String key) {
        // Looks up one named field in the device's air-conditioner status.
        return this.device.getAirConditionStatusByName(key);
    }
}
