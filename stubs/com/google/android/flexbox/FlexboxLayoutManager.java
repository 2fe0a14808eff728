// Stand-in for com.google.android.flexbox.FlexboxLayoutManager of Google's FlexboxLayout
// (com.google.android:flexbox), which no registry we reach serves. It keeps the flex settings the
// app makes and lays the items out as a plain vertical list (no wrapping into rows).
package com.google.android.flexbox;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FlexboxLayoutManager extends LinearLayoutManager {

    private int flexDirection;
    private int justifyContent;

    public FlexboxLayoutManager(Context context) {
        super(context);
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }
}
