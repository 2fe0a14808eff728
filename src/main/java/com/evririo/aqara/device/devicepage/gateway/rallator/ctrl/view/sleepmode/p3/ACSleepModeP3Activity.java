package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.p3;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.util2.PageSkipUtils;

/**
 * The sleep-mode page of the P3 air conditioner companion. Written from its caller, the common widget
 * row (action "push_ac_p3_sleep_mode"): only the starter with the device (as JSON) and its did; the page
 * body is in no file.
 */
public class ACSleepModeP3Activity extends BaseActivity {

    public static void start(Context context, BaseDeviceEntity device) {
        Intent intent = new Intent(context, ACSleepModeP3Activity.class);
        intent.putExtra("did", device.getDid());
        intent.putExtra("device", JSON.toJSONString(device));
        PageSkipUtils.startIntent(context, intent);
    }
}
