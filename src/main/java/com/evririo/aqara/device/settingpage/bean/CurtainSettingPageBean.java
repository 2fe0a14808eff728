package com.evririo.aqara.device.settingpage.bean;

import android.text.TextUtils;

/**
 * Curtain switch row: a numeric position above 5 counts as on, so 0 to 5 reads as closed.
 */
public class CurtainSettingPageBean extends SettingPageBean {

    @Override
    public boolean isOn() {
        if (TextUtils.isEmpty(rightString)) {
            return false;
        }
        try {
            // Example: "6" is on, "5" is off; text that is not a number is treated as off.
            return Long.parseLong(rightString) > 5;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static CurtainSettingPageBean getSwitchBean(String value, String key, String mainInfoDesc, boolean needSubscribe) {
        CurtainSettingPageBean spb = new CurtainSettingPageBean();
        return new SettingPageBuilder().setItemViewType2(TYPE_SWITCH)
                .setMainInfo2(value)
                .setClickPerformInfo2(key)
                .setMainInfoDesc2(mainInfoDesc)
                .setNeedSubscribe2(needSubscribe)
                .setOffValue2("0")
                .setOnValue2("100")
                .fillBean(spb);
    }
}
