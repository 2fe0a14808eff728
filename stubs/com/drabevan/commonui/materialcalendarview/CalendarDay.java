// Stand-in for Material CalendarView's CalendarDay (prolificinteractive material-calendarview 2.x,
// of which the app kept a copy under this package; that version is served by no Maven registry):
// one day (year, month 1-12, day of month) over a threetenbp LocalDate.
package com.drabevan.commonui.materialcalendarview;

import org.threeten.bp.LocalDate;

public final class CalendarDay {
    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public LocalDate getDate() {
        return date;
    }

    public boolean isBefore(CalendarDay other) {
        return date.isBefore(other.date);
    }

    public boolean isAfter(CalendarDay other) {
        return date.isAfter(other.date);
    }

    /** Whether this day lies between minDate and maxDate (inclusive; a null bound is open). */
    public boolean isInRange(CalendarDay minDate, CalendarDay maxDate) {
        return !(minDate != null && minDate.isAfter(this)) && !(maxDate != null && maxDate.isBefore(this));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
