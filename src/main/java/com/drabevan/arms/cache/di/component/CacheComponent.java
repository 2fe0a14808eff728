package com.drabevan.arms.cache.di.component;

import app.core.cache.Cache;

import org.jetbrains.annotations.NotNull;

/**
 * The cache part of the application's services, built by CacheDelegate in onCreate.
 */
public interface CacheComponent {

    /**
     * One cache for the whole application, for values that outlive a single screen.
     */
    @NotNull
    Cache<String, Object> extras();

    /**
     * Builds the caches of single screens.
     */
    @NotNull
    Cache.Factory cacheFactory();
}
