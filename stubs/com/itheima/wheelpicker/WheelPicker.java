// Stand-in for the WheelPicker view of the com.itheima.wheelpicker library (a fork of AigeStudio's
// WheelPicker), which no registry serves. Only what the app calls: it holds the data and the
// selected position; it draws nothing of its own.
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private List data = new ArrayList();
    private int selectedItemPosition;
    private Typeface typeface;

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List data) {
        this.data = data;
        if (selectedItemPosition >= data.size()) {
            selectedItemPosition = Math.max(0, data.size() - 1);
        }
    }

    public int getCurrentItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
