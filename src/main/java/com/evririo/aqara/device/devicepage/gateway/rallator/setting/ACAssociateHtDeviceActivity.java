package com.evririo.aqara.device.devicepage.gateway.rallator.setting;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.util2.PageSkipUtils;

/**
 * The page that binds a temperature and humidity sensor to the P3 air conditioner companion. Written
 * from its callers, the common and offline widget rows (action "push_ac_p3_bind_temperature"): only the
 * starter with the device (as JSON) and its did; the page body is in no file.
 */
public class ACAssociateHtDeviceActivity extends BaseActivity {

    public static void start(Activity activity, BaseDeviceEntity device) {
        Intent intent = new Intent(activity, ACAssociateHtDeviceActivity.class);
        intent.putExtra("did", device.getDid());
        intent.putExtra("device", JSON.toJSONString(device));
        PageSkipUtils.startIntent(activity, intent);
    }
}
