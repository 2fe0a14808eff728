/*
 * Pairs a React Native ReactInstanceManager with a ManagerStatus so both can be read and updated
 * together. Both fields can be changed through setters that throw on null, while copy and
 * copy$default build a new pair and leave the original untouched. equals and hashCode depend on
 * both fields, so setStatus changes the object's hash. An instance held in a hash-based collection
 * must be removed before such a change and re-added after it to stay findable.
 */
package app.arn.bridge.bean;

import com.facebook.react.ReactInstanceManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ReactManagerState {
    @NotNull
    public ReactInstanceManager reactInstanceManager;
    @NotNull
    public ManagerStatus status;

    public ReactManagerState(@NotNull ReactInstanceManager reactInstanceManager, @NotNull ManagerStatus status) {
        Intrinsics.checkNotNullParameter(reactInstanceManager, "reactInstanceManager");
        Intrinsics.checkNotNullParameter(status, "status");
        this.reactInstanceManager = reactInstanceManager;
        this.status = status;
    }

    public final void setReactInstanceManager(@NotNull ReactInstanceManager reactInstanceManager) {
        Intrinsics.checkNotNullParameter(reactInstanceManager, "<set-?>");
        this.reactInstanceManager = reactInstanceManager;
    }

    @NotNull
    public final ReactInstanceManager getReactInstanceManager() {
        return this.reactInstanceManager;
    }

    @NotNull
    public final ManagerStatus getStatus() {
        return this.status;
    }

    public final void setStatus(@NotNull ManagerStatus status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    // mask 中对应位为 1 时沿用原对象的字段值
    public static ReactManagerState copy$default(ReactManagerState source, ReactInstanceManager reactInstanceManager, ManagerStatus status, int mask, Object marker) {
        // Bit 1 keeps the source's manager and bit 2 its status; for example, mask 1 with READY
        // gives a new state for the same manager marked READY.
        if ((mask & 1) != 0) {
            reactInstanceManager = source.reactInstanceManager;
        }

        if ((mask & 2) != 0) {
            status = source.status;
        }

        return source.copy(reactInstanceManager, status);
    }

    @NotNull
    public final ReactInstanceManager component1() {
        return this.reactInstanceManager;
    }

    @NotNull
    public final ReactManagerState copy(@NotNull ReactInstanceManager reactInstanceManager, @NotNull ManagerStatus status) {
        Intrinsics.checkNotNullParameter(reactInstanceManager, "reactInstanceManager");
        Intrinsics.checkNotNullParameter(status, "status");
        return new ReactManagerState(reactInstanceManager, status);
    }

    @NotNull
    public final ManagerStatus component2() {
        return this.status;
    }

    @NotNull
    public String toString() {
        // The printed label is LMReactInstanceManager rather than the class name, and that label
        // is what logs will show.
        return "LMReactInstanceManager(reactInstanceManager=" + this.reactInstanceManager + ", status=" + this.status + ")";
    }

    public int hashCode() {
        ReactInstanceManager manager = this.reactInstanceManager;
        // The result is managerHash * 31 + statusHash; enum hash codes are identity-based, so this
        // value differs from one process run to the next.
        int result = (manager != null ? manager.hashCode() : 0) * 31;
        ManagerStatus currentStatus = this.status;
        return result + (currentStatus != null ? currentStatus.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ReactManagerState) {
                ReactManagerState that = (ReactManagerState)other;
                // Compares managers through Intrinsics.areEqual; with status also matching, two
                // wrappers around the same manager are equal.
                if (Intrinsics.areEqual(this.reactInstanceManager, that.reactInstanceManager) && Intrinsics.areEqual(this.status, that.status)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
