/*
 * Serves one channel track to a decoder feed through the MediaSource calls: sample bytes,
 * timestamp, MIME type, and a MediaFormat cached per MIME type. Every read goes through
 * peekPacket, so the same frame comes back until releaseCurrent clears the slot. setTrackIndex
 * must be called first to choose that slot. AAC formats are built from the ADTS header of the
 * first frame seen, while AVC and HEVC get a fixed size.
 */
package app.media.codec.format;

import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import app.media.codec.buffer.CodecChannel;
import app.media.codec.buffer.MimeTypes;
import frame.model.Frame;
import frame.model.impl.VideoFrameImpl;

public class AacMediaSource implements MediaSource {
    public static final String TAG = "b";
    public int trackIndex = -1;
    public Map<String, MediaFormat> formatCache = new HashMap<>();
    public Frame previousPacket=null;

    /**
     * Defaults that are overwritten from the ADTS header each time an AAC format is built.
     */
    public int channelCount = 2;
    public int sampleRate = 16000;

    /**
     * Indexed by the 4-bit ADTS sampling frequency index.
     */
    public int samplingRates[] = new int[]{
            96000, // 0: 96000 Hz
            88200, // 1: 88200 Hz
            64000, // 2: 64000 Hz
            48000, // 3: 48000 Hz
            44100, // 4: 44100 Hz
            32000, // 5: 32000 Hz
            24000, // 6: 24000 Hz
            22050, // 7: 22050 Hz
            16000, // 8: 16000 Hz
            12000, // 9: 12000 Hz
            11025, // 10: 11025 Hz
            8000   // 11: 8000 Hz
    };
    public CodecChannel channel;
    private Frame currentPacket() {
        return channel.peekPacket(trackIndex);
    }
    public AacMediaSource(CodecChannel channel) {
        this.channel=channel;
    }

    @Override
    public int readSampleData(ByteBuffer byteBuf, int corfset) {
        Frame frame = currentPacket();
      if(frame!=null) {
          byteBuf.put(frame.getData());
          if(frame instanceof VideoFrameImpl){
              if(previousPacket!=null) {
                  //校验连续性
                  if(previousPacket.getFrameNo()+1!=frame.getFrameNo()){
                      VideoFrameImpl videoFrame=(VideoFrameImpl) frame;
                      videoFrame.isKeyFrame();
                  }
              }
              previousPacket=frame;
          }
          return frame.getData().length;
      }

        return 0;

    }

    @Override
    public int getBufferCount() {
        return channel.getQueueCount();
    }

    @Override
    public int getTrackIndex() {
        return trackIndex;
    }

    @Override
    public long getSampleTime() {
        Frame frame = currentPacket();
        if(frame!=null) {
            return frame.getTimestamp();
        }
        return 0;
    }

    @Override
    public MediaFormat getCurrentFormat() {
        Frame frame = currentPacket();

         if(frame!=null) {
             // Built once per MIME type, so later AAC frames with other ADTS settings reuse the
             // first format.
             MediaFormat format = formatCache.get(frame.getMimeType());
             if (format == null) {
                 format = createFormat(frame);
                 formatCache.put(frame.getMimeType(), format);
             }
             return format;
         }
        return null;
    }

    @Override
    public String getMimeType() {
        Frame frame = currentPacket();
        if(frame!=null) {
            return frame.getMimeType();
        }
        return null;
    }

