// Stand-in for Material CalendarView's OnMonthChangedListener (see CalendarDay).
package com.drabevan.commonui.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
