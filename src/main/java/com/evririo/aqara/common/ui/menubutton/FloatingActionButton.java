package com.evririo.aqara.common.ui.menubutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's floating action button (its copy of com.github.clans.fab), with the colours set in
 * one call.
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int colorNormal, int colorPressed, int colorRipple) {
        setColorNormal(colorNormal);
        setColorPressed(colorPressed);
        setColorRipple(colorRipple);
    }
}
