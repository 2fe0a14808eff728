/*
 * A BLE lock page base that uses the plain BaseLockViewModel and turns off the auto-connect option
 * by returning false from isAutoConnectEnabled. It keeps its own cache of views by id.
 */
package com.evririo.aqara.device.lock.activity;

import android.view.View;

import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.util.HashMap;

public abstract class BaseLockBleSimpleActivity extends BaseLockBleActivity<BaseLockViewModel> {

    public HashMap viewCache;

    @Override
    public boolean isAutoConnectEnabled() {
        return false;
    }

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
