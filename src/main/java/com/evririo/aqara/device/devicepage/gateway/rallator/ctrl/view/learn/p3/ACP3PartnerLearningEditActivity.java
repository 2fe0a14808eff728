package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.p3;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The screen that edits the infrared keys the air conditioner companion (P3) has learned. Written
 * from its caller LightProfileViewHolder (the "push_ac_p3_edit_learn_infrared" edit button of the
 * learned keys' row): only the starter with the companion's did; the page body is in no file.
 */
public class ACP3PartnerLearningEditActivity extends BaseActivity {

    public static void start(Context context, String did) {
        Intent intent = new Intent(context, ACP3PartnerLearningEditActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }
}
