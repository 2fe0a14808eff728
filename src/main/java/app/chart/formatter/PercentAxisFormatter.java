/*
 * Formats values held at 100 times their shown size, dividing by 100 before any text is made or
 * any rounding is done. Rounded values and axis bounds are multiplied by 100 again on the way back
 * to the chart.
 */
package app.chart.formatter;

import java.util.List;

import n.k.b.a.d.a;
import n.k.b.a.g.l_2;
import app.chart.axis.AxisUtils;
import app.chart.axis.IAlgorithmFormatter;
import app.chart.util.ChartUtils;
import app.chart.util.DateUtils3;

public class PercentAxisFormatter extends l_2 implements IAlgorithmFormatter {

    public String suffix;

    public PercentAxisFormatter(String unit) {
        this.suffix = unit;
    }

    @Override
    public String a(float value) {
        return DateUtils3.formatValue(value / 100f);
    }

    @Override
    public String b(float value, a axis) {
        // The cast cuts toward zero, so 4599 labels as 45 and -150 as -1; no decimals reach the
        // label.
        return (int)(value / 100F) + suffix;
    }


    @Override
    public float roundAxisValue(double value) {
        // Rounds in shown units and rescales: 1234 is rounded as 12.34 and the result is
        // multiplied by 100.
        return (float) DateUtils3.roundValue(value / 100F) * 100f;
    }

    @Override
    public float[] computeAxisRange(float min, float max) {
        // Both bounds are rounded in shown units first, and only the first and last ticks come
        // back, times 100.
        List<Float> axis = ChartUtils.computeTicks((float)DateUtils3.roundValue(min / 100F), (float)DateUtils3.roundValue(max / 100F), 1, 0, 100F);
        return new float[]{ axis.get(0) * 100,  axis.get(axis.size() - 1) * 100};
    }

    @Override
    public String formatDisplayValue(float value) {
        return DateUtils3.formatValue(value / 100f);
    }

    @Override
    public float toAxisValue(float value) {
        return value;
    }

    @Override
    public float roundDisplayValue(float value) {
        return AxisUtils.transformValue(this, value);
    }

}
