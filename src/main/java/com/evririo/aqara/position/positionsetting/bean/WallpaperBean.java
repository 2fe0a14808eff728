package com.evririo.aqara.position.positionsetting.bean;

/**
 * One wallpaper of the list: a picture from the server (picUrl), or a bundled image (resId) such as
 * the "add" entry; selected marks the one chosen.
 */
public class WallpaperBean {
    public String picUrl;
    public int resId;
    public boolean isSelected;
    public boolean isAddItem;

    public WallpaperBean() {
    }

    public WallpaperBean(int resId) {
        this.resId = resId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isAddItem() {
        return isAddItem;
    }

    public void setIsAddItem(boolean isAddItem) {
        this.isAddItem = isAddItem;
    }
}
