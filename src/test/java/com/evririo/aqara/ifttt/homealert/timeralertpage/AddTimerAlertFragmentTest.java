/*
 * Walks through adding a timed alert on a home alert page. The timer list is started through the
 * page's fragment log, and its title bar's right icon opens the add page. Each row of the add page
 * opens a further page or dialog whose result changes that row's caption. Complete writes a
 * schedule to user.cloud.alertSchedules, whose beginTimeBand holds minute, hour and weekdays in
 * cron form, and the list then shows the new timer.
 */
package com.evririo.aqara.ifttt.homealert.timeralertpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.HomeAlertPages;
import com.evririo.aqara.ifttt.homealert.alertlistpage.HomeAlertEditListPageFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ifttt.callback.HomeAlertActionKeys;
import app.ui.widget.item.ActionItemBean;
import testsupport.SignedInUser;

/**
 * A timed alert is added from the empty timer list: the alert mode is picked from the alert's
 * modes, the days from the repeat page and the time from the picker; Complete saves it in the
 * cloud and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTimerAlertFragmentTest {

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
    public void addsATimer() throws Exception {
        // The page opens holding one alert named "Intruder alert"; its first linkage id is the
        // mode the saved schedule must point to.
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        String modeId = page.getHomeAlertInfoEntity().getLinkageInfoList().get(0).getLinkageId();
        // The timer list is scoped to the alert's linkage group id.
        HomeAlertPages.log(page).start(TimerAlertListPageFragment.newInstance(page.getHomeAlertInfoEntity().getLinkageGroupId()));
        ShadowLooper.idleMainLooper();
        TimerAlertListPageFragment<?> timers = page.findFragment(TimerAlertListPageFragment.class);
        timers.mTitleBar.ivRight.performClick();
        ShadowLooper.idleMainLooper();
        AddTimerAlertFragment<?> add = page.findFragment(AddTimerAlertFragment.class);

        // The supplier is taken before the tap, so it can report the alert info being loaded again
        // afterwards.
        BooleanSupplier modesLoaded = HomeAlertPages.alertInfoReloaded(page);
        HomeAlertPages.tap(add.mRecycleView, add.findItemByAction(HomeAlertActionKeys.changeAlertModeOfTimer));
        HomeAlertEditListPageFragment<?> modes = page.findFragment(HomeAlertEditListPageFragment.class);
        // the mode list shows the alert info it has, and again (new rows) once its own load is answered
        SignedInUser.await(() -> modesLoaded.getAsBoolean() && modes.mShowItems.size() == 3);
        // Of the three mode rows, the one at index 1 is picked; the add page's mode caption then
        // reads the alert's name.
        HomeAlertPages.tap(modes.mRecycleView, modes.mShowItems.get(1));
        assertEquals("Intruder alert", ((ActionItemBean) add.findItemByAction(HomeAlertActionKeys.changeAlertModeOfTimer)).getCaption());

        // a new timer repeats every day until days are picked
        assertEquals("Every day", ((ActionItemBean) add.findItemByAction(HomeAlertActionKeys.repeatOfTimerChange)).getCaption());
        HomeAlertPages.tap(add.mRecycleView, add.findItemByAction(HomeAlertActionKeys.repeatOfTimerChange));
        RepeatTimerSettingPageFragment<?> repeat = page.findFragment(RepeatTimerSettingPageFragment.class);
        // Workday stands for Monday to Friday, which is saved as weekdays 1,2,3,4,5.
        HomeAlertPages.tap(repeat.mRecycleView, repeat.findItemByAction(page.getString(R.string.workday)));

        HomeAlertPages.tap(add.mRecycleView, add.findItemByAction(HomeAlertActionKeys.startTimeOfTimerChange));
        // The time picker is the latest dialog. Wheel items 7 and 30 become hour 07 and minute 30,
        // so the band starts "30 07".
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_view_first)).setCurrentItem(7);
        ((WheelView) picker.findViewById(R.id.wheel_view_second)).setCurrentItem(30);
        // The dialog's right button confirms the picked time onto the add page.
        picker.findViewById(R.id.tv_dialog_right).performClick();

        // The title bar's right text is Complete; it saves the schedule and the list is rebuilt.
        add.mTitleBar.tvRight.performClick();
        // With one timer the list holds three entries, and the timer's row sits at index 1.
        SignedInUser.await(() -> timers.mShowItems.size() == 3);
        JSONObject saved = user.cloud.alertSchedules.schedules().getJSONObject(0);
        // Minute, zero-padded hour, two wildcards, then the workday list: "30 07 * * 1,2,3,4,5".
        assertEquals("30 07 * * 1,2,3,4,5", saved.getString("beginTimeBand"));
        assertEquals(modeId, saved.getString("linkageId"));
        // The row title is the zero-padded time followed by the mode's name.
        assertEquals("07:30 Intruder alert", ((ActionItemBean) timers.mShowItems.get(1)).getTitle());
    }
}
