/*
 * Puts alarm events into AlarmContainerActivity's companion lists, starts the page through the
 * companion's launch or launchWithLinkage, and checks the rows each fragment shows. It also checks
 * what closing the page changes on the cloud. open builds the activity from the intent the launch
 * call started and drains the main looper, and row reads one view of the first row of the
 * alarming_list RecyclerView. The SignedInUser rule supplies the signed-in user and a cloud, whose
 * alarm log and device values are read after the close. OpenedPages closes the page after each
 * test.
 */
package com.evririo.aqara.alarming;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;
import com.evririo.aqara.alarming.event.GuardEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserManager;
import app.home.ui.PositionManager;
import cloud.standin.DeviceState;
import testsupport.SignedInUser;

/**
 * An automation alarm ("ifttt_alarming") opens the alarm page on the alarm list: the signed-in
 * user's alarms are shown newest first with their date, and alarms of another user are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmContainerActivityTest {

    @After
    public void closeOpenedPages() {
        // Closes the pages built through OpenedPages.track, so a page from one test is not left
        // running in the next.
        OpenedPages.closeAll();
    }

    /**
     * JUnit rule whose cloud field is the one these tests seed and read.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Builds a plain automation alarm in which only the user id, linkage id, time stamp and date
     * vary; the time zone is fixed, so a date row reads the date followed by "(GMT+01:00)".
     */
    private static AlarmingEvent alarm(String userId, String linkageId, long timeStamp, String date) {
        AlarmingEvent event = new AlarmingEvent();
        event.userId = userId;
        event.linkageId = linkageId;
        event.linkageName = "Door opened";
        event.timeStamp = timeStamp;
        event.date = date;
        event.timeZone = "GMT+01:00";
        return event;
    }

    /** Opens the alarm page as launch/launchWithLinkage start it; answers the page. */
    private static AlarmContainerActivity open() {
        // launch and launchWithLinkage only start an intent, which Robolectric records on the
        // application; here that intent is built into a tracked activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlarmContainerActivity page = OpenedPages.track(Robolectric.buildActivity(AlarmContainerActivity.class, started)).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The text of a view of the alarm page's first row. */
    private static String row(android.view.View fragmentView, int id) {
        // The tests expect position 0 to hold the newest alarm.
        RecyclerView list = fragmentView.findViewById(com.evririo.aqarahome.R.id.alarming_list);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    /** The guard's alarm page shows the alarm; its close confirms every alarm of the guard's linkage group. */
    @Test
    public void guardAlarmShowsTheAlarmAndItsCloseConfirmsTheGroup() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // Two alarm log entries share the linkage group group.away, one for each linkage; after
        // the close, each entry in the user's log is expected to have state 1.
        JSONObject logged = new JSONObject();
        logged.put("linkageGroupId", "group.away");
        logged.put("linkageId", "linkage.door");
        logged.put("timeStamp", "1000");
        user.cloud.alarms.log(me, logged);
        logged.put("linkageId", "linkage.window");
        user.cloud.alarms.log(me, logged);
        // The description row is built from these fields: position, subject and definition names,
        // then "Trigger", the linkage name and "Alarm", giving "Hall Door sensor opened Trigger
        // Away guard Alarm".
        GuardEvent event = new GuardEvent();
        event.userId = me;
        event.linkageId = "linkage.door";
        event.linkageName = "Away guard";
        event.triggerPositionName = "Hall";
        event.triggerSubjectName = "Door sensor";
        event.triggerDefinitionName = "opened";
        event.positionId = PositionManager.getDefault().getCurrentPositionValue();
        event.date = "08:00";
        event.timeStamp = 1000;
        // An older alarm of the guard comes first in the list; the page shows the newest on top.
        GuardEvent older = JSON.parseObject(JSON.toJSONString(event), GuardEvent.class);
        older.date = "07:00";
        older.timeStamp = 500;
        // The older alarm is added first, so 08:00 showing on top proves the page orders alarms by
        // time stamp rather than by insertion.
        AlarmContainerActivity.Companion.getSecurityGuardAlarmList().add(older);
        AlarmContainerActivity.Companion.getSecurityGuardAlarmList().add(event);

        AlarmContainerActivity.Companion.launchWithLinkage(RuntimeEnvironment.getApplication(), "ifttt_position_alarming", "group.away");
        AlarmContainerActivity page = open();
        // Each fragment is found by a tag equal to its class name.
        GuardAlarmFragment guard = (GuardAlarmFragment) page.getSupportFragmentManager().findFragmentByTag(GuardAlarmFragment.class.getName());
        assertEquals("08:00", row(guard.getView(), com.evririo.aqarahome.R.id.tv_date));
        assertEquals("Hall Door sensor opened Trigger Away guard Alarm", row(guard.getView(), com.evririo.aqarahome.R.id.tv_desc));

        guard.getView().findViewById(com.evririo.aqarahome.R.id.iv_alarm_go).performClick();
        // Polls until the page is finishing; only then is the log read.
        SignedInUser.await(page::isFinishing);
        for (JSONObject confirmed : user.cloud.alarms.logOf(me)) {
            assertEquals(1, (int) confirmed.getInteger("state"));
        }
    }

    /** The hub's alarm page shows the alarm; its close turns the hub's alarm off. */
    @Test
    public void hubAlarmShowsTheAlarmAndItsCloseTurnsTheHubsAlarmOff() throws Exception {
        JSONObject hub = new JSONObject();
        hub.put("did", "lumi.hub.1");
        hub.put("model", "lumi.gateway.aqhm01");
        // createHome returns the position id under which the bind request places the hub.
        hub.put("positionId", SignedInUser.createHome("Home"));
        JSONObject bind = new JSONObject();
        bind.put("dids", new JSONArray().fluentAdd(hub));
        SignedInUser.post(DeviceState.GATEWAY_BIND, bind);
        AqaraHubAlarmEvent event = new AqaraHubAlarmEvent();
        event.userId = UserManager.getInstance().getUserInfo().getUserId();
        event.did = "lumi.hub.1";
        event.body = "The hub's siren sounds";
        event.positionId = PositionManager.getDefault().getCurrentPositionValue();
        event.date = "09:00";
        event.timeStamp = 1000;
        // An older alarm of the hub comes first in the list; the page shows the newest on top.
        AqaraHubAlarmEvent older = JSON.parseObject(JSON.toJSONString(event), AqaraHubAlarmEvent.class);
        older.date = "08:00";
        older.timeStamp = 500;
        AlarmContainerActivity.Companion.getAqaraHubAlarmList().add(older);
        AlarmContainerActivity.Companion.getAqaraHubAlarmList().add(event);

        // This alert type shows AqaraHubAlarmFragment, which is found below by its class-name tag.
        AlarmContainerActivity.Companion.launch(RuntimeEnvironment.getApplication(), "aqara_hub_alert");
        AlarmContainerActivity page = open();
        AqaraHubAlarmFragment alarms = (AqaraHubAlarmFragment) page.getSupportFragmentManager().findFragmentByTag(AqaraHubAlarmFragment.class.getName());
        assertEquals("09:00", row(alarms.getView(), com.evririo.aqarahome.R.id.tv_date));
        assertEquals("The hub's siren sounds", row(alarms.getView(), com.evririo.aqarahome.R.id.tv_desc));

        // The close is clicked through the fragment's mGoImageView field; the hub's alarm_status
        // on the cloud is then expected to be "0" once the page is finishing.
        alarms.mGoImageView.performClick();
        SignedInUser.await(page::isFinishing);
        assertEquals("0", user.cloud.devices.value("lumi.hub.1", "alarm_status"));
    }

    @Test
    public void showsTheUsersAlarmsNewestFirst() {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // Of the three alarms, the middle one belongs to another user id (me + ".other") and is
        // dropped, which leaves two. Ordered by time stamp from newest, linkage.c (2000) comes
        // before linkage.a (1000).
        AlarmContainerActivity.Companion.getIftttAlarmList().add(alarm(me, "linkage.a", 1000, "08:00"));
        AlarmContainerActivity.Companion.getIftttAlarmList().add(alarm(me + ".other", "linkage.b", 3000, "09:00"));
        AlarmContainerActivity.Companion.getIftttAlarmList().add(alarm(me, "linkage.c", 2000, "08:30"));

        AlarmContainerActivity.Companion.launch(RuntimeEnvironment.getApplication(), "ifttt_alarming");
        AlarmContainerActivity page = open();

        AlarmFragment list = (AlarmFragment) page.getSupportFragmentManager().findFragmentByTag(AlarmFragment.class.getName());
        // After open's looper drain, the fragment must be both attached and resumed.
        assertTrue(list != null && list.isResumed());
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("linkage.c", ((AlarmingEvent) list.adapter.getItems().get(0)).getLinkageId());
        assertEquals("linkage.a", ((AlarmingEvent) list.adapter.getItems().get(1)).getLinkageId());
        TextView date = list.recyclerview.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.evririo.aqarahome.R.id.tv_date);
        // The row's date is the event's date followed by its time zone in brackets.
        assertEquals("08:30 (GMT+01:00)", date.getText().toString());
    }
}
