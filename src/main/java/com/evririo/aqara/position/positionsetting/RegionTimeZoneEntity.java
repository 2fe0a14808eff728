package com.evririo.aqara.position.positionsetting;

/**
 * One entry of the region time zone list (assets json/region_timezone.json).
 */
public class RegionTimeZoneEntity {
    /** The entry's id (the selected entry is matched by it). */
    private String id;
    /** The region's name as shown (and searched). */
    private String realName;
    /** The region's time zone, e.g. GMT+08:00. */
    private String timeZone;
    /** Whether the entry can be picked; headers of the list can't. */
    private boolean clickable = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
