/*
 * Holds string constants for opening the chart screen: one activity path and a set of keys for
 * title, device id, chart type, model, service type, resource ids and protocol. All are public
 * static final and marked @NotNull.
 */
package chart.constants;

import org.jetbrains.annotations.NotNull;

public final class ChartIntentKeys {

    /**
     * A slash-separated path that names the chart activity, unlike the plain key names below.
     */
    @NotNull
    public static final String CHART_ACTIVITY_PATH = "/chart/ChartActivity";

    @NotNull
    public static final String TITLE_EXTRA = "TITLE";
    @NotNull
    public static final String DID_EXTRA = "DID";
    @NotNull
    public static final String CHART_TYPE_EXTRA = "CHART_TYPE";
    @NotNull
    public static final String MODEL_EXTRA = "MODEL";
    @NotNull
    public static final String SERVICE_TYPE_EXTRA = "SERVICE_TYPE";
    @NotNull
    public static final String ONLINE_RES_ID_EXTRA = "ONLINE_RES_ID";
    @NotNull
    public static final String OFFLINE_RES_ID_EXTRA = "OFFLINE_RES_ID";
    @NotNull
    public static final String PRIVATE_PROTOCOL_EXTRA = "PRIVATE_PROTOCOL";
}
