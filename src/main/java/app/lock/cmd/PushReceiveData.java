package app.lock.cmd;

/**
 * A lock push as sent to the React Native page of another lock ("subscribePushReceive"), as JSON.
 */
public class PushReceiveData {
    public String did;
    public String model;
    public long receiverTime;
    public long timestamp;
    public String title;
    public String summary;
    public long expireTime;
    /**
     * The push content, as JSON text.
     */
    public String result;
}
