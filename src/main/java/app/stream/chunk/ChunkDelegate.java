/*
 * The contract for per-channel chunk handlers: they take raw bytes through deliver, clear through
 * reset and hand out independent copies.
 */
package app.stream.chunk;

import org.jetbrains.annotations.NotNull;

import camera.p2p.ChunkCallback;

public abstract interface ChunkDelegate
{
    void reset();
    
    boolean handleCallback(@NotNull final ChunkCallback callback);
    
    void deliver(@NotNull final byte[] data);
    
    @NotNull
    ChunkDelegate copy();
}
