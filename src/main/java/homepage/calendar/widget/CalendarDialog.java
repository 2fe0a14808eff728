/*
 * Shows a calendar dialog where days up to the one held in startTime can be picked and every later
 * day is disabled. show() and showAt() both go through showInternal. On the first call it builds
 * the ImmersiveDialog and wires its title, weekday labels, arrows and calendar; on later calls it
 * only resizes and re-shows it. Each display makes the window full width in portrait, or half the
 * display width anchored to the bottom end in landscape, then calls updateCalendar to apply
 * startTime. Selections and title taps close the dialog and go to the CalendarListener, and a flag
 * in the named SharedPreferences file lets the tips view appear only on the first display.
 */
package homepage.calendar.widget;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.IsoChronology;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import com.drabevan.external.R;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecorator;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecoratorSink;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import app.camera.device.frame.DailySchedule;
import app.ui.dialog.ImmersiveDialog;
import homepage.calendar.widget.span.DotSpan;

public class CalendarDialog {
    public MaterialCalendarView calendarView;
    public TextView currentDateView;
    /**
     * Built by the first showInternal and reused; null until then, and getDialog returns it as it
     * is.
     */
    public ImmersiveDialog dialog;
    /**
     * The DisabledDateDecorator added once by updateCalendar; later calls only move its range.
     */
    public DisabledDateDecorator highlightDecorator;
    public CalendarListener listener;
    public String prefsName;
    public ImageView prevButton;
    public ImageView nextButton;
    public View tipsView;
    /**
     * Boolean key marking that the tips have had their first showing for this preferences file.
     */
    public final String tipsKey = "calendarTips";
    /**
     * Epoch milliseconds. The initializer runs before either constructor, so the String
     * constructor keeps the time of construction until showAt replaces it.
     */
    public long startTime = System.currentTimeMillis();//默认为当前时间

    /**
     * The dialog is dismissed before these run; for onDateSelected this happens only when selected
     * is true.
     */
    public interface CalendarListener {
        void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);

