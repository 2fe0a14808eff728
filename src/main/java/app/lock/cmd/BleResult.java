/*
 * Immutable pair of an int code and a non-null message. It has value-based equals and hashCode,
 * componentN accessors in code-then-message order, and copy methods that build a new instance with
 * some fields replaced.
 */
package app.lock.cmd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BleResult {
    public final int code;
    @NotNull
    public final String message;

    public BleResult(int code, @NotNull String message) {
        // Rejects a null message by throwing before any field is set.
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    /**
     * Bit 1 of mask keeps the old code and bit 2 keeps the old message, so mask 2 with code 5
     * yields BleResult(5, old message).
     */
    public static /* synthetic */ BleResult copy$default(BleResult result, int code, String message, int mask, Object marker) {
        if ((mask & 1) != 0) {
            code = result.code;
        }

        if ((mask & 2) != 0) {
            message = result.message;
        }

        return result.copy(code, message);
    }

    public final int component1() {
        return this.code;
    }

    @NotNull
    public final BleResult copy(int code, @NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        return new BleResult(code, message);
    }

    @NotNull
    public final String component2() {
        return this.message;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof BleResult) {
                BleResult that = (BleResult)other;
                // Two results are equal when the codes match and the messages are equal; the same
                // object returns true at once.
                if (this.code == that.code && Intrinsics.areEqual(this.message, that.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The hash is the code times 31 plus the message hash, so code 2 with message "a" gives
        // 2*31 + 97 = 159.
        return Integer.hashCode(this.code) * 31 + (this.message != null ? this.message.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "BleResult(code=" + this.code + ", message=" + this.message + ")";
    }
}
