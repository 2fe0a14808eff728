package com.evririo.aqara.main.repository;

import androidx.annotation.Keep;

/**
 * One text of the language-text query's answer; for a device's privacy terms its value is the
 * name of the terms document.
 */
@Keep
public final class DevicePrivacyEntityItem {
    private String value;

    public String getValue() {
        return value;
    }
}
