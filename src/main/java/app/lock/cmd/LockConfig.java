/*
 * Holds three lock settings whose defaults are disabled, level 0 and length 6. copy returns a new
 * instance with the same three values, and equals and hashCode compare exactly these three fields.
 */
package app.lock.cmd;

import java.util.Objects;

public class LockConfig {

    public boolean enabled = false;
    public int level = 0;
    public int length = 6;

    public LockConfig copy() {
        LockConfig n = new LockConfig();
        n.enabled = this.enabled;
        n.level = this.level;
        n.length = this.length;
        return n;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance is never equal to a plain LockConfig.
        if (o == null || LockConfig.class != o.getClass()) return false;
        LockConfig that = (LockConfig) o;
        return enabled == that.enabled &&
                level == that.level &&
                length == that.length;
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabled, level, length);
    }
}
