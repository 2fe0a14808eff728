/*
 * Wraps a single completion flag as a value object whose equality, hash and text form depend only
 * on that flag. In the mask constructor and copy$default, bit 1 selects the default or the source
 * bean's value.
 */
package app.alert.trigger.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InitialConfigBean {
    public boolean complete;

    public final boolean isComplete() {
        return this.complete;
    }

    public final void setComplete(boolean complete) {
        this.complete = complete;
    }

    public InitialConfigBean(boolean complete) {
        this.complete = complete;
    }

    /**
     * With bit 1 set, complete becomes false whatever the argument is; the no-argument constructor
     * relies on this.
     */
    public InitialConfigBean(boolean complete, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : complete);
    }

    public InitialConfigBean() {
        this(false, 1, null);
    }

    @NotNull
    public static InitialConfigBean copy$default(InitialConfigBean bean, boolean complete, int mask, Object marker) {
        if ((mask & 1) != 0) {
            complete = bean.complete;
        }
        return bean.copy(complete);
    }

    @NotNull
    public final InitialConfigBean copy(boolean complete) {
        return new InitialConfigBean(complete);
    }

    public final boolean component1() {
        return this.complete;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof InitialConfigBean) {
                if (this.complete == ((InitialConfigBean) other).complete) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns 1 for true and 0 for false.
        boolean z = this.complete;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "InitialConfigBean(isComplete=" + this.complete + ")";
    }
}
