/*
 * Shows a bottom-anchored dialog with a month calendar limited to the months spanned by a list of
 * recordings, where only days that have a counted recording can be picked. show() builds the
 * dialog and binds its views once, then reuses them; each call passes the current record and the
 * list to updateCalendar. updateCalendar sets the calendar's minimum and maximum months, refreshes
 * the decorator that disables days without a recording, and dims the arrow buttons at the ends of
 * the range. The month-change listener keeps the title text and arrow dimming in step as the user
 * pages, and selections and title taps dismiss the dialog before reaching the CalendarListener.
 */
package app.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecorator;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecoratorSink;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import homepage.calendar.widget.span.DotSpan;
import com.drabevan.module.camera.R;
import com.drabevan.module.p2p.entity.RecordBeanDateWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.IsoChronology;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarDialog {
    /**
     * Set by bindCalendarView on the first show and null until then, which updateCalendar and
     * updateArrowAlpha check for.
     */
    public MaterialCalendarView calendarView;
    /**
     * Created once on the first show and kept, so later calls only reshow it and the views bound
     * from its layout stay valid across shows.
     */
    public Dialog dialog;

    public ImageView leftArrow;
    public ImageView rightArrow;
    public TextView currentDateText;
    public CalendarListener listener;
    public NoRecordDayDecorator noRecordDecorator;
    public RecordDayDecorator recordDecorator;
    /**
     * Name of the SharedPreferences file read in show(); a null or empty name skips the read.
     */
    public String prefsName;

    public final String tipsKey = "calendarTips";

    public CalendarDialog(String prefsName) {
        this.prefsName = prefsName;
    }

    public void show(Context context, RecordBeanDateWrapper currentDate, List<RecordBeanDateWrapper> recordList) {
        // A call while the dialog is already visible returns here, so the new date and list are
        // ignored until it is dismissed.
        if (isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.camera_transparent_dialog);
            dialog.setCancelable(true);
            View view = LayoutInflater.from(context).inflate(R.layout.camera_homepage_calendar_view_layout, null);
            dialog.setContentView(view);

            // All views must be bound before updateCalendar runs, because it reads leftArrow,
            // rightArrow and currentDateText without null checks.
            bindCurrentDate(view);
            bindWeekdayLabels(view);
            bindArrows(view);
            bindCalendarView(view);

            // Anchors the window to the bottom edge at full width, with its height following the
            // content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);
            }
            dialog.show();
        } else {
            dialog.show();
        }

        if (!TextUtils.isEmpty(prefsName)) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            boolean isShowTips = pref.getBoolean(tipsKey, false);
        }

        // Runs after show() in both branches, so the calendar view already exists whether it was
        // just inflated or reused.
        updateCalendar(currentDate, recordList);
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Derives the range from the first and last entries of recordList, which must be ordered
     * oldest first; records spanning three months give a range from day 1 of the first month to
     * the last day of the third.
     */
    private void updateCalendar(RecordBeanDateWrapper currentDate, List<RecordBeanDateWrapper> recordList) {
        if (calendarView == null) {
            return;
        }

        // With no records only the position cache is turned off; the previous range, decorator
        // list and arrow state stay as they were.
        if (recordList == null || recordList.isEmpty()) {
            calendarView.state().edit().isCacheCalendarPositionEnabled(false).commit();
            return;
        }

        ZonedDateTime startZonedDateTime = toZonedDateTime(recordList.get(0));
        LocalDate startRange = LocalDate.of(startZonedDateTime.getYear(), startZonedDateTime.getMonth(), 1);
        ZonedDateTime lastZonedDateTime = toZonedDateTime(recordList.get(recordList.size() - 1));
        Month lastMonthLabel = lastZonedDateTime.getMonth();
        // The month length depends on the leap year, so a last record in February of a leap year
        // ends the range on day 29, otherwise on day 28.
        LocalDate lastRange = LocalDate.of(lastZonedDateTime.getYear(), lastMonthLabel, lastMonthLabel.length(IsoChronology.INSTANCE.isLeapYear(lastZonedDateTime.getYear())));
        // Reached when the list is newest first: the range would be inverted, so the method
        // returns before any bound or decorator changes.
        if(startRange.isAfter((ChronoLocalDate)lastRange)){
            return;
        }

        // The decorator is added to the view only once; later calls swap its list, so the view
        // never holds two copies.
        if (noRecordDecorator == null) {
            noRecordDecorator = new NoRecordDayDecorator(recordList);
            calendarView.addDecorators(noRecordDecorator);
        } else {
            noRecordDecorator.setRecords(recordList);
        }

        // The new bounds must be committed before updateArrowAlpha runs, because it reads them
        // back from the view as CalendarDay values.
        calendarView.state()
                .edit()
                .setMinimumDate(startRange)
                .setMaximumDate(lastRange)
                .isCacheCalendarPositionEnabled(false)
                .commit();

        // Arrow dimming follows the month of the current record, converted in the device's default
        // time zone like every record.
        Instant instant = Instant.ofEpochSecond(currentDate.getStartDateSecond());
        ZonedDateTime zonedDateTime =
                ZonedDateTime.ofInstant(instant, ZoneId.systemDefault());
        updateArrowAlpha(zonedDateTime.toLocalDate());

        // The title follows the month the view is displaying, which can differ from the current
        // record's month.
        CalendarDay currentCalendarDate = calendarView.getCurrentDate();
        if (currentDateText != null && currentCalendarDate != null) {
            currentDateText.setText(formatMonth(currentCalendarDate));
        }
        // When the whole range is one month neither arrow can move, so both are dimmed;
        // updateArrowAlpha alone leaves the left arrow at full alpha because its last-month check
        // matches first.
        if (lastRange.getMonthValue() == startRange.getMonthValue() && lastRange.getYear() == startRange.getYear()) {
            //如果第一条数据和最后一条数据在同一个月
            Drawable rBg = rightArrow.getBackground().mutate();
            rBg.setAlpha(76);//约为 30%

            Drawable lBg = leftArrow.getBackground().mutate();
            lBg.setAlpha(76);
            leftArrow.setImageDrawable(lBg);
            rightArrow.setImageDrawable(rBg);
        }
        // Makes the view re-run the decorators against the new list, since setRecords only swaps
        // the reference without notifying the view.
        calendarView.invalidateDecorators();
    }

    /**
     * CalendarDay months run 1 to 12 while java.util.Calendar months start at 0, hence the minus
     * one; the result is the year followed by a two-digit month, such as 07 for July.
     */
    private String formatMonth(CalendarDay date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDay());
        SimpleDateFormat date1 = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        return date1.format(calendar.getTimeInMillis());
    }

    /**
     * Dims an arrow to alpha 76 of 255 when the shown month equals the view's maximum month (right
     * arrow) or minimum month (left arrow); otherwise both get 255. It needs both bounds already
     * committed, since it reads them without null checks.
     */
    private void updateArrowAlpha(LocalDate date) {
        if (calendarView == null) {
            return;
        }
        CalendarDay maximumDate = calendarView.getMaximumDate();
        CalendarDay minimumDate = calendarView.getMinimumDate();

        // mutate() gives these drawables their own state, so the alpha change does not reach other
        // users of the same drawable resource.
        Drawable rBg = rightArrow.getBackground().mutate();
        Drawable lBg = leftArrow.getBackground().mutate();

        if (maximumDate.getYear() == date.getYear() && maximumDate.getMonth() == date.getMonthValue()) {
            //最后一个月
            lBg.setAlpha(255);
            rBg.setAlpha(76);//约为 30%
        } else if (minimumDate.getYear() == date.getYear() && minimumDate.getMonth() == date.getMonthValue()) {
            lBg.setAlpha(76);
            rBg.setAlpha(255);
        } else {
            rBg.setAlpha(255);
            lBg.setAlpha(255);
        }
        leftArrow.setImageDrawable(lBg);
        rightArrow.setImageDrawable(rBg);
    }

    private void bindCurrentDate(View view) {
        currentDateText = view.findViewById(R.id.tv_curr_date);

        // Tapping the month title dismisses the dialog before notifying the listener.
        currentDateText.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onDateTitleClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Fills the seven header cells Sunday first with the locale's shortest weekday names.
     */
    private void bindWeekdayLabels(View view) {
        ((TextView) view.findViewById(R.id.tv_1)).setText(DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_SHORTEST));
        ((TextView) view.findViewById(R.id.tv_2)).setText(DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_SHORTEST));
        ((TextView) view.findViewById(R.id.tv_3)).setText(DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_SHORTEST));
        ((TextView) view.findViewById(R.id.tv_4)).setText(DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_SHORTEST));
        ((TextView) view.findViewById(R.id.tv_5)).setText(DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_SHORTEST));
        ((TextView) view.findViewById(R.id.tv_6)).setText(DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_SHORTEST));
        ((TextView) view.findViewById(R.id.tv_7)).setText(DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_SHORTEST));
    }

    private void bindCalendarView(View view) {
        calendarView = view.findViewById(R.id.calendar_view);
        // Only a selection dismisses the dialog; a deselection still reaches the listener with the
        // dialog left open.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (dialog != null && selected) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onDateSelected(widget, date, selected);
            }
        });
        // The built-in title bar is hidden; currentDateText and the two arrow views take its
        // place.
        calendarView.setTopbarVisible(false);
        calendarView.setDateTextAppearance(R.style.camera_TextAppearance_Calendar);
        // Paging by arrow or by swipe lands here, keeping the arrow dimming and the title in step
        // with the shown month.
        calendarView.setOnMonthChangedListener((widget, date) -> {
            LocalDate localDate = date.getDate();
            updateArrowAlpha(localDate);
            if (currentDateText != null) {
                currentDateText.setText(formatMonth(date));
            }
        });
    }

    private void bindArrows(View view) {
        leftArrow = view.findViewById(R.id.calendar_l);
        rightArrow = view.findViewById(R.id.calendar_r);
        // The arrows only page the view; their dimming is updated afterwards through the
        // month-change listener.
        leftArrow.setOnClickListener(v -> {
            if (calendarView != null) {
                calendarView.goToPrevious();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rightArrow.setOnClickListener(v -> {
            if (calendarView != null) {
                calendarView.goToNext();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the record's start as epoch seconds and places it in the device's default time zone,
     * so the day a record falls on depends on that zone.
     */
    public ZonedDateTime toZonedDateTime(RecordBeanDateWrapper recordBeanDateWrapper) {
        Instant instant = Instant.ofEpochSecond(recordBeanDateWrapper.getStartDateSecond());
        return ZonedDateTime.ofInstant(instant, ZoneId.systemDefault());
    }

    /**
     * 有录像的日期装饰
     */
    public class RecordDayDecorator implements CalendarDecorator {
        public List<RecordBeanDateWrapper> records;

        public RecordDayDecorator(List<RecordBeanDateWrapper> records) {
            this.records = records;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return isRecordDay(day);
        }

        public void setRecords(List<RecordBeanDateWrapper> records) {
            this.records = records;
        }

        @Override
        public void decorate(CalendarDecoratorSink facade) {
            // Adds a blue DotSpan to each day for which shouldDecorate returned true.
            facade.addSpan(new DotSpan(5, Color.BLUE));
        }

        private boolean isRecordDay(CalendarDay day) {
            if (records == null || records.isEmpty()) {
                return false;
            }
            for (RecordBeanDateWrapper wrapper : records) {
                // Entries of type 2 never count as a recording day; any other entry whose start
                // falls on the same year, month and day counts, and the whole list is scanned for
                // each day checked.
                if (wrapper.getType() == 2) {
                    continue;
                }
                ZonedDateTime date = toZonedDateTime(wrapper);
                if (day.getYear() == date.getYear() &&
                        day.getMonth() == date.getMonthValue() &&
                        day.getDay() == date.getDayOfMonth()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Applies to the complement of the record days, so each day without a counted recording is
     * disabled; with a null or empty list every day qualifies and so every day is disabled.
     */
    public class NoRecordDayDecorator implements CalendarDecorator {

        public List<RecordBeanDateWrapper> records;

        public NoRecordDayDecorator(List<RecordBeanDateWrapper> records) {
            this.records = records;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return !isRecordDay(day);
        }

        public void setRecords(List<RecordBeanDateWrapper> records) {
            this.records = records;
        }

        @Override
        public void decorate(CalendarDecoratorSink facade) {
            // 设置不可点击
            facade.setDaysDisabled(true);
        }

        private boolean isRecordDay(CalendarDay day) {
            if (records == null || records.isEmpty()) {
                return false;
            }
            for (RecordBeanDateWrapper wrapper : records) {
                // Same type-2 skip and day match as RecordDayDecorator, so the two decorators
                // split the days between them exactly.
                if (wrapper.getType() == 2) {
                    continue;
                }
                ZonedDateTime date = toZonedDateTime(wrapper);
                if (day.getYear() == date.getYear() &&
                        day.getMonth() == date.getMonthValue() &&
                        day.getDay() == date.getDayOfMonth()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Receives selections and title taps; for selections and title taps the dialog has already
     * been dismissed when the call arrives.
     */
    public interface CalendarListener {
        void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);

        void onDateTitleClicked();
    }
}
