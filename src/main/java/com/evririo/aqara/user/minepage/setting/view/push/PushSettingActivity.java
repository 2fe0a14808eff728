/*
 * Shows two cells, normal and alert notifications. A tap makes the container visible and loads a
 * PushTypeFragment for that type string as its root fragment.
 */
package com.evririo.aqara.user.minepage.setting.view.push;

import android.os.Bundle;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * The push settings: the normal and the alert notifications, each row opening its list of
 * push types (PushTypeFragment "normal_push" / "alert_push") over the page.
 */
public class PushSettingActivity extends BaseActivity<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_push));
        CommonCell normalCell = findViewById(R.id.cell_push_normal);
        normalCell.setTvCellLeft(getString(R.string.notification_type_normal));
        normalCell.setOnClickListener(v -> openPushType("normal_push"));
        CommonCell alertCell = findViewById(R.id.cell_push_alert);
        alertCell.setTvCellLeft(getString(R.string.notification_type_alert));
        alertCell.setOnClickListener(v -> openPushType("alert_push"));
    }

    private void openPushType(String type) {
        // The container has to be visible first, or the loaded fragment would not show over the
        // page.
        findViewById(R.id.layout_container).setVisibility(View.VISIBLE);
        // Both cells load into the same container, so the second tap goes through loadRootFragment
        // again with the other type.
        loadRootFragment(R.id.layout_container, PushTypeFragment.Companion.newInstance(type));
    }
}
