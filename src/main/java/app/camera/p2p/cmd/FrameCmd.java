/*
 * Declares the session-and-channel operations for exchanging byte frames: the blocking calls
 * return bytes or a write size, while the callback variants report through a ChunkCallback.
 */
package app.camera.p2p.cmd;

import camera.p2p.ChunkCallback;

import org.jetbrains.annotations.NotNull;

public interface FrameCmd {

    /**
     * 以同步的方式发送请求数据
     * @param timeout 检查缓冲区长度的超时时间
     */
    @NotNull byte[] sendRequestSync(int session, byte channelId, @NotNull byte[] req, long timeout);

    /**
     * 以异步的方式发送的数据
     */
    void sendRequestAsync(int session, byte channelId, @NotNull byte[] req, @NotNull ChunkCallback callback, long timeout);

    //写入数据
    int writeFrameSync(int session, byte channelId, @NotNull byte[] byteArray, long timeout);

    //读取数据
    @NotNull byte[] readFrameSync(int session, byte channelId, long timeout) throws InterruptedException;

    /**
     * Reading counterpart of sendRequestAsync that takes no request bytes and reports through the
     * callback.
     */
    void readFrameAsync(int session, byte channelId, @NotNull ChunkCallback callback, long timeout);

    void writeFrameAsync(int session, byte channelId, @NotNull byte[] byteArray, @NotNull ChunkCallback callback, long timeout);
}
