/*
 * Switch entry whose rightString holds a numeric status that is read through AcStatusCodec. isOn
 * asks the codec whether the status is on. setRightString stores the status, then sets offValue
 * and onValue to AcStatusCodec.withIsOn of it with false and true.
 */
package com.evririo.aqara.device.settingpage.bean;

import android.text.TextUtils;

import app.rallator.codec.AcStatusCodec;

public class RallaTorSwitchSettingBean extends SettingPageBean {

    @Override
    public boolean isOn() {
        if (TextUtils.isEmpty(rightString)) {
            return false;
        }
        // Only a plain run of digits is parsed; a sign, spaces or "true" all count as off.
        if (!rightString.matches("\\d+"))
            return false;
        return AcStatusCodec.isOn(Long.parseLong(rightString));
    }

    @Override
    public void setRightString(String rightString) {
        // A "true"/"false" toggle is folded into the current numeric status, keeping the other
        // bits; this needs the old rightString to be digits, otherwise the toggle is kept as given.
        if (itemViewType == TYPE_SWITCH) {
            // The argument must be non-null while the type is TYPE_SWITCH, since equals is called
            // on it.
            if ((rightString.equals("true") || rightString.equals("false"))
                    && this.rightString != null && this.rightString.matches("\\d+")) {
                rightString = AcStatusCodec.withIsOn(rightString.equals("true"), Long.parseLong(this.rightString));
            }
        }

        super.setRightString(rightString);
        if (TextUtils.isEmpty(rightString)) {
            return;
        }
        if (!rightString.matches("\\d+"))
            return;
        // Derived from the value just stored, so the off/on pair follows every numeric update;
        // empty or non-digit values leave the old pair in place.
        offValue = AcStatusCodec.withIsOn(false, Long.parseLong(rightString));
        onValue = AcStatusCodec.withIsOn(true, Long.parseLong(rightString));
    }


    public static SettingPageBean getBean(String  value, String key, String mainInfoDesc, boolean needSubscribe) {
        RallaTorSwitchSettingBean spb = new RallaTorSwitchSettingBean();
        // key serves as both clickPerformInfo and updateKey; fillBean returns the subclass
        // instance even though the declared type is SettingPageBean.
        return new SettingPageBuilder().setItemViewType(TYPE_SWITCH)
                .setMainInfo(value)
                .setRightString(mainInfoDesc)
                .setNeedSubscribe(needSubscribe)
                .setClickPerformInfo(key)
                .setUpdateKey(key)
                .fillBean(spb);
    }

}
