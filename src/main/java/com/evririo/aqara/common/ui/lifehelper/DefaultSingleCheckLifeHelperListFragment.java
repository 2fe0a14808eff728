package com.evririo.aqara.common.ui.lifehelper;

import android.view.View;

import androidx.annotation.NonNull;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.automation.listener.ActionCell;
import app.ui.widget.item.ActionItemBean;

import org.jetbrains.annotations.NotNull;

/**
 * A life-helper list page with single choice: tapping a check-box row makes it the only checked
 * row. Subclasses may convert the rows before they are shown, set up the title bar and react to
 * row taps (onItemClick) and to a row's right-hand action (onItemActionClick).
 */
public class DefaultSingleCheckLifeHelperListFragment extends DefaultSingleLifeHelperListFragment {

    /** The rows to show for the given ones (unchanged here). */
    public List<RecycleActionBean> convertItems(@NonNull List<RecycleActionBean> value) {
        return value;
    }

    /** The page's first extra cell; none here. */
    public ActionCell getFirstCell() {
        return null;
    }

    /** The page's second extra cell; none here. */
    public ActionCell getSecondCell() {
        return null;
    }

    /** The title bar, once the page has set it up; nothing more here. */
    public void initTitleBar(@NonNull TitleBar titleBar) {
    }

    /** A row's right-hand action was tapped; nothing here. */
    public void onItemActionClick(@NonNull View view, @NonNull String key, @NonNull ActionItemBean actionItemBean) {
    }

    /** A row was tapped: a check-box row becomes the only checked one. */
    public void onItemClick(@NonNull View view, @NotNull String key, @NotNull ActionItemBean actionItemBean) {
        if (actionItemBean.actionType != ActionItemBean.TYPE_CHECKBOX) {
            return;
        }
        for (Object row : getItemList()) {
            if (row instanceof ActionItemBean && ((ActionItemBean) row).actionType == ActionItemBean.TYPE_CHECKBOX) {
                ((ActionItemBean) row).checked = row == actionItemBean;
            }
        }
        notifyDataChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setItems(@NotNull Collection<?> items) {
        super.setItems(convertItems(new ArrayList<>((Collection<RecycleActionBean>) items)));
    }

    @Override
    protected void configTitleBar(@NotNull TitleBar titleBar) {
        super.configTitleBar(titleBar);
        initTitleBar(titleBar);
    }

    @Override
    protected void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull ActionItemBean viewBean) {
        onItemClick(v, action, viewBean);
    }

    @Override
    protected void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull ActionItemBean viewBean) {
        onItemActionClick(v, action, viewBean);
    }
}
