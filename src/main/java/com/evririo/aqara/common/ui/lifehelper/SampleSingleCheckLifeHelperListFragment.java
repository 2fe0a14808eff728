/*
 * Sample screen built on DefaultSingleCheckLifeHelperListFragment. Most overrides only delegate to
 * the parent. An item click also shows a toast with the clicked key, and the title bar's right
 * button replaces the list with the fixed items from buildSampleItems.
 */
package com.evririo.aqara.common.ui.lifehelper;

import android.view.View;

import androidx.annotation.NonNull;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.item.ActionItemBean;
import app.ui.widget.item.ActionItemFactory;
import app.automation.listener.ActionCell;

import org.jetbrains.annotations.NotNull;

public class SampleSingleCheckLifeHelperListFragment extends DefaultSingleCheckLifeHelperListFragment {
    @Override
    public List<RecycleActionBean> convertItems(@NonNull List<RecycleActionBean> value) {
        return super.convertItems(value);
    }

    @Override
    public ActionCell getFirstCell() {
        return super.getFirstCell();
    }

    @Override
    public ActionCell getSecondCell() {
        return super.getSecondCell();
    }

    @Override
    public void onItemActionClick(@NonNull View view, @NonNull String key, @NonNull ActionItemBean actionItemBean) {
        super.onItemActionClick(view, key, actionItemBean);
    }

    @Override
    public void onItemClick(@NonNull View view, @NotNull String key, @NotNull ActionItemBean actionItemBean) {
        super.onItemClick(view, key, actionItemBean);

        // The toast comes after the parent's handling, so it shows the key the parent was given.
        showToast(key);
    }

    @Override
    public void initTitleBar(@NonNull TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    @Override
    public void onTitleBarRightBtnClick() {
        super.onTitleBarRightBtnClick();
        // The parent's right-button handling runs first; the list is then replaced with a freshly
        // built sample list each time.
        setItems(buildSampleItems());

    }

    /**
     * Builds eight items whose second arguments are "1", "2", "3", "5", "6", "7", "48" and "49".
     * The label "Check4" is used three times with different second arguments, and among the
     * checkable items only "3" starts as true.
     */
    public List<RecycleActionBean> buildSampleItems() {
        List<RecycleActionBean> items = new ArrayList<>();
        items.add(ActionItemFactory.createPlainItem("LeftMain", "1"));
        items.add(ActionItemFactory.createActionItem("LeftMainWithArrow", "2"));
        items.add(ActionItemFactory.createCheckableItem("Check3", "3",true));
        items.add(ActionItemFactory.createCheckableItem("Check4", "5",false));
        items.add(ActionItemFactory.createCheckableItem("Check4", "6",false));
        items.add(ActionItemFactory.createCheckableItem("Check4", "7",false));
        items.add(ActionItemFactory.createToggleItem("LeftMainWithArrow", "48",false));
        items.add(ActionItemFactory.createToggleActionItem("LeftMainWithArrow","LeftMainWithArrowDown","49",false));
        return items;
    }

}
