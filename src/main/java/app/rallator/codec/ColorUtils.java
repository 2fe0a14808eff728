package app.rallator.codec;

/**
 * Colour arithmetic on ARGB ints.
 */
public class ColorUtils {

    /**
     * The same colour at the given opacity in percent (0 to 100), e.g. the faint ring drawn
     * behind a progress arc of that colour.
     */
    public static int deriveColor(int color, int alphaPercent) {
        int alpha = Math.round(255 * Math.max(0, Math.min(100, alphaPercent)) / 100f);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
