package app.layout;

import app.device.util2.FastClickHelper;

public class LayoutSpacing {
    public float end;
    public float middle;
    public int precision;
    public float start;
    public int style;
    public float total;

    public LayoutSpacing(float f, float f2, float f3, int i, int i2) {
        this.total = f;
        this.start = f2;
        this.end = f3;
        // the middle part is whatever remains of the total after start and end
        this.middle = (f - f2) - f3;
        this.precision = i;
        this.style = i2;
    }

    public float getStart() {
        return this.start;
    }

    public String formatStart() {
        return FastClickHelper.formatFloat(this.start, this.precision);
    }

    public void setTotal(float f) {
        this.total = f;
    }

    public void setMiddle(float f) {
        this.middle = f;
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

    public void setStart(float f) {
        this.start = f;
    }

    public void setEnd(float f) {
        this.end = f;
    }

    public int getStyle() {
        return this.style;
    }

    public float getEnd() {
        return this.end;
    }

    public void setStyle(int i) {
        this.style = i;
    }
}
