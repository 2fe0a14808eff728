/*
 * Binds one month per list item to a MaterialCalendarView page whose selectable days are bounded
 * by a start and an end date given as yyyy-MM-dd strings. onCreateViewHolder inflates the page and
 * attaches a single DateRangeDecorator to it. bind then recomputes that decorator's limits, the
 * page's minimum and maximum dates, the month label and the selection from the CalendarBean. A
 * date change on any page goes to one DateChangeListener together with the adapter position. When
 * the page shows the current month, a TodayDecorator adds a TodaySpan that draws the today label
 * over that day's cell.
 */
package device.lock.adapter;

import org.threeten.bp.LocalDate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarPagerView;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import com.evririo.aqara.device.lock.bean.CalendarBean;

import java.util.Calendar;
import java.util.Date;

import app.arms.base.util.context.AppContextHolder;
import app.device.util2.DisplayUtils;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecorator;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDecoratorSink;
import app.device.util2.DateUtils3;

import me.drakeet.multitype.ItemViewBinder;

public class CalendarAdapter extends ItemViewBinder<CalendarBean, CalendarAdapter.CalendarViewHolder> {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public final Context context;
    /**
     * Range limits read by every bind; both must parse with DATE_FORMAT, since bind turns them
     * into millis and then into year, month and day.
     */
    public final String startDate;
    public final String endDate;
    /**
     * Not final: setDateChangeListener can replace it, and pages already bound see the new one
     * because the date callback reads this field when it fires.
     */
    public DateChangeListener dateChangeListener;

    public CalendarAdapter(Context context, DateChangeListener listener, String startDate, String endDate) {
        this.context = context;
        this.dateChangeListener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setDateChangeListener(DateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    public interface DateChangeListener {
        void onDateChanged(MaterialCalendarView widget, CalendarDay calendarDay, boolean b, int pos);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, @NonNull CalendarBean item) {
        holder.bind(this.context, item, this.startDate, this.endDate);
        // The position is looked up when the date changes, not at bind time, so a page that has
        // moved in the list still reports its current position.
        CalendarViewHolder.getCalendarView(holder).setOnDateChangedListener((widget, date, selected) -> {
            dateChangeListener.onDateChanged(widget, date, selected, getPosition(holder));
        });
    }


    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_select_calendar_view, parent, false);
        return new CalendarViewHolder(view);
    }


    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public MaterialCalendarView calendarView;
        // The page's one range decorator: each bind sets it to its month's limits, so a page bound
        // again to another month does not keep the limits of the month it showed before.
        public final DateRangeDecorator rangeDecorator = new DateRangeDecorator(0, 0);

