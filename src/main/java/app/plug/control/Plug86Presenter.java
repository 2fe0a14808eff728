/*
 * Backs the control page of one plug device model, reading state from the shared `device` object
 * and reporting through the weak `viewRef` view reference from the base presenter. Power text is
 * the device's power value shown with one decimal place when numeric. The on state is true only
 * when the open state is "1". Toggling sends a single `plug_status` property through
 * `DeviceRepository`. Only after the send succeeds does it write the new open state locally and
 * notify the view; a failure forwards the error code and message unchanged. Plug detection returns
 * null and refresh does nothing.
 */
package app.plug.control;

import android.os.Bundle;

import com.evririo.aqara.device.devicepage.subdevice.plug.Plug86Device;

import java.text.DecimalFormat;

import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;

public class Plug86Presenter extends BaseSubDevicePresenter<PlugControlContract.ControlView, Plug86Device>  implements PlugControlContract.ControlPresenter {


    @Override
    public String getPlugDetection() {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getPowerText() {
        String power = device.getPower();
        // Numeric strings are reformatted with one decimal, so "12.34" becomes "12.3" and "5"
        // becomes "5.0"; anything else is returned exactly as the device holds it.
        if (DateUtils3.isNumeric(power)) {
            float value = Float.parseFloat(power);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(value);
        }
        return device.getPower();
    }

    @Override
    public boolean isPowerOn() {
        // Comparing with the constant first means a null open state counts as off rather than
        // throwing.
        return "1".equals(device.getOpenState());
    }

    @Override
    public void initData(Bundle args) {
        super.initData(args);

    }

    /**
     * 实例化一个对应的设备对象
     *
     * @return 具体的某个指定类型的设备对象
     */
    @Override
    public Plug86Device createDevice() {
        return new Plug86Device();
    }




    @Override
    public void togglePlug(boolean on) {
        // An offline device gets no command and no view callback, so the switch stays where it
        // was.
        if (!device.isOnline()) {
            return;
        }
        // `tempValues` is a reusable map from the base class; clearing it first keeps earlier
        // entries out of this send.
        tempValues.clear();
        tempValues.put("plug_status", on ? "1" : "0");
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), tempValues, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                // 此时失败了应该把之前的状态给恢复一下？
                if (viewRef.get() != null) {
                    viewRef.get().onCommandResult(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null) {
                    // The local state changes only on success and only while a view is attached,
                    // so a detached page keeps its previous open state.
                    device.setOpenState(on ? "1" : "0");
                    viewRef.get().onPowerChanged(on);
                }
            }
        });


    }



}
