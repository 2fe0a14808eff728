/*
 * Declares the native entry points behind the muxer wrapper. Each entry takes the raw native
 * pointer together with its Java wrapper object, and two more return codec id values. The static
 * block loads the native library when the class is initialized.
 */
package com.drabevan.mp4muxer;

public class Mp4muxerJNI {
  public final static native long new_Mp4v2Format();
  public final static native void delete_Mp4v2Format(long jarg1);
  public final static native int Mp4v2Format_create_file_ext(long jarg1, Mp4v2Format jarg1_, String jarg2, int jarg3);
  /**
   * These five write_video entries differ only in how many trailing arguments they take, one for
   * each Java overload.
   */
  public final static native int Mp4v2Format_write_video__SWIG_0(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg4, long jarg6, long jarg8, long jarg10, boolean jarg12);
  public final static native int Mp4v2Format_write_video__SWIG_1(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg4, long jarg6, long jarg8, long jarg10);
  public final static native int Mp4v2Format_write_video__SWIG_2(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg4, long jarg6, long jarg8);
  public final static native int Mp4v2Format_write_video__SWIG_3(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg4, long jarg6);
  public final static native int Mp4v2Format_write_video__SWIG_4(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, long jarg4);
  public final static native int Mp4v2Format_write_audio(long jarg1, Mp4v2Format jarg1_, byte[] jarg2, int jarg3);
  public final static native int Mp4v2Format_close_file(long jarg1, Mp4v2Format jarg1_);
  public final static native int Mp4v2Format_ff_codec_id_h264_get();
  public final static native int Mp4v2Format_ff_audio_id_aac_get();

  static {
    try {
        java.lang.System.loadLibrary("mp4muxer");
    } catch (UnsatisfiedLinkError e) {
      java.lang.System.err.println("libmp4muxer.so failed to load. \n" + e);
      // A failed load ends the whole process with status 1 instead of rethrowing, so no caller
      // ever sees the error.
      java.lang.System.exit(1);
    }
  }
}
