/*
 * Sends power, brightness and color-temperature changes for a ColorTemperatureDevice through
 * DeviceRepository. When the repository reports success, the same value is pushed back to the
 * attached view; on failure, the view's onCommandResult gets the code and message instead. Each
 * callback first checks that viewRef still returns a view, so results arriving with no view
 * attached are dropped.
 */
package app.ui.colortemp;

import android.os.Bundle;

import app.rallator.codec.ColorUtils;
import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;

import com.evririo.aqara.device.devicepage.subdevice.colortemp.ColorTemperatureDevice;

import java.util.HashMap;

public class ColorTempPresenter extends BaseSubDevicePresenter<ColorTempContract.ColorTempPresenterApi, ColorTemperatureDevice> implements ColorTempContract.ColorTempView {
    /**
     * All three setters share this map, and each clears it and puts exactly one key, so every
     * request carries a single property.
     */
    public HashMap<String, String> params = new HashMap<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public boolean isOpen() {
        // Only an open state of exactly 1 counts as on; any other value reads as off.
        return this.device.getOpenState() == 1;
    }

    @Override
    public int getBrightness() {
        return this.device.getBrightnessLevel();
    }

    @Override
    public ColorTemperatureDevice createDevice() {
        return new ColorTemperatureDevice();
    }

    @Override
    public int getColorMode() {
        // Returns mode 0 whatever the device's state is.
        return 0;
    }

    @Override
    public void setPowerState(final boolean b) {
        this.params.clear();
        // The boolean is encoded as the string "1" or "0", and the view receives b only after the
        // send succeeds.
        this.params.put("power_status", b ? "1" : "0");
        DeviceRepository.getInstance().sendDeviceProps(this.device.getDid(), this.params, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (ColorTempPresenter.this.viewRef.get() != null) {
                    ColorTempPresenter.this.viewRef.get().onCommandResult(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String s) {
                if (ColorTempPresenter.this.viewRef.get() != null) {
                    ColorTempPresenter.this.viewRef.get().setPowerState(b);
                }
            }
        });
    }

    @Override
    public void setBrightness(final int level) {
        this.params.clear();
        // The level is sent as its decimal string, with no range check in this method.
        this.params.put("light_level", level + "");
        DeviceRepository.getInstance().sendDeviceProps(this.device.getDid(), this.params, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (ColorTempPresenter.this.viewRef.get() != null) {
                    ColorTempPresenter.this.viewRef.get().onCommandResult(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String s) {
                if (ColorTempPresenter.this.viewRef.get() != null) {
                    ColorTempPresenter.this.viewRef.get().setBrightness(level);
                }
            }
        });
    }

    @Override
    public void setColorTemperature(final float ft) {
        this.params.clear();
        // The fraction ft is converted by ColorUtils.fractionToMired over the 2700 to 6500 range
        // before sending. On success, the view is handed the original fraction, not the converted
        // number.
        this.params.put("colour_temperature", ColorUtils.fractionToMired(ft, 2700, 6500) + "");
        DeviceRepository.getInstance().sendDeviceProps(this.device.getDid(), this.params, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (ColorTempPresenter.this.viewRef.get() != null) {
                    ColorTempPresenter.this.viewRef.get().onCommandResult(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String s) {
                if (ColorTempPresenter.this.viewRef.get() != null) {
                    ColorTempPresenter.this.viewRef.get().setColorTemperature(ft);
                }
            }
        });
    }
}
