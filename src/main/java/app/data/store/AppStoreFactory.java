package app.data.store;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds an AppStore over the cache its provider gives at that moment.
 */
public final class AppStoreFactory implements Factory<AppStore> {

    public final Provider<StoreCache> cacheProvider;

    public AppStoreFactory(Provider<StoreCache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public AppStore get() {
        return new AppStore(cacheProvider.get());
    }

    public static AppStoreFactory create(Provider<StoreCache> cacheProvider) {
        return new AppStoreFactory(cacheProvider);
    }
}
