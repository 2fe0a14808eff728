package com.evririo.aqara.common.ui.lifehelper;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.Collection;
import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.ui.widget.item.ActionItemBean;
import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A life-helper list page of one setting: the page's data comes as a JSON string in the
 * arguments, and a tapped row is reported with its action and bean.
 */
public class BaseSingleLifeHelperListFragment extends LifeHelperListFragment<BasePresenter2<?>> {

    /**
     * The arguments key of the page's JSON, the same as PageRouter.EXTRA_OBJECT_KEY.
     */
    public static final String EXTRA_PAGE_JSON = "object";

    @Nullable
    public String pageJson;

    /**
     * Disposed with the page.
     */
    @NotNull
    public final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.pageJson = arguments.getString(EXTRA_PAGE_JSON);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        getMSwipeRefreshLayout().setEnabled(openRefresh());
        configTitleBar(getMTitleBar());
    }

    /**
     * Whether pull-to-refresh is on; off unless a page turns it on.
     */
    protected boolean openRefresh() {
        return false;
    }

    protected void configTitleBar(@NotNull TitleBar titleBar) {
    }

    @NotNull
    public final TitleBar getTitleBar() {
        return getMTitleBar();
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        return getMRecycleView();
    }

    /**
     * The row put before the items by setItems; none by default.
     */
    @Nullable
    public Object createHeaderSpaceBean() {
        return null;
    }

    /**
     * The row put after the items by setItems; none by default.
     */
    @Nullable
    public Object createFooterSpaceBean() {
        return null;
    }

    /**
     * Replaces the shown rows by the items, between the header and footer rows, and redraws the
     * list.
     */
    public void setItems(@NotNull Collection<?> items) {
        getMShowItems().clear();
        Object header = createHeaderSpaceBean();
        if (header != null) {
            getMShowItems().add(header);
        }
        getMShowItems().addAll(items);
        Object footer = createFooterSpaceBean();
        if (footer != null) {
            getMShowItems().add(footer);
        }
        refreshList();
    }

    public void refreshList() {
        getMAdapter().notifyDataSetChanged();
    }

    /**
     * Whether a switch row is written at once when toggled.
     */
    public boolean isSwitchInstant() {
        return true;
    }

    public void handleCommonRxHttpError(@Nullable Throwable throwable) {
        handleApiError(throwable);
    }

    @Override
    public void onItemClickListener(@NotNull View v) {
        super.onItemClickListener(v);
        // Row views carry their bean as the tag.
        Object tag = v.getTag();
        if (tag instanceof RecycleActionBean) {
            RecycleActionBean bean = (RecycleActionBean) tag;
            String action = bean.getAction() == null ? "" : bean.getAction();
            // The most specific overload of the row's bean; each default passes on to the next
            // wider one, so a page may override whichever it needs.
            if (bean instanceof LifeHelperItemViewBean) {
                onItemClickListener(v, action, (LifeHelperItemViewBean) bean);
            } else if (bean instanceof ActionItemBean) {
                onItemClickListener(v, action, (ActionItemBean) bean);
            } else {
                onItemClickListener(v, action, bean);
            }
        }
    }

    @Override
    public void onItemRightClickListener(@NotNull View v) {
        super.onItemRightClickListener(v);
        Object tag = v.getTag();
        if (tag instanceof RecycleActionBean) {
            RecycleActionBean bean = (RecycleActionBean) tag;
            String action = bean.getAction() == null ? "" : bean.getAction();
            if (bean instanceof LifeHelperItemViewBean) {
                onItemRightClickListener(v, action, (LifeHelperItemViewBean) bean);
            } else if (bean instanceof ActionItemBean) {
                onItemRightClickListener(v, action, (ActionItemBean) bean);
            } else {
                onItemRightClickListener(v, action, bean);
            }
        }
    }

    protected void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
    }

    protected void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
    }

    protected void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull ActionItemBean viewBean) {
        onItemClickListener(v, action, (RecycleActionBean) viewBean);
    }

    protected void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull LifeHelperItemViewBean viewBean) {
        onItemClickListener(v, action, (ActionItemBean) viewBean);
    }

    protected void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull ActionItemBean viewBean) {
        onItemRightClickListener(v, action, (RecycleActionBean) viewBean);
    }

    protected void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull LifeHelperItemViewBean viewBean) {
        onItemRightClickListener(v, action, (ActionItemBean) viewBean);
    }

    /**
     * The rows shown, header and footer rows included.
     */
    @NotNull
    public List<Object> getItemList() {
        return getMShowItems();
    }

    /**
     * Redraws the list after its rows changed.
     */
    public void notifyDataChanged() {
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }
}
