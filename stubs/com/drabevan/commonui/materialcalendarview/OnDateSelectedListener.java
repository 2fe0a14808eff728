// Stand-in for Material CalendarView's OnDateSelectedListener (see CalendarDay).
package com.drabevan.commonui.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
