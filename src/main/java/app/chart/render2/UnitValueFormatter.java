/*
 * Formats values with digit grouping and exactly one decimal, followed by the suffix. For example,
 * 12345.67 with " kWh" gives "12,345.7 kWh" under comma grouping. Axis labels come back blank.
 */
package app.chart.render2;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class UnitValueFormatter extends ValueFormatter {

    public final DecimalFormat decimalFormat;
    public String suffix;

    public UnitValueFormatter(String suffix) {
        decimalFormat = new DecimalFormat("###,###,###,##0.0");
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value) + suffix;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return "";
    }
}
