package app.home.client.device.event;

/**
 * Posted on the EventBus when a firmware upgrade ends: whether it finished, and the result (the
 * firmware version the device now runs).
 */
public class UpgradeFinishEvent {
    private final boolean finish;
    private final String result;

    public UpgradeFinishEvent(boolean finish, String result) {
        this.finish = finish;
        this.result = result;
    }

    public boolean isFinish() {
        return finish;
    }

    public String getResult() {
        return result;
    }
}
