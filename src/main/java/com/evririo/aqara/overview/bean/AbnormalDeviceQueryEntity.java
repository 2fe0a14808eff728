package com.evririo.aqara.overview.bean;

import androidx.annotation.Keep;

/**
 * The reply of the abnormal-device query of a position (parsed from its json by fastjson).
 */
@Keep
public class AbnormalDeviceQueryEntity {

    /** The abnormal devices of the position, one group per kind of abnormality. */
    public java.util.List<TypeInfo> deviceList;

    public AbnormalDeviceQueryEntity() {
    }

    /** One kind of abnormality: its name, the home card it belongs to (3: low power) and its devices. */
    @Keep
    public static class TypeInfo {
        public String name;
        public int cardType;
        public java.util.List<com.evririo.aqara.application.base.BaseDeviceEntity> data;

        public TypeInfo() {
        }
    }
}
