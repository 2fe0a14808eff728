/*
 * Declares the Dagger root graph for the app. It lists the modules whose bindings it combines,
 * marks the graph singleton-scoped, and exposes the shared store, the four named executors and the
 * Application so that code outside injection can read them directly.
 */
package app.di.component;

import android.app.Application;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Named;
import javax.inject.Singleton;

import app.arms.base.AppInjector;
import app.data.store.AppStore;
import app.di.module.AppModule;
import app.di.module.ExecutorModule;
import app.di.module.ViewModelModule;
import app.net.api.module.ServiceModule;
import app.ui.page.module.PageModule;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;

import org.jetbrains.annotations.NotNull;

@Component(modules = {
        AndroidInjectionModule.class,
        AndroidSupportInjectionModule.class,
        ViewModelModule.class,
        ServiceModule.class,
        AppModule.class,
        ExecutorModule.class,
        PageModule.class
})
@Singleton
public interface AppComponent {

    // Members-injection entry point for an AppInjector instance.
    void inject(@NotNull AppInjector appDelegate);

    @NotNull
    AppStore appStore();

    // The @Named qualifiers here must match those on the ExecutorModule providers, or Dagger
    // cannot resolve these bindings.
    @NotNull
    @Named("commonExecutorService")
    ExecutorService commonExecutor();

    @NotNull
    @Named("networkIO")
    ExecutorService networkExecutor();

    @NotNull
    @Named("diskIO")
    java.util.concurrent.ExecutorService diskExecutor();

    @NotNull
    @Named("mainIO")
    Executor mainExecutor();

    @NotNull
    public Application application();

}
