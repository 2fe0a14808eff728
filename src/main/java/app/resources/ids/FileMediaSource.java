/*
 * Declares a file-backed media source that takes a file path, opens and closes, reports its
 * duration and chooses a track for a Frame.
 */
package app.resources.ids;

import frame.model.Frame;

public interface FileMediaSource {
    String getFilePath();

    long getDuration();

    void open();

    int selectTrack(Frame frame);

    void setDataSource(String filename);

    void close();
}
