package com.evririo.aqara.device.adddevicepage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position (home or room) offered on the set-name page: its name, id and background. An empty
 * id marks a new room that is not saved yet. Passed to PositionSelectDialog in its arguments.
 */
public class PosSetNameInfo implements Parcelable {

    public String name;
    public String id;
    public String background;

    public PosSetNameInfo() {
    }

    public PosSetNameInfo(String name, String id, String background) {
        this.name = name;
        this.id = id;
        this.background = background;
    }

    protected PosSetNameInfo(Parcel in) {
        name = in.readString();
        id = in.readString();
        background = in.readString();
    }

    public static final Creator<PosSetNameInfo> CREATOR = new Creator<PosSetNameInfo>() {
        @Override
        public PosSetNameInfo createFromParcel(Parcel in) {
            return new PosSetNameInfo(in);
        }

        @Override
        public PosSetNameInfo[] newArray(int size) {
            return new PosSetNameInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(background);
    }
}
