/*
 * A listener for chunk transfers: progress percentages, an accept hook that returns a flag, and
 * error reports.
 */
package camera.p2p;

import org.jetbrains.annotations.NotNull;

public abstract interface ChunkCallback
{
    void onProgress(final int progressPercent);
    
    boolean accept(@NotNull final Object argument);
    
    void onError(@NotNull final Exception exception);
}
