package com.evririo.aqara.device.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * The firmware upgrade page of a Bluetooth lock: shows the firmware version the lock runs. The
 * setting page also opens it by class name with the device's extras (device_info).
 */
public class BleLockUpgradeFirmwareActivity extends AppCompatActivity {

    private static final String EXTRA_DEVICE = "device_info";

    public static void start(Activity activity, BaseDeviceEntity device) {
        activity.startActivity(new Intent(activity, BleLockUpgradeFirmwareActivity.class)
                .putExtra(EXTRA_DEVICE, device));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_firmware);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.firmware_upgrade));
        titleBar.setOnLeftClickListener(this::finish);
        BaseDeviceEntity device = getIntent().getParcelableExtra(EXTRA_DEVICE);
        String version = device != null ? device.getFirmwareVersion() : null;
        TextView versionView = findViewById(R.id.tv_firmware_version);
        versionView.setText(getString(R.string.firmware_version) + " " + (version != null ? version : ""));
    }
}