        void onTitleClicked();
    }

    public CalendarDialog(String prefsName) {
        this.prefsName = prefsName;
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Hides the calendar's own top bar and registers the selection and page-change listeners; the
     * page listener reads prevButton, which bindNavButtons sets first in showInternal.
     */
    private void bindCalendar(View root) {
        this.calendarView = root.findViewById(R.id.calendar_view);
        // Only a true selection dismisses the dialog; the event is passed on either way.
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
        this.calendarView.setOnMonthChangedListener((widget, date) -> {
            updateNavColors(date.getDate());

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
     * Dismisses the dialog before onTitleClicked, then records the click.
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
     * DateUtils numbers days as java.util.Calendar does, so tv_1 gets Sunday. Every 周 character is
     * removed from each medium name, so names in a locale that uses it as a prefix keep only the
     * day part, and other names are unchanged.
     */
    private void bindWeekdayLabels(View root) {
        ((TextView) root.findViewById(R.id.tv_1)).setText(DateUtils.getDayOfWeekString(1, DateUtils.LENGTH_MEDIUM).replace("周", ""));
        ((TextView) root.findViewById(R.id.tv_2)).setText(DateUtils.getDayOfWeekString(2, DateUtils.LENGTH_MEDIUM).replace("周", ""));
        ((TextView) root.findViewById(R.id.tv_3)).setText(DateUtils.getDayOfWeekString(3, DateUtils.LENGTH_MEDIUM).replace("周", ""));
        ((TextView) root.findViewById(R.id.tv_4)).setText(DateUtils.getDayOfWeekString(4, DateUtils.LENGTH_MEDIUM).replace("周", ""));
        ((TextView) root.findViewById(R.id.tv_5)).setText(DateUtils.getDayOfWeekString(5, DateUtils.LENGTH_MEDIUM).replace("周", ""));
        ((TextView) root.findViewById(R.id.tv_6)).setText(DateUtils.getDayOfWeekString(6, DateUtils.LENGTH_MEDIUM).replace("周", ""));
        ((TextView) root.findViewById(R.id.tv_7)).setText(DateUtils.getDayOfWeekString(7, DateUtils.LENGTH_MEDIUM).replace("周", ""));
    }

    /**
     * Shows the dialog with immersive off, using the startTime already held.
     */
    public void show(Context context) {
        showInternal(context, false);
    }

    /**
     * startTime is stored before displaying, so updateCalendar uses it and later show() calls keep
     * it. If the dialog is already showing, the new time is stored but not applied until the next
     * display.
     */
    public void showAt(Context context, boolean isImmersive, long startTime) {
        this.startTime = startTime;
        showInternal(context, isImmersive);
    }

    public void showInternal(Context context, boolean isImmersive) {
        // Ignored while visible: no resize, no immersive change and no range update.
        if (isDialogShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ImmersiveDialog(context, com.evririo.aqara.R.style.transparent_dialog);

            dialog.setCancelable(true);
            View root = LayoutInflater.from(context).inflate(com.evririo.aqara.R.layout.homepage_calendar_view_layout, null);
            dialog.setContentView(root);
            tipsView = root.findViewById(com.evririo.aqara.R.id.tv_calendar_current_tips);
            // Hidden at once; the preferences block below decides whether it shows again.
            tipsView.setVisibility(View.GONE);
            // The bind steps fill the view fields that updateCalendar and updateNavColors read.
            bindTitle(root);
            bindWeekdayLabels(root);
            bindNavButtons(root);
            bindCalendar(root);

            Window mWindow = dialog.getWindow();
            if (mWindow != null) {
                mWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams attributes = mWindow.getAttributes();
                // Orientation is read from this context when the dialog is built.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mWindow.setGravity(Gravity.BOTTOM);
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    //1.拿到展示的位置 2.设宽度为展示的位置的一半
                    Display display = mWindow.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;

                    // In landscape the window sits at the bottom end with half the display width,
                    // so a display 2400 pixels wide gives 1200.
                    mWindow.setGravity(Gravity.END | Gravity.BOTTOM);
                    attributes.width = width / 2;//设置宽度
                }
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mWindow.setAttributes(attributes);
            }
        } else {
            // On reuse the views already exist, so the tips view is hidden again and the width is
            // worked out for the current orientation.
            tipsView = dialog.findViewById(com.evririo.aqara.R.id.tv_calendar_current_tips);
            tipsView.setVisibility(View.GONE);
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                Point point = new Point();
                display.getSize(point);
                //将宽度设置为屏幕宽度
                attributes.width = point.x;
            } else {
                //1.将dialog设为右方，2.设置宽度为 总宽度的一半
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                dialog.getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
                Point point = new Point();
                display.getSize(point);
                //将宽度设置为屏幕宽度的的一半
                attributes.width = point.x / 2;
            }
        }
        // Applied on every display, so a show() after showAt(..., true, ...) sets it back to
        // false.
        dialog.setImmersive(isImmersive);
        dialog.show();

        // The tips view is always GONE at this point, so the first check can only reach its else
        // branch. The tips therefore show only on the first display for this file, while the flag
        // is still false, and the flag is then written true.
        if (!TextUtils.isEmpty(prefsName)) {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (preferences.getBoolean(tipsKey, false)) {
                if (tipsView != null && tipsView.getVisibility() != View.GONE) {
                    tipsView.setVisibility(View.GONE);
                } else {
                    preferences.edit().putBoolean(tipsKey, true).apply();
                }
            } else {
                if (tipsView != null) {
                    tipsView.setVisibility(View.VISIBLE);
                }
                preferences.edit().putBoolean(tipsKey, true).apply();
            }
        }
        // Runs on every display that is not skipped, so a reused dialog picks up a startTime
        // changed through showAt.
        updateCalendar();
    }

    /**
     * Leaves prefsName null, which skips the tips handling in showInternal.
     */
    public CalendarDialog(long startTime) {
        this.startTime = startTime;
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the limits from startTime. If it falls on the 12th of a 30-day month, the maximum date
     * becomes day 30, the 13th to the 30th are disabled by the decorator and the 12th is selected.
     * No minimum date is set, so earlier months stay reachable.
     */
    private void updateCalendar() {
        DailySchedule dailySchedule = new DailySchedule();
        // Converts milliseconds to seconds by integer division, so 1,700 ms becomes 1 s, because
        // toCalendarDay reads seconds.
        dailySchedule.timestamp = startTime / 1000L;
        LocalDateTime minimumCalendarDate = toCalendarDay(dailySchedule);
        Month startDateLabel = minimumCalendarDate.getMonth();
        // Last day of the start month, counting leap years; this value is committed as the maximum
        // date.
        LocalDate min = LocalDate.of(minimumCalendarDate.getYear(), startDateLabel, startDateLabel.length(IsoChronology.INSTANCE.isLeapYear(minimumCalendarDate.getYear())));

        LocalDateTime maxCaledarDate = CalendarDialog.this.toCalendarDay(dailySchedule);
        Month dateLabel = maxCaledarDate.getMonth();
        // The start day itself, which is the last day left enabled.
        final LocalDate max = LocalDate.of(maxCaledarDate.getYear(), dateLabel, maxCaledarDate.getDayOfMonth());
        if (calendarView != null) {
            calendarView.state().edit().setMaximumDate(min).isCacheCalendarPositionEnabled(false).commit();
        } else {
            calendarView.state().edit().setMaximumDate(min).isCacheCalendarPositionEnabled(false).commit();
        }
        // The decorator is added once; on later calls only its range moves and the calendar is
        // paged to that day.
        if (highlightDecorator == null) {
            highlightDecorator = new DisabledDateDecorator(max);
            calendarView.addDecorators(highlightDecorator);
        } else {
            highlightDecorator.range = max;
            calendarView.setCurrentDate(max);
        }
        // Uses the same timestamp as max, so the selected day is the last enabled day.
        LocalDateTime selectedDay = LocalDateTime.ofInstant(Instant.ofEpochSecond(dailySchedule.timestamp), ZoneId.systemDefault());
        calendarView.setSelectedDate(selectedDay.toLocalDate());
        updateNavColors(selectedDay.toLocalDate());

        // The title follows the calendar's current page.
        CalendarDay currentDate = calendarView.getCurrentDate();
        if (currentDateView != null && currentDate != null)
            currentDateView.setText(String.format(calendarView.getContext().getString(com.evririo.aqara.R.string.homepage_calendar_month), currentDate.getYear(), currentDate.getMonth()));
    }

    /**
     * Only the upper bound is checked. Showing the maximum month dims the next arrow to alpha 76
     * of 255 and keeps the previous one at 255; any other month leaves both at 255.
     */
    private void updateNavColors(LocalDate range) {
        if (calendarView == null) {
            return;
        }
        CalendarDay max = calendarView.getMaximumDate();
        // Fresh drawables are loaded on each call; left (calendar_r) goes on nextButton and right
        // (calendar_l) on prevButton.
        Drawable left = prevButton.getResources().getDrawable(com.evririo.aqara.R.drawable.calendar_r);
        Drawable right = prevButton.getResources().getDrawable(com.evririo.aqara.R.drawable.calendar_l);
        if (max.getYear() == range.getYear() && max.getMonth() == range.getMonthValue()) {
            right.setAlpha(255);
            left.setAlpha(76);
        } else {
            left.setAlpha(255);
            right.setAlpha(255);
        }
        prevButton.setImageDrawable(right);
        nextButton.setImageDrawable(left);
    }

    /**
     * Turns epoch seconds into a local date-time in the device's default zone.
     */
    public LocalDateTime toCalendarDay(DailySchedule schedule) {

        return LocalDateTime.ofInstant(Instant.ofEpochSecond(schedule.timestamp), ZoneId.systemDefault());
    }

    /**
     * Marks with a DotSpan each day that has an entry whose type is not 2.
     */
    public class DateHighlightDecorator implements CalendarDecorator {
        public List<DailySchedule> dates;

        public DateHighlightDecorator(List<DailySchedule> dates) {
            this.dates = dates;
        }

        /**
         * Scans every entry for each cell; a null or empty list matches nothing.
         */
        private boolean isHighlighted(CalendarDay day) {
            if (this.dates == null || this.dates.isEmpty()) {
                return false;
            }
            for (DailySchedule scheduleInfo : this.dates) {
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

        public void setDates(List<DailySchedule> dates) {
            this.dates = dates;
        }
    }

    // Disables every day that lies after the given date.
    public class DisabledDateDecorator implements CalendarDecorator {
        /**
         * Mutable, so updateCalendar can move it without adding a second decorator.
         */
        public LocalDate range;

        public DisabledDateDecorator(LocalDate range) {
            this.range = range;
        }

        /**
         * True for days on or before range: with range on the 12th, the 12th gives true and the
         * 13th gives false.
         */
        private boolean isHighlighted(CalendarDay day) {
            return this.range.isAfter((ChronoLocalDate) day.getDate()) || this.range.isEqual(day.getDate());
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return !isHighlighted(day);
        }

        @Override
        public void decorate(CalendarDecoratorSink sink) {
            sink.setDaysDisabled(true);
        }
    }

    /**
     * Null until the first display.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
