/*
 * Application-lifecycle delegate that owns the cache component. onCreate builds a shared extras
 * LRU cache and a factory of new LRU caches. onTerminate empties and drops both, so
 * getCacheComponent is valid only between those two calls.
 */
package app.core.arms.cache;

import android.app.Application;
import android.content.Context;

import com.drabevan.arms.cache.ICache;
import com.drabevan.arms.cache.di.component.CacheComponent;
import com.drabevan.arms.lifecycle.delegate.AppLifecycles;

import app.core.arms.utils.Preconditions;
import app.core.cache.Cache;
import app.core.cache.LruCache;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the cache component when the application is created and empties it on terminate.
 */
public final class CacheDelegate implements AppLifecycles, ICache {

    /**
     * The capacity of the shared extras cache, in entries.
     */
    private static final int EXTRAS_MAX_SIZE = 100;

    public final Context context;

    private Cache<String, Object> extras;

    private CacheComponent cacheComponent;

    public CacheDelegate(@NotNull Context context) {
        this.context = context;
    }

    @Override
    public void attachBaseContext(@NotNull Context context) {
    }

    @Override
    public void onCreate(@NotNull Application application) {
        extras = new LruCache<>(EXTRAS_MAX_SIZE);
        // Captured in a local so the component's extras() keeps returning this same instance
        // whatever later happens to the field.
        final Cache<String, Object> componentExtras = extras;
        cacheComponent = new CacheComponent() {
            @NotNull
            @Override
            public Cache<String, Object> extras() {
                return componentExtras;
            }

            @NotNull
            @Override
            public Cache.Factory cacheFactory() {
                // Each call builds a new cache sized by the type's maxSize; caches are never
                // shared between calls.
                return type -> new LruCache<>(type.maxSize);
            }
        };
    }

    @Override
    public void onTerminate(@NotNull Application application) {
        if (extras != null) {
            // Cleared before the reference is dropped, so anyone still holding the old instance
            // sees it empty.
            extras.clear();
        }
        extras = null;
        cacheComponent = null;
    }

    @NotNull
    @Override
    public CacheComponent getCacheComponent() {
        // Before onCreate or after onTerminate the component is null, and the check fails with a
        // message naming both classes.
        return Preconditions.Companion.checkNotNull(cacheComponent,
                "%s cannot be null, it is built in %s#onCreate(Application)",
                CacheComponent.class.getName(), getClass().getName());
    }
}
