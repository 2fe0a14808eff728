package com.evririo.aqara.device.meldador.learn;

import android.app.Activity;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

/**
 * The screen that waits for the IR gateway to learn a new key of a custom remote. Written from its
 * caller CustomControllerSettingFragment: only the starter (the gateway's did, the remote's did and
 * the number of keys it already has), for the result that fragment reads with request code 19520
 * (keyId, ircode, freq, len, name); the page body is in no file.
 */
public class IrLearnWaitingActivity extends BaseActivity {

    public static final int REQUEST_LEARN = 19520;

    public static void launch(Activity activity, String did, String irDid, int keyCount) {
        Intent intent = new Intent(activity, IrLearnWaitingActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("irDid", irDid);
        intent.putExtra("keyCount", keyCount);
        activity.startActivityForResult(intent, REQUEST_LEARN);
    }
}
