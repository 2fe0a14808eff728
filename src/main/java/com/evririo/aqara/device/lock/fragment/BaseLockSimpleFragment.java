/*
 * Binds the view model type to BaseLockViewModel so subclasses need no type argument. Keeps its
 * own view lookup cache, separate from the one in BaseLockFragment.
 */
package com.evririo.aqara.device.lock.fragment;

import android.view.View;

import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.util.HashMap;

public abstract class BaseLockSimpleFragment extends BaseLockFragment<BaseLockViewModel> {

    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView clears the parent's cache, and this call clears the one declared
        // here.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
