package app.device.lock.util;

import app.log.Logger;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FirmwareVersionUtils {
    /**
     * One digit, dot, digit, dot, digit, underscore, then any digits, e.g. "1.0.2_0015" or
     * "1.0.2_".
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
        return new v.i3.o_2(VERSION_PATTERN).c(firmwareVersion);
    }

    /**
     * Returns true only when every string is non-null and empty.
     */
    public final boolean areAllEmpty(@NotNull String... strings) {
        v.b3.w.k0.f(strings, "s");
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
