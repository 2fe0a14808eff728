/*
 * Base dialog fragment that gives subclasses an AutoDispose scope ending at ON_DESTROY and a cache
 * of findViewById lookups. The cache lives as long as the fragment's view and is emptied in
 * onDestroyView, so a recreated view never hands back views from the old hierarchy. The remaining
 * lifecycle overrides call super first and then report the event to SensorsDataAutoTrackHelper.
 */
package com.drabevan.commonui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public abstract class AutoDisposeDialogFragment extends DialogFragment {

    /**
     * Built on the first getMScopeProvider call and reused afterwards; subscriptions bound to it
     * end at ON_DESTROY rather than at the opposite of the event they start in.
     */
    public final Lazy scopeProviderLazy = LazyKt.lazy(new Function0<AndroidLifecycleScopeProvider>() {
        @Override
        public final AndroidLifecycleScopeProvider invoke() {
            return AndroidLifecycleScopeProvider.from(AutoDisposeDialogFragment.this, Lifecycle.Event.ON_DESTROY);
        }
    });

    public HashMap viewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Checks the cache by id and falls back to searching the current root view; before the view
     * exists it returns null and caches nothing. An id that is not found is stored as null, which
     * reads back as a miss, so absent ids are searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if (cachedView == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            cachedView = root.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public final AndroidLifecycleScopeProvider getMScopeProvider() {
        return (AndroidLifecycleScopeProvider)this.scopeProviderLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so later lookups search the new view instead of returning views from
        // the destroyed one.
        this._$_clearFindViewByIdCache();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, args);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, visible);
    }

}
