package com.evririo.aqara.ifttt.bean;

import java.util.List;

/**
 * Request body of the block sort (assign) call: the blocks of a panel in their new order, for the
 * given functions (e.g. "device", "linkage").
 */
public class BlockSortRequestEntity {

    private String panelId;
    private String viewId;
    private List<String> functions;
    private int option;
    private List<BlocksBean> blocks;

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

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public List<BlocksBean> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<BlocksBean> blocks) {
        this.blocks = blocks;
    }

    /**
     * One block and its place in the panel.
     */
    public static class BlocksBean {
        private String subjectId;
        private int order;

        public BlocksBean(String subjectId, int order) {
            this.subjectId = subjectId;
            this.order = order;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public int getOrder() {
            return order;
        }
    }
}
