/*
 * Dagger module carrying a store cache and four executors chosen by the caller. The nested Builder
 * gathers them, build() copies them into the module, and each provider method hands back the
 * stored value. The module creates no threads itself; only the cache has a fallback.
 */
package app.di.module;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Named;
import javax.inject.Singleton;

import app.data.store.StoreCache;
import app.data.store.impl.DefaultStoreCache;
import dagger.Module;
import dagger.Provides;

@Module
public class ExecutorModule {

    /**
     * Read at provide time, so the value held here before the first lookup through the component
     * is the one it keeps; changes made after that are not seen, because DoubleCheck keeps the
     * earlier result.
     */
    public StoreCache cache;

    public ExecutorService networkExecutor;

    public ExecutorService commonExecutor;

    public ExecutorService diskExecutor;

    public Executor mainExecutor;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the builder's values once, so later builder setter calls do not alter this module.
     */
    public ExecutorModule(Builder builder) {
        this.cache = builder.cache;
        this.commonExecutor = builder.commonExecutor;
        this.networkExecutor = builder.networkExecutor;
        this.diskExecutor = builder.diskExecutor;
        this.mainExecutor = builder.mainExecutor;
    }

    /**
     * When no cache is set, a new DefaultStoreCache is made on each call; AppComponentImpl's
     * DoubleCheck limits this to one per component.
     */
    @Singleton
    @Provides
    public StoreCache provideCache() {
        // Falls back to the default cache when none was supplied
        return cache == null ? new DefaultStoreCache() : cache;
    }

    /**
     * Returns the field unchanged, possibly null; the matching factory rejects null at the first
     * lookup.
     */
    @Singleton
    @Provides
    @Named("commonExecutorService")
    public ExecutorService provideCommonExecutor() {
        return commonExecutor;
    }

    @Singleton
    @Provides
    @Named("networkIO")
    public ExecutorService provideNetworkExecutor() {
        return networkExecutor;
    }

    @Singleton
    @Provides
    @Named("diskIO")
    public ExecutorService provideDiskExecutor() {
        return diskExecutor;
    }

    @Singleton
    @Provides
    @Named("mainIO")
    public Executor provideMainExecutor(){
        return mainExecutor;
    }


    /**
     * Setters accept null and run no checks; any executor left unset stays null until a factory
     * reads it.
     */
    public static final class Builder {
        public StoreCache cache;

        public ExecutorService commonExecutor;

        public ExecutorService networkExecutor;

        public ExecutorService diskExecutor;

        public Executor mainExecutor;


        public Builder() {
        }

        public Builder cache(StoreCache cacheValue) {
            this.cache = cacheValue;
            return this;
        }

        public Builder diskExecutor(ExecutorService diskExecutorValue){
            this.diskExecutor = diskExecutorValue;
            return this;
        }

        public Builder networkExecutor(ExecutorService networkExecutorValue){
            this.networkExecutor = networkExecutorValue;
            return this;
        }

        public Builder commonExecutor(ExecutorService commonExecutorValue){
            this.commonExecutor = commonExecutorValue;
            return this;
        }

        public Builder mainExecutor(Executor mainExecutorValue) {
            this.mainExecutor = mainExecutorValue;
            return this;
        }


        public ExecutorModule build() {
            return new ExecutorModule(this);
        }
    }
}
