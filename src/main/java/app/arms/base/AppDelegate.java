/*
 * Bundles four per-application delegates (repository, lifecycle, injector and cache) behind one
 * object and forwards component lookups and application lifecycle calls to them. The constructor
 * builds all four from the same Context. Each get*Component method returns the matching delegate's
 * component. onCreate and onTerminate fan out to the delegates in a fixed order. The Application
 * passed to onCreate is kept in a shared field until onTerminate clears it.
 */
package app.arms.base;

import android.app.Application;
import android.content.Context;

import app.core.arms.cache.CacheDelegate;
import com.drabevan.arms.cache.ICache;
import com.drabevan.arms.cache.di.component.CacheComponent;
import app.di.component.AppComponent;
import app.core.arms.lifecycle.LifecycleDelegate;
import com.drabevan.arms.lifecycle.delegate.AppLifecycles;
import com.drabevan.arms.lifecycle.delegate.ILifecycle;
import com.drabevan.arms.lifecycle.di.component.LifecycleComponent;
import com.drabevan.arms.repository.base.IRepository;
import app.core.arms.repository.base.RepositoryDelegate;
import com.drabevan.arms.repository.di.component.RepositoryComponent;

import org.jetbrains.annotations.NotNull;

public final class AppDelegate implements AppLifecycles, ILifecycle, IRepository,
    AppComponentHolder, ICache {

    public final Context context;

    public Application application;

    public RepositoryDelegate dataComponent;

    public LifecycleDelegate networkComponent;

    public AppInjector uiComponent;

    public CacheDelegate deviceComponent;

    /**
     * Fields start out null, so every null check passes here and all four delegates are always
     * built, each with the same Context.
     */
    public AppDelegate(@NotNull final Context mContext) {
        super();
        context = mContext;
        if (dataComponent == null) {
            dataComponent = new RepositoryDelegate(context);
        }
        if (networkComponent == null) {
            networkComponent = new LifecycleDelegate(context);
        }
        if (uiComponent == null) {
            uiComponent = new AppInjector(context);
        }
        if (deviceComponent == null) {
            deviceComponent = new CacheDelegate(context);
        }
    }

    @NotNull
    @Override
    public RepositoryComponent getRepositoryComponent() {
        RepositoryDelegate dataComponent = this.dataComponent;
        return dataComponent.getRepositoryComponent();
    }

    @NotNull
    @Override
    public CacheComponent getCacheComponent() {
        CacheDelegate deviceComponent = this.deviceComponent;
        return deviceComponent.getCacheComponent();
    }

    @NotNull
    @Override
    public AppComponent getAppComponent() {
        AppInjector uiComponent = this.uiComponent;
        return uiComponent.getAppComponent();
    }

    @NotNull
    @Override
    public LifecycleComponent getLifecycleComponent() {
        // Valid only before onTerminate, which sets networkComponent to null; after that this call
        // dereferences null.
        LifecycleDelegate networkComponent = this.networkComponent;
        return networkComponent.getLifecycleComponent();
    }

    /**
     * Only the lifecycle delegate receives the base context; the cache, injector and repository
     * delegates are not called here.
     */
    @Override
    public void attachBaseContext(@NotNull Context context) {
        LifecycleDelegate networkComponent = this.networkComponent;
        if (networkComponent != null) {
            networkComponent.attachBaseContext(context);
        }
    }

    @Override
    public void onCreate(@NotNull Application application) {
        // Delegates start in the order cache, injector, repository, lifecycle, so each one starts
        // only after the earlier ones have finished onCreate. Every step re-reads this.application
        // and skips any delegate that is null.
        this.application = application;

        Application current = this.application;
        if (application != null) {
            CacheDelegate deviceComponent = this.deviceComponent;
            if (deviceComponent != null) {
                deviceComponent.onCreate(current);
            }

            current = this.application;
            if (application != null) {
                AppInjector uiComponent = this.uiComponent;
                if (uiComponent != null) {
                    uiComponent.onCreate(current);
                }

                current = this.application;
                if (application != null) {
                    RepositoryDelegate dataComponent = this.dataComponent;
                    if (dataComponent != null) {
                        dataComponent.onCreate(current);
                    }

                    current = this.application;
                    if (application != null) {
                        LifecycleDelegate networkComponent = this.networkComponent;
                        if (networkComponent != null) {
                            networkComponent.onCreate(current);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTerminate(@NotNull Application application) {
        // Shutdown runs in the order lifecycle, injector, repository, cache. Only the lifecycle
        // delegate is dropped right after its onTerminate; the other three stay referenced.
        LifecycleDelegate networkComponent = this.networkComponent;
        if (networkComponent != null) {
            networkComponent.onTerminate(application);
        }

        this.networkComponent = null;
        AppInjector uiComponent = this.uiComponent;
        if (uiComponent != null) {
            uiComponent.onTerminate(application);
        }

        RepositoryDelegate dataComponent = this.dataComponent;
        if (dataComponent != null) {
            dataComponent.onTerminate(application);
        }

        CacheDelegate deviceComponent = this.deviceComponent;
        if (deviceComponent != null) {
            deviceComponent.onTerminate(application);
        }

        // Cleared last, so the stored Application is released only after every delegate has been
        // told to terminate.
        this.application = null;
    }
}
