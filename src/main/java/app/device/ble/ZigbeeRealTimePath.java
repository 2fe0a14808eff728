/*
 * Defines one shared path string constant for the Zigbee real-time page.
 */
package app.device.ble;

import org.jetbrains.annotations.NotNull;

public final class ZigbeeRealTimePath {
    @NotNull
    public static final String PATH = "/device/zigbee_ble_real_time_page";
}
