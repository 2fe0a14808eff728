package com.drabevan.module.camera.base.ui.simplelist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabevan.commonui.recycleview.SlideRecyclerView;
import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter;
import com.drabevan.module.camera.ui.adapter.CommonRvSpaceBeanViewBinder;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.mask.state.LayoutConfig;
import camera.lifehelper.slide.LifeHelperSlideAdapter;
import app.cell.BaseCell;
import app.cell.CellItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import me.drakeet.multitype.Items;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000h\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u000e\b\u0016\u0018\u0000 C2\u00020\u00012\u00020\u0002:\u0002CDB\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u00100\u001a\u0004\u0018\u0001012\u0006\u00102\u001a\u000203H\u0004J\b\u00104\u001a\u000205H\u0014J\b\u00106\u001a\u000207H\u0016J\u0010\u00108\u001a\u0002072\u0006\u00109\u001a\u00020\u0011H\u0014J\b\u0010:\u001a\u000207H\u0016J\u0010\u0010;\u001a\u0002072\u0006\u0010<\u001a\u00020\u0011H\u0014J\u0010\u0010=\u001a\u0002072\u0006\u0010<\u001a\u00020\u0011H\u0014J\b\u0010>\u001a\u000207H\u0016J\u0010\u0010?\u001a\u0002072\u0006\u00109\u001a\u00020\u0011H\u0016J\u0010\u0010@\u001a\u0002072\u0006\u00109\u001a\u00020\u0011H\u0016J\b\u0010A\u001a\u000207H\u0014J\b\u0010B\u001a\u000207H\u0016R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0011X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001a\u0010\u0016\u001a\u00020\u0017X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u001a\u0010\u001c\u001a\u00020\u001dX\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!R\u001a\u0010\"\u001a\u00020#X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b$\u0010%\"\u0004\b&\u0010'R\u001a\u0010(\u001a\u00020)X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b*\u0010+\"\u0004\b,\u0010-R\u000e\u0010.\u001a\u00020/X\u0082\u0004\u00a2\u0006\u0002\n\u0000\u00a8\u0006E"}, d2 = {"Lcom/drabevan/module/camera/base/ui/simplelist/LifeHelperListWithSlideMenuFragment;", "Lcom/drabevan/external/base/ui/fragment/BaseFragment;", "Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout$OnRefreshListener;", "()V", "mAdapter", "Lcom/drabevan/module/camera/ui/adapter/BaseMultiTypeAdapter;", "getMAdapter", "()Lcom/drabevan/module/camera/ui/adapter/BaseMultiTypeAdapter;", "setMAdapter", "(Lcom/drabevan/module/camera/ui/adapter/BaseMultiTypeAdapter;)V", "mRecycleView", "Lcom/drabevan/commonui/recycleview/SlideRecyclerView;", "getMRecycleView", "()Lcom/drabevan/commonui/recycleview/SlideRecyclerView;", "setMRecycleView", "(Lcom/drabevan/commonui/recycleview/SlideRecyclerView;)V", "mRootView", "Landroid/view/View;", "getMRootView", "()Landroid/view/View;", "setMRootView", "(Landroid/view/View;)V", "mShowItems", "Lme/drakeet/multitype/Items;", "getMShowItems", "()Lme/drakeet/multitype/Items;", "setMShowItems", "(Lme/drakeet/multitype/Items;)V", "mSwipeRefreshLayout", "Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;", "getMSwipeRefreshLayout", "()Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;", "setMSwipeRefreshLayout", "(Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;)V", "mTitleBar", "Lcom/drabevan/module/camera/ui/titlebar/TitleBar;", "getMTitleBar", "()Lcom/drabevan/module/camera/ui/titlebar/TitleBar;", "setMTitleBar", "(Lcom/drabevan/module/camera/ui/titlebar/TitleBar;)V", "onClickListener", "Landroid/view/View$OnClickListener;", "getOnClickListener", "()Landroid/view/View$OnClickListener;", "setOnClickListener", "(Landroid/view/View$OnClickListener;)V", "onTitleBarRightBtnClickListener", "Lcom/drabevan/module/camera/ui/titlebar/TitleBar$OnRightClickListener;", "findItemByAction", "Lcom/drabevan/commonui/cell/RecycleActionBean;", "action", "", "getResLayoutId", "", "initData", "", "initView", "view", "onDetach", "onItemClickListener", "v", "onItemRightClickListener", "onRefresh", "onSlideDeleteClick", "onSlideRenameItemClick", "onTitleBarRightBtnClick", "scroll2TheBottom", "Companion", "OnSlideItemClickListener", "module-camera_mavenDebug"}, k = 1, mv = {1, 1, 16})
public class LifeHelperListWithSlideMenuFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final LifeHelperListWithSlideMenuFragment.Companion Companion;
    @NotNull
    public static String titleArgsKey;
    public HashMap _$_findViewCache;
    @NotNull
    public BaseMultiTypeAdapter mAdapter;
    @NotNull
    public SlideRecyclerView mRecycleView;
    @NotNull
    public View mRootView;
    @NotNull
    public Items mShowItems;
    @NotNull
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @NotNull
    public TitleBar mTitleBar;
    @NotNull
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            LifeHelperListWithSlideMenuFragment fragment = LifeHelperListWithSlideMenuFragment.this;
            Intrinsics.checkNotNullExpressionValue(view, "it");
            fragment.onItemClickListener(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    public final TitleBar.RightClickListener onTitleBarRightBtnClickListener = new TitleBar.RightClickListener() {
        @Override
        public final void onRightClick() {
            LifeHelperListWithSlideMenuFragment.this.onTitleBarRightBtnClick();
        }
    };

    static {
        titleArgsKey = "title_args";
        Companion = new LifeHelperListWithSlideMenuFragment.Companion(null);
        titleArgsKey = "title_args";
    }

    public static final String getTitleArgsKey() {
        return titleArgsKey;
    }

    @NotNull
    public static final String getStaticTitleArgsKey() {
        return titleArgsKey;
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
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), foundView);
        return foundView;
    }

    @NotNull
    public final SlideRecyclerView getMRecycleView() {
        SlideRecyclerView slideRecyclerView = this.mRecycleView;
        if (slideRecyclerView != null) {
            return slideRecyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        throw null;
    }

    @NotNull
    public final View getMRootView() {
        View view = this.mRootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        throw null;
    }

    @NotNull
    public final TitleBar getMTitleBar() {
        TitleBar titleBar = this.mTitleBar;
        if (titleBar != null) {
            return titleBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        throw null;
    }

    public final void setMTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkNotNullParameter(titleBar, "<set-?>");
        this.mTitleBar = titleBar;
    }

    public void initData() {
    }

    public void initView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View rootLayout = view.findViewById(R.id.fragment_root_layout);
        Intrinsics.checkNotNullExpressionValue(rootLayout, "view.findViewById(R.id.fragment_root_layout)");
        this.mRootView = rootLayout;
        View titleBarView = view.findViewById(R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(titleBarView, "view.findViewById(R.id.title_bar)");
        TitleBar titleBar = (TitleBar) titleBarView;
        this.mTitleBar = titleBar;
        if (titleBar != null) {
            titleBar.setOnRightClickListener(this.onTitleBarRightBtnClickListener);
            View itemsView = view.findViewById(R.id.rv_items);
            Intrinsics.checkNotNullExpressionValue(itemsView, "view.findViewById(R.id.rv_items)");
            this.mRecycleView = (SlideRecyclerView) itemsView;
            View refreshView = view.findViewById(R.id.swipe_refresh_layout);
            Intrinsics.checkNotNullExpressionValue(refreshView, "view.findViewById(R.id.swipe_refresh_layout)");
            this.mSwipeRefreshLayout = (SwipeRefreshLayout) refreshView;
            SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setOnRefreshListener(this);
                LifeHelperSlideAdapter lifeHelperSlideAdapter = new LifeHelperSlideAdapter(getOnClickListener());
                lifeHelperSlideAdapter.setCallback(new OnSlideItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull View view) {
                        Intrinsics.checkNotNullParameter(view, "view");
                        if (view.getId() == R.id.rename_slide_item) {
                            LifeHelperListWithSlideMenuFragment.this.onSlideRenameItemClick(view);
                        } else if (view.getId() == R.id.delete_slide_item) {
                            LifeHelperListWithSlideMenuFragment.this.onSlideDeleteClick(view);
                        }
                    }
                });
                this.mShowItems = new Items();
                Items items = this.mShowItems;
                if (items != null) {
                    this.mAdapter = new BaseMultiTypeAdapter(items);
                    BaseMultiTypeAdapter baseMultiTypeAdapter = this.mAdapter;
                    if (baseMultiTypeAdapter != null) {
                        baseMultiTypeAdapter.register(CellItem.class, lifeHelperSlideAdapter);
                        BaseMultiTypeAdapter spaceAdapter = this.mAdapter;
                        if (spaceAdapter != null) {
                            spaceAdapter.register(LayoutConfig.class, new CommonRvSpaceBeanViewBinder());
                            SlideRecyclerView slideRecyclerView = this.mRecycleView;
                            if (slideRecyclerView != null) {
                                slideRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                SlideRecyclerView adapterRecycleView = this.mRecycleView;
                                if (adapterRecycleView != null) {
                                    BaseMultiTypeAdapter listAdapter = this.mAdapter;
                                    if (listAdapter != null) {
                                        adapterRecycleView.setAdapter(listAdapter);
                                        SlideRecyclerView scrollRecycleView = this.mRecycleView;
                                        if (scrollRecycleView != null) {
                                            scrollRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                @Override
                                                public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                                                    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                                                    super.onScrollStateChanged(recyclerView, newState);
                                                    // Idle and no more content below: the list reached its end
                                                    if (newState == 0 && !recyclerView.canScrollVertically(1)) {
                                                        LifeHelperListWithSlideMenuFragment.this.scroll2TheBottom();
                                                    }
                                                }
                                            });
                                            SlideRecyclerView slideRecycleView = this.mRecycleView;
                                            if (slideRecycleView != null) {
                                                slideRecycleView.setSlideEnable(true);
                                                Bundle arguments = getArguments();
                                                if (arguments != null) {
                                                    TitleBar centerTitleBar = this.mTitleBar;
                                                    if (centerTitleBar != null) {
                                                        centerTitleBar.setTextCenter(arguments.getString(titleArgsKey));
                                                        return;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
                                                    throw null;
                                                }
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        throw null;
    }

    @NotNull
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public final void setOnClickListener(@NotNull View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.onClickListener = listener;
    }

    public final void setMRootView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.mRootView = view;
    }

    @Nullable
    public final BaseCell findItemByAction(@NotNull String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        Items items = this.mShowItems;
        if (items != null) {
            for (Object next : items) {
                if (next instanceof BaseCell) {
                    BaseCell baseCell = (BaseCell) next;
                    if (baseCell.isNamed(action)) {
                        return baseCell;
                    }
                }
            }
            return null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        throw null;
    }

    @NotNull
    public final BaseMultiTypeAdapter getMAdapter() {
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.mAdapter;
        if (baseMultiTypeAdapter != null) {
            return baseMultiTypeAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    public final void setMAdapter(@NotNull BaseMultiTypeAdapter baseMultiTypeAdapter) {
        Intrinsics.checkNotNullParameter(baseMultiTypeAdapter, "<set-?>");
        this.mAdapter = baseMultiTypeAdapter;
    }

    @NotNull
    public final Items getMShowItems() {
        Items items = this.mShowItems;
        if (items != null) {
            return items;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        throw null;
    }

    public final void setMShowItems(@NotNull Items items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.mShowItems = items;
    }

    @NotNull
    public final SwipeRefreshLayout getMSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            return swipeRefreshLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        throw null;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_layout_life_helper_with_slide_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        Items items = this.mShowItems;
        if (items != null) {
            items.clear();
            super.onDetach();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        throw null;
    }

    public void onItemClickListener(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }

    public void onItemRightClickListener(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }

    @Override
    public void onRefresh() {
    }

    public void onSlideDeleteClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void onSlideRenameItemClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public void onTitleBarRightBtnClick() {
    }

    public void scroll2TheBottom() {
    }

    public final void setMRecycleView(@NotNull SlideRecyclerView slideRecyclerView) {
        Intrinsics.checkNotNullParameter(slideRecyclerView, "<set-?>");
        this.mRecycleView = slideRecyclerView;
    }

    public final void setMSwipeRefreshLayout(@NotNull SwipeRefreshLayout swipeRefreshLayout) {
        Intrinsics.checkNotNullParameter(swipeRefreshLayout, "<set-?>");
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final String getTitleArgsKey() {
            return LifeHelperListWithSlideMenuFragment.getTitleArgsKey();
        }

        // Carries the annotations of the static title key property
        @JvmStatic
        public static void getTitleArgsKeyAnnotations() {
        }
    }

    public interface OnSlideItemClickListener {
        void onItemClick(@NotNull View view);
    }
}
