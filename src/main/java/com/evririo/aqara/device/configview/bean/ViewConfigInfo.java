/*
 * Describes one stored view configuration: a row of the Room table view_config_info, keyed jointly
 * by model and view id, that can also travel between Android components as a Parcelable. Writing
 * and reading the parcel walk the fields in one fixed order, and getStyle supplies the control
 * style when the stored style is empty.
 */
package com.evririo.aqara.device.configview.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "view_config_info", primaryKeys = {"model", "view_id"})
public class ViewConfigInfo implements Parcelable {

    public static final String STYLE_CONTROL_DEVICE = "0";
    public static final String STYLE_SENSOR_DEVICE = "1";
    public static final String STYLE_SLEEP_DEVICE = "2";

    // Together with viewId this forms the composite primary key, so it starts as an empty string
    // rather than null.
    @NotNull
    @ColumnInfo(name = "model")
    public String model = "";

    @ColumnInfo(name = "style")
    public String style = "0";

    /**
     * 该view的version。
     */
    @ColumnInfo(name = "version")
    public String version = "";

    /**
     * 该view的id。
     */
    @NotNull
    @ColumnInfo(name = "view_id")
    public String viewId = "";

    @ColumnInfo(name = "options")
    public String options = "";

    @ColumnInfo(name = "info")
    public String info = "";

    public ViewConfigInfo() {
    }

    // A null or empty style yields "0", so callers get a non-null style code even for rows saved
    // without one.
    public String getStyle() {
        return TextUtils.isEmpty(style) ? STYLE_CONTROL_DEVICE : style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order model, version, viewId, options, style must match the Parcel constructor
        // exactly, or values land in the wrong fields.
        dest.writeString(this.model);
        dest.writeString(this.version);
        dest.writeString(this.viewId);
        dest.writeString(this.options);
        dest.writeString(this.style);
    }

    public ViewConfigInfo(Parcel in) {
        this.model = in.readString();
        this.version = in.readString();
        this.viewId = in.readString();
        this.options = in.readString();
        this.style = in.readString();
    }

    public static final Parcelable.Creator<ViewConfigInfo> CREATOR = new Parcelable.Creator<ViewConfigInfo>() {
        @Override
        public ViewConfigInfo createFromParcel(Parcel source) {
            return new ViewConfigInfo(source);
        }

        @Override
        public ViewConfigInfo[] newArray(int size) {
            return new ViewConfigInfo[size];
        }
    };
}
