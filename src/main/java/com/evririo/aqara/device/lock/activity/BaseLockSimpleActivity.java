/*
 * A lock page base that fixes BaseLockActivity's view model type to BaseLockViewModel, so
 * subclasses get the helper-built model, or the fallback from showCopyDialog, without declaring a
 * type.
 */
package com.evririo.aqara.device.lock.activity;

import android.view.View;

import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.util.HashMap;

public abstract class BaseLockSimpleActivity extends BaseLockActivity<BaseLockViewModel> {

    public HashMap viewCache;

    @Override
    public View _$_findCachedViewById(int id) {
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

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
