/*
 * Application-lifecycle delegate whose only state is the lifecycle component. onCreate creates it
 * and onTerminate drops it, so getLifecycleComponent is valid only between those calls.
 */
package app.core.arms.lifecycle;

import android.app.Application;
import android.content.Context;

import com.drabevan.arms.lifecycle.delegate.AppLifecycles;
import com.drabevan.arms.lifecycle.delegate.ILifecycle;
import com.drabevan.arms.lifecycle.di.component.LifecycleComponent;

import app.core.arms.utils.Preconditions;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the lifecycle component when the application is created and drops it on terminate.
 */
public final class LifecycleDelegate implements AppLifecycles, ILifecycle {

    public final Context context;

    private LifecycleComponent lifecycleComponent;

    public LifecycleDelegate(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Does nothing; the context given to the constructor is the one kept.
     */
    @Override
    public void attachBaseContext(@NotNull Context context) {
    }

    @Override
    public void onCreate(@NotNull Application application) {
        // An empty anonymous implementation suffices, since LifecycleComponent has no abstract
        // methods to supply.
        lifecycleComponent = new LifecycleComponent() {
        };
    }

    @Override
    public void onTerminate(@NotNull Application application) {
        lifecycleComponent = null;
    }

    @NotNull
    @Override
    public LifecycleComponent getLifecycleComponent() {
        // Before onCreate or after onTerminate the field is null, and the check fails with a
        // message naming the interface and this class.
        return Preconditions.Companion.checkNotNull(lifecycleComponent,
                "%s cannot be null, it is built in %s#onCreate(Application)",
                LifecycleComponent.class.getName(), getClass().getName());
    }
}
