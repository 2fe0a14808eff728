package com.drabevan.arms.lifecycle.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.cache.Cache;

/**
 * What a framework fragment tells its host: its view, its set-up steps and its settings
 * (AutoDisposeFragment runs the steps once the fragment's activity is created).
 */
public interface IFragment {

    /**
     * The fragment's own cache of values.
     */
    @Nullable
    Cache<String, Object> cache();

    boolean immersionBarEnabled();

    /**
     * Sets the status and navigation bars for this fragment; called when immersionBarEnabled().
     */
    void initImmersionBar();

    /**
     * The fragment's view, or null to keep the default one.
     */
    @Nullable
    View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * Registers the observers of the fragment's data; runs before initData.
     */
    void initObserver(@Nullable Bundle savedInstanceState);

    void initData(@Nullable Bundle savedInstanceState);

    /**
     * Whether the fragment takes its members from the app's injector.
     */
    boolean injectable();

    /**
     * Whether the fragment receives EventBus events.
     */
    boolean useEventBus();
}
