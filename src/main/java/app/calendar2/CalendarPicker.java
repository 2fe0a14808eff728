/*
 * Shows a reusable calendar dialog for picking a date up to the end of the current month. It
 * forwards date picks and title taps to a DateListener, and shows a first-use tip tracked in
 * SharedPreferences. The first showDialog inflates the layout and binds every view; later calls
 * reuse that dialog, hiding the tip again and recomputing the width. Each show that is not skipped
 * ends in updateCalendar, which caps the maximum date, moves the view and selection to today and
 * refreshes the month title. Month changes and updateCalendar both feed updateArrowStates, which
 * dims the right arrow while the maximum month is displayed.
 */
package app.calendar2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import com.drabevan.module.chart.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.IsoChronology;

import java.util.Calendar;
import java.util.List;

import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecorator;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecoratorSink;
import homepage.calendar.widget.span.DotSpan;

public class CalendarPicker {
    /**
     * Created lazily by the first showDialog and kept for reuse; it is null until then, which the
     * click handlers and getDialog allow for.
     */
    public CalendarDialog dialog;
    public MaterialCalendarView calendarView;
    public TextView dateText;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public View tipsView;
    public DateListener listener;
    /**
     * Created by the first updateCalendar and kept; later shows only move its bounds to the new
     * today.
     */
    public RangeDecorator rangeDecorator;
    /**
     * Name of the SharedPreferences file holding the tip flag; when it is null or empty the tip
     * logic is skipped and the tip stays hidden.
     */
    public String prefsName;
    /**
     * Preference key whose stored true value records that the tip has already been shown.
     */
    public final String tipsKey = "calendarTips";

