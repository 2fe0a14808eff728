/*
 * Shows a list of abnormal devices that arrives through the fragment's arguments. When the list is
 * missing or empty, it shows a clickable placeholder instead. Companion.newInstance stores the
 * list in a Bundle under "device_list". onViewCreated binds the views with ButterKnife, then
 * initView builds the adapter and registers binders, then initData fills showItems from the
 * arguments. Clicking the placeholder reruns initData, while device row clicks are only reported
 * to analytics. The title bar's left button goes back when the host is a SupportActivity.
 */
package com.evririo.aqara.ifttt.homealert;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity;
import com.evririo.aqara.ifttt.morescenespage.EmptyItemViewBinder;
import app.ifttt.scene.ui.EmptyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collection;
import java.util.HashMap;

import me.drakeet.multitype.Items;

import me.yokeyword.fragmentation.SupportActivity;

public final class AbnormalDeviceFragment extends BaseFragment<IBasePresenter<?>> implements TitleBar.OnLeftClickListener {
    /**
     * Holds the factory method; create instances through Companion.newInstance so the arguments
     * initData reads are present.
     */
    public static final com.evririo.aqara.ifttt.homealert.AbnormalDeviceFragment.Companion Companion = new Companion();
    public com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter adapter;
    @butterknife.BindView(value = R.id.rv_abnormal_device)
    @org.jetbrains.annotations.NotNull()
    public androidx.recyclerview.widget.RecyclerView abnormalDeviceView;
    /**
     * Created once in initView and then changed in place by initData, so the adapter keeps reading
     * the same list object.
     */
    public me.drakeet.multitype.Items showItems;
    @butterknife.BindView(value = R.id.tb_title_bar)
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.common.ui.titlebar.TitleBar mTitleBar;
    /**
     * Created lazily: it maps a view id to the View found for it. _$_findCachedViewById fills it,
     * and onDestroyView empties it.
     */
    public java.util.HashMap _$_findViewCache;
    // reloads the list when the empty placeholder is clicked
    public final android.view.View.OnClickListener onEmptyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Device rows get a shared listener whose only effect is the analytics call.
     */
    public final android.view.View.OnClickListener onItemClickListener = EmptyClickListener.INSTANCE;
    
    @org.jetbrains.annotations.NotNull()
    public final com.evririo.aqara.common.ui.titlebar.TitleBar getMTitleBar() {
        return mTitleBar;
    }
    
    public final void setMTitleBar(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.common.ui.titlebar.TitleBar titleBar) {
        this.mTitleBar = titleBar;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final androidx.recyclerview.widget.RecyclerView getAbnormalDeviceView() {
        return abnormalDeviceView;
    }
    
    public final void setAbnormalDeviceView(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.abnormalDeviceView = recyclerView;
    }
    
    private final void initData() {
        // Clearing first stops a reload from the placeholder from adding a second copy of the
        // entries.
        showItems.clear();
        Bundle arguments = getArguments();
        // Arguments must already be set, as newInstance does. The list is read back under the same
        // "device_list" key.
        Collection<SecurityCheckEntity.AbnormalDeviceBean> deviceList = arguments.getParcelableArrayList("device_list");
        // An empty or missing list shows an EmptyBean placeholder instead.
        if (deviceList != null && !deviceList.isEmpty()) {
            showItems.addAll(deviceList);
        } else {
            showItems.add(new EmptyBean());
        }
        if (adapter != null) {
            // A full refresh is used because the contents can switch between a device list and a
            // single placeholder.
            adapter.notifyDataSetChanged();
        }
    }
    
    private final void initView() {
        mTitleBar.setOnLeftClickListener(this);
        mTitleBar.setTextCenter(getString(R.string.security_guard_abnormal_device));
        showItems = new Items();
        // The adapter wraps showItems itself, so later changes to that list show after a notify
        // call.
        adapter = new BaseMultiTypeAdapter(showItems);
        abnormalDeviceView.setAdapter(adapter);
        Context context = getContext();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        abnormalDeviceView.setLayoutManager(manager);
        if (adapter != null) {
            // Each item class maps to its own binder: device beans go to AbnormalDeviceViewBinder
            // and EmptyBean goes to the placeholder binder.
            adapter.register(SecurityCheckEntity.AbnormalDeviceBean.class, new AbnormalDeviceViewBinder(onItemClickListener));
        }
        if (adapter != null) {
            adapter.register(EmptyBean.class, new EmptyItemViewBinder(onEmptyClickListener));
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public android.view.View onCreateView(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.Nullable()
    android.view.ViewGroup container, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abnormal_device_layout, container, false);
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which uses mTitleBar and abnormalDeviceView.
        ButterKnife.bind(this, view);
        initView();
        // Runs after initView because it needs the showItems list and the adapter created there.
        initData();
    }
    
    @java.lang.Override()
    public void onLeftClick() {
        FragmentActivity activity = getActivity();
        // Other host activities get no back action from this button.
        if (activity instanceof SupportActivity) {
            ((SupportActivity) activity).onBackPressedSupport();
        }
    }
    
    public AbnormalDeviceFragment() {
        super();
    }
    
    @java.lang.Override()
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    @java.lang.Override()
    public android.view.View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        // A miss falls back to findViewById on the fragment's root view and stores the result. If
        // the id is absent, that result is null. A stored null still counts as a miss, so the
        // lookup is repeated on the next call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // With no view created yet there is nothing to search, and nothing is cached.
                return null;
            }
            view = root.findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view hierarchy, so they are dropped here; a new
        // hierarchy gets fresh lookups.
        _$_clearFindViewByIdCache();
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final com.evririo.aqara.ifttt.homealert.AbnormalDeviceFragment newInstance(@org.jetbrains.annotations.NotNull()
        java.util.ArrayList<com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity.AbnormalDeviceBean> deviceList) {
            AbnormalDeviceFragment fragment = new AbnormalDeviceFragment();
            Bundle bundle = new Bundle();
            // Stored under the key that initData reads back.
            bundle.putParcelableArrayList("device_list", deviceList);
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public Companion() {
            super();
        }
    }
}
