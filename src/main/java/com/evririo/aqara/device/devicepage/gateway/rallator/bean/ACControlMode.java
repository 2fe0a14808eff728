/*
 * Describes one air-conditioner control button of an infrared remote, identified by an ircode
 * string, and passes it between components as a Parcel. All the static isCustomIrCode overloads
 * end in the int version. That version calls a code custom when it lies outside an inclusive
 * range. The default range, -8 to -1, covers the eight built-in codes from IR_POWER to
 * IR_SLEEP_MODE. The string overloads parse their text first: an argument rejected by
 * DateUtils3.isNotEmpty counts as custom, and text that fails to parse counts as not custom.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.device.util2.DateUtils3;

@Keep
public class ACControlMode implements Parcelable {

    public static final String IR_POWER = "-1";// 开关
    public static final String IR_MODE = "-2";// 模式
    public static final String IR_WIND_SPEED = "-3";// 风速
    public static final String IR_SWING = "-4";// 扫风
    public static final String IR_ADD = "-5";
    public static final String IR_EDIT = "-6";
    public static final String IR_QUICK_COOL = "-7";
    public static final String IR_SLEEP_MODE = "-8";

    public static final int MAX_IR_COUNT = 48;

    public static final int DEF_IR_COUNT = 8;


    public static boolean isCustomIrCode(String ircode) {
        return isCustomIrCode(ircode, -8, -1);
    }

    public static boolean isCustomIrCode(String ircode, String minIrCode, String maxIrCode) {

        // If any of the three arguments is rejected here, the result is true before any parsing is
        // tried.
        if (!DateUtils3.isNotEmpty(ircode) || !DateUtils3.isNotEmpty(minIrCode) || !DateUtils3.isNotEmpty(maxIrCode)) {
            return true;
        }
        try {
            int irCode = Integer.valueOf(ircode);
            int min = Integer.valueOf(minIrCode);
            int max = Integer.valueOf(maxIrCode);

            return isCustomIrCode(irCode, min, max);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCustomIrCode(int ircode) {
        return isCustomIrCode(ircode, -8, -1);
    }

    public static boolean isCustomIrCode(String ircode, int minIrCode, int maxIrCode) {

        // Only the code is checked here, because the bounds are already ints.
        if (!DateUtils3.isNotEmpty(ircode)) {
            return true;
        }

        try {
            int irCode = Integer.valueOf(ircode);
            return isCustomIrCode(irCode, minIrCode, maxIrCode);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCustomIrCode(int ircode, int minIrCode, int maxIrCode) {

        // Both bounds are inclusive: with -8 and -1, the codes -1 and -8 give false, while 0 or -9
        // give true.
        if (ircode > maxIrCode || ircode < minIrCode) {
            return true;
        }

        return false;

    }

    public String key;
    public String ircode;
    public String did;
    public String name;
    /// 是不是编辑的模式
    public boolean isEdit;
    /// 是否是本地模式
    public boolean islocal = false;
    public String image = "ac_custom_icon";
    public String freq;
    public int len = 0;


    public ACControlMode() {

    }

    /**
     * A local mode can never be marked as edited; isEdit becomes true only when islocal is false
     * and edited is true, so islocal should be set before this is called.
     */
    public void setEdited(boolean edited) {
        this.isEdit = (!islocal && edited);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(ircode);
        dest.writeString(did);
        dest.writeString(name);
        // Booleans travel as single bytes; the Parcel constructor reads these eight values back in
        // exactly this order.
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeByte((byte) (islocal ? 1 : 0));
        dest.writeString(image);
        dest.writeString(freq);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public ACControlMode(Parcel in) {
        key = in.readString();
        ircode = in.readString();
        did = in.readString();
        name = in.readString();
        isEdit = in.readByte() != 0;
        islocal = in.readByte() != 0;
        image = in.readString();
        freq = in.readString();
    }

    public static final Creator<ACControlMode> CREATOR = new Creator<ACControlMode>() {
        @Override
        public ACControlMode createFromParcel(Parcel in) {
            return new ACControlMode(in);
        }

        @Override
        public ACControlMode[] newArray(int size) {
            return new ACControlMode[size];
        }
    };
}
