/*
 * Stored values are base-10 exponents: format and formatAlt raise 10 to the value before showing
 * it, and parse returns the value unchanged because it is already on the log axis. The setters
 * only record rounded and negative.
 */
package app.chart.unit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.device.util2.DateUtils3;

/**
 * 对数比例的formatter
 */
public class LogScaleFormatter extends ValueFormatter implements UnitFormatter {

    public String suffix;
    public boolean rounded;
    public boolean negative;

    public LogScaleFormatter(String unit) {
        suffix = unit;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public void setNegative(boolean negative) {
        this.negative = negative;
    }

    @Override
    public String format(float v) {
        // Zero maps to 0 rather than 10^0 = 1, so the axis origin reads 0; otherwise 2.0 gives 100
        // and 0.7 gives about 5.01, rounded to 5.
        return Long.toString(Math.round(v == 0f?0:Math.pow(10, v)));
    }

    @Override
    public String getAxisLabel(float v, AxisBase baseAxis) {
        return format(v)+suffix;
    }

    @Override
    public String formatAlt(float value) {
        return DateUtils3.formatValueAlt(Math.pow(10, value));
    }

    @Override
    public float parse(double v) {
        return (float) v;
    }
}
