/*
 * Factory returning ExecutorModule's StoreCache. Because provideCache swaps in a new
 * DefaultStoreCache when none was set, the null check cannot fail, and without DoubleCheck each
 * get() would build another default cache.
 */
package app.di.module;

import app.data.store.StoreCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory implements Factory<StoreCache> {
    public final ExecutorModule module;

    public CacheFactory(ExecutorModule module) {
        this.module = module;
    }

    @Override
    public StoreCache get() {
        return provideCache(module);
    }

    public static StoreCache provideCache(ExecutorModule instance) {
        return Preconditions.checkNotNull(instance.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CacheFactory create(ExecutorModule module) {
        return new CacheFactory(module);
    }
}
