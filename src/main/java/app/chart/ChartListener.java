package app.chart;

/**
 * What the chart screen hands to the chart it hosts: the day picked in its calendar, a click on
 * its details button (with the subject's id, model and name), the data key picked and the loading
 * state.
 */
public interface ChartListener {

    /** The day picked in the calendar, at local midnight. */
    void onTimeSelected(long timestampInMillis);

    /** The details of the shown data were asked for. */
    void onEventClicked(String iid, String ptag, String pstid);

    void onDataKeySelected(String triggerKey);

    void onLoadingChanged(boolean isLoading);
}
