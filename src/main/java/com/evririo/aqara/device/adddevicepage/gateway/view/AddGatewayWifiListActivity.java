/*
 * Builds a list of 2.4 GHz SSIDs once, in onCreate, with no duplicates, and returns the one the
 * user taps. With headers it uses WifiUtils' prefix-filtered scan; without them, the system's last
 * scan results. Either way, each SSID is shown once, in the order it was first seen.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.device.common.WifiUtils;

/**
 * The Wi-Fi networks around, to pick the one a gateway joins (2.4 GHz only), or, with SSID
 * headers, the gateways' own access points. The picked SSID goes back under "wifi".
 */
public class AddGatewayWifiListActivity extends BaseActivity<Object> {

    public static final String KEY_HEADERS = "header";
    public static final String KEY_WIFI = "wifi";

    /**
     * Only the headers are put in the intent. requestCode comes back to the caller's
     * onActivityResult.
     */
    public static void startForResult(Activity activity, String model, String[] headers, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddGatewayWifiListActivity.class);
        intent.putExtra(KEY_HEADERS, headers);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Backs the list adapter, and ListView positions index straight into it.
     */
    public final List<String> ssids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gateway_wifi_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.wifi_select));
        String[] headers = getIntent().getStringArrayExtra(KEY_HEADERS);
        List<ScanResult> results;
        if (headers != null && headers.length > 0) {
            results = WifiUtils.scanWifiBySsids(this, headers, false);
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getScanResults returns whatever the last system scan found. No new scan is started
            // here, so the list can be stale or empty.
            results = wifiManager.getScanResults();
        }
        if (results != null) {
            for (ScanResult result : results) {
                // Hidden networks (empty SSID) and bands other than 2.4 GHz are dropped. A name
                // broadcast by two access points is listed only once.
                if (!TextUtils.isEmpty(result.SSID) && !WifiUtils.isNon24GhzFrequency(result.frequency)
                        && !ssids.contains(result.SSID)) {
                    ssids.add(result.SSID);
                }
            }
        }
        ListView listView = findViewById(R.id.lv_wifi);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ssids));
        // The tapped position maps into ssids unchanged, because the adapter shows that list as it
        // is.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra(KEY_WIFI, ssids.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
