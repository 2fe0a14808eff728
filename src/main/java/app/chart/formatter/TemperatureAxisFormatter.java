/*
 * Formats temperatures stored as hundredths of a degree Celsius, dividing by 100 and, when celsius
 * is false, converting with F = C × 1.8 + 32 before formatting or rounding. roundAxisValue and
 * computeAxisRange always hand values back in stored Celsius hundredths. roundDisplayValue returns
 * hundredths of whichever unit is shown.
 */
package app.chart.formatter;

import java.util.List;

import n.k.b.a.d.a;
import n.k.b.a.g.l_2;
import app.chart.axis.IAlgorithmFormatter;
import app.chart.util.ChartUtils;
import app.chart.util.DateUtils3;

public class TemperatureAxisFormatter extends l_2 implements IAlgorithmFormatter {

    public String suffix;

    public boolean celsius;

    public TemperatureAxisFormatter(String unit, boolean celsius) {
        this.suffix = unit;
        this.celsius = celsius;
    }

    /**
     * Unlike formatDisplayValue, this ignores celsius and always formats the Celsius value.
     */
    @Override
    public String a(float value) {
        return DateUtils3.formatValue(value / 100f);
    }

    @Override
    public String b(float value, a axis) {
        // The label is the whole number in the displayed unit: Celsius cut toward zero; Fahrenheit
        // rounded, as a tick that roundAxisValue put on a Fahrenheit step converts back to just
        // under or over it (101 gives 100.99999).
        int intVal = celsius ? (int) (value / 100F) : Math.round(value / 100F * 1.8F + 32);
        return  intVal + suffix;
    }

    /**
     * Example in Fahrenheit: 2500 is 25 °C, or 77 °F; the rounded Fahrenheit value r comes back as
     * (r − 32) / 1.8 × 100.
     */
    @Override
    public float roundAxisValue(double value) {
        if (celsius) {
            return (float) DateUtils3.roundTemperature(value / 100F) * 100F;
        } else {
            // round in Fahrenheit, then convert back to Celsius
            return (float) ((DateUtils3.roundTemperature(value / 100F * 1.8 + 32) - 32)/1.8 * 100F);
        }
    }

    @Override
    public float[] computeAxisRange(float min, float max) {
        // min and max are rounded in Celsius whatever the flag, while the last two computeTicks
        // arguments switch between -60/100 and -80/240. Both ends pass through roundFloatValue and
        // are scaled back by 100.
        List<Float> axis = ChartUtils.computeTicks((float)DateUtils3.roundTemperature(min / 100), (float)DateUtils3.roundTemperature(max / 100), 1, celsius ? -60 : -80, celsius ? 100F : 240F);
        return new float[]{ DateUtils3.roundFloatValue(axis.get(0)) * 100,  DateUtils3.roundFloatValue(axis.get(axis.size() - 1)) * 100};
    }

    @Override
    public String formatDisplayValue(float value) {
        if (celsius) {
            return DateUtils3.formatValue(value / 100f);
        } else {
            return DateUtils3.formatValue(value / 100f * 1.8f + 32);
        }
    }

    @Override
    public float toAxisValue(float value) {
        return value;
    }

    @Override
    public float roundDisplayValue(float value) {
        if (celsius) {
            // Example: 2500 with celsius false becomes roundFloatValue(77) × 100, a Fahrenheit
            // figure, not a stored Celsius one.
            return DateUtils3.roundFloatValue(value / 100) * 100F;
        } else {
            return DateUtils3.roundFloatValue(value / 100 * 1.8f + 32) * 100F;
        }
    }
}
