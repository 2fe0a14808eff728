/*
 * Called after the calendar shows a month, with its first day.
 */
package com.evririo.aqara.common.ui.calendar.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
