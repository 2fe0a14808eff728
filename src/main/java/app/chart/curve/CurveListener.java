/*
 * Callback interface for timestamp, key-and-event selection, key selection and toggle
 * notifications.
 */
package app.chart.curve;

public interface CurveListener {
    void onTimestamp(long timestamp);

    void onSelect(String key, String event, String desc);

    void onSelectKey(String key);

    void onToggle(boolean select);
}
