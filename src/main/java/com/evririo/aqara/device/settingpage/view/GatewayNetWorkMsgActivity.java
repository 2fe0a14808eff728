/*
 * Opens the gateway network message page. It reads the BaseDeviceBean passed to this activity and
 * hands it to a new GatewayNetWorkMsgFragment loaded into the container.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.settingpage.view.utils.BaseDeviceBean;

import app.device.util2.ObjectUtils;
import app.device.util2.PageSkipUtils;

public class GatewayNetWorkMsgActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_net_work_msg);
        loadNetworkMsgFragment();
    }

    private void loadNetworkMsgFragment() {
        BaseDeviceBean baseDeviceBean = PageSkipUtils.getActivityArgDefault(this, BaseDeviceBean.class);
        // When no bean arrives, no fragment is loaded and the container stays empty.
        if (ObjectUtils.isNotNull(baseDeviceBean)) {
            GatewayNetWorkMsgFragment gatewayNetWorkMsgFragment = (GatewayNetWorkMsgFragment) PageSkipUtils.newFragmentWithDefaultArg(GatewayNetWorkMsgFragment.class, baseDeviceBean);
            loadRootFragment(R.id.ll_container, gatewayNetWorkMsgFragment);
        }
    }
}
