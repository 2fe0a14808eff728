/*
 * Immutable pair of a non-null string key and an int value. It has value equality, copy helpers
 * and component accessors, all in key-then-value order.
 */
package app.lock.cmd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigEvent {
    @NotNull
    public final String key;
    public final int value;

    public ConfigEvent(@NotNull String key, int value) {
        // Throws before any assignment if key is null.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.value = value;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Bit 1 of mask keeps the old key and bit 2 keeps the old value, so mask 1 with value 9 gives
     * ConfigEvent(old key, 9).
     */
    public static /* synthetic */ ConfigEvent copy$default(ConfigEvent event, String key, int value, int mask, Object marker) {
        if ((mask & 1) != 0) {
            key = event.key;
        }

        if ((mask & 2) != 0) {
            value = event.value;
        }

        return event.copy(key, value);
    }

    @NotNull
    public final String component1() {
        return this.key;
    }

    @NotNull
    public final ConfigEvent copy(@NotNull String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new ConfigEvent(key, value);
    }

    public final int component2() {
        return this.value;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ConfigEvent) {
                ConfigEvent that = (ConfigEvent)other;
                // Both the key, compared with equals, and the int value must match.
                if (Intrinsics.areEqual(this.key, that.key) && this.value == that.value) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String key = this.key;
        // The hash is the key hash times 31 plus the value, so key "a" with value 2 gives 97*31 +
        // 2 = 3009.
        return (key != null ? key.hashCode() : 0) * 31 + Integer.hashCode(this.value);
    }

    @NotNull
    public String toString() {
        return "ConfigEvent(key=" + this.key + ", value=" + this.value + ")";
    }
}
