/*
 * Hosts AccountSafetyFragment: onCreate sets a container layout, lets the window resize for the
 * soft keyboard, and loads the fragment into layout_container. Its view cache looks ids up in the
 * activity's own content view.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import java.util.HashMap;

import app.core.base.BasePresenter2;

import org.jetbrains.annotations.Nullable;

/**
 *  account safety
 */
public final class AccountSafetyMainActivity<T extends BasePresenter2<?>> extends BaseActivity<T> {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_no_title_bar);
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so input fields in hosted
        // fragments stay visible instead of being covered.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.loadRootFragment(R.id.layout_container, new AccountSafetyFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
