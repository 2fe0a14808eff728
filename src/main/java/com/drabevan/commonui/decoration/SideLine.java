package com.drabevan.commonui.decoration;

/**
 * A row's divider line: whether it is drawn, its colour, its width and its start / end insets
 * (dp).
 */
public class SideLine {
    public final boolean isHave;
    public final int color;
    public final float widthDp;
    public final float startPaddingDp;
    public final float endPaddingDp;

    public SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
