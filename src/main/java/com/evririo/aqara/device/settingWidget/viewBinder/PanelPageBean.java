package com.evririo.aqara.device.settingWidget.viewBinder;

/**
 * One choice of a panel page: its picture, name and the value it sets, whether it is the current
 * choice and whether setting it is under way.
 */
public final class PanelPageBean {
    private final String imgURI;
    private final String name;
    private final String value;
    private boolean select;
    private boolean loading;

    public PanelPageBean(String imgURI, String name, String value, boolean select, boolean loading) {
        this.imgURI = imgURI;
        this.name = name;
        this.value = value;
        this.select = select;
        this.loading = loading;
    }

    public String getImgURI() {
        return imgURI;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
