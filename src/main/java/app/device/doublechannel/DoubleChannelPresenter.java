/*
 * Presents a two-channel switch by sending one channel's on/off command at a time and, on success,
 * writing the new state into the local device and telling the view. The getters read channel
 * state, voltage and power straight from the device model.
 */
package app.device.doublechannel;

import android.os.Bundle;

import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import com.evririo.aqara.device.devicepage.subdevice.doublechannel.DoubleChannelDevice;

import java.util.HashMap;

public class DoubleChannelPresenter extends BaseSubDevicePresenter<DoubleChannelContract.View, DoubleChannelDevice>
        implements DoubleChannelContract.Presenter {

    /**
     * Request body reused across commands; it is cleared before each send so only one channel key
     * is ever sent.
     */
    public HashMap<String, String> statusParams = new HashMap<>();

    @Override
    public DoubleChannelDevice createDevice() {
        return new DoubleChannelDevice();
    }

    @Override
    public void setChannelStatus(boolean isLeft, boolean isOn) {
        statusParams.clear();
        // The left channel maps to ctrl_ch0_status and the right to ctrl_ch1_status, so turning
        // the right channel on sends ctrl_ch1_status "1".
        statusParams.put(isLeft ? "ctrl_ch0_status" : "ctrl_ch1_status", isOn ? "1" : "0");
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(),
                statusParams, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int errorCode, String msg) {
                        // Errors go to the generic command-result callback with the code and
                        // message.
                        if (viewRef.get() != null) {
                            viewRef.get().onCommandResult(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccessMain(String response) {
                        if (viewRef.get() != null) {
                            if (isLeft) {
                                device.setLeftStatus(isOn ? 1 : 0);
                            } else {
                                device.setRightStatus(isOn ? 1 : 0);
                            }
                            viewRef.get().setChannelStatus(isLeft, isOn);
                        }
                    }
                });

    }

    @Override
    public boolean isLeftOn() {
        return device.getLeftStatus() == 1;
    }

    @Override
    public boolean isRightOn() {
        return device.getRightStatus() == 1;
    }

    @Override
    public float getVoltage() {
        return device.getVoltage();
    }

    @Override
    public float getPower() {
        return device.getPower();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }
}
