package com.evririo.aqara.device.devicepage.gateway.rallator.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * The air-conditioner companion's "more" page, opened from its setting page by class name with
 * the device's extras (did, model, device_info).
 */
public class ACFeatureSettingPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meldador_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.device_page_more));
        titleBar.setOnLeftClickListener(this::finish);
    }
}