    public CalendarPicker(String prefsName) {
        this.prefsName = prefsName;
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void bindCalendarView(View view) {
        calendarView = view.findViewById(R.id.calendar_view);
        // A selecting tap closes the dialog before the listener hears it; a deselection leaves the
        // dialog open but is still forwarded.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (null != dialog) {
                if (selected) {
                    dialog.dismiss();
                }
            }
            if (null != listener) {
                listener.onDateSelected(widget, date, selected);
            }

        });
        calendarView.setTopbarVisible(false);
        calendarView.setDateTextAppearance(R.style.chart_calendar);
        // Keeps the arrows and the year-month title in step with paging; updateArrowStates
        // compares only the year and month of the date it is given.
        calendarView.setOnMonthChangedListener((widget, date) -> {
            updateArrowStates(date.getDate());
            if (null != dateText) {
                dateText.setText(String.format(widget.getContext().getString(R.string.chart_homepage_calendar_month), date.getYear(), date.getMonth()));
            }
        });
    }

    private void bindArrows(View view) {
        leftArrow = view.findViewById(R.id.calendar_l);
        rightArrow = view.findViewById(R.id.calendar_r);
        // Arrow taps page the calendar backward or forward, then report the click to the analytics
        // helper.
        leftArrow.setOnClickListener(v -> {
            if (null != calendarView) {
                calendarView.goToPrevious();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rightArrow.setOnClickListener(v -> {
            if (null != calendarView) {
                calendarView.goToNext();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void bindDateText(View view) {
        dateText = view.findViewById(R.id.tv_curr_date);
        // Tapping the month title closes the dialog first, then notifies onDateTextClicked.
        dateText.setOnClickListener(v -> {
            if (null != dialog) {
                dialog.dismiss();
            }
            if (null != listener) {
                listener.onDateTextClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Fills the seven fixed labels, Sunday through Saturday, with medium-length locale names; the
     * calendar's own weekday row is switched off in updateCalendar.
     */
    private void bindWeekdayLabels(View view) {
        ((TextView) view.findViewById(R.id.tv_1)).setText(DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM));
        ((TextView) view.findViewById(R.id.tv_2)).setText(DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM));
        ((TextView) view.findViewById(R.id.tv_3)).setText(DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM));
        ((TextView) view.findViewById(R.id.tv_4)).setText(DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM));
        ((TextView) view.findViewById(R.id.tv_5)).setText(DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM));
        ((TextView) view.findViewById(R.id.tv_6)).setText(DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM));
        ((TextView) view.findViewById(R.id.tv_7)).setText(DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM));
    }

    public void show(Context context) {
        showDialog(context, false);
    }

    public void showDialog(Context context, boolean fullscreen) {
        // Calling again while the dialog is visible does nothing, so the calendar is not reset
        // under the user.
        if (isDialogShowing()) {
            return;
        }
        // Only the first call builds the view tree; the view fields stay bound to this one
        // inflated layout for the picker's lifetime.
        if (dialog == null) {
            dialog = new CalendarDialog(context, R.style.chart_transparent_dialog);
            dialog.setCancelable(true);

            View view = LayoutInflater.from(context).inflate(R.layout.chart_homepage_calendar_view_layout, null);
            dialog.setContentView(view);

            // The tip starts hidden on every show; the preference check after show() decides
            // whether to reveal it.
            tipsView = view.findViewById(R.id.tv_calendar_current_tips);
            tipsView.setVisibility(View.GONE);

            // bindArrows runs before bindCalendarView registers its listeners, because
            // updateArrowStates dereferences leftArrow and rightArrow.
            bindDateText(view);
            bindWeekdayLabels(view);
            bindArrows(view);
            bindCalendarView(view);

            Window window = dialog.getWindow();
            if (null != window) {
                window.setGravity(Gravity.BOTTOM);

                WindowManager.LayoutParams wl = window.getAttributes();
                // In portrait the dialog fills the full width at the bottom. In landscape it takes
                // half the display width, pinned to the bottom end; for example, a display 2400 px
                // wide gives a 1200 px dialog.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    window.setGravity(Gravity.BOTTOM);
                    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    Display display = window.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    window.setGravity(Gravity.END | Gravity.BOTTOM);
                    wl.width = width / 2;
                }
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);
            }
        } else {
            // On reuse the orientation may differ from when the dialog was built, so the width is
            // recomputed from the current display: full pixel width in portrait, half of it in
            // landscape.
            tipsView = dialog.findViewById(R.id.tv_calendar_current_tips);
            tipsView.setVisibility(View.GONE);
            WindowManager windowManager = dialog.getWindow().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                wl.width = width;
            } else {
                WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
                dialog.getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
                Point size = new Point();
                display.getSize(size);
                int width = size.x / 2;
                wl.width = width;
            }
        }
        // Must come before show(), because CalendarDialog reads the flag only inside show().
        dialog.setFullscreen(fullscreen);
        dialog.show();
        // With a preference file named, the tip appears on a show where the stored flag is false,
        // and the flag is written at once. Later shows find it true and leave the tip hidden,
        // since tipsView was set GONE above.
        if (!TextUtils.isEmpty(prefsName)) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            Boolean tipsPrefs = preferences.getBoolean(tipsKey, false);
            if (!tipsPrefs) {
                if (tipsView != null) {
                    tipsView.setVisibility(View.VISIBLE);
                }
                preferences.edit().putBoolean(tipsKey, true).apply();
            } else {
                if (tipsView != null && tipsView.getVisibility() != View.GONE) {
                    tipsView.setVisibility(View.GONE);
                } else {
                    preferences.edit().putBoolean(tipsKey, true).apply();
                }
            }
        }
        // Runs after show() on both paths, so every opening starts at today rather than at the
        // month last browsed.
        updateCalendar();
    }

    private void updateCalendar() {
        // Converted to epoch seconds, because toCalendarDate builds its instant with
        // ofEpochSecond.
        long timestamp = System.currentTimeMillis() / 1000L;
        ZonedDateTime startDate = toCalendarDate(timestamp);
        // Month.length uses the leap flag only for February: in a leap year it returns 29, so the
        // maximum becomes February 29; other months ignore the flag.
        Month label = startDate.getMonth();
        // 本月最后一天
        LocalDate onlyCurr = LocalDate.of(startDate.getYear(), label, label.length(IsoChronology.INSTANCE.isLeapYear(startDate.getYear())));

        // Built from the same timestamp as startDate, so allDate is simply today's date.
        ZonedDateTime endDate = toCalendarDate(timestamp);
        label = endDate.getMonth();
        // 今天
        LocalDate allDate = LocalDate.of(endDate.getYear(), label, endDate.getDayOfMonth());
        // The maximum is the month's last day, not today, so the whole current month stays
        // reachable while rangeDecorator disables the days after today. The weekday row is hidden
        // because bindWeekdayLabels supplies those labels.
        calendarView.state().edit().setMaximumDate(onlyCurr).setShowWeekDays(false).commit();

        // The first call registers the decorator; later calls change its bounds in place and jump
        // the view back to today's month, so no second decorator is stacked.
        if (null == rangeDecorator) {
            rangeDecorator = new RangeDecorator(allDate);
            calendarView.addDecorators(rangeDecorator);
        } else {
            rangeDecorator.bounds = allDate;
            calendarView.setCurrentDate(allDate);
        }
        // Selects today and sets the arrows for today's month, which equals the maximum month, so
        // the right arrow starts dimmed.
        ZonedDateTime selectedDate = ZonedDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneId.systemDefault());
        calendarView.setSelectedDate(selectedDate.toLocalDate());
        updateArrowStates(selectedDate.toLocalDate());

        // The title follows the calendar's current page, not the selection, taking its year and
        // month.
        CalendarDay date = calendarView.getCurrentDate();
        if (null != dateText && date != null) {
            dateText.setText(String.format(calendarView.getContext().getString(R.string.chart_homepage_calendar_month), date.getYear(), date.getMonth()));
        }
    }

    /**
     * Compares only the year and month. When the shown month equals the maximum month, the right
     * arrow drops to alpha 76 of 255 (about 30 percent); otherwise both arrows are opaque. Only
     * the image changes, and the click listener stays active.
     */
    private void updateArrowStates(LocalDate currentRange) {
        // Guards calls made before binding; leftArrow and rightArrow are expected to be bound
        // whenever calendarView is.
        if (null == calendarView) {
            return;
        }
        CalendarDay maxDay = calendarView.getMaximumDate();
        Drawable rightDrawable = leftArrow.getResources().getDrawable(R.drawable.calendar_r);
        Drawable leftDrawable = leftArrow.getResources().getDrawable(R.drawable.calendar_l);
        if (maxDay.getYear() == currentRange.getYear() && maxDay.getMonth() == currentRange.getMonthValue()) {
            leftDrawable.setAlpha(255);
            rightDrawable.setAlpha(76);
        } else {
            rightDrawable.setAlpha(255);
            leftDrawable.setAlpha(255);
        }
        leftArrow.setImageDrawable(leftDrawable);
        rightArrow.setImageDrawable(rightDrawable);
    }

    /**
     * Takes epoch seconds, not milliseconds, and resolves them in the device's default zone, so
     * one timestamp can fall on different days in different zones.
     */
    public ZonedDateTime toCalendarDate(long timestamp) {
        return ZonedDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneId.systemDefault());
    }

    public void setListener(DateListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null until the first showDialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Callbacks for a date tap (after a selecting tap has already dismissed the dialog) and for a
     * tap on the month title.
     */
    public interface DateListener {
        void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);

        void onDateTextClicked();
    }

    /**
     * 禁用晚于 bounds 的日期
     */
    public class RangeDecorator implements CalendarDecorator {
        /**
         * Last enabled day, inclusive; updateCalendar moves it to today on each later show.
         */
        public LocalDate bounds;

        public RangeDecorator(LocalDate bounds) {
            this.bounds = bounds;
        }

        /**
         * True for days on or before bounds, so shouldDecorate picks only days after bounds and
         * decorate disables them. With bounds at today, tomorrow onward cannot be tapped.
         */
        private boolean isDisabled(CalendarDay day) {
            return bounds.isAfter((ChronoLocalDate) day.getDate()) || bounds.isEqual(day.getDate());
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return !isDisabled(day);
        }

        @Override
        public void decorate(CalendarDecoratorSink view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * Marks each day that matches any of the given epoch-second timestamps, compared by year,
     * month and day in the default zone, with a blue dot.
     */
    public class HighlightDecorator implements CalendarDecorator {
        public List<Long> dates;

        public HighlightDecorator(List<Long> dates) {
            this.dates = dates;
        }

        /**
         * A null or empty list highlights nothing. Otherwise every day scans the whole list and
         * converts each timestamp, so the cost grows with the days shown times the list length.
         */
        private boolean isHighlighted(CalendarDay day) {
            if (null != dates && !dates.isEmpty()) {
                for (long date : dates) {
                    ZonedDateTime calendarDate = toCalendarDate(date);
                    if (day.getYear() == calendarDate.getYear() && day.getMonth() == calendarDate.getMonthValue() && day.getDay() == calendarDate.getDayOfMonth()) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return isHighlighted(day);
        }

        @Override
        public void decorate(CalendarDecoratorSink view) {
            // Adds a blue DotSpan of size 5 to every matched day.
            view.addSpan(new DotSpan(5.0F, Color.BLUE));
        }

        /**
         * Stores the given list itself rather than a copy, so later changes to it by the caller
         * show up in isHighlighted.
         */
        public void setDates(List<Long> dates) {
            this.dates = dates;
        }
    }
}
