/*
 * Carries the data for one UI element: string fields such as the icon, keys, hints, value and
 * unit, plus a JSONObject of hint values and a JSONArray of values. Each string starts as "" and
 * each JSON field as an empty container, so a fresh instance reads without null checks.
 * writeToParcel writes the six leading strings, then the JSONObject as a Serializable, then the
 * JSONArray through writeList, then the last four strings. The Parcel constructor reads them back
 * in that exact order, so adding a field means changing both places at the same position.
 */
package com.evririo.aqara.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class InfoUIElement implements Parcelable {

    /**
     * These defaults hold only until a setter or direct field write stores null; apart from
     * setUnitMultiple, the setters pass null straight through.
     */
    public String leftIcon = "";
    public String dataKey = "";
    public String key = "";
    public String mainHint = "";
    public String desc = "";
    public String nextPage = "";
    public JSONObject mainHintValueList = new JSONObject();
    public JSONArray valueList = new JSONArray();
    public String hindViewValue = "";
    public String value = "";
    public String unitMultiple = "";
    public String unit = "";

    public String getDataKey() {
        return dataKey;
    }

    public String getDesc() {
        return desc;
    }

    public String getHindViewValue() {
        return hindViewValue;
    }

    public String getKey() {
        return key;
    }

    public String getLeftIcon() {
        return leftIcon;
    }

    public String getMainHint() {
        return mainHint;
    }

    public JSONObject getMainHintValueList() {
        return mainHintValueList;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitMultiple() {
        return unitMultiple;
    }

    public String getValue() {
        return value;
    }

    public JSONArray getValueList() {
        return valueList;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHindViewValue(String hindViewValue) {
        this.hindViewValue = hindViewValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setMainHint(String mainHint) {
        this.mainHint = mainHint;
    }

    public void setMainHintValueList(JSONObject mainHintValueList) {
        this.mainHintValueList = mainHintValueList;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Null becomes "", so after this setter unitMultiple is never null, unlike the fields set
     * through the other setters.
     */
    public void setUnitMultiple(String unitMultiple) {
        if (unitMultiple == null) {
            this.unitMultiple = "";
        }else {
            this.unitMultiple = unitMultiple;
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueList(JSONArray valueList) {
        this.valueList = valueList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.leftIcon);
        dest.writeString(this.dataKey);
        dest.writeString(this.key);
        dest.writeString(this.mainHint);
        dest.writeString(this.desc);
        dest.writeString(this.nextPage);
        // fastjson's JSONObject is a Map that implements Serializable, so the whole map goes as
        // one object and comes back through the cast in the constructor.
        dest.writeSerializable(this.mainHintValueList);
        // JSONArray is a List, so writeList writes each element with its own type tag.
        dest.writeList(this.valueList);
        dest.writeString(this.hindViewValue);
        dest.writeString(this.value);
        dest.writeString(this.unitMultiple);
        dest.writeString(this.unit);
    }

    public InfoUIElement() {
    }

    public InfoUIElement(Parcel in) {
        this.leftIcon = in.readString();
        this.dataKey = in.readString();
        this.key = in.readString();
        this.mainHint = in.readString();
        this.desc = in.readString();
        this.nextPage = in.readString();
        // A null hint map was written as a null Serializable and reads back as null, not as an
        // empty JSONObject.
        this.mainHintValueList = (JSONObject) in.readSerializable();
        this.valueList = new JSONArray();
        // The JSONArray's class loader is used to resolve element types, and readList appends into
        // the freshly created array.
        in.readList(this.valueList, this.valueList.getClass().getClassLoader());
        this.hindViewValue = in.readString();
        this.value = in.readString();
        this.unitMultiple = in.readString();
        this.unit = in.readString();
    }

    public static final Parcelable.Creator<InfoUIElement> CREATOR = new Parcelable.Creator<InfoUIElement>() {
        @Override
        public InfoUIElement createFromParcel(Parcel source) {
            return new InfoUIElement(source);
        }

        @Override
        public InfoUIElement[] newArray(int size) {
            return new InfoUIElement[size];
        }
    };
}
