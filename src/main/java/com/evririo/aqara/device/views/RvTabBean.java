package com.evririo.aqara.device.views;

/**
 * One tab of TabRecycleView: its shown name and whether it is the selected tab.
 */
public class RvTabBean {
    private String name;
    private boolean selected;

    public RvTabBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
