/*
 * Defines one shared path string constant for the sleep history data page.
 */
package app.device.connection.sleep;

import org.jetbrains.annotations.NotNull;

public final class SleepHistoryPath {
    @NotNull
    public static final String PATH = "/device/sleep_history_data_page";
}
