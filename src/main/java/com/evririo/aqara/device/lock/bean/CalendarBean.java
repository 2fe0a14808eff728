/*
 * Pairs a CalendarDay with a selected flag and a text. Parcelling writes and reads them in the
 * order day, flag, text.
 */
package com.evririo.aqara.device.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;

public class CalendarBean implements Parcelable {

    public CalendarDay calendarDay;
    public boolean isSelect;
    /**
     * Only the setter or the Parcel constructor fills this; neither field constructor does.
     */
    public String selectString;

    public CalendarBean() {
    }

    /**
     * selectString stays null after this constructor.
     */
    public CalendarBean(CalendarDay calendarDay, boolean isSelect) {
        this.calendarDay = calendarDay;
        this.isSelect = isSelect;
    }

    public CalendarDay getCalendarDay() {
        return calendarDay;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getSelectString() {
        return selectString;
    }

    public void setCalendarDay(CalendarDay calendarDay) {
        this.calendarDay = calendarDay;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.calendarDay, flags);
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectString);
    }


    public CalendarBean(Parcel in) {
        // CalendarDay's own class loader is used to rebuild the nested Parcelable, and the read
        // order must match writeToParcel.
        this.calendarDay = in.readParcelable(CalendarDay.class.getClassLoader());
        this.isSelect = in.readByte() != 0;
        this.selectString = in.readString();
    }

    public static final Parcelable.Creator<CalendarBean> CREATOR = new Parcelable.Creator<CalendarBean>() {
        @Override
        public CalendarBean createFromParcel(Parcel source) {
            return new CalendarBean(source);
        }

        @Override
        public CalendarBean[] newArray(int size) {
            return new CalendarBean[size];
        }
    };
}
