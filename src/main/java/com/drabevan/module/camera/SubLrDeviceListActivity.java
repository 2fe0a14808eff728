package com.drabevan.module.camera;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.device.IDevice;

import java.util.HashMap;

import kotlin.Metadata;

import me.yokeyword.fragmentation.ISupportFragment;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\b\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b"}, d2 = {"Lcom/drabevan/module/camera/SubLrDeviceListActivity;", "Lcom/drabevan/external/base/ui/activity/BaseActivity;", "()V", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initView", "", "isDarkMode", "", "module-camera_mavenDebug"}, k = 1, mv = {1, 1, 16})
public final class SubLrDeviceListActivity extends com.drabevan.external.base.ui.activity.BaseActivity {
    public java.util.HashMap _$_findViewCache;
    
    @java.lang.Override()
    public boolean isDarkMode() {
        return true;
    }
    
    @java.lang.Override()
    public int getLayoutId(@Nullable
    android.os.Bundle savedInstanceState) {
        return com.drabevan.module.camera.R.layout.camera_activity_preset_position;
    }
    
    @java.lang.Override()
    public void initData(@Nullable
    android.os.Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            String title;
            if (extras == null || (title = extras.getString("title")) == null) {
                title = "";
            }
            Bundle didExtras = getIntent().getExtras();
            String did;
            if (didExtras == null || (did = didExtras.getString("did")) == null) {
                did = "";
            }
            Bundle modelExtras = getIntent().getExtras();
            String model;
            if (modelExtras == null || (model = modelExtras.getString("model")) == null) {
                model = "";
            }
            IDevice device = (IDevice) ARouter.getInstance().build("/device/IDevice").navigation();
            if (device != null) {
                ISupportFragment fragment = device.getSubLrDeviceListFragment(did, model, title);
                loadRootFragment(com.drabevan.module.camera.R.id.fl_container, fragment);
            }
        }
    }
    
    public SubLrDeviceListActivity() {
        super();
    }
    
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public android.view.View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
