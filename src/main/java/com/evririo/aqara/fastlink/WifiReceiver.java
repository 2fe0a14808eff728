package com.evririo.aqara.fastlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

import app.wifi2.WifiScanResultBean;
import app.wifi2.WifiSsidState;

/**
 * Passes the phone's Wi-Fi broadcasts on to the gateway add pages over EventBus: Wi-Fi switched
 * on or off (a WifiSsidState, connected while Wi-Fi is on), new scan results (a
 * WifiScanResultBean), and any other change of the connection (the current WifiInfo).
 */
public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || intent.getAction() == null) {
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        switch (intent.getAction()) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                WifiSsidState ssidState = new WifiSsidState(wifiInfo == null ? null : wifiInfo.getSSID());
                ssidState.setConnected(state == WifiManager.WIFI_STATE_ENABLED);
                EventBus.getDefault().post(ssidState);
                break;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                EventBus.getDefault().post(new WifiScanResultBean(wifiManager.getScanResults()));
                break;
            default:
                if (wifiInfo != null) {
                    EventBus.getDefault().post(wifiInfo);
                }
                break;
        }
    }
}
