/*
 * The test fills the fake cloud's alarm log for the signed-in user with three entries, two in
 * group.away and one in group.night. It then starts the window through startPositionAlarm with
 * only the group id. The window loads the log asynchronously, so the test waits on alarmList
 * before checking the shown event and the unread text. It then confirms and reads each logged
 * entry's state back in log order.
 */
package com.evririo.aqara.alarming;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.alarming.event.GuardEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.UserManager;
import app.alarming.cache.AlarmEventCache;
import testsupport.SignedInUser;

/**
 * A position (guard) alarm opens the alarm window on its linkage group: it reads the group's
 * unread alarms from the alarm log, shows the newest, counts the rest as unread, and confirming
 * marks the group's alarms read in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalAlarmActivityGuardLogTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Builds a log entry with group and linkage ids, the linkage's name, a timestamp stored as a
     * string, and a nested messages object holding the trigger names the row text starts with.
     */
    private static JSONObject entry(String groupId, String linkageId, long timeStamp) {
        JSONObject messages = new JSONObject();
        messages.put("positionId", "home.1");
        messages.put("triggerSubjectName", "Door sensor");
        messages.put("triggerPositionName", "Hall");
        messages.put("triggerDefinitionName", "opened");
        JSONObject entry = new JSONObject();
        entry.put("linkageGroupId", groupId);
        entry.put("linkageId", linkageId);
        entry.put("name", "Away guard");
        entry.put("timeStamp", String.valueOf(timeStamp));
        entry.put("messages", messages);
        return entry;
    }

    @Test
    public void confirmMarksTheGroupsLoggedAlarmsRead() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        long now = System.currentTimeMillis();
        user.cloud.alarms.log(me, entry("group.away", "linkage.door", now - 60_000));
        user.cloud.alarms.log(me, entry("group.away", "linkage.door", now - 30_000));
        // The night group's entry is the newest of the three, so the window must pick by group,
        // not by time alone.
        user.cloud.alarms.log(me, entry("group.night", "linkage.window", now - 10_000));
        // Guard events cached by earlier tests are cleared so only the log decides what the window
        // shows.
        AlarmEventCache.getInstance().clearGuardEvents();

        GlobalAlarmActivity.startPositionAlarm(RuntimeEnvironment.getApplication(), "group.away");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GlobalAlarmActivity window = OpenedPages.track(Robolectric.buildActivity(GlobalAlarmActivity.class, intent)).setup().get();
        // Only group.away's newest entry, at now - 30_000, is shown, so the list settles at one
        // event.
        SignedInUser.await(() -> window.alarmList.size() == 1);
        // The cast selects assertEquals(Object, Object), so the long is boxed and compared to the
        // event's value with equals.
        assertEquals((Object) (now - 30_000), ((GuardEvent) window.alarmList.get(0)).getTimeStamp());
        // The count covers both group.away entries, including the one on screen; group.night's
        // entry is not counted.
        assertEquals("2 unread alarms", window.unreadCountView.getText().toString());
        window.recyclerView.measure(0, 0);
        window.recyclerView.layout(0, 0, 1080, 1920);
        // the row tells where and what triggered the alarm
        String said = ((TextView) window.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_desc)).getText().toString();
        assertTrue(said, said.startsWith("Hall Door sensor opened "));

        window.confirmButton.performClick();
        // Marking read goes to the cloud asynchronously, so the test waits for the window to
        // finish first.
        SignedInUser.await(window::isFinishing);
        List<Integer> states = new ArrayList<>();
        for (JSONObject logged : user.cloud.alarms.logOf(me)) {
            states.add(logged.getInteger("state"));
        }
        // In log order, the two group.away entries are now 1 and group.night's is still 0.
        assertEquals(Arrays.asList(1, 1, 0), states);
    }
}
