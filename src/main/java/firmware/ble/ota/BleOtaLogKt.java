package firmware.ble.ota;

import org.jetbrains.annotations.NotNull;

/**
 * Logging helpers for the BLE OTA flow. The two-argument overload does nothing, so no message is
 * ever emitted.
 */
public final class BleOtaLogKt {

    // Bit 0 of the mask selects the default "BLE_OTA" tag instead of the given one.
    public static void log(Object receiver, String tag, int mask, Object marker) {
        log(receiver, (mask & 1) != 0 ? "BLE_OTA" : tag);
    }

    public static final void log(@NotNull Object receiver, @NotNull String tag) {
    }

}
