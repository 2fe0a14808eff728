/*
 * Maps a signal strength reading to a string resource for low, middle or high signal.
 */
package app.chart.render3;

import com.drabevan.module.data.R;

public class SignalLevel {
    public static final int SIGNAL_MIN = 0;
    public static final int SIGNAL_LOW_LIMIT = 60;
    public static final int SIGNAL_HIGH_LIMIT = 95;
    public static final int SIGNAL_MAX = 255;


    /**
     * The bands are [0, 60) low, [60, 95) middle and 95 or more high. Values above SIGNAL_MAX
     * still count as high, and negative values return 0, meaning no label.
     */
    public static final int getSignalLabelRes(int value) {
        if (value < SIGNAL_LOW_LIMIT && value >= SIGNAL_MIN) {
            return R.string.zigbee_signal_low;
        } else if (value < SIGNAL_HIGH_LIMIT && value >= SIGNAL_LOW_LIMIT) {
            return R.string.zigbee_signal_middle;
        } else if (value >= SIGNAL_HIGH_LIMIT) {
            return R.string.zigbee_signal_high;
        }
        return 0;
    }
}
