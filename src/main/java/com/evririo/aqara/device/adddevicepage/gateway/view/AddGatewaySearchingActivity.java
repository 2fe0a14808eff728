/*
 * Polls Wi-Fi scan results for gateway access points every two seconds, and closes as soon as the
 * number of matches decides the outcome. onCreate reads the SSID prefixes, starts a system scan
 * and schedules scanTask on the main looper. Each run either finishes the page or reposts itself,
 * and onDestroy removes any pending run.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.List;

import app.device.common.WifiUtils;

/**
 * Looks for the access point of a gateway in pairing mode (an SSID with one of the "header"
 * prefixes): one found goes back under "wifi" (RESULT_OK); several, or none within the search
 * time, give RESULT_CHOOSE, and the caller lets the user pick from the list.
 */
public class AddGatewaySearchingActivity extends BaseActivity<Object> {

    public static final int RESULT_CHOOSE = 2;
    public static final int SCAN_INTERVAL_MS = 2000;
    public static final int MAX_SCANS = 10;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public String[] headers;
    /**
     * Counts the scanTask runs so far. With MAX_SCANS at 10 and SCAN_INTERVAL_MS at 2000, the
     * search gives up after about 20 seconds.
     */
    public int scans;

    public final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            scans++;
            List<ScanResult> results = WifiUtils.scanWifiBySsids(AddGatewaySearchingActivity.this, headers, false);
            // Exactly one match is taken to be the gateway, and its SSID goes back under KEY_WIFI.
            if (results != null && results.size() == 1) {
                Intent data = new Intent();
                data.putExtra(AddGatewayWifiListActivity.KEY_WIFI, results.get(0).SSID);
                setResult(RESULT_OK, data);
                finish();
            } else if ((results != null && results.size() > 1) || scans >= MAX_SCANS) {
                setResult(RESULT_CHOOSE);
                finish();
            } else {
                handler.postDelayed(this, SCAN_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gateway_searching);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.device_join_start_searching_device));
        TextView cancelView = findViewById(R.id.tv_search_cancel);
        cancelView.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        headers = getIntent().getStringArrayExtra(AddGatewayWifiListActivity.KEY_HEADERS);
        // Without prefixes nothing could match, so the page goes straight to the choose path.
        if (headers == null || headers.length == 0) {
            setResult(RESULT_CHOOSE);
            finish();
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        // The first check runs one interval after the scan request above.
        handler.postDelayed(scanTask, SCAN_INTERVAL_MS);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback keeps a queued run from calling setResult and finish on a
        // destroyed activity, and stops the handler from holding on to it.
        handler.removeCallbacks(scanTask);
        super.onDestroy();
    }
}
