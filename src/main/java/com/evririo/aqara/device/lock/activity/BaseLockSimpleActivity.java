package com.evririo.aqara.device.lock.activity;

import android.view.View;

import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.util.HashMap;

/**
 * Lock screen for pages that need only the plain BaseLockViewModel.
 */
public abstract class BaseLockSimpleActivity extends BaseLockActivity<BaseLockViewModel> {

    public HashMap viewCache18;

    @Override
    public View _$_findCachedViewById(int id) {
        // Uses its own cache map, created lazily; stored null misses persist until the cache is
        // cleared.
        if (this.viewCache18 == null) {
            this.viewCache18 = new HashMap();
        }

        View view = (View) this.viewCache18.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache18.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache18 != null) {
            this.viewCache18.clear();
        }

    }
}
