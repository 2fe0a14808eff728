package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

/**
 * The setting page's "device privacy agreement" row: opened by class name with the device's
 * extras (did, model, device_info), it opens the device's privacy agreement in the web page;
 * nothing is opened when the device carries none.
 */
public class DevicePrivacyProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseDeviceEntity device = getIntent().getParcelableExtra("device_info");
        String url = device != null ? device.getPrivacyAgreementUrl() : null;
        if (!TextUtils.isEmpty(url)) {
            SettingWebActivity.startTermsOfUsage(this, url, getString(R.string.user_device_privacy_agreement));
        }
        finish();
    }
}
