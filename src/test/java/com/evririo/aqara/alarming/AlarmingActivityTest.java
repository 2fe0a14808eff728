/*
 * Events are queued in the static AlarmingActivity.pendingEvents list, AlarmingActivity.launch
 * starts the page, and the test builds the page from the intent that launch started. The
 * SignedInUser rule supplies the signed-in user and a fake cloud whose alarms record lists closed
 * linkage ids per user.
 */
package com.evririo.aqara.alarming;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.AlarmingEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.account.UserManager;
import testsupport.SignedInUser;

/**
 * The full-screen alarm page lists the signed-in user's pending alarms newest first; its go button
 * turns their automations' alarms off in the cloud (each linkage once) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmingActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Only the user, linkage and timestamp vary between events; the name, time text and zone are
     * fixed.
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

    @Test
    public void goTurnsTheUsersAlarmsOffAndCloses() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // pendingEvents is static and outlives a test, so it is emptied before queueing.
        AlarmingActivity.pendingEvents.clear();
        AlarmingActivity.pendingEvents.add(alarm(me, "linkage.a", 1_000L));
        // This event belongs to another user, so the page drops it and keeps 3 of the 4 events.
        AlarmingActivity.pendingEvents.add(alarm(me + ".other", "linkage.b", 3_000L));
        // more than 24 days later than the first: still sorted first
        AlarmingActivity.pendingEvents.add(alarm(me, "linkage.c", 1_000L + 30L * 24 * 3600 * 1000));
        // linkage.a appears a second time with a later time; both rows stay, but the cloud gets
        // linkage.a once.
        AlarmingActivity.pendingEvents.add(alarm(me, "linkage.a", 2_000L));

        AlarmingActivity.launch(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlarmingActivity page = OpenedPages.track(Robolectric.buildActivity(AlarmingActivity.class, started)).setup().get();
        // Runs the page's queued main-thread work, so the adapter is filled before the counts are
        // read.
        ShadowLooper.idleMainLooper();

        // Expected order, newest first: linkage.c at 2,592,001,000 ms, then linkage.a at 2,000,
        // then linkage.a at 1,000. The other user's 3,000 is gone.
        assertEquals(3, page.adapter.getItemCount());
        assertEquals("linkage.c", ((AlarmingEvent) page.adapter.getItems().get(0)).getLinkageId());
        assertEquals(2_000L, ((AlarmingEvent) page.adapter.getItems().get(1)).getTimeStamp());
        // The list is laid out by hand so row 0 gets a view holder whose date text can be read.
        page.alarmingList.measure(0, 0);
        page.alarmingList.layout(0, 0, 1080, 1920);
        // a row shows the alarm's time with its time zone
        assertEquals("08:00 (GMT+01:00)", ((TextView) page.alarmingList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_date)).getText().toString());

        page.goButton.performClick();
        // Go closes the alarms asynchronously, so the test waits for the page to finish before
        // reading the cloud.
        SignedInUser.await(page::isFinishing);
        // Closed ids follow the row order, with the repeated linkage.a sent only once.
        assertEquals(Arrays.asList("linkage.c", "linkage.a"), user.cloud.alarms.closed(me));
    }
}
