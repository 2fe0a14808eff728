package app.camera.player2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Decodes the selected audio track of its reader into an AudioSink. PlaybackController's sync loop
 * calls stop() (one decoding step: feed input, hand decoded PCM to the sink) and then renderFrame()
 * (the sink writes what is due to its AudioTrack). The sink is made when the codec reports its
 * output format (sample rate and channel count).
 */
public class AudioDecoder {
    public static final String TAG = "AudioDecoder";

    /**
     * With limitQueueDepth, no more input is read while the sink holds more than 2 MB of PCM.
     */
    public static final int MAX_QUEUED_BYTES = 2 * 1024 * 1024;

    public final PlaybackController controller;
    public final TrackReader reader;
    public final MediaCodec codec;
    public final PlaybackController.PlaybackGate gate;
    public final int track;
    public final boolean limitQueueDepth;
    public final PlaybackController.PlaybackListener listener;

    public final LinkedList<Integer> inputIndices = new LinkedList<>();
    public AudioSink sink;

    public boolean started;
    public boolean playing;
    public boolean outputEos;

    public AudioDecoder(PlaybackController controller, TrackReader reader, MediaCodec codec, MediaFormat format,
                        PlaybackController.PlaybackGate gate, int track, boolean limitQueueDepth,
                        PlaybackController.PlaybackListener listener) {
        this.controller = controller;
        this.reader = reader;
        this.codec = codec;
        this.gate = gate;
        this.track = track;
        this.limitQueueDepth = limitQueueDepth;
        this.listener = listener;
        Log.d(TAG, "audio decoder for track #" + track + " " + format);
    }

    public void play() {
        if (!started) {
            codec.start();
            started = true;
        }
        playing = true;
        if (sink != null) {
            sink.play();
        }
    }

    public void pause() {
        playing = false;
        if (sink != null) {
            sink.pause();
        }
    }

    /**
     * One decoding step: feeds input and passes the decoded PCM to the sink.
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
        int outputIndex;
        while ((outputIndex = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = codec.getOutputFormat();
                if (sink != null) {
                    sink.release();
                }
                sink = new AudioSink(controller, gate,
                        outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                        outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                sink.play();
            } else if (outputIndex >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "saw output EOS on track " + track);
                    outputEos = true;
                }
                ByteBuffer output = codec.getOutputBuffer(outputIndex);
                if (sink != null && output != null && info.size > 0) {
                    // The sink keeps the buffer until it is written, so the PCM is copied out of
                    // the codec's buffer before that is handed back.
                    ByteBuffer copy = ByteBuffer.allocate(info.size);
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    copy.put(output);
                    copy.flip();
                    sink.enqueue(copy, info.size, info.presentationTimeUs);
                }
                codec.releaseOutputBuffer(outputIndex, false);
                if (outputEos) {
                    break;
                }
            }
        }
    }

    private boolean feedInputBuffer() {
        if (limitQueueDepth && sink != null && sink.getPendingBytes() > MAX_QUEUED_BYTES) {
            return false;
        }
        return VideoDecoder.queueSample(codec, inputIndices, reader);
    }

    /**
     * Writes the PCM that is due to the AudioTrack.
     */
    public void renderFrame() {
        if (sink != null) {
            sink.writePending();
        }
    }

    public void flush() {
        inputIndices.clear();
        outputEos = false;
        if (started) {
            codec.flush();
        }
        if (sink != null) {
            sink.flushPending();
        }
    }

    public boolean isEndOfStream() {
        return outputEos;
    }

    public void release() {
        if (sink != null) {
            sink.release();
            sink = null;
        }
        if (started) {
            codec.stop();
            started = false;
        }
        codec.release();
    }
}
