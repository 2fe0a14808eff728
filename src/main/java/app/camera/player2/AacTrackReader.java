/*
 * Presents frames from a shared FrameQueue as the samples of one selected track and builds a
 * MediaFormat for each frame type. Track numbers are FrameQueue indexes: 0 is audio and 1 is
 * video. Every read goes through the queue's head slot, so getSampleTimeUs, getFormat, getMimeType
 * and readSample all see the same frame until discardSelected clears it. Product types 78 and 80
 * give 200 by 200 AVC or HEVC video formats. Type 136 gives an AAC format parsed from the frame's
 * ADTS header, and that parsing also updates sampleRate and channelCount.
 */
package app.camera.player2;

import android.media.MediaFormat;
import android.util.Log;
import android.util.SparseArray;

import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.FrameEntity;

import java.nio.ByteBuffer;

import app.camera.device.frame.FrameHeader;

public class AacTrackReader implements TrackReader {
    public static final String TAG = "l";
    public FrameQueue frameQueue;
    public int selectedTrack = -1;
    /**
     * Formats are keyed by product type. A null result is not reused, because a stored null reads
     * back as a miss.
     */
    public SparseArray<MediaFormat> formatCache = new SparseArray<>();

    public int channelCount = 2;
    public int sampleRate = 16000;

    /**
     * Indexed by the four-bit ADTS sampling index; indexes 12 to 15 fall outside the table and are
     * rejected.
     */
    public int[] samplingRates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};




    public AacTrackReader(FrameQueue frameQueue) {
        this.frameQueue = frameQueue;
    }

    /**
     * Moves the next frame into the queue's head slot, or returns the frame already there, so
     * repeated calls do not advance. Returns null when nothing is queued.
     */
    private FrameEntity peekFrame(){
        return frameQueue.pollHead(selectedTrack);
    }

    @Override
    public int getSampleFlags() {
        return 0;
    }

    @Override
    public int readSample(ByteBuffer buf, int offset) {
        FrameEntity frame = peekFrame();

        if(frame == null) return 0;
        if(frameQueue.getListener() != null) {
            frameQueue.getListener().onFrame(frame);
        }

        buf.put(frame.getFrame());
        return frame.getFrame().length;
    }

    @Override
    public int getTrackCount() {
        return frameQueue.getQueues().size();
    }

    @Override
    public void release() {

    }

    @Override
    public int getSelectedTrack() {
        return selectedTrack;
    }

    @Override
    public long getSampleTimeUs() {
        FrameEntity frame = peekFrame();
        if(frame != null){
            return frame.getFrameHeader().getTimestampMicros();
        }

        return 0;
    }

    @Override
    public MediaFormat getFormat() {
        FrameEntity frame = peekFrame();
        if (frame == null) return null;
        FrameHeader header = frame.getFrameHeader();
        MediaFormat format = formatCache.get(header.getProductType());
        if(format == null) {
            format = createFormat(frame);
            formatCache.put(header.getProductType(),format);
        }
        return format;
    }

    @Override
    public String getMimeType() {
        FrameEntity frame = peekFrame();
        if(frame == null) return null;

        short prodType = frame.getFrameHeader().getProductType();
        if(prodType == 78){
            return "video/avc";
        }else if(prodType == 80){
            return "video/hevc";
        }else if(prodType == 136){
            return "audio/mp4a-latm";
        }
        return null;
    }

    @Override
    public void selectTrack(int track) {
        selectedTrack = track;
    }

    private MediaFormat createFormat(FrameEntity frame) {
        short prodType = frame.getFrameHeader().getProductType();
        switch (prodType){
            case 78:
                return MediaFormat.createVideoFormat("video/avc", 200, 200);

            case 80:
                return MediaFormat.createVideoFormat("video/hevc", 200, 200);
            case 136:
                return buildAudioFormat(frame);

        }

        return null;
    }

    @Override
    public void discardSelected() {
        frameQueue.clearHead(selectedTrack);
    }

    @Override
    public MediaFormat getTrackFormat(int track) throws InterruptedException {
        FrameEntity frame = frameQueue.takeHead(track);
        if(frame.getFrameHeader().getCount() != 0) {
            while (frame.isVideoFrame() && !frame.getFrameHeader().isActive()) {
                frameQueue.clearHead(track);
                frame = frameQueue.takeHead(track);
            }
        }

        return createFormat(frame);
    }


    /**
     * Needs at least two bytes; the first must be all ones and the top four bits of the second
     * must be set.
     */
    public static boolean isAdtsHeader(byte[] data) {
        return (byte) 0xFF == data[0] && (byte) (0xF0) == (byte) (data[1] & 0xF0);
    }

    /**
     * The frame must hold at least four bytes. Returns null without the syncword or with a
     * sampling index past the table. Example: bytes[2] 0x60 gives index 8 (16000 Hz) and profile
     * 2, and bytes[3] 0x40 gives one channel.
     */
    private MediaFormat buildAudioFormat(FrameEntity frame) {


        byte[] bytes = frame.getFrame();
        int index = (bytes[2] >> 2) & 0x0F;
        if (!isAdtsHeader(bytes) || (index > samplingRates.length - 1)) {
            return null;
        } else {
            sampleRate = samplingRates[index];
        }
        channelCount = (((bytes[2] & 0x01) << 2) | ((bytes[3] & 0xC0) >> 6));
        int profile = ((bytes[2] & 0xC0) >> 6) + 1;
        MediaFormat formatAudio = new MediaFormat();
        formatAudio.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        formatAudio.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        formatAudio.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);

        int rate = -1;
        for (int i = 0; i < samplingRates.length; i++) {
            if (samplingRates[i] == sampleRate) {
                Log.d("TAG", "kSamplingFreq " + samplingRates[i] + " i : " + i);
                rate = i;
            }
        }
        if (rate == -1) {
            return null;
        } else {
            // Two-byte AudioSpecificConfig: profile, sampling index and channel count
            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            // The profile fills the top five bits, the index straddles both bytes, and the channel
            // count sits in bits 3 to 6 of the second byte. Profile 2, index 8 and one channel
            // give 0x14 0x08.
            byteBuffer.put((byte) (profile << 3 | (rate) >> 1));
            byteBuffer.position(1);
            byteBuffer.put((byte) (((rate) << 7 & 0x80) | (channelCount << 3)));
            byteBuffer = (ByteBuffer) byteBuffer.flip();
            formatAudio.setByteBuffer("csd-0", byteBuffer);
            formatAudio.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
            formatAudio.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            return formatAudio;
        }
    }



}
