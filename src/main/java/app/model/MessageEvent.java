/*
 * An immutable value holding one non-null message string. Equality, hashing and the text form all
 * depend only on that string, and copy builds a new instance.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class MessageEvent {
    @NotNull
    public final String message;

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    /**
     * This throws if the message is null, so every instance holds a non-null string.
     */
    public MessageEvent(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @NotNull
    public final String component1() {
        return this.message;
    }

    public static MessageEvent copy$default(MessageEvent event, String message, int mask, Object marker) {
        // When bit 0 of the mask is set, the current message is kept; otherwise the passed message
        // is used.
        return event.copy((mask & 1) != 0 ? event.message : message);
    }

    @NotNull
    public final MessageEvent copy(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        return new MessageEvent(message);
    }

    @Override
    public int hashCode() {
        String message = this.message;
        return message != null ? message.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // True for the same reference, or for another MessageEvent whose message string is equal.
        return this == other ? true : (other instanceof MessageEvent ? Intrinsics.areEqual(this.message, ((MessageEvent) other).message) : false);
    }

    @Override
    @NotNull
    public String toString() {
        // For a message "hi", this yields "MessageEvent(message=hi)".
        return "MessageEvent(message=" + this.message + ")";
    }
}
