/*
 * Holds a suggested room's name and background value and carries both between Android components
 * as a Parcelable.
 */
package com.evririo.aqara.position.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐位置实体类
 */
public class RecommendPositionEntity implements Parcelable {
    // 房间名称
    public String roomName;
    // 房间背景
    public String background;

    public RecommendPositionEntity() {
    }

    public String getBackground() {
        return background;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomName);
        dest.writeString(this.background);
    }

    public RecommendPositionEntity(Parcel in) {
        this.roomName = in.readString();
        this.background = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel or to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<RecommendPositionEntity> CREATOR = new Parcelable.Creator<RecommendPositionEntity>() {
        @Override
        public RecommendPositionEntity createFromParcel(Parcel source) {
            return new RecommendPositionEntity(source);
        }

        @Override
        public RecommendPositionEntity[] newArray(int size) {
            return new RecommendPositionEntity[size];
        }
    };
}
