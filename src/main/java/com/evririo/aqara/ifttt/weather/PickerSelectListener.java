/*
 * Stores a value picked on the weather trigger's wheel picker into its TriggerParams and then
 * continues to the address step. The picker is closed first. When the param unit is Fahrenheit,
 * the picked number is turned back into Celsius before it is stored.
 */
package com.evririo.aqara.ifttt.weather;

import app.ui.picker.WheelSinglePickerDialog;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;

import kotlin.text.StringsKt;

public final class PickerSelectListener<T> implements WheelSinglePickerDialog.OnItemPickListener<String> {
    public final WheelSinglePickerDialog $picker;
    public final WeatherFragment this$0;
    public final TriggerParams $triggerParams;
    public final int $selectedIndex;

    @Override
    public final void onItemPick(String item) {
        int fahrenheit;
        this.$picker.dismiss();
        this.$triggerParams.setValue(item);
        // A value picked in Fahrenheit is stored in Celsius
        if ("\u2109".equals(this.$triggerParams.getParamUnit())) {
            Integer u = StringsKt.toIntOrNull(item);
            if (u != null) {
                fahrenheit = u.intValue();
            } else {
                fahrenheit = 0;
            }
            // Converts with C = (F - 32) / 1.8 and stores the float as text, so "212" becomes
            // about 100. An item that does not parse falls back to 0, which gives about -17.8.
            this.$triggerParams.setValue(String.valueOf(((float) (fahrenheit - 32)) / 1.8f));
        }
        // Goes on to the address screen for every pick, whatever the unit.
        WeatherFragment.access$jumpAddress(this.this$0);
    }

    public PickerSelectListener(WheelSinglePickerDialog picker, WeatherFragment fragment, TriggerParams triggerParams, int selectedIndex) {
        this.$picker = picker;
        this.this$0 = fragment;
        this.$triggerParams = triggerParams;
        this.$selectedIndex = selectedIndex;
    }
}
