/*
 * Wraps one MediaCodec decoder for a single track of a TrackReader and drives it by polling. Each
 * pump call, under codecLock, makes sure a decoder matching the reader's current mime type is
 * running, records one freshly dequeued input slot, feeds this track's samples while slots and
 * samples last, then takes at most one output buffer or format change and loops on
 * hasPendingOutput. Free input slots and output index/info pairs wait in FIFO lists that
 * subclasses read through the peek and remove helpers. Subclasses supply configureCodec and
 * onOutputFormatChanged, and hasPendingOutput is not final, so a subclass decides how queued
 * outputs are handled.
 */
package app.codec.state;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Objects;

import app.camera.log.CameraLogger;
import app.camera.player2.PlaybackClock;
import app.camera.player2.PlaybackController;
import app.camera.player2.TrackReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The <code>BaseCodecState</code> abstract class implements shared decoder state functionality
 * and defines the interface for decoder-specific functionality.
 */
public abstract class BaseCodecState {

    public static final String TAG = "DQ1BaseCodecState";

    /**
     * Set to true by stop and to false by start; pump returns early while it is true, and volatile
     * makes the flag visible to threads outside codecLock.
     */
    public volatile boolean stopping;

    @NotNull
    public final MediaFormat trackFormat;
    @NotNull
    public MediaCodec codec;
    @NotNull
    public PlaybackClock mediaTimeProvider;
    @NotNull
    public TrackReader extractor;
    public final int trackIndex;
    @Nullable
    public PlaybackController.PlaybackListener onVideoChangeListener;

    /**
     * Guards start, stop, pump and flush; stop calls flush while already holding it, which works
     * because Java monitors are reentrant.
     */
    public final Object codecLock;
    public String mimeType;
    /**
     * Latched once the end-of-stream output buffer reaches the head of the queue; only flush
     * clears it.
     */
    public boolean outputEos;
    /**
     * Latched once the end-of-stream flag has been queued to the decoder; only flush clears it.
     */
    public boolean inputEos;
    public final long sampleBaseTimeUs;
    public long currentPositionUs;

    /**
     * Each entry is a slot index returned by dequeueInputBuffer that has not yet been filled.
     */
    public final LinkedList<Integer> availableInputIndices;
    /**
     * Kept in step with availableOutputInfos: addOutputBuffer appends to both lists and
     * rmOutputBufferIndex removes from both, so both heads describe the same buffer.
     */
    public final LinkedList<Integer> availableOutputIndices;
    public final LinkedList<MediaCodec.BufferInfo> availableOutputInfos;
    @Nullable
    public MediaFormat outputFormat;


    public BaseCodecState(@NotNull PlaybackClock mMediaTimeProvider,
                          @NotNull TrackReader mExtractor,
                          @NotNull MediaFormat mFormat,
                          @NotNull MediaCodec mCodec, int mTrackIndex,
                          @Nullable PlaybackController.PlaybackListener onVideoChangeListener) {
        this.mediaTimeProvider = mMediaTimeProvider;
        this.extractor = mExtractor;
        this.trackFormat = mFormat;
        this.codec = mCodec;
        this.trackIndex = mTrackIndex;
        this.onVideoChangeListener = onVideoChangeListener;
        this.codecLock = new Object();
        this.outputEos = false;
        this.inputEos = false;
        this.sampleBaseTimeUs = -1L;
        this.currentPositionUs = 0L;
        this.availableInputIndices = new LinkedList<>();
        this.availableOutputIndices = new LinkedList<>();
        this.availableOutputInfos = new LinkedList<>();

        // Seeds the mime type that prepareCodec compares against the reader's current mime type to
        // decide whether the decoder must be replaced.
        this.mimeType = this.trackFormat.getString(MediaFormat.KEY_MIME);
    }

    /**
     * Creates the codec if there is none yet, or restarts it when the current mime type has changed.
     */
    private boolean prepareCodec() {
        String currentMediaMimeType = extractor.getCurrentMimeType();
        // A null mime type means the reader has nothing to decode yet, so pump does no work on
        // this call.
        if (currentMediaMimeType == null) {
            return false;
        }
        MediaFormat currentMediaFormat = extractor.getCurrentFormat();
        if (this.codec == null) {
            try {
                this.codec = MediaCodec.createDecoderByType(currentMediaMimeType);
                configureCodec(currentMediaFormat);
                start();
            } catch (IOException ex) {
                Log.e(BaseCodecState.TAG, "the codec cannot be created." + ex);
                return false;
            }
        } else if (!Objects.equals(currentMediaMimeType, this.mimeType)) {
            stop();
            try {
                this.codec = MediaCodec.createDecoderByType(currentMediaMimeType);
            } catch (IOException ex) {
                Log.e(BaseCodecState.TAG, "the codec cannot be created." + ex);
                return false;
            }
            configureCodec(currentMediaFormat);
            start();
            this.mimeType = currentMediaMimeType;
        }
        return true;
    }

