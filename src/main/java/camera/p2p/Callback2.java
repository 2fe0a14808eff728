package camera.p2p;

import org.jetbrains.annotations.NotNull;

public abstract interface Callback2
{
    void onProgress(final int progressPercent);
    
    /**
     * The boolean result carries whether the callback took the argument.
     */
    boolean accept2(@NotNull final Object argument);
    
    void onError(@NotNull final Exception exception);
}
