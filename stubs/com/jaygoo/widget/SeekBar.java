// Stand-in for com.jaygoo.widget.SeekBar (a thumb of RangeSeekBar) of the RangeSeekBar library
// (com.github.Jay-Goo:RangeSeekBar), which no registry reachable here serves. Stand-in only: it
// holds the thumb's progress.
package com.jaygoo.widget;

public class SeekBar {
    private final float progress;

    SeekBar(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
