/*
 * Covers the timed alert list against the cloud's alert schedules. Each test creates schedules
 * through IftttApi before the list opens, waits for the list to show them, then acts on a row. It
 * flips the row's switch, edits its time through the same add page used to create timers, or
 * deletes it from its page or its slide item. After each change it waits until
 * user.cloud.alertSchedules reflects it.
 */
package com.evririo.aqara.ifttt.homealert.timeralertpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.HomeAlertPages;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.IftttApi;
import app.ifttt.callback.HomeAlertActionKeys;
import app.ui.widget.item.ActionItemBean;
import testsupport.SignedInUser;

/**
 * The timed alert list shows the alert's timers as the cloud holds them (time and mode, repeat
 * days below), and a timer's switch turns it off in the cloud; its page edits or deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerAlertListPageFragmentTest {

    /**
     * Runs after every test, so activities tracked by OpenedPages are torn down before the next
     * test builds its own.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void listsAndSwitchesTheTimers() throws Exception {
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        String groupId = page.getHomeAlertInfoEntity().getLinkageGroupId();
        String modeId = page.getHomeAlertInfoEntity().getLinkageInfoList().get(0).getLinkageId();
        // The schedule is created with the hour unpadded ("30 7"), yet the row still shows
        // "07:30", and weekdays 1 and 3 show as "Mon Wed".
        SignedInUser.<String>call(cb -> IftttApi.createAlertSchedule("30 7 * * 1,3", modeId, cb));

        HomeAlertPages.log(page).start(TimerAlertListPageFragment.newInstance(groupId));
        ShadowLooper.idleMainLooper();
        TimerAlertListPageFragment<?> timers = page.findFragment(TimerAlertListPageFragment.class);
        // One timer gives three list entries; the timer's row is at index 1.
        SignedInUser.await(() -> timers.mShowItems.size() == 3);
        ActionItemBean row = (ActionItemBean) timers.mShowItems.get(1);
        assertEquals("07:30 Intruder alert", row.getTitle());
        assertEquals("Mon Wed", row.getSubtitle());
        assertTrue("the switch shows the timer on", row.toggleOn);

        // HomeAlertPages.row finds the view bound to this item; clicking its switch turns the
        // timer off, so the cloud's enable field drops to 0.
        HomeAlertPages.row(timers.mRecycleView, row).findViewById(R.id.switch_view).performClick();
        SignedInUser.await(() -> user.cloud.alertSchedules.schedules().getJSONObject(0).getIntValue("enable") == 0);

        // the row, shown again with its switch off, opens its timer, whose changed start time is saved on the cloud
        SignedInUser.await(() -> !((ActionItemBean) timers.mShowItems.get(1)).toggleOn);
        // Tapping the timer's row opens the add page for that existing timer.
        HomeAlertPages.tap(timers.mRecycleView, timers.mShowItems.get(1));
        AddTimerAlertFragment<?> edit = page.findFragment(AddTimerAlertFragment.class);
        HomeAlertPages.tap(edit.mRecycleView, edit.findItemByAction(HomeAlertActionKeys.startTimeOfTimerChange));
        Dialog picker = ShadowDialog.getLatestDialog();
        // the picker opens at the timer's time
        assertEquals(7, ((WheelView) picker.findViewById(R.id.wheel_view_first)).getCurrentItem());
        // Hour 8 and minute 15 are picked next, so the saved band must begin "15 08 * * ".
        assertEquals(30, ((WheelView) picker.findViewById(R.id.wheel_view_second)).getCurrentItem());
        ((WheelView) picker.findViewById(R.id.wheel_view_first)).setCurrentItem(8);
        ((WheelView) picker.findViewById(R.id.wheel_view_second)).setCurrentItem(15);
        picker.findViewById(R.id.tv_dialog_right).performClick();
        edit.mTitleBar.tvRight.performClick();
        // Only the prefix is awaited, so the days can be checked on their own afterwards.
        SignedInUser.await(() -> user.cloud.alertSchedules.schedules().getJSONObject(0).getString("beginTimeBand").startsWith("15 08 * * "));
        // it keeps the timer's days
        assertEquals("15 08 * * 1,3", user.cloud.alertSchedules.schedules().getJSONObject(0).getString("beginTimeBand"));

        // opened again, its delete, confirmed, deletes the timer on the cloud
        SignedInUser.await(() -> page.findFragment(AddTimerAlertFragment.class) == null);
        // The edit page has closed after saving, so the row is tapped again to open a fresh one.
        HomeAlertPages.tap(timers.mRecycleView, timers.mShowItems.get(1));
        AddTimerAlertFragment<?> again = page.findFragment(AddTimerAlertFragment.class);
        // The delete entry is the last item of the edit page; its confirm dialog's right button
        // deletes.
        HomeAlertPages.tap(again.mRecycleView, again.mShowItems.get(again.mShowItems.size() - 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        // Deleting the only timer leaves the cloud's schedule list empty.
        SignedInUser.await(() -> user.cloud.alertSchedules.schedules().isEmpty());
    }

    /** A row's slide delete, cancelled, keeps its timer; confirmed, it deletes that timer on the cloud and its row. */
    @Test
    public void aRowsSlideDeleteDeletesThatTimerOnceConfirmed() throws Exception {
        // Two timers are created, "30 7 * * 1,3" and then "0 22 * * 5", so the list holds four
        // entries.
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        String modeId = page.getHomeAlertInfoEntity().getLinkageInfoList().get(0).getLinkageId();
        SignedInUser.<String>call(cb -> IftttApi.createAlertSchedule("30 7 * * 1,3", modeId, cb));
        SignedInUser.<String>call(cb -> IftttApi.createAlertSchedule("0 22 * * 5", modeId, cb));
        HomeAlertPages.log(page).start(TimerAlertListPageFragment.newInstance(page.getHomeAlertInfoEntity().getLinkageGroupId()));
        ShadowLooper.idleMainLooper();
        TimerAlertListPageFragment<?> timers = page.findFragment(TimerAlertListPageFragment.class);
        SignedInUser.await(() -> timers.mShowItems.size() == 4);
        // The 07:30 timer's row is at index 1; its item object is kept so the same row can be
        // found again.
        Object morning = timers.mShowItems.get(1);
        assertEquals("07:30 Intruder alert", ((ActionItemBean) morning).getTitle());

        // The slide item's delete asks for confirmation; the dialog's left button cancels and the
        // timer stays.
        HomeAlertPages.row(timers.mRecycleView, morning).findViewById(R.id.delete_slide_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        // The same row is looked up again, so the second delete targets the same timer, now
        // confirmed with the right button.
        HomeAlertPages.row(timers.mRecycleView, morning).findViewById(R.id.delete_slide_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        // Both the cloud and the list must shrink by one before the remaining timer is checked.
        SignedInUser.await(() -> user.cloud.alertSchedules.schedules().size() == 1 && timers.mShowItems.size() == 3);
        // The 22:00 Friday timer is the one left, now shown at index 1.
        assertEquals("0 22 * * 5", user.cloud.alertSchedules.schedules().getJSONObject(0).getString("beginTimeBand"));
        assertEquals("22:00 Intruder alert", ((ActionItemBean) timers.mShowItems.get(1)).getTitle());
    }
}
