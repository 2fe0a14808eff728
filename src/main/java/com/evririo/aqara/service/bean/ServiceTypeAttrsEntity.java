/*
 * Describes one attribute of a service type: its value format, numeric range and unit, enum value
 * list, access string and two integer flags. All fields are public and are read or written through
 * matching accessors; nothing here checks or converts their values.
 */
package com.evririo.aqara.service.bean;

import com.alibaba.fastjson.JSONObject;

public class ServiceTypeAttrsEntity {
    /**
     * Kept as an int rather than a boolean, as is isBinary below; this class never interprets
     * either value.
     */
    public int isNotificationEnabled;
    /**
     * Range bounds are kept as strings, so the caller must parse them according to format before
     * comparing them as numbers. Both stay null if never set.
     */
    public String minValue;
    public String access;
    public String maxValue;
    /**
     * Held as a fastjson JSONObject, so its keys and values keep whatever shape the source JSON
     * gave them.
     */
    public JSONObject valueList;
    public String format;
    public String name;
    public int isBinary;
    public String attr;
    public String uint;

    public String getAccess() {
        return access;
    }

    public String getAttr() {
        return attr;
    }

    /**
     * 返回类型 数据类型，可能值为:
     * bool: 为boolen值布尔类型
     * uint: 无符号整型
     * int: 有符号整型
     * float:浮点数，一般配合小数点使用，长度为8字节
     * string: 字符串
     *
     * @return
     */
    public String getFormat() {
        return format;
    }

    public int getIsBinary() {
        return isBinary;
    }

    public int getIsNotificationEnabled() {
        return isNotificationEnabled;
    }

    /**
     * format为数字类型时，属性的最大值，该字段只出现在format为数字的各种类型中
     *
     * @return
     */
    public String getMaxValue() {
        return maxValue;
    }

    /**
     * format为数字类型时，属性的最小值，该字段只出现在format为数字的各种类型中
     *
     * @return
     */
    public String getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    /**
     * format为数字类型时，属性值的单位
     *
     * @return
     */
    public String getUint() {
        return uint;
    }

    /**
     * format为enum类型时，属性可能值列表
     *
     * @return
     */
    public JSONObject getValueList() {
        return valueList;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIsBinary(int isBinary) {
        this.isBinary = isBinary;
    }

    public void setIsNotificationEnabled(int isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUint(String uint) {
        this.uint = uint;
    }

    public void setValueList(JSONObject valueList) {
        this.valueList = valueList;
    }

    @Override
    public String toString() {
        // valueList is printed through JSONObject's own toString, and a null one prints as null.
        return "ServiceTypeAttrsEntity{" +
                "isNotificationEnabled=" + isNotificationEnabled +
                ", minValue='" + minValue + '\'' +
                ", access='" + access + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", valueList=" + valueList +
                ", format='" + format + '\'' +
                ", name='" + name + '\'' +
                ", isBinary=" + isBinary +
                ", attr='" + attr + '\'' +
                ", uint='" + uint + '\'' +
                '}';
    }
}
