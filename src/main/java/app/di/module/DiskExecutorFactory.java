/*
 * Supplies the disk executor from an ExecutorModule each time get() runs. If the builder never set
 * diskExecutor, the null check throws NullPointerException at that first request instead of when
 * the component is built.
 */
package app.di.module;

import java.util.concurrent.ExecutorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiskExecutorFactory implements Factory<ExecutorService> {
    public final ExecutorModule module;

    public DiskExecutorFactory(ExecutorModule module) {
        this.module = module;
    }

    @Override
    public ExecutorService get() {
        return provideDiskExecutor(module);
    }

    public static ExecutorService provideDiskExecutor(ExecutorModule instance) {
        return Preconditions.checkNotNull(instance.provideDiskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DiskExecutorFactory create(ExecutorModule module) {
        return new DiskExecutorFactory(module);
    }
}
