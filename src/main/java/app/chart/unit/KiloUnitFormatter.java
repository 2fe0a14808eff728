/*
 * Shows values at one thousandth of their stored size: format and formatAlt divide by 1000 before
 * DateUtils3 formats them, and getAxisLabel adds the unit text.
 */
package app.chart.unit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.device.util2.DateUtils3;

/**
 * 仅转换单位，数值除以1000显示
 */
public class KiloUnitFormatter extends ValueFormatter implements UnitFormatter {

    public String suffix;

    public KiloUnitFormatter(String unit) {
        suffix = unit;
    }


    @Override
    public String format(float value) {
        return DateUtils3.formatValue(value/1000f);
    }

    @Override
    public String getAxisLabel(float value, AxisBase baseAxis) {
        return format(value)+suffix;
    }

    @Override
    public float parse(double value) {
        // Dividing by 1000 first makes rounding act on the shown value; 12345 becomes 12.345, is
        // rounded by roundValue, then is multiplied by 1000.
        return (float) DateUtils3.roundValue(value/1000) * 1000;
    }

    @Override
    public String formatAlt(float value) {
        return DateUtils3.formatValueAlt(value/1000f);
    }
}
