/*
 * Supplies the main Executor held by an ExecutorModule. A missing mainExecutor surfaces as a
 * NullPointerException carrying the non-@Nullable message on the first get(), not when the
 * component is built.
 */
package app.di.module;

import java.util.concurrent.Executor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainExecutorFactory implements Factory<Executor> {
    public final ExecutorModule module;

    public MainExecutorFactory(ExecutorModule module) {
        this.module = module;
    }

    @Override
    public Executor get() {
        return provideMainExecutor(module);
    }

    public static Executor provideMainExecutor(ExecutorModule instance) {
        return Preconditions.checkNotNull(instance.provideMainExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MainExecutorFactory create(ExecutorModule module) {
        return new MainExecutorFactory(module);
    }
}
