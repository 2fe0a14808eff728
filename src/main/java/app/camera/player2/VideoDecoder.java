package app.camera.player2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Decodes the selected video track of its reader onto the surface the codec was configured with.
 * Every turn of PlaybackController's sync loop calls stop() once: it queues the samples the reader
 * holds and releases each decoded frame when the controller's clock says it is due (rendered when
 * on time, dropped when too late, kept when early).
 */
public class VideoDecoder {
    public static final String TAG = "VideoDecoder";

    /**
     * A frame more than 45 ms early waits for a later turn; one more than 30 ms late is dropped.
     */
    public static final long EARLY_LIMIT_US = 45000;
    public static final long LATE_LIMIT_US = 30000;

    public final PlaybackController controller;
    public final TrackReader reader;
    public final MediaCodec codec;
    public final int track;
    public final Surface surface;
    public final PlaybackController.PlaybackListener listener;

    public final LinkedList<Integer> inputIndices = new LinkedList<>();
    public final LinkedList<Integer> outputIndices = new LinkedList<>();
    public final LinkedList<MediaCodec.BufferInfo> outputInfos = new LinkedList<>();

    public boolean started;
    public boolean playing;
    public boolean outputEos;
    public long positionUs;
    /**
     * How late (microseconds) the last frame was released against its due time.
     */
    public long latencyUs;

    public VideoDecoder(PlaybackController controller, TrackReader reader, MediaCodec codec, MediaFormat format,
                        int track, Surface surface, PlaybackController.PlaybackListener listener) {
        this.controller = controller;
        this.reader = reader;
        this.codec = codec;
        this.track = track;
        this.surface = surface;
        this.listener = listener;
        Log.d(TAG, "video decoder for track #" + track + " " + format + " on " + surface);
    }

    public void play() {
        if (!started) {
            codec.start();
            started = true;
        }
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    /**
     * One decoding step: feeds input, takes the decoded output and releases what is due.
     */
    public void stop() {
        if (!started || !playing) {
            return;
        }
        int inputIndex = codec.dequeueInputBuffer(0);
        if (inputIndex >= 0) {
            inputIndices.add(inputIndex);
        }
        while (feedInputBuffer()) {
            // pass
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputIndex = codec.dequeueOutputBuffer(info, 0);
        if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat outputFormat = codec.getOutputFormat();
            int width = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            controller.videoWidth = width;
            controller.videoHeight = height;
            if (listener != null) {
                listener.onVideoSize(width, height);
            }
        } else if (outputIndex >= 0) {
            outputIndices.add(outputIndex);
            outputInfos.add(info);
        }
        while (drainOutputBuffer()) {
            // pass
        }
    }

    /**
     * Queues the reader's current sample into a free input buffer; false when there is no free
     * buffer or no sample yet (the live queue is empty).
     */
    private boolean feedInputBuffer() {
        return queueSample(codec, inputIndices, reader);
    }

    /**
     * Queues reader's current sample into the codec's first free input buffer (the audio decoder
     * feeds its codec the same way); false when there is no free buffer or no sample yet.
     */
    static boolean queueSample(MediaCodec codec, LinkedList<Integer> inputIndices, TrackReader reader) {
        Integer index = inputIndices.peekFirst();
        if (index == null) {
            return false;
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        if (buffer == null) {
            return false;
        }
        buffer.clear();
        int size;
        try {
            size = reader.readSample(buffer, 0);
        } catch (java.nio.BufferOverflowException e) {
            Log.e(TAG, "sample larger than the input buffer, dropped", e);
            reader.discardSelected();
            return true;
        }
        if (size <= 0) {
            return false;
        }
        codec.queueInputBuffer(index, 0, size, reader.getSampleTimeUs(), reader.getSampleFlags());
        inputIndices.removeFirst();
        reader.discardSelected();
        return true;
    }

    private boolean drainOutputBuffer() {
        Integer index = outputIndices.peekFirst();
        MediaCodec.BufferInfo info = outputInfos.peekFirst();
        if (index == null || info == null) {
            return false;
        }
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Log.d(TAG, "saw output EOS on track " + track);
            outputEos = true;
            return false;
        }
        long dueUs = controller.getSyncedTimeUs(info.presentationTimeUs);
        long lateUs = controller.getNowUs() - dueUs;
        if (lateUs < -EARLY_LIMIT_US) {
            // Too early: kept for a later turn.
            return false;
        }
        boolean render = lateUs <= LATE_LIMIT_US;
        codec.releaseOutputBuffer(index, render);
        outputIndices.removeFirst();
        outputInfos.removeFirst();
        if (render) {
            latencyUs = lateUs;
            positionUs = info.presentationTimeUs;
            if (listener != null) {
                listener.onPosition(positionUs);
            }
        }
        return true;
    }

    public void flush() {
        inputIndices.clear();
        outputIndices.clear();
        outputInfos.clear();
        outputEos = false;
        if (started) {
            codec.flush();
        }
    }

    public long getLatencyUs() {
        return latencyUs;
    }

    public boolean isEndOfStream() {
        return outputEos;
    }

    public void release() {
        if (started) {
            codec.stop();
            started = false;
        }
        codec.release();
    }
}
