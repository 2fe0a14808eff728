package app.data.store.impl;

import java.util.concurrent.ConcurrentHashMap;

import app.data.store.StoreCache;

/**
 * Used when no cache is set on the ExecutorModule builder: values stay in memory for the life of
 * the process.
 */
public final class DefaultStoreCache implements StoreCache {

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public void put(String key, Object value) {
        values.put(key, value);
    }
}
