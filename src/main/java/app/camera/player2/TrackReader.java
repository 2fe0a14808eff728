/*
 * Per-track frame source for the decoders: select a track, read its current sample, time and
 * format, then call discardSelected to advance to the next.
 */
package app.camera.player2;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface TrackReader {
    MediaFormat getTrackFormat(int i) throws InterruptedException;

    int getTrackCount();

    void selectTrack(int i);

    int getSelectedTrack();

    void discardSelected();

    long getSampleTimeUs();

    int getSampleFlags();

    int readSample(ByteBuffer buffer, int offset);

    MediaFormat getFormat();

    String getMimeType();

    void release();
}
