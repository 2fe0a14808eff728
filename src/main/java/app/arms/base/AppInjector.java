/*
 * Builds the application's dependency graph and relays app lifecycle events to pluggable
 * configuration modules. The constructor loads ConfigModule instances and lets each one add
 * AppLifecycles listeners. onCreate merges every module's executor options into one
 * ExecutorModule, builds the AppComponent, injects this object, registers memory callbacks and
 * forwards onCreate to the listeners. onTerminate unregisters the callbacks and releases the
 * listener list.
 */
package app.arms.base;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.di.module.AppModule;
import app.di.module.ExecutorModule;
import com.drabevan.arms.lifecycle.delegate.AppLifecycles;
import app.core.arms.media.image.loader.ImageConfig;
import app.core.arms.media.image.loader.ImageLoader;
import app.core.arms.utils.ConfigLoader;
import app.core.arms.utils.Preconditions;
import app.core.arms.utils.provider.ExecutorProvider;

import org.jetbrains.annotations.NotNull;

public final class AppInjector implements AppComponentHolder, AppLifecycles {

    public final Context context;

    public AppComponent appComponent;

    public AppModule appModule;

    public Application application;

    public ComponentCallbacks2 componentCallbacks;

    /**
     * Modules returned by ConfigLoader for the "ConfigApp" key, kept so that onCreate can ask them
     * for executor options.
     */
    public List<? extends ConfigModule> armsModules;

    /**
     * Filled by the modules in the constructor. onTerminate sets it to null, after which later
     * lifecycle calls find no listeners.
     */
    public List<AppLifecycles> appLifecycles;

    public AppInjector(@NotNull final Context mContext) {
        super();
        context = mContext;
        appLifecycles = new ArrayList<>();
        // Each module, in list order, appends its own listeners to the shared list.
        armsModules = new ConfigLoader<ConfigModule>(context, "ConfigApp").load();
        if (armsModules != null) {
            for (ConfigModule armsModule : armsModules) {
                if (appLifecycles != null) {
                     armsModule.injectAppLifecycle(context, appLifecycles);
                }
            }
        }

    }

    @Override
    public void attachBaseContext(@NotNull final Context context) {
        if (appLifecycles != null) {
            for ( AppLifecycles appLifecycle : appLifecycles) {
                appLifecycle.attachBaseContext(context);
            }
        }
    }

    @Override
    public void onCreate(@NotNull Application application) {
        this.application = application;

        Application current = this.application;
        if (current != null) {
            if (appModule == null) {
                this.appModule = new AppModule(current);
            }

            if (armsModules != null) {
                // The component is built only when modules were loaded; otherwise appComponent
                // stays null and getAppComponent fails its check.
                AppComponent daggerAppComponent = AppComponentImpl.builder()
                        .executorModule(buildOptions(current, armsModules))
                        .appModule(new AppModule(current))
                        .build();
                appComponent = daggerAppComponent;
                if (appComponent != null) {
                    // Members of this object are injected right after the component is built,
                    // before the callbacks are registered and the listeners are notified.
                    appComponent.inject(this);
                }
            }

            componentCallbacks = new AppComponentCallbacks(current);
            current.registerComponentCallbacks(componentCallbacks);

            if (appLifecycles != null) {
                for (AppLifecycles appLifecycle : appLifecycles) {
                    appLifecycle.onCreate(current);
                }
            }
        }

    }

    @Override
    public void onTerminate(@NotNull Application application) {
            Application current;
            // Unregistering uses the Application stored by onCreate rather than the parameter, so
            // it depends on onCreate having run.
            if (componentCallbacks != null) {
                current = this.application;
                if (current != null) {
                    current.unregisterComponentCallbacks(componentCallbacks);
                }
            }

            if (appLifecycles != null) {
                for (AppLifecycles appLifecycle : appLifecycles) {
                    appLifecycle.onTerminate(application);
                }

                // Clearing the list and setting it to null means that a second onTerminate or a
                // later attach call skips the listeners.
                appLifecycles.clear();
                appLifecycles = null;
            }

            componentCallbacks = null;
    }

    @NotNull
    @Override
    public AppComponent getAppComponent() {
        // Precondition: onCreate must have run, because the message arguments read
        // this.application's class name before checkNotNull looks at the component. If the
        // component is missing, the message names AppComponent, this class and the Application
        // class.
        Preconditions.Companion holder = Preconditions.Companion;
        AppComponent appComponent = this.appComponent;
        Object[] messageArgs = new Object[3];
        String className = AppComponent.class.getName();
        messageArgs[0] = className;
        className = getClass().getName();
        messageArgs[1] = className;
        Application currentApplication = this.application;
        messageArgs[2] = currentApplication.getClass().getName();
        holder.checkNotNull(appComponent, "%s cannot be null,first call %s#onCreate(Application) in %s#onCreate()", messageArgs);
        return this.appComponent;
    }

    private ExecutorModule buildOptions(Context context,
                                        List<? extends ConfigModule> armsModules) {
        // All modules share one builder and apply their options in list order. With an empty list,
        // build() runs on an untouched builder.
        ExecutorModule.Builder builder = ExecutorModule.builder();

        for ( ConfigModule armsModule : armsModules) {
            armsModule.applyOptions(context, builder);
        }

        return builder.build();
    }

    /**
     * Responds to system memory pressure by releasing image-loader memory for the Application it
     * holds.
     */
    public static final class AppComponentCallbacks implements ComponentCallbacks2 {

        public final Application application;

        public AppComponentCallbacks(@NotNull Application mApplication) {
            super();
            application = mApplication;
        }

        @Override
        public void onLowMemory() {
            // Asks the image loader obtained through ExecutorProvider to clear its memory cache
            // only, since clearMemory is set to true.
            ExecutorProvider.from(application).imageLoader().clear(application,
                    ImageConfig.Companion.builder().clearMemory(true).build());
        }

        @Override
        public void onTrimMemory(int level) {
            // 20 is TRIM_MEMORY_UI_HIDDEN
            if (level == 20) {
                // Performs the same memory clear as onLowMemory, but only at that one level.
                ExecutorProvider.from(application).imageLoader().clear(application,
                       ImageConfig.Companion.builder().clearMemory(true).build());
            }

            // Runs for every level, including 20, and uses ImageLoader.get rather than the loader
            // from ExecutorProvider.
            ImageLoader.get(application).trimMemory(level);
        }

        @Override
        public void onConfigurationChanged(@NotNull Configuration newConfig) {
        }

    }
}
