/*
 * Wraps one boolean fixed at construction; the final field cannot be reassigned afterwards.
 */
package app.bluetooth.gateway.model;

public final class BoolHolder {
    public final boolean getEnabled() {
        return this.enabled;
    }

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean enabled;
}