    public final void setMediaTimeProvider(@NotNull PlaybackClock mMediaTimeProvider) {
        this.mediaTimeProvider = mMediaTimeProvider;
    }

    public final void setOutputFormat(@Nullable MediaFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    /**
     * 启动这个BaseCodecState
     */
    public void start() {
        synchronized (codecLock) {
            codec.start();
            stopping = false;
        }
    }

    /**
     * 停止和释放底层的解码器
     */
    public void stop() {
        synchronized (codecLock) {
            stopping = true;
            // An IllegalStateException from flush, stop or reset is only logged; the finally block
            // still releases the codec and clears the cached output format.
            try {
                flush();
                codec.stop();
                codec.reset();
            } catch (IllegalStateException e) {
                CameraLogger.Companion.getInstance().logException(TAG, e);
            } finally {
                codec.release();
                outputFormat = null;
            }
        }
    }

    /**
     * 执行解码器的工作。如有必要，将输入缓冲区提供给解码器，并从解码器中排空输出缓冲区。
     */
    public final void pump() {
        synchronized (codecLock) {
            // prepareCodec runs before the stopping check, and its start call clears stopping
            // whenever it creates or replaces the decoder.
            if (!prepareCodec() || stopping) {
                return;
            }
            // A zero timeout makes this non-blocking; INFO_TRY_AGAIN_LATER means no slot is free
            // right now.
            int inputIndex = codec.dequeueInputBuffer(0 /* timeoutUs */);
            if (inputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                addInputBufferIndex(inputIndex);
            }
            // Every true return used up one slot; the loop ends when no slot is left, the next
            // sample belongs to another track, a sample reads as empty, or end of stream was
            // queued.
            while (feedInputBuffer()) {
                // pass
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Only one output is dequeued per pump; INFO_TRY_AGAIN_LATER and any other negative
            // code are ignored.
            int outputBufIndex = codec.dequeueOutputBuffer(info, 0 /* timeoutUs */);
            if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The new format is stored before the callback so onOutputFormatChanged can read
                // it through getOutputFormat.
                outputFormat = codec.getOutputFormat();
                onOutputFormatChanged();
            } else if (outputBufIndex >= 0) {
                addOutputBuffer(outputBufIndex, info);
            }
            while (hasPendingOutput()) {
                // pass
            }
        }
    }
    public void addOutputBuffer(int index, @NotNull MediaCodec.BufferInfo bufferInfo) {
        availableOutputIndices.add(index);
        availableOutputInfos.add(bufferInfo);
    }

    public boolean hasPendingOutput() {
        if (outputEos) {
            return false;
        }
        MediaCodec.BufferInfo outInfo = availableOutputInfos.peekFirst();
        if (outInfo != null) {
            // The end-of-stream buffer stays in the queue; only the flag is latched, and from then
            // on nothing counts as pending.
            if ((outInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.d(BaseCodecState.TAG, "saw output EOS on track " + trackIndex);
                outputEos = true;
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean feedInputBuffer() throws MediaCodec.CryptoException, IllegalStateException {
        if (inputEos) {
            return false;
        }
        Integer inputIndexObj = availableInputIndices.peekFirst();
        if (inputIndexObj != null) {
            int inputBufIndex = inputIndexObj;
            ByteBuffer dstBuf = codec.getInputBuffer(inputBufIndex);
            // The reader interleaves samples of several tracks; if the head sample belongs to
            // another track, the slot stays queued and the method returns false.
            int trackIndex = extractor.getSampleTrackIndex();
            if (trackIndex == this.trackIndex) {
                int sampleSize = extractor.readSampleData(dstBuf, 0);
                long presentationTimeUs = extractor.getSampleTime();
                int sampleFlags = extractor.getSampleFlags();
                // An empty read leaves the slot queued and the reader not advanced, so the next
                // pump tries the same sample again.
                if (sampleSize <= 0) {
                    CameraLogger.Companion.getInstance().log(TAG, "sampleSize: " + sampleSize
                            + " trackIndex:" + trackIndex
                            + " sampleTime:" + presentationTimeUs
                            + " sampleFlags:" + sampleFlags);
                    return false;
                }
                // The sample's presentation time becomes both the reported playback position and
                // the timestamp of the queued buffer.
                this.currentPositionUs = presentationTimeUs;
                codec.queueInputBuffer(inputBufIndex, 0, sampleSize,
                        currentPositionUs /* timeUs */, 0 /* flags */);
                // Removes the head slot, which is inputBufIndex because it was taken with
                // peekFirst above.
                rmInputBufferIndex();
                extractor.advance();
                return true;
            } else if (trackIndex < 0) {
                CameraLogger.Companion.getInstance().log(TAG, "saw input EOS on track " + this.trackIndex);
                inputEos = true;
                codec.queueInputBuffer(inputBufIndex, 0, 0, 0,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                rmInputBufferIndex();
            }
        }
        return false;
    }

    /**
     * 将解码器恢复为初始状态。停止任何正在进行的解码并丢弃任何挂起的工作缓冲区。
     */
    public void flush() {
        synchronized (codecLock) {
            // The lists are cleared because codec.flush makes every dequeued index invalid;
            // resetting both end-of-stream flags lets decoding start over.
            clearInputBuffers();
            clearOutputBuffers();
            inputEos = false;
            outputEos = false;
            codec.flush();
        }
    }

    public abstract void configureCodec(@NotNull MediaFormat format);

    public void onReset() {
        // default implementation does nothing
    }

    public abstract void onOutputFormatChanged();

    public final long getCurrentPositionUs() {
        return currentPositionUs;
    }


    /**
     * Overwritten by the next sample that feedInputBuffer queues.
     */
    public final void setCurrentPositionUs(long mCurrentPositionUs) {
        this.currentPositionUs = mCurrentPositionUs;
    }


    public final int getTrackIndex() {
        return trackIndex;
    }


    @Nullable
    public final PlaybackController.PlaybackListener getOnVideoChangeListener() {
        return onVideoChangeListener;
    }

    public final void setOnVideoChangeListener(@Nullable PlaybackController.PlaybackListener mOnVideoChangeListener) {
        this.onVideoChangeListener = mOnVideoChangeListener;
    }


    @NotNull
    public final MediaCodec getCodec() {
        return codec;
    }

    /**
     * Only swaps the reference; the previous codec is not stopped or released here and mimeType is
     * left unchanged.
     */
    public final void setCodec(@NotNull MediaCodec mCodec) {
        this.codec = mCodec;
    }

    @NotNull
    public final TrackReader getExtractor() {
        return extractor;
    }

    /**
     * The next pump reads the mime type and format from the new reader.
     */
    public final void setExtractor(@NotNull TrackReader mExtractor) {
        this.extractor = mExtractor;
    }

    @NotNull
    public final MediaFormat getTrackFormat() {
        return trackFormat;
    }

    @NotNull
    public final PlaybackClock getMediaTimeProvider() {
        return mediaTimeProvider;
    }

    @Nullable
    public final MediaFormat getOutputFormat() {
        return outputFormat;
    }


    public final void addInputBufferIndex(int index) {
        availableInputIndices.add(index);
    }

    public final void clearInputBuffers() {
        availableInputIndices.clear();
    }


    public final void clearOutputBuffers() {
        availableOutputIndices.clear();
        availableOutputInfos.clear();
    }


    /**
     * Returns false on an empty list instead of letting removeFirst throw NoSuchElementException.
     */
    public final boolean rmInputBufferIndex() {
        if (availableInputIndices.isEmpty()) {
            return false;
        }
        availableInputIndices.removeFirst();
        return true;
    }

    public boolean rmOutputBufferIndex() {
        // Returns false if either list is empty, so the two lists are trimmed only together.
        if (availableOutputInfos.isEmpty() || availableOutputIndices.isEmpty()) {
            return false;
        }
        availableOutputIndices.removeFirst();
        availableOutputInfos.removeFirst();
        return true;
    }


    /**
     * Null when no input slot is free; the slot stays in the list.
     */
    @Nullable
    public final Integer getInputBufferIndex() {
        return availableInputIndices.peekFirst();
    }

    @Nullable
    public final Integer getOutputBufferIndex() {
        return availableOutputIndices.peekFirst();
    }

    @Nullable
    public final MediaCodec.BufferInfo getOutputBufferInfo() {
        return availableOutputInfos.peekFirst();
    }


    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
