/*
 * Describes one room and carries it through Android Parcels, both on its own and inside
 * HomeEntity's room list. writeToParcel and the Parcel constructor handle seven fields in the same
 * order, and CREATOR routes incoming Parcels to that constructor. Gson reads isDefault through
 * BooleanTypeAdapter.
 */
package com.evririo.aqara.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.drabevan.external.core.gson.BooleanTypeAdapter;

/**
 * 描述 房间的POJO类
 */
@Keep
public class RoomsEntity implements Parcelable {
    public String roomDesc;
    public String roomId;
    public String roomName;
    public String option;
    /**
     * Gson hands this field to BooleanTypeAdapter instead of using its built-in boolean handling,
     * so the JSON values accepted here are whatever that adapter reads.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    public boolean isDefault;
    public long createTime;
    public String background;

    public String getBackground() {
        return background;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOption() {
        return option;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public String toString() {
        return "RoomsEntity{" +
                "roomDesc='" + roomDesc + '\'' +
                ", roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", option='" + option + '\'' +
                ", isDefault=" + isDefault +
                ", createTime=" + createTime +
                ", background=" + background +
                '}';
    }

    /**
     * Sets only name, id and background. The other fields stay null, false or 0 until they are
     * set.
     */
    public RoomsEntity(String roomName, String roomId, String bg) {
        this.roomName = roomName;
        this.roomId = roomId;
        this.background = bg;
    }

    public RoomsEntity(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field. Adding a field on one side only
        // would misalign every later read.
        dest.writeString(this.roomDesc);
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.option);
        // The boolean goes into the Parcel as one byte, 1 or 0, and the constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeString(this.background);
    }

    public RoomsEntity(Parcel in) {
        this.roomDesc = in.readString();
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.option = in.readString();
        this.isDefault = in.readByte() != 0;
        this.createTime = in.readLong();
        this.background = in.readString();
    }

    /**
     * HomeEntity also uses this when rebuilding its rooms list from a Parcel.
     */
    public static final Parcelable.Creator<RoomsEntity> CREATOR = new Parcelable.Creator<RoomsEntity>() {
        @Override
        public RoomsEntity createFromParcel(Parcel source) {
            return new RoomsEntity(source);
        }

        @Override
        public RoomsEntity[] newArray(int size) {
            return new RoomsEntity[size];
        }
    };
}
