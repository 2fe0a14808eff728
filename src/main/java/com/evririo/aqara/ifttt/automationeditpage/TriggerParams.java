/*
 * Holds one trigger parameter, with its range, default, unit, step and enum choices, and moves it
 * between components as a Parcelable. Most string fields start as empty strings, while paramType
 * and paramValue start null and uiType starts at -1. getValue falls back to defaultValue when no
 * value is set, and update copies another instance over this one. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;

@Keep
public class TriggerParams implements Parcelable {
    public String paramType;

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamDesc() {
        return paramDesc;
    }

    public void setParamDesc(String paramDesc) {
        this.paramDesc = paramDesc;
    }

    public String paramDesc = "";

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String minValue = "";
    public int serialNum;

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String defaultValue = "";

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String maxValue = "";

    public String getParamUnit() {
        return paramUnit;
    }

    public void setParamUnit(String paramUnit) {
        this.paramUnit = paramUnit;
    }

    public String paramUnit = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String name = "";

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String businessType = "";

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String paramId = "";


    /**
     * Returns defaultValue whenever value is null or empty. With value "" and defaultValue "25" it
     * returns "25"; with value "30" it returns "30". getOriginValue gives the raw value without
     * this fallback.
     */
    public String getValue() {
        if (TextUtils.isEmpty(value)) {
            return getDefaultValue();
        }
        return value;
    }

    public String getOriginValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String value = "";
    public String paramName = "";

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String ext = "";

    public HashMap<String, Integer> getParamEnum() {
        return paramEnum;
    }

    public void setParamEnum(HashMap<String, Integer> paramEnum) {
        this.paramEnum = paramEnum;
    }

    /**
     * Starts as an empty LinkedHashMap, so entries keep insertion order; the HashMap setter can
     * replace it with a map that does not.
     */
    public HashMap<String, Integer> paramEnum = new LinkedHashMap<>();
    public String step = "";

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * paramEnum, step and paramValue are left out of this text.
     */
    @Override
    public String toString() {
        return "TriggerParams{" +
                "paramType='" + paramType + '\'' +
                ", paramDesc='" + paramDesc + '\'' +
                ", minValue='" + minValue + '\'' +
                ", serialNum=" + serialNum +
                ", defaultValue='" + defaultValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", paramUnit='" + paramUnit + '\'' +
                ", name='" + name + '\'' +
                ", businessType='" + businessType + '\'' +
                ", paramId='" + paramId + '\'' +
                ", value='" + value + '\'' +
                ", paramName='" + paramName + '\'' +
                ", ext='" + ext + '\'' +
                ", uiType=" + uiType +
                '}';
    }

    /**
     * Copies every field of params except paramName, ext and uiType, which keep their current
     * values. paramEnum is assigned by reference, so both objects share one map afterward. A null
     * params throws NullPointerException.
     */
    public void update(TriggerParams params) {
        this.businessType = params.businessType;
        this.name = params.name;
        this.serialNum = params.serialNum;
        this.maxValue = params.maxValue;
        this.minValue = params.minValue;
        this.defaultValue = params.defaultValue;
        this.value = params.value;
        this.paramUnit = params.paramUnit;
        this.paramType = params.paramType;
        this.paramDesc = params.paramDesc;
        this.paramId = params.paramId;
        this.paramEnum = params.paramEnum;
        this.step = params.step;
        this.paramValue = params.paramValue;
    }

    public TriggerParams() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field means changing both places; otherwise every later
     * field reads the wrong data. paramEnum goes through Java serialization.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paramType);
        dest.writeString(this.paramDesc);
        dest.writeString(this.minValue);
        dest.writeInt(this.serialNum);
        dest.writeString(this.defaultValue);
        dest.writeString(this.maxValue);
        dest.writeString(this.paramUnit);
        dest.writeString(this.name);
        dest.writeString(this.businessType);
        dest.writeString(this.paramId);
        dest.writeString(this.value);
        dest.writeString(this.paramName);
        dest.writeString(this.ext);
        dest.writeSerializable(this.paramEnum);
        dest.writeString(this.step);
        dest.writeString(this.paramValue);
        dest.writeInt(this.uiType);
    }


    /**
     * Reads in exactly the order writeToParcel writes. The unchecked cast expects the serialized
     * object to be the paramEnum map.
     */
    public TriggerParams(Parcel in) {
        this.paramType = in.readString();
        this.paramDesc = in.readString();
        this.minValue = in.readString();
        this.serialNum = in.readInt();
        this.defaultValue = in.readString();
        this.maxValue = in.readString();
        this.paramUnit = in.readString();
        this.name = in.readString();
        this.businessType = in.readString();
        this.paramId = in.readString();
        this.value = in.readString();
        this.paramName = in.readString();
        this.ext = in.readString();
        this.paramEnum = (HashMap<String, Integer>) in.readSerializable();
        this.step = in.readString();
        this.paramValue = in.readString();
        this.uiType = in.readInt();

    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TriggerParams> CREATOR = new Creator<TriggerParams>() {
        @Override
        public TriggerParams createFromParcel(Parcel source) {
            return new TriggerParams(source);
        }

        @Override
        public TriggerParams[] newArray(int size) {
            return new TriggerParams[size];
        }
    };

    /**
     * Unlike most string fields it has no initializer, so it is null until it is set, copied by
     * update or read from a parcel.
     */
    public String paramValue;
    /**
     * Stays -1 until setUiType or a parcel sets it.
     */
    public int uiType = -1;

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    /**
     * Parses only a non-empty string that contains "{", reading it as a JSON object into a
     * LinkedHashMap that keeps key order. For example, {"low":0,"high":1} gives low then high. Any
     * other input leaves the current map unchanged.
     */
    public void setParamEnum(String paramEnum) {
        if (!TextUtils.isEmpty(paramEnum) && paramEnum.contains("{")) {
            this.paramEnum = JSON.parseObject(paramEnum, LinkedHashMap.class);
        }
    }
}
