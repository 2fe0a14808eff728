package com.evririo.aqara.device.adddevicepage.bean;

/**
 * An automation template offered after a device is added: its name and the id of its linkage
 * template.
 */
public class AutoTemplate {

    public String name;
    public String linkageTemplateId;

    public String getName() {
        return name;
    }

    public String getLinkageTemplateId() {
        return linkageTemplateId;
    }
}
