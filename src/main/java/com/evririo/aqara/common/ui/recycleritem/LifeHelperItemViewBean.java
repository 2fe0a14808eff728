package com.evririo.aqara.common.ui.recycleritem;

import app.ui.widget.item.ActionItemBean;

/**
 * A row of the life-helper setting lists: an action item (title, caption, toggle, action, data)
 * shown by LifeHelperViewBinder.
 */
public class LifeHelperItemViewBean extends ActionItemBean {

    public LifeHelperItemViewBean() {
    }

    /**
     * Collects the row settings like ActionItemBean's builder and builds a life-helper row.
     */
    public static class ActionItemBuilder extends ActionItemBean.ActionItemBuilder {

        @Override
        public LifeHelperItemViewBean build() {
            LifeHelperItemViewBean bean = new LifeHelperItemViewBean();
            applyTo(bean);
            return bean;
        }
    }

    /**
     * Setting rows: the shadow line above the row, the caption drawn as a coloured pill
     * (background drawable, text colour, whether the pill is shown), the right text shown or not,
     * the gradient background, the state and right icons (icon names), and the spinner shown
     * while a change of the row is being sent.
     */
    public boolean showHeaderShadow;
    public int captionBackground;
    public int captionTextColor;
    public boolean captionBackgroundEnabled;
    public boolean showRightText = true;
    public boolean gradientBackground;
    public String stateIcon;
    public String rightIcon;
    public boolean loading;

    public void setShowHeaderShadow(boolean showHeaderShadow) {
        this.showHeaderShadow = showHeaderShadow;
    }

    public void setCaptionBackground(int captionBackground) {
        this.captionBackground = captionBackground;
    }

    public void setCaptionTextColor(int captionTextColor) {
        this.captionTextColor = captionTextColor;
    }

    public void setCaptionBackgroundEnabled(boolean captionBackgroundEnabled) {
        this.captionBackgroundEnabled = captionBackgroundEnabled;
    }

    public void setShowRightText(boolean showRightText) {
        this.showRightText = showRightText;
    }

    public void setGradientBackground(boolean gradientBackground) {
        this.gradientBackground = gradientBackground;
    }

    public void setStateIcon(String stateIcon) {
        this.stateIcon = stateIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The names the setting pages use for the row's parts: the main (left) text is the title,
     * the text under it the subtitle, the bottom line the divider, the item type the view type.
     */
    public void setLeftMainInfo(String leftMainInfo) {
        setTitle(leftMainInfo);
    }

    public String getLeftMainInfo() {
        return getTitle();
    }

    public void setLeftSubInfo(String leftSubInfo) {
        setSubtitle(leftSubInfo);
    }

    public String getLeftSubInfo() {
        return getSubtitle();
    }

    public void setShowBottomLine(boolean showBottomLine) {
        setShowDivider(showBottomLine);
    }

    public void setItemType(int itemType) {
        setViewType(itemType);
    }

    /**
     * The row's view type, which is its action type (e.g. 104 for a toggle row).
     */
    public void setViewType(int viewType) {
        setActionType(viewType);
    }
}
