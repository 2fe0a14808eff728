/*
 * Collects what is needed to create a group: model, name, icon, group device id, position id and
 * the member devices. Each GroupDevice pairs a did with a list of rid strings. Both lists start
 * empty, so callers can add to them straight away. Every accessor reads or writes the field
 * directly, so lists handed in or out are shared, not copied.
 */
package com.evririo.aqara.group.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建组的参数
 */
@Keep
public class GroupSetForm {


    /**
     * 组的model
     */
    public String model;
    /**
     * 组的名称
     */
    public String name;
    /**
     * 组里面设备的描述
     */
    public List<GroupDevice> data = new ArrayList<>();
    /**
     * 组用到的图标
     */
    public String icon;
    /**
     * device id/组id
     */
    public String groupDeviceId;


    /**
     * Position id for the group, stored and returned unchanged.
     */
    public String positionId;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list; adding to it changes this form without a call to setData.
     */
    public List<GroupDevice> getData() {
        return data;
    }

    /**
     * Replaces the list reference; passing null makes getData return null.
     */
    public void setData(List<GroupDevice> data) {
        this.data = data;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGroupDeviceId() {
        return groupDeviceId;
    }

    public void setGroupDeviceId(String groupDeviceId) {
        this.groupDeviceId = groupDeviceId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }


    /**
     * 组的 设备
     */
    @Keep
    public static class GroupDevice {

        public String did;

        /**
         * Starts empty so rids can be added without a null check; setRidList swaps in the caller's
         * list, null included.
         */
        public List<String> ridList = new ArrayList<>();


        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public List<String> getRidList() {
            return ridList;
        }

        public void setRidList(List<String> ridList) {
            this.ridList = ridList;
        }

    }
}
