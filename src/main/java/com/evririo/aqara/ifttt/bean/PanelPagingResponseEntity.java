/*
 * A response bean that holds one page of panel blocks as a list of nested block beans. Every field
 * has a plain getter and setter and no other logic, so whatever fills the bean decides all values.
 */
package com.evririo.aqara.ifttt.bean;

import java.util.List;

/**
 * Response of the panel block list call (see PanelPagingRequestEntity): the blocks of one page of a
 * panel, each a device or scene placed on it, with hasShow 1 when the block is shown on the panel.
 */
public class PanelPagingResponseEntity {

    /**
     * Null until setBlocks is called. getBlocks returns this same list, not a copy, so a caller
     * that changes it changes the bean.
     */
    private List<BlocksBean> blocks;

    public List<BlocksBean> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<BlocksBean> blocks) {
        this.blocks = blocks;
    }

    /**
     * One block of the panel: its subject (device or scene), name, icon, position and service,
     * whether it is shown (hasShow 1) and its index on the panel.
     */
    public static class BlocksBean {

        private String subjectId;
        private String subjectModel;
        private String subjectName;
        private String name;
        private String iconId;
        private String positionId;
        private String serviceId;
        private String category;
        private String access;
        private String dataKey;
        /**
         * Only 1 counts as shown. Being an int, it reads 0 (not shown) if it is never set.
         */
        private int hasShow;
        /**
         * The block's place on the panel. Like the other int fields, it reads 0 if never set, so
         * an unset block looks like the first one.
         */
        private int index;
        private int iconCount;
        /**
         * Null until setTriggers is called, and getTriggers hands back the stored list itself.
         */
        private List<String> triggers;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectModel() {
            return subjectModel;
        }

        public void setSubjectModel(String subjectModel) {
            this.subjectModel = subjectModel;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconId() {
            return iconId;
        }

        public void setIconId(String iconId) {
            this.iconId = iconId;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAccess() {
            return access;
        }

        public void setAccess(String access) {
            this.access = access;
        }

        public String getDataKey() {
            return dataKey;
        }

        public void setDataKey(String dataKey) {
            this.dataKey = dataKey;
        }

        public int getHasShow() {
            return hasShow;
        }

        public void setHasShow(int hasShow) {
            this.hasShow = hasShow;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIconCount() {
            return iconCount;
        }

        public void setIconCount(int iconCount) {
            this.iconCount = iconCount;
        }

        public List<String> getTriggers() {
            return triggers;
        }

        public void setTriggers(List<String> triggers) {
            this.triggers = triggers;
        }
    }
}
