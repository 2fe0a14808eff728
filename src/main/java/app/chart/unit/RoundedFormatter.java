/*
 * Shows values as whole numbers via FastClickHelper.toWholeNumber with no scaling, for both format
 * and formatAlt; getAxisLabel adds the suffix, and parse snaps input the same way.
 */
package app.chart.unit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.device.util2.FastClickHelper;

public class RoundedFormatter extends ValueFormatter implements UnitFormatter {

    public String suffix;

    public RoundedFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String format(float v) {
        return String.valueOf(FastClickHelper.toWholeNumber(v));
    }

    @Override
    public String getAxisLabel(float v, AxisBase baseAxis) {
        return format(v)+suffix;
    }

    @Override
    public float parse(double scaledValue) {
        // The double input is narrowed to float, passed through normalize, then reduced to a whole
        // number, and that result is returned as a float.
        return FastClickHelper.toWholeNumber(FastClickHelper.normalize((float) scaledValue));
    }

    @Override
    public String formatAlt(float value) {
        return String.valueOf(FastClickHelper.toWholeNumber(value));
    }
}
