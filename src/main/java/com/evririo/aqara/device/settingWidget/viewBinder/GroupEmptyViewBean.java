package com.evririo.aqara.device.settingWidget.viewBinder;

/**
 * The empty state of a list: a picture, a title and a hint under it.
 */
public class GroupEmptyViewBean {
    public String title;
    public String hint;
    public int emptyImgId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getEmptyImgId() {
        return emptyImgId;
    }

    public void setEmptyImgId(int emptyImgId) {
        this.emptyImgId = emptyImgId;
    }
}
