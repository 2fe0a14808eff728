/*
 * Holds a lock's core fault flags (ZigBee, Wi-Fi, three kinds of battery and machinery) and turns
 * them into a fault count, a warning level, a single title and description, and enable checks, and
 * carries them between components as a Parcelable. Related flags are grouped, so getErrorCount
 * counts groups rather than flags. The single-message methods fall back to a general title, or a
 * null description, when more than one group is set. Title and description texts are read from
 * string resources once, when the class is first loaded, so AppContext must be ready by then.
 */
package com.evririo.aqara.device.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.R;

import app.core.common.base.context.AppContext;

public class LockCoreStatus implements Parcelable {

    /**
     * All ten flags start false, so a new instance reports no fault until callers set the public
     * fields directly.
     */
    public boolean isZigBeeConfigError = false;
    public boolean isZigBeeConnectError = false;
    public boolean isWifiConfigError = false;
    public boolean isWifiConnectError = false;
    public boolean isDryBatteryLow = false;
    public boolean isLiBatteryLow = false;
    public boolean isLiBatteryEmpty = false;
    public boolean isBatteryLow = false;
    public boolean isBatteryEmpty = false;
    public boolean isMachineryError = false;

    /**
     * These static fields are filled once at class loading from the app context's resources, so
     * they keep that locale's text for the life of the process; they are not final, so any code
     * can replace them.
     */
    public static String TITLE_ERR_INFO = AppContext.get().getString(R.string.doorlock_abnormal_information);
    public static String TITLE_ZIGBEE_CONFIG_ERROR= AppContext.get().getString(R.string.doorlock_not_bound_hub);
    public static String TITLE_ZIGBEE_CONNECT_ERROR = AppContext.get().getString(R.string.doorlock_zigbee_offline);
    public static String TITLE_WIFI_CONFIG_ERROR = AppContext.get().getString(R.string.doorlock_not_configure_wifi);
    public static String TITLE_WIFI_CONNECT_ERROR = AppContext.get().getString(R.string.doorlock_wifi_connection_failed);
    public static String TITLE_BATTERY_DRY_LOW_ERROR = AppContext.get().getString(R.string.doorlock_dry_cells_low_replace_them);
    public static String TITLE_BATTERY_LI_LOW_ERROR = AppContext.get().getString(R.string.doorlock_lithium_battery_low_charge_it);
    public static String TITLE_BATTERY_LI_EMPTY_ERROR = AppContext.get().getString(R.string.doorlock_lithium_battery_dead_charge_it);
    public static String TITLE_BATTERY_LOW_ERROR = AppContext.get().getString(R.string.doorlock_battery_low);
    public static String TITLE_BATTERY_EMPTY_ERROR = AppContext.get().getString(R.string.doorlock_battery_empty);
    public static String TITLE_MACHINERY_ERROR = AppContext.get().getString(R.string.doorlock_machinery_error);
    public static String DESC_ZIGBEE_CONFIG_ERROR = AppContext.get().getString(R.string.doorlock_subinfo_not_bound_hub);
    public static String DESC_ZIGBEE_CONNECT_ERROR = AppContext.get().getString(R.string.doorlock_subinfo_zigbee_offline);
    public static String DESC_WIFI_CONFIG_ERROR = AppContext.get().getString(R.string.doorlock_subinfo_not_configure_wifi);
    public static String DESC_WIFI_CONNECT_ERROR = AppContext.get().getString(R.string.doorlock_subinfo_wifi_connection_failed);
    public static String DESC_BATTERY_DRY_LOW_ERROR = "";
    public static String DESC_BATTERY_LI_LOW_ERROR = "";
    public static String DESC_BATTERY_LI_EMPTY_ERROR = "";
    public static String DESC_BATTERY_LOW_ERROR = AppContext.get().getString(R.string.doorlock_subinfo_battery_low);
    public static String DESC_BATTERY_EMPTY_ERROR = AppContext.get().getString(R.string.doorlock_subinfo_battery_empty);
    public static String DESC_MACHINERY_ERROR = AppContext.get().getString(R.string.doorlock_subinfo_machinery_error);

    /**
     * Levels for getWarningLevel, which only ever returns LEVEL_MID or LEVEL_HIG.
     */
    public static int LEVEL_LOW = 1;
    public static int LEVEL_MID = 2;
    public static int LEVEL_HIG = 3;

    /**
     * 获取错误个数
     */
    public int getErrorCount() {
        // Counts fault groups, not flags: both ZigBee flags count as one, both Wi-Fi flags as one,
        // both lithium flags as one and both general battery flags as one. For example, ZigBee
        // config and connect errors plus a low dry battery give 2, and the result ranges from 0 to
        // 6.
        int count = 0;
        if (isZigBeeConfigError || isZigBeeConnectError) {
            count ++;
        }
        if (isWifiConfigError || isWifiConnectError) {
            count ++;
        }

        if (isDryBatteryLow) {
            count ++;
        }

        if (isLiBatteryLow || isLiBatteryEmpty) {
            count ++;
        }

        if (isBatteryLow || isBatteryEmpty) {
            count ++;
        }

        if (isMachineryError) {
            count ++;
        }
        return count;
    }

    /**
     * 高级报警数
     */
    public int getHigErrorCount() {
        // Counts only machinery error and general battery empty, so the result is 0 to 2; a dead
        // lithium battery does not count here.
        int count = 0;
        if (isMachineryError) {
            count ++;
        }

        if (isBatteryEmpty) {
            count ++;
        }
        return count;
    }

