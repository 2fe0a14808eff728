package app.home.client.device.lock.util;

import android.text.TextUtils;

/**
 * Firmware version strings.
 */
public class VersionUtils {

    /**
     * Whether the version reads as a version: numbers separated by dots (e.g. "1.0.12").
     */
    public static boolean isValid(String version) {
        return !TextUtils.isEmpty(version) && version.matches("\\d+(\\.\\d+)*");
    }
}
