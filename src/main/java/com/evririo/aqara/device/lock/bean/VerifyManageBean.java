/*
 * Describes one verification entry of a device (name, level, value, device id, type, index, valid
 * range and enabled flag) and moves it between JSON, Parcels and sorted lists. Setting verifyLevel
 * or verifyValue through their setters also derives verifyLevelInt or verifyIndex. compareTo
 * orders beans by the numeric value of verifyIndex. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them.
 */
package com.evririo.aqara.device.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Ignore;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Locale;

public class VerifyManageBean implements Parcelable, Comparable {
    public VerifyManageBean(String verifyName, String verifyLevel, int verifyLevelInt, String verifyValue, String did, int verifyType, String verifyIndex, String validRange, boolean enable) {
        this.verifyName = verifyName;
        this.verifyLevel = verifyLevel;
        this.verifyLevelInt = verifyLevelInt;
        this.verifyValue = verifyValue;
        this.did = did;
        this.verifyType = verifyType;
        this.verifyIndex = verifyIndex;
        this.validRange = validRange;
        this.enable = enable;
    }

    /**
     * 具体名称
     */
    @JSONField(name = "typeName")
    public String verifyName;
    /**
     * 验证等级
     */
    public String verifyLevel;
    @JSONField(name = "typeLevel")
    public int verifyLevelInt;
    /**
     * 验证码
     */
    public String verifyValue;
    /**
     * 设备的did
     */
    @JSONField(name = "deviceId")
    public String did;
    /**
     * 验证方式
     */
    @JSONField(name = "type")
    public int verifyType;

    /**
     * Excluded by Room. It defaults to an empty string, which compareTo cannot parse, so such a
     * bean compares as equal to any other.
     */
    @Ignore
    public String verifyIndex = "";
    public boolean enable = true;

    @JSONField(name = "validRange")
    public String validRange;

    /**
     * Must mirror writeToParcel field for field. enable travels as one byte, and any non-zero
     * value reads as true.
     */
    public VerifyManageBean(Parcel in) {
        verifyName = in.readString();
        verifyLevel = in.readString();
        verifyLevelInt = in.readInt();
        verifyValue = in.readString();
        did = in.readString();
        verifyType = in.readInt();
        verifyIndex = in.readString();
        enable = in.readByte() != 0;
        validRange = in.readString();
    }

    public VerifyManageBean() {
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

    @Override
    public String toString() {
        return verifyName;
    }

    public String getVerifyName() {
        return verifyName;
    }

    public void setVerifyName(String verifyName) {
        this.verifyName = verifyName;
    }

    public String getVerifyLevel() {
        return verifyLevel;
    }

    /**
     * verifyLevelInt follows only when the text is non-empty and all digits: "3" sets 3, while
     * "A1" or an empty string leave the previous int untouched.
     */
    public void setVerifyLevel(String verifyLevel) {
        this.verifyLevel = verifyLevel;
        if (!TextUtils.isEmpty(verifyLevel) && TextUtils.isDigitsOnly(verifyLevel)) {
            verifyLevelInt = Integer.parseInt(verifyLevel);
        }
    }

    @JSONField(name = "typeValue")
    public String getVerifyValue() {
        return verifyValue;
    }

    /**
     * Fastjson uses this setter for the typeValue key, so parsing JSON also fills verifyIndex. A
     * digit string is reduced modulo 0x10000 and zero-padded to at least three digits. For
     * example, "5" gives "005", and "65537" gives 65537 % 65536 = 1, so "001". A non-digit value
     * leaves verifyIndex unchanged, and a digit string too large for a long makes Long.parseLong
     * throw.
     */
    @JSONField(name = "typeValue")
    public void setVerifyValue(String verifyValue) {
        this.verifyValue = verifyValue;
        if (!TextUtils.isEmpty(verifyValue)) {
            if (TextUtils.isDigitsOnly(verifyValue)) {
                verifyIndex = String.format(Locale.getDefault(), "%03d", (Long.parseLong(verifyValue)) % 0x10000);
            }
        }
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

    public void setVerifyIndex(String verifyIndex) {
        this.verifyIndex = verifyIndex;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getVerifyLevelInt() {
        return verifyLevelInt;
    }

    public void setVerifyLevelInt(int verifyLevelInt) {
        this.verifyLevelInt = verifyLevelInt;
    }

    public String getValidRange() {
        return validRange;
    }

    public void setValidRange(String validRange) {
        this.validRange = validRange;
    }

    /**
     * Field order here is the wire format read back by the Parcel constructor. A new field must be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verifyName);
        dest.writeString(verifyLevel);
        dest.writeInt(verifyLevelInt);
        dest.writeString(verifyValue);
        dest.writeString(did);
        dest.writeInt(verifyType);
        dest.writeString(verifyIndex);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(validRange);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the difference of the two indexes parsed as ints, so "003" against "010" gives -7. A
     * non-bean argument, or an index that is null, empty or not a number, yields 0, and in the
     * exception case the stack trace is printed first.
     */
    @Override
    public int compareTo(Object o) {
        try {
            if (o instanceof VerifyManageBean) {

                VerifyManageBean entity = (VerifyManageBean) o;
                int a = Integer.valueOf(verifyIndex);
                int b = Integer.valueOf(entity.verifyIndex);
                return a - b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
