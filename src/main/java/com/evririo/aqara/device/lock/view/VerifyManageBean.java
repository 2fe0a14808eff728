/*
 * Holds one lock verification entry (name, level, value, device id, type, index, validity range,
 * enabled flag). fastjson fills it from JSON, and Parcelable carries it between Android
 * components. Two setters derive other fields: setVerifyLevel keeps verifyLevelInt in step with a
 * numeric level string, and setVerifyValue derives the zero-padded verifyIndex. compareTo orders
 * entries by that index. writeToParcel and the Parcel constructor must handle fields in the same
 * order.
 */
package com.evririo.aqara.device.lock.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Locale;

public class VerifyManageBean implements Parcelable, Comparable {

    @JSONField(name = "typeName")
    private String verifyName;
    /**
     * This field has no JSON name, so the JSON key "typeLevel" fills only verifyLevelInt.
     * setVerifyLevelInt never updates this string.
     */
    private String verifyLevel;
    @JSONField(name = "typeLevel")
    private int verifyLevelInt;
    private String verifyValue;
    @JSONField(name = "deviceId")
    private String did;
    @JSONField(name = "type")
    private int verifyType;
    /**
     * Defaults to "" so an entry whose value was never numeric sorts after numbered ones in
     * compareTo.
     */
    private String verifyIndex = "";
    private boolean enable = true;

    @JSONField(name = "validRange")
    private String validRange; // 有效期

    public VerifyManageBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * one place without the other corrupts every field after it.
     */
    protected VerifyManageBean(Parcel in) {
        verifyName = in.readString();
        verifyLevel = in.readString();
        verifyLevelInt = in.readInt();
        verifyValue = in.readString();
        did = in.readString();
        verifyType = in.readInt();
        verifyIndex = in.readString();
        validRange = in.readString();
        enable = in.readByte() != 0;
    }

    public static final Creator<VerifyManageBean> CREATOR = new Creator<VerifyManageBean>() {
        @Override
        public VerifyManageBean createFromParcel(Parcel in) {
            return new VerifyManageBean(in);
        }

        @Override
        public VerifyManageBean[] newArray(int size) {
            return new VerifyManageBean[size];
        }
    };

    public String getVerifyName() {
        return verifyName;
    }

    public void setVerifyName(String verifyName) {
        this.verifyName = verifyName;
    }

    public String getVerifyLevel() {
        return verifyLevel;
    }

    public void setVerifyLevel(String verifyLevel) {
        this.verifyLevel = verifyLevel;
        // An empty or non-digit level leaves verifyLevelInt as it was. "12" sets it to 12. A digit
        // string too long for an int makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(verifyLevel) && TextUtils.isDigitsOnly(verifyLevel)) {
            this.verifyLevelInt = Integer.parseInt(verifyLevel);
        }

    }

    @JSONField(name = "typeValue")
    public String getVerifyValue() {
        return verifyValue;
    }

    /**
     * The "typeValue" JSON key goes through this setter, so parsing JSON also computes
     * verifyIndex.
     */
    @JSONField(name = "typeValue")
    public void setVerifyValue(String verifyValue) {
        this.verifyValue = verifyValue;
        if (!TextUtils.isEmpty(verifyValue) && TextUtils.isDigitsOnly(verifyValue)) {
            long sid = Long.parseLong(verifyValue);
            // Keeps only the low 16 bits of the value. "65539" gives 65539 & 0xFFFF = 3, which
            // formats as "003". "70000" gives 4464, which stays four digits because %03d only pads
            // and never truncates. A non-numeric value keeps the previous index.
            long id = sid & 0x0000FFFF;
            verifyIndex = String.format(Locale.getDefault(), "%03d", id);
        }
    }

    public int getVerifyLevelInt() {
        return verifyLevelInt;
    }

    public void setVerifyLevelInt(int verifyLevelInt) {
        this.verifyLevelInt = verifyLevelInt;
    }


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyIndex() {
        return verifyIndex;
    }

    public void setVerifyIndex(String i) {
        this.verifyIndex = i;
    }

    public String getValidRange() {
        return validRange;
    }

    public void setValidRange(String validRange) {
        this.validRange = validRange;
    }

    @Override
    public String toString() {
        // Returns the name alone, so it is null when no name was set.
        return verifyName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verifyName);
        dest.writeString(verifyLevel);
        dest.writeInt(verifyLevelInt);
        dest.writeString(verifyValue);
        dest.writeString(did);
        dest.writeInt(verifyType);
        dest.writeString(verifyIndex);
        dest.writeString(validRange);
        // Stores the boolean as one byte, which the Parcel constructor reads back as true for any
        // nonzero byte.
        dest.writeByte((byte) (enable ? 1 : 0));
    }

    @Override
    public int compareTo(Object o) {
        try {
            if (o instanceof VerifyManageBean) {
                VerifyManageBean b = ((VerifyManageBean) o);
                // Orders by numeric verifyIndex, e.g. "003" before "012"; a non-numeric or empty
                // index sorts after all numeric ones.
                Integer x = parseIndex(this.verifyIndex);
                Integer y = parseIndex(b.verifyIndex);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : 1) : -1;
                }
                return Integer.compare(x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-VerifyManageBean argument, or an exception, makes the two objects compare equal.
        return 0;
    }

    private static Integer parseIndex(String s) {
        try {
            // Returns null for an empty, null or non-numeric string, which compareTo treats as
            // "sort last".
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