        public CalendarViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
            calendarView = (MaterialCalendarView) itemView.findViewById(com.drabevan.external.R.id.calendar_view);
            calendarView.addDecorators(rangeDecorator);
        }


        public static MaterialCalendarView getCalendarView(CalendarViewHolder holder) {
            return holder.calendarView;
        }

        public void bind(Context context, CalendarBean bean, String startDate, String endDate) {
            calendarView.setTopbarVisible(false);
            CalendarDay currentDate = bean.getCalendarDay();
            LocalDate date = currentDate.getDate();
            Calendar calendar = Calendar.getInstance();
            // parseTime yields epoch millis, and one Calendar is reused to split each time into
            // fields; Calendar.MONTH is zero-based, hence the +1 so months compare with the page's
            // CalendarDay month.
            calendar.setTime(new Date(DateUtils3.parseTime(startDate, DATE_FORMAT)));
            int startYear = calendar.get(Calendar.YEAR);
            int startMonth = calendar.get(Calendar.MONTH) + 1;
            int startDay = calendar.get(Calendar.DATE);
            calendar.setTime(new Date(DateUtils3.parseTime(endDate, DATE_FORMAT)));
            int endYear = calendar.get(Calendar.YEAR);
            int endMonth = calendar.get(Calendar.MONTH) + 1;
            int endDay = calendar.get(Calendar.DATE);

            // Today's fields decide whether this page is the current month, which controls the
            // today label below.
            calendar.setTime(new Date(System.currentTimeMillis()));
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DATE);
            boolean isCurrentMonth = currentYear == currentDate.getYear()
                    && currentMonth == currentDate.getMonth();

            // Only the month holding the start date disables the days before it, and only the end
            // month disables the days after it. When start and end fall in the same month, both
            // limits are applied.
            if (startYear == currentDate.getYear() && startMonth == currentDate.getMonth()) {
                // Example: start day 10 and end day 20 in this same month give setRange(10, 20);
                // if the end lies in a later month, setRange(10, 0) leaves every day after the
                // 10th open.
                boolean endInMonth = endYear == currentDate.getYear() && endMonth == currentDate.getMonth();
                rangeDecorator.setRange(startDay, endInMonth ? endDay : 0);
                calendarView.setDateTextAppearance(R.style.TextAppearance_Calendar_default);
            } else if (endYear == currentDate.getYear() && endMonth == currentDate.getMonth()) {
                rangeDecorator.setRange(0, endDay);
                calendarView.setDateTextAppearance(R.style.TextAppearance_Calendar_default);
            } else {
                // Every other month resets to (0, 0), so none of its days are disabled.
                rangeDecorator.setRange(0, 0);
                calendarView.setDateTextAppearance(R.style.TextAppearance_Calendar_default);
            }

            if (isCurrentMonth) {
                // On each bind of the current month a new TodayDecorator is added; it matches only
                // today's CalendarDay.
                calendarView.addDecorators(new CalendarDecorator[]{new TodayDecorator(context, CalendarDay.from(currentYear, currentMonth, currentDay), calendarView)});
                CalendarPagerView.setChangeTodayText(true);
            }
            // Position caching is turned off and the page is clamped to its own month: the minimum
            // is the bean's day and the maximum is that month's last day from lengthOfMonth, e.g.
            // 29 for a leap-year February.
            calendarView.state().edit().isCacheCalendarPositionEnabled(false)
                    .setMaximumDate(CalendarDay.from(currentDate.getYear(), currentDate.getMonth(), date.lengthOfMonth()).getDate())
                    .setMinimumDate(currentDate.getDate()).commit();
            // Moves the page to the bean's date, which lies within the bounds just committed.
            calendarView.setCurrentDate(bean.getCalendarDay().getDate());
            monthText.setText(bean.getCalendarDay().getYear() + AppContextHolder.getContext().getString(R.string.device_lock_year)
                    + bean.getCalendarDay().getMonth() + AppContextHolder.getContext().getString(R.string.device_lock_month));
            // Only a selected bean with a non-empty selectString gets a day selected, parsed with
            // DATE_FORMAT like the range limits; every other case clears the selection, so a
            // recycled page does not keep the pick of the month it showed before.
            if (bean.isSelect()) {
                String selectString = bean.getSelectString();
                if (TextUtils.isEmpty(selectString)) {
                    calendarView.clearSelection();
                } else {
                    calendar.setTime(new Date(DateUtils3.parseTime(selectString, DATE_FORMAT)));
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DATE);
                    calendarView.setSelectedDate(CalendarDay.from(year, month, day).getDate());
                }
            } else {
                calendarView.clearSelection();
            }
        }
    }


    /**
     * Disables days before startDay or after endDay within one month; 0 means no limit, and
     * both apply when both are set.
     */
    public static class DateRangeDecorator implements CalendarDecorator {
        public int startDay;
        public int endDay;

        public DateRangeDecorator(int startDay, int endDay) {
            this.startDay = startDay;
            this.endDay = endDay;
        }

        public void setRange(int startDay, int endDay) {
            this.startDay = startDay;
            this.endDay = endDay;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (startDay != 0) {
                return day.getDay() < startDay || (endDay != 0 && day.getDay() > endDay);
            } else if (endDay != 0) {
                return day.getDay() > endDay;
            } else {
                return false;
            }
        }

        @Override
        public void decorate(CalendarDecoratorSink view) {
            // Every day that shouldDecorate accepts is made unselectable.
            view.setDaysDisabled(true);
        }
    }


    public static class TodayDecorator implements CalendarDecorator {

        public final CalendarDay day;
        public final Context context;
        public final MaterialCalendarView calendarView;

        public TodayDecorator(Context context, CalendarDay today, MaterialCalendarView calendarView) {
            this.day = today;
            this.context = context;
            this.calendarView = calendarView;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches only the single day passed in as today.
            return this.day.equals(day);
        }

        @Override
        public void decorate(CalendarDecoratorSink view) {
            // Each call creates a fresh span that keeps the calendar, so it can check the current
            // selection at draw time.
            view.addSpan(new TodaySpan(context, calendarView, day));
        }
    }

    public static class TodaySpan implements LineBackgroundSpan {

        public final Context context;
        public final MaterialCalendarView calendarView;
        public final CalendarDay day;

        public TodaySpan(Context context, MaterialCalendarView calendarView, CalendarDay day) {
            this.context = context;
            this.calendarView = calendarView;
            this.day = day;
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
            String text1 = context.getString(R.string.today);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if (day.equals(calendarView.getSelectedDate())) {
                paint.setColor(Color.parseColor("#ffffff"));
            } else {
                paint.setColor(Color.parseColor("#999999"));

            }

            paint.setTextSize(DisplayUtils.spToPx(this.context, 13f));
            Rect rect = new Rect();
            paint.getTextBounds(text1, 0, text1.length(), rect);
            c.save();
            int wText = rect.width();
            c.drawText(text1, (right - left - wText) / 2, baseline, paint);
            c.restore();
        }
    }

}
