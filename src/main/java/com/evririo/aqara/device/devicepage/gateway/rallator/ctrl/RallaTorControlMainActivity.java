package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The AC partner's (rallator's) control page. Written from its callers (the device list page, the
 * alarm popup, the home's device cards): only the starter with the device's did, name and model,
 * its sub-device count and its place in the list; the page body is in no file.
 */
public class RallaTorControlMainActivity extends BaseActivity {

    public static void start(Context context, String did, String name, String model, int subDeviceCount, int position) {
        Intent intent = new Intent(context, RallaTorControlMainActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", name);
        intent.putExtra("model", model);
        intent.putExtra("subDeviceCount", subDeviceCount);
        intent.putExtra("position", position);
        PageSkipUtils.startIntent(context, intent);
    }
}
