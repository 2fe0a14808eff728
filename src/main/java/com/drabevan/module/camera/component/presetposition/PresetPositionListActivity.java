package com.drabevan.module.camera.component.presetposition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.module.camera.R;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\b\u0007\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016¨\u0006\t"}, d2 = {"Lcom/drabevan/module/camera/component/presetposition/PresetPositionListActivity;", "Lcom/drabevan/external/base/ui/activity/BaseActivity;", "()V", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initView", "", "module-camera_mavenDebug"}, k = 1, mv = {1, 1, 16})
@Route(path = "/camera/CameraPresetPositionList")
public final class PresetPositionListActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.camera_activity_preset_position;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        if (bundle == null) {
            int i = R.id.fl_container;
            PresetPositionListFragment.Companion companion = PresetPositionListFragment.Companion;
            Intent intent = getIntent();
            loadRootFragment(i, companion.newInstance(intent.getExtras()));
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), foundView);
        return foundView;
    }
}
