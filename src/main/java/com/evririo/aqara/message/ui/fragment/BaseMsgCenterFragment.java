/*
 * Base fragment for a message-center tab list that shows messages in a RecyclerView and switches
 * between content, loading, empty and no-network states. The layout is inflated in onCreateView,
 * and onViewCreated binds the annotated views. Setup of the list, pull-to-refresh and observers
 * happens later in onLazyInitView, and that setup relies on the bound views already existing.
 * Several hooks (loadMore, onRefresh, deleteTabAllMessage, readTabAllMessage) have empty bodies
 * here, so the scroll listener, retry button and view-model observers only call whatever a
 * subclass supplies. Enable flags for delete and read go out through the shared view model.
 */
package com.evririo.aqara.message.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabevan.module.chart.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.message.bean.MessageEntity;
import com.evririo.aqara.message.ui.VpSwipeRefreshLayout;
import com.evririo.aqara.message.viewmodel.MsgCenterViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import me.drakeet.multitype.Items;

public class BaseMsgCenterFragment extends BaseFragment<IBasePresenter<?>> implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by onScrolled from the latest scroll delta: true when dy is positive, meaning the list
     * moved toward its end. It gates load-more.
     */
    public boolean mIsScrollUpward;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(com.evririo.aqara.R.id.refresh_layout)
    public VpSwipeRefreshLayout mRefreshLayout;

    @BindView(com.evririo.aqara.R.id.vs_loading)
    public ViewStub vsLoading;
    @BindView(com.evririo.aqara.R.id.vs_no_data)
    public ViewStub vsNoData;
    @BindView(com.evririo.aqara.R.id.vs_no_net)
    public ViewStub vsNoNet;

    /**
     * Must be true for the scroll listener to request more pages; nothing in this class sets it
     * except setMHasMoreMessage.
     */
    public boolean mHasMoreMessage;

    public BaseMultiTypeAdapter mAdapter;

    /**
     * Backing list for the adapter. It can hold MessageEntity rows alongside other row types such
     * as CommonRvSpaceBean spacers.
     */
    public Items mItems = new Items();

    /**
     * Maps view ids to views already found by _$_findCachedViewById. It is created on first lookup
     * and emptied in onDestroyView.
     */
    public HashMap cacheViews;

    /**
     * Creates the MsgCenterViewModel on first access through the store and factory objects built
     * from this fragment. The delete and read observers and the enable flags share that instance.
     */
    public final Lazy msgCenterViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MsgCenterViewModel.class), new ActivityViewModelStore(this), new ActivityViewModelFactory(this));

    private void initRecycleView() {
        mAdapter = new BaseMultiTypeAdapter(mItems);
        // Only the spacer type is registered here, so message row types must be registered on
        // mAdapter by whoever adds them to mItems.
        mAdapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(get_mActivity()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Load-more fires only when all four hold. For example, with 20 items the last
                // fully visible position must be 19, scrolling must have stopped, and the last
                // movement must have had dy > 0.
                if (mHasMoreMessage && newState == RecyclerView.SCROLL_STATE_IDLE && findLastCompletelyVisibleItemPosition == itemCount - 1 && mIsScrollUpward) {
                    // The refresh spinner is shown before loadMore runs, so the subclass is
                    // expected to hide it with showRefreshing(false) when loading ends.
                    showRefreshing(true);
                    loadMore();
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mIsScrollUpward = dy > 0;
            }
        });
    }

    private void initObserver() {
        // The observers are bound to this fragment's lifecycle, so they stop delivering once it is
        // destroyed. An emitted tab index goes to the matching hook with the tab number unboxed.
        getMsgCenterViewModel().getDeleteTabIndex().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer tabIndex) {
                BaseMsgCenterFragment fragment = BaseMsgCenterFragment.this;
                fragment.deleteTabAllMessage(tabIndex.intValue());
            }
        });
        getMsgCenterViewModel().getReadTabIndex().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer tabIndex) {
                BaseMsgCenterFragment fragment = BaseMsgCenterFragment.this;
                fragment.readTabAllMessage(tabIndex.intValue());
            }
        });
    }

    private void initSwipeRefresh() {
        // Pull-to-refresh gestures call this fragment's onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
    }


    public void loadMore() {
    }

    public void deleteTabAllMessage(int tabIndex) {
    }

    /**
     * Marks every MessageEntity in mItems as read (unread = 0) when isRead is true, or unread
     * (unread = 1) otherwise. Other row types are skipped.
     */
    public void changeAllMessageReadStatus(boolean isRead) {
        for (Object obj : mItems) {
            if (obj instanceof MessageEntity) {
                ((MessageEntity) obj).unread = (isRead ? 0 : 1);
            }
        }
        // The whole list is redrawn because any number of rows may have changed.
        mAdapter.notifyDataSetChanged();
    }

    public void readTabAllMessage(int tabIndex) {
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.evririo.aqara.R.layout.fragment_common_message, container, false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initRecycleView();
        initSwipeRefresh();
        initObserver();

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills every @BindView field from the inflated layout. Until this runs those fields are
        // null.
        ButterKnife.bind(this, view);
    }

    /**
     * 显示内容视图
     */
    public final void showContent() {
        // Re-enables pull-to-refresh in case showNoNet had disabled it.
        mRefreshLayout.setEnabled(true);
        mRecyclerView.setVisibility(View.VISIBLE);

        try {
            vsNoData.setVisibility(View.GONE);
            vsLoading.setVisibility(View.GONE);
            vsNoNet.setVisibility(View.GONE);
        } catch (Throwable e) {
            // hiding the state views is best effort
        }
    }

    /**
     * 显示加载视图
     */
    public void showLoadingUI() {
        // Leaves the refresh enabled state untouched, unlike showContent, showNoData and
        // showNoNet.
        mRecyclerView.setVisibility(View.GONE);

        vsNoNet.setVisibility(View.GONE);
        vsNoData.setVisibility(View.GONE);

        try {
            vsLoading.inflate();
        } catch (Throwable e) {
            // a stub inflates only once, afterwards it is just shown again
            vsLoading.setVisibility(View.VISIBLE);
        }
    }

    public void updateDeleteEnable(boolean isEnable) {
        // Pushes the flag into the view model's LiveData. setValue must run on the main thread.
        getMsgCenterViewModel().getDeleteEnable().setValue(isEnable);
    }


    public void updateReadEnable(boolean isEnable) {
        getMsgCenterViewModel().getReadEnable().setValue(isEnable);
    }

    /**
     * 显示无数据
     */
    public void showNoData() {
        // Pull-to-refresh stays available so an empty list can be reloaded by swiping.
        mRefreshLayout.setEnabled(true);
        mRecyclerView.setVisibility(View.GONE);
        vsNoNet.setVisibility(View.GONE);
        vsLoading.setVisibility(View.GONE);

        try {
            vsNoData.inflate();
        } catch (Throwable th) {
            // a stub inflates only once, afterwards it is just shown again
            vsNoData.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onRefresh() {
    }

    /**
     * Drives only the spinner of the refresh layout; it does not start or stop any loading.
     */
    public final void showRefreshing(boolean isRefreshing) {
        mRefreshLayout.setRefreshing(isRefreshing);
    }

    public final void updateRefreshEnable(boolean isEnable) {
        mRefreshLayout.setEnabled(isEnable);
    }

    public void showNoNet() {
        // Swiping is disabled here, so the retry button is the way to reload from this state.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setVisibility(View.GONE);
        vsLoading.setVisibility(View.GONE);
        vsNoData.setVisibility(View.GONE);

        View it;
        try {
            it = vsNoNet.inflate();
        } catch (Throwable e) {
            // a stub inflates only once, afterwards it is just shown again
            vsNoNet.setVisibility(View.VISIBLE);
            // An early return skips the wiring below, which is fine because the button and tip
            // text were set up when the stub first inflated and that same layout is shown again.
            return;
        }
        Button tryAgainBtn = (Button) it.findViewById(com.drabevan.commonui.R.id.btn_click);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // The retry button reuses onRefresh, so it does whatever the subclass's refresh
                // does. The click is then reported to the Sensors Data tracker.
                BaseMsgCenterFragment.this.onRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TextView tvTips = (TextView) it.findViewById(com.drabevan.commonui.R.id.tv_tips);
        tvTips.setText(getString(com.evririo.aqara.R.string.common_network_exception));
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (cacheViews == null) {
            cacheViews = new HashMap();
        }
        View view = (View) cacheViews.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            cacheViews.put(i, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (cacheViews != null) {
            cacheViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied so that views from the destroyed hierarchy are not handed out after
        // the view is recreated.
        _$_clearFindViewByIdCache();
    }

    @NotNull
    public final BaseMultiTypeAdapter getMAdapter() {
        return mAdapter;
    }

    @NotNull
    public final RecyclerView getMRecyclerView() {
        return mRecyclerView;
    }

    public final boolean getMHasMoreMessage() {
        return mHasMoreMessage;
    }

    @NotNull
    public final Items getMItems() {
        return mItems;
    }

    @NotNull
    public final VpSwipeRefreshLayout getMRefreshLayout() {
        return mRefreshLayout;
    }

    @NotNull
    public final ViewStub getVsLoading() {
        return vsLoading;
    }

    @NotNull
    public final ViewStub getVsNoData() {
        return vsNoData;
    }

    @NotNull
    public final ViewStub getVsNoNet() {
        return vsNoNet;
    }

    public final void setMAdapter(@NotNull BaseMultiTypeAdapter baseMultiTypeAdapter) {
        mAdapter = baseMultiTypeAdapter;
    }

    public final void setMHasMoreMessage(boolean hasMoreMessage) {
        mHasMoreMessage = hasMoreMessage;
    }

    /**
     * Replaces the list reference that changeAllMessageReadStatus iterates.
     */
    public final void setMItems(@NotNull Items gVar) {
        mItems = gVar;
    }

    public final void setMRecyclerView(@NotNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public final void setMRefreshLayout(@NotNull VpSwipeRefreshLayout vpSwipeRefreshLayout) {
        mRefreshLayout = vpSwipeRefreshLayout;
    }

    public final void setVsLoading(@NotNull ViewStub viewStub) {
        vsLoading = viewStub;
    }

    public final void setVsNoData(@NotNull ViewStub viewStub) {
        vsNoData = viewStub;
    }

    public final void setVsNoNet(@NotNull ViewStub viewStub) {
        vsNoNet = viewStub;
    }


    @NotNull
    public final MsgCenterViewModel getMsgCenterViewModel() {
        Lazy lazy = msgCenterViewModel$delegate;
        KProperty kProperty = properties[0];
        return (MsgCenterViewModel) lazy.getValue();
    }


    /**
     * A single-element array holding the property reference for msgCenterViewModel, built once in
     * the static initializer.
     */
    public static final KProperty[] properties;

    static {
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseMsgCenterFragment.class), "msgCenterViewModel", "getMsgCenterViewModel()Lcom/evririo/aqara/message/viewmodel/MsgCenterViewModel;");
        properties = new KProperty[]{Reflection.property1(reference)};
    }
}
