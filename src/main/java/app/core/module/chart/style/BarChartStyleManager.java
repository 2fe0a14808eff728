package app.core.module.chart.style;

import app.chart.model.SensorChartConfig;

/** Picks the bar chart's legend for a sensor's service type and model. */
public final class BarChartStyleManager {

    private BarChartStyleManager() {
    }

    public static BarChartStyle generateStyle(String serviceType, String model) {
        return new BarChartStyle(SensorChartConfig.legendForSensor(serviceType, model));
    }
}
