/*
 * Converts stored values that are a hundred times the shown number into text and back: format and
 * formatAlt divide by 100 before calling DateUtils3, while parse divides, rounds through
 * DateUtils3 and multiplies again.
 */
package app.chart.unit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.device.util2.DateUtils3;

/**
 * 单位为centi*100，数值除以100显示
 */
public class CentiUnitFormatter extends ValueFormatter implements UnitFormatter {

    public String suffix;

    public CentiUnitFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String format(float v) {
        return DateUtils3.formatValue(v/100f);
    }

    @Override
    public String getAxisLabel(float v, AxisBase baseAxis) {
        return format(v)+suffix;
    }

    @Override
    public float parse(double scaledValue) {
        // Rounding happens at displayed precision, and the result goes back to the stored scale:
        // 2345 becomes 23.45, is rounded by roundValue, then is multiplied by 100.
        return (float) DateUtils3.roundValue(scaledValue/100)*100;
    }

    @Override
    public String formatAlt(float value) {
        return DateUtils3.formatValueAlt(value/100f);
    }
}
