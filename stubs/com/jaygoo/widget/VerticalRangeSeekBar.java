// Stand-in for com.jaygoo.widget.VerticalRangeSeekBar of the RangeSeekBar library
// (com.github.Jay-Goo:RangeSeekBar), which no registry reachable here serves. Stand-in only:
// the vertical form of the RangeSeekBar stand-in, with nothing of its own.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
