package com.drabevan.arms.base.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.drabevan.arms.lifecycle.delegate.IFragment;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the framework's fragments: a Fragmentation SupportFragment with an AutoDispose scope
 * that ends when the fragment is destroyed. A subclass that is an IFragment gets its set-up steps
 * run here once its activity is created (after onViewCreated).
 */
public abstract class AutoDisposeFragment extends SupportFragment {

    /**
     * Created on first use; ties disposal to ON_DESTROY of this fragment rather than of its view.
     */
    public final Lazy scopeProviderLazy = LazyKt.lazy(new Function0<AndroidLifecycleScopeProvider>() {
        @Override
        public final AndroidLifecycleScopeProvider invoke() {
            return AndroidLifecycleScopeProvider.from(AutoDisposeFragment.this, Lifecycle.Event.ON_DESTROY);
        }
    });

    public final AndroidLifecycleScopeProvider getMScopeProvider() {
        return (AndroidLifecycleScopeProvider) this.scopeProviderLazy.getValue();
    }

    public HashMap viewCache;

    /**
     * The view with the id in this fragment's view, looked up once and kept (Kotlin's synthetic
     * view cache); null while there is no view.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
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

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this instanceof IFragment) {
            IFragment fragment = (IFragment) this;
            if (fragment.immersionBarEnabled()) {
                fragment.initImmersionBar();
            }
            // Observers first, so data loaded by initData reaches them.
            fragment.initObserver(savedInstanceState);
            fragment.initData(savedInstanceState);
        }
    }
}
