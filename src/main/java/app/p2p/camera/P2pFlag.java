/*
 * Holds one mutable on/off flag, given at construction and changed later through setEnabled.
 */
package app.p2p.camera;

public class P2pFlag {
    public boolean enabled;

    public P2pFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
