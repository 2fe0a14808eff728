/*
 * Converts one audio file to another codec in an MPEG-4 file, with all state kept in the fields of
 * one shared instance. The caller sets the mime type and the source and destination paths, then
 * calls prepare(), which opens the extractor, decoder, encoder and muxer, and then start(), which
 * runs transcode() on a new thread. transcode() loops, moving compressed samples into the decoder,
 * PCM from the decoder into the encoder, and encoded frames into the muxer, until the encoder
 * reports end of stream. stop() releases the four objects. Each setup call overwrites the same
 * fields, so a second file must wait until the first is done.
 */
package app.core.main.ring.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Transcodes one audio file at a time for RingUploadService: the source's first audio track is
 * decoded to PCM and encoded to the mime type set, written to dst as MPEG-4. start() works on its
 * own thread; the listener set by its end hears onDone, whether or not dst was written (a failed
 * dst is deleted).
 */
public class AudioTranscoder {
    private static final AudioTranscoder INSTANCE = new AudioTranscoder();
    /**
     * Each dequeue waits at most 10 ms, so the loop keeps turning between its three stages rather
     * than blocking on one.
     */
    private static final long TIMEOUT_US = 10000;

    private String mimeType;
    private String src;
    private String dst;
    /**
     * Volatile because it is set on the caller's thread and read on the transcode thread.
     */
    private volatile TranscodeListener listener;
    private MediaExtractor extractor;
    private MediaCodec decoder;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private int sampleRate;
    private int channels;

    public interface TranscodeListener {
        void onDone();
    }

    public static AudioTranscoder getInstance() {
        return INSTANCE;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSource(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public void setListener(TranscodeListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the source, a decoder for its audio track, an encoder of the same rate and channels and
     * dst. A failure is printed; start() then fails at once.
     */
    public void prepare() {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(src);
            MediaFormat input = null;
            // Stops at the first track whose mime type starts with "audio/". If there is none,
            // input stays null and the next line throws, which the catch prints.
            for (int i = 0; input == null && i < extractor.getTrackCount(); i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    input = extractor.getTrackFormat(i);
                    extractor.selectTrack(i);
                }
            }
            sampleRate = input.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channels = input.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            decoder = MediaCodec.createDecoderByType(input.getString(MediaFormat.KEY_MIME));
            decoder.configure(input, null, null, 0);
            // The encoder keeps the source's sample rate and channel count, so PCM passes straight
            // through; the bit rate is 128 kbit/s.
            MediaFormat output = MediaFormat.createAudioFormat(mimeType, sampleRate, channels);
            output.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            encoder = MediaCodec.createEncoderByType(mimeType);
            encoder.configure(output, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // Returns at once; the result is signalled only through the listener.
        new Thread(this::transcode).start();
    }

    /**
     * Releases what prepare() opened.
     */
    public void stop() {
        if (decoder != null) decoder.release();
        if (encoder != null) encoder.release();
        if (extractor != null) extractor.release();
        if (muxer != null) muxer.release();
        // Nulled so that a repeated stop() does not release the same object twice.
        decoder = null;
        encoder = null;
        extractor = null;
        muxer = null;
    }

    private void transcode() {
        try {
            decoder.start();
            encoder.start();
            MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoded = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // pcm holds the decoder output buffer still being fed to the encoder, and pcmIndex is
            // its index. It stays set across turns until fully copied, since one decoded buffer
            // can exceed one encoder input buffer.
            int pcmIndex = -1;
            ByteBuffer pcm = null;
            // The muxer track, valid only once the encoder has reported its output format.
            int track = -1;
            while (true) {
                // Source samples into the decoder.
                int in = inputDone ? -1 : decoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    // A negative size means the source has no more samples. An empty buffer
                    // flagged as end of stream is queued, and no more decoder input is asked for
                    // after that.
                    inputDone = size < 0;
                    decoder.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(),
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                // Decoded PCM into the encoder, as much as each of its buffers takes.
                if (pcm == null) {
                    pcmIndex = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
                    pcm = pcmIndex >= 0 ? decoder.getOutputBuffer(pcmIndex) : null;
                }
                int pcmIn = pcm == null ? -1 : encoder.dequeueInputBuffer(TIMEOUT_US);
                if (pcmIn >= 0) {
                    ByteBuffer buffer = encoder.getInputBuffer(pcmIn);
                    // Bytes of this decoded buffer already copied, counted from its start.
                    int offset = pcm.position() - decoded.offset;
                    int size = Math.min(pcm.remaining(), buffer.remaining());
                    ByteBuffer piece = pcm.duplicate();
                    // Copies at most what the encoder buffer has room for, through a duplicate so
                    // pcm's own limit is kept.
                    piece.limit(pcm.position() + size);
                    buffer.put(piece);
                    pcm.position(pcm.position() + size);
                    boolean last = !pcm.hasRemaining();
                    // Timestamp of this piece: the decoded buffer's time plus the bytes already
                    // copied, turned into frames at 2 bytes per sample. For example, with 4096
                    // bytes already sent, 2 channels and 44100 Hz: 4096 / 4 = 1024 frames, and
                    // 1024 × 1000000 / 44100 = 23219 µs later.
                    long time = decoded.presentationTimeUs + offset / (2L * channels) * 1000000L / sampleRate;
                    encoder.queueInputBuffer(pcmIn, 0, size, time,
                            last ? decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    if (last) {
                        // The decoder buffer is given back only once it is fully copied.
                        decoder.releaseOutputBuffer(pcmIndex, false);
                        pcm = null;
                    }
                }
                // Encoded frames into dst.
                int out = encoder.dequeueOutputBuffer(encoded, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The encoder reports its format before its first frame. The muxer track is
                    // added and the muxer started at that point, since writing needs a started
                    // muxer.
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    // Codec-config buffers are skipped because their data reaches the muxer
                    // through the output format; empty buffers have nothing to write.
                    if ((encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoded.size > 0) {
                        muxer.writeSampleData(track, encoder.getOutputBuffer(out), encoded);
                    }
                    encoder.releaseOutputBuffer(out, false);
                    if ((encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            muxer.stop();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, a partly written dst is removed.
            new File(dst).delete();
        }
        // The listener hears onDone on success and failure alike, on the transcode thread.
        if (listener != null) {
            listener.onDone();
        }
    }
}
