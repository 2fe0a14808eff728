/*
 * Turns chart values into axis labels, display text and axis bounds, passing each shown value
 * through ColorUtils.toDisplay and each bound handed back to the chart through
 * ColorUtils.toScaled. Rounding and tick ranges are worked out in display units and then converted
 * back.
 */
package app.chart.formatter;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import n.k.b.a.d.a;
import n.k.b.a.g.l_2;
import app.chart.axis.AxisUtils;
import app.chart.axis.IAlgorithmFormatter;
import app.chart.util.ChartUtils;
import app.chart.util.ColorUtils;

public class DecimalAxisFormatter  extends l_2 implements IAlgorithmFormatter {

    public String suffix;

    public DecimalAxisFormatter(String unit) {
        this.suffix = unit;
    }

    @Override
    public String a(float value) {
        return NumberFormat.getNumberInstance(Locale.ENGLISH).format(ColorUtils.toDisplay(value)) ;
    }

    /**
     * Uses the device's default locale, while a and formatDisplayValue fix English separators, so
     * the same value may show a different decimal mark here; suffix is appended with no space.
     */
    @Override
    public String b(float value, a axis) {
        return NumberFormat.getInstance().format(ColorUtils.toDisplay(value)) + suffix ;
    }

    /**
     * Goes into the scaled form and back, so the result is in display units, not the scaled units
     * that computeAxisRange returns.
     */
    @Override
    public float roundAxisValue(double value) {
        return ColorUtils.toDisplay(ColorUtils.toScaled((float) value)) ;
    }

    @Override
    public float[] computeAxisRange(float min, float max) {
        // Only the first and last ticks are kept; an empty list would make get(0) throw.
        List<Float> axis = ChartUtils.computeTicks(ColorUtils.toDisplay(min), ColorUtils.toDisplay(max),0.1f, 0, 25F);
        return new float[]{ ColorUtils.toScaled(axis.get(0)),  ColorUtils.toScaled(axis.get(axis.size() - 1))};
    }


    @Override
    public String formatDisplayValue(float value) {
        return NumberFormat.getNumberInstance(Locale.ENGLISH).format(ColorUtils.toDisplay(value));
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
