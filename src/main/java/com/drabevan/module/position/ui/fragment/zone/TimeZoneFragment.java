/*
 * Shows the time-zone layout as a routed fragment in dark mode and sets its title when created. It
 * gets a TimeZoneViewModel lazily, from the fragment's own view model store, through a
 * ViewModelStoreProvider that wraps a FragmentProvider. It also keeps a cache of views keyed by
 * id. The cache fills on demand from the root view and is cleared in onDestroyView, so no stale
 * views survive once the view is recreated.
 */
package com.drabevan.module.position.ui.fragment.zone;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.module.position.R;
import com.drabevan.module.position.viewmodel.TimeZoneViewModel;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@Route(path = "/position/TimeZoneFragment")
public final class TimeZoneFragment extends BaseFragment {
    /**
     * The model is built on the first getValue. The null factory producer selects the default
     * factory.
     */
    public final Lazy timeZoneViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(
        this,
        Reflection.getOrCreateKotlinClass(TimeZoneViewModel.class),
        new ViewModelStoreProvider(new FragmentProvider(this)),
        null
    );
    public HashMap cachedViews;

    @Override
    public int getResLayoutId() {
        return R.layout.position_time_zone_fragment;
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.position_select_time_zone);
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    private TimeZoneViewModel getTimeZoneViewModel() {
        return (TimeZoneViewModel) timeZoneViewModel$delegate.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so that no views from the destroyed hierarchy outlive it.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(i);
        if (view == null) {
            View rootView = getView();
            // Before the view exists, or after it is destroyed, this returns null and caches
            // nothing, so a later call can still find the view.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            // A missing id stores null, which the next get treats as a miss, so the id is searched
            // again.
            this.cachedViews.put(i, view);
        }
        return view;
    }
}
