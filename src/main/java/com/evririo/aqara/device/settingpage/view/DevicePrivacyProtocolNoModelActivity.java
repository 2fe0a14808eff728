package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import app.device.settingwidget.PageRouter;

/**
 * The setting page's "device privacy agreement" row for a page that names no model: its argument
 * is the device (as JSON under PageRouter's EXTRA_OBJECT_KEY), and the device's own privacy
 * agreement page is opened in the web page; nothing is opened when the device carries none.
 */
public class DevicePrivacyProtocolNoModelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(PageRouter.EXTRA_OBJECT_KEY);
        BaseDeviceEntity device = json != null ? JSON.parseObject(json, BaseDeviceEntity.class) : null;
        String url = device != null ? device.getPrivacyAgreementUrl() : null;
        if (!TextUtils.isEmpty(url)) {
            SettingWebActivity.startTermsOfUsage(this, url, getString(R.string.user_device_privacy_agreement));
        }
        finish();
    }
}
