/*
 * Each test starts the window through startAlarmWithData with an event type and an event object,
 * then builds the page from the intent that started. A second start is passed through
 * ActivityController.newIntent to the same page, so no second window is built. AlarmEventCache is
 * a singleton shared between tests, so each test first clears the kind of events it sends. The
 * fake cloud from SignedInUser records which linkage alarms confirm closed for the user.
 */
package com.evririo.aqara.alarming;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

import app.account.UserManager;
import app.alarming.cache.AlarmEventCache;
import app.home.ui.PositionManager;
import testsupport.SignedInUser;

/**
 * An automation alarm ("ifttt_alarming") opens the top alarm window; a second one arriving while
 * it shows counts as unread; the unread count lists them all, and confirming turns them off in the
 * cloud and closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalAlarmActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Only the user, linkage and timestamp vary; the name, time text and zone stay fixed.
     */
    private static AlarmingEvent alarm(String userId, String linkageId, long timeStamp) {
        AlarmingEvent event = new AlarmingEvent();
        event.userId = userId;
        event.linkageId = linkageId;
        event.linkageName = "Door opened";
        event.timeStamp = timeStamp;
        event.date = "08:00";
        event.timeZone = "GMT+01:00";
        return event;
    }

    /** A second hub alarm arriving while the window shows the first: the window lists both, the newest on top. */
    @Test
    public void aSecondHubAlarmShowsOnTop() throws Exception {
        // Hub events cached by earlier tests are cleared so the window starts with none.
        AlarmEventCache.getInstance().clearHubAlarmEvents();
        // The first hub alarm is at 1,000 ms.
        GlobalAlarmActivity.startAlarmWithData(RuntimeEnvironment.getApplication(), "aqara_hub_alert", hubAlarm("The hub's siren sounds", 1_000L));
        ActivityController<GlobalAlarmActivity> controller = OpenedPages.track(Robolectric.buildActivity(GlobalAlarmActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        GlobalAlarmActivity window = controller.get();
        // Lets the first event's rows bind before the second start arrives.
        ShadowLooper.idleMainLooper();

        GlobalAlarmActivity.startAlarmWithData(RuntimeEnvironment.getApplication(), "aqara_hub_alert", hubAlarm("The hub's door opened", 2_000L));
        // newIntent hands the second start to the page already open instead of building a new one.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        window.recyclerView.measure(0, 0);
        window.recyclerView.layout(0, 0, 1080, 1920);
        // Both hub alarms are shown as rows, unlike automation alarms below, where a second alarm
        // only raises the unread count.
        assertEquals(2, window.recyclerView.getChildCount());
        // Row 0 holds the alarm at 2,000 ms, the later of the two.
        assertEquals("The hub's door opened", ((TextView) window.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(com.evririo.aqara.R.id.tv_desc)).getText().toString());
    }

    /**
     * Fills the user and position from the signed-in state rather than from fixed values.
     */
    private static AqaraHubAlarmEvent hubAlarm(String body, long timeStamp) {
        AqaraHubAlarmEvent event = new AqaraHubAlarmEvent();
        event.userId = UserManager.getInstance().getUserInfo().getUserId();
        event.did = "lumi.hub.1";
        event.body = body;
        event.positionId = PositionManager.getDefault().getCurrentPositionValue();
        event.date = "09:00";
        event.timeStamp = timeStamp;
        return event;
    }

    @Test
    public void confirmTurnsTheShownAlarmOff() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // Automation events cached by earlier tests are cleared so the unread count starts from
        // this test's alarms.
        AlarmEventCache.getInstance().clearAlarmingEvents();
        GlobalAlarmActivity.startAlarmWithData(RuntimeEnvironment.getApplication(), "ifttt_alarming", alarm(me, "linkage.a", 1_000L));
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GlobalAlarmActivity> controller = OpenedPages.track(Robolectric.buildActivity(GlobalAlarmActivity.class, first)).setup();
        GlobalAlarmActivity window = controller.get();
        assertEquals("Automation alarm", window.titleView.getText().toString());
        // With a single alarm, no unread count is shown.
        assertEquals(View.GONE, window.unreadCountView.getVisibility());

        GlobalAlarmActivity.startAlarmWithData(RuntimeEnvironment.getApplication(), "ifttt_alarming", alarm(me, "linkage.b", 2_000L));
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // The adapter still holds one row: the window swaps to the newest alarm, linkage.b,
        // instead of adding a row.
        assertEquals(1, window.adapter.getItemCount());
        assertEquals("linkage.b", ((AlarmingEvent) window.alarmList.get(0)).getLinkageId());
        assertEquals(View.VISIBLE, window.unreadCountView.getVisibility());
        // The count includes the alarm on screen: 1 shown plus 1 earlier makes 2.
        assertEquals("2 unread alarms", window.unreadCountView.getText().toString());

        // the unread count opens the list of both, and confirming turns both off
        window.unreadCountView.performClick();
        // After the tap, both alarms are listed and the count is hidden.
        assertEquals(2, window.adapter.getItemCount());
        assertEquals(View.GONE, window.unreadCountView.getVisibility());
        window.confirmButton.performClick();
        SignedInUser.await(window::isFinishing);
        // The two ids are compared as sets, so the order in which the cloud closed them is not
        // checked.
        assertEquals(new HashSet<>(Arrays.asList("linkage.a", "linkage.b")), new HashSet<>(user.cloud.alarms.closed(me)));
        // Confirm also empties the shared cache of automation alarms.
        assertTrue(AlarmEventCache.getInstance().getAlarmingEvents().isEmpty());
    }
}
