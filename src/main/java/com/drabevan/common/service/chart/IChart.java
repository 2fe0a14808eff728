package com.drabevan.common.service.chart;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The chart service, reached by the route "/chart/IChart": shows a device's curve chart.
 */
public interface IChart extends IProvider {

    /**
     * Opens the curve chart of a subject: its name, id and model, the curve type, the data keys
     * of the first and second curve, and the privacy agreement page (may be null).
     */
    void showCurveChart(String name, String subjectId, String model, String curveType,
                        String firstDataKey, String secondDataKey, String privacyAgreementUrl);

    /**
     * Drops the chart history kept on the phone for the device, after its logs were deleted.
     */
    void clearDeviceHistory(String did);
}
