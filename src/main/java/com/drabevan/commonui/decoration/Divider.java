package com.drabevan.commonui.decoration;

/**
 * What DividerItemDecoration draws for one row: its line under the row (null: none).
 */
public class Divider {
    public final SideLine sideLine;

    public Divider(SideLine sideLine) {
        this.sideLine = sideLine;
    }
}
