/*
 * Binds Java to the native mp4muxer library. Each static method is a native entry point that
 * Mp4v2Format calls with its native handle and with itself. The library is loaded when the class
 * initialises, before any of these methods can run.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

public class Mp4muxerJNI {
    static {
        // A failed load prints the error and ends the whole process with status 1, so no caller
        // ever receives the UnsatisfiedLinkError.
        try {
            System.loadLibrary("mp4muxer");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("libmp4muxer.so failed to load. \n" + e);
            System.exit(1);
        }
    }

    /**
     * Returns a handle to a new native muxer; Mp4v2Format's no-argument constructor takes
     * ownership of it and delete_Mp4v2Format frees it.
     */
    public final static native long new_Mp4v2Format();

    public final static native int Mp4v2Format_create_file_ext(long jarg1, Mp4v2Format jarg1_, String jarg2, int jarg3);

    /**
     * The five write_video variants differ only in how many trailing arguments they take, and each
     * matches the writeVideo overload with the same count.
     */
    public final static native int Mp4v2Format_write_video__SWIG_0(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg3, long jarg4, long jarg5, long jarg6, boolean jarg7);

    public final static native int Mp4v2Format_write_video__SWIG_1(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg3, long jarg4, long jarg5, long jarg6);

    public final static native int Mp4v2Format_write_video__SWIG_2(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg3, long jarg4, long jarg5);

    public final static native int Mp4v2Format_write_video__SWIG_3(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg3, long jarg4);

    public final static native int Mp4v2Format_write_video__SWIG_4(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg3);

    public final static native int Mp4v2Format_write_audio(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, int jarg3);

    public final static native int Mp4v2Format_close_file(long jarg1, Mp4v2Format jarg1_);

    public final static native void delete_Mp4v2Format(long jarg1);

    /**
     * Codec ids reported by the library, read once to seed the H264 and AAC constants.
     */
    public final static native int Mp4v2Format_ff_codec_id_h264_get();

    public final static native int Mp4v2Format_ff_audio_id_aac_get();
}
