package com.evririo.aqara.device.lock.activity;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.fragment.AutoConnectFrag;

/**
 * 门锁连接wifi页面
 */

public final class LockWifiConfigActivity extends BaseLockSimpleActivity {

    @Override
    public int setLayoutId() {
        return R.layout.activity_wificonfig;
    }

    @Override
    public void initData() {
        super.initData();
        // Clears the fragment list in memory before adding, so the wifi container starts from an
        // empty state.
        getSupportFragmentManager().getFragments().clear();
        // commitAllowingStateLoss lets the add go through even after the state is saved, at the
        // cost of losing it if the activity is restored.
        // The activity's intent extras are passed on, so the fragment starts with the arguments the
        // activity was given.
        Bundle extras = getIntent().getExtras();
        getSupportFragmentManager().beginTransaction().add(R.id.id_dq1_wifi_config_container, new AutoConnectFrag(extras != null ? extras : new Bundle())
                , AutoConnectFrag.class.getSimpleName()).commitAllowingStateLoss();
    }
}
