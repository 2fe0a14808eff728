/*
 * Shows a gateway's network details as a read-only list. onCreate takes the device bean from the
 * fragment's default argument, and initData asks DeviceRepository for the network info of its did.
 * On the main thread, showNetwork turns the answer into four titled rows. The list stays empty
 * when the bean or its did is missing, and request errors go to the base class's common handler.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.settingpage.view.utils.BaseDeviceBean;
import com.evririo.aqara.device.settingpage.view.utils.NetWorkBean;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceRepository;
import app.device.util2.PageSkipUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The network of a gateway (its default argument is the gateway's BaseDeviceBean): the Wi-Fi it
 * is on, its LAN address, its MAC address and the signal strength, one row each.
 */
public class GatewayNetWorkMsgFragment extends BaseSingleLifeHelperListFragment {

    /**
     * Null until onCreate runs, and stays null when the fragment was opened without a
     * BaseDeviceBean argument.
     */
    @Nullable
    public BaseDeviceBean deviceBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceBean = PageSkipUtils.getFragmentArgDefault(this, BaseDeviceBean.class);
    }

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        super.configTitleBar(titleBar);
        titleBar.setTextCenter(getString(R.string.gateway_network_info));
    }

    @Override
    public void initData() {
        super.initData();
        // Without a did there is nothing to ask for, so no request is made and no rows appear.
        if (deviceBean == null || deviceBean.getDid() == null) {
            return;
        }
        // The subscription is held in the base class's disposable container. Results are moved to
        // the main thread because showNetwork changes the list.
        mCompositeDisposable.add(DeviceRepository.getInstance().fetchNetworkInfo(deviceBean.getDid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNetwork, this::handleCommonRxHttpError));
    }

    private void showNetwork(NetWorkBean netWorkBean) {
        List<LifeHelperItemViewBean> rows = new ArrayList<>();
        rows.add(row(getString(R.string.gateway_network_ssid), netWorkBean.getSsid()));
        rows.add(row(getString(R.string.gateway_network_lan_ip), netWorkBean.getLanIp()));
        rows.add(row(getString(R.string.gateway_network_mac), netWorkBean.getHwMac()));
        rows.add(row(getString(R.string.gateway_network_rssi), netWorkBean.getRssi()));
        // Rows keep a fixed order: Wi-Fi name, LAN address, MAC, signal strength. setItems
        // replaces the whole list and refreshList redraws it.
        setItems(rows);
        refreshList();
    }

    private static LifeHelperItemViewBean row(String title, String value) {
        LifeHelperItemViewBean bean = new LifeHelperItemViewBean();
        bean.setTitle(title);
        bean.setCaption(value);
        return bean;
    }
}
