/*
 * Factory that reads the common executor from an ExecutorModule on every get(). The module returns
 * whatever the builder set, so an unset commonExecutor makes the null check throw
 * NullPointerException at the first lookup rather than at build().
 */
package app.di.module;

import java.util.concurrent.ExecutorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonExecutorFactory implements Factory<ExecutorService> {
    public final ExecutorModule module;

    public CommonExecutorFactory(ExecutorModule module) {
        this.module = module;
    }

    @Override
    public ExecutorService get() {
        return provideCommonExecutor(module);
    }

    public static ExecutorService provideCommonExecutor(ExecutorModule instance) {
        return Preconditions.checkNotNull(instance.provideCommonExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CommonExecutorFactory create(ExecutorModule module) {
        return new CommonExecutorFactory(module);
    }
}
