package com.evririo.aqara.device.service;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.drabevan.common.service.device.IDeviceIcon;
import com.evririo.aqara.R;

import app.device.common.DeviceResourceHelper;
import app.device.util2.AssetPathHelper;

/**
 * The app's device icon service ("/device/IDeviceIcon") that the camera module's linked-event
 * pages ask for: the icons of the device models, from the app's own icon table and image assets.
 */
@Route(path = "/device/IDeviceIcon")
public class DeviceIconService implements IDeviceIcon {

    /** The subjects the app adds itself (the security guard 666, 777): they show a resource icon. */
    private static final int GUARD_SUBJECT = 666;
    private static final int APP_SUBJECT = 777;

    @Override
    public void init(Context context) {
    }

    @Override
    public int iconIdFor(String model) {
        return DeviceResourceHelper.getIconRes(model);
    }

    @Override
    public int subjectIconType(int subjectType) {
        return subjectType == GUARD_SUBJECT || subjectType == APP_SUBJECT ? 0 : 1;
    }

    @Override
    public String iconUrlFor(String model) {
        String iconUrl = AssetPathHelper.resolveImageUrl(model);
        return iconUrl != null ? iconUrl : "";
    }

    @Override
    public void loadDeviceIcon(ImageView view, String model, String fallbackUrl) {
        if (iconIdFor(model) != R.mipmap.device_nothing) {
            DeviceResourceHelper.loadIconWithFallback(view, 0, model, DeviceResourceHelper.MODE_NONE);
        } else {
            Glide.with(view).load(fallbackUrl).placeholder(R.mipmap.device_nothing).into(view);
        }
    }
}
