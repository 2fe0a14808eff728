/*
 * Factory that asks an AppModule for its string-keyed extras cache on each get() and throws
 * NullPointerException if the module returns null. Nothing is cached here, so repeated gets call
 * provideExtras again.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExtrasFactory implements Factory<app.core.cache.Cache<String, Object>> {
    public final AppModule module;

    public ExtrasFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public app.core.cache.Cache<String, Object> get() {
        return provideExtras(module);
    }

    public static app.core.cache.Cache<String, Object> provideExtras(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideExtras(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExtrasFactory create(AppModule module) {
        return new ExtrasFactory(module);
    }
}
