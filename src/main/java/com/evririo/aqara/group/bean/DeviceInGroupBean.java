/*
 * Describes one device in a group: status, name, model, did, position, a view item, a choice value
 * and the device's services. getServiceList links each service back to this device before
 * returning the list. That link is what makes the delegating getters in DeviceGroupServiceBean
 * work. A service read straight from the public serviceList field is not linked by this class.
 */
package com.evririo.aqara.group.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.ListUtils;
import app.ui.widget.item.ActionItemBean;

/**
 * 组 设备列表的服务数据
 */
@Keep
public class DeviceInGroupBean {

    public int status;

    public String deviceName;

    public String model;

    public String did;

    public String positionName;

    public String positionId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * Starts as an empty list; setServiceList replaces the reference itself, and whatever it
     * stores, null included, is what getServiceList returns.
     */
    public List<DeviceGroupServiceBean> serviceList = new ArrayList<>();

    /**
     * Runs the back-link on every call, so entries added since the last call get linked too. It
     * returns the live list, not a copy, so changes through it change this bean.
     */
    public List<DeviceGroupServiceBean> getServiceList() {
        // The loop is skipped when ListUtils.isNotEmpty reports the list empty; the list is then
        // returned unchanged.
        if (ListUtils.isNotEmpty(serviceList)) {
            for (DeviceGroupServiceBean bean : serviceList) {
                bean.setGroupBean(this);
            }
        }
        return serviceList;
    }


    public ActionItemBean viewBean;

    public ActionItemBean getViewBean() {
        return viewBean;
    }

    public void setViewBean(ActionItemBean viewBean) {
        this.viewBean = viewBean;
    }

    /**
     * Stores the caller's list as is; its entries are not linked to this device until the next
     * getServiceList call.
     */
    public void setServiceList(List<DeviceGroupServiceBean> serviceList) {
        this.serviceList = serviceList;
    }


    public int choice;

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public int getChoice() {
        return choice;
    }
}
