/*
 * Groups a string infer, a details string, an OfflineDeviceBean and a GatewayBean so they can pass
 * through an Android Parcel. The outer class and both nested beans implement Parcelable the same
 * way. writeToParcel writes the fields in a fixed order, a Parcel constructor reads them back in
 * that same order, and a static CREATOR lets the platform rebuild single instances and arrays. The
 * outer class nests the two beans with writeParcelable and readParcelable, so any change to field
 * order must be made in both methods together.
 */
package com.evririo.aqara.service.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class OfflineInferEntity implements Parcelable {

    public OfflineDeviceBean offlineDevice;
    public String infer;
    public String details;
    public GatewayBean gateway;

    public OfflineDeviceBean getOfflineDevice() {
        return offlineDevice;
    }

    public void setOfflineDevice(OfflineDeviceBean offlineDevice) {
        this.offlineDevice = offlineDevice;
    }

    public String getInfer() {
        return infer;
    }

    public void setInfer(String infer) {
        this.infer = infer;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public GatewayBean getGateway() {
        return gateway;
    }

    public void setGateway(GatewayBean gateway) {
        this.gateway = gateway;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is offlineDevice, infer, details, gateway, and it must match the Parcel
        // constructor. writeParcelable writes a marker for a null bean, so either bean may be
        // null.
        dest.writeParcelable(this.offlineDevice, flags);
        dest.writeString(this.infer);
        dest.writeString(this.details);
        dest.writeParcelable(this.gateway, flags);
    }

    public OfflineInferEntity() {
    }

    public OfflineInferEntity(Parcel in) {
        // Each nested bean is read with its own class loader so the platform can find its CREATOR.
        // Reading out of order would pass strings to the bean reads and fail or corrupt fields.
        this.offlineDevice = in.readParcelable(OfflineDeviceBean.class.getClassLoader());
        this.infer = in.readString();
        this.details = in.readString();
        this.gateway = in.readParcelable(GatewayBean.class.getClassLoader());
    }

    /**
     * The platform looks up this static field by the name CREATOR when unparcelling; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<OfflineInferEntity> CREATOR = new Creator<OfflineInferEntity>() {
        @Override
        public OfflineInferEntity createFromParcel(Parcel source) {
            return new OfflineInferEntity(source);
        }

        @Override
        public OfflineInferEntity[] newArray(int size) {
            return new OfflineInferEntity[size];
        }
    };

    /**
     * Keep stops the shrinker from removing or renaming this bean. It holds only a position
     * string, parcelled as a single string.
     */
    @Keep
    public static class OfflineDeviceBean implements Parcelable {

        public String position;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.position);
        }

        public OfflineDeviceBean() {
        }

        public OfflineDeviceBean(Parcel in) {
            this.position = in.readString();
        }

        public static final Creator<OfflineDeviceBean> CREATOR = new Creator<OfflineDeviceBean>() {
            @Override
            public OfflineDeviceBean createFromParcel(Parcel source) {
                return new OfflineDeviceBean(source);
            }

            @Override
            public OfflineDeviceBean[] newArray(int size) {
                return new OfflineDeviceBean[size];
            }
        };
    }

    /**
     * Keep stops the shrinker from removing or renaming this bean. It is parcelled as four strings
     * in the order position, deviceId, deviceModel, deviceName, and the Parcel constructor reads
     * them back in that order, so a null field comes back null.
     */
    @Keep
    public static class GatewayBean implements Parcelable {

        public String position;
        public String deviceId;
        public String deviceModel;
        public String deviceName;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.position);
            dest.writeString(this.deviceId);
            dest.writeString(this.deviceModel);
            dest.writeString(this.deviceName);
        }

        public GatewayBean() {
        }

        public GatewayBean(Parcel in) {
            this.position = in.readString();
            this.deviceId = in.readString();
            this.deviceModel = in.readString();
            this.deviceName = in.readString();
        }

        public static final Creator<GatewayBean> CREATOR = new Creator<GatewayBean>() {
            @Override
            public GatewayBean createFromParcel(Parcel source) {
                return new GatewayBean(source);
            }

            @Override
            public GatewayBean[] newArray(int size) {
                return new GatewayBean[size];
            }
        };
    }

}
