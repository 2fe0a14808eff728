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

    /**
     * The version as shown: each dot-separated number without leading zeros ("1.02.003" reads
     * "1.2.3"); other text as it is, null as "".
     */
    public static String format(String version) {
        if (!isValid(version)) {
            return version == null ? "" : version;
        }
        StringBuilder shown = new StringBuilder();
        for (String part : version.split("\\.")) {
            if (shown.length() > 0) {
                shown.append('.');
            }
            shown.append(Integer.parseInt(part));
        }
        return shown.toString();
    }
}
