/*
 * Replaces a color's alpha byte with alpha times 255, clamped to 0..255, keeping RGB.
 */
package app.ui.widget;

import kotlin.ranges.RangesKt;

public final class ColorAlphaUtils {
    public static final int withAlpha(float alpha, int color) {
        return (RangesKt.coerceAtMost(255 ,RangesKt.coerceAtLeast(0, (int) (alpha * 255))) << 24) + (color & 0xFFFFFF);
    }
}