    @Override
    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    private MediaFormat createFormat(Frame frame) {
        // Video formats use a fixed 200 by 200 size with a 200000-byte input limit; any other MIME
        // type yields null.
        MediaFormat format = null;
        switch (frame.getMimeType()) {
            case MimeTypes.MIME_AVC://video/avc
                format = MediaFormat.createVideoFormat(MimeTypes.MIME_AVC, 200, 200);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 200000);
                break;
            case MimeTypes.MIME_HEVC://video/hevc
                format = MediaFormat.createVideoFormat(MimeTypes.MIME_HEVC, 200, 200);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 200000);
                break;
            case MimeTypes.MIME_AAC://audio/mp4a-latm
                format = createAacFormat(frame);
                break;
            default:
                format=null;
                break;
        }
        return format;
    }

    @Override
    public void releaseCurrent() {
        channel.clearSlot(trackIndex);
    }

    @Override
    public MediaFormat getFormat(int index) {
        // Peeks the given index rather than trackIndex, which also moves that track's next packet
        // into its slot and fires the output listener.
        Frame frame = channel.peekPacket(index);
        if(frame==null){
            return null;
        }
        MediaFormat format = formatCache.get(frame.getMimeType());
             if (format == null) {
                 format = createFormat(frame);
                 formatCache.put(frame.getMimeType(), format);
             }
        return format;
    }


    @Override
    public int getFlags() {
        return 0;
    }

    public static boolean isADTSPacket(byte[] packet) {
        // 检查ADTS头中的同步字，如果不是0xFFF，则不是ADTS数据包
        return packet[0] == (byte) 0xFF && (packet[1] & 0xF0) >> 4 == 0xF;
    }
    @Override
    public void release() {

    }

    private MediaFormat createAacFormat(Frame frame) {
        byte[] decoderSpecificInfo = frame.getData();
        // Byte 2 of the ADTS header holds the profile in bits 7-6, the frequency index in bits 5-2
        // and the top channel bit in bit 0; e.g. 0x50 gives (0x50>>2)&0x0F = 4, which is 44100 Hz.
        int sampleRate_adts_start = decoderSpecificInfo[2]>>2;
        sampleRate_adts_start = sampleRate_adts_start & 0x0F;

        if (isADTSPacket(decoderSpecificInfo) && sampleRate_adts_start<= samplingRates.length-1) {
            //create by adts
            {
                sampleRate = samplingRates[sampleRate_adts_start];

                // The 3-bit channel configuration spans bit 0 of byte 2 and bits 7-6 of byte 3;
                // e.g. bytes 0x50 and 0x80 give 0<<2|2 = 2 channels.
                channelCount = (decoderSpecificInfo[2] & 0x01) << 2|((decoderSpecificInfo[3] & 0xc0) >> 6) ;
                // ADTS stores the object type minus one, so adding 1 gives the AudioSpecificConfig
                // type; e.g. bits 01 give 2, AAC LC.
                int aacProfile= ((decoderSpecificInfo[2]&0xc0)>>6)+1;
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, MimeTypes.MIME_AAC);
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
                byte kSamplingFreq = -1;
                int i = 0;
                for(i=0;i<samplingRates.length;++i){
                    if(samplingRates[i] == sampleRate){
                        Log.d("TAG","kSamplingFreq "+ samplingRates[i]+" i : "+i);
                        kSamplingFreq = (byte) i;
                    }
                }
                if (kSamplingFreq == -1) {
                    return null;
                }
                // AudioSpecificConfig:
                // aacProfile 5 bit
                // kSamplingFreq 4 bit
                // channelCount 4 bit
                byte AudioSpecificConfig [] = new byte[2];

                // Packs the two-byte AudioSpecificConfig: 5 bits of type, then the 4-bit frequency
                // index split 3 and 1 across the bytes, then 4 bits of channels; e.g. type 2,
                // index 4 and 2 channels give 0x12 0x10.
                AudioSpecificConfig[0] =(byte)( (byte) aacProfile << 3 | kSamplingFreq>>1);
                AudioSpecificConfig[1] =(byte)((byte)(0x000 | kSamplingFreq<<7)|(byte) channelCount<<3 );
                byte[] audioConfigBytes = AudioSpecificConfig;
                ByteBuffer csd0 = ByteBuffer.allocate(audioConfigBytes.length);
                csd0.put(audioConfigBytes);
                csd0.position(0);
                csd0.put(audioConfigBytes);
                // Flipping leaves position 0 and limit 2, so the decoder reads exactly the two
                // config bytes as csd-0.
                csd0.flip();
                format.setByteBuffer("csd-0", csd0);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);//确保Profile被正确设置
                // Marks input buffers as still carrying their ADTS headers, which matches
                // readSampleData copying frames unchanged.
                format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
                return format;
            }
        }
        return null;
    }
}
