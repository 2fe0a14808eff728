package com.evririo.aqara.device.devicepage.gateway.rallator.match.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * The next step after a brand is picked in ACBrandListActivity: the manual match of an AC whose remote shows the temperature.
 * It is opened with the device ("entity") and the chosen brand ("brand"). Only its start is
 * written here; its match steps are in no file.
 */
public class ACManualMatchActivity extends BaseActivity<Object> {

    public BaseDeviceEntity device;
    public ACBrandItem brand;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = getIntent().getParcelableExtra("entity");
        brand = getIntent().getParcelableExtra("brand");
    }
}
