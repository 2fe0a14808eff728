/*
 * Holds what one grid item on the life helper page shows: a title, an image given by drawable id
 * or URL, selected and loading flags, top-right icons for the selected and unselected states, and
 * an opaque payload for callers. The nested Builder fills the visual fields, while the payload and
 * the top-space flag are set afterwards through setters.
 */
package com.evririo.aqara.common.ui.recycleritem;

import androidx.annotation.Keep;

import com.evririo.aqara.R;

/**
 * 生活小助手页的网格item bean
 */
@Keep
public class LifeHelperGridItemViewBean {

    /**
     * item标题
     */
    public String title;
    /**
     * 图标id
     */
    public int mainImgId = R.drawable.shape_corner_bg_placeholder;

    /**
     * 图标地址
     */
    public String mainImgUrl;

    /**
     * 是否选中
     */
    public boolean isSelected;

    /**
     * 是否处于loading的状态
     */
    public boolean isLoadingState;

    /**
     * 选中状态
     */
    public int topRightSelectImgId;

    /**
     * 未选中状态
     */
    public int topRightUnselectImgId;

    /**
     * data 外部需要的数据
     */
    public Object data;

    /**
     * isShowTopSpace 是否显示顶部间隔膨胀
     */
    public boolean isShowTopSpace;

    /**
     * The Builder never copies this flag, so a built bean has it false until setShowTopSpace is
     * called.
     */
    public boolean isShowTopSpace() {
        return isShowTopSpace;
    }

    public void setShowTopSpace(boolean showTopSpace) {
        isShowTopSpace = showTopSpace;
    }

    public int getTopRightSelectImgId() {
        return topRightSelectImgId;
    }

    public void setTopRightSelectImgId(int topRightSelectImgId) {
        this.topRightSelectImgId = topRightSelectImgId;
    }

    public int getTopRightUnselectImgId() {
        return topRightUnselectImgId;
    }

    public void setTopRightUnselectImgId(int topRightUnselectImgId) {
        this.topRightUnselectImgId = topRightUnselectImgId;
    }

    public boolean isLoadingState() {
        return isLoadingState;
    }

    public void setLoadingState(boolean loadingState) {
        isLoadingState = loadingState;
    }

    public String getTitle() {
        return title;
    }

    public int getMainImgId() {
        return mainImgId;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMainImgId(int mainImgId) {
        this.mainImgId = mainImgId;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 静态内部类 创建Builder 对象
     */
    public static class Builder {
        /**
         * Mirrors the bean's visual fields; unset ones keep Java defaults (null, 0, false), not
         * the bean's own defaults.
         */
        public String title;
        /**
         * Starts at 0, and build() copies it unconditionally, so a bean built without
         * withMainImgId holds 0 instead of the placeholder drawable id the bean field would
         * otherwise start with.
         */
        public int mainImgId;
        public String mainImgUrl;
        public boolean selected;
        public boolean loadingState;
        public int topRightSelectImgId;
        public int topRightUnselectImgId;

        public Builder withMainImgId(int mainImgId) {
            this.mainImgId = mainImgId;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withMainImgUrl(String mainImgUrl) {
            this.mainImgUrl = mainImgUrl;
            return this;
        }

        public Builder withSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder withLoadingState(boolean loadingState) {
            this.loadingState = loadingState;
            return this;
        }

        /**
         * Sets both top-right icons at once: the first argument for the selected state, the second
         * for unselected.
         */
        public Builder withTopRightImgIds(int imgIdS, int imgIdU) {
            this.topRightSelectImgId = imgIdS;
            this.topRightUnselectImgId = imgIdU;
            return this;
        }


        /**
         * Each call creates a new bean, so one builder can produce several independent beans; data
         * and isShowTopSpace are not copied and stay null and false.
         */
        public LifeHelperGridItemViewBean build() {
            LifeHelperGridItemViewBean bean = new LifeHelperGridItemViewBean();
            bean.title = this.title;
            bean.mainImgId = this.mainImgId;
            bean.mainImgUrl = this.mainImgUrl;
            bean.isSelected = this.selected;
            bean.isLoadingState = this.loadingState;
            bean.topRightSelectImgId = this.topRightSelectImgId;
            bean.topRightUnselectImgId = this.topRightUnselectImgId;
            return bean;
        }
    }

    /**
     * Opaque payload the bean carries for callers; nothing here reads it, and whoever set it must
     * cast it back to its real type.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
