package com.evririo.aqara.common.ui.lifehelper;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.Collection;

import app.core.common.base.mvp.BasePresenter2;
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
    public boolean openRefresh() {
        return false;
    }

    public void configTitleBar(@NotNull TitleBar titleBar) {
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
     * Replaces the shown rows by the items, between the header and footer rows. The caller
     * notifies the adapter.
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
            onItemClickListener(v, bean.getAction() == null ? "" : bean.getAction(), bean);
        }
    }

    @Override
    public void onItemRightClickListener(@NotNull View v) {
        super.onItemRightClickListener(v);
        Object tag = v.getTag();
        if (tag instanceof RecycleActionBean) {
            RecycleActionBean bean = (RecycleActionBean) tag;
            onItemRightClickListener(v, bean.getAction() == null ? "" : bean.getAction(), bean);
        }
    }

    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
    }

    public void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }
}
