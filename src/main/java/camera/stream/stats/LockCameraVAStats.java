/*
 * Counts video frames and audio packets, and keeps the latest timestamp and the first and last
 * length per stream. publish turns these into frame rate, loss rate and counts in the shared
 * params, then clears them for the next interval.
 */
package camera.stream.stats;

import com.drabevan.module.lock.camera.controller.params.va.LockCameraVAParamEntity;

public final class LockCameraVAStats {
    
    public int videoFrameCount;
    
    public long lastVideoTs;
    
    public int firstVideoSize;
    
    public int lastVideoSize;
    
    public int audioPacketCount;
    
    public long lastAudioTs;
    
    public int firstAudioSize;
    
    public int lastAudioSize;
    public final LockCameraVAParamEntity params;
    
    public LockCameraVAStats(@org.jetbrains.annotations.NotNull()
    LockCameraVAParamEntity params) {
        super();
        this.params = params;
    }
    
    public final synchronized void onVideoFrame(long timeStamp, int length) {
        videoFrameCount++;
        this.lastVideoTs = timeStamp;
        // A length of 0 never becomes the first value, so the first non-zero length is kept.
        if (firstVideoSize == 0) {
            firstVideoSize = length;
        }
        lastVideoSize = length;
    }
    
    public final synchronized void onAudioPacket(long timeStamp, int length) {
        audioPacketCount++;
        this.lastAudioTs = timeStamp;
        if (firstAudioSize == 0) {
            firstAudioSize = length;
        }
        lastAudioSize = length;
    }
    
    public final synchronized void publish(long duration) {
        // duration is in milliseconds: 25 frames over 1000 gives 25. A duration of 0 divides by
        // 0.0F, and the int cast of Infinity gives Integer.MAX_VALUE.
        params.FPS = (int) (videoFrameCount / (duration / 1000.0F));
        params.CT_V = lastVideoTs;
        params.CT_A = lastAudioTs;
        // Loss rate: received count against the span between first and last value, clamped at 0.
        if (lastVideoSize > firstVideoSize) {
            if (lastVideoSize != 0) {
                // Example: first 100, last 200, 80 frames gives 1 − 80/100 = 0.2; with 120 frames
                // the result is −0.2, which is clamped to 0.
                params.PLR_V = 1 - videoFrameCount * 1.0F / (lastVideoSize - firstVideoSize);
                params.PLR_V = Math.max(0.0F, params.PLR_V);
            } else {
                params.PLR_V = 1.0F;
            }
        } else {
            params.PLR_V = 0.0F;
        }
        if (lastAudioSize > firstAudioSize) {
            if (lastAudioSize != 0) {
                params.PLR_A = 1 - audioPacketCount * 1.0F / (lastAudioSize - firstAudioSize);
                params.PLR_A = Math.max(0.0F, params.PLR_A);
            } else {
                params.PLR_A = 1.0F;
            }
        } else {
            params.PLR_A = 0.0F;
        }
        // Zero counts leave the earlier value in params rather than overwriting it.
        if (videoFrameCount != 0) {
            params.PC_V = videoFrameCount;
        }
        if (audioPacketCount != 0) {
            params.PC_A = audioPacketCount;
        }
        if (lastVideoSize != 0) {
            params.PN_V = lastVideoSize;
        }
        if (lastAudioSize != 0) {
            params.PN_A = lastAudioSize;
        }
        // Called here under publish's lock.
        reset();
    }
    
    public final void reset() {
        videoFrameCount = 0;
        lastVideoTs = 0L;
        lastVideoSize = 0;
        firstVideoSize = 0;
        audioPacketCount = 0;
        lastAudioTs = 0L;
        lastAudioSize = 0;
        firstAudioSize = 0;
    }
}
