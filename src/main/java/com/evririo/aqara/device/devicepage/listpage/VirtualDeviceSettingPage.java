package com.evririo.aqara.device.devicepage.listpage;

import android.content.Context;

import com.evririo.aqara.device.devicepage.subdevice.VirtualDeviceEntity;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;

/**
 * The settings page of a virtual device (an occupancy service of the home page, a virtual entry of
 * the device list): the device settings page opened with the virtual device's entity.
 */
public final class VirtualDeviceSettingPage {

    private VirtualDeviceSettingPage() {
    }

    public static void start(Context context, VirtualDeviceEntity device) {
        SettingPageActivity.startWithEntity(context, device);
    }
}
