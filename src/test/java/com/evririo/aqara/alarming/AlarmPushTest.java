/*
 * Each test hands GCMService.onMessageReceived a JSON string under the "message" key, then takes
 * the next activity the application started from Robolectric's shadow and, if there is one, builds
 * and sets up that page. The BoundDevice rule binds the hub under HUB with a fake cloud, so the
 * hub test can wait for confirm to write alarm_status back to "0". OpenedPages tracks each page
 * that push builds, and the @After hook closes them before the next test.
 */
package com.evririo.aqara.alarming;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.gcm.GCMService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.UserManager;
import app.alarming.cache.AlarmEventCache;

/**
 * The app's config (manifest "ConfigApp") takes the app's pushes: a hub alarm and a home alert
 * pushed through GCMService open the alarm window on the event the push holds; other pushes open
 * none.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    /**
     * The hub's did is used in three places: the rule's binding, the hub push's "did" field and
     * the cloud lookup after confirm. All three must stay equal.
     */
    private static final String HUB = "lumi.54ef44100000a1";

    @Rule
    public final BoundDevice home = new BoundDevice(HUB, "lumi.gateway.lgacn01");

    @After
    public void closeOpenedPages() {
        // Closes every page that push tracked, so a window set up in one test does not stay open
        // into the next.
        OpenedPages.closeAll();
    }

    /** Pushes body as FCM hands it and answers the page it opened (null for none). */
    private static GlobalAlarmActivity push(String body) {
        Bundle data = new Bundle();
        data.putString("message", body);
        // setupService creates the service before the message arrives, and RemoteMessage wraps the
        // bundle the way FCM delivers it.
        Robolectric.setupService(GCMService.class).onMessageReceived(new RemoteMessage(data));
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // null means the push started nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The page is built from the very intent the service started, so its extras carry the
        // pushed event into the window.
        return intent == null ? null : OpenedPages.track(Robolectric.buildActivity(GlobalAlarmActivity.class, intent)).setup().get();
    }

    /** What the window's first row says. */
    private static String said(GlobalAlarmActivity window) {
        // A RecyclerView binds no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null before then. A 1080x1920 frame gives row 0
        // a view holder.
        window.recyclerView.measure(0, 0);
        window.recyclerView.layout(0, 0, 1080, 1920);
        return ((TextView) window.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_desc)).getText().toString();
    }

    @Test
    public void aHubAlarmPushOpensTheAlarmAndConfirmEndsItOnTheHub() throws Exception {
        // The push carries the signed-in user's id, read at run time rather than fixed.
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // AlarmEventCache is a singleton, so hub events cached by earlier tests are cleared first.
        AlarmEventCache.getInstance().clearHubAlarmEvents();
        // The status is set to "1" first, so the later wait for "0" can only pass once confirm has
        // changed it.
        home.report("alarm_status", "1");
        GlobalAlarmActivity window = push("{\"type\":\"aqara_hub_alert\",\"result\":{\"did\":\"" + HUB + "\",\"title\":\"Hub alarm\","
                + "\"body\":\"The hub is sounding\",\"timeZone\":\"GMT+01:00\",\"positionName\":\"Home\","
                + "\"userId\":\"" + me + "\",\"timeStamp\":1000}}");
        assertEquals("Hub alarm", window.titleView.getText().toString());
        assertEquals("The hub is sounding", said(window));

        // Confirm reaches the fake cloud asynchronously, so the test waits on the stored value
        // instead of asserting at once.
        window.confirmButton.performClick();
        BoundDevice.await(() -> "0".equals(home.cloud.devices.value(HUB, "alarm_status")));
    }

    @Test
    public void aHomeAlertPushOpensTheAlarmOnItsTrigger() {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        AlarmEventCache.getInstance().clearGuardEvents();
        // This push has no "title" field, yet the window's title reads "Home alert".
        GlobalAlarmActivity window = push("{\"type\":\"ifttt_position_alarming\",\"result\":{\"linkageId\":\"linkage.door\","
                + "\"linkageName\":\"Away guard\",\"triggerSubjectName\":\"Door sensor\",\"triggerPositionName\":\"Hall\","
                + "\"triggerDefinitionName\":\"opened\",\"userId\":\"" + me + "\",\"timeStamp\":1000}}");
        assertEquals("Home alert", window.titleView.getText().toString());
        // The row text starts with the trigger's position, subject and definition names joined by
        // spaces. Only that prefix is checked, and the message argument shows the full text on
        // failure.
        assertTrue(said(window), said(window).startsWith("Hall Door sensor opened "));
    }

    @Test
    public void anotherPushOpensNoAlarm() {
        // The push is built by hand instead of through push(), because whatever this start opens
        // must not be built as a GlobalAlarmActivity.
        Bundle data = new Bundle();
        data.putString("message", "{\"type\":\"res\",\"result\":{\"pushType\":\"res_subscribe\",\"subjectId\":\"" + HUB + "\"}}");
        Robolectric.setupService(GCMService.class).onMessageReceived(new RemoteMessage(data));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Passes when nothing started, or when the started intent names some other page.
        assertTrue(intent == null || !GlobalAlarmActivity.class.getName().equals(intent.getComponent().getClassName()));
    }
}
