package app.core.module.chart.style;

import java.util.Map;

import app.chart.model.LegendData;
import app.chart.model.LegendItem;

/**
 * The legend of a bar chart: the log values it counts (the keys of its items), each with its
 * label and colour.
 */
public class BarChartStyle extends LegendData {

    public BarChartStyle(Map<String, LegendItem> items) {
        super(items);
    }

    public String[] getLabels() {
        return getNames();
    }
}
