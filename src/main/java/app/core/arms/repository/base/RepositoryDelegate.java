/*
 * Serves as an application lifecycle hook that owns the repository component. onCreate builds a
 * repository manager and an RxErrorHandler and wraps them in a component, onTerminate drops it,
 * and getRepositoryComponent hands it out in between.
 */
package app.core.arms.repository.base;

import android.app.Application;
import android.content.Context;

import com.drabevan.arms.lifecycle.delegate.AppLifecycles;
import com.drabevan.arms.repository.base.IRepository;
import com.drabevan.arms.repository.base.IRepositoryManager;
import com.drabevan.arms.repository.base.RepositoryManager;
import com.drabevan.arms.repository.di.component.RepositoryComponent;
import com.drabevan.arms.repository.http.handler.RxErrorHandler;

import app.core.arms.utils.Preconditions;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the repository component when the application is created and drops it on terminate.
 */
public final class RepositoryDelegate implements AppLifecycles, IRepository {

    public final Context context;

    private RepositoryComponent repositoryComponent;

    public RepositoryDelegate(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Empty, because the component is built only in onCreate.
     */
    @Override
    public void attachBaseContext(@NotNull Context context) {
    }

    @Override
    public void onCreate(@NotNull Application application) {
        final IRepositoryManager repositoryManager = new RepositoryManager(application);
        final RxErrorHandler rxErrorHandler = new RxErrorHandler();
        // The component returns the same two instances on every call, so all callers share one
        // manager and one error handler until the next onCreate.
        repositoryComponent = new RepositoryComponent() {
            @NotNull
            @Override
            public IRepositoryManager repositoryManager() {
                return repositoryManager;
            }

            @NotNull
            @Override
            public RxErrorHandler rxErrorHandler() {
                return rxErrorHandler;
            }
        };
    }

    @Override
    public void onTerminate(@NotNull Application application) {
        repositoryComponent = null;
    }

    @NotNull
    @Override
    public RepositoryComponent getRepositoryComponent() {
        // Before onCreate or after onTerminate, this throws NullPointerException with a message
        // naming the component class and this class.
        return Preconditions.Companion.checkNotNull(repositoryComponent,
                "%s cannot be null, it is built in %s#onCreate(Application)",
                RepositoryComponent.class.getName(), getClass().getName());
    }
}
