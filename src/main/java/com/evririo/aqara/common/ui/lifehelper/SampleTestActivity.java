/*
 * Hosts a settings list fragment in ll_container and hands it the "did", "model" and "index"
 * extras from the launching intent.
 */
package com.evririo.aqara.common.ui.lifehelper;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.utils.ActivityUtils;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;

public class SampleTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_test);

        // On recreation the system restores the existing fragment, so adding it again would stack
        // a duplicate.
        if (savedInstanceState == null) {
            addSettingFragment();
        }
    }

    private void addSettingFragment() {
        SettingPageListViewFragment settingPageListViewFragment = ActivityUtils.newInstance(SettingPageListViewFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("did", getIntent().getStringExtra("did"));
        bundle.putString("model", getIntent().getStringExtra("model"));
        // If no "index" extra was sent, -1 is passed.
        bundle.putInt("index", getIntent().getIntExtra("index", -1));
        settingPageListViewFragment.setArguments(bundle);
        loadRootFragment(R.id.ll_container, settingPageListViewFragment);
    }

    private void addSingleCheckFragment() {
        loadRootFragment(R.id.ll_container, ActivityUtils.newInstance(SampleSingleCheckLifeHelperListFragment.class));
    }
}
