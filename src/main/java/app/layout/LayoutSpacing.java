/*
 * Splits a total length into start, middle and end parts, and formats each one as a string with
 * FastClickHelper.formatFloat at the stored precision; style is an int kept alongside. middle is
 * only derived in the constructor, so the setters do not keep the parts adding up: after setTotal,
 * setStart or setEnd, middle keeps its old value until setMiddle is called.
 */
package app.layout;

import app.device.util2.FastClickHelper;

public class LayoutSpacing {
    public float end;
    public float middle;
    public int precision;
    public float start;
    public int style;
    public float total;

    /**
     * For example total 10, start 2, end 3 gives middle 10 - 2 - 3 = 5; a negative middle is kept
     * if start and end add up to more than total.
     */
    public LayoutSpacing(float total, float start, float end, int precision, int style) {
        this.total = total;
        this.start = start;
        this.end = end;
        // the middle part is whatever remains of the total after start and end
        this.middle = (total - start) - end;
        this.precision = precision;
        this.style = style;
    }

    public float getStart() {
        return this.start;
    }

    /**
     * Every format method uses the same precision field, so changing it would change all four
     * strings.
     */
    public String formatStart() {
        return FastClickHelper.formatFloat(this.start, this.precision);
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setMiddle(float middle) {
        this.middle = middle;
    }

    public String formatEnd() {
        return FastClickHelper.formatFloat(this.end, this.precision);
    }

    public float getTotal() {
        return this.total;
    }

    public String formatTotal() {
        return FastClickHelper.formatFloat(this.total, this.precision);
    }

    public float getMiddle() {
        return this.middle;
    }

    public String formatMiddle() {
        return FastClickHelper.formatFloat(this.middle, this.precision);
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public int getStyle() {
        return this.style;
    }

    public float getEnd() {
        return this.end;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
