/*
 * Describes one task identified by an integer id, with a timestamp, version, url, title and retry
 * count, all mutable. The STATE and TYPE numbers are public static ints that are not final, so any
 * code can reassign them. The class never compares its own fields against them.
 */
package app.bluetooth.gateway.model;

/**
 * 升级任务
 */
public class UpgradeTask {

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;
    public static int STATE_FOUR = 4;

    public static int STATE_FIVE = 5;

    /**
     * A lock key was renamed: timestamp holds its group id, title its typeValue, url the new name.
     */
    public static int TYPE_NAME_CHANGED = 6;

    public long timestamp;
    public String version;
    public String url;
    public String title;
    public int id;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    /**
     * Starts at 0 and changes only through setRetryCount; nothing in this class limits it.
     */
    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only id is set. The strings stay null, and timestamp and retryCount stay 0.
     */
    public UpgradeTask(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
