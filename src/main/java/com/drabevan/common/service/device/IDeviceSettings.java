package com.drabevan.common.service.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's device settings service (ARouter "/app/IDeviceSettings"): opens a device's setting
 * page from the modules.
 */
public interface IDeviceSettings extends IProvider {

    /**
     * Opens the setting page of a device that has no parent device.
     */
    void openSettingPageWithoutParent(String deviceModel, String did, String deviceName, String protocolUrl);

    /**
     * Opens the setting page of a device; parentModel is the model of its parent device (empty
     * for none).
     */
    void openSettingPage(String deviceModel, String did, String deviceName, String protocolUrl, String parentModel);

    /**
     * Opens the setting page of a device that has no protocol page and no parent device.
     */
    void openSettingPageWithoutProtocol(String deviceModel, String did, String deviceName);

    /**
     * Opens the firmware upgrade page of a device model.
     */
    void openFirmwareUpgrade(Context context, String deviceModel, boolean isCheckProtocol, boolean isForceCheck);

    /**
     * Opens the setting page of a device from a module's panel (the camera panel's "more" button);
     * deviceExtra is the device name the panel was given, if any.
     */
    default void openDeviceSettings(String deviceModel, String did, String deviceExtra) {
        openSettingPageWithoutProtocol(deviceModel, did, deviceExtra);
    }
}
