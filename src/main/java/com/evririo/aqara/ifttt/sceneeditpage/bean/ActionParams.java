/*
 * Describes one parameter of a scene action: its id, type, name, limits, unit and default, the
 * chosen value, and an optional map from string keys to integers. ActionEntity keeps a list of
 * these and passes them across Android parcels, where the parcel constructor and writeToParcel
 * must keep the same field order. getValue falls back to a default when no value is set, while
 * getValueReal and getOriginValue return the raw field. update copies most of another instance's
 * fields into this one.
 */
package com.evririo.aqara.ifttt.sceneeditpage.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActionParams implements Parcelable {

    /**
     * These ids and value codes are strings because paramId and value are compared as strings.
     */
    public static final String PARAM_ID_ALARM_TYPE = "PD.alarmType";
    public static final String PARAM_ID_ALARM_TIME = "PD.alarmTime";
    public static final String PARAM_VALUE_ALARM = "0";
    public static final String PARAM_VALUE_ALARM_SMS = "1";
    public static final String PARAM_VALUE_ALARM_PHONE = "2";
    public static final String PARAM_VALUE_ALARM_SMS_PHONE = "3";
    public static final String PARAM_VALUE_ALARM_EMAIL = "4";

    public String paramType = "";
    public String paramName = "";
    public String minValue = "";
    public int serialNum;
    public String defaultValue = "";
    public String maxValue = "";
    public String paramUnit = "";
    public String businessType = "";
    public String paramId = "";
    public String value = "";
    public String options = "";
    public String ext = "";
    public int uiType = -1;
    public String step = "";
    /**
     * Declared as a HashMap but created as a LinkedHashMap, so keys keep their insertion order. It
     * is parceled with writeSerializable.
     */
    public HashMap<String, Integer> paramEnum = new LinkedHashMap<>();
    /**
     * Has no default, so it is null until set. toString leaves it out.
     */
    public String bid;

    /**
     * Reads fields in the same order that writeToParcel writes them. A field added to one side but
     * not the other misaligns every field after it.
     */
    public ActionParams(Parcel in) {
        paramType = in.readString();
        paramName = in.readString();
        minValue = in.readString();
        serialNum = in.readInt();
        defaultValue = in.readString();
        maxValue = in.readString();
        paramUnit = in.readString();
        businessType = in.readString();
        paramId = in.readString();
        value = in.readString();
        options = in.readString();
        ext = in.readString();
        // The unchecked cast matches writeToParcel, which writes this field as a serialized
        // HashMap subclass.
        paramEnum = (HashMap<String, Integer>) in.readSerializable();
        step = in.readString();
        uiType = in.readInt();
        bid = in.readString();
    }

    public ActionParams() {
    }

    public static final Creator<ActionParams> CREATOR = new Creator<ActionParams>() {
        @Override
        public ActionParams createFromParcel(Parcel in) {
            return new ActionParams(in);
        }

        @Override
        public ActionParams[] newArray(int size) {
            return new ActionParams[size];
        }
    };

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public HashMap<String, Integer> getParamEnum() {
        return paramEnum;
    }

    public void setParamEnum(HashMap<String, Integer> paramEnum) {
        this.paramEnum = paramEnum;
    }

    /**
     * Parses the text only when it is non-empty and contains "{". For example, "" or "a,b" leave
     * the current map unchanged. JSON object text is parsed by fastjson into a LinkedHashMap, so
     * key order is kept.
     */
    public void setParamEnum(String paramEnum) {
        if (!TextUtils.isEmpty(paramEnum) && paramEnum.contains("{")) {
            this.paramEnum = JSON.parseObject(paramEnum, LinkedHashMap.class);
        }
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the raw value with no fallback, the same as getValueReal.
     */
    public String getOriginValue() {
        return value;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getParamUnit() {
        return paramUnit;
    }

    public void setParamUnit(String paramUnit) {
        this.paramUnit = paramUnit;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getParamId() {
        return paramId;
    }


    /**
     * A null argument is stored as "", so this setter never leaves paramId null.
     */
    public void setParamId(String paramId) {
        this.paramId = null == paramId ? "" : paramId;
    }

    /**
     * When value is null or "", returns "0" for the PD.alarmIndex id and defaultValue otherwise,
     * and defaultValue may itself be empty. Example: value "" with default "30" gives "30", and
     * value "5" gives "5".
     */
    public String getValue() {
        if (TextUtils.isEmpty(value)) {
            if ("PD.alarmIndex".equals(getParamId())) {
                return "0";
            }
            return getDefaultValue();
        }
        return value;
    }

    public String getValueReal() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /**
     * Includes every field except bid.
     */
    @Override
    public String toString() {
        return "ActionParams{" +
                "paramType='" + paramType + '\'' +
                ", paramName='" + paramName + '\'' +
                ", minValue='" + minValue + '\'' +
                ", serialNum=" + serialNum +
                ", defaultValue='" + defaultValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", paramUnit='" + paramUnit + '\'' +
                ", businessType='" + businessType + '\'' +
                ", paramId='" + paramId + '\'' +
                ", value='" + value + '\'' +
                ", options='" + options + '\'' +
                ", ext='" + ext + '\'' +
                ", uiType=" + uiType +
                ", step='" + step + '\'' +
                ", paramEnum=" + paramEnum +
                '}';
    }

    /**
     * value is read through getValue, so an empty source value arrives as its fallback. For
     * example, a source value of "" with default "30" stores "30" here. ext and paramEnum are not
     * copied.
     */
    public void update(ActionParams actionParams) {
        paramType = actionParams.getParamType();
        paramName = actionParams.getParamName();
        minValue = actionParams.getMinValue();
        serialNum = actionParams.getSerialNum();
        defaultValue = actionParams.getDefaultValue();
        maxValue = actionParams.getMaxValue();
        paramUnit = actionParams.getParamUnit();
        businessType = actionParams.getBusinessType();
        paramId = actionParams.getParamId();
        value = actionParams.getValue();
        options = actionParams.getOptions();
        step = actionParams.getStep();
        uiType = actionParams.getUiType();
        bid = actionParams.bid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor. paramEnum is the only field written
     * with writeSerializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paramType);
        dest.writeString(paramName);
        dest.writeString(minValue);
        dest.writeInt(serialNum);
        dest.writeString(defaultValue);
        dest.writeString(maxValue);
        dest.writeString(paramUnit);
        dest.writeString(businessType);
        dest.writeString(paramId);
        dest.writeString(value);
        dest.writeString(options);
        dest.writeString(ext);
        dest.writeSerializable(paramEnum);
        dest.writeString(step);
        dest.writeInt(uiType);
        dest.writeString(bid);
    }
}
