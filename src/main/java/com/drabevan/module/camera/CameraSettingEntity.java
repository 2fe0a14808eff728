package com.drabevan.module.camera;

import android.view.View;

/**
 * One settings row of the LG camera page: its title (a string resource), an optional value text,
 * whether it is enabled, and the jump it runs when tapped (camera.ui.CameraSettingAdapter calls
 * startJump).
 */
public class CameraSettingEntity {

    private final int title;
    private final String value;
    private final View.OnClickListener jump;
    private boolean enable = true;

    public CameraSettingEntity(int title, String value, View.OnClickListener jump) {
        this.title = title;
        this.value = value;
        this.jump = jump;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Runs the row's jump (the row itself is not handed over). */
    public void startJump() {
        if (jump != null) {
            jump.onClick(null);
        }
    }
}
