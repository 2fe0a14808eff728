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
     * The row's view type, which is its action type (e.g. 104 for a toggle row).
     */
    public void setViewType(int viewType) {
        setActionType(viewType);
    }
}
