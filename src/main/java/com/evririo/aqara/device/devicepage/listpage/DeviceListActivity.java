package com.evririo.aqara.device.devicepage.listpage;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import app.device.DeviceRoutes;

/**
 * Hosts the device list page (DeviceListPageFragment) opened by its route, as the home settings'
 * device cell does; the intent's extras (launch_mode, position_id) are the page's arguments.
 */
@Route(path = DeviceRoutes.deviceListActivityPath)
public class DeviceListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_count_down);
        if (savedInstanceState == null) {
            DeviceListPageFragment fragment = new DeviceListPageFragment();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(R.id.fl_container, fragment);
        }
    }
}
