package app.lib.core.text.format;

import java.math.BigDecimal;

/**
 * Rounding of the decimal values shown in option lists.
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    /**
     * The value rounded half up to one decimal place, which drops the drift that adding a float
     * step leaves, so 25.499998 becomes 25.5.
     */
    public static float round(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
