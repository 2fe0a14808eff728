/*
 * Hand-wired implementation of AppComponent. The Builder collects an AppModule and an
 * ExecutorModule, and build() checks that both were given. The constructor then turns each binding
 * into a factory wrapped by DoubleCheck. Every accessor calls get() on its provider, so each
 * object is created on first request and the same instance is returned afterwards for this
 * component. The store's provider reads the cache provider, so the store and the cache come from
 * the same graph.
 */
package app.di.component;

import android.app.Application;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import app.arms.base.AppInjector;
import app.data.store.AppStore;
import app.data.store.AppStoreFactory;
import app.data.store.StoreCache;
import app.di.module.AppModule;
import app.di.module.ApplicationFactory;
import app.di.module.CacheFactory;
import app.di.module.CommonExecutorFactory;
import app.di.module.DiskExecutorFactory;
import app.di.module.ExecutorModule;
import app.di.module.MainExecutorFactory;
import app.di.module.NetworkExecutorFactory;
import app.net.api.module.ServiceModule;
import app.ui.page.module.PageModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class  AppComponentImpl implements AppComponent {
    public Provider<Application> applicationProvider;

    public Provider<StoreCache> cacheProvider;

    public Provider<AppStore> appStoreProvider;

    public Provider<ExecutorService> commonExecutorProvider;

    public Provider<java.util.concurrent.ExecutorService> diskExecutorProvider;

    public Provider<java.util.concurrent.Executor> mainExecutorProvider;

    public Provider<ExecutorService> networkExecutorProvider;

    public AppComponentImpl(AppModule appModuleParam, ExecutorModule executorModuleParam) {
        initialize(appModuleParam, executorModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters only for cacheProvider, which must be assigned before AppStoreFactory.create
     * receives it; the other providers do not depend on each other.
     */
    private void initialize(final AppModule appModuleParam,
                            final ExecutorModule executorModuleParam) {
        // DoubleCheck.provider memoizes the factory, so ApplicationFactory's null check runs once,
        // on the first get().
        this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appModuleParam));
        this.cacheProvider = DoubleCheck.provider(CacheFactory.create(executorModuleParam));
        this.appStoreProvider = DoubleCheck.provider(AppStoreFactory.create(cacheProvider));
        // These executor providers throw NullPointerException on their first get() when the
        // ExecutorModule builder left that executor unset.
        this.commonExecutorProvider = DoubleCheck.provider(CommonExecutorFactory.create(executorModuleParam));
        this.diskExecutorProvider = DoubleCheck.provider(DiskExecutorFactory.create(executorModuleParam));
        this.mainExecutorProvider = DoubleCheck.provider(MainExecutorFactory.create(executorModuleParam));
        this.networkExecutorProvider = DoubleCheck.provider(NetworkExecutorFactory.create(executorModuleParam));
    }

    @Override
    public void inject(AppInjector appDelegate) {

    }

    @Override
    public AppStore appStore() {
        // Returns the same AppStore on every call, built from whatever the cache provider
        // returned.
        return appStoreProvider.get();
    }

    @Override
    public ExecutorService commonExecutor() {
        return commonExecutorProvider.get();
    }

    @Override
    public ExecutorService networkExecutor() {
        return networkExecutorProvider.get();
    }

    @Override
    public java.util.concurrent.ExecutorService diskExecutor() {
        return diskExecutorProvider.get();
    }

    @Override
    public Executor mainExecutor() {
        return mainExecutorProvider.get();
    }

    @Override
    public Application application() {
        return applicationProvider.get();
    }


    /**
     * Holds the two modules the graph needs; pageModule and serviceModule check their argument for
     * null but store nothing.
     */
    public static final class Builder {
        public AppModule appModule;

        public ExecutorModule executorModule;

        public Builder() {
        }

        /**
         * Throws IllegalStateException naming the missing module class if appModule or
         * executorModule was never set.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            Preconditions.checkBuilderRequirement(executorModule, ExecutorModule.class);
            return new AppComponentImpl(appModule, executorModule);
        }

        public Builder appModule(AppModule appModuleParam) {
            // Rejects null immediately, so a null module fails here rather than at build().
            this.appModule = Preconditions.checkNotNull(appModuleParam);
            return this;
        }

        @Deprecated
        public Builder pageModule(PageModule appModuleParam) {
            Preconditions.checkNotNull(appModuleParam);
            return this;
        }

        @Deprecated
        public Builder serviceModule(ServiceModule appModuleParam) {
            Preconditions.checkNotNull(appModuleParam);
            return this;
        }

        public Builder executorModule(ExecutorModule executorModuleParam) {
            this.executorModule = Preconditions.checkNotNull(executorModuleParam);
            return this;
        }
    }
}
