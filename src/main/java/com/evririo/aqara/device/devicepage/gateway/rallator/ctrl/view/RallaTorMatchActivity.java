package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The P3 companion's match page for the appliance it controls. Written from its callers, the work-mode
 * widget row and ACControlNoMatchFragment: only the starter with the device as JSON and the appliance
 * type (0 air conditioner, 1 water heater); the page body is in no file.
 */
public class RallaTorMatchActivity extends BaseActivity {

    public static void start(Context context, String deviceJson, int type) {
        Intent intent = new Intent(context, RallaTorMatchActivity.class);
        intent.putExtra("device", deviceJson);
        intent.putExtra("type", type);
        PageSkipUtils.startIntent(context, intent);
    }
}
