package app.chart.util;

/**
 * Colour-bar bounds of the charts in the units the curves keep.
 */
public final class ColorUtils {

    /** The TVOC scale's top: 22.92 mg/m3 is the curve's 5469 ppb. */
    private static final float PPB_PER_MG_M3 = 5469f / 22.92f;

    private ColorUtils() {
    }

    /** A TVOC concentration in mg/m3, in the ppb the TVOC curve keeps. */
    public static float convertVoc(float milligramsPerCubicMetre) {
        return milligramsPerCubicMetre * PPB_PER_MG_M3;
    }
}
