/*
 * Shows the lock's password creation records in a swipe-to-refresh list. newInstance puts the
 * device under "device_info"; initView builds the adapter over mItems; initData asks the view
 * model to load the records for the device's did; observe swaps each list the view model publishes
 * into mItems. A pull to refresh loads the records again with the flag set to true. The adapter's
 * delete, rename and item callbacks do nothing.
 */
package com.evririo.aqara.device.lock.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.viewmodel.PasswordCreateHistoryViewModel;

import org.jetbrains.annotations.NotNull;

import device.lock.adapter.TempPasswordAdapter;
import me.drakeet.multitype.Items;

/**
 * The one-time passwords made for the lock in the last month (newest first), opened from the
 * one-time password page. The list is read-only: the records live on the server.
 */
public final class PasswordCreateHistoryFragment extends BaseLockFragment<PasswordCreateHistoryViewModel>
        implements SwipeRefreshLayout.OnRefreshListener, TempPasswordAdapter.TempPasswordListener {

    public static final Companion Companion = new Companion();

    public BaseMultiTypeAdapter adapter;
    /**
     * The adapter's backing list. observe clears and refills this same instance, so the adapter
     * never needs a new list.
     */
    public final Items mItems = new Items();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final PasswordCreateHistoryFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("device_info", baseDeviceEntity);
            PasswordCreateHistoryFragment fragment = new PasswordCreateHistoryFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.layout_swipe_recyclerview_list;
    }

    @Override
    public void configTitle(@NotNull TitleBar titleBar) {
        super.configTitle(titleBar);
        titleBar.setTextCenter(getString(R.string.doorlock_onetime_password_history));
    }

    @Override
    public void initView(@NotNull View view) {
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new BaseMultiTypeAdapter(mItems);
        adapter.register(TempPasswordBean.class, new TempPasswordAdapter(this));
        SlideRecyclerView recyclerView = view.findViewById(R.id.rv_items);
        // Row sliding is turned off because the delete and rename callbacks below do nothing.
        recyclerView.setSlideEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // This needs mBaseDevice, which comes from the "device_info" argument set by newInstance.
        // The first load passes false, while onRefresh passes true.
        getViewModel().loadCreateHistory(mBaseDevice.getDid(), false);
    }

    @Override
    public void observe() {
        getViewModel().getPasswordListLiveData().observe(this, list -> {
            mItems.clear();
            mItems.addAll(list);
            // The whole list is replaced, so every row is redrawn.
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onRefresh() {
        getViewModel().loadCreateHistory(mBaseDevice.getDid(), true);
        // The spinner is stopped as soon as the load is requested, not when the new list arrives.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.swipe_refresh_layout);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDeleteClick(TempPasswordBean item, int position) {
        // Records of passwords already made cannot be deleted here.
    }

    @Override
    public void onRenameClick(TempPasswordBean item, int position) {
        // Nor renamed.
    }

    @Override
    public void onItemClick(TempPasswordBean item, int position) {
        // A record has no detail page.
    }
}
