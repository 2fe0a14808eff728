/*
 * Holds one style flag for a setting element as a string; isTopIntervalDisable is true only when
 * the flag is exactly "1", and any other value, including the default "0", gives false.
 */
package com.evririo.aqara.device.settingWidget.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class SettingStyle {
    public String top_interval_disable = "0";

    public String getTop_interval_disable() {
        return top_interval_disable;
    }

    public boolean isTopIntervalDisable() {
        return TextUtils.equals("1", top_interval_disable);
    }

    public void setTop_interval_disable(String top_interval_disable) {
        this.top_interval_disable = top_interval_disable;
    }

    @Override
    public String toString() {
        return "SettingStyle{" +
                "top_interval_disable='" + top_interval_disable + '\'' +
                '}';
    }
}
