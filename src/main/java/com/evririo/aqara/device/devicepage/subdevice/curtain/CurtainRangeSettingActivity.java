package com.evririo.aqara.device.devicepage.subdevice.curtain;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The curtain's travel-range setting page. Written from its caller, the first-time tip row (the
 * "forming setting guide" action): only the starter with the model and did; the page body is in no file.
 */
public class CurtainRangeSettingActivity extends BaseActivity {

    public static void start(Context context, String model, String did) {
        Intent intent = new Intent(context, CurtainRangeSettingActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }
}
