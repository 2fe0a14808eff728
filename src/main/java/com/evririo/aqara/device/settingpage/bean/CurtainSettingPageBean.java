/*
 * Settings entry whose switch state is a number in rightString. isOn treats it as on when it
 * parses above 5, and getSwitchBean builds one with off value 0 and on value 100.
 */
package com.evririo.aqara.device.settingpage.bean;

import android.text.TextUtils;

public class CurtainSettingPageBean extends SettingPageBean {

    @Override
    public boolean isOn() {
        if (TextUtils.isEmpty(rightString)) {
            return false;
        }
        try {
            // For example, "100" is on and "5" is off; non-numeric text prints its stack trace and
            // counts as off.
            return Long.parseLong(rightString) > 5;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static CurtainSettingPageBean getSwitchBean(String value, String key, String mainInfoDesc, boolean needSubscribe) {
        CurtainSettingPageBean spb = new CurtainSettingPageBean();
        return new SettingPageBuilder().setItemViewType(TYPE_SWITCH)
                .setMainInfo(value)
                .setClickPerformInfo(key)
                .setRightString(mainInfoDesc)
                .setNeedSubscribe(needSubscribe)
                .setOffValue("0")
                .setOnValue("100")
                .fillBean(spb);
    }
}
