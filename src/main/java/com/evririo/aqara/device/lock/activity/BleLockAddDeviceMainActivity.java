package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * The screen of the lock's add-to-gateway steps: it holds the steps' fragments in its container,
 * for the lock handed over under "device_info"; "isHome" tells whether it is added from the home
 * page.
 */
public class BleLockAddDeviceMainActivity extends BaseActivity<Object> {

    public boolean isHome;

    public static void start(Context context, BaseDeviceEntity deviceEntity, boolean isHome) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BleLockAddDeviceMainActivity.class);
        intent.putExtra("device_info", deviceEntity);
        intent.putExtra("isHome", isHome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        device = getIntent().getParcelableExtra("device_info");
        isHome = getIntent().getBooleanExtra("isHome", false);
    }
}
