/*
 * Holds a panel's name and id as two public strings with accessors, a readable toString, and a
 * method that copies both values from another instance.
 */
package com.evririo.aqara.service.bean;

public class PanelEntity {
    public String name;
    public String panelId;

    public String getName() {
        return name;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }


    @Override
    public String toString() {
        return "PanelEntity{" +
                "name='" + name + '\'' +
                ", panelId='" + panelId + '\'' +
                '}';
    }


    /**
     * Overwrites both fields with the other entity's values; a null argument throws
     * NullPointerException.
     */
    public void upateContent(PanelEntity entity) {
        panelId = entity.getPanelId();
        name = entity.getName();
    }
}
