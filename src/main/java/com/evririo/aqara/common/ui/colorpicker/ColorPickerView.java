package com.evririo.aqara.common.ui.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour picker view of the light pages. Holds the colour of white light at a colour temperature,
 * used for the icons of light profiles.
 */
public class ColorPickerView extends View {

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The RGB colour of white light at the given colour temperature in kelvin (black-body
     * approximation), e.g. 2700 gives a warm orange-white and 6500 a neutral white.
     */
    public static int temperatureToColor(int kelvin) {
        double temperature = kelvin / 100.0;
        double red;
        double green;
        double blue;
        if (temperature <= 66) {
            red = 255;
            green = 99.4708025861 * Math.log(temperature) - 161.1195681661;
        } else {
            red = 329.698727446 * Math.pow(temperature - 60, -0.1332047592);
            green = 288.1221695283 * Math.pow(temperature - 60, -0.0755148492);
        }
        if (temperature >= 66) {
            blue = 255;
        } else if (temperature <= 19) {
            blue = 0;
        } else {
            blue = 138.5177312231 * Math.log(temperature - 10) - 305.0447927307;
        }
        return Color.rgb(clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
