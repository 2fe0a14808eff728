// Stand-in for com.sensorsdata.analytics.android.sdk.SAConfigOptions of the SensorsData Android SDK,
// which no package registry serves. It only holds the server address it is given.
package com.sensorsdata.analytics.android.sdk;

public final class SAConfigOptions {

    private final String serverUrl;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
