/*
 * Maps data onto a base-10 log axis: toAxisValue turns a value into its exponent, and a, b and
 * formatDisplayValue raise 10 to the axis value to label it. Values below 1 collapse to axis 0,
 * and axis 0 is shown as 0 rather than 10^0 = 1, so the bottom of the axis reads as zero.
 */
package app.chart.formatter;

import java.util.List;

import n.k.b.a.d.a;
import n.k.b.a.g.l_2;
import app.chart.axis.AxisUtils;
import app.chart.axis.IAlgorithmFormatter;
import app.chart.util.ChartUtils;
import app.chart.util.DateUtils3;

public class LogAxisFormatter extends l_2 implements IAlgorithmFormatter {
    public String suffix;
    public boolean linear;
    public boolean exact;

    public LogAxisFormatter(String suffix) {
        this.suffix = suffix;
    }

    public void setLinear(boolean linear) {
        this.linear = linear;
    }

    public void setExact(boolean exact) {
        this.exact = exact;
    }

    @Override
    public float roundAxisValue(double value) {
        return (float) value;
    }

    @Override
    public float[] computeAxisRange(float min, float max) {
        // max is an exponent, so 10^max goes to getStepsAtLeast and the log10 of its last step
        // becomes the top; min is not read and the bottom is always 0.
        List<Float> axis = ChartUtils.getStepsAtLeast((float) Math.pow(10, max));
        return new float[]{0, (float)Math.log10(axis.get(axis.size() - 1))};
    }

    @Override
    public String formatDisplayValue(float value) {
        return  DateUtils3.formatValue(value == 0 ? 0 : Math.pow(10, value));
    }

    /**
     * Example: 1000 gives 3, while 0.5 and any negative value give 0.
     */
    @Override
    public float toAxisValue(float value) {
        return value < 1 ? 0: (float)Math.log10(value);
    }

    @Override
    public float roundDisplayValue(float value) {
        float t = AxisUtils.transformValue(this, value);
        return t;
    }

    /**
     * Example: 2.5 gives 10^2.5 ≈ 316.23, rounded to "316", so no fraction is ever shown.
     */
    @Override
    public String a(float value) {
        double v = value == 0 ? 0 : Math.pow(10, value);
        long r = Math.round(v);
        return Long.toString(r) ;
    }

    @Override
    public String b(float value, a axis) {
        return a(value) + suffix;
    }

}
