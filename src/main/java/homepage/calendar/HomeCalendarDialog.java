/*
 * Shows a calendar dialog at the bottom of the screen. The days a user can reach run from the 1st
 * of the month of the first schedule entry to the last day of the month of the last entry, and
 * every day without a matching entry is disabled. The first call to show() builds the dialog and
 * wires its title, weekday labels, arrows and calendar. Later calls reuse it, and every call that
 * is not skipped ends in updateDates, which reads the views those bind steps stored in fields.
 * Picking a day or tapping the title closes the dialog and passes the event to the
 * DateSelectListener. A flag in the named SharedPreferences file records that the tips view has
 * had its first showing.
 */
package homepage.calendar;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.IsoChronology;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drabevan.external.R;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import app.camera.device.frame.DailySchedule;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecorator;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecoratorSink;
import homepage.calendar.widget.span.DotSpan;

/**
 * Every view field stays null until the first show() inflates the layout; the dialog and its views
 * are then kept and reused by later calls.
 */
public class HomeCalendarDialog {
    public MaterialCalendarView calendarView;
    public TextView currentDateView;
    public Dialog dialog;
    /**
     * Created by the first non-empty updateDates and kept; later calls only swap its list through
     * setDates.
     */
    public DisabledDecorator disabledDecorator;
    public HighlightDecorator highlightDecorator;
    /**
     * May be null; each callback checks it before passing anything on.
     */
    public DateSelectListener listener;
    /**
     * SharedPreferences file holding the tips flag; a null or empty name skips the tips handling
     * in show().
     */
    public String prefsName;
    public ImageView prevButton;
    public ImageView nextButton;
    public View tipsView;
    /**
     * Boolean key in that file, written true by show() once the tips have had their first showing.
     */
    public final String tipsKey = "calendarTips";

    /**
     * The dialog is already dismissed when either callback runs (for onDateSelected, only when
     * selected is true).
     */
    public interface DateSelectListener {
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);

