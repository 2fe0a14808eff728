package app.data.store;

/**
 * Where the AppStore keeps its values.
 */
public interface StoreCache {

    Object get(String key);

    void put(String key, Object value);
}
