/*
 * Rotates the whole seek bar view through View.setRotation, so its drawing and its touch input
 * turn together. The constructors only pass their arguments on to AppCompatSeekBar.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar turned by a given angle (90 makes it run top to bottom).
 */
public class VerticalSeekBarPro extends AppCompatSeekBar {

    /**
     * The last angle, in degrees, given to setRotationAngle. It stays 0 until then, and a direct
     * setRotation call does not change it.
     */
    public int rotationAngle;

    public VerticalSeekBarPro(Context context) {
        super(context);
    }

    public VerticalSeekBarPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
        setRotation(rotationAngle);
    }
}
