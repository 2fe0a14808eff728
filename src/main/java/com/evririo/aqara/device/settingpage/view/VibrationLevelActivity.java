package com.evririo.aqara.device.settingpage.view;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.application.base.BaseActivity;

/**
 * The vibration sensor's sensitivity picker. Written from its caller VibrationSettingFragment:
 * only the starter (the device, its model and the current level), for the result that fragment
 * reads with request code 19606 (the "level" extra); the page body is in no file.
 */
public class VibrationLevelActivity extends BaseActivity {

    public static final int REQUEST_LEVEL = 19606;

    public static void startFromFragment(Fragment fragment, String did, String model, int level) {
        Intent intent = new Intent(fragment.getActivity(), VibrationLevelActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("level", level);
        fragment.startActivityForResult(intent, REQUEST_LEVEL);
    }
}
