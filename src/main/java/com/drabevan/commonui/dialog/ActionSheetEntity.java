package com.drabevan.commonui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of ActionSheetsDialog: the text shown and the value the chosen row stands for. The
 * dialog gets its rows as a parcelable list in its arguments.
 */
public class ActionSheetEntity implements Parcelable {
    private final String title;
    private final String value;

    public ActionSheetEntity(String title, String value) {
        this.title = title;
        this.value = value;
    }

    protected ActionSheetEntity(Parcel in) {
        title = in.readString();
        value = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionSheetEntity> CREATOR = new Creator<ActionSheetEntity>() {
        @Override
        public ActionSheetEntity createFromParcel(Parcel in) {
            return new ActionSheetEntity(in);
        }

        @Override
        public ActionSheetEntity[] newArray(int size) {
            return new ActionSheetEntity[size];
        }
    };
}
