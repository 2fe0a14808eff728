package com.drabevan.commonui.decoration;

/**
 * Builds a Divider: the line under a row (setSideLine), then create().
 */
public class DividerBuilder {
    private SideLine sideLine;

    public DividerBuilder() {
    }

    public DividerBuilder setSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.sideLine = new SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Divider create() {
        return new Divider(sideLine);
    }
}
