/*
 * Drives a dimmable light's device page by sending brightness and power commands, keeping the
 * local device properties in step with pushed events, and choosing the icon the view shows.
 * initData runs the base setup and then loads the shortcut blocks that supply the icon. Two
 * event-bus handlers write incoming values into the device and refresh the dynamic icon. The
 * statusParams map is shared by every setBrightness call, and it is cleared before each send and
 * on detach.
 */
package app.device.brightness;

import android.os.Bundle;
import android.text.TextUtils;

import app.camera.core.BaseSubDevicePresenter;
import app.device.DeviceRepository;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import com.evririo.aqara.device.devicepage.subdevice.jiawen.JiaWenBrightnessLightDevice;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import model.AttrHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

public class BrightnessPresenter extends BaseSubDevicePresenter<BrightnessContract.View, JiaWenBrightnessLightDevice>
        implements BrightnessContract.PresenterApi  {
    /**
     * Reused request body for setBrightness; its contents are replaced on every call.
     */
    public HashMap<String, String> statusParams = new HashMap<>();

    /**
     * Loads the device's shortcut blocks and shows the icon id of the first block that has one. On
     * failure a fixed default icon is shown, and a successful list with no icon ids shows nothing.
     */
    private void subscribeAllProps() {
        ServiceHelper.getInstance().loadShortcutBlocks(device.getDid(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (isViewAttached()) {
                    getView().showIcon("ctrl_downlight");
                }
            }

            @Override
            public void onSuccessMain(List<BlockDetailEntity> blockDetailEntities) {
                if (isViewAttached()) {
                    for (BlockDetailEntity entity : blockDetailEntities) {
                        if (!TextUtils.isEmpty(entity.getIconId())) {
                            getView().showIcon(entity.getIconId());
                            return;
                        }
                    }

                }
            }
        });
    }

    @Override
    public int getProgress() {
        // Returns the stored level truncated to an int, but only when power_status is "1" and the
        // level passes the numeric check. For example, "45.7" with power on gives 45, and any
        // value with power off gives 0.
        String property = device.getStatusByPropName("light_level");
        String powerStatus = device.getStatusByPropName("power_status");
        if (DateUtils3.isNumeric(property) && "1".equals(powerStatus))
            return Float.valueOf(property).intValue();
        return 0;
    }

    @Override
    public boolean isPowerOn() {
        return ((JiaWenBrightnessLightDevice)device).powerStatus == 1;
    }


    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        subscribeAllProps();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        // Events for other devices are ignored. Any non-empty value is stored under its own
        // attribute, but only light_level and power_status changes refresh the icon.
        if (event.getSubjectId().equals(device.getDid())) {
            String v = event.getValue();
            if (!TextUtils.isEmpty(v)) {
                device.updateSingleDeviceProp(event.getAttr(), v);
                if (event.getAttr().equals("light_level") || event.getAttr().equals("power_status")) {
                    if (isViewAttached()) {
                        getView().showDynamicIcon(v);
                    }
                }


            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceSubscribeEvent(AttrHolder attrHolder) {
        // Values from "brightness_level" are stored under "light_level" and values from "on_off"
        // under "power_status".
        if (attrHolder.attr.getSubjectId().equals(device.getDid())) {
            String bV = attrHolder.attr.getValue();
            // Only non-empty brightness_level and on_off values are accepted, and the icon is
            // refreshed with the raw value.
            if (!TextUtils.isEmpty(bV) && (attrHolder.attr.getAttr().equals("brightness_level") ||
                    attrHolder.attr.getAttr().equals("on_off"))) {
                device.updateSingleDeviceProp(attrHolder.attr.getAttr().equals("on_off")
                        ? "power_status" : "light_level", bV);
                if (isViewAttached()) {
                    getView().showDynamicIcon(bV);
                }
            }
        }


    }



    @Override
    public JiaWenBrightnessLightDevice createDevice() {
        return new JiaWenBrightnessLightDevice();
    }

    @Override
    public void onDetach() {
        if (statusParams != null)
            statusParams.clear();
        super.onDetach();
    }

    @Override
    public void setBrightness(int brightness) {
        statusParams.clear();
        // Zero turns the light off and sends no level. Any other value sends power on with the
        // level, so 60 becomes power_status "1" and light_level "60".
        if (brightness == 0) {
            statusParams.put("power_status", "0");
        } else {
            statusParams.put("power_status", "1");
            statusParams.put("light_level", brightness + "");
        }

        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), statusParams, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                // The requested brightness is passed along with the error code so the view knows
                // which value failed.
                if (isViewAttached()) getView().showError(errorCode, brightness);

            }

            @Override
            public void onSuccessMain(String response) {
                // The level and the power_status sent by the command are stored on success.
                device.updateSingleDeviceProp("power_status", brightness == 0 ? "0" : "1");
                device.updateSingleDeviceProp("light_level", brightness + "");
                if (isViewAttached()) getView().onBrightnessChanged();

            }
        });

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }




}
