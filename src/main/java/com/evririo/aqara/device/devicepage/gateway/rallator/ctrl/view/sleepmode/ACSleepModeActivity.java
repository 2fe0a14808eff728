package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The air conditioner companion's sleep-mode page. Written from its caller, the offline widget row
 * (action "push_ac_p3_sleep_mode"): only the starter with the device's did; the page body is in no file.
 */
public class ACSleepModeActivity extends BaseActivity {

    public static void start(Context context, String did) {
        Intent intent = new Intent(context, ACSleepModeActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }
}
