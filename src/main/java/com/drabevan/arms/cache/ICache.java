package com.drabevan.arms.cache;

import com.drabevan.arms.cache.di.component.CacheComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Implemented by the application and its delegate; hands out the cache component.
 */
public interface ICache {

    @NotNull
    CacheComponent getCacheComponent();
}
