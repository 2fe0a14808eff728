package app.core.cache;

import androidx.annotation.Nullable;

import com.drabevan.arms.cache.base.CacheType;

/**
 * A bounded key-value cache held in memory.
 */
public interface Cache<K, V> {

    @Nullable
    V get(K key);

    /**
     * Returns the value the key held before, or null.
     */
    @Nullable
    V put(K key, V value);

    void clear();

    /**
     * Builds a new cache of a kind.
     */
    interface Factory {

        Cache build(CacheType type);
    }
}
