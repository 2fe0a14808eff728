/*
 * Exercises the weather conditions page of an automation under Robolectric, against models and
 * trigger definitions the tests publish on the signed-in user's cloud. titles reads the row titles
 * straight from the fragment's item list, and tap lays out its RecyclerView and clicks the first
 * row with a given title. The first test walks from the models to one model's conditions and back.
 * The second sets the temperature unit preference to Fahrenheit and checks the value confirmed on
 * the picker, stored on the condition's parameter in Celsius, restoring the shared preference
 * object afterwards.
 */
package com.evririo.aqara.ifttt.weather;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.picker.WheelSinglePickerDialog;
import app.ui.widget.item.ActionItemBean;
import mine.contract.SensorUnitPreferences;
import testsupport.SignedInUser;

/**
 * The outdoor weather entry of an automation's conditions: the page lists the weather models the
 * cloud groups under "app.weather", and a model shows its conditions under its name. A temperature
 * condition picked by a user who reads Fahrenheit is kept in Celsius, as the cloud takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationWeatherActivityTest {

    @After
    public void closeOpenedPages() {
        // Closes the tracked weather pages, so they do not go on loading during later tests.
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Only ActionItemBean rows carry a title; other kinds of items in mShowItems are left out, so
     * positions in this list can differ from adapter positions.
     */
    private static List<String> titles(WeatherFragment page) {
        List<String> titles = new ArrayList<>();
        for (Object item : page.mShowItems) {
            if (item instanceof ActionItemBean) {
                titles.add(((ActionItemBean) item).title);
            }
        }
        return titles;
    }

    @Test
    public void listsTheWeatherModelsAndAModelsConditions() throws Exception {
        // Two models are published under app.weather, but only temperature gets conditions, two of
        // them.
        user.cloud.subjectModels.publish("app.weather", "app.weather.temperature", "Temperature");
        user.cloud.subjectModels.publish("app.weather", "app.weather.humidity", "Humidity");
        user.cloud.triggerDefinitions.publish("app.weather.temperature", "TD.app.weather.temperature_above", "Above", null);
        user.cloud.triggerDefinitions.publish("app.weather.temperature", "TD.app.weather.temperature_below", "Below", null);

        AutomationWeatherActivity activity = OpenedPages.track(Robolectric.buildActivity(AutomationWeatherActivity.class)).setup().get();
        WeatherFragment page = (WeatherFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The models arrive from the cloud, so the test waits until both titles are shown.
        SignedInUser.await(() -> titles(page).size() == 2);
        assertEquals("Temperature", titles(page).get(0));
        assertEquals("Humidity", titles(page).get(1));

        RecyclerView list = page.mRecycleView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row is looked up by title in mShowItems, because that index, not the one in titles,
        // is the adapter position to tap.
        int temperature = -1;
        for (int i = 0; i < page.mShowItems.size(); i++) {
            if (page.mShowItems.get(i) instanceof ActionItemBean && "Temperature".equals(((ActionItemBean) page.mShowItems.get(i)).title)) {
                temperature = i;
            }
        }
        list.findViewHolderForAdapterPosition(temperature).itemView.performClick();
        // Tapping a model loads its conditions into the same list, and the page title becomes the
        // model's name.
        SignedInUser.await(() -> titles(page).contains("Above"));
        assertEquals(java.util.Arrays.asList("Above", "Below"), titles(page));
        assertEquals("Temperature", page.getTitleBar().getTvCenter().getText().toString());
        // back from a model's conditions goes back to the models
        page.onBackPressedSupport();
        // Back from the conditions restores the model rows, and the activity is not finishing, so
        // the fragment handled the back press itself.
        assertEquals(java.util.Arrays.asList("Temperature", "Humidity"), titles(page));
        assertFalse(activity.isFinishing());
    }

    /**
     * Lays out the list, then clicks the first row with the title. If no row has it, it throws an
     * AssertionError naming the titles that are shown.
     */
    private static void tap(WeatherFragment page, String title) {
        RecyclerView list = page.mRecycleView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < page.mShowItems.size(); i++) {
            if (page.mShowItems.get(i) instanceof ActionItemBean && title.equals(((ActionItemBean) page.mShowItems.get(i)).title)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // Failing with the shown titles makes a missing row visible in the test report.
        throw new AssertionError(title + " not shown in " + titles(page));
    }

    @Test
    public void aTemperaturePickedInFahrenheitIsKeptInCelsius() throws Exception {
        // The unit preference is a shared object kept across tests, so its context is saved and
        // restored, and the unit is reset in the finally block even when the pick fails.
        SensorUnitPreferences units = SensorUnitPreferences.getInstance();
        android.content.Context before = units.context;
        units.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Sets the unit to the Fahrenheit sign, so the picker shows its values in Fahrenheit.
        units.setTemperatureValue("\u2109");
        try {
            pickSixtyEightFahrenheit();
        } finally {
            units.setTemperatureValue("");
            units.context = before;
        }
    }

    private void pickSixtyEightFahrenheit() throws Exception {
        user.cloud.subjectModels.publish("app.weather", "app.weather.temperature", "Temperature");
        // The parameter is defined in Celsius, from -20 to 50 with default 20, as the cloud takes
        // it.
        JSONObject temp = new JSONObject();
        temp.put("paramId", "PD.temp");
        temp.put("paramName", "Temperature");
        temp.put("paramUnit", "\u2103");
        temp.put("minValue", "-20");
        temp.put("maxValue", "50");
        temp.put("defaultValue", "20");
        temp.put("value", "");
        JSONArray params = new JSONArray();
        params.add(temp);
        user.cloud.triggerDefinitions.publish("app.weather.temperature", "TD.app.weather.temperature.more_than", "Above", params);

        org.robolectric.android.controller.ActivityController<AutomationWeatherActivity> controller =
                OpenedPages.track(Robolectric.buildActivity(AutomationWeatherActivity.class)).setup();
        WeatherFragment page = (WeatherFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> titles(page).contains("Temperature"));
        tap(page, "Temperature");
        SignedInUser.await(() -> titles(page).contains("Above"));
        tap(page, "Above");
        @SuppressWarnings("unchecked")
        WheelSinglePickerDialog<String> picker = (WheelSinglePickerDialog<String>)
                ((app.ui.picker.PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener;
        // The last choice is 122, because the 50 °C maximum is 50 × 9/5 + 32 = 122 °F.
        assertEquals("122", picker.items.get(picker.items.size() - 1));
        // 68 °F is chosen and confirmed on the picker.
        picker.setCurrentItem(picker.items.indexOf("68"));
        picker.onConfirm();
        TriggerParams picked = page.entity.getParams().get(0);
        // The stored value is back in Celsius, (68 − 32) × 5/9 = 20, within 0.01.
        assertEquals(20f, Float.parseFloat(picked.getValue()), 0.01f);
        // This page is shut down here as well, before the preferences are restored in the finally
        // block.
        controller.pause().stop().destroy();
    }
}
