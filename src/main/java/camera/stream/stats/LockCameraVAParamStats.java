/*
 * Tracks pending video and audio timestamps in two FIFO queues, plus the largest timestamp seen
 * per stream. fillParams copies the queue sizes and maxima into the shared
 * LockCameraVAParamEntity, then clears everything. Every public method is synchronized on the
 * instance, so adds, removals and the copy-and-clear in fillParams never interleave.
 */
package camera.stream.stats;

import com.drabevan.module.lock.camera.controller.params.va.LockCameraVAParamEntity;

import java.util.concurrent.LinkedBlockingQueue;

public final class LockCameraVAParamStats {
    
    /**
     * Starts at 0 and only rises through Math.max, so it stays 0 until a positive timestamp
     * arrives; reset puts it back to 0.
     */
    public long maxVideoTs;
    
    public long maxAudioTs;
    
    public java.util.concurrent.LinkedBlockingQueue<java.lang.Long> videoQueue;
    
    public java.util.concurrent.LinkedBlockingQueue<java.lang.Long> audioQueue;
    public final LockCameraVAParamEntity params;
    
    public LockCameraVAParamStats(@org.jetbrains.annotations.NotNull()
    LockCameraVAParamEntity params) {
        super();
        this.params = params;
        videoQueue = new LinkedBlockingQueue<>();
        audioQueue = new LinkedBlockingQueue<>();
    }
    
    public final synchronized void addVideo(long ts, int size) {
        try {
            videoQueue.put(ts);
            maxVideoTs = Math.max(maxVideoTs, ts);
        } catch (Throwable thrown) {
            // put on this unbounded queue can only fail by interruption, and that exception is
            // passed to the caller unchanged; the throw keyword only satisfies the compiler, since
            // sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }
    
    public final synchronized void removeVideoUpTo(long ts, int size) {
        // Drop queued timestamps up to and including ts.
        for (Long head = videoQueue.peek(); head != null && head <= ts; head = videoQueue.peek()) {
            // The loop stops at the first head greater than ts, even if later entries are smaller:
            // queue [10, 30, 20] with ts 25 removes only 10.
            videoQueue.remove(head);
        }
    }
    
    public final synchronized void addAudio(long ts, int size) {
        try {
            audioQueue.put(ts);
            maxAudioTs = Math.max(maxAudioTs, ts);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public final synchronized void removeAudioUpTo(long ts, int size) {
        // Drop queued timestamps up to and including ts.
        for (Long head = audioQueue.peek(); head != null && head <= ts; head = audioQueue.peek()) {
            audioQueue.remove(head);
        }
    }
    
    public final synchronized void fillParams(long duration) {
        // The size counts entries added but not yet removed since the last reset.
        params.CN_V = videoQueue.size();
        params.CN_A = audioQueue.size();
        params.CMT_V = maxVideoTs;
        params.CMT_A = maxAudioTs;
        // Clearing happens under the same lock as the copy, so the next interval starts empty.
        reset();
    }
    
    public final synchronized void reset() {
        maxVideoTs = 0L;
        maxAudioTs = 0L;
        videoQueue.clear();
        audioQueue.clear();
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
