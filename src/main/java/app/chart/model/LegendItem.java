package app.chart.model;

import android.text.TextUtils;

import app.arms.base.util.context.AppContextHolder;

/**
 * Legend entry: a color and a label given as text or as a string resource.
 */
public class LegendItem {
    // color
    public int color;

    // name
    public String label;

    public int labelResId;

    public LegendItem(int color, int labelResId) {
        this.color = color;
        this.labelResId = labelResId;
    }

    public LegendItem(int color, String _label){
        this.color = color;
        this.label = _label;
    }

    public int getColor() {
        return color;
    }


    public String getLabel() {
        // An empty or null text label falls back to the string resource, which needs an
        // application context at call time.
        return TextUtils.isEmpty(label) ? AppContextHolder.getContext().getString(labelResId) : label;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
