/*
 * Holds a password setting page's device id, model, title and state. pwdState starts at
 * PWD_STATE_OPEN, which is 0.
 */
package com.evririo.aqara.device.settingpage.view.bean;

public class SettingPwdEntity {
    public static final int PWD_STATE_OPEN = 0;
    public static final int PWD_STATE_CLOSE = 1;
    public String did;
    public String model;
    public String title;
    public int pwdState = PWD_STATE_OPEN;
}
