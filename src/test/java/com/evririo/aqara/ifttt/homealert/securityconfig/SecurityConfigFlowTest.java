/*
 * Drives a new guard's two-step set-up in Robolectric against the cloud that the SignedInUser rule
 * exposes as user.cloud. Each test publishes alarm actions for a fresh home and starts the
 * security page. It rebuilds that page from the Intent it launched, feeds the first step a trigger
 * device through EventBus, then taps the second step's Done. It then waits until the cloud holds
 * the saved guard and reads it back. The pages opened along the way are tracked by OpenedPages and
 * closed after every test.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityMainActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import app.automation.trigger.bean.ActionConfigBean;
import testsupport.SignedInUser;

/**
 * A guard not configured yet opens on its set-up: the first step takes the trigger devices (as
 * the trigger device list posts them) and enables the next step; the second step lists the alarm
 * actions the home offers, and Done saves the guard with its trigger devices.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityConfigFlowTest {

    /**
     * Runs after every test, so activities tracked by OpenedPages are torn down before the next
     * test builds its own.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * JUnit only applies a rule held in a public field; the tests read user.cloud both to publish
     * actions and to read back the saved guard.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Taps the first step's add-device row and hands back the front door's opening, as the trigger pages do. */
    private static void pickTheFrontDoor(InitialConfigFragment initial) {
        // Pending main-looper work runs first, so the first step's list has its rows before it is
        // measured.
        ShadowLooper.idleMainLooper();
        // A RecyclerView creates view holders only once measured and laid out; without the
        // 1080x1920 layout, findViewHolderForAdapterPosition would return null.
        initial.initialConfigView.measure(0, 0);
        initial.initialConfigView.layout(0, 0, 1080, 1920);
        // Adapter position 3 is taken as the row holding the add-device button; if the first
        // step's rows change order, this index has to follow them.
        initial.initialConfigView.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.iv_add_device).performClick();
        // fastjson maps these keys onto TriggerEntity; the subjectId "lumi.door.1" is what the
        // first test later finds in the saved guard's conditions.
        TriggerEntity door = JSON.parseObject("{\"subjectId\":\"lumi.door.1\",\"subjectModel\":\"lumi.sensor_magnet.v2\","
                + "\"subjectName\":\"Front door\",\"triggerDefinitionId\":\"TD.lumi.sensor_magnet.open\"}", TriggerEntity.class);
        ActionConfigBean picked = new ActionConfigBean();
        picked.setConditions(new ArrayList<>(Collections.singletonList(door)));
        // The picked conditions reach the fragment as an ActionConfigBean on the default EventBus,
        // the same event type the trigger device list page posts on confirm.
        EventBus.getDefault().post(picked);
    }

    @Test
    public void setsUpANewGuard() throws Exception {
        // The returned home id is the one the alarm action is published under.
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        // The alarm ring is published with alarm index "2", so a saved "1" later can only come
        // from the ring page's result.
        user.cloud.security.publishAction(homeId, "lumi.hub.1", JSON.parseObject("{\"subjectModel\":\"lumi.gateway.aqhm01\","
                + "\"subjectName\":\"Hub\",\"actionDefinitionId\":\"AD.lumi.gateway.alarm\",\"actionName\":\"Alarm ring\","
                + "\"params\":[{\"paramId\":\"PD.alarmIndex\",\"value\":\"2\",\"originValue\":\"2\",\"paramEnum\":{\"Doorbell\":2}}]}"));

        // The arguments after the context are the guard's id, group id and name, then three flags.
        // Start only launches an Intent, which the shadow application records for
        // getNextStartedActivity.
        SecurityMainActivity.start(RuntimeEnvironment.getApplication(), "L.away", "G.1", "Away guard", true, true, false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric does not run a started activity by itself, so the page is built from the
        // captured Intent and taken through setup.
        SecurityMainActivity page = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class, started)).setup().get();
        InitialConfigFragment initial = page.findFragment(InitialConfigFragment.class);
        // Until a trigger device is chosen the next step is disabled; the same view must be
        // enabled after pickTheFrontDoor.
        assertFalse(initial.nextStepView.isEnabled());

        pickTheFrontDoor(initial);
        assertTrue(initial.nextStepView.isEnabled());

        initial.nextStepView.performClick();
        // Fragment transactions are posted, so the looper is idled before the second-step fragment
        // is looked up.
        ShadowLooper.idleMainLooper();
        SecurityConfigCompletedFragment completed = page.findFragment(SecurityConfigCompletedFragment.class);
        // The action list fills asynchronously, so its size is polled with SignedInUser.await
        // instead of asserted at once.
        SignedInUser.await(() -> completed.getActionItemViewBeanList().size() == 2);

        // the ring page's list comes back in place of the guard's actions
        ActionEntity siren = JSON.parseObject("{\"subjectId\":\"lumi.hub.1\",\"subjectModel\":\"lumi.gateway.aqhm01\",\"subjectName\":\"Hub\","
                + "\"actionDefinitionId\":\"AD.lumi.gateway.alarm\",\"actionName\":\"Alarm ring\","
                + "\"params\":[{\"paramId\":\"PD.alarmIndex\",\"value\":\"1\",\"originValue\":\"1\"}]}", ActionEntity.class);
        // Request code 1 with a "datas" parcelable list delivers the ring page's answer. It holds
        // the hub's alarm with index "1" in place of the published "2".
        completed.onActivityResult(1, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("datas", new ArrayList<>(Collections.singletonList(siren))));
        // Done saves the guard, and the save reaches the cloud asynchronously, hence the wait on
        // guard("L.away") before reading it.
        completed.getView().findViewById(R.id.tv_config_completed).performClick();
        SignedInUser.await(() -> user.cloud.security.guard("L.away") != null);
        JSONObject saved = user.cloud.security.guard("L.away");
        assertEquals("Away guard", saved.getString("name"));
        // The first condition's subjectId shows that the device posted by pickTheFrontDoor reached
        // the saved guard.
        assertEquals("lumi.door.1", saved.getJSONObject("conditions").getJSONArray("content").getJSONObject(0).getString("subjectId"));
        JSONArray actions = saved.getJSONObject("actions").getJSONArray("content");
        String ring = null;
        // Every saved action is scanned for the alarm definition, because the order of the saved
        // actions is not fixed here; the last match wins.
        for (int i = 0; i < actions.size(); i++) {
            if ("AD.lumi.gateway.alarm".equals(actions.getJSONObject(i).getString("actionDefinitionId"))) {
                ring = actions.getJSONObject(i).getJSONArray("params").getJSONObject(0).getString("value");
            }
        }
        // "1" is the value from the result handed to onActivityResult; "2" would mean the
        // published default was saved instead.
        assertEquals("1", ring);
    }

    /**
     * Three actions are offered (push alert, alarm ring, alarm time) and none is changed, so Done
     * must save all three.
     */
    @Test
    public void doneSavesTheAlertRingAndAlarmTimeTheHomeOffers() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        user.cloud.security.publishAction(homeId, "app.alert", JSON.parseObject("{\"subjectModel\":\"app.alert.v1\","
                + "\"actionDefinitionId\":\"AD.app.alert.msg\",\"actionName\":\"Push\","
                + "\"params\":[{\"paramId\":\"PD.alarmType\",\"value\":\"0\",\"originValue\":\"0\"}]}"));
        user.cloud.security.publishAction(homeId, "lumi.hub.1", JSON.parseObject("{\"subjectModel\":\"lumi.gateway.aqhm01\","
                + "\"subjectName\":\"Hub\",\"actionDefinitionId\":\"AD.lumi.gateway.alarm\",\"actionName\":\"Alarm ring\","
                + "\"params\":[{\"paramId\":\"PD.alarmIndex\",\"value\":\"2\",\"originValue\":\"2\",\"paramEnum\":{\"Doorbell\":2}}]}"));
        // The alarm-time action carries no subjectName or actionName, yet it is still expected
        // among the listed and saved actions.
        user.cloud.security.publishAction(homeId, "app.alarm.time", JSON.parseObject("{\"subjectModel\":\"app.alarm.time.model\","
                + "\"actionDefinitionId\":\"AD.alarm.time\",\"params\":[{\"paramId\":\"PD.alarmTime\",\"value\":\"30\",\"originValue\":\"30\"}]}"));

        SecurityMainActivity.start(RuntimeEnvironment.getApplication(), "L.away", "G.1", "Away guard", true, true, false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SecurityMainActivity page = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class, started)).setup().get();
        InitialConfigFragment initial = page.findFragment(InitialConfigFragment.class);
        pickTheFrontDoor(initial);
        initial.nextStepView.performClick();
        ShadowLooper.idleMainLooper();
        SecurityConfigCompletedFragment completed = page.findFragment(SecurityConfigCompletedFragment.class);
        // With these three published actions, the second step's list is awaited at three entries.
        SignedInUser.await(() -> completed.getActionItemViewBeanList().size() == 3);

        completed.getView().findViewById(R.id.tv_config_completed).performClick();
        SignedInUser.await(() -> user.cloud.security.guard("L.away") != null);
        // All three offered actions end up in the saved guard's actions.content.
        assertEquals(3, user.cloud.security.guard("L.away").getJSONObject("actions").getJSONArray("content").size());
    }
}
