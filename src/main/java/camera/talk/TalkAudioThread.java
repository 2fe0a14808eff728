/*
 * Captures microphone PCM, encodes it to AAC, and hands each encoded frame to a callback. Each
 * frame carries an ADTS header and is passed through DQ1DecryptUtils with the share key and a
 * fresh nonce. The constructor sizes the buffer, builds the recorder (passing its session id to
 * NoiseSuppressorManager.attach and EchoCancelHelper.enable) and then the encoder. run starts
 * both, then alternates reading one full chunk and draining ready encoder output until cancel
 * clears isRunning or the thread is interrupted. However the loop ends, release then stops and
 * frees the recorder, the codec and the shared effect helpers.
 */
package camera.talk;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import com.drabevan.module.lock.camera.bean.LockCameraAudioFrameHeader;
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.audio.noise.AutomaticGainHelper;
import app.audio.noise.DQ1DecryptUtils;
import app.audio.noise.EchoCancelHelper;
import app.audio.noise.NoiseSuppressorManager;

import org.jetbrains.annotations.Nullable;

/**
 * 语音采集线程
 */
public final class TalkAudioThread extends Thread {
    public static final int BIT_RATE = 32000;
    public static final Companion companion = new TalkAudioThread.Companion();
    /**
     * Same values as AudioFormat.CHANNEL_IN_MONO and AudioFormat.ENCODING_PCM_16BIT.
     */
    public static final int CHANNEL_IN_MONO = 16;
    public static final int ENCODING_PCM_16BIT = 2;
    public static final int SAMPLE_RATE = 16000;
    public static final int SAMPLE_SIZE_BITS = 8;
    public static final int SOURCE_MIC = 1;
    public static final String TAG = "DQ1TalkThread";
    public final AudioRecord audioRecord;
    @Nullable
    public final LockCameraTalkCallback callback;
    public final int bufferSize;
    public boolean isRunning;
    public final MediaCodec mediaCodec;
    public long sTime;
    @Nullable
    public final byte[] shareKey;

    /**
     * Only clears the flag and notifies; the loop notices at its next check, and run's finally
     * block performs the release on the thread itself.
     */
    public final void cancel() {
        this.isRunning = false;
        LockCameraTalkCallback callback = this.callback;
        if (callback != null) {
            callback.onTalkStop();
        }

    }

    @Nullable
    public final LockCameraTalkCallback getCallback() {
        return this.callback;
    }

    @Nullable
    public final byte[] getShareKey() {
        return this.shareKey;
    }

