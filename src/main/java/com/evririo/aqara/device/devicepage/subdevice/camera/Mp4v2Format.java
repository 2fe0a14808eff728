/*
 * Wraps a native MP4 muxer handle and forwards file, video and audio calls to Mp4muxerJNI with
 * that handle. A wrapper made with the no-argument constructor owns its handle and frees it in
 * release, which finalize also calls. Every forwarding call passes cPtr as stored, so after
 * release it passes 0. AudioCodec and VideoCodec are enum-like classes whose integer values go to
 * native code; the first constant of each takes its id from the library, and the later ones are
 * numbered after it.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

public class Mp4v2Format {
    /**
     * Native handle, which is 0 once released.
     */
    public transient long cPtr;
    /**
     * Only an owning wrapper deletes the handle, so a wrapper built around a pointer with false
     * never frees it.
     */
    public transient boolean ownsNative;

    public Mp4v2Format(final long cPtr, final boolean ownsNative) {
        this.ownsNative = ownsNative;
        this.cPtr = cPtr;
    }

    /**
     * A null wrapper yields 0.
     */
    public static long getCPtr(final Mp4v2Format obj) {
        return obj == null ? 0L : obj.cPtr;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Synchronized and guarded, so a second call, or finalize after an explicit release, deletes
     * nothing. ownsNative is cleared before the delete, and cPtr is zeroed whether or not the
     * wrapper owned it.
     */
    public synchronized void release() {
        if (this.cPtr != 0L) {
            if (ownsNative) {
                ownsNative = false;
                Mp4muxerJNI.delete_Mp4v2Format(cPtr);
            }
            cPtr = 0L;
        }
    }

    /**
     * The codec is passed as its integer value, for example the id VideoCodec.H264 read from the
     * library.
     */
    public int createFile(final String localFilePath, final VideoCodec videoCodec) {
        return Mp4muxerJNI.Mp4v2Format_create_file_ext(cPtr, this, localFilePath, videoCodec.getValue());
    }

    public int writeVideo(final byte[] data, final long packet_size, final long pts, final long dts,
                           final long duration, final boolean isKeyFrame) {
        return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_0(cPtr, this, data, packet_size, pts, dts, duration,
                isKeyFrame);
    }

    public int writeVideo(final byte[] data, final long packet_size, final long pts, final long dts,
                           final long duration) {
        return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_1(cPtr, this, data, packet_size, pts, dts, duration);
    }

    public int writeVideo(final byte[] data, final long packet_size, final long pts, final long dts) {
        return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_2(cPtr, this, data, packet_size, pts, dts);
    }

    public int writeVideo(final byte[] data, final long packet_size, final long pts) {
        return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_3(cPtr, this, data, packet_size, pts);
    }

    public int writeVideo(final byte[] data, final long packet_size) {
        return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_4(cPtr, this, data, packet_size);
    }

    public int writeAudio(final byte[] byteArray, final AudioCodec audioCodec) {
        return Mp4muxerJNI.Mp4v2Format_write_audio(cPtr, this, byteArray, audioCodec.getValue());
    }

    public int closeFile() {
        return Mp4muxerJNI.Mp4v2Format_close_file(cPtr, this);
    }

    /**
     * Allocates a native muxer and takes ownership, so release will delete it.
     */
    public Mp4v2Format() {
        this(Mp4muxerJNI.new_Mp4v2Format(), true);
    }

    public static final class AudioCodec {
        /**
         * Building VALUES assigns the constants. AAC takes the library's id and sets nextValue to
         * one past it, so G711 receives that next number; with an AAC id of n, G711 is n + 1.
         */
        public static AudioCodec[] VALUES = {
                AAC = new AudioCodec("ff_audio_id_aac", Mp4muxerJNI.Mp4v2Format_ff_audio_id_aac_get()),
                G711 = new AudioCodec("ff_audio_id_g711")
        };
        public final int value;
        public final String name;
        public static int nextValue = 0;
        public static final AudioCodec AAC;
        public static final AudioCodec G711;

        /**
         * Numbers the constant from the running counter and then advances the counter.
         */
        public AudioCodec(final String name) {
            this.name = name;
            this.value = nextValue++;
        }

        /**
         * Fixes an explicit value and makes the counter continue one after it.
         */
        public AudioCodec(final String name, final int value) {
            this.name = name;
            this.value = value;
            nextValue = value + 1;
        }

        /**
         * Gives a new name the same value as an existing codec.
         */
        public AudioCodec(final String name, final AudioCodec codec) {
            this.name = name;
            this.value = codec.value;
            nextValue = this.value + 1;
        }

        public final int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Tries the index equal to value first, which succeeds only when a constant sits at its
         * own index; otherwise it scans all constants and throws IllegalArgumentException if none
         * matches. For any id of 2 or more the index test is out of range, so the scan finds it.
         */
        public static AudioCodec fromValue(final int value) {
            if (value < VALUES.length && value >= 0 && VALUES[value].value == value) {
                return VALUES[value];
            }
            for (int i = 0; i < VALUES.length; ++i) {
                if (VALUES[i].value == value) {
                    return VALUES[i];
                }
            }
            throw new IllegalArgumentException(
                    ("No enum " + AudioCodec.class) + " with value " + value);
        }
    }

    public static final class VideoCodec {
        /**
         * Numbered the same way as AudioCodec: with H264's library id n, H265 is n + 1 and MPEG4
         * is n + 2.
         */
        public static VideoCodec[] VALUES = {
                H264 = new VideoCodec("ff_codec_id_h264", Mp4muxerJNI.Mp4v2Format_ff_codec_id_h264_get()),
                H265 = new VideoCodec("ff_codec_id_h265"),
                MPEG4 = new VideoCodec("ff_codec_id_mpeg4")
        };
        public final int value;
        public final String name;
        public static int nextValue = 0;
        public static final VideoCodec H264;
        public static final VideoCodec H265;
        public static final VideoCodec MPEG4;

        public VideoCodec(final String name) {
            this.name = name;
            this.value = nextValue++;
        }

        public VideoCodec(final String name, final int value) {
            this.name = name;
            this.value = value;
            nextValue = value + 1;
        }

        public VideoCodec(final String name, final VideoCodec codec) {
            this.name = name;
            this.value = codec.value;
            nextValue = this.value + 1;
        }

        public final int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Same lookup as AudioCodec.fromValue, over the three video constants.
         */
        public static VideoCodec fromValue(final int value) {
            if (value < VALUES.length && value >= 0 && VALUES[value].value == value) {
                return VALUES[value];
            }
            for (int i = 0; i < VALUES.length; ++i) {
                if (VALUES[i].value == value) {
                    return VALUES[i];
                }
            }
            throw new IllegalArgumentException(
                    ("No enum " + VideoCodec.class) + " with value " + value);
        }
    }
}
