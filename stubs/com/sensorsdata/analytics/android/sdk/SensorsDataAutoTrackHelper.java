// Stand-in for com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper of the SensorsData
// Android SDK, which no package registry serves. Its click tracking does nothing.
package com.sensorsdata.analytics.android.sdk;

import android.os.Bundle;
import android.view.View;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(android.content.DialogInterface dialog, int which) {
    }

    public static void loadUrl2(android.webkit.WebView webView, String url) {
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle bundle) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }
}
