package app.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize entries; when full, the entry used least recently is dropped.
 */
public final class LruCache<K, V> implements Cache<K, V> {

    private final LinkedHashMap<K, V> map;

    public LruCache(final int maxSize) {
        // access order, so get() moves an entry to the young end
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized V get(K key) {
        return map.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }
}
