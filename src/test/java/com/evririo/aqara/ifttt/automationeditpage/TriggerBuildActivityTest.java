/*
 * Builds TriggerBuildActivity for three device models whose trigger conditions are published on
 * the cloud of the SignedInUser rule. Each page is opened from the intent that
 * TriggerBuildActivity.start queues, and the test waits until the page's items hold the
 * conditions. A condition row is then tapped once the list has been measured and laid out, and the
 * outcome is caught as a TriggerState posted on the default EventBus. For conditions with a
 * parameter, the value is picked in the picker the tap opens.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.ifttt.automation.ui.TriggerInfo;
import app.ifttt.automation.ui.TriggerState;
import app.ui.picker.PickerHostDialog;
import app.ui.picker.SinglePickerDialog;
import testsupport.SignedInUser;

/**
 * A wireless switch chosen as the trigger of an automation: the page lists the conditions the
 * cloud knows for its model, and a condition that needs no value goes back to the automation
 * editor as the trigger of that device; a temperature condition asks its value in one picker, and
 * the picked degrees go back in hundredths; a range condition from zero offers whole numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerBuildActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Holds the last TriggerState posted while this object is registered on the default bus.
     */
    public TriggerState built;

    @Subscribe
    public void onTriggerBuilt(TriggerState state) {
        built = state;
    }

    @Test
    public void aConditionWithoutValueBecomesTheTriggerOfTheDevice() throws Exception {
        String model = "lumi.sensor_switch.v2";
        // Publishing with null parameters gives conditions that go back without asking for a
        // value.
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_switch.single_click", "Single press", null);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_switch.double_click", "Double press", null);

        TriggerBuildActivity.start(RuntimeEnvironment.getApplication(), model, "lumi.158d0001", "Hall switch", 1, 1);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TriggerBuildActivity page = OpenedPages.track(Robolectric.buildActivity(TriggerBuildActivity.class, intent)).setup().get();
        // The two published conditions are followed by one further item, so the list is complete
        // at three.
        SignedInUser.await(() -> page.items.size() == 3);
        assertEquals("Single press", ((TriggerInfo) page.items.get(0)).getTitle());
        assertEquals("Double press", ((TriggerInfo) page.items.get(1)).getTitle());

        EventBus.getDefault().register(this);
        try {
            RecyclerView list = page.actionList;
            // Without a measure and layout, the RecyclerView has no view holders, and
            // findViewHolderForAdapterPosition would return null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // Position 1 is the second published condition, "Double press", whose id the checks
            // below expect.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(built);
        // An index of -1 is the same one AutomationEditPageTest posts for a trigger added to a new
        // automation rather than one replacing a row.
        assertEquals(-1, built.getIndex());
        assertEquals("lumi.158d0001", built.getTrigger().getSubjectId());
        assertEquals(model, built.getTrigger().getSubjectModel());
        assertEquals("Hall switch", built.getTrigger().getSubjectName());
        assertEquals("TD.lumi.sensor_switch.double_click", built.getTrigger().getTriggerDefinitionId());
        // The page itself starts the editor, so the intent is read from the activity's shadow
        // rather than the application's.
        Intent back = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(AutomationEditPage.class.getName(), back.getComponent().getClassName());
    }

    /**
     * Counts the picker host dialogs still on screen. ShadowDialog lists the dialogs shown so far,
     * and the isShowing check leaves out those already dismissed.
     */
    private static int pickersShown() {
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PickerHostDialog && dialog.isShowing()) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void aTemperatureConditionTakesThePickedDegrees() throws Exception {
        String model = "lumi.weather.v1";
        com.alibaba.fastjson.JSONObject temp = new com.alibaba.fastjson.JSONObject();
        temp.put("paramId", "PD.temp");
        temp.put("paramName", "Temperature");
        temp.put("paramUnit", "\u2103");
        // The range and default are in hundredths of a degree, so the temperature runs from -20 to
        // 60 with 25 as the default.
        temp.put("minValue", "-2000");
        temp.put("maxValue", "6000");
        temp.put("defaultValue", "2500");
        temp.put("value", "");
        com.alibaba.fastjson.JSONArray params = new com.alibaba.fastjson.JSONArray();
        params.add(temp);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.weather.temp_more_than", "Above", params);

        TriggerBuildActivity.start(RuntimeEnvironment.getApplication(), model, "lumi.158d0002", "Bedroom sensor", 1, 1);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so that the page can be driven through pause, stop and destroy at
        // the end.
        org.robolectric.android.controller.ActivityController<TriggerBuildActivity> controller =
                OpenedPages.track(Robolectric.buildActivity(TriggerBuildActivity.class, intent)).setup();
        TriggerBuildActivity page = controller.get();
        // One published condition plus the one further item gives two.
        SignedInUser.await(() -> page.items.size() == 2);
        RecyclerView list = page.actionList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The temperature condition asks its value in a single picker.
        assertEquals(1, pickersShown());

        EventBus.getDefault().register(this);
        try {
            // The picker's items are whole degrees as strings, so "30" is found by its label
            // rather than by a fixed position.
            page.picker.setCurrentItem(page.picker.items.indexOf("30"));
            page.picker.onConfirm();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // 30 degrees goes back in hundredths: 30 × 100 = 3000.
        assertEquals("3000", built.getTrigger().getParams().get(0).getValue());
        // Confirming the picker closes its host dialog, leaving none on screen.
        assertEquals(0, pickersShown());
        controller.pause().stop().destroy();
    }

    /**
     * A condition whose value is picked from a range starting at zero offers the whole numbers of
     * the range, and the picked one goes back as it was shown.
     */
    @Test
    public void aRangeConditionFromZeroOffersWholeNumbers() throws Exception {
        String model = "lumi.vibration.aq1";
        com.alibaba.fastjson.JSONObject level = new com.alibaba.fastjson.JSONObject();
        level.put("paramId", "PD.picker");
        level.put("paramName", "Sensitivity");
        // Minimum 0, maximum 3 and step 1 give the four choices "0" to "3", and these values are
        // not scaled the way the temperature is.
        level.put("minValue", "0");
        level.put("maxValue", "3");
        level.put("step", "1");
        level.put("defaultValue", "1");
        level.put("value", "");
        com.alibaba.fastjson.JSONArray params = new com.alibaba.fastjson.JSONArray();
        params.add(level);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.vibration.sensitivity", "Sensitivity", params);

        TriggerBuildActivity.start(RuntimeEnvironment.getApplication(), model, "lumi.158d0003", "Door sensor", 1, 1);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TriggerBuildActivity page = OpenedPages.track(Robolectric.buildActivity(TriggerBuildActivity.class, intent)).setup().get();
        SignedInUser.await(() -> page.items.size() == 2);
        RecyclerView list = page.actionList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker is reached as the confirm listener of the latest picker host dialog, and it
        // is a SinglePickerDialog of strings.
        @SuppressWarnings("unchecked")
        SinglePickerDialog<String> picker = (SinglePickerDialog<String>)
                ((PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener;
        assertEquals(java.util.Arrays.asList("0", "1", "2", "3"), picker.items);

        EventBus.getDefault().register(this);
        try {
            // Index 2 is "2", and it comes back unchanged as the parameter value.
            picker.setCurrentItem(2);
            picker.onConfirm();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("2", built.getTrigger().getParams().get(0).getValue());
    }
}
