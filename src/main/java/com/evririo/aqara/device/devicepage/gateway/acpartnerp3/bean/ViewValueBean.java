package com.evririo.aqara.device.devicepage.gateway.acpartnerp3.bean;

import java.util.List;

/**
 * The state of one control on the AC page, sent to the page as JSON: the data key it belongs to,
 * its current value and text, the options it offers, and whether it is disabled ("1") or not ("0").
 */
public class ViewValueBean {

    public String dataKey;
    public String value;
    public String desc;
    public List<SingleValueBean> valueList;
    public String isDisabled;

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<SingleValueBean> getValueList() {
        return valueList;
    }

    public void setValueList(List<SingleValueBean> valueList) {
        this.valueList = valueList;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }
}
