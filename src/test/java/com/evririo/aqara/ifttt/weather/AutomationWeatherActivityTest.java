package com.evririo.aqara.ifttt.weather;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.item.ActionItemBean;
import testsupport.SignedInUser;

/**
 * The outdoor weather entry of an automation's conditions: the page lists the weather models the
 * cloud groups under "app.weather", and a model shows its conditions under its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationWeatherActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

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
        user.cloud.subjectModels.publish("app.weather", "app.weather.temperature", "Temperature");
        user.cloud.subjectModels.publish("app.weather", "app.weather.humidity", "Humidity");
        user.cloud.triggerDefinitions.publish("app.weather.temperature", "TD.app.weather.temperature_above", "Above", null);
        user.cloud.triggerDefinitions.publish("app.weather.temperature", "TD.app.weather.temperature_below", "Below", null);

        AutomationWeatherActivity activity = Robolectric.buildActivity(AutomationWeatherActivity.class).setup().get();
        WeatherFragment page = (WeatherFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> titles(page).size() == 2);
        assertEquals("Temperature", titles(page).get(0));
        assertEquals("Humidity", titles(page).get(1));

        RecyclerView list = page.mRecycleView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int temperature = -1;
        for (int i = 0; i < page.mShowItems.size(); i++) {
            if (page.mShowItems.get(i) instanceof ActionItemBean && "Temperature".equals(((ActionItemBean) page.mShowItems.get(i)).title)) {
                temperature = i;
            }
        }
        list.findViewHolderForAdapterPosition(temperature).itemView.performClick();
        SignedInUser.await(() -> titles(page).contains("Above"));
        assertEquals(java.util.Arrays.asList("Above", "Below"), titles(page));
        assertEquals("Temperature", page.getTitleBar().getTvCenter().getText().toString());
    }
}
