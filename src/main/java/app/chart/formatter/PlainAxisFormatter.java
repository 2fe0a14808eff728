/*
 * Labels values as they are, with no scaling: a, b and formatDisplayValue format the raw value
 * through DateUtils3.formatValue, with b adding suffix and no space. roundAxisValue rounds through
 * DateUtils3.roundValue.
 */
package app.chart.formatter;

import java.util.List;

import n.k.b.a.d.a;
import n.k.b.a.g.l_2;
import app.chart.axis.AxisUtils;
import app.chart.axis.IAlgorithmFormatter;
import app.chart.util.ChartUtils;
import app.chart.util.DateUtils3;

public class PlainAxisFormatter extends l_2  implements IAlgorithmFormatter {

    public String suffix;

    public PlainAxisFormatter(String name) {
        this.suffix = name;
    }

    @Override
    public String a(float value) {
        return DateUtils3.formatValue(value);
    }

    @Override
    public String b(float value, a axis) {
        return a(value) + suffix ;
    }

    @Override
    public float roundAxisValue(double value) {
        return (float) DateUtils3.roundValue(value) ;
    }


    @Override
    public float[] computeAxisRange(float min, float max) {
        // min and max go to computeTicks unchanged with the fixed arguments 1, 0 and 100F, and
        // only the first and last ticks become the axis bounds.
        List<Float> axis = ChartUtils.computeTicks(min, max,1, 0, 100F);
        return new float[]{ axis.get(0),  axis.get(axis.size() - 1)};
    }

    @Override
    public String formatDisplayValue(float value) {
        return DateUtils3.formatValue(value);
    }

    /**
     * Identity, so the axis scale and the value scale are the same numbers.
     */
    @Override
    public float toAxisValue(float value) {
        return value;
    }

    @Override
    public float roundDisplayValue(float value) {
        return AxisUtils.transformValue(this, value);
    }
}
