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

    /**
     * A colour temperature given in mired (as the lights report it, e.g. "370") in kelvin, clamped
     * to min..max kelvin; text that is not a positive number gives min.
     */
    public static int parseMiredClamped(String value, int min, int max) {
        int mired;
        try {
            mired = Integer.parseInt(value.trim());
        } catch (Exception e) {
            mired = 0;
        }
        int kelvin = mired > 0 ? Math.round(1000000f / mired) : min;
        return Math.max(min, Math.min(max, kelvin));
    }

    /** Where the colour temperature (in mired) lies between min and max kelvin, from 0 to 1. */
    public static float parseFraction(String miredValue, int min, int max) {
        if (max <= min) {
            return 0f;
        }
        return (parseMiredClamped(miredValue, min, max) - min) / (float) (max - min);
    }

    /**
     * A light's packed CIE xy colour (x in the high 16 bits, y in the low 16 bits, each 0..65535
     * for 0..1) as an opaque RGB colour at full brightness; the second argument is not applied.
     */
    public static int toColorInt(long rgb, float unused) {
        return xyToColor(rgb);
    }

    /** The same conversion as toColorInt: a packed xy colour value to an RGB colour. */
    public static int toColor(long xyColor, float brightness) {
        return xyToColor(xyColor);
    }

    private static int xyToColor(long xy) {
        double x = ((xy >> 16) & 0xFFFF) / 65535.0;
        double y = (xy & 0xFFFF) / 65535.0;
        if (y <= 0) {
            return 0xFFFFFFFF;
        }
        // xyY (Y = 1) to XYZ, then to linear sRGB (D65)
        double bigX = x / y;
        double bigZ = (1 - x - y) / y;
        double r = bigX * 3.2406 - 1.5372 - bigZ * 0.4986;
        double g = -bigX * 0.9689 + 1.8758 + bigZ * 0.0415;
        double b = bigX * 0.0557 - 0.2040 + bigZ * 1.0570;
        double maxComponent = Math.max(r, Math.max(g, b));
        if (maxComponent > 1) {
            r /= maxComponent;
            g /= maxComponent;
            b /= maxComponent;
        }
        return 0xFF000000 | (toChannel(r) << 16) | (toChannel(g) << 8) | toChannel(b);
    }

    /** A linear colour component (0..1) as a gamma-corrected sRGB channel (0..255). */
    private static int toChannel(double linear) {
        linear = Math.max(0, linear);
        double value = linear <= 0.0031308 ? 12.92 * linear : 1.055 * Math.pow(linear, 1 / 2.4) - 0.055;
        return (int) Math.round(Math.min(1, value) * 255);
    }
}
