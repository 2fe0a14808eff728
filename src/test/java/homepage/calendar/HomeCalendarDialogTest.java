package homepage.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.util.Arrays;

import app.camera.device.frame.DailySchedule;

/**
 * The home page's recording calendar opens on the day of the current schedule, over the months
 * that have recordings; tapping its title closes it and tells the listener, and so does a tapped
 * recorded day, which the listener gets.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCalendarDialogTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    private static DailySchedule day(int year, int month, int dayOfMonth) {
        DailySchedule schedule = new DailySchedule();
        schedule.timestamp = LocalDate.of(year, month, dayOfMonth).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 3600;
        return schedule;
    }

    @Test
    public void opensOnTheCurrentDayOverTheRecordedMonths() {
        Activity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        HomeCalendarDialog calendar = new HomeCalendarDialog("home_calendar");
        boolean[] titleTapped = {false};
        CalendarDay[] picked = {null};
        calendar.setListener(new HomeCalendarDialog.DateSelectListener() {
            @Override
            public void onDateSelected(com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView widget,
                                       CalendarDay date, boolean selected) {
                picked[0] = date;
            }

            @Override
            public void onTitleClicked() {
                titleTapped[0] = true;
            }
        });
        // the last recorded month is a leap year's February
        DailySchedule current = day(2028, 2, 5);
        calendar.show(activity, current, Arrays.asList(day(2028, 1, 10), current));
        ShadowLooper.idleMainLooper();

        assertTrue(calendar.dialog.isShowing());
        assertEquals(CalendarDay.from(2028, 1, 1), calendar.calendarView.getMinimumDate());
        assertEquals(CalendarDay.from(2028, 2, 29), calendar.calendarView.getMaximumDate());
        assertEquals(CalendarDay.from(2028, 2, 5), calendar.calendarView.getSelectedDate());
        assertTrue(activity.getSharedPreferences("home_calendar", 0).getBoolean(calendar.tipsKey, false));

        calendar.currentDateView.performClick();
        assertFalse(calendar.dialog.isShowing());
        assertTrue(titleTapped[0]);

        // shown again, a tap on a recorded day picks it and closes the calendar
        calendar.show(activity, current, Arrays.asList(day(2028, 1, 10), current));
        dayView(calendar.calendarView, "5").performClick();
        assertEquals(CalendarDay.from(2028, 2, 5), picked[0]);
        assertFalse(calendar.dialog.isShowing());
    }

    private static View dayView(ViewGroup calendar, String day) {
        for (int row = 0; row < calendar.getChildCount(); row++) {
            if (calendar.getChildAt(row) instanceof ViewGroup) {
                ViewGroup days = (ViewGroup) calendar.getChildAt(row);
                for (int i = 0; i < days.getChildCount(); i++) {
                    if (day.contentEquals(((TextView) days.getChildAt(i)).getText())) {
                        return days.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError("no day " + day);
    }
}
