package com.evririo.aqara.device.repository.entity;

import androidx.annotation.Keep;

/**
 * One device category of the search filter: its shown name and the value the filter sends
 * ("all" for the entry that matches every category).
 */
@Keep
public final class DeviceTypeInfo {
    private String categoryName;
    private String categoryValue;

    public DeviceTypeInfo(String categoryName, String categoryValue) {
        this.categoryName = categoryName;
        this.categoryValue = categoryValue;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryValue() {
        return categoryValue;
    }
}
