package com.evririo.aqara.overview.bean;

import androidx.annotation.Keep;

/**
 * The reply of the abnormal-device query of a position (parsed from its json by fastjson).
 */
@Keep
public class AbnormalDeviceQueryEntity {

    public AbnormalDeviceQueryEntity() {
    }
}
