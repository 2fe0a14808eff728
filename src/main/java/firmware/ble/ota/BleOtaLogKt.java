package firmware.ble.ota;

import org.jetbrains.annotations.NotNull;

/**
 * Logging helpers for the BLE OTA flow. The two-argument overload does nothing, so no message is
 * ever emitted.
 */
public final class BleOtaLogKt {

    // Bit 0 of the mask selects the default "BLE_OTA" tag instead of the given one.
    public static void log(Object T, String tag, int i, Object obj) {
        log(T, (i & 1) != 0 ? "BLE_OTA" : tag);
    }

    public static final void log(@NotNull Object T, @NotNull String tag) {
    }

}
