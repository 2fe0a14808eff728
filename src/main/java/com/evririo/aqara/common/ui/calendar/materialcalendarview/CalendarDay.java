/*
 * Wraps a LocalDate as an immutable, parcelable calendar day whose equality and hash follow the
 * date alone. The parcel holds year, month and day as three ints, and CREATOR reads them back in
 * that order through from(year, month, day).
 */
package com.evririo.aqara.common.ui.calendar.materialcalendarview;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalDate;

/**
 * One day of the calendar; the month is 1-based (January is 1).
 */
public final class CalendarDay implements Parcelable {

    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(LocalDate date) {
        // A null date gives null, not a wrapper, which is how getSelectedDate and the bounds
        // getters report "none".
        return date == null ? null : new CalendarDay(date);
    }

    /**
     * The day of the date; month is 1-based.
     */
    public static CalendarDay from(int year, int month, int day) {
        // LocalDate.of throws DateTimeException for values outside the calendar, e.g. month 13 or
        // day 30 in February.
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public LocalDate getDate() {
        return date;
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

    @Override
    public boolean equals(Object o) {
        // Only the wrapped dates are compared; null or any other type gives false.
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order year, month, day must match the three reads in createFromParcel.
        dest.writeInt(getYear());
        dest.writeInt(getMonth());
        dest.writeInt(getDay());
    }

    public static final Parcelable.Creator<CalendarDay> CREATOR = new Parcelable.Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads come back as year, month,
            // day.
            return from(source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
