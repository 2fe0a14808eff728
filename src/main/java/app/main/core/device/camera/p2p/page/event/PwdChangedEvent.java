package app.main.core.device.camera.p2p.page.event;

/**
 * Posted on the event bus when a camera's access password was set or changed: the new password
 * and the camera's device id.
 */
public class PwdChangedEvent {
    public final String password;
    public final String did;

    public PwdChangedEvent(String password, String did) {
        this.password = password;
        this.did = did;
    }
}
