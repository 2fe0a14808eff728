/*
 * Covers the home alert page's log fragment against the cloud. Each test creates an alarm
 * automation for a new home, starts HomeAlertActivity and builds it from the queued intent. It
 * then reads the log fragment's shown items. modeRow finds the first AlertLogBean among them for
 * its security status, and logRows collects the messages of its HomeAlertLogEntity items in order.
 * Mode switching is checked against the enable flag fetched back from the cloud. Paging is checked
 * against 25 log entries written through the signed-in user's cloud.
 */
package com.evririo.aqara.ifttt.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;

import java.util.ArrayList;
import java.util.List;

import app.account.UserManager;
import app.home.core.ifttt.data.dao.IftttRepository;
import testsupport.SignedInUser;

/**
 * The home alert page opens on its alert log page, which loads the home's alert (the alert
 * automation the cloud holds for the current home) and shows its name in the header. A security
 * mode's row turns the mode off on the cloud, and on again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void showsTheHomesAlert() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        // A non-alert automation in the same home, so the page has to pick the one marked as an
        // alarm.
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Intruder alert");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(alert).blockingGet();

        HomeAlertActivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeAlertActivity<?> page = OpenedPages.track(Robolectric.buildActivity(HomeAlertActivity.class, started)).setup().get();
        HomeAlertLogFragment log = (HomeAlertLogFragment) page.getSupportFragmentManager().getFragments().get(0);
        // The log fragment is the first fragment, and it is already resumed once setup returns.
        assertTrue(log.isResumed());

        SignedInUser.await(() -> "Intruder alert".equals(page.getHomeAlertInfoEntity().getName()));
        TextView title = log.getView().findViewById(R.id.tv_home_alert_title);
        assertEquals("Intruder alert", title.getText().toString());
    }

    /**
     * Returns the security status of the first AlertLogBean among the shown items, or null while
     * none has arrived; callers poll it inside await.
     */
    private static com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean modeRow(HomeAlertLogFragment log) {
        for (Object item : log.mShowItems) {
            if (item instanceof app.alert.log.AlertLogBean) {
                return ((app.alert.log.AlertLogBean) item).getSecurityStatus();
            }
        }
        return null;
    }

    private static void tapMode(HomeAlertLogFragment log) {
        // The list gets no size from a parent here, so it is measured and laid out by hand on a
        // 1080 by 1920 area. RecyclerView creates view holders only during layout, so without this
        // step position 0 would have none to click.
        androidx.recyclerview.widget.RecyclerView list = log.getView().findViewById(R.id.rv_home_alert_log);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Reads the enable flag of the first automation the fetch returns, which is the home's only
     * automation in the test that calls it.
     */
    private static int enableOnTheCloud(String homeId) {
        return IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .fetchAutomationPage(homeId, 0, "", "", "", 50).blockingGet().getData().second.get(0).getEnable();
    }

    @Test
    public void aModesRowTurnsTheModeOffAndOn() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        com.evririo.aqara.ifttt.automationeditpage.TriggerEntity door = new com.evririo.aqara.ifttt.automationeditpage.TriggerEntity();
        door.setSubjectModel("lumi.sensor_magnet.v2");
        door.setSubjectId("lumi.158d0001");
        door.setSubjectName("Front door");
        door.setTriggerDefinitionId("TD.lumi.sensor_magnet.open");
        door.setTriggerName("Door opened");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Away");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        // The trigger gives the mode a device condition that has both a subject name and a trigger
        // name.
        alert.getConditions().getContent().add(door);
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(alert).blockingGet();

        HomeAlertActivity.start(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<HomeAlertActivity> controller = OpenedPages.track(Robolectric.buildActivity(
                HomeAlertActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        HomeAlertLogFragment log = (HomeAlertLogFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return modeRow(log) != null;
        });
        assertEquals("Away", modeRow(log).getSecurityName());
        // The mode starts open.
        assertTrue(!modeRow(log).isClosed());

        // The first tap turns the mode off. The wait idles the main looper on each check until the
        // row reports closed, and then the cloud must hold enable 0.
        tapMode(log);
        SignedInUser.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return modeRow(log) != null && modeRow(log).isClosed();
        });
        assertEquals(0, enableOnTheCloud(homeId));

        // A second tap turns the mode back on, which the cloud shows as enable 1.
        tapMode(log);
        SignedInUser.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return modeRow(log) != null && !modeRow(log).isClosed();
        });
        assertEquals(1, enableOnTheCloud(homeId));
        controller.pause().stop().destroy();
    }

    /** More than a page of the alert's log: the first page shows 20 entries, a load-more the older rest, each once; a refresh the first page again. */
    @Test
    public void theLogLoadsItsNextPage() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Away");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(alert).blockingGet();
        // Fetches the alert's linkage group id back, so the log entries written below belong to
        // that alert.
        String group = app.core.client.ifttt.IftttRepository.getInstance().fetchAlertInfo(homeId, null).blockingGet().getLinkageGroupId();
        for (int i = 1; i <= 25; i++) {
            // Entries are one minute apart and a larger i means a later time, so "Door opened 25"
            // is the newest.
            long at = 1_700_000_000_000L + i * 60_000L;
            JSONObject entry = new JSONObject();
            entry.put("linkageGroupId", group);
            entry.put("message", "Door opened " + i);
            entry.put("timeStamp", String.valueOf(at));
            JSONObject messages = new JSONObject();
            messages.put("timestamp", at);
            entry.put("messages", messages);
            // Each entry is written straight into the cloud's alarm log for the signed-in user,
            // not through the app.
            user.cloud.alarms.log(UserManager.getInstance().getUserInfo().getUserId(), entry);
        }

        HomeAlertActivity.start(RuntimeEnvironment.getApplication());
        HomeAlertActivity<?> page = OpenedPages.track(Robolectric.buildActivity(HomeAlertActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        HomeAlertLogFragment log = HomeAlertPages.log(page);
        // The first load shows 20 of the 25 entries.
        SignedInUser.await(() -> logRows(log).size() == 20);
        // Calls onLoadMore directly instead of scrolling, and the wait ends as soon as more than
        // 20 rows show.
        log.onLoadMore();
        SignedInUser.await(() -> logRows(log).size() > 20);
        List<String> shown = logRows(log);
        // All 25 appear once each, newest first and oldest last.
        assertEquals(25, shown.size());
        assertEquals("Door opened 25", shown.get(0));
        assertEquals("Door opened 1", shown.get(24));

        // a pull-down reloads the first page in place of the rows shown
        log.onRefresh();
        // After the refresh, only the first page's 20 remain; the five older entries loaded before
        // are no longer shown.
        SignedInUser.await(() -> logRows(log).size() == 20);
    }

    /**
     * Collects the messages of the HomeAlertLogEntity items in display order and skips other shown
     * items, such as the mode row.
     */
    private static List<String> logRows(HomeAlertLogFragment log) {
        List<String> rows = new ArrayList<>();
        for (Object item : log.mShowItems) {
            if (item instanceof HomeAlertLogEntity) {
                rows.add(((HomeAlertLogEntity) item).message);
            }
        }
        return rows;
    }
}
