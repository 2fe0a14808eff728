package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

import kotlin.ranges.IntRange;

/**
 * One figure under a sleep chart: its label, and its value (a number, -1 for none, or a text
 * set with setValueStr). A number outside normalRange is shown as out of range.
 */
public class TipsEntity {
    private final int color;
    private final String title;
    private final IntRange normalRange;
    private int value = -1;
    private String valueStr;
    private final boolean textValue;

    public TipsEntity(int color, String title, IntRange normalRange, String valueStr, boolean textValue) {
        this.color = color;
        this.title = title;
        this.normalRange = normalRange;
        this.valueStr = valueStr;
        this.textValue = textValue;
    }

    public TipsEntity(int value, String title, IntRange normalRange) {
        this.color = 0;
        this.title = title;
        this.normalRange = normalRange;
        this.value = value;
        this.textValue = false;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    /** The text shown: the value text, else the number, "-" for none (-1). */
    public String getValueText() {
        if (textValue) {
            return valueStr;
        }
        return value < 0 ? "-" : String.valueOf(value);
    }

    public boolean isOutOfRange() {
        return !textValue && value >= 0 && normalRange != null && !normalRange.contains(value);
    }
}
