/*
 * Formats values held at 1000 times their label size: each method divides by 1000 before
 * formatting or rounding and multiplies by 1000 on the way back. When compact is false,
 * formatDisplayValue and roundDisplayValue also multiply by 7.5 and the tick range uses 900
 * instead of 120. a and b stay in plain thousandths either way.
 */
package app.chart.formatter;

import java.util.List;

import n.k.b.a.d.a;
import n.k.b.a.g.l_2;
import app.chart.axis.IAlgorithmFormatter;
import app.chart.util.ChartUtils;
import app.chart.util.DateUtils3;

public class ScaledAxisFormatter extends l_2 implements IAlgorithmFormatter {

    public String suffix;
    /**
     * The only constructor overwrites this initial value, so compact always comes from its
     * argument.
     */
    public boolean compact = true;

    public ScaledAxisFormatter(String suffix, boolean compact) {
        this.suffix = suffix;
        this.compact = compact;
    }

    @Override
    public String a(float value) {
        return DateUtils3.formatValue(value / 1000f);
    }

    @Override
    public String b(float value, a axis) {
        return a(value) +  suffix;
    }

    @Override
    public float roundAxisValue(double value) {
        // value / 1000 is double division, so 1234 is rounded as 1.234 before being scaled back by
        // 1000.
        return (float) DateUtils3.roundValue(value / 1000) * 1000f;
    }

    @Override
    public float[] computeAxisRange(float min, float max) {
        List<Float> axis;
        if (compact) {
            axis = ChartUtils.computeTicks(min / 1000, max / 1000, 0.1f, 0, 120F);
        } else {
            axis = ChartUtils.computeTicks(min / 1000, max / 1000, 0.1f, 0, 900F);  // 120 * 7.5
        }
        return new float[]{ axis.get(0) * 1000,  axis.get(axis.size() - 1) * 1000};
    }


    @Override
    public String formatDisplayValue(float value) {
        if (compact) {
            return DateUtils3.formatValue(value / 1000f);
        } else {
            // Example: 2000 is formatted as 2 when compact and as 2 × 7.5 = 15 otherwise.
            return DateUtils3.formatValue(value / 1000f * 7.5f);
        }
    }

    @Override
    public float toAxisValue(float value) {
        return value;
    }

    @Override
    public float roundDisplayValue(float value) {
        if (compact) {
            return (float) DateUtils3.roundValue(value / 1000) * 1000f;
        } else {
            // The result is the rounded thousandths times 1000 times 7.5, which is in the
            // non-compact shown scale, not the stored one.
            return (float) DateUtils3.roundValue(value / 1000) * 1000f * 7.5f;
        }
    }
}
