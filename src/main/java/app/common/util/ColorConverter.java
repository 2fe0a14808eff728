package app.common.util;

/**
 * Conversions of colour values.
 */
public class ColorConverter {

    /**
     * The colour's RGB with the given opacity (0 to 1) as its alpha.
     */
    public static int applyAlpha(int color, float alpha) {
        int a = Math.round(255 * Math.max(0f, Math.min(1f, alpha)));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * The colour as an unsigned long value: its RGB only, or ARGB when withAlpha.
     */
    public static long toLongValue(int color, boolean withAlpha) {
        return withAlpha ? (color & 0xFFFFFFFFL) : (color & 0x00FFFFFFL);
    }
}
