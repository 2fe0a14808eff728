/*
 * Checks firmware version strings against a fixed pattern, logging each one first, and tests
 * whether several strings are all empty.
 */
package app.device.lock.util;

import app.log.Logger;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FirmwareVersionUtils {
    /**
     * The pattern is three single digits joined by dots, an underscore, then any digits or none:
     * "1.2.3_45" and "1.2.3_" match, "1.10.3_4" does not.
     */
    public static final String VERSION_PATTERN = "^\\d\\.\\d\\.\\d_\\d*$";
    public static final FirmwareVersionUtils INSTANCE = new FirmwareVersionUtils();

    @JvmStatic
    public static final boolean isValidFirmwareVersion(@Nullable String firmwareVersion) {
        Logger.log(new Object[]{"firm version is " + firmwareVersion});
        if (firmwareVersion == null) {
            return false;
        }
        if (firmwareVersion.length() == 0) {
            return false;
        }
        // Regex.matches needs the whole string to fit, not just a part of it.
        return new Regex(VERSION_PATTERN).matches(firmwareVersion);
    }

    /**
     * Returns true only when every string is non-null and empty.
     */
    public final boolean areAllNotEmpty(@NotNull String... strings) {
        Intrinsics.checkNotNullParameter(strings, "s");
        // An empty argument list gives true.
        for (String str : strings) {
            if (str == null) {
                return false;
            }
            if (str.length() > 0) {
                return false;
            }
        }
        return true;
    }
}
