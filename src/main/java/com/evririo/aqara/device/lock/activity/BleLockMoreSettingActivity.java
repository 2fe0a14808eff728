/*
 * Hosts a lock's more-settings screen as a single fragment in the simple-fragment layout. The
 * title bar is hidden, and after the base view setup runs, a BleLockMoreSettingsFragment built
 * from the inherited device is loaded as the root fragment of R.id.container.
 */
package com.evririo.aqara.device.lock.activity;

import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.fragment.BleLockMoreSettingsFragment;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BleLockMoreSettingActivity extends BaseLockBleSimpleActivity {
    public HashMap viewCache;

    @Override
    public void configTitle(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "titleBar");
        super.configTitle(titleBar);
        // This runs after the base title setup, so the bar ends up hidden whatever visibility the
        // base gave it.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        BleLockMoreSettingsFragment bleLockMoreSettingsFragment = BleLockMoreSettingsFragment.Companion.newInstance(this.device);
        this.loadRootFragment(R.id.container, bleLockMoreSettingsFragment);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_simple_fragment;
    }


    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }


    @Override
    public View _$_findCachedViewById(int id) {
        // The map is created on first lookup. A miss calls findViewById and stores the result, so
        // each id is searched once until the cache is cleared.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
