/*
 * A ChunkDelegate that AsyncManager uses as its default template. Its copy returns a fresh
 * ByteCodec, and for any non-null input its frame hooks find nothing: findFrameBounds returns a
 * zero-length array and parseFrames an empty list.
 */
package app.stream.chunk;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ByteCodec extends AbstractChunkQueue<byte[]>
{
    @Override
    @NotNull
    public ChunkDelegate copy() { return (ChunkDelegate) (new ByteCodec()); }
    
    @Override
    @NotNull
    public int[] findFrameBounds(@NotNull final byte[] byteArray) { Intrinsics.checkNotNullParameter(byteArray, "byteArray"); return new int[0]; }
    
    @Override
    @NotNull
    public ArrayList<byte[]> parseFrames(@NotNull final byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        return new ArrayList<byte[]>(0);
    }
}
