/*
 * Wraps one native muxer object held as a raw pointer. The default constructor allocates it, and
 * createFile, writeVideo, writeAudio and closeFile each forward the pointer, this object and their
 * arguments to one native call and return its int result. release frees the native object at most
 * once, and only when owned; finalize calls release. The nested codec id classes mirror native
 * enum values, taking their first value from a native getter and numbering the rest after it.
 */
package com.drabevan.mp4muxer;

public class Mp4v2Format {
  /**
   * True only when this object must free the native memory; it is cleared before the delete so
   * that a repeated release skips it.
   */
  public transient boolean ownsNative;
  public transient long nativePtr;

  public Mp4v2Format(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Yields 0 for null rather than throwing.
   */
  public static long getCPtr(Mp4v2Format obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  public void finalize() {
    release();
  }

  /**
   * Synchronized so that concurrent callers and the finalizer cannot both delete. The pointer is
   * zeroed even when not owned, so later calls pass 0.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        Mp4muxerJNI.delete_Mp4v2Format(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Allocates a new native object and takes ownership of it.
   */
  public Mp4v2Format() {
    this(Mp4muxerJNI.new_Mp4v2Format(), true);
  }

  public int createFile(String filePath, VideoCodecId codecId) {
    return Mp4muxerJNI.Mp4v2Format_create_file_ext(nativePtr, this, filePath, codecId.getValue());
  }

  /**
   * Each overload calls its own native entry and passes only the arguments it names.
   */
  public int writeVideo(byte[] buf, long curDts, long dts, long size, long pts, boolean keyFrame) {
    return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_0(nativePtr, this, buf, curDts, dts, size, pts, keyFrame);
  }

  public int writeVideo(byte[] buf, long curDts, long dts, long size, long pts) {
    return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_1(nativePtr, this, buf, curDts, dts, size, pts);
  }

  public int writeVideo(byte[] buf, long curDts, long dts, long size) {
    return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_2(nativePtr, this, buf, curDts, dts, size);
  }

  public int writeVideo(byte[] buf, long curDts, long dts) {
    return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_3(nativePtr, this, buf, curDts, dts);
  }

  public int writeVideo(byte[] buf, long pts) {
    return Mp4muxerJNI.Mp4v2Format_write_video__SWIG_4(nativePtr, this, buf, pts);
  }

  public int writeAudio(byte[] buf, AudioCodecId codecId) {
    return Mp4muxerJNI.Mp4v2Format_write_audio(nativePtr, this, buf, codecId.getValue());
  }

  public int closeFile() {
    return Mp4muxerJNI.Mp4v2Format_close_file(nativePtr, this);
  }

  public final static class VideoCodecId {
    /**
     * Values are assigned in declaration order. H264 takes its value from native and sets
     * nextOrdinal to that plus one, so if the getter returned 5, H265 would be 6 and MPEG4 would
     * be 7.
     */
    public final static VideoCodecId H264 = new VideoCodecId("ff_codec_id_h264", Mp4muxerJNI.Mp4v2Format_ff_codec_id_h264_get());
    public final static VideoCodecId H265 = new VideoCodecId("ff_codec_id_h265");
    public final static VideoCodecId MPEG4 = new VideoCodecId("ff_codec_id_mpeg4");

    public final int getValue() { return value; }
    public String toString() { return name; }
    /**
     * The fast path hits only when a value equals its index. With H264 at 5, fromValue(5) fails
     * the 5 < 3 check, falls to the scan and returns all[0]. An unknown value throws
     * IllegalArgumentException.
     */
    public static VideoCodecId fromValue(int value) {
      // Fast path: the value usually matches its position in the table
      if (value < all.length && value >= 0 && all[value].value == value)
        return all[value];
      for (int i = 0; i < all.length; i++) {
        if (all[i].value == value)
          return all[i];
      }
      throw new IllegalArgumentException("No enum " + VideoCodecId.class + " with value " + value);
    }

    public VideoCodecId(String name) {
      this.name = name;
      this.value = nextOrdinal++;
    }

    public VideoCodecId(String name, int value) {
      this.name = name;
      this.value = value;
      nextOrdinal = (value+1);
    }

    /**
     * Copies another constant's value and continues numbering after it.
     */
    public VideoCodecId(String name, VideoCodecId swigEnum) {
      this.name = name;
      this.value = swigEnum.value;
      nextOrdinal = (value+1);
    }

    public final String name;
    public final int value;
    public static VideoCodecId[] all = {H264, H265, MPEG4};
    /**
     * This initializer runs after the constants above, so once class setup ends it reads 0 again
     * and later name-only constructions start numbering from 0.
     */
    public static int nextOrdinal = 0;
  }

  public final static class AudioCodecId {
    /**
     * AAC takes the native value, and G711 takes the next integer after it.
     */
    public final static AudioCodecId AAC = new AudioCodecId("ff_audio_id_aac", Mp4muxerJNI.Mp4v2Format_ff_audio_id_aac_get());
    public final static AudioCodecId G711 = new AudioCodecId("ff_audio_id_g711");

    public final int getValue() { return value; }
    public String toString() { return name; }
    public static AudioCodecId fromValue(int value) {
      // Fast path: the value usually matches its position in the table
      if (value < all.length && value >= 0 && all[value].value == value)
        return all[value];
      for (int i = 0; i < all.length; i++) {
        if (all[i].value == value)
          return all[i];
      }
      throw new IllegalArgumentException("No enum " + AudioCodecId.class + " with value " + value);
    }

    public AudioCodecId(String name) {
      this.name = name;
      this.value = nextOrdinal++;
    }

    public AudioCodecId(String name, int value) {
      this.name = name;
      this.value = value;
      nextOrdinal = (value+1);
    }

    public AudioCodecId(String name, AudioCodecId swigEnum) {
      this.name = name;
      this.value = swigEnum.value;
      nextOrdinal = (value+1);
    }

    public final String name;
    public final int value;
    public static AudioCodecId[] all = {AAC, G711};
    public static int nextOrdinal = 0;
  }
}
