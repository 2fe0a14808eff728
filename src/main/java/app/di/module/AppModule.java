/*
 * Dagger module supplying the constructor's Application and an extras cache from AppUtils, both
 * singleton-scoped.
 */
package app.di.module;

import android.app.Application;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import org.jetbrains.annotations.NotNull;

@Module
public final class AppModule {
    public final Application application;

    /**
     * Not null-checked here; ApplicationFactory throws on a null application when it is asked for
     * one.
     */
    public AppModule(@NotNull Application application) {
        this.application = application;
    }

    @Singleton
    @Provides
    @NotNull
    public final Application provideApplication() {
        return this.application;
    }

    @Singleton
    @Provides
    @NotNull
    public final app.core.cache.Cache<String, Object> provideExtras() {
        return app.core.util.AppUtils.INSTANCE.obtain(application).extras();
    }
}
