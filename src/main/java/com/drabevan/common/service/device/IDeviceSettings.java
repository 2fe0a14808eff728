package com.drabevan.common.service.device;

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
}
