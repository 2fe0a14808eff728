package app.data.store;

/**
 * The application-wide store, one per AppComponent, on top of its StoreCache.
 */
public final class AppStore {

    public final StoreCache cache;

    public AppStore(StoreCache cache) {
        this.cache = cache;
    }
}
