package com.evririo.aqara.alarming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evririo.aqara.alarming.event.AlarmingEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserManager;
import testsupport.SignedInUser;

/**
 * An automation alarm ("ifttt_alarming") opens the alarm page on the alarm list: the signed-in
 * user's alarms are shown newest first with their date, and alarms of another user are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmContainerActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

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

    @Test
    public void showsTheUsersAlarmsNewestFirst() {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        AlarmContainerActivity.Companion.getIftttAlarmList().add(alarm(me, "linkage.a", 1000, "08:00"));
        AlarmContainerActivity.Companion.getIftttAlarmList().add(alarm(me + ".other", "linkage.b", 3000, "09:00"));
        AlarmContainerActivity.Companion.getIftttAlarmList().add(alarm(me, "linkage.c", 2000, "08:30"));

        AlarmContainerActivity.Companion.launch(RuntimeEnvironment.getApplication(), "ifttt_alarming");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlarmContainerActivity page = Robolectric.buildActivity(AlarmContainerActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        AlarmFragment list = (AlarmFragment) page.getSupportFragmentManager().findFragmentByTag(AlarmFragment.class.getName());
        assertTrue(list != null && list.isResumed());
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("linkage.c", ((AlarmingEvent) list.adapter.getItems().get(0)).getLinkageId());
        assertEquals("linkage.a", ((AlarmingEvent) list.adapter.getItems().get(1)).getLinkageId());
        TextView date = list.recyclerview.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.evririo.aqarahome.R.id.tv_date);
        assertEquals("08:30 (GMT+01:00)", date.getText().toString());
    }
}
