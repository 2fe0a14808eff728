/*
 * A mutable record of a file id, a timestamp and a selection flag. Equality and hashing use only
 * fileId and timestamp, so toggling selected never changes an entry's identity in a set or map.
 */
package camera.ubox.model;

import java.util.Objects;

public class VideoEntry {

    public String fileId;
    public long timestamp;
    public boolean selected;


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFileId() {
        return fileId;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Needs the exact class, so an instance of a subclass is never equal to a VideoEntry.
        if (o == null || VideoEntry.class != o.getClass()) {
            return false;
        }
        VideoEntry that = (VideoEntry) o;
        return timestamp == that.timestamp && Objects.equals(fileId, that.fileId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileId, timestamp);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
