package com.evririo.aqara.device.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system pages where the user grants what a Bluetooth scan needs.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** The system's location settings (a BLE scan finds nothing while location is off). */
    public static void gotoLocationSetting(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
