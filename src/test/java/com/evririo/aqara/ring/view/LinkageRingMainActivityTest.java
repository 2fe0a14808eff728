/*
 * Walks the user path from a gateway's action list into LinkageRingMainActivity against cloud
 * state the test seeds: a bound gateway, a reported alarm volume of 60, one uploaded music track,
 * and an alarm action definition whose params are a ring enum and a volume. On the ring page it
 * checks the rows, the starting volume and the title, taps the uploaded track, drags the volume to
 * 80 and saves. Around the save click the test registers itself on EventBus, so onActionBuilt
 * captures the posted ActionItemState. The asserts then read the ring and volume params off that
 * state.
 */
package com.evririo.aqara.ring.view;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import app.ifttt.actionbuild.ActionItemState;
import testsupport.SignedInUser;

/** The ring page of a gateway's alarm action, opened from the automation's action list. */
@RunWith(RobolectricTestRunner.class)
public class LinkageRingMainActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome user = new SignedInHome();

    /**
     * Stays null unless an ActionItemState is posted while the test is registered, which the
     * assertNotNull after the save catches.
     */
    public ActionItemState action;

    /**
     * EventBus calls this only between the register and unregister around the save click.
     */
    @Subscribe
    public void onActionBuilt(ActionItemState state) {
        action = state;
    }

    /**
     * The page lists the action's rings and the music uploaded to the gateway and starts from the
     * gateway's alarm volume; the tapped ring plays on the gateway and, saved, goes back to the
     * automation editor as the action's ring.
     */
    @Test
    public void aGatewaysAlarmTakesThePickedRing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String did = "lumi.158d0011";
        String model = "lumi.gateway.v3";
        user.bind(did, model);
        user.report(did, "alarm_bell_volume", "60");
        // The returned string is the track's value on the gateway: the test later expects it both
        // as alarm_bell_index and as the saved ring param.
        String doorbell = user.cloud.music.upload(did, "Doorbell", 12);
        // A LinkedHashMap keeps insertion order, so the rings list as Police car (0), then Siren
        // (1); the uploaded track follows as a third row, which is why the page awaits three rows
        // with Doorbell at index 2.
        JSONObject rings = new JSONObject(new LinkedHashMap<>());
        rings.put("Police car", 0);
        rings.put("Siren", 1);
        JSONObject ring = new JSONObject();
        ring.put("paramId", "PD.alarmIndex");
        ring.put("paramEnum", rings);
        ring.put("value", "");
        JSONObject volume = new JSONObject();
        volume.put("paramId", "PD.alarmVol");
        volume.put("value", "");
        JSONArray params = new JSONArray();
        params.add(ring);
        params.add(volume);
        // The definition's name becomes the ring page's title, as asserted below.
        user.cloud.actionDefinitions.publish(model, "AD.lumi.gateway.alarm", "Sound the alarm", params);
        ActionEntity gateway = new ActionEntity();
        gateway.setSubjectModel(model);
        gateway.setSubjectId(did);
        gateway.setSubjectName("Hall gateway");
        ActionBuildActivity.startAutomationActionBuild(app, gateway);
        ActionBuildActivity actions = OpenedPages.track(Robolectric.buildActivity(ActionBuildActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        SignedInUser.await(() -> actions.items.size() == 2);
        // The RecyclerView has no size under Robolectric until it is measured and laid out, and
        // without that findViewHolderForAdapterPosition returns null.
        actions.actionListView.measure(0, 0);
        actions.actionListView.layout(0, 0, 1080, 1920);
        actions.actionListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent ringPage = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkageRingMainActivity.class.getName(), ringPage.getComponent().getClassName());

        LinkageRingMainActivity page = OpenedPages.track(Robolectric.buildActivity(LinkageRingMainActivity.class, ringPage)).setup().get();
        // Three rows are the two enum rings plus the one uploaded track, and 60 is the volume
        // reported for alarm_bell_volume.
        SignedInUser.await(() -> page.rings.size() == 3 && page.volumeBar.getProgress() == 60);
        assertEquals("Siren", page.rings.get(1).getTitle());
        assertEquals("Doorbell", page.rings.get(2).getTitle());
        assertEquals("Sound the alarm", page.titleBar.getTvCenter().getText().toString());
        // Position 2 is Doorbell; waiting for the device's alarm_bell_index to equal its value
        // shows the tap plays the track on the gateway.
        page.ringList.performItemClick(null, 2, 2);
        SignedInUser.await(() -> doorbell.equals(user.cloud.devices.value(did, "alarm_bell_index")));

        // The volume dragged to 80 is the one saved.
        page.volumeBar.setProgress(80);
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // the way a finger lifting would.
        shadowOf(page.volumeBar).getOnSeekBarChangeListener().onStopTrackingTouch(page.volumeBar);
        EventBus.getDefault().register(this);
        try {
            page.titleBar.getTvRight().performClick();
        } finally {
            // Unregistering in finally keeps the test object from staying subscribed if the click
            // throws.
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(action);
        assertEquals(did, action.entity.getSubjectId());
        // Param order follows the published definition: index 0 is the ring, index 1 the volume.
        assertEquals(doorbell, action.entity.getParams().get(0).getValue());
        assertEquals("80", action.entity.getParams().get(1).getValue());
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
