package app.home.client.device.track;

import com.evririo.aqara.statistics.Statistics;

/**
 * Analytics of the device setting page.
 */
public class SettingTracker {

    /**
     * Records a tap on a setting row, by the row's title.
     */
    public static void trackClick(String itemName) {
        Statistics.trackEvent("device_setting_click", "item", itemName);
    }
}
