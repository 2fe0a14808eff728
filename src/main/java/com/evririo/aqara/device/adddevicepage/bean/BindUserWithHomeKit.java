/*
 * Holds a request pairing a user uid with the devices to bind. Each DeviceInfo has public fields
 * plus a partial set of accessors: did, clientId, lang, timeZone, latitude and longitude only have
 * setters, while id and model only have getters, so those are read or written through the fields
 * directly.
 */
package com.evririo.aqara.device.adddevicepage.bean;

/**
 * A request binding HomeKit devices to the user uid.
 */
public class BindUserWithHomeKit {
    public String uid;
    /**
     * Despite the name, holds whole DeviceInfo entries, not plain ids.
     */
    public java.util.List<DeviceInfo> dids;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public java.util.List<DeviceInfo> getDids() {
        return dids;
    }

    public void setDids(java.util.List<DeviceInfo> dids) {
        this.dids = dids;
    }

    /**
     * One device to bind and where it goes.
     */
    public static class DeviceInfo {
        /**
         * A separate field from did; the class never copies one into the other.
         */
        public String id;
        public String did;
        public String model;
        public String positionId;
        public String positionType;
        public String clientId;
        public String lang;
        public String timeZone;
        /**
         * Primitive doubles, so they are 0.0 when never set rather than absent.
         */
        public double latitude;
        public double longitude;

        public String getId() {
            return id;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getModel() {
            return model;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getPositionType() {
            return positionType;
        }

        public void setPositionType(String positionType) {
            this.positionType = positionType;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
