package app.core.module.chart.render;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Axis labels of counts: below a thousand the whole number, from a thousand on in thousands with
 * up to one decimal and the suffix ("1.5K").
 */
public class SuffixValueFormatter extends ValueFormatter {

    private final String suffix;

    public SuffixValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        if (Math.abs(value) < 1000f) {
            return String.valueOf(Math.round(value));
        }
        return new BigDecimal(value / 1000f).setScale(1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() + suffix;
    }
}
