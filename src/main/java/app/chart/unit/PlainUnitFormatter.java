/*
 * Formats and parses values at their stored scale through DateUtils3, with getAxisLabel placing
 * the constructor's unit text right after the number.
 */
package app.chart.unit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.device.util2.DateUtils3;

public class PlainUnitFormatter extends ValueFormatter implements UnitFormatter {

    public String suffix;

    public PlainUnitFormatter(String unit) {
        suffix = unit;
    }

    @Override
    public String format(float v) {
        return DateUtils3.formatValue(v);
    }

    @Override
    public String getAxisLabel(float v, AxisBase baseAxis) {
        return format(v)+suffix;
    }

    @Override
    public float parse(double value) {
        // The double returned by roundValue is narrowed to float, so precision beyond float is
        // lost.
        return (float) DateUtils3.roundValue(value);
    }

    @Override
    public String formatAlt(float value) {
        return DateUtils3.formatValueAlt(value);
    }
}
