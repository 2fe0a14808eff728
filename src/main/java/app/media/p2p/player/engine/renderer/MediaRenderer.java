package app.media.p2p.player.engine.renderer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

import app.media.codec.format.MediaSource;
import app.player.engine.Clock;

/**
 * One decoder of the player: each render() pass feeds the track's next packet from its
 * MediaSource into the codec and takes the decoded output back out; the subclass puts the output
 * on the screen (video) or out to the speaker (audio). The packets' timestamps are milliseconds,
 * the codec's microseconds.
 */
public abstract class MediaRenderer {
    public static final String TAG = "MediaRenderer";

    public final Clock clock;
    public final MediaSource source;
    public final MediaCodec codec;
    public final MediaFormat format;
    public final int trackIndex;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    /** An input buffer taken from the codec and not yet filled (-1: none). */
    public int pendingInput = -1;
    /** An output buffer taken from the codec and not yet released (-1: none). */
    public int pendingOutput = -1;
    public boolean started;

    protected MediaRenderer(Clock clock, MediaSource source, MediaCodec codec, MediaFormat format, int trackIndex) {
        this.clock = clock;
        this.source = source;
        this.codec = codec;
        this.format = format;
        this.trackIndex = trackIndex;
    }

    public synchronized void start() {
        codec.start();
        started = true;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        pendingInput = -1;
        pendingOutput = -1;
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop", e);
        }
    }

    public synchronized void release() {
        codec.release();
    }

    /** Drops what the codec holds, as after a seek. */
    public synchronized void flush() {
        if (started) {
            pendingInput = -1;
            pendingOutput = -1;
            codec.flush();
        }
    }

    /** One pass: feeds one packet in, takes what the codec decoded out. */
    public synchronized void render() {
        if (!started) {
            return;
        }
        feed();
        drain();
    }

    private void feed() {
        if (pendingInput < 0) {
            pendingInput = codec.dequeueInputBuffer(0);
        }
        if (pendingInput < 0) {
            return;
        }
        ByteBuffer buffer = codec.getInputBuffer(pendingInput);
        buffer.clear();
        int size = source.readSampleData(buffer, 0);
        if (size <= 0) {
            // no packet yet: the input buffer waits for the next pass
            return;
        }
        long timeUs = source.getSampleTime() * 1000L;
        source.releaseCurrent();
        codec.queueInputBuffer(pendingInput, 0, size, timeUs, source.getFlags());
        pendingInput = -1;
    }

    private void drain() {
        while (true) {
            if (pendingOutput < 0) {
                int index = codec.dequeueOutputBuffer(info, 0);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormatChanged(codec.getOutputFormat());
                    continue;
                }
                if (index < 0) {
                    return;
                }
                if (info.size == 0 && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                    codec.releaseOutputBuffer(index, false);
                    continue;
                }
                pendingOutput = index;
            }
            if (!onOutputBuffer(pendingOutput, info)) {
                // not due yet: kept for the next pass
                return;
            }
            pendingOutput = -1;
        }
    }

    /** The codec's output format (picture size, sample rate) is known or changed. */
    protected abstract void onOutputFormatChanged(MediaFormat outputFormat);

    /**
     * Puts out one decoded buffer and releases it; false keeps it for a later pass (its time has
     * not come).
     */
    protected abstract boolean onOutputBuffer(int index, MediaCodec.BufferInfo info);
}
