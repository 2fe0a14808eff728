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
     * The colour temperature at the given position (0 to 1) between min and max kelvin, in mired
     * as the lights take it; the inverse of parseFraction.
     */
    public static int fractionToMired(float fraction, int min, int max) {
        float kelvin = min + Math.max(0f, Math.min(1f, fraction)) * (max - min);
        return kelvin > 0 ? Math.round(1000000f / kelvin) : 0;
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

    /**
     * An RGB colour as a light's packed CIE xy colour (x in the high 16 bits, y in the low 16 bits);
     * the inverse of toColor. Black gives the xy of white (D65).
     */
    public static long fromRgbColor(int rgb) {
        double r = toLinear((rgb >> 16) & 0xFF);
        double g = toLinear((rgb >> 8) & 0xFF);
        double b = toLinear(rgb & 0xFF);
        // linear sRGB (D65) to XYZ
        double bigX = r * 0.4124 + g * 0.3576 + b * 0.1805;
        double bigY = r * 0.2126 + g * 0.7152 + b * 0.0722;
        double bigZ = r * 0.0193 + g * 0.1192 + b * 0.9505;
        double sum = bigX + bigY + bigZ;
        double x = sum > 0 ? bigX / sum : 0.3127;
        double y = sum > 0 ? bigY / sum : 0.3290;
        long packedX = Math.round(Math.max(0, Math.min(1, x)) * 65535);
        long packedY = Math.round(Math.max(0, Math.min(1, y)) * 65535);
        return (packedX << 16) | packedY;
    }

    /**
     * An RGB colour (its alpha byte is not used) as the packed xy colour value a light takes; the
     * same as fromRgbColor, read back by toColorInt.
     */
    public static long toLongColor(int color) {
        return fromRgbColor(color);
    }

    /**
     * The brightness in percent (0 to 100) of a packed xy colour shown at the given luminance
     * (0 to 1): the value (HSV) of its RGB, scaled by the luminance.
     */
    public static float brightnessOfColor(long xyColor, float luminance) {
        int rgb = xyToColor(xyColor);
        int max = Math.max((rgb >> 16) & 0xFF, Math.max((rgb >> 8) & 0xFF, rgb & 0xFF));
        return max / 255f * 100f * clampRate(luminance);
    }

    /** A gamma-corrected sRGB channel (0..255) as a linear colour component (0..1). */
    private static double toLinear(int channel) {
        double value = channel / 255.0;
        return value <= 0.04045 ? value / 12.92 : Math.pow((value + 0.055) / 1.055, 2.4);
    }

    /** The value rounded to two decimals, e.g. 0.567 to 0.57. */
    public static float roundToHundredth(float value) {
        return Math.round(value * 100f) / 100f;
    }

    /**
     * The colour temperature in kelvin at the given position (0 to 1) between min and max kelvin,
     * rounded and clamped to min..max.
     */
    public static int fractionToKelvinClamped(float fraction, int min, int max) {
        int kelvin = Math.round(min + fraction * (max - min));
        return Math.max(min, Math.min(max, kelvin));
    }

    /** The rate clamped to 0..1. */
    public static float clampRate(float rate) {
        return Math.max(0f, Math.min(1f, rate));
    }

    /** The same as clampRate: a slider position kept within 0..1. */
    public static float normalizeRate(float rate) {
        return clampRate(rate);
    }

    /**
     * The colour temperature value a light takes (mired) at the position (0 to 1) between min and
     * max kelvin; the same as fractionToMired.
     */
    public static int rateToColorTemp(float rate, int min, int max) {
        return fractionToMired(rate, min, max);
    }

    /** The colour temperature in kelvin at the position (0 to 1) between min and max kelvin. */
    public static int rateToKelvin(float rate, int min, int max) {
        return fractionToKelvinClamped(clampRate(rate), min, max);
    }

    /** A light's colour temperature value (mired) in kelvin, clamped to min..max. */
    public static int parseColorTemp(String value, int min, int max) {
        return parseMiredClamped(value == null ? "" : value, min, max);
    }

    /** Where a light's colour temperature value (mired) lies between min and max kelvin (0 to 1). */
    public static float colorTempToRate(String value, int min, int max) {
        return parseFraction(value == null ? "" : value, min, max);
    }

    /** The same as colorTempToRate. */
    public static float parseColorTempRate(String value, int min, int max) {
        return colorTempToRate(value, min, max);
    }

    /** The colour's RGB without its alpha byte. */
    public static int stripAlpha(int color) {
        return color & 0x00FFFFFF;
    }

    /** A colour value given as decimal text (as the lights report it); 0 when it is no number. */
    public static int parseIntValue(String value) {
        try {
            return (int) Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A colour value given as decimal text; null when it is no number. */
    public static Integer parseColor(String value) {
        try {
            return (int) Long.parseLong(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** The colour value, 0 when there is none. */
    public static int normalizeColor(Integer color) {
        return color == null ? 0 : color;
    }

    /**
     * The light's argb_value: the brightness in percent (from the rate 0 to 1) in the alpha byte
     * and the colour's RGB below it, as decimal text.
     */
    public static String toArgbValue(int color, float brightness) {
        long percent = Math.round(clampRate(brightness) * 100f);
        return String.valueOf((percent << 24) | (color & 0x00FFFFFFL));
    }

    /** The same as toArgbValue: the colour with the brightness percent as its alpha, as text. */
    public static String alphaPercentString(int color, float brightness) {
        return toArgbValue(color, brightness);
    }

    /** The colour with full opacity (an RGB value without alpha made drawable). */
    public static int toOpaqueColor(int color) {
        return 0xFF000000 | color;
    }

    /** The colour's RGB as six hex digits, e.g. "ff8800". */
    public static String toHexRgb(int color) {
        return String.format("%06x", color & 0x00FFFFFF);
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
