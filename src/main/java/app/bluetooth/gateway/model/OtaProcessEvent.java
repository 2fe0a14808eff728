/*
 * Describes one report from an OTA process. It holds a required ProcessState plus an optional
 * status code, feedback command and detail text. equals and hashCode use all four fields, so two
 * events with the same content compare equal and hash alike. copy and copy$default build a new
 * event, either from explicit values or by keeping chosen fields of an existing event. The
 * constructor and setType reject a null type; the other setters accept null.
 */
package app.bluetooth.gateway.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OtaProcessEvent {
    /**
     * The field is public, so a direct assignment skips the null check that the constructor and
     * setType apply.
     */
    @NotNull
    public ProcessState type;
    @Nullable
    public Integer status;
    @Nullable
    public Integer feedbackCmd;
    @Nullable
    public String detail;

    public final void setDetail(@Nullable String detail) {
        this.detail = detail;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    @Nullable
    public final String getDetail() {
        return this.detail;
    }

    @Nullable
    public final Integer getFeedbackCmd() {
        return this.feedbackCmd;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @NotNull
    public final ProcessState getType() {
        return this.type;
    }

    public final void setFeedbackCmd(@Nullable Integer feedbackCmd) {
        this.feedbackCmd = feedbackCmd;
    }

    public final void setType(@NotNull ProcessState type) {
        // Throws a NullPointerException when type is null.
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    /**
     * Each set bit of mask replaces the passed argument with the event's own value: 1 is type, 2
     * is status, 4 is feedbackCmd and 8 is detail. For example, mask 6 takes type and detail from
     * the arguments and status and feedbackCmd from the event. The marker is never read.
     */
    public static OtaProcessEvent copy$default(OtaProcessEvent event, ProcessState type, Integer status, Integer feedbackCmd, String detail, int mask, Object marker) {
        if ((mask & 1) != 0) {
            type = event.type;
        }

        if ((mask & 2) != 0) {
            status = event.status;
        }

        if ((mask & 4) != 0) {
            feedbackCmd = event.feedbackCmd;
        }

        if ((mask & 8) != 0) {
            detail = event.detail;
        }

        return event.copy(type, status, feedbackCmd, detail);
    }

    @NotNull
    public final OtaProcessEvent copy(@NotNull ProcessState type, @Nullable Integer status, @Nullable Integer feedbackCmd, @Nullable String detail) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Always returns a new instance and leaves this event unchanged.
        return new OtaProcessEvent(type, status, feedbackCmd, detail);
    }

    /**
     * The four Snapshot getters read the same live fields as the plain getters; they do not return
     * a saved copy.
     */
    @NotNull
    public final ProcessState getTypeSnapshot() {
        return this.type;
    }

    @Nullable
    public final Integer getStatusSnapshot() {
        return this.status;
    }

    @Nullable
    public final Integer getFeedbackCmdSnapshot() {
        return this.feedbackCmd;
    }

    @Nullable
    public final String getDetailSnapshot() {
        return this.detail;
    }

    @NotNull
    public String toString() {
        return "BleOTAProcessListenerEvent(type=" + this.type + ", status=" + this.status + ", feedbackCmd=" + this.feedbackCmd + ", detail=" + this.detail + ")";
    }

    public int hashCode() {
        // Computes ((type*31 + status)*31 + feedbackCmd)*31 + detail, counting 0 for any null. A
        // type hashing to 1 with every other field null gives 29791.
        ProcessState state = this.type;
        int typeHash = (state != null ? state.hashCode() : 0) * 31;
        Integer number = this.status;
        int hash = (typeHash + (number != null ? number.hashCode() : 0)) * 31;
        number = this.feedbackCmd;
        hash = (hash + (number != null ? number.hashCode() : 0)) * 31;
        String text = this.detail;
        return hash + (text != null ? text.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof OtaProcessEvent) {
                OtaProcessEvent event = (OtaProcessEvent)other;
                // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so
                // events whose fields are null in the same places can match.
                if (Intrinsics.areEqual(this.type, event.type) && Intrinsics.areEqual(this.status, event.status) && Intrinsics.areEqual(this.feedbackCmd, event.feedbackCmd) && Intrinsics.areEqual(this.detail, event.detail)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Only type is null-checked; status, feedbackCmd and detail may be null.
     */
    public OtaProcessEvent(@NotNull ProcessState type, @Nullable Integer status, @Nullable Integer feedbackCmd, @Nullable String detail) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.status = status;
        this.feedbackCmd = feedbackCmd;
        this.detail = detail;
    }
}
