package com.drabevan.arms.cache.base;

/**
 * The kinds of cache the cache factory builds, each with its own size.
 */
public enum CacheType {

    /**
     * A fragment's own values.
     */
    FRAGMENT_CACHE(80);

    /**
     * The most entries a cache of this kind keeps.
     */
    public final int maxSize;

    CacheType(int maxSize) {
        this.maxSize = maxSize;
    }
}
