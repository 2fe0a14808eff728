/*
 * Holds a Room query result that pairs one embedded category row with its device rows, matched on
 * categoryName. getEntitiy copies those related rows into the category's own device list, so
 * callers get one object that carries both.
 */
package com.evririo.aqara.device.adddevicepage.view.bean;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceListDbEntity {
    @Embedded
    public AddDeviceListCategoryEntitiy entitiy;
    @Relation(parentColumn = "categoryName", entityColumn = "categoryName", entity = CategoryDeviceItemEntity.class)
    public List<CategoryDeviceItemEntity> devicelist = new ArrayList<>();

    public List<CategoryDeviceItemEntity> getDevicelist() {
        return devicelist;
    }

    public AddDeviceListCategoryEntitiy getEntitiy() {
        // The copy happens only when the category's list is null or empty, so repeated calls do
        // not add the items twice.
        if (this.entitiy != null && (this.entitiy.devicelist == null || this.entitiy.devicelist.size() <= 0)) {
            if (this.entitiy.devicelist == null) {
                this.entitiy.devicelist = new ArrayList<>();
            }
            this.entitiy.devicelist.addAll(this.devicelist);
        }
        return this.entitiy;
    }
    public void setDevicelist(List<CategoryDeviceItemEntity> devicelist) {
        this.devicelist = devicelist;
    }

    public void setEntitiy(AddDeviceListCategoryEntitiy entitiy) {
        this.entitiy = entitiy;
    }
}
