/*
 * Reads the network executor from an ExecutorModule on each get(). Since the module passes its
 * field through untouched, leaving networkExecutor unset makes the null check throw
 * NullPointerException on the first lookup, not at build().
 */
package app.di.module;

import java.util.concurrent.ExecutorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkExecutorFactory implements Factory<ExecutorService> {
    public final ExecutorModule module;

    public NetworkExecutorFactory(ExecutorModule module) {
        this.module = module;
    }

    @Override
    public ExecutorService get() {
        return provideNetworkExecutor(module);
    }

    public static ExecutorService provideNetworkExecutor(ExecutorModule instance) {
        return Preconditions.checkNotNull(instance.provideNetworkExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetworkExecutorFactory create(ExecutorModule module) {
        return new NetworkExecutorFactory(module);
    }
}
