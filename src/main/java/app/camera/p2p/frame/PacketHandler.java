/*
 * Adapts ChunkCallback to typed responses: each LockCameraDataPacket is reported to
 * AudioStatsReporter, parsed by the subclass and, if valid, passed to onResponse.
 */
package app.camera.p2p.frame;

import camera.p2p.ChunkCallback;
import com.drabevan.module.lock.camera.bean.LockCameraDataPacket;

import org.jetbrains.annotations.NotNull;

import params.report.AudioStatsReporter;

public abstract class PacketHandler<RSP> implements ChunkCallback {

    @Override
    public boolean accept(@NotNull Object data) {
        // Stays false for non-packet data, invalid responses and parse errors; it becomes true
        // only after a valid response when isComplete is false.
        boolean accept = false;
        try {
            if (data instanceof  LockCameraDataPacket) {
                LockCameraDataPacket packet = (LockCameraDataPacket)data;
                // 上报接收的数据流
                AudioStatsReporter.COMPANION.getInstance().report(packet);
                RSP rsp = parsePacket((LockCameraDataPacket)data);
                if (isValidResponse(rsp)) {
                    onResponse(rsp);
                    accept = !isComplete();
                }

            }
        } catch (IllegalArgumentException exception) {
            // Only IllegalArgumentException is caught; other exceptions, including any from the
            // stats report, propagate to the caller.
            onError(exception);
        }
        return accept;
    }

    public abstract boolean isComplete();

    public abstract RSP parsePacket(@NotNull LockCameraDataPacket packet);

    public abstract boolean isValidResponse(RSP response);

    @Override
    public void onProgress(int result) {

    }

    public abstract void onResponse(RSP response);

    @Override
    public void onError(@NotNull Exception e) {

    }
}
