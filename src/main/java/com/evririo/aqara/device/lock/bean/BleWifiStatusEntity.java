/*
 * Carries a Wi-Fi connection report as strings. results holds one of the TAG_ codes, which the is*
 * checks compare against, and the other fields describe the network and its addresses. The object
 * moves between Android components as a Parcelable, written and read back in one fixed field
 * order.
 */
package com.evririo.aqara.device.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.device.lock.util.FirmwareVersionUtils;

@Keep
public class BleWifiStatusEntity implements Parcelable {

    public static final String TAG_SUCCESS = "success";
    public static final String TAG_NOT_FOUND = "not_found";
    public static final String TAG_CONNECT_FAIL = "connect_failed";
    public static final String TAG_NOT_SET = "not_set";
    public static final String TAG_NOT_POWER = "not_power";
    public static final String TAG_INTERNET_FAILED = "internet_failed";

    public String results;
    public String ssid;
    public String signal;
    public String rssi;
    public String ip;
    public String mac;
    public String auth;
    /**
     * Neither constructor with field parameters sets this, so it stays false unless it is assigned
     * directly or read back from a parcel.
     */
    public boolean reconnect;

    public BleWifiStatusEntity() {
    }

    public BleWifiStatusEntity(String results, String ssid, String signal, String rssi, String ip, String mac, String auth) {
        this.results = results;
        this.ssid = ssid;
        this.signal = signal;
        this.rssi = rssi;
        this.ip = ip;
        this.mac = mac;
        this.auth = auth;
    }


    public BleWifiStatusEntity(Parcel in) {
        results = in.readString();
        ssid = in.readString();
        signal = in.readString();
        rssi = in.readString();
        ip = in.readString();
        mac = in.readString();
        auth = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        reconnect = in.readByte() != 0;
    }

    public static final Creator<BleWifiStatusEntity> CREATOR = new Creator<BleWifiStatusEntity>() {
        @Override
        public BleWifiStatusEntity createFromParcel(Parcel in) {
            return new BleWifiStatusEntity(in);
        }

        @Override
        public BleWifiStatusEntity[] newArray(int size) {
            return new BleWifiStatusEntity[size];
        }
    };

    public boolean isConnectFailed() {
        // A null results makes this check, and each of the other results checks, return false
        // instead of throwing.
        if (results == null) {
            return false;
        }
        return results.equals(TAG_CONNECT_FAIL);
    }

    public boolean isInternetFailed() {
        if (results == null) {
            return false;
        }
        return results.equals(TAG_INTERNET_FAILED);
    }

    public boolean isNotFound() {
        if (results == null) {
            return false;
        }
        return results.equals(TAG_NOT_FOUND);
    }

    public boolean isNotPower() {
        if (results == null) {
            return false;
        }
        return results.equals(TAG_NOT_POWER);
    }

    public boolean isNotSet() {
        if (results == null) {
            return false;
        }
        return results.equals(TAG_NOT_SET);
    }

    public boolean isSingleResult() {
        // Passes only ssid, signal, rssi, ip and mac to FirmwareVersionUtils.areAllNotEmpty;
        // results and auth play no part.
        return FirmwareVersionUtils.INSTANCE.areAllNotEmpty(ssid, signal, rssi, ip, mac);
    }

    public boolean isSuccess() {
        if (results == null) {
            return false;
        }
        return results.equals(TAG_SUCCESS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or each value
        // lands in the wrong field when the object is rebuilt.
        dest.writeString(results);
        dest.writeString(ssid);
        dest.writeString(signal);
        dest.writeString(rssi);
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeString(auth);
        dest.writeByte((byte) (reconnect ? 1 : 0));
    }
}