        public void onTitleClicked();
    }

    public HomeCalendarDialog(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * Looks up the calendar, hides its own top bar because this layout supplies the title and
     * arrows, and registers the selection and page-change listeners.
     */
    private void bindCalendar(View root) {
        this.calendarView = root.findViewById(R.id.calendar_view);
        // Only a selection (selected true) closes the dialog; a deselection is still passed to the
        // listener while the dialog stays open.
        this.calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (dialog != null && selected) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onDateSelected(widget, date, selected);
            }
        });
        this.calendarView.setTopbarVisible(false);
        this.calendarView.setDateTextAppearance(com.evririo.aqara.R.style.TextAppearance_Calendar);
        // On each page change the arrow opacity and the month title follow the newly shown month;
        // updateNavColors reads prevButton, which bindNavButtons sets before this method runs in
        // show().
        this.calendarView.setOnMonthChangedListener((widget, date) -> {
            updateNavColors(date.getDate());

            // The string resource is a format that takes the year first and then the month.
            if (currentDateView != null)
                currentDateView.setText(String.format(widget.getContext().getString(com.evririo.aqara.R.string.homepage_calendar_month), date.getYear(), date.getMonth()));
        });
    }

    /**
     * Each arrow pages the calendar one step in its direction and then reports the click to the
     * analytics auto-track helper.
     */
    private void bindNavButtons(View root) {
        this.prevButton = root.findViewById(R.id.calendar_l);
        this.nextButton = root.findViewById(R.id.calendar_r);
        this.prevButton.setOnClickListener(v -> {
            if (this.calendarView != null)
                this.calendarView.goToPrevious();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        this.nextButton.setOnClickListener(v -> {
            if (this.calendarView != null)
                this.calendarView.goToNext();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A title tap closes the dialog first, then calls onTitleClicked, then records the click for
     * analytics.
     */
    private void bindTitle(View root) {
        currentDateView = root.findViewById(R.id.tv_curr_date);
        currentDateView.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onTitleClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * DateUtils numbers days as java.util.Calendar does, so tv_1 gets Sunday and tv_7 gets
     * Saturday, each in the locale's medium form.
     */
    private void bindWeekdayLabels(View root) {
        ((TextView) root.findViewById(R.id.tv_1)).setText(DateUtils.getDayOfWeekString(1, DateUtils.LENGTH_MEDIUM));
        ((TextView) root.findViewById(R.id.tv_2)).setText(DateUtils.getDayOfWeekString(2, DateUtils.LENGTH_MEDIUM));
        ((TextView) root.findViewById(R.id.tv_3)).setText(DateUtils.getDayOfWeekString(3, DateUtils.LENGTH_MEDIUM));
        ((TextView) root.findViewById(R.id.tv_4)).setText(DateUtils.getDayOfWeekString(4, DateUtils.LENGTH_MEDIUM));
        ((TextView) root.findViewById(R.id.tv_5)).setText(DateUtils.getDayOfWeekString(5, DateUtils.LENGTH_MEDIUM));
        ((TextView) root.findViewById(R.id.tv_6)).setText(DateUtils.getDayOfWeekString(6, DateUtils.LENGTH_MEDIUM));
        ((TextView) root.findViewById(R.id.tv_7)).setText(DateUtils.getDayOfWeekString(7, DateUtils.LENGTH_MEDIUM));
    }

    /**
     * The first and last elements of dates bound the range, so the list is read as ascending in
     * time. currentSchedule sets the selected day and must be non-null whenever dates is
     * non-empty.
     */
    public void show(Context context, DailySchedule currentSchedule, List<DailySchedule> dates) {
        // A call made while the dialog is visible is ignored entirely, new schedules included.
        if (isDialogShowing()) {
            return;
        }
        // Only the first call uses the context to build the dialog; later calls use it only for
        // the preferences lookup.
        if (dialog == null) {
            dialog = new Dialog(context, com.evririo.aqara.R.style.transparent_dialog);
            dialog.setCancelable(true);
            View root = LayoutInflater.from(context).inflate(com.evririo.aqara.R.layout.homepage_calendar_view_layout, null);
            dialog.setContentView(root);
            tipsView = root.findViewById(com.evririo.aqara.R.id.tv_calendar_current_tips);
            // The bind steps store views in fields that updateDates and updateNavColors read
            // later.
            bindTitle(root);
            bindWeekdayLabels(root);
            bindNavButtons(root);
            bindCalendar(root);

            // Pins the window to the bottom edge at full width, with its height fitted to the
            // content.
            Window mWindow = dialog.getWindow();
            if (mWindow != null) {
                mWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams attributes = mWindow.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mWindow.setAttributes(attributes);
            }
            dialog.show();
        } else {
            dialog.show();
        }
        // On the first show for this file the flag is false, so the tips view keeps its layout
        // visibility and the flag is written true. On later shows a tips view that is still
        // visible is hidden; if it is already gone, the flag is simply written again.
        if (!TextUtils.isEmpty(prefsName)) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (preferences.getBoolean(tipsKey, false)) {
                if (tipsView != null && tipsView.getVisibility() != View.GONE) {
                    tipsView.setVisibility(View.GONE);
                } else {
                    preferences.edit().putBoolean(tipsKey, true).apply();
                }
            } else {
                preferences.edit().putBoolean(tipsKey, true).apply();
            }
        }
        // Runs on every call that is not skipped, so a reused dialog picks up the new schedules.
        updateDates(currentSchedule, dates);
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    private void updateDates(DailySchedule currentSchedule, List<DailySchedule> dates) {
        if (calendarView == null) {
            return;
        }
        // With no schedules only position caching is turned off; the range, decorator, selection
        // and title keep whatever an earlier call set.
        if (dates == null || dates.isEmpty()) {
            calendarView.state().edit().isCacheCalendarPositionEnabled(false).commit();
            return;
        }
        // The range starts on the 1st of the first entry's month, so an entry on the 17th gives
        // the 1st of that month. Timestamps are epoch seconds read in the device's default zone.
        final LocalDate min = LocalDate.of(toCalendarDay(dates.get(0)).getYear(), toCalendarDay(dates.get(0)).getMonth(), 1);
        LocalDateTime max = toCalendarDay(dates.get(dates.size() - 1));
        // The range ends on the last day of the last entry's month. The month length comes from
        // the leap-year check, so a February entry gives the 29th in a leap year and the 28th
        // otherwise.
        final LocalDate max1 = LocalDate.of(max.getYear(), max.getMonth(), max.getMonth().length(IsoChronology.INSTANCE.isLeapYear(max.getYear())));
        // Reached only when the first entry lies in a later month than the last; nothing is
        // updated then.
        if (min.isAfter((ChronoLocalDate) max1)) {
            return;
        }
        // One decorator is added once, and later calls replace only its list; adding one per call
        // would leave older lists disabling days as well.
        if (disabledDecorator == null) {
            disabledDecorator = new DisabledDecorator(dates);
            calendarView.addDecorators(disabledDecorator);
        } else {
            disabledDecorator.setDates(dates);
        }

        // Minimum and maximum are committed in one state edit, with position caching off as in the
        // empty case.
        calendarView.state().edit().setMinimumDate(min).setMaximumDate(max1).isCacheCalendarPositionEnabled(false).commit();

        // The selected day is the current schedule's calendar day in the default zone, and the
        // arrows are then shaded for that month.
        LocalDateTime selectedDay = LocalDateTime.ofInstant(Instant.ofEpochSecond(currentSchedule.timestamp), ZoneId.systemDefault());
        calendarView.setSelectedDate(selectedDay.toLocalDate());
        updateNavColors(selectedDay.toLocalDate());

        // The title comes from the calendar's current page, not from selectedDay.
        CalendarDay currentDate = calendarView.getCurrentDate();
        if (currentDateView != null && currentDate != null)
            currentDateView.setText(String.format(calendarView.getContext().getString(com.evririo.aqara.R.string.homepage_calendar_month), currentDate.getYear(), currentDate.getMonth()));

        // When the range is a single month, both arrows are dimmed to alpha 76 of 255. This
        // overrides updateNavColors, which matched the maximum month and left the previous arrow
        // at 255. Here left holds calendar_r and goes on nextButton.
        if (max1.getMonthValue() == min.getMonthValue() && max1.getYear() == min.getYear()) {
            Drawable left = prevButton.getResources().getDrawable(com.evririo.aqara.R.drawable.calendar_r);
            left.setAlpha(76);
            Drawable right = prevButton.getResources().getDrawable(com.evririo.aqara.R.drawable.calendar_l);
            right.setAlpha(76);
            prevButton.setImageDrawable(right);
            nextButton.setImageDrawable(left);
        }
    }

    /**
     * Shades the arrows for the month that contains range. At the maximum month the next arrow is
     * dimmed to alpha 76; at the minimum month the previous arrow is dimmed instead; any other
     * month leaves both at 255. The maximum check comes first, so a one-month range dims only the
     * next arrow here.
     */
    private void updateNavColors(LocalDate range) {
        if (calendarView == null) {
            return;
        }
        // These are the bounds committed by updateDates before it calls this method.
        CalendarDay max = calendarView.getMaximumDate();
        CalendarDay min = calendarView.getMinimumDate();
        // Fresh drawables are loaded on each call; right (calendar_l) ends up on prevButton and
        // left (calendar_r) on nextButton.
        Drawable left = prevButton.getResources().getDrawable(com.evririo.aqara.R.drawable.calendar_r);
        Drawable right = prevButton.getResources().getDrawable(com.evririo.aqara.R.drawable.calendar_l);
        if (max.getYear() == range.getYear() && max.getMonth() == range.getMonthValue()) {
            right.setAlpha(255);
            left.setAlpha(76);
        } else {
            if (min.getYear() == range.getYear() && min.getMonth() == range.getMonthValue()) {
                right.setAlpha(76);
                left.setAlpha(255);
            } else {
                left.setAlpha(255);
                right.setAlpha(255);
            }
        }
        prevButton.setImageDrawable(right);
        nextButton.setImageDrawable(left);
    }

    /**
     * Turns epoch seconds into a local date-time in the device's default zone. Every day
     * comparison in this class goes through it, so a change of zone can move entries across day
     * boundaries.
     */
    public LocalDateTime toCalendarDay(DailySchedule schedule) {

        return LocalDateTime.ofInstant(Instant.ofEpochSecond(schedule.timestamp), ZoneId.systemDefault());
    }

    /**
     * Marks with a DotSpan each day that has an entry whose type is not 2.
     */
    public class HighlightDecorator implements CalendarDecorator {
        public List<DailySchedule> dates;

        public HighlightDecorator(List<DailySchedule> dates) {
            this.dates = dates;
        }

        /**
         * Scans the whole list for each cell and compares year, month and day of each entry's
         * local date; entries of type 2 never match.
         */
        private boolean isHighlighted(CalendarDay day) {
            if (dates == null || dates.isEmpty()) {
                return false;
            }
            for (DailySchedule scheduleInfo : dates) {
                if (scheduleInfo.type == 2) {
                    continue;
                }
                LocalDateTime date = toCalendarDay(scheduleInfo);
                if ((day.getYear() == date.getYear() && day.getMonth() == date.getMonthValue() && day.getDay() == date.getDayOfMonth())) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return isHighlighted(day);
        }

        @Override
        public void decorate(CalendarDecoratorSink sink) {
            // The DotSpan is built from 5.0F and a fixed colour int.
            sink.addSpan(new DotSpan(5.0F, -16776961));
        }

        /**
         * Only the reference is stored; the list is not copied.
         */
        public void setDates(List<DailySchedule> dates) {
            this.dates = dates;
        }
    }

    // Disables every day that has no schedule entry of a type other than 2.
    public class DisabledDecorator implements CalendarDecorator {
        /**
         * Held by reference; updateDates replaces it through setDates.
         */
        public List<DailySchedule> dates;

        public DisabledDecorator(List<DailySchedule> dates) {
            this.dates = dates;
        }

        /**
         * A null or empty list matches no day, so shouldDecorate then disables every day.
         */
        private boolean isHighlighted(CalendarDay day) {
            if (dates == null || dates.isEmpty()) {
                return false;
            }
            for (DailySchedule scheduleInfo : dates) {
                if (scheduleInfo.type == 2) {
                    continue;
                }
                LocalDateTime date = toCalendarDay(scheduleInfo);
                if ((day.getYear() == date.getYear() && day.getMonth() == date.getMonthValue() && day.getDay() == date.getDayOfMonth())) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Negating the match turns it into the disable test.
            return !isHighlighted(day);
        }

        @Override
        public void decorate(CalendarDecoratorSink sink) {
            sink.setDaysDisabled(true);
        }

        public void setDates(List<DailySchedule> dates) {
            this.dates = dates;
        }
    }
}