    public TalkAudioThread(@Nullable byte[] shareKey, @Nullable LockCameraTalkCallback callback) throws IOException {
        this.shareKey = shareKey;
        this.callback = callback;
        // bufferSize must be set before the recorder and codec are built, since both size
        // themselves from it.
        this.bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_IN_MONO, ENCODING_PCM_16BIT);
        this.audioRecord = this.createAudioRecorder(this.bufferSize);
        this.mediaCodec = this.createMediaCodec(this.bufferSize);
    }

    public final boolean isCanceled() {
        // Thread.interrupted also clears the interrupt flag, so an interrupt stops the loop at the
        // first check that sees it.
        return !this.isRunning || Thread.interrupted();
    }

    private final void startEncoding() {
        this.mediaCodec.start();
        this.audioRecord.startRecording();
        LockCameraTalkCallback callback = this.callback;
        if (callback != null) {
            callback.onStart();
        }

    }

    private final boolean readAndEncodeChunk() {
        byte[] audioData = new byte[this.bufferSize];
        int length = this.audioRecord.read(audioData, 0, audioData.length);
        // Only a read that fills the whole buffer continues; short reads and negative error codes
        // return false, and the loop simply reads again.
        if (length != -2 && length != -3 && length == this.bufferSize || length == this.bufferSize) {
            // Waits up to 10 ms for an input buffer; if none frees up, the chunk is dropped but
            // the call still returns true.
            int inputIndex = this.mediaCodec.dequeueInputBuffer(10000L);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = this.mediaCodec.getInputBuffer(inputIndex);
                if (inputBuffer != null) {
                    inputBuffer.clear();
                }
                if (inputBuffer != null) {
                    inputBuffer.put(audioData);
                }
                // Presentation time is passed as 0; frame timing goes into the elapsed-millisecond
                // field of each frame header.
                this.mediaCodec.queueInputBuffer(inputIndex, 0, length, 0L, 0);
            }

            return true;
        } else {
            Log.e("DQ1TalkThread", "length != BufferSize calling onRecordFailed");
            return false;
        }
    }

    private final void handleCodecOutput(MediaCodec.BufferInfo bufferInfo) {
        // Drains outputs until dequeueOutputBuffer reports -1 (try again later). Other negative
        // codes, such as format changes, are skipped, and the zero timeout keeps this from
        // blocking the capture loop.
        for (int outputIndex = this.mediaCodec.dequeueOutputBuffer(bufferInfo, 0L); outputIndex != -1; outputIndex = this.mediaCodec.dequeueOutputBuffer(bufferInfo, 0L)) {
            if (outputIndex >= 0) {
                ByteBuffer outputBuffer = this.mediaCodec.getOutputBuffer(outputIndex);
                if (outputBuffer == null) {
                    return;
                }

                ByteBuffer buff = outputBuffer;
                buff.position(bufferInfo.offset);
                buff.limit(bufferInfo.offset + bufferInfo.size);
                // 跳过编码器配置数据（BUFFER_FLAG_CODEC_CONFIG）
                if ((bufferInfo.flags & 2) != 2) {
                    // Each emitted frame is the 7-byte ADTS header followed by the AAC payload of
                    // bufferInfo.size bytes.
                    byte[] adtsHeader = this.createADTSHeader(bufferInfo.size);
                    byte[] frameData = new byte[outputBuffer.remaining()];
                    buff.get(frameData);
                    ByteBuffer frame = ByteBuffer.wrap(new byte[adtsHeader.length + frameData.length]);
                    frame.put(adtsHeader);
                    frame.put(frameData);
                    LockCameraTalkCallback callback = this.callback;
                    if (callback != null) {
                        byte[] frameBytes = frame.array();
                        callback.onFrame(this.createFrameEntity(frameBytes));
                    }
                }

                buff.clear();
                // Each output buffer is handed back to the codec so it can be reused for later
                // output.
                this.mediaCodec.releaseOutputBuffer(outputIndex, false);
            }
        }
    }

    /**
     * Codec and recorder are each stopped before being released, then the shared effect helpers
     * are freed, since their static state outlives this thread.
     */
    public final void release() {
        this.mediaCodec.stop();
        this.audioRecord.stop();
        this.audioRecord.release();
        this.mediaCodec.release();
        NoiseSuppressorManager.INSTANCE.release();
        AutomaticGainHelper.INSTANCE.release();
        EchoCancelHelper.INSTANCE.release();
    }

    @Override
    public void run() {
        try {
            this.isRunning = true;
            // Elapsed real time, not thread CPU time. Frame timestamps are milliseconds since this
            // point.
            this.sTime = SystemClock.elapsedRealtime();
            this.startEncoding();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            // A failed chunk read skips draining for that round.
            while (!this.isCanceled()) {
                if (this.readAndEncodeChunk()) {
                    this.handleCodecOutput(bufferInfo);
                }
            }
        } catch (Exception exception) {
            Log.e("DQ1TalkThread", String.valueOf(exception.getMessage()));
            LockCameraTalkCallback callback = this.callback;
            if (callback != null) {
                callback.onTalkFailed();
            }

            // cancel runs after onTalkFailed, so the callback sees onTalkFailed and then
            // onTalkStop.
            this.cancel();
        } finally {
            this.release();
        }

    }

    private final AudioRecord createAudioRecorder(int bufferSize) {
        // Records with source 7 when echo cancellation is available, otherwise source 1, with an
        // internal buffer twice the minimum size.
        AudioRecord audioRecord = EchoCancelHelper.INSTANCE.isAvailable() ? new AudioRecord(7, SAMPLE_RATE, CHANNEL_IN_MONO, ENCODING_PCM_16BIT, bufferSize * 2) : new AudioRecord(1, SAMPLE_RATE, CHANNEL_IN_MONO, ENCODING_PCM_16BIT, bufferSize * 2);
        // 1 is AudioRecord.STATE_INITIALIZED; anything else aborts construction with a
        // RuntimeException.
        if (audioRecord.getState() != 1) {
            Log.d("DQ1TalkThread", "Unable to initialize AudioRecord");
            throw new RuntimeException("Unable to initialize AudioRecord");
        } else {
            NoiseSuppressorManager.INSTANCE.attach(audioRecord.getAudioSessionId());
            EchoCancelHelper.INSTANCE.enable(audioRecord.getAudioSessionId());
            return audioRecord;
        }
    }

    private final MediaCodec createMediaCodec(int bufferSize) throws IOException {
        MediaCodec mediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        MediaFormat format = new MediaFormat();
        format.setString("mime", "audio/mp4a-latm");
        format.setInteger("sample-rate", SAMPLE_RATE);
        format.setInteger("channel-count", 1);
        format.setInteger("max-input-size", bufferSize);
        format.setInteger("bitrate", BIT_RATE);
        // aac-profile 2 is AAC-LC, and flag 1 on configure sets the codec up as an encoder.
        format.setInteger("aac-profile", 2);
        mediaCodec.configure(format, null, null, 1);
        return mediaCodec;
    }

    private final LockCameraAudioFrameHeader createFrameHeader(byte[] nonce, int size) {
        String aec = "aac";
        int channel = 16;
        int bits = 0;
        String audioFormat = "mono";
        int sampleRate = SAMPLE_RATE;
        int chunk = this.bufferSize;
        long now = SystemClock.elapsedRealtime();
        long startTime = this.sTime;
        // Elapsed real ms since run started. The int cast keeps only the low 32 bits.
        int utc = (int)(now - startTime);
        String nonceHex = DQ1DecryptUtils.INSTANCE.toHex(nonce);
        return new LockCameraAudioFrameHeader(aec, channel, bits, audioFormat, sampleRate, chunk, utc, nonceHex, size);
    }

    private final LockCameraFrameEntity createFrameEntity(byte[] frameData) {
        // The nonce is generated first because the same value feeds both encryptFrame and the
        // header's hex field. The header records the transformed length, and the entity also keeps
        // the plain frame length.
        byte[] nonce = DQ1DecryptUtils.INSTANCE.generateRandomBytes();
        byte[] md5Data = this.encryptFrame(nonce, frameData);
        LockCameraAudioFrameHeader header = this.createFrameHeader(nonce, md5Data.length);
        return new LockCameraFrameEntity(header, md5Data, frameData.length);
    }

    private final byte[] encryptFrame(byte[] nonce, byte[] bytes) {
        return DQ1DecryptUtils.INSTANCE.decryptAudioData(this.shareKey, nonce, bytes);
    }

    private final byte[] createADTSHeader(int length) {
        // The ADTS frame-length field counts the 7 header bytes, hence +7. For a 100-byte payload
        // adtsLen is 107: byte 3 gets 64 | (107 >> 11 & 3) = 64, byte 4 gets 107 >> 3 = 13, and
        // byte 5 gets (107 & 7) << 5 | 31 = 127.
        int adtsLen = length + 7;
        byte[] adtsHeader = new byte[7];
        adtsHeader[0] = -1;
        adtsHeader[1] = -15;
        // Byte 2 works out to 64 | 32 | 32 | 0 = 96.
        adtsHeader[2] = (byte)64;
        adtsHeader[2] |= (byte)(2 << 4 & 255);
        adtsHeader[2] |= (byte)(8 << 2 & 255);
        adtsHeader[2] |= (byte)(2 >> 2 & 255);
        adtsHeader[3] = (byte)(64 | adtsLen >> 11 & 3);
        adtsHeader[4] = (byte)(adtsLen >> 3 & 255);
        adtsHeader[5] = (byte)((adtsLen & 7) << 5 | 31);
        adtsHeader[6] = (byte)252;
        return adtsHeader;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
