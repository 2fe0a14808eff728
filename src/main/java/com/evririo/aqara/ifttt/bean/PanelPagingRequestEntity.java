package com.evririo.aqara.ifttt.bean;

import java.util.List;

/**
 * Request body of the panel block list call: one page (startIndex, size) of the blocks of a
 * panel in a view, for the given functions and access.
 */
public class PanelPagingRequestEntity {

    private String panelId;
    private String viewId;
    private List<String> functions;
    private String access;
    private int startIndex;
    private int size;

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public List<String> getFunctions() {
        return functions;
    }

    public void setFunctions(List<String> functions) {
        this.functions = functions;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
