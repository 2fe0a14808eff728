/*
 * Wraps one mutable boolean status as a value object: equality, hash and text form depend only on
 * that flag, so all events with the same status compare equal. copy makes a new event with a given
 * status, and copy$default keeps the current status when bit 1 of the mask is set.
 */
package app.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description 刷新状态更新事件
 */
public final class UpdateRefreshStatusEvent {
    public boolean status;

    public final boolean getStatus() {
        return this.status;
    }

    public final void setStatus(final boolean status) {
        this.status = status;
    }

    public UpdateRefreshStatusEvent(final boolean status) {
        this.status = status;
    }

    public final boolean component1() {
        return this.status;
    }

    @NotNull
    public final UpdateRefreshStatusEvent copy(final boolean status) {
        return new UpdateRefreshStatusEvent(status);
    }

    // 掩码位为1时沿用当前值
    public static UpdateRefreshStatusEvent copy$default(final UpdateRefreshStatusEvent event, boolean status, final int mask, final Object marker) {
        if ((mask & 0x1) != 0x0) {
            // Example: on an event with status true, a call passing false with mask 1 yields a
            // copy holding true, while mask 0 yields false.
            status = event.status;
        }
        return event.copy(status);
    }

    @NotNull
    @Override
    public String toString() {
        return "UpdateRefreshStatusEvent(status=" + this.status + ")";
    }

    @Override
    public int hashCode() {
        final boolean status = this.status;
        boolean b = status;
        if (status) {
            b = true;
        }
        // The result is 1 for true and 0 for false, so only two hash values ever occur.
        return b ? 1 : 0;
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (this != other) {
            if (other instanceof UpdateRefreshStatusEvent) {
                final UpdateRefreshStatusEvent updateRefreshStatusEvent = (UpdateRefreshStatusEvent)other;
                if (this.status == updateRefreshStatusEvent.status) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
