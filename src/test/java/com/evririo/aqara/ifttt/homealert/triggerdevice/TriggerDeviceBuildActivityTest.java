/*
 * Opens the condition page for one device, built from the Intent that
 * TriggerDeviceBuildActivity.start launches, after trigger definitions for its model are published
 * on the cloud. Each test waits for the list to reach the expected row count and taps a condition.
 * Where the condition has a parameter, the test drives the picker found as the confirm listener of
 * the latest PickerHostDialog. Confirming posts a TriggerConfigBean, which onTriggerBuilt keeps in
 * built while confirm holds this object registered on EventBus. The camera test instead checks
 * which page each row starts.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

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

import java.util.ArrayList;

import app.automation.trigger.bean.TriggerConfigBean;
import com.evririo.aqara.ifttt.actionlistpage.GesturesActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.IFTTTDetailBuildActivity;
import com.evririo.aqara.ifttt.triggerlistpage.CommonTriggerListPage;
import com.evririo.aqara.application.base.BaseActivity;
import org.robolectric.android.controller.ActivityController;
import testsupport.SignedInUser;

/**
 * A door sensor's conditions for the security: the page lists those the cloud knows for its model,
 * and the one picked goes back, on confirm, as the device's trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerDeviceBuildActivityTest {

    /**
     * Runs after every test, so activities tracked by OpenedPages are torn down before the next
     * test builds its own.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * JUnit only applies a rule held in a public field; user.cloud.triggerDefinitions is where
     * each test publishes its model's conditions.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * JUnit makes a new test object for each test, so this starts null; it stays null if confirm
     * posts no TriggerConfigBean.
     */
    public TriggerConfigBean built;

    @Subscribe
    public void onTriggerBuilt(TriggerConfigBean event) {
        built = event;
    }

    @Test
    public void thePickedConditionGoesBackAsTheDevicesTrigger() throws Exception {
        String model = "lumi.sensor_magnet.v2";
        // Both definitions have null params, and the test confirms straight after the tap without
        // handling a picker.
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_magnet.open", "Opened", null);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_magnet.close", "Closed", null);

        // the two conditions and the spacer under them
        TriggerDeviceBuildActivity page = opened(model, "lumi.158d0002", "Door sensor", 3).get();
        RecyclerView list = page.findViewById(R.id.action_list);
        // Row 0 is expected to be the opening condition, as the definition id asserted below
        // shows.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        confirm(page);
        assertNotNull(built);
        assertFalse(built.isSelected());
        assertEquals(1, built.getTriggerList().size());
        TriggerEntity trigger = built.getTriggerList().get(0);
        assertEquals("TD.lumi.sensor_magnet.open", trigger.getTriggerDefinitionId());
        // The subject id, model and name come from the arguments passed to start in opened, not
        // from the definition.
        assertEquals("lumi.158d0002", trigger.getSubjectId());
        assertEquals(model, trigger.getSubjectModel());
        assertEquals("Door sensor", trigger.getSubjectName());
        // Confirming also finishes the page.
        assertTrue(page.isFinishing());
    }

    /**
     * A camera's face and gesture conditions are picked on the trigger list page; opened from the
     * security's condition page, it is the home alert's list (which hands the pick back here and
     * closes, rather than opening the automation editor).
     */
    @Test
    public void aCamerasFaceAndGestureListsAreTheHomeAlerts() throws Exception {
        String model = "lumi.camera.gwagl02";
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.camera.detect_face_event", "Face seen", null);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.camera.camera_gesture", "Gesture", null);
        ActivityController<TriggerDeviceBuildActivity> controller = opened(model, "lumi.158d0009", "Camera", 3);
        RecyclerView list = controller.get().findViewById(R.id.action_list);
        // Rows 0 and 1 are the face and gesture conditions; each tap starts another activity
        // instead of picking in place.
        for (int row = 0; row < 2; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Row 0 must start IFTTTDetailBuildActivity and row 1 GesturesActivity; the captured
            // Intent's component class name tells which.
            Class<? extends BaseActivity> host = row == 0 ? IFTTTDetailBuildActivity.class : GesturesActivity.class;
            assertEquals(host.getName(), opened.getComponent().getClassName());
            // The started page is built from its Intent so the hosted CommonTriggerListPage's
            // arguments can be read; isFromHomeAlert must be true.
            ActivityController<? extends BaseActivity> page = OpenedPages.track(Robolectric.buildActivity(host, opened)).setup();
            assertTrue(page.get().findFragment(CommonTriggerListPage.class).getArguments().getBoolean("isFromHomeAlert"));
            // Each hosted page is destroyed before the next row is tapped, and the camera page is
            // destroyed after the loop.
            page.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
    }

    /** A door left open for a time: the picker opens at the condition's minutes, and the picked hours and minutes go back as minutes. */
    @Test
    public void aDoorLeftOpenTakesThePickedHoursAndMinutes() throws Exception {
        String model = "lumi.sensor_magnet.v2";
        com.alibaba.fastjson.JSONObject minutes = new com.alibaba.fastjson.JSONObject();
        minutes.put("paramId", "PD.time");
        // The saved value is in minutes: "90" is one and a half hours.
        minutes.put("value", "90");
        com.alibaba.fastjson.JSONArray params = new com.alibaba.fastjson.JSONArray();
        params.add(minutes);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_magnet.open_until", "Open for", params);
        // One condition plus the spacer gives two rows.
        ActivityController<TriggerDeviceBuildActivity> controller = opened(model, "lumi.158d0002", "Door sensor", 2);
        RecyclerView list = controller.get().findViewById(R.id.action_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The host dialog's confirmListener is the time picker itself, so its wheels and onConfirm
        // are reached through that field.
        app.ui.picker.TimePickerDialog picker = (app.ui.picker.TimePickerDialog)
                ((app.ui.picker.PickerHostDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).confirmListener;
        // 90 minutes opens as 1 on the hour wheel and 30 on the minute wheel.
        assertEquals(1, picker.firstWheel.getCurrentItem());
        assertEquals(30, picker.secondWheel.getCurrentItem());
        // Picking 2 and 5 must save 2 × 60 + 5 = 125 minutes.
        picker.setFirstIndexAlt(2);
        picker.setSecondIndexAlt(5);
        picker.onConfirm();

        confirm(controller.get());
        assertEquals("125", built.getTriggerList().get(0).getParams().get(0).getValue());
        controller.pause().stop().destroy();
    }

    /** A TVOC level condition whose levels the cloud counts from 1 offers all five levels, and the picked one goes back as its level. */
    @Test
    public void aTvocLevelFromOneOffersAllFiveLevels() throws Exception {
        String model = "lumi.airmonitor.acn01";
        com.alibaba.fastjson.JSONObject level = new com.alibaba.fastjson.JSONObject();
        level.put("paramId", "PD.level");
        level.put("minValue", "1");
        // Levels run from 1 to 5, that is five levels counted from 1.
        level.put("maxValue", "5");
        level.put("defaultValue", "1");
        com.alibaba.fastjson.JSONArray params = new com.alibaba.fastjson.JSONArray();
        params.add(level);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.airmonitor.voclevel_more_than", "TVOC level above", params);
        ActivityController<TriggerDeviceBuildActivity> controller = opened(model, "lumi.158d0011", "Air monitor", 2);
        RecyclerView list = controller.get().findViewById(R.id.action_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        @SuppressWarnings("unchecked")
        app.ui.picker.SinglePickerDialog<String> picker = (app.ui.picker.SinglePickerDialog<String>)
                ((app.ui.picker.PickerHostDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).confirmListener;
        // The first two labels are "Excellent" and "Good", and all five levels are offered.
        assertEquals(java.util.Arrays.asList("Excellent", "Good"), picker.items.subList(0, 2));
        assertEquals(5, picker.items.size());
        // Item index 1 on a scale counted from 1 goes back as level "2".
        picker.setCurrentItem(1);
        picker.onConfirm();

        confirm(controller.get());
        assertEquals("2", built.getTriggerList().get(0).getParams().get(0).getValue());
        controller.pause().stop().destroy();
    }

    /** A temperature condition saved below zero: the picker opens at it, and confirming keeps it. */
    @Test
    public void aTemperatureBelowZeroIsKept() throws Exception {
        String model = "lumi.weather.v1";
        com.alibaba.fastjson.JSONObject temperature = new com.alibaba.fastjson.JSONObject();
        temperature.put("paramId", "PD.temperature");
        temperature.put("minValue", "-2000");
        temperature.put("maxValue", "6000");
        temperature.put("defaultValue", "2500");
        // The range is -2000 to 6000 with default 2500, but the saved -500 is what the picker must
        // open at.
        temperature.put("value", "-500");
        com.alibaba.fastjson.JSONArray params = new com.alibaba.fastjson.JSONArray();
        params.add(temperature);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.weather.temp_more_than", "Temperature above", params);
        ActivityController<TriggerDeviceBuildActivity> controller = opened(model, "lumi.158d0012", "Temperature sensor", 2);
        RecyclerView list = controller.get().findViewById(R.id.action_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.ui.picker.SinglePickerDialog<?> picker = (app.ui.picker.SinglePickerDialog<?>)
                ((app.ui.picker.PickerHostDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).confirmListener;
        // Confirming without moving the wheel must keep the saved value, not fall back to the
        // default 2500.
        picker.onConfirm();

        confirm(controller.get());
        assertEquals("-500", built.getTriggerList().get(0).getParams().get(0).getValue());
        controller.pause().stop().destroy();
    }

    /** The page for the device, as the security's condition page opens it, once it lists rows rows. */
    private static ActivityController<TriggerDeviceBuildActivity> opened(String model, String did, String name, int rows) throws Exception {
        // The empty list and the values after the name are passed as the security's condition page
        // passes them, per the doc above.
        TriggerDeviceBuildActivity.start(RuntimeEnvironment.getApplication(), new ArrayList<>(), model,
                did, name, 1, 1, -1, false);
        // Start only records the Intent; the activity is built from it and taken through setup.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<TriggerDeviceBuildActivity> controller = OpenedPages.track(Robolectric.buildActivity(TriggerDeviceBuildActivity.class, intent)).setup();
        RecyclerView list = controller.get().findViewById(R.id.action_list);
        // Rows load from the cloud asynchronously, so the adapter's count is polled until it
        // equals rows.
        SignedInUser.await(() -> list.getAdapter().getItemCount() == rows);
        // Measuring and laying out the list creates the view holders that the tests find by
        // adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return controller;
    }

    /** Confirms the page, taking the trigger it hands back. */
    private void confirm(TriggerDeviceBuildActivity page) {
        // This object is registered only around the click, so built receives only the event this
        // confirm posts.
        EventBus.getDefault().register(this);
        try {
            TitleBar titleBar = page.findViewById(R.id.title_bar);
            titleBar.getTvRight().performClick();
        } finally {
            // Unregistering in finally keeps the default EventBus from holding this test object if
            // the click throws.
            EventBus.getDefault().unregister(this);
        }
    }
}
