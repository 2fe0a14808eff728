package com.evririo.aqara.device.devicewidgets.alarm;

import androidx.annotation.Keep;

/**
 * One entry of a card's "alert_list": the alarm's id, its level and colour, and its alert and
 * confirm states as the status data keys report them.
 */
@Keep
public class AlarmStatusBean {
    private String alertId = "";
    private int levelNum;
    private String colour = "";
    private int alert_status;
    private int alert_confirm_status;

    public String getAlertId() {
        return alertId;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public String getColour() {
        return colour;
    }

    public void setAlert_status(int alert_status) {
        this.alert_status = alert_status;
    }

    public void setAlert_confirm_status(int alert_confirm_status) {
        this.alert_confirm_status = alert_confirm_status;
    }
}