    public String getSingleSubInfo() {
        // With more than one fault group no single description fits, so null is returned;
        // getSingleWarningInfo returns the general title in the same case.
        if (getErrorCount() > 1) {
            return null;
        }
        // At most one group is set here, so the order decides which flag of that group wins:
        // machinery first, ZigBee config before ZigBee connect, Wi-Fi config before Wi-Fi connect,
        // and empty before low for both lithium and general batteries; with no flag set the result
        // is null.
        if (isMachineryError)
            return DESC_MACHINERY_ERROR;
        if (isZigBeeConfigError)
            return DESC_ZIGBEE_CONFIG_ERROR;
        // !isZigBeeConnect() is true exactly when isZigBeeConnectError is set.
        if (!isZigBeeConnect())
            return DESC_ZIGBEE_CONNECT_ERROR;
        if (isWifiConfigError)
            return DESC_WIFI_CONFIG_ERROR;
        if (isWifiConnectError)
            return DESC_WIFI_CONNECT_ERROR;
        if (isDryBatteryLow)
            return DESC_BATTERY_DRY_LOW_ERROR;
        if (isLiBatteryEmpty)
            return DESC_BATTERY_LI_EMPTY_ERROR;
        if (isLiBatteryLow)
            return DESC_BATTERY_LI_LOW_ERROR;
        if (isBatteryEmpty)
            return DESC_BATTERY_EMPTY_ERROR;
        if (isBatteryLow)
            return DESC_BATTERY_LOW_ERROR;
        return null;
    }

    public String getSingleWarningInfo() {
        // Uses the same order as getSingleSubInfo, so the title and the description of a single
        // fault belong together; with no fault the result is null.
        if (getErrorCount() > 1) {
            return TITLE_ERR_INFO;
        }
        if (isMachineryError)
            return TITLE_MACHINERY_ERROR;
        if (isZigBeeConfigError)
            return TITLE_ZIGBEE_CONFIG_ERROR;
        if (!isZigBeeConnect())
            return TITLE_ZIGBEE_CONNECT_ERROR;
        if (isWifiConfigError)
            return TITLE_WIFI_CONFIG_ERROR;
        if (isWifiConnectError)
            return TITLE_WIFI_CONNECT_ERROR;
        if (isDryBatteryLow)
            return TITLE_BATTERY_DRY_LOW_ERROR;
        if (isLiBatteryEmpty)
            return TITLE_BATTERY_LI_EMPTY_ERROR;
        if (isLiBatteryLow)
            return TITLE_BATTERY_LI_LOW_ERROR;
        if (isBatteryEmpty)
            return TITLE_BATTERY_EMPTY_ERROR;
        if (isBatteryLow)
            return TITLE_BATTERY_LOW_ERROR;
        return null;
    }

    public int getWarningLevel() {
        // Only machinery error or general battery empty raise the level to high; every other
        // state, including no fault at all, is mid.
        if (isMachineryError || isBatteryEmpty) {
            return LEVEL_HIG;
        }
        return LEVEL_MID;
    }

    public boolean hasBatteryEmpty() {
        return isLiBatteryEmpty || isBatteryEmpty;
    }

    public boolean hasBatteryLow() {
        return isDryBatteryLow || isLiBatteryLow || isBatteryLow;
    }

    public boolean hasCoreWarning() {
        // isZigBeeEnable is false when either ZigBee flag is set, so this is true when any flag
        // other than isMachineryError is set.
        return !isZigBeeEnable() || !isZigBeeConnect() ||
                isWifiConfigError || isWifiConnectError ||
                isDryBatteryLow || isLiBatteryEmpty || isLiBatteryLow ||
                isBatteryLow || isBatteryEmpty;
    }

    public boolean isZigBeeEnable() {
        // ZigBee counts as usable only when there is neither a config error nor a connect error.
        return !isZigBeeConfigError && isZigBeeConnect();
    }

    public boolean isZigBeeConnect() {
        return !isZigBeeConnectError;
    }

    public boolean isWifiEnable() {
        return !isWifiConfigError && !isWifiConnectError;
    }

    public Boolean isActionEnable() {
        // With several fault groups this returns true; with one or none it is false on machinery
        // error or on any empty or low battery. For example, a low dry battery alone gives false,
        // but a low dry battery plus a Wi-Fi connect error gives a count of 2 and so true.
        if (getErrorCount() > 1) {
            return true;
        }
        return !isMachineryError && !hasBatteryEmpty() && !hasBatteryLow();
    }

    public LockCoreStatus() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte per flag, 1 for true and 0 for false, in a fixed order that the Parcel
        // constructor reads back; adding or reordering a flag means changing both.
        dest.writeByte(this.isZigBeeConfigError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isZigBeeConnectError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWifiConfigError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWifiConnectError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDryBatteryLow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLiBatteryLow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLiBatteryEmpty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBatteryLow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBatteryEmpty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMachineryError ? (byte) 1 : (byte) 0);
    }

    public LockCoreStatus(Parcel in) {
        // Any non-zero byte reads as true.
        this.isZigBeeConfigError = in.readByte() != 0;
        this.isZigBeeConnectError = in.readByte() != 0;
        this.isWifiConfigError = in.readByte() != 0;
        this.isWifiConnectError = in.readByte() != 0;
        this.isDryBatteryLow = in.readByte() != 0;
        this.isLiBatteryLow = in.readByte() != 0;
        this.isLiBatteryEmpty = in.readByte() != 0;
        this.isBatteryLow = in.readByte() != 0;
        this.isBatteryEmpty = in.readByte() != 0;
        this.isMachineryError = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LockCoreStatus> CREATOR = new Parcelable.Creator<LockCoreStatus>() {
        @Override
        public LockCoreStatus createFromParcel(Parcel source) {
            return new LockCoreStatus(source);
        }

        @Override
        public LockCoreStatus[] newArray(int size) {
            return new LockCoreStatus[size];
        }
    };
}
