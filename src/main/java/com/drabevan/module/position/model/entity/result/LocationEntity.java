package com.drabevan.module.position.model.entity.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the server's location tree (country, province, city, region; see Level) with its time
 * zone and daylight-saving zone; checked marks the nodes of the address the user has.
 */
public class LocationEntity implements Serializable {
    private String locationId;
    private int level;
    private String name = "";
    private String timeZone;
    private String timeZoneCode;
    private String nowTimeZone;
    private String summerTimeZone;
    private String summerTimeZoneCode;
    private boolean checked;
    /** The nodes one level deeper; empty for a leaf. */
    private List<LocationEntity> child = new ArrayList<>();
    /** The lowest level the picker offers for this node: picking it ends the choice. */
    private boolean bottom;
    /** The city the node's time zone is named after. */
    private String timeZoneCity;

    public boolean getBottom() {
        return bottom;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public String getTimeZoneCity() {
        return timeZoneCity;
    }

    public void setTimeZoneCity(String timeZoneCity) {
        this.timeZoneCity = timeZoneCity;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneCode() {
        return timeZoneCode;
    }

    public void setTimeZoneCode(String timeZoneCode) {
        this.timeZoneCode = timeZoneCode;
    }

    public String getNowTimeZone() {
        return nowTimeZone;
    }

    public void setNowTimeZone(String nowTimeZone) {
        this.nowTimeZone = nowTimeZone;
    }

    public String getSummerTimeZone() {
        return summerTimeZone;
    }

    public void setSummerTimeZone(String summerTimeZone) {
        this.summerTimeZone = summerTimeZone;
    }

    public String getSummerTimeZoneCode() {
        return summerTimeZoneCode;
    }

    public void setSummerTimeZoneCode(String summerTimeZoneCode) {
        this.summerTimeZoneCode = summerTimeZoneCode;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<LocationEntity> getChild() {
        return child;
    }

    public void setChild(List<LocationEntity> child) {
        this.child = child;
    }
}
