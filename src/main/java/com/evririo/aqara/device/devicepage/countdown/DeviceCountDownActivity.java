package com.evririo.aqara.device.devicepage.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.util2.PageSkipUtils;

/**
 * The device's count-down page: hosts the list of count-down timers
 * (DeviceCountDownListFragment), from which the set page is opened.
 */
public class DeviceCountDownActivity extends BaseActivity {

    public static void start(Context context, String did, String model, BaseDeviceEntity device) {
        Intent intent = new Intent(context, DeviceCountDownActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("device", device);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_count_down);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            BaseDeviceEntity device = intent.getParcelableExtra("device");
            loadRootFragment(R.id.fl_container,
                    DeviceCountDownListFragment.newInstance(intent.getStringExtra("did"), intent.getStringExtra("model"), device));
        }
    }
}
