/*
 * Provides a base list screen that fills a LifeHelperAdapter with the rows a subclass returns from
 * getData, once the fragment's enter animation has ended. The adapter is held in a not-null
 * delegate, so a subclass must call setMAdapter before getAdapter or onEnterAnimationEnd reads it.
 * Pull-to-refresh is switched off and no view model is supplied. A lazily built id-to-view map
 * caches view lookups and is emptied in onDestroyView.
 */
package com.drabevan.external.base.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter;
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel;

import java.util.HashMap;
import java.util.List;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;

public abstract class LifeHelperListFragment extends BaseFragmentRvWithRefresh {

    /**
     * Kotlin notNull delegate: reading it before any setValue throws IllegalStateException, so
     * there is no default adapter to fall back on.
     */
    @NotNull
    public final ReadWriteProperty mAdapter$delegate = Delegates.INSTANCE.notNull();

    @NotNull
    @Override
    public BaseQuickAdapter<?, BaseViewHolder> getAdapter() {
        return getMAdapter();
    }

    @Nullable
    @Override
    public BaseRefreshViewModel getViewModel() {
        return null;
    }

    @Override
    public boolean isEnableRefresh() {
        return false;
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Runs after super, so the list is filled each time the enter animation ends rather than
        // when the view is created.
        getMAdapter().setNewData(getData());
    }

    @NotNull
    public abstract List<Object> getData();

    @NotNull
    public final LifeHelperAdapter getMAdapter() {
        return (LifeHelperAdapter)this.mAdapter$delegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setMAdapter(@NotNull LifeHelperAdapter adapter) {
        this.mAdapter$delegate.setValue(this, $$delegatedProperties[0], adapter);
    }

    public static final KProperty[] $$delegatedProperties;

    static {
        // Property metadata for mAdapter at index 0, passed to the delegate on every get and set.
        KProperty[] properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(LifeHelperListFragment.class, "mAdapter", "getMAdapter()Lcom/drabevan/external/base/ui/adapter/LifeHelperAdapter;", 0))};
        $$delegatedProperties = properties;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here keeps later lookups from returning views that belong to
        // the destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }

    public HashMap _$_findViewCache;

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
        // A miss, including an id cached earlier with a null view, falls through to a fresh
        // findViewById.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            // Before the view exists or after it is gone, return null and cache nothing.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }


}
