/*
 * Called after a tap selects an enabled day; selected is true.
 */
package com.evririo.aqara.common.ui.calendar.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
