/*
 * An activity that hosts a weather fragment in a title-less container. onCreate sets the content
 * view, makes the window resize for the soft keyboard, and loads the fragment built from the
 * bundle stored in the intent under BUNDLE_KEY. When state is restored it finishes instead. A
 * lazily created map caches view lookups by id.
 */
package com.evririo.aqara.ifttt.weather;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import app.core.common.base.mvp.BasePresenter;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutomationWeatherActivity extends BaseActivity<BasePresenter<?>> {

    /**
     * Callers put the fragment's arguments in the intent as a bundle extra under this key.
     */
    @NotNull
    public static final String BUNDLE_KEY = "bundle";
    public static final Companion COMPANION = new Companion(null);

    public HashMap _$_findViewCache;

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_no_title_bar);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A recreated activity finishes straight away without loading a fresh fragment.
        if (savedInstanceState != null) {
            this.finish();
            return;
        }

        // With no such extra the bundle is null and still goes to newInstance.
        Bundle bundle = this.getIntent().getBundleExtra(BUNDLE_KEY);
        WeatherFragment fragment = WeatherFragment.Companion.newInstance(bundle);
        // The container comes from the layout set above, so setContentView must run first.
        this.loadRootFragment(R.id.layout_container, fragment);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // The cache exists only after the first lookup, so an unused cache is skipped.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        // A null result is stored too, so an id absent from the layout is looked up again on every
        // call.
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    public AutomationWeatherActivity() {
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * COMPANION is built through this constructor with a null marker, which only defers to the
         * no-argument one.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
