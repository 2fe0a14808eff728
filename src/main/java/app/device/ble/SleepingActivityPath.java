/*
 * Defines one shared path string constant for the sleeping activity page.
 */
package app.device.ble;

import org.jetbrains.annotations.NotNull;

public final class SleepingActivityPath {
    @NotNull
    public static final String PATH = "/device/SleepingActivity";
}
