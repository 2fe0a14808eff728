/*
 * Holds one home's settings, sharing data and rooms, and carries them across Android Parcels.
 * writeToParcel and the Parcel constructor handle the same fifteen fields in one fixed order, and
 * the rooms go through RoomsEntity.CREATOR. The static CREATOR passes incoming Parcels to that
 * constructor, while the no-argument constructor keeps the declared field defaults. The rest of
 * the class is plain accessors over public fields, so callers can also read and assign fields
 * directly.
 */
package com.evririo.aqara.service.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 家庭POJO类
 *
 */

public class HomeEntity implements Parcelable {
    //权限 主机,只读，读写，控制
    public static final int PERMISSION_HOST = 0;
    /**
     * Permission codes for the permission field. Its default of -1 lies outside 0 to 3, so a new
     * instance matches none of them until a value is set or read from a Parcel.
     */
    public static final int PERMISSION_READ = 1;
    public static final int PERMISSION_WRITE = 2;
    public static final int PERMISSION_CONTROL = 3;

    /**
     * Starts as an empty list so a new instance can be iterated at once. setRooms or the Parcel
     * constructor can replace it, and a null list written to a Parcel comes back as null.
     */
    public List<RoomsEntity> rooms = new ArrayList<>();
    /**
     * These three start as empty strings, but the setters and the Parcel constructor, through
     * readString, can still leave null here.
     */
    public String homeName = "";
    public String homeId = "";
    public String locationId = "";
    public String homeDesc;
    public String option;
    public String timeZone;
    public String timeZoneCity;
    public String background;
    /**
     * Stored on its own and never derived from rooms.size(); nothing in this class keeps the two
     * in step.
     */
    public int roomCount = 0;
    public long createTime;
    public int permission = -1;
    public int shareCount;
    public String shareId;
    public int summerTimeZoneAutoSwitch;

    public String getBackground() {
        // Turns both null and empty into an empty string, so callers can use the result without a
        // null check. The field itself and toString still show null.
        return TextUtils.isEmpty(background) ? "" : background;
    }

    @Override
    public String toString() {
        // Prints each room through RoomsEntity.toString, so the output grows with the number of
        // rooms.
        return "HomeEntity{" +
                "rooms=" + rooms +
                ", homeName='" + homeName + '\'' +
                ", homeId='" + homeId + '\'' +
                ", locationId='" + locationId + '\'' +
                ", homeDesc='" + homeDesc + '\'' +
                ", option='" + option + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", timeZoneCity='" + timeZoneCity + '\'' +
                ", summerTimeZoneAutoSwitch=" + summerTimeZoneAutoSwitch +
                ", background='" + background + '\'' +
                ", permission=" + permission +
                ", shareCount=" + shareCount +
                ", shareId='" + shareId + '\'' +
                ", roomCount=" + roomCount +
                ", createTime=" + createTime + '}';
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, because a Parcel stores
        // values by position only. For example, locationId is written second to last, after
        // shareId. Moving it on one side alone would shift every later value onto the wrong field.
        dest.writeTypedList(this.rooms);
        dest.writeString(this.homeName);
        dest.writeString(this.homeId);
        dest.writeString(this.homeDesc);
        dest.writeString(this.option);
        dest.writeInt(this.roomCount);
        dest.writeLong(this.createTime);
        dest.writeString(this.timeZone);
        dest.writeString(this.timeZoneCity);
        dest.writeString(this.background);
        dest.writeInt(this.permission);
        dest.writeInt(this.shareCount);
        dest.writeString(this.shareId);
        dest.writeString(this.locationId);
        dest.writeInt(this.summerTimeZoneAutoSwitch);
    }

    /**
     * Leaves the declared defaults in place: an empty rooms list, empty name and id strings, and
     * permission -1.
     */
    public HomeEntity() {
    }

    public HomeEntity(Parcel in) {
        // Reads back in the order writeToParcel wrote, starting with the typed room list rebuilt
        // through RoomsEntity.CREATOR.
        this.rooms = in.createTypedArrayList(RoomsEntity.CREATOR);
        this.homeName = in.readString();
        this.homeId = in.readString();
        this.homeDesc = in.readString();
        this.option = in.readString();
        this.roomCount = in.readInt();
        this.createTime = in.readLong();
        this.timeZone = in.readString();
        this.timeZoneCity = in.readString();
        this.background = in.readString();
        this.permission = in.readInt();
        this.shareCount = in.readInt();
        this.shareId = in.readString();
        this.locationId = in.readString();
        this.summerTimeZoneAutoSwitch = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<HomeEntity> CREATOR = new Creator<HomeEntity>() {
        @Override
        public HomeEntity createFromParcel(Parcel source) {
            return new HomeEntity(source);
        }

        @Override
        public HomeEntity[] newArray(int size) {
            return new HomeEntity[size];
        }
    };

    public int getShareCount() {
        return shareCount;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getPermission() {
        return permission;
    }

    public String getTimeZoneCity() {
        return timeZoneCity;
    }

    public void setTimeZoneCity(String timeZoneCity) {
        this.timeZoneCity = timeZoneCity;
    }

    public int getSummerTimeZoneAutoSwitch() {
        return summerTimeZoneAutoSwitch;
    }

    public void setSummerTimeZoneAutoSwitch(int summerTimeZoneAutoSwitch) {
        this.summerTimeZoneAutoSwitch = summerTimeZoneAutoSwitch;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the held list itself, so a caller that adds or removes rooms changes this object,
     * and roomCount is not adjusted.
     */
    public List<RoomsEntity> getRooms() {
        return rooms;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getHomeDesc() {
        return homeDesc;
    }

    public String getOption() {
        return option;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setRooms(List<RoomsEntity> rooms) {
        this.rooms = rooms;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setHomeDesc(String homeDesc) {
        this.homeDesc = homeDesc;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


}
