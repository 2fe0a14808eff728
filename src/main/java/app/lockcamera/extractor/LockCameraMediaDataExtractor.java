/*
 * Adapts the per-track frame queues of a LockCameraMediaDataSource to the TrackReader interface,
 * so a player can pull compressed AAC, H.264 or H.265 samples as it would from a media extractor.
 * The caller selects a track with selectTrack. readSampleData, getSampleTime, getMimeType and
 * getCurrentMediaFormat then peek at the head frame of that track, and advance removes it.
 * getTrackFormat blocks until a usable frame exists and builds a MediaFormat from that frame's
 * codec string, taking AAC parameters from the frame's ADTS header. sampleTime, lastVideoFrameNo
 * and the per-codec format cache are shared state that these calls update.
 */
package app.lockcamera.extractor;

import android.media.MediaFormat;
import android.util.Log;

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;
import com.drabevan.module.lock.camera.bean.LockCameraFrameHeader;

import java.nio.ByteBuffer;
import java.util.HashMap;

import app.camera.player2.TrackReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LockCameraMediaDataExtractor implements TrackReader {
    @NotNull
    public static final String TAG = "DQ1MediaDataExtractor";
    public static final Companion Companion = new Companion();

    @NotNull
    public final LockCameraMediaDataSource source;

    /**
     * Stays -1 until selectTrack is called, and is passed unchanged to the source as the track
     * key.
     */
    public int currentTrack = -1;
    /**
     * Frame number of the last video frame returned by readSampleData; checkFrameEntity compares
     * incoming video frames against it.
     */
    public int lastVideoFrameNo;
    /**
     * Presentation time from the last peek, reset to 0 when the peek found no frame or no header.
     */
    public long sampleTime;
    /**
     * Holds one MediaFormat per codec string; getCurrentMediaFormat fills it and release empties
     * it.
     */
    public final HashMap<String, MediaFormat> mediaFormatSparseArray = new HashMap(3);
    /**
     * Defaults that makeAacMediaFormat overwrites whenever it parses a valid ADTS header.
     */
    public int channelCount = 2;
    public int sampleRate = 16000;
    /**
     * Order follows the ADTS sampling_frequency_index, so index 4 is 44100 Hz and index 8 is 16000
     * Hz.
     */
    public int[] samplingFreq = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};

    public LockCameraMediaDataExtractor(@NotNull LockCameraMediaDataSource source) {
        this.source = source;
    }

    public static final class Companion {
        public Companion() {
        }

        // Checks for the ADTS sync word (0xFFF) at the start of the buffer.
        public final boolean isAdtsHeader(@NotNull byte[] buf) {
            byte b = buf[0];
            // Needs at least two bytes: the first must be 0xFF and the high nibble of the second
            // must be 0xF.
            return b == ((byte) 255) ? ((buf[1] & 240) >> 4) == 15 : false;
        }
    }

    /**
     * Does not block or remove the frame; its side effect is to refresh sampleTime.
     */
    private final LockCameraFrameEntity peekCurrentFrameEntity() {
        LockCameraFrameEntity frameEntityNoBlock = this.source.getFrameEntityNoBlock(this.currentTrack);
        long presentationTimeUs;
        if (frameEntityNoBlock != null) {
            LockCameraFrameHeader header = frameEntityNoBlock.getHeader();
            if (header != null) {
                presentationTimeUs = header.getPresentationTimeUs();
                this.sampleTime = presentationTimeUs;
                return frameEntityNoBlock;
            }
        }
        presentationTimeUs = 0;
        this.sampleTime = presentationTimeUs;
        return frameEntityNoBlock;
    }

    /**
     * Video formats get a fixed 200x200 size and no codec config. A null frame, null codec or
     * unknown codec gives null.
     */
    private final MediaFormat makeMediaFormat(LockCameraFrameEntity lockCameraFrameEntity) {
        String codec;
        if (!(lockCameraFrameEntity == null || (codec = lockCameraFrameEntity.getHeader().getCodec()) == null)) {
            switch (codec) {
                case "aac":
                    return makeAacMediaFormat(lockCameraFrameEntity);
                case "h264":
                    return MediaFormat.createVideoFormat("video/avc", 200, 200);
                case "h265":
                    return MediaFormat.createVideoFormat("video/hevc", 200, 200);
                default:
                    break;
            }
        }
        return null;
    }

    private final MediaFormat makeAacMediaFormat(LockCameraFrameEntity lockCameraFrameEntity) {
        byte[] data = lockCameraFrameEntity.getData();
        // Sampling frequency index from the ADTS header
        int frequencyIndex = (data[2] >> 2) & 15;
        if (Companion.isAdtsHeader(data)) {
            int[] frequencies = this.samplingFreq;
            // Indices 12 to 15 are not in the table and yield null.
            if (frequencyIndex <= frequencies.length - 1) {
                this.sampleRate = frequencies[frequencyIndex];
                // The three-bit channel configuration spans the bytes: the low bit of byte 2 is
                // the top bit, and the top two bits of byte 3 are the rest. For example, byte 3 =
                // 0x80 with that low bit clear gives 2.
                this.channelCount = (((data[3] & (byte) 192) >> 6) & 3) | ((data[2] & (byte) 1) << 2);
                // ADTS stores the object type minus one, so profile bits 01 become 2 (AAC LC).
                int profile = (((data[2] & (byte) 192) >> 6) & 3) + 1;
                int channels = this.channelCount;
                int length = this.samplingFreq.length;
                // Searches the table again for the rate just read and records its position, which
                // becomes the frequency index written into csd-0.
                int sampleRateIndex = -1;
                for (int index = 0; index < length; index++) {
                    if (this.samplingFreq[index] == this.sampleRate) {
                        Log.d("TAG", "kSamplingFreq " + this.samplingFreq[index] + " i : " + index);
                        sampleRateIndex = index;
                    }
                }
                if (sampleRateIndex == -1) {
                    return null;
                }
                MediaFormat mediaFormat = new MediaFormat();
                mediaFormat.setString("mime", "audio/mp4a-latm");
                mediaFormat.setInteger("sample-rate", this.sampleRate);
                mediaFormat.setInteger("channel-count", channels);
                // Two-byte AudioSpecificConfig: object type, frequency index, channel configuration
                ByteBuffer allocate = ByteBuffer.allocate(2);
                // For profile 2, index 4 and 2 channels, byte 0 is (2<<3)|(4>>1) = 0x12 and byte 1
                // is (2<<3)|((4<<7)&128) = 0x10.
                allocate.put((byte) ((profile << 3) | (sampleRateIndex >> 1)));
                allocate.position(1);
                allocate.put((byte) ((channels << 3) | (byte) 0 | ((sampleRateIndex << 7) & 128)));
                // Sets limit 2 and position 0 so the codec reads both bytes.
                allocate.flip();
                mediaFormat.setByteBuffer("csd-0", allocate);
                mediaFormat.setInteger("aac-profile", profile);
                mediaFormat.setInteger("is-adts", 1);
                return mediaFormat;
            }
        }
        return null;
    }

    /**
     * Passes every audio frame and every key frame. Any other video frame passes only if its
     * number is exactly lastVideoFrameNo + 1, so after a gap video is dropped until the next
     * I-frame.
     */
    private final boolean checkFrameEntity(LockCameraFrameEntity lockCameraFrameEntity) {
        return lockCameraFrameEntity.isAudioFrame() || lockCameraFrameEntity.getHeader().isIFrame() || lockCameraFrameEntity.getHeader().getFrmNo() - this.lastVideoFrameNo == 1;
    }

    @Override
    public int readSampleData(@NotNull ByteBuffer codecData, int offset) {
        LockCameraFrameEntity entity = peekCurrentFrameEntity();
        if (entity == null || !checkFrameEntity(entity)) {
            advance();
            return 0;
        }
        if (entity.isVideoFrame()) {
            this.lastVideoFrameNo = entity.getHeader().getFrmNo();
        }
        if (this.source.getOnReadSampleData() != null) {
            LockCameraMediaDataSource.OnReadSampleData onReadSampleData = this.source.getOnReadSampleData();
            if (onReadSampleData != null) {
                onReadSampleData.onRead(entity);
            }
        }
        codecData.put(entity.getData());
        return entity.getData().length;
    }

    @Override
    public void selectTrack(int track) {
        this.currentTrack = track;
    }

    @Override
    public long getSampleTime() {
        return this.sampleTime;
    }

    @Override
    public void release() {
        this.source.release();
        this.mediaFormatSparseArray.clear();
    }

    @Override
    public int getTrackCount() {
        // The track count is the size of the source's track array.
        return this.source.getTrackArray().size();
    }

    @Override
    public int getSampleFlags() {
        // Always 0, so no key-frame or end-of-stream flag is ever reported.
        return 0;
    }

    @Override
    public int getSampleTrackIndex() {
        return this.currentTrack;
    }

    @Override
    @Nullable
    public String getMimeType() {
        // Assumes any peeked frame has a header.
        LockCameraFrameEntity entity = peekCurrentFrameEntity();
        String codec = entity != null ? entity.getHeader().getCodec() : null;
        if (codec != null) {
            switch (codec) {
                case "aac":
                    return MediaFormat.MIMETYPE_AUDIO_AAC;
                case "h264":
                    return MediaFormat.MIMETYPE_VIDEO_AVC;
                case "h265":
                    return MediaFormat.MIMETYPE_VIDEO_HEVC;
                default:
                    break;
            }
        }
        return null;
    }

    @NotNull
    public final LockCameraMediaDataSource getSource() {
        return this.source;
    }

    @Override
    public void advance() {
        // Removes the head frame of the selected track, so the next peek sees the following frame.
        this.source.removeFrameEntity(this.currentTrack);
    }

    @Override
    @Nullable
    public MediaFormat getTrackFormat(int track) throws InterruptedException {
        LockCameraFrameEntity frameEntityWithBlock = this.source.getFrameEntityWithBlock(track);
        // Skip video frames until the next key frame
        while (frameEntityWithBlock != null && frameEntityWithBlock.isVideoFrame() && !frameEntityWithBlock.getHeader().isIFrame()) {
            this.source.removeFrameEntity(track);
            frameEntityWithBlock = this.source.getFrameEntityWithBlock(track);
        }
        return makeMediaFormat(frameEntityWithBlock);
    }

    @Override
    @Nullable
    public MediaFormat getCurrentMediaFormat() {
        LockCameraFrameEntity entity = peekCurrentFrameEntity();
        if (entity == null) {
            return null;
        }
        LockCameraFrameHeader header = entity.getHeader();
        MediaFormat mediaFormat = this.mediaFormatSparseArray.get(header.getCodec());
        // Returns a cached format as is; a frame with a null codec yields null without touching
        // the cache.
        if (mediaFormat != null || header.getCodec() == null) {
            return mediaFormat;
        }
        mediaFormat = makeMediaFormat(entity);
        HashMap<String, MediaFormat> formats = this.mediaFormatSparseArray;
        String codec = header.getCodec();
        if (codec != null) {
            formats.put(codec, mediaFormat);
        }
        return mediaFormat;
    }
}
