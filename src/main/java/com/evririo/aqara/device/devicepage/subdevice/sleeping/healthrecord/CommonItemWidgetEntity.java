/*
 * Holds the icon resource and the two texts of a plain list row; the texts start empty rather than
 * null, and the icon id starts at 0 until set.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A plain row of the sleep record lists (drawn by CommonItemProvider): icon, title and subtitle.
 */
public class CommonItemWidgetEntity implements MultiItemEntity {
    private int iconRes;
    private String title = "";
    private String subtitle = "";

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getItemType() {
        // The fixed type 12 lets the multi-type adapter route these rows to their own provider,
        // apart from the chart card's 13 and the stage row's 15.
        return 12;
    }
}
