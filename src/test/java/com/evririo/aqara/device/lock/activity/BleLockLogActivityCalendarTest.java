/*
 * Opens the lock log from a plain host activity, taps its date row to show the calendar fragment,
 * and checks the months the calendar lists and what a picked day does. openCalendar is the shared
 * setup: both tests start from the log page with the calendar already shown and the main looper
 * idled. The first test reads the fragment's data list and drives its day listener directly. The
 * second scrolls the month list back through its RecyclerView and inspects the bound day views.
 * Each test destroys the log page at its end.
 */
package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import org.robolectric.android.controller.ActivityController;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import com.evririo.aqara.device.lock.bean.CalendarBean;
import com.evririo.aqara.device.lock.fragment.CalendarSelectFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.lock.cmd.RvLogItem;
import device.lock.adapter.CalendarAdapter;

/**
 * The lock log's date choice, opened from the log page (as the lock's main page opens it for its
 * cloud records): the calendar lists every month from the first lock log month (July 2018) to this
 * month, with this month chosen; a picked day shows the records up to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockLogActivityCalendarTest {

    /**
     * Gives each test a bound lock whose did, entity and cloud history the tests use.
     */
    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.l0001", "aqara.lock.wbzac1");

    /**
     * Launches BleLockLogActivity through its start helper and rebuilds it from the recorded
     * intent, so the page gets exactly the extras start puts in. Idling the main looper after the
     * date click lets the calendar fragment appear and bind before the caller reads it.
     */
    private ActivityController<BleLockLogActivity> openCalendar() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockLogActivity.start(main, lock.entity(), false, 0);
        ActivityController<BleLockLogActivity> controller = Robolectric.buildActivity(BleLockLogActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.ll_select_date).performClick();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void calendarListsTheMonthsUpToNowWithThisMonthChosen() throws Exception {
        ActivityController<BleLockLogActivity> controller = openCalendar();
        BleLockLogActivity log = controller.get();

        CalendarSelectFragment calendar = log.mCalendarSelectFragment;
        List<CalendarBean> months = new ArrayList<>();
        // Only the CalendarBean entries of dataList are months; any other object in the list is
        // skipped.
        for (Object row : calendar.dataList) {
            if (row instanceof CalendarBean) {
                months.add((CalendarBean) row);
            }
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so this counts months from January of the start year up to
        // now, minus the six months before the first listed one. Two years after the start year,
        // with MONTH 2: 12*2 + 2 + 1 - 6 = 21.
        assertEquals(12 * (now.get(Calendar.YEAR) - 2018) + now.get(Calendar.MONTH) + 1 - 6, months.size());
        assertEquals(2018, months.get(0).getCalendarDay().getYear());
        // CalendarDay months are one-based, unlike Calendar.MONTH; the code below converts with -1
        // and +1.
        assertEquals(7, months.get(0).getCalendarDay().getMonth());
        CalendarBean last = months.get(months.size() - 1);
        assertTrue(last.isSelect());
        // selectedPosition indexes the full dataList, not the filtered months, hence indexOf on
        // dataList.
        assertEquals(calendar.dataList.indexOf(last), calendar.selectedPosition);
        // a picked day goes back to the log page
        CalendarDay picked = CalendarDay.from(last.getCalendarDay().getYear(), last.getCalendarDay().getMonth(), 2);
        // One record at noon on day 2 and one exactly 24 hours later at noon on day 3, so only the
        // first falls before the end of the picked day.
        Calendar noon = Calendar.getInstance();
        noon.set(picked.getYear(), picked.getMonth() - 1, 2, 12, 0, 0);
        lock.cloud.resourceHistory.report(lock.did, "user_id_fingerprint", noon.getTimeInMillis(), "65537");
        lock.cloud.resourceHistory.report(lock.did, "user_id_password", noon.getTimeInMillis() + 24 * 3600_000L, "65538");
        // Calls the fragment's day listener as a tap on day 2 of the chosen month would, with no
        // widget, selected true and the current position.
        calendar.dayClickListener.onDateChanged(null, picked, true, calendar.selectedPosition);
        ShadowLooper.idleMainLooper();
        // The date row shows year-month-day with a two-digit month and day; month 3 gives "-03-02"
        // at the end.
        assertEquals(String.format("%d-%02d-02", picked.getYear(), picked.getMonth()), log.mTvDate.getText().toString());
        // and the log shows the records up to that day's end: its noon opening, not the next day's
        String finger = log.getString(R.string.doorlock_opendoorwithfgpwd_success);
        String password = log.getString(R.string.doorlock_opendoorwithpwd_success);
        // The log loads from the cloud asynchronously, so await polls until the noon fingerprint
        // row is present and the next-day password row is still absent, both holding at the same
        // check.
        await(() -> log.showItems.stream().anyMatch(row -> row instanceof RvLogItem && ((RvLogItem) row).content.contains(finger))
                && log.showItems.stream().noneMatch(row -> row instanceof RvLogItem && ((RvLogItem) row).content.contains(password)));
        // the log page goes: its log query would otherwise answer into a later test
        controller.pause().stop().destroy();
    }

    /**
     * Checks that a month view rebound to an earlier month while scrolling keeps its day numbered
     * today+1 enabled.
     */
    @Test
    public void monthsScrolledBackToKeepTheDaysAfterTodayOfMonthEnabled() throws Exception {
        ActivityController<BleLockLogActivity> controller = openCalendar();
        RecyclerView months = controller.get().mCalendarSelectFragment.recyclerView;
        Calendar now = Calendar.getInstance();
        // Day numbers are matched as text; on the last day of a month this gives a number such as
        // 32 that no day view shows, and then nothing is asserted.
        String dayAfterToday = String.valueOf(now.get(Calendar.DATE) + 1);
        // scrolling up from this month, its page is bound again to earlier months
        for (int step = 0; step < 500 && months.canScrollVertically(-1); step++) {
            months.scrollBy(0, -months.getHeight() / 2);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < months.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = months.getChildViewHolder(months.getChildAt(i));
                // Only month holders carry a calendar view to inspect.
                if (!(holder instanceof CalendarAdapter.CalendarViewHolder)) {
                    continue;
                }
                MaterialCalendarView month = ((CalendarAdapter.CalendarViewHolder) holder).calendarView;
                // The current month itself is skipped, since its days after today are the ones
                // this check does not cover.
                if (month.getCurrentDate().getYear() == now.get(Calendar.YEAR) && month.getCurrentDate().getMonth() == now.get(Calendar.MONTH) + 1) {
                    continue;
                }
                // Child 0 of the month view is skipped; the later children are week rows whose
                // children are read as day TextViews.
                for (int row = 1; row < month.getChildCount(); row++) {
                    ViewGroup week = (ViewGroup) month.getChildAt(row);
                    for (int d = 0; d < week.getChildCount(); d++) {
                        View dayView = week.getChildAt(d);
                        if (dayAfterToday.equals(((TextView) dayView).getText().toString())) {
                            // The message names the bound month's date, so a failure shows which
                            // month had the day disabled.
                            assertTrue(month.getCurrentDate().getDate() + ": day " + dayAfterToday, dayView.isEnabled());
                        }
                    }
                }
            }
        }
        controller.pause().stop().destroy();
    }
}
