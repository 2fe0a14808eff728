package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.p3;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The screen where the air conditioner companion (P3) learns a new infrared key. Written from its
 * caller LightProfileViewHolder (the "push_ac_p3_add_learn_infrared" add tile of the learned keys'
 * row): only the starter with the companion's did; the page body is in no file.
 */
public class ACP3PartnerControlLearnActivity extends BaseActivity {

    public static void start(Context context, String did) {
        Intent intent = new Intent(context, ACP3PartnerControlLearnActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }
}
