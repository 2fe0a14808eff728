// Stand-in for Material CalendarView's MaterialCalendarView (see CalendarDay), which no Maven
// registry serves in the 2.x form the app uses: one month as a grid of day cells (weeks start on
// Sunday), paged with goToPrevious/goToNext between the minimum and maximum dates; decorators
// disable or colour days; tapping an enabled day selects it (single selection) and tells the
// date listener. No top bar, no swipe paging.
package com.drabevan.commonui.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private CalendarDay currentMonth = CalendarDay.from(LocalDate.now().withDayOfMonth(1));
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    private CalendarDay selectedDate;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private int dateTextAppearance;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        render();
    }

    public State state() {
        return new State();
    }

    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    public void goToPrevious() {
        LocalDate previous = currentMonth.getDate().minusMonths(1);
        if (minimumDate == null || !previous.plusMonths(1).minusDays(1).isBefore(minimumDate.getDate())) {
            setCurrentMonth(previous);
        }
    }

    public void goToNext() {
        LocalDate next = currentMonth.getDate().plusMonths(1);
        if (maximumDate == null || !next.isAfter(maximumDate.getDate())) {
            setCurrentMonth(next);
        }
    }

    private void setCurrentMonth(LocalDate firstOfMonth) {
        currentMonth = CalendarDay.from(firstOfMonth.withDayOfMonth(1));
        render();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, currentMonth);
        }
    }

    public void setSelectedDate(CalendarDay date) {
        selectedDate = date;
        if (date != null) {
            currentMonth = CalendarDay.from(date.getDate().withDayOfMonth(1));
        }
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    public void setSelectionMode(int mode) {
        this.selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) {
            selectedDate = null;
        }
        render();
    }

    public void setTopbarVisible(boolean visible) {
        // this stand-in has no top bar
    }

    public void setDateTextAppearance(int resId) {
        this.dateTextAppearance = resId;
        render();
    }

    public void addDecorators(DayViewDecorator... newDecorators) {
        for (DayViewDecorator decorator : newDecorators) {
            if (decorator != null) {
                decorators.add(decorator);
            }
        }
        render();
    }

    public void removeDecorator(DayViewDecorator decorator) {
        decorators.remove(decorator);
        render();
    }

    /**
     * This stub draws no row of weekday names above the days, unlike the library, which shows one.
     */
    private void render() {
        removeAllViews();
        LocalDate first = currentMonth.getDate();
        int leading = first.getDayOfWeek().getValue() % 7; // Sunday first
        int days = first.lengthOfMonth();
        LinearLayout row = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                if (i >= leading + days) {
                    break;
                }
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            dayView.setPadding(0, padding, 0, padding);
            if (i >= leading && i < leading + days) {
                bindDay(dayView, CalendarDay.from(first.plusDays(i - leading)));
            }
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void bindDay(TextView dayView, final CalendarDay day) {
        if (dateTextAppearance != 0) {
            dayView.setTextAppearance(dateTextAppearance);
        }
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        boolean enabled = !facade.daysDisabled && day.isInRange(minimumDate, maximumDate);
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dayView.setText(text);
        dayView.setEnabled(enabled);
        if (day.equals(selectedDate)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // This stub always uses this fixed colour for the selected day, unlike the library,
            // which takes the selection colour from its attributes or theme.
            circle.setColor(0xFF00A0E9);
            dayView.setBackground(circle);
            dayView.setTextColor(Color.WHITE);
        }
        if (enabled && selectionMode != SELECTION_MODE_NONE) {
            dayView.setOnClickListener(v -> {
                selectedDate = day;
                render();
                if (dateListener != null) {
                    dateListener.onDateSelected(MaterialCalendarView.this, day, true);
                }
            });
        }
    }

    /** The view's settings (minimum and maximum date), changed through edit()...commit(). */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay minimum = minimumDate;
        private CalendarDay maximum = maximumDate;

        public StateBuilder setMinimumDate(LocalDate date) {
            this.minimum = CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            this.maximum = CalendarDay.from(date);
            return this;
        }

        /**
         * This stub ignores the argument and keeps nothing. In the library, true keeps the
         * calendar on its current page when the state changes.
         */
        public StateBuilder setCacheCalendarPosition(boolean cache) {
            return this;
        }

        public void commit() {
            minimumDate = minimum;
            maximumDate = maximum;
            if (maximumDate != null && currentMonth.getDate().isAfter(maximumDate.getDate())) {
                currentMonth = CalendarDay.from(maximumDate.getDate().withDayOfMonth(1));
            }
            if (minimumDate != null && currentMonth.getDate().plusMonths(1).minusDays(1).isBefore(minimumDate.getDate())) {
                currentMonth = CalendarDay.from(minimumDate.getDate().withDayOfMonth(1));
            }
            render();
        }
    }
}
