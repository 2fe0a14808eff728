/*
 * Sends power, brightness and colour commands for an RGB light through DeviceRepository, updating
 * the cached RGBDevice only after a command succeeds and then notifying the view on the main
 * thread. Getters read that cached device, so they reflect the last confirmed values. All three
 * setters reuse one params map, cleared before each request so it carries a single property.
 */
package app.device.rgb;

import android.os.Bundle;

import com.evririo.aqara.device.devicepage.subdevice.rgb.RGBDevice;

import java.util.HashMap;

import app.rallator.codec.ColorUtils;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.camera.core.BaseSubDevicePresenter;

public class RgbPresenter extends BaseSubDevicePresenter<RgbContract.RgbPresenterView, RGBDevice> implements RgbContract.RgbView {

    /**
     * Shared by every setter, so after any call it holds only the latest property.
     */
    public HashMap<String, String> params = new HashMap<>();
    @Override
    public RGBDevice createDevice() {
        return new RGBDevice();
    }

    @Override
    public int getLightRgb() {
        return device.getLightRgb();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public boolean isOpen() {
        // Power status 1 means on; any other value reads as off.
        return device.getPowerStatus() == 1;
    }

    @Override
    public int getLightLevel() {
        return device.getLightLevel();
    }

    @Override
    public void setPowerOn(boolean isOn) {
        params.clear();
        // Power goes out as "1" or "0", matching the 1 that isOpen checks.
        params.put("power_status", isOn ? "1" : "0");
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), params, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String response) {
                // If the view has gone away, the cached state is left unchanged as well as the
                // view not being told.
                if (viewRef.get() != null) {
                    device.setPowerStatus(isOn ? 1 : 0);
                    viewRef.get().onPowerChanged(isOn);
                }
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    // A failure leaves the cached state untouched and passes the code and message
                    // to the view's common command result handler.
                    viewRef.get().onCommandResult(code, error);
                }
            }
        });
    }

    @Override
    public void setLightLevel2(final int level) {
        params.clear();
        // The level is sent as its decimal string, e.g. 40 becomes "40".
        params.put("light_level", level+ "");
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), params, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String response) {
                if (viewRef.get() != null) {
                    device.setLightLevel(level);
                    viewRef.get().onLightLevelChanged(level);
                }
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    viewRef.get().onCommandResult(code, error);
                }
            }
        });
    }

    @Override
    public void setLightRgb2(final int rgbValue) {
        params.clear();
        // The colour int is converted to text by ColorUtils and sent under device_pv_state.
        params.put("device_pv_state", ColorUtils.colorToString(rgbValue));
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), params, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String response) {
                if (viewRef.get() != null) {
                    // Caches the int value as sent, so getLightRgb returns it without another
                    // request.
                    device.setLightRgb(rgbValue);
                    viewRef.get().onRgbChanged(rgbValue);
                }
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    viewRef.get().onCommandResult(code, error);
                }
            }
        });
    }
}
