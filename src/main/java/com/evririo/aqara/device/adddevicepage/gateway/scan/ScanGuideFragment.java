/*
 * Shows a device's connection guide: a title, an image and a text taken from a
 * CategoryDeviceItemEntity that newInstance stores as JSON in the arguments. The yes button, the
 * permission results and activity results all report to the host through dispatchCallback, using
 * ACTION_NEXT, ACTION_CANCEL or the raw request code. Views are found through an id-to-view cache
 * that is cleared when the view is destroyed.
 */
package com.evririo.aqara.device.adddevicepage.gateway.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;

import app.device.util2.ImageLoadUtils;
import app.core.common.base.mvp.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫一扫-连接指南
 */
public final class ScanGuideFragment extends AddDeviceBaseFragment<BasePresenter<?>> implements EasyPermissions.PermissionCallbacks {
    
    @Override
    public void onPermissionsGranted(int requestCode, @NotNull List<String> perms) {
        // Granting the permission counts the same as pressing yes.
        dispatchCallback(ACTION_NEXT, null);
    }
    
    @Override
    public void onPermissionsDenied(int requestCode, @NotNull List<String> perms) {
        dispatchCallback(ACTION_CANCEL, null);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is forwarded as the action and resultCode is ignored, so request codes
        // 0 and 1 are read as ACTION_NEXT and ACTION_CANCEL.
        dispatchCallback(requestCode, data);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_guide, container, false);
    }
    
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the "info" argument written by newInstance; the parsed entity is used below
        // without a null check.
        CategoryDeviceItemEntity mInfo = JSON.parseObject(getArguments() != null ? getArguments().getString("info") : null, CategoryDeviceItemEntity.class);
        TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.titleBar);
        // The device name is appended straight to the "add" string, with no separator between
        // them.
        titleBar.setTextCenter(getString(R.string.add) + mInfo.getDeviceName());
        ImageLoadUtils.loadImage((ImageView) _$_findCachedViewById(R.id.iv_tips), mInfo.getGuideIcon());
        TextView tv_tips = (TextView) _$_findCachedViewById(R.id.tv_tips);
        tv_tips.setText(mInfo.getGuideContent());
        ((Button) _$_findCachedViewById(R.id.btn_yes)).setOnClickListener(v -> {
            ScanGuideFragment.this.dispatchCallback(ACTION_NEXT, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    
    
    @NotNull
    public static final Companion Companion = new Companion();
    
    /**
     * The host tells outcomes apart by these values: 0 for proceed, 1 for cancel.
     */
    public static final int ACTION_NEXT = 0;
    public static final int ACTION_CANCEL = 1;
    
    public static final class Companion {
        
        /**
         * @param info 设备类型信息
         * @return 实例
         */
        @NotNull
        public final ScanGuideFragment newInstance(@NotNull CategoryDeviceItemEntity info) {
            Bundle bundle = new Bundle();
            // The entity travels as a JSON string, so the fragment works on a parsed copy rather
            // than the caller's object.
            bundle.putString("info", JSON.toJSONString(info));
            ScanGuideFragment fragment = new ScanGuideFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public Companion() {
        }
    }
    
    /**
     * Maps Integer view ids to found views; it is created lazily on the first lookup.
     */
    public HashMap viewCache;
    
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
    
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null is treated as a miss, so an id not found earlier is searched again on the
        // next call.
        if (view != null) {
            return view;
        }
        View rootView = getView();
        // Before onCreateView or after the view is destroyed there is no root, and nothing is
        // cached.
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is torn down stops a recreated view from getting views that
        // belong to the old layout.
        _$_clearFindViewByIdCache();
    }
}
