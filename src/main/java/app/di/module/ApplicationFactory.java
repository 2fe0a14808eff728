/*
 * Factory that asks an AppModule for its Application on each get() and fails with
 * NullPointerException if that is null. AppComponentImpl wraps it in DoubleCheck, so the call
 * happens only once.
 */
package app.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    public final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }

    public static Application provideApplication(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }
}
