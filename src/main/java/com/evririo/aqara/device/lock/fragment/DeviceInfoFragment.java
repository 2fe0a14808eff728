/*
 * Shows the lock's device information as a RecyclerView list. initView builds an Items list, wraps
 * it in an adapter and registers one binder for DeviceInfoEntity and one for ActionCell. initData
 * asks the view model to load. The LiveData observer set up in observe then adds the results to
 * the shared Items list, or shows an empty state, and refreshes the adapter. The observer depends
 * on mShowItems and mAdapter having been set in initView. The Companion builds instances whose
 * arguments are an Intent's extras.
 */
package com.evririo.aqara.device.lock.fragment;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.automation.listener.ActionCell;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter.OnActionListener;

import app.empty.state.EmptyState;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.DeviceInfoEntity;
import com.evririo.aqara.device.lock.viewbinder.DeviceInfoViewBinder;
import com.evririo.aqara.device.lock.viewmodel.DeviceInfoViewModel;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.Items;

public final class DeviceInfoFragment extends BaseLockFragment<DeviceInfoViewModel> {
    /**
     * This is the adapter's own backing list. The observer adds to it directly, and the change
     * shows up after notifyDataSetChanged.
     */
    public Items mShowItems;
    public BaseMultiTypeAdapter mAdapter;
    public static final DeviceInfoFragment.Companion companion = new DeviceInfoFragment.Companion();

    // Item clicks are only reported to analytics
    public final View.OnClickListener onclickListener = TrackingClickListener.INSTANCE;

    public HashMap viewCache;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_device_info;
    }

    @Override
    public void initView(@NotNull View view) {
        this.mShowItems = new Items();
        Items showItems = this.mShowItems;

        this.mAdapter = new BaseMultiTypeAdapter(showItems);
        MultiTypeAdapter adapter = this.mAdapter;
        Class entityClass = DeviceInfoEntity.class;
        // Entity rows get the shared listener, so a tap on them is only tracked for analytics.
        DeviceInfoViewBinder binder = new DeviceInfoViewBinder(this.onclickListener);
        adapter.register(entityClass, binder);

        // ActionCell items, added by the observer before the entries, are drawn by
        // CommonRvSpaceBeanViewBinder.
        this.mAdapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // This second lookup of the same id is answered from the view cache.
        RecyclerView recyclerView2 = (RecyclerView) this._$_findCachedViewById(R.id.recycler_view);
        recyclerView2.setAdapter(this.mAdapter);
    }

    @Override
    public void initData() {
        // Results arrive through getDeviceInfoList, which observe watches.
        this.getViewModel().loadDeviceInfo();
    }

    @Override
    public void observe() {
        ((DeviceInfoViewModel) this.getViewModel()).getDeviceInfoList().observe(this, new Observer<List<? extends DeviceInfoEntity>>() {
            @Override
            public final void onChanged(List<? extends DeviceInfoEntity> it) {
                // Items are added without clearing the list first. Two emissions of three entries
                // each leave eight items: two ActionCells plus six entries.
                boolean notEmpty = !it.isEmpty();
                if (notEmpty) {
                    DeviceInfoFragment.this.mShowItems.add(new ActionCell(false, true));
                    DeviceInfoFragment.this.mShowItems.addAll(it);
                } else {
                    BaseMultiTypeAdapter adapter = DeviceInfoFragment.this.mAdapter;

                    // An empty list shows the adapter's STATE_NO_DATA empty view with no action
                    // listener, and adds nothing to mShowItems.
                    adapter.showEmptyView(getContext(), EmptyState.STATE_NO_DATA, (OnActionListener) null);
                }

                // Called in both branches, so the adapter redraws after either appending or
                // showing the empty view.
                DeviceInfoFragment.this.mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void configTitle(@NotNull TitleBar titleBar) {
        super.configTitle(titleBar);
        titleBar.setTextCenter(this.getString(R.string.doorlock_other_information));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // The cache is created only on first lookup, so it may not exist yet.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Looks up a view by id once and keeps it in the cache
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        if (cached == null) {
            // Returns null before onCreateView or after onDestroyView; initView's casts rely on
            // the view already existing.
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied so that views from the destroyed hierarchy are not reused.
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        @NotNull
        public final DeviceInfoFragment newInstance(@NotNull Intent intent) {
            DeviceInfoFragment frag = new DeviceInfoFragment();
            // Intent.getExtras returns null when the intent has no extras, leaving the fragment
            // with null arguments.
            frag.setArguments(intent.getExtras());
            return frag;
        }

        public Companion() {
        }
    }
}
