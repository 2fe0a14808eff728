/*
 * Models one node of a location tree together with its time-zone and daylight-saving settings. It
 * is deserialised by Gson and passed between Android components as a Parcelable. Each node may
 * hold nested child nodes, and parcelling copies the whole subtree recursively through the same
 * CREATOR. Fields are public and are also exposed through plain getters and setters. getRealName
 * supplies the name used by SearchableInfo.
 */
package com.evririo.aqara.position.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.drabevan.external.core.gson.BooleanTypeAdapter;
import com.evririo.aqara.device.meldador.bean.SearchableInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationEntity implements SearchableInfo, Parcelable {
    public String area;
    /**
     * Gson parses this flag through BooleanTypeAdapter instead of its default boolean handling.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    public boolean bottom; //标志出选中的最后一级
    public String city;
    public String code;
    public String country;
    public int level; //第几级 1级为“中国
    public String locationId;
    public String name; //中国
    // 当前地区的时区名 欧洲，哈萨克斯坦，那不勒斯
    public String nowTimeZone;
    public String path;
    // 夏令时开始日期 3.29
    public String summerTimeStart;
    // 夏令时结束日期 10.25
    public String summerTimeEnd;
    // 夏令时是否偏移 A，GMT+1:00  B GMT+1:00
    public String summerDriftTimeZone;
    // 时区信息 GMT+1:00
    public String timeZone;
    // 时区信息 GMT+2:00
    public String summerTimeZone;
    //路由器对应的实时时区标志
    public String timeZoneCity;
    //修改时需要的时区代码
    public String timeZoneCode;
    // 夏令时时区代码
    public String summerTimeZoneCode;
    /**
     * Nested locations. Gson leaves this null when the key is absent, but it is never null after
     * unparcelling, because the Parcel constructor always assigns a fresh list.
     */
    public List<LocationEntity> child;

    public LocationEntity() {
    }

    public String getArea() {
        return area;
    }

    public boolean getBottom() {
        return bottom;
    }

    public List<LocationEntity> getChild() {
        return child;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public int getLevel() {
        return level;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public String getNowTimeZone() {
        return nowTimeZone;
    }

    public String getPath() {
        return path;
    }

    public String getSummerDriftTimeZone() {
        return summerDriftTimeZone;
    }

    public String getSummerTimeEnd() {
        return summerTimeEnd;
    }

    public String getSummerTimeStart() {
        return summerTimeStart;
    }

    public String getSummerTimeZone() {
        return summerTimeZone;
    }

    public String getSummerTimeZoneCode() {
        return summerTimeZoneCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneCity() {
        return timeZoneCity;
    }

    public String getTimeZoneCode() {
        return timeZoneCode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public void setChild(List<LocationEntity> child) {
        this.child = child;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowTimeZone(String nowTimeZone) {
        this.nowTimeZone = nowTimeZone;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSummerDriftTimeZone(String summerDriftTimeZone) {
        this.summerDriftTimeZone = summerDriftTimeZone;
    }

    public void setSummerTimeEnd(String summerTimeEnd) {
        this.summerTimeEnd = summerTimeEnd;
    }

    public void setSummerTimeStart(String summerTimeStart) {
        this.summerTimeStart = summerTimeStart;
    }

    public void setSummerTimeZone(String summerTimeZone) {
        this.summerTimeZone = summerTimeZone;
    }

    public void setSummerTimeZoneCode(String summerTimeZoneCode) {
        this.summerTimeZoneCode = summerTimeZoneCode;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneCity(String timeZoneCity) {
        this.timeZoneCity = timeZoneCity;
    }

    public void setTimeZoneCode(String timeZoneCode) {
        this.timeZoneCode = timeZoneCode;
    }

    /**
     * Returns name, so SearchableInfo consumers see the display name rather than code or path.
     */
    @Override
    public String getRealName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeInt(this.level);
        dest.writeString(this.locationId);
        dest.writeString(this.name);
        dest.writeString(this.nowTimeZone);
        dest.writeString(this.path);
        dest.writeString(this.summerDriftTimeZone);
        dest.writeString(this.summerTimeEnd);
        dest.writeString(this.summerTimeStart);
        dest.writeString(this.timeZone);
        dest.writeString(this.summerTimeZone);

        dest.writeString(this.timeZoneCity);
        dest.writeString(this.timeZoneCode);
        dest.writeString(this.summerTimeZoneCode);
        dest.writeString(this.area);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.bottom ? (byte) 1 : (byte) 0);
        dest.writeString(this.city);
        dest.writeString(this.country);
        // writeList writes each child as a Parcelable, which recurses into that child's own
        // writeToParcel, so a deep tree produces a correspondingly large parcel.
        dest.writeList(this.child);
    }

    public LocationEntity(Parcel in) {
        this.code = in.readString();
        this.level = in.readInt();
        this.locationId = in.readString();
        this.name = in.readString();
        this.nowTimeZone = in.readString();
        this.path = in.readString();
        this.summerDriftTimeZone = in.readString();
        this.summerTimeEnd = in.readString();
        this.summerTimeStart = in.readString();
        this.timeZone = in.readString();
        this.summerTimeZone = in.readString();
        this.timeZoneCity = in.readString();
        this.timeZoneCode = in.readString();
        this.summerTimeZoneCode = in.readString();
        this.area = in.readString();
        this.bottom = in.readByte() != 0;
        this.city = in.readString();
        this.country = in.readString();
        // The list is created before readList because readList only appends to the list it is
        // given; the class loader lets it rebuild each child through CREATOR.
        this.child = new ArrayList<LocationEntity>();
        in.readList(this.child, LocationEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, including the
     * children restored inside readList.
     */
    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel source) {
            return new LocationEntity(source);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}
