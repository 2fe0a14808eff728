// Stand-in for com.sensorsdata.analytics.android.sdk.util.NetworkUtils of the Sensors Analytics
// SDK, which no registry reachable here serves. Stand-in only: networkType names the active
// network as the SDK does ("NULL" without one, "WIFI", else the mobile network).
package com.sensorsdata.analytics.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static String networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NULL";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return "MOBILE";
    }
}
