/*
 * Picks the more-settings fragment for a device and hosts it under a "More settings" title bar.
 * onCreate reads did, model and device_info from the intent, tests the model against the device
 * kinds in a fixed order, and adds the first matching fragment into the content frame. When no
 * kind matches, only the title bar shows.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import app.camera.p2p.CastHelper;
import app.device.model.ModelUtils;
import app.device.settingpage.SettingPageFactory;
import com.evririo.aqara.device.settingpage.view.zigbee3.Zigbee3MoreSettingFragment;

/**
 * The more-settings page of a device, opened from its setting page by class name with the
 * device's extras (did, model, device_info); it shows the more-settings page of the device's kind
 * (gateway, plug, curtain, two-channel relay).
 */
public class MoreSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meldador_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.more_settings));
        titleBar.setOnLeftClickListener(this::finish);
        String did = getIntent().getStringExtra("did");
        String model = getIntent().getStringExtra("model");
        BaseDeviceEntity device = getIntent().getParcelableExtra("device_info");
        Fragment page = null;
        // The branches are tried top to bottom and the first match wins, so a model that fits two
        // tests gets the earlier page. Only this first test receives a model that may be null.
        if (ModelUtils.isGateway(model)) {
            page = GatewayMoreSettingFragment.newInstance(did, model, device);
        } else if (model != null && CastHelper.isPlugModel(model)) {
            // The plug page gets the firmware version from device_info, or null when that extra is
            // absent.
            page = PlugMoreSettingFragment.newInstance(did, model, device != null ? device.getFirmwareVersion() : null);
        } else if (model != null && CastHelper.isCurtain(model)) {
            page = CurtainMoreSettingFragment.newInstance(did, model);
        } else if (model != null && CastHelper.isTwoChannelRelay(model)) {
            page = RelayMoreSettingFragment.newInstance(did, model);
        } else if (model != null && model.startsWith("lumi.vibration")) {
            page = VibrationSettingFragment.newInstance(did, model);
        } else if (model != null && ("lumi.motion.agl02".equals(model) || SettingPageFactory.isMotionOrLightSensor(model))) {
            page = Zigbee3MoreSettingFragment.COMPANION.newInstance(did, model);
        } else if (model != null && SettingPageFactory.isNeutralSwitchModel(model)) {
            page = SwitchMoreSettingFragment.newInstance(did, model);
        }
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start keeps a single copy.
        if (page != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_meldador_content, page).commit();
        }
    }
}
