/*
 * EventBus event carrying one enabled flag, which stays false under the no-argument constructor.
 */
package app.login.model;

public class StatusFlag {
    public boolean enabled = false;

    public StatusFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public StatusFlag() {
    }
}
