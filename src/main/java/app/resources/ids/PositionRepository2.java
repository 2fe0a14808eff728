package app.resources.ids;

import frame.model.Frame;

/**
 * A sink the player's frames can be written to (the MP4 recorder): it is opened, takes frames,
 * and is closed; it tells the file it writes and how long (s) it has recorded.
 */
public interface PositionRepository2 {

    void setDataSource(String filePath);

    String getFilePath();

    void open();

    int enqueue(Frame frame);

    long getDuration();

    void close();
}
