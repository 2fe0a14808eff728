/*
 * Carries the integer error code of a failed scan. equals and hashCode depend only on errorCode,
 * so two events with the same code are interchangeable. component1 reads the code the same way as
 * the getter, and copy rebuilds the event with a chosen code.
 */
package app.bluetooth.gateway.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScanFailedEvent {
    public final int getErrorCode() {
        return this.errorCode;
    }

    public ScanFailedEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public final int component1() {
        return this.errorCode;
    }

    @NotNull
    public final ScanFailedEvent copy(int errorCode) {
        return new ScanFailedEvent(errorCode);
    }

    @NotNull
    public static ScanFailedEvent copy$default(ScanFailedEvent event, int errorCode, int mask, Object marker) {
        if ((mask & 1) != 0) {
            errorCode = event.errorCode;
        }

        return event.copy(errorCode);
    }

    @NotNull
    public String toString() {
        return "ScanFailedEvent(errorCode=" + this.errorCode + ")";
    }

    public int hashCode() {
        // This agrees with equals, which compares only errorCode.
        return Integer.hashCode(this.errorCode);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ScanFailedEvent) {
                ScanFailedEvent event = (ScanFailedEvent)other;
                if (this.errorCode == event.errorCode) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The field is public and mutable, so changing it changes both equality and hash.
     */
    public int errorCode;
}
