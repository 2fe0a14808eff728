/*
 * Holds one service entry of a device in a group (rid, attr, name, icon and a choice value), along
 * with a link to the device that owns it and a view item. The device-level getters (did, position,
 * status, device name, model) read through groupBean. They therefore throw NullPointerException
 * until groupBean is set. DeviceInGroupBean.getServiceList sets it for every entry it returns, or
 * callers can call setGroupBean first.
 */
package com.evririo.aqara.group.bean;

import androidx.annotation.Keep;

import app.ui.widget.item.ActionItemBean;

/**
 * 设备详情
 */
@Keep
public class DeviceGroupServiceBean {

    public String rid;

    public String attr;

    public String name;

    public String icon;

    public int choice;


    /**
     * Owning device, read by every delegating getter below; getServiceList on that device assigns
     * it.
     */
    public DeviceInGroupBean groupBean;

    public ActionItemBean viewBean;

    public DeviceInGroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(DeviceInGroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public ActionItemBean getViewBean() {
        return viewBean;
    }

    public void setViewBean(ActionItemBean viewBean) {
        this.viewBean = viewBean;
    }

    /**
     * Reads from the owning device rather than from a field of this bean, so two services of one
     * device always report the same did.
     */
    public String getDid() {
        return groupBean.getDid();
    }

    public String getPositionName() {
        return groupBean.getPositionName();
    }

    public String getPositionId() {
        return groupBean.getPositionId();
    }


    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return groupBean.getStatus();
    }

    public String getDeviceName() {
        return groupBean.getDeviceName();
    }

    public String getModel() {
        return groupBean.getModel();
    }
}
