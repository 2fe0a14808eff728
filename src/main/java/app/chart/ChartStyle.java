/*
 * Holds the look of one chart series as plain mutable fields: a drawable, label texts, a colour
 * with a fallback colour, a suffix string and an int array of values, each with a getter and
 * setter. The defaults all name light-intensity resources and one label, so a caller sets only
 * what differs.
 */
package app.chart;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.drabevan.module.chart.R;

import org.jetbrains.annotations.NotNull;

public final class ChartStyle {
    @DrawableRes
    public int drawableRes = R.drawable.fade_light_intensity;
    @NotNull
    public String[] labels = new String[]{"Stack"};
    @ColorRes
    public int colorRes = R.color.light_intensity_color;
    public int fallbackColorRes = R.color.light_intensity_color;
    @StringRes
    public int stringRes = R.string.light_intensity_suffix;
    /**
     * Starts as an empty array, not null; setValues keeps the caller's array and getValues returns
     * that same object, so later changes to it show through.
     */
    @NotNull
    public int[] values = new int[0];

    public final int getColorRes() {
        return this.colorRes;
    }

    @NotNull
    public final int[] getValues() {
        return this.values;
    }

    public final void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public final int getDrawableRes() {
        return this.drawableRes;
    }

    @NotNull
    public final String[] getLabels() {
        return this.labels;
    }

    public final int getStringRes() {
        return this.stringRes;
    }

    public final void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public final void setFallbackColorRes(int fallbackColorRes) {
        this.fallbackColorRes = fallbackColorRes;
    }

    public final int getFallbackColorRes() {
        return this.fallbackColorRes;
    }

    public final void setStringRes(int stringRes) {
        this.stringRes = stringRes;
    }

    public final void setValues(@NotNull int[] values) {
        this.values = values;
    }

    public final void setLabels(@NotNull String[] labels) {
        this.labels = labels;
    }
}
