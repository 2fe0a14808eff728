/*
 * Sends requests and reads replies over a P2P session channel through DeviceP2pImpl, in both
 * blocking and callback forms. The blocking paths write first, then poll checkBufferSize until its
 * first entry is non-zero, allocate exactly that many bytes and read them. Failures come back as a
 * one-byte array holding the negative code. The callback paths hand reading or writing to the
 * AsyncManager lazy instance. The static readTimeout is shared by every instance and bounds each
 * blocking read.
 */
package app.camera.p2p.cmd;

import android.util.Log;

import app.p2p.camera.DeviceP2pImpl;
import camera.p2p.ChunkCallback;
import camera.p2p.manager.AsyncManager;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"WeakerAccess", "unused", "NullableProblems", "deprecation"})
public abstract class DeviceCmdBase implements FrameCmd {
    // Taken from the DeviceP2pImpl lazy instance in the constructor and used for every write,
    // buffer check and read.
    public final DeviceP2pImpl p2p;
    // 阻塞读操作超时
    public static int readTimeout = 10000;

    public DeviceCmdBase() {
        p2p = DeviceP2pImpl.COMPANION.getLazyInstance();
    }

    @Override
    @NotNull
    public byte[] sendRequestSync(int session, byte channelId, @NotNull byte[] req, long timeout) {
        try {
            // 写入数据
            // 结果 写入数据大小
            int size = p2p.write(session, channelId, req);
            // 写入异常, 则返回异常的code
            if (size < 0) {
                return errorResponse(size);
            }
            // 读取返回的数据
            // 次数
            // 检查读缓存是否为0, 直到当前操作超时
            int count = 0;
            // Polls every 100 ms, and the elapsed count is checked after each re-check. With
            // timeout 1000, at most ten sleeps happen before -3 is returned, and a reply first
            // seen on that tenth check still ends as -3.
            int[] bufferSize = p2p.checkBufferSize(session, channelId);
            while (bufferSize[0] == 0) {
                // 超时则结束
                Thread.sleep(100);
                count += 100;
                bufferSize = p2p.checkBufferSize(session, channelId);
                if (count >= timeout) {
                    return errorResponse(-3);
                }
            }
            Log.d("P2P", "check buffer size : [" + bufferSize[0] + "," + bufferSize[1] + "]");
            // The buffer is sized from the first value checkBufferSize reports, and the read waits
            // up to readTimeout milliseconds.
            byte[] buffer  = new byte[bufferSize[0]];
            size = p2p.read(session, channelId, buffer, readTimeout);
            if (size < 0) {
                buffer = new byte[1];
                buffer[0] = (byte) size;
                return buffer;
            }
            return buffer;
        } catch (Throwable throwable) {
            // Every failure, interruption included, propagates as it is instead of being turned
            // into an error byte.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void sendRequestAsync(int session, byte channelId, @NotNull byte[] req, @NotNull ChunkCallback callback, long timeout) {
        int size = p2p.write(session, channelId, req);
        // 写入异常的代码
        if (size < 0) {
            // A write failure is reported through onProgress with the negative size, and no read
            // callback is registered.
            callback.onProgress(size);
            return;
        }
        AsyncManager.COMPANION.getLazyInstance()
                .addReadCallback(session, channelId, callback, timeout);
    }

    @Override
    public int writeFrameSync(int session, byte channelId, @NotNull byte[] byteArray, long timeout) {
        return p2p.write(session, channelId, byteArray);
    }

    @NotNull
    @Override
    public byte[] readFrameSync(int session, byte channelId, long timeout) throws InterruptedException {
        int count = 0;
        int[] bufferSize = p2p.checkBufferSize(session, channelId);
        // Same polling as sendRequestSync but in 50 ms steps, so timeout 200 allows four sleeps;
        // interruption is declared here instead of being rethrown.
        while (bufferSize[0] == 0) {
            // 超时则结束
            Thread.sleep(50);
            bufferSize = p2p.checkBufferSize(session, channelId);
            count += 50;
            if (count >= timeout) {
                return errorResponse(-3);
            }
        }
        byte[] buffer  = new byte[bufferSize[0]];
        int size = p2p.read(session, channelId, buffer, readTimeout);
        if (size < 0) {
            return errorResponse(size);
        }
        return buffer;
    }

    @Override
    public void readFrameAsync(int session, byte channelId, @NotNull ChunkCallback callback, long timeout) {
        AsyncManager mgr = AsyncManager.COMPANION.getLazyInstance();
        mgr.addReadCallback(session, channelId, callback, timeout);
    }

    @Override
    public void writeFrameAsync(int session, byte channelId, @NotNull byte[] byteArray, @NotNull ChunkCallback callback, long timeout) {
        AsyncManager.COMPANION.getLazyInstance()
                .addWriteCallback(session, channelId, byteArray, callback, timeout);
    }

    // The cast keeps the low eight bits, so codes from -1 to -128, such as -3, survive unchanged
    // as the single byte.
    private byte[] errorResponse(int size) {
        byte[] error = new byte[1];
        error[0] = (byte) size;
        return error;
    }

    // 不声明受检异常 (如 InterruptedException) 地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final Companion companion;

    static {
        readTimeout = 10000;
        companion = new Companion();
        readTimeout = 10000;
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public static final class Companion {
        public Companion() {
        }
    }
}
