/*
 * Lets the user pick the temperature unit from a single-choice list of the two symbols in UNITS.
 * On create it initialises SensorUnitPreferences and checks the row for the stored unit. Each tap
 * writes the tapped row's symbol straight back, so there is no separate save step.
 */
package com.evririo.aqara.user.minepage.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import mine.contract.SensorUnitKeys;
import mine.contract.SensorUnitPreferences;

/**
 * The temperature unit of the settings: Celsius or Fahrenheit, kept by SensorUnitPreferences (the
 * unit the sensor values are shown in).
 */
public class TemperatureSettingActivity extends BaseActivity<Object> {

    /**
     * Row order of the list: position 0 is Celsius and 1 is Fahrenheit. Both the checked-row
     * lookup and the click handler index by it.
     */
    public static final String[] UNITS = {SensorUnitKeys.celsiusSymbol, SensorUnitKeys.fahrenheitSymbol};

    public static void start(Context context) {
        context.startActivity(new Intent(context, TemperatureSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_choice_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.setting_temperature_unit));
        // Initialised before isTemperatureCelsius is read below.
        SensorUnitPreferences.getInstance().init(this);

        ListView listView = findViewById(R.id.lv_setting_choices);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, UNITS));
        // Any stored unit that is not Celsius checks row 1.
        listView.setItemChecked(SensorUnitPreferences.getInstance().isTemperatureCelsius() ? 0 : 1, true);
        listView.setOnItemClickListener((parent, view, position, id) ->
                SensorUnitPreferences.getInstance().setTemperatureValue(UNITS[position]));
    }
}
