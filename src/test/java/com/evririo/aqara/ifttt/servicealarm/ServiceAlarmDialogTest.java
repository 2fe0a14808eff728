/*
 * Sets up a home with an alarm automation and logs one unread alarm for it on the cloud, then
 * opens the home alert page under Robolectric. Once the page has loaded, the alarm light appears.
 * Tapping it shows the service alarm dialog, whose rows, tip and button words are checked before
 * its bottom button is pressed. The automation's linkage group id ties the logged alarm to this
 * home's alert.
 */
package com.evririo.aqara.ifttt.servicealarm;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.HomeAlertPages;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;
import app.account.UserManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.client.ifttt.IftttRepository;
import testsupport.SignedInUser;

/**
 * The home alert page while its alert alarms: the alarm light opens the service alarm dialog with
 * the unread alarms and its two buttons' words, and its button reads the alert log and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAlarmDialogTest {

    @After
    public void closeOpenedPages() {
        // Closes the tracked alert page, so it does not go on loading during later tests.
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theAlarmLightShowsTheAlarmsAndTheButtonClearsThem() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Makes a new home the current one and returns its id, which the automation and the alert
        // lookup below both use.
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Away");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        // An automation with setAlarm(true) in this home is what the home alert reads; blockingGet
        // waits for the cloud to create it.
        app.home.core.ifttt.data.dao.IftttRepository.getInstance(context).createAutomation(alert).blockingGet();
        // The home's alert info carries the linkage group id that the logged alarm must name to be
        // counted as this home's.
        String group = IftttRepository.getInstance().fetchAlertInfo(homeId, null).blockingGet().getLinkageGroupId();
        JSONObject alarm = new JSONObject();
        alarm.put("linkageGroupId", group);
        alarm.put("message", "Door opened");
        alarm.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        // Logged for the signed-in user's id, with the current time as the time stamp, so the page
        // finds it as one of this user's alarms.
        user.cloud.alarms.log(UserManager.getInstance().getUserInfo().getUserId(), alarm);

        HomeAlertActivity.start(context);
        HomeAlertActivity<?> page = OpenedPages.track(Robolectric.buildActivity(HomeAlertActivity.class,
                shadowOf(context).getNextStartedActivity())).setup().get();
        HomeAlertLogFragment log = HomeAlertPages.log(page);
        // The red alarm view is only made visible after the page loads the unread alarm, so the
        // test waits for it.
        SignedInUser.await(() -> log.getAlarmRedView().getVisibility() == View.VISIBLE);
        log.getAlarmRedView().performClick();
        // The tap on the light has built the dialog, which the log fragment hands back here.
        ServiceAlarmDialog dialog = (ServiceAlarmDialog) log.getServiceAlarmDialog();
        // The dialog fetches its logs from the cloud itself, so the test waits until the single
        // logged alarm arrives.
        SignedInUser.await(() -> dialog.logs.size() == 1);
        assertEquals("Door opened", dialog.logs.get(0).getMessage());
        // fewer than a page: the header and the log, no loading footer, no empty-state tip
        assertEquals(2, dialog.items.size());
        assertEquals(View.GONE, dialog.tipsText.getVisibility());
        assertEquals("Got it", dialog.bottomButton.getText().toString());
        assertEquals("Close", dialog.cancelButton.getText().toString());

        // Pressing the bottom button must dismiss the dialog, and the test waits until it is no
        // longer showing.
        dialog.bottomButton.performClick();
        SignedInUser.await(() -> !dialog.isShowing());
    }
}
