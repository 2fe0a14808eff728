package com.evririo.aqara.device.adddevicepage.bean;

/**
 * An automation template offered after a device is added: its name and the id of its linkage
 * template.
 */
public class AutoTemplate {

    public String name;
    public String linkageTemplateId;
    /** The template's picture, title and subtitle, as the recommendation list shows them. */
    public String picUrl;
    public String titleName;
    public String viceTitleName;

    public String getName() {
        return name;
    }

    public String getLinkageTemplateId() {
        return linkageTemplateId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getViceTitleName() {
        return viceTitleName;
    }
}
