/*
 * Draws a month calendar as a title TextView over a fixed grid of day TextViews built once in the
 * constructor, and redraws every cell through render() whenever the shown month, the selection,
 * the decorators, the text appearance or the bounds change. For each in-month day, render runs
 * every decorator against a fresh sink and applies the collected spans and disabled flag. A tap on
 * an enabled day stores it, rerenders, then tells the date listener. Minimum and maximum dates are
 * set only through state().edit()...commit(), and they limit goToPrevious and goToNext, not taps
 * or setCurrentDate.
 */
package com.evririo.aqara.common.ui.calendar.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.evririo.aqara.R;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A month calendar: an optional title bar and a grid of the days of the shown month (weeks start
 * on Sunday). A tap on an enabled day selects it; decorators mark or disable days; the months
 * after the maximum date can't be shown.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * Six weeks fit any month: one that starts on Saturday and has 31 days needs 6 + 31 = 37
     * cells, more than five rows of 35.
     */
    private static final int WEEKS = 6;
    /**
     * ARGB with alpha byte 0x33, about 20% opacity, so the day number stays readable on the
     * selected cell.
     */
    private static final int SELECTED_COLOR = 0x331A73E8;

    private final TextView topbar;
    private final List<TextView> dayViews = new ArrayList<>();
    private final List<CalendarDecorator> decorators = new ArrayList<>();
    /**
     * Always day 1 of the shown month; render finds the grid's first Sunday from it, and
     * showMonth, setCurrentDate and commit all keep this.
     */
    private LocalDate currentMonth = LocalDate.now().withDayOfMonth(1);
    /**
     * Null means no selection, and then no cell gets the selection background.
     */
    private LocalDate selectedDate;
    /**
     * Null leaves that side unbounded for goToNext and goToPrevious.
     */
    private LocalDate maximumDate;
    private LocalDate minimumDate;
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangedListener monthChangedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topbar = new TextView(context);
        topbar.setGravity(Gravity.CENTER);
        addView(topbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int weekday = 0; weekday < 7; weekday++) {
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                // 40 dp converted to pixels, e.g. 80 px at density 2.0.
                dayView.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
                // Width 0 with weight 1 splits each row into seven equal columns.
                row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                dayViews.add(dayView);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthChangedListener = listener;
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDateTextAppearance(int resId) {
        for (TextView dayView : dayViews) {
            TextViewCompat.setTextAppearance(dayView, resId);
        }
        render();
    }

    public void goToPrevious() {
        // Allowed while the previous month starts no earlier than the minimum's month: with the
        // minimum in March, April can go back to March, but March can't go to February.
        if (minimumDate == null || !currentMonth.minusMonths(1).isBefore(minimumDate.withDayOfMonth(1))) {
            showMonth(currentMonth.minusMonths(1));
        }
    }

    public void goToNext() {
        // Allowed while the next month's first day is on or before the maximum: with the maximum
        // on the 10th of May, April moves to May, but May can't move to June.
        if (maximumDate == null || currentMonth.plusMonths(1).isBefore(maximumDate.plusDays(1))) {
            showMonth(currentMonth.plusMonths(1));
        }
    }

    public void addDecorators(CalendarDecorator... decorators) {
        // Decorators run in the order added; because each setDaysDisabled call overwrites the
        // flag, the last matching decorator that sets it decides.
        Collections.addAll(this.decorators, decorators);
        render();
    }

    /** Shows the month of the date. */
    public void setCurrentDate(LocalDate date) {
        showMonth(date.withDayOfMonth(1));
    }

    public CalendarDay getCurrentDate() {
        // The first day of the shown month, not the selected day.
        return CalendarDay.from(currentMonth);
    }

    public void setSelectedDate(LocalDate date) {
        selectedDate = date;
        render();
    }

    /** The selected day, or null when none is selected. */
    public CalendarDay getSelectedDate() {
        return CalendarDay.from(selectedDate);
    }

    public void clearSelection() {
        selectedDate = null;
        render();
    }

    public CalendarDay getMaximumDate() {
        return CalendarDay.from(maximumDate);
    }

    public CalendarDay getMinimumDate() {
        return CalendarDay.from(minimumDate);
    }

    /** Applies the decorators again, after what they decide on (their data) has changed. */
    public void invalidateDecorators() {
        render();
    }

    public State state() {
        // Each call gives a new State; its builder copies the bounds when edit() is called.
        return new State();
    }

    private void showMonth(LocalDate month) {
        // No bounds check here, so setCurrentDate can show a month outside the minimum and
        // maximum.
        currentMonth = month;
        render();
        // Called even when the month is unchanged, e.g. setCurrentDate with a day of the shown
        // month.
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, CalendarDay.from(currentMonth));
        }
    }

    private void render() {
        topbar.setText(currentMonth.getYear() + "-" + currentMonth.getMonthValue());
        // getValue is 1 for Monday to 7 for Sunday; % 7 turns Sunday into 0, so a month starting
        // on Wednesday (3) begins the grid 3 days earlier, on Sunday.
        LocalDate first = currentMonth.minusDays(currentMonth.getDayOfWeek().getValue() % 7);
        for (int i = 0; i < dayViews.size(); i++) {
            TextView dayView = dayViews.get(i);
            final LocalDate date = first.plusDays(i);
            // The grid spans at most 42 days, so comparing only the month value tells in-month
            // cells apart; other cells are blanked and made unclickable.
            if (date.getMonthValue() != currentMonth.getMonthValue()) {
                dayView.setText("");
                dayView.setOnClickListener(null);
                dayView.setClickable(false);
                dayView.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            CalendarDay day = CalendarDay.from(date);
            // A fresh sink for each day keeps one day's spans and disabled flag from carrying over
            // to the next.
            CalendarDecoratorSink sink = new CalendarDecoratorSink();
            for (CalendarDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(sink);
                }
            }
            // Pages may draw today's date as the "today" label (CalendarPagerView.setChangeTodayText).
            SpannableString text = new SpannableString(CalendarPagerView.isChangeTodayText() && date.equals(LocalDate.now())
                    ? getContext().getString(R.string.today) : String.valueOf(date.getDayOfMonth()));
            for (Object span : sink.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            dayView.setText(text);
            // Disabled days drop to 30% alpha and lose their click listener, but can still show
            // the selection background.
            dayView.setEnabled(!sink.daysDisabled);
            dayView.setAlpha(sink.daysDisabled ? 0.3f : 1f);
            // With no selection, equals(null) is false, so every background is transparent.
            dayView.setBackgroundColor(date.equals(selectedDate) ? SELECTED_COLOR : Color.TRANSPARENT);
            if (sink.daysDisabled) {
                dayView.setOnClickListener(null);
                dayView.setClickable(false);
            } else {
                // The listener captures this render's date and day and is replaced by the next
                // render.
                dayView.setOnClickListener(v -> {
                    // Rerendering before the listener runs lets it see the new selection; selected
                    // is always true here.
                    selectedDate = date;
                    render();
                    if (dateSelectedListener != null) {
                        dateSelectedListener.onDateSelected(this, day, true);
                    }
                });
            }
        }
    }

    /** The calendar's settings, changed through edit(). */
    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        /**
         * Copied when the builder is created; nothing reaches the view until commit.
         */
        private LocalDate maximumDate = MaterialCalendarView.this.maximumDate;
        private LocalDate minimumDate = MaterialCalendarView.this.minimumDate;
        /**
         * True by default, which leaves the shown month where it is on commit.
         */
        private boolean cacheCalendarPosition = true;

        public StateBuilder setMaximumDate(LocalDate date) {
            this.maximumDate = date;
            return this;
        }

        /** The months before the minimum date's month can't be shown. */
        public StateBuilder setMinimumDate(LocalDate date) {
            this.minimumDate = date;
            return this;
        }

        /**
         * Whether the weekday names are shown above the days; this calendar draws no weekday row
         * (its dialogs lay out their own labels), so there is nothing to show or hide.
         */
        public StateBuilder setShowWeekDays(boolean show) {
            // Has no effect; it only returns the builder for chaining.
            return this;
        }

        /** With false the shown month moves to the maximum date's month on commit. */
        public StateBuilder isCacheCalendarPositionEnabled(boolean enabled) {
            this.cacheCalendarPosition = enabled;
            return this;
        }

        public void commit() {
            // Only the bounds and, when asked, the shown month change; the selection is kept as it
            // is.
            MaterialCalendarView.this.maximumDate = maximumDate;
            MaterialCalendarView.this.minimumDate = minimumDate;
            if (!cacheCalendarPosition && maximumDate != null) {
                currentMonth = maximumDate.withDayOfMonth(1);
            }
            // The month may have moved above, but the month listener is not told, because
            // currentMonth is set directly rather than through showMonth.
            render();
        }
    }
}
