/*
 * The read side a decoder feed uses per track: the current frame's bytes, time, flags and format,
 * releaseCurrent to move on, and formats by index.
 */
package app.media.codec.format;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface MediaSource {

    int readSampleData(ByteBuffer byteBuf, int corfset);

    int getBufferCount() ;

    int getTrackIndex() ;

    long getSampleTime() ;

    MediaFormat getCurrentFormat();

    String getMimeType();

    void setTrackIndex(int trackIndex) ;

    MediaFormat getFormat(int index) throws InterruptedException;

    void releaseCurrent();

    int getFlags() ;

    void release() ;

}
