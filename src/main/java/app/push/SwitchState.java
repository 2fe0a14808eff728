/*
 * Wraps a single mutable on/off flag set by the constructor.
 */
package app.push;

public class SwitchState {
    public boolean enabled = false;
    public SwitchState(boolean enabled) {
        this.enabled = enabled;
    }
}
