package com.evririo.aqara.panel.util;

import app.rallator.codec.ColorUtils;

/**
 * Value conversions of the light control panels (colour picker rows): colour temperature between
 * the picker's position and kelvin or mired, and colours with the brightness percent in their
 * alpha byte. Written from its caller, the light control row (devicepage.light.ViewHolder).
 */
public final class CommonPanelUtil {

    private CommonPanelUtil() {
    }

    /** The colour's RGB as six hex digits, e.g. "ff8800". */
    public static String toRGBHexStr(int color) {
        return ColorUtils.toHexRgb(color);
    }

    /** The kelvin at the position (0 to 1) between min and max kelvin, clamped to min..max. */
    public static int fractionToKelvinClamped(float fraction, int min, int max) {
        return ColorUtils.fractionToKelvinClamped(fraction, min, max);
    }

    /** The colour temperature in mired (as the lights take it) at the position between min and max kelvin. */
    public static int fractionToMired(float fraction, int min, int max) {
        return ColorUtils.fractionToMired(fraction, min, max);
    }

    /**
     * The colour's RGB with the brightness percent (0 to 100) in the alpha byte, as an unsigned
     * value, e.g. (0xFF8800, 40) gives 0x28FF8800.
     */
    public static long toArgbLong(int rgb, int brightness) {
        return ((long) (brightness & 0xFF) << 24) | (rgb & 0x00FFFFFFL);
    }

    /** The same value as toArgbLong, as decimal text. */
    public static String alphaColorString(int color, int brightness) {
        return String.valueOf(toArgbLong(color, brightness));
    }
}
