package com.evririo.aqara.common.ui.lifehelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import me.drakeet.multitype.Items;

import app.ui.widget.item.ActionItemBean;
import app.automation.listener.ActionCell;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u008c\u0001\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\b\u0016\u0018\0*\f\b\0\u0010\u0001*\u0006\u0012\u0002\b\u00030\u00022\b\u0012\u0004\u0012\u0002H\u00010\u00032\u00020\u0004:\u0001SB\u0005\u00a2\u0006\u0002\u0010\u0005J\u0012\u0010:\u001a\u0004\u0018\u00010;2\u0006\u0010<\u001a\u00020=H\u0004J\b\u0010>\u001a\u00020?H\u0016J\b\u0010@\u001a\u00020AH\u0016J\u0010\u0010B\u001a\u00020A2\u0006\u0010C\u001a\u00020\u0013H\u0014J&\u0010D\u001a\u0004\u0018\u00010\u00132\u0006\u0010E\u001a\u00020F2\b\u0010G\u001a\u0004\u0018\u00010H2\b\u0010I\u001a\u0004\u0018\u00010JH\u0016J\b\u0010K\u001a\u00020AH\u0016J\u0010\u0010L\u001a\u00020A2\u0006\u0010M\u001a\u00020\u0013H\u0014J\u0010\u0010N\u001a\u00020A2\u0006\u0010M\u001a\u00020\u0013H\u0014J\b\u0010O\u001a\u00020AH\u0016J\u0010\u0010P\u001a\u00020A2\u0006\u0010C\u001a\u00020\u0013H\u0016J\b\u0010Q\u001a\u00020AH\u0014J\b\u0010R\u001a\u00020AH\u0016R\u001a\u0010\u0006\u001a\u00020\u0007X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\f\u001a\u00020\rX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0012\u001a\u00020\u0013X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\u0018\u001a\u00020\u0019X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001dR\u001a\u0010\u001e\u001a\u00020\u001fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\u001a\u0010$\u001a\u00020%X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010'\"\u0004\b(\u0010)R\u001c\u0010*\u001a\u0004\u0018\u00010+X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b,\u0010-\"\u0004\b.\u0010/R\u001a\u00100\u001a\u000201X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b2\u00103\"\u0004\b4\u00105R\u0011\u00106\u001a\u000207\u00a2\u0006\b\n\0\u001a\u0004\b8\u00109\u00a8\u0006T"}, d2 = {"Lcom/evririo/aqara/common/ui/lifehelper/LifeHelperListFragment2;",
        "T", "Lcom/evririo/aqara/application/base/IBasePresenter;",
        "Lcom/evririo/aqara/application/base/BaseFragment;",
        "Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout$OnRefreshListener;", "()V", "mAdapter",
        "Lcom/evririo/aqara/common/ui/adapter/BaseMultiTypeAdapter;", "getMAdapter",
        "()Lcom/evririo/aqara/common/ui/adapter/BaseMultiTypeAdapter;", "setMAdapter",
        "(Lcom/evririo/aqara/common/ui/adapter/BaseMultiTypeAdapter;)V", "mRecycleView",
        "Lcom/evririo/aqara/common/ui/slideList/SlideRecyclerView;", "getMRecycleView",
        "()Lcom/evririo/aqara/common/ui/slideList/SlideRecyclerView;", "setMRecycleView",
        "(Lcom/evririo/aqara/common/ui/slideList/SlideRecyclerView;)V", "mRootView", "Landroid/view/View;",
        "getMRootView", "()Landroid/view/View;", "setMRootView", "(Landroid/view/View;)V", "mShowItems",
        "Lme/drakeet/multitype/Items;", "getMShowItems", "()Lme/drakeet/multitype/Items;", "setMShowItems",
        "(Lme/drakeet/multitype/Items;)V", "mSwipeRefreshLayout",
        "Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;", "getMSwipeRefreshLayout",
        "()Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;", "setMSwipeRefreshLayout",
        "(Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;)V", "mTitleBar",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "getMTitleBar",
        "()Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "setMTitleBar",
        "(Lcom/evririo/aqara/common/ui/titlebar/TitleBar;)V", "mViewBean",
        "Lcom/evririo/aqara/common/ui/lifehelper/LifeHelperViewBean;", "getMViewBean",
        "()Lcom/evririo/aqara/common/ui/lifehelper/LifeHelperViewBean;", "setMViewBean",
        "(Lcom/evririo/aqara/common/ui/lifehelper/LifeHelperViewBean;)V", "onClickListener",
        "Landroid/view/View$OnClickListener;", "getOnClickListener", "()Landroid/view/View$OnClickListener;",
        "setOnClickListener", "(Landroid/view/View$OnClickListener;)V", "onTitleBarRightBtnClickListener",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnRightClickListener;", "getOnTitleBarRightBtnClickListener",
        "()Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnRightClickListener;", "findItemByAction",
        "Lcom/evririo/aqara/common/ui/recycleritem/RecycleActionBean;", "action", "", "getLayoutId", "", "initData",
        "", "initView", "view", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container",
        "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onDetach", "onItemClickListener", "v",
        "onItemRightClickListener", "onRefresh", "onSlideDeleteClick", "onTitleBarRightBtnClick", "scroll2TheBottom",
        "OnSlideItemClickListener", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public class SlideLifeHelperListFragment<T extends IBasePresenter<?>> extends BaseFragment<T> implements SwipeRefreshLayout.OnRefreshListener {
    public HashMap _$_findViewCache;
    @NotNull
    public BaseMultiTypeAdapter mAdapter;
    @NotNull
    public Items mShowItems;
    @NotNull
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    public LifeHelperViewBean mViewBean;
    @NotNull
    public View mRootView;
    @NotNull
    public TitleBar mTitleBar;
    @NotNull
    public SlideRecyclerView mRecycleView;
    @NotNull
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            SlideLifeHelperListFragment<T> fragment = SlideLifeHelperListFragment.this;
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            fragment.onItemClickListener(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    @NotNull
    public final TitleBar.OnRightClickListener onTitleBarRightBtnClickListener = new TitleBar.OnRightClickListener() {
        @Override
        public final void onRightClick() {
            SlideLifeHelperListFragment.this.onTitleBarRightBtnClick();
        }
    };

    public interface OnSlideItemClickListener {
        void onSlideDeleteClick(@NotNull View view);
    }


    @NotNull
    public final TitleBar getMTitleBar() {
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        return titleBar;
    }

    public final void setMTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "<set-?>");
        this.mTitleBar = titleBar;
    }

    public void initView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        View rootView = view.findViewById(R.id.fragment_root_layout);
        Intrinsics.checkExpressionValueIsNotNull(rootView, "view.findViewById(R.id.fragment_root_layout)");
        this.mRootView = rootView;
        View titleBarView = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        Intrinsics.checkExpressionValueIsNotNull(titleBarView, "view.findViewById(R.id.title_bar)");
        this.mTitleBar = (TitleBar) titleBarView;
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        titleBar.setOnRightClickListener(this.onTitleBarRightBtnClickListener);
        View itemListView = view.findViewById(com.drabevan.commonui.R.id.rv_items);
        Intrinsics.checkExpressionValueIsNotNull(itemListView, "view.findViewById(R.id.rv_items)");
        this.mRecycleView = (SlideRecyclerView) itemListView;
        View refreshLayoutView = view.findViewById(com.drabevan.commonui.R.id.swipe_refresh_layout);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayoutView, "view.findViewById(R.id.swipe_refresh_layout)");
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) refreshLayoutView;
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        LifeHelperSlideViewBinder lifeHelperSlideViewBinder = new LifeHelperSlideViewBinder(this.onClickListener);
        lifeHelperSlideViewBinder.setSlideListener(new OnSlideItemClickListener() {
            @Override
            public void onSlideDeleteClick(@NotNull View view) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                SlideLifeHelperListFragment.this.onSlideDeleteClick(view);
            }
        });
        lifeHelperSlideViewBinder.setActionClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SlideLifeHelperListFragment<T> fragment = SlideLifeHelperListFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                fragment.onItemRightClickListener(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.mShowItems = new Items();
        Items items = this.mShowItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        }
        this.mAdapter = new BaseMultiTypeAdapter(items);
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.mAdapter;
        if (baseMultiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        baseMultiTypeAdapter.register(ActionItemBean.class, lifeHelperSlideViewBinder);
        BaseMultiTypeAdapter baseMultiTypeAdapter2 = this.mAdapter;
        if (baseMultiTypeAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        baseMultiTypeAdapter2.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        SlideRecyclerView slideRecyclerView = this.mRecycleView;
        if (slideRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }
        slideRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SlideRecyclerView slideRecyclerView2 = this.mRecycleView;
        if (slideRecyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }
        BaseMultiTypeAdapter baseMultiTypeAdapter3 = this.mAdapter;
        if (baseMultiTypeAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        slideRecyclerView2.setAdapter(baseMultiTypeAdapter3);
        SlideRecyclerView slideRecyclerView3 = this.mRecycleView;
        if (slideRecyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }
        slideRecyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                // scrolling has stopped and the list cannot move further down
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    SlideLifeHelperListFragment.this.scroll2TheBottom();
                }
            }
        });
        SlideRecyclerView slideRecyclerView4 = this.mRecycleView;
        if (slideRecyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }
        slideRecyclerView4.setSlideEnable(true);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.mViewBean = (LifeHelperViewBean) arguments.getParcelable("view_bean");
                TitleBar titleBar2 = this.mTitleBar;
                if (titleBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
                }
                LifeHelperViewBean lifeHelperViewBean = this.mViewBean;
                titleBar2.setTextCenter(lifeHelperViewBean != null ? lifeHelperViewBean.getTitle() : null);
                return;
            }
            Intrinsics.throwNpe();
        }
    }

    @Nullable
    public final RecycleActionBean findItemByAction(@NotNull String action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Items items = this.mShowItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        }
        for (Object item : items) {
            if (item instanceof RecycleActionBean) {
                RecycleActionBean recycleActionBean = (RecycleActionBean) item;
                if (recycleActionBean.checkAction(action)) {
                    return recycleActionBean;
                }
            }
        }
        return null;
    }

    @NotNull
    public final BaseMultiTypeAdapter getMAdapter() {
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.mAdapter;
        if (baseMultiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return baseMultiTypeAdapter;
    }

    public final void setMAdapter(@NotNull BaseMultiTypeAdapter baseMultiTypeAdapter) {
        Intrinsics.checkParameterIsNotNull(baseMultiTypeAdapter, "<set-?>");
        this.mAdapter = baseMultiTypeAdapter;
    }

    @NotNull
    public final Items getMShowItems() {
        Items items = this.mShowItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        }
        return items;
    }

    public final void setMShowItems(@NotNull Items items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.mShowItems = items;
    }

    @NotNull
    public final SwipeRefreshLayout getMSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        return swipeRefreshLayout;
    }

    public final void setMSwipeRefreshLayout(@NotNull SwipeRefreshLayout swipeRefreshLayout) {
        Intrinsics.checkParameterIsNotNull(swipeRefreshLayout, "<set-?>");
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
    }

    @NotNull
    public final SlideRecyclerView getMRecycleView() {
        SlideRecyclerView slideRecyclerView = this.mRecycleView;
        if (slideRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }
        return slideRecyclerView;
    }

    public final void setMRecycleView(@NotNull SlideRecyclerView slideRecyclerView) {
        Intrinsics.checkParameterIsNotNull(slideRecyclerView, "<set-?>");
        this.mRecycleView = slideRecyclerView;
    }

    @NotNull
    public final View getMRootView() {
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        return view;
    }

    public final void setMRootView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.mRootView = view;
    }

    @Nullable
    public final LifeHelperViewBean getMViewBean() {
        return this.mViewBean;
    }

    public final void setMViewBean(@Nullable LifeHelperViewBean lifeHelperViewBean) {
        this.mViewBean = lifeHelperViewBean;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(getLayoutId(), container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(getLayoutId(), container, false)");
        initView(view);
        initData();
        return view;
    }

    public int getLayoutId() {
        return R.layout.layout_life_helper_with_slide_view;
    }

    public void initData() {
    }

    @NotNull
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public final void setOnClickListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "<set-?>");
        this.onClickListener = onClickListener;
    }

    @NotNull
    public final TitleBar.OnRightClickListener getOnTitleBarRightBtnClickListener() {
        return this.onTitleBarRightBtnClickListener;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        Items items = this.mShowItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        }
        items.clear();
        super.onDetach();
    }

    public void scroll2TheBottom() {
    }

    public void onItemClickListener(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
    }

    public void onItemRightClickListener(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
    }

    public void onTitleBarRightBtnClick() {
    }

    public void onSlideDeleteClick(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }
}
