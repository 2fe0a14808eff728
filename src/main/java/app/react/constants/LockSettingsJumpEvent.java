/*
 * Immutable event wrapping one ReadableMap, written in the shape of a Kotlin data class. The map
 * is null-checked both on construction and on copy. equals, hashCode and toString all derive from
 * that map alone, so two events with equal maps are equal and hash alike.
 */
package app.react.constants;

import com.facebook.react.bridge.ReadableMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LockSettingsJumpEvent {

    @NotNull
    public final ReadableMap readableMap;

    public LockSettingsJumpEvent(@NotNull ReadableMap readableMap) {
        Intrinsics.checkParameterIsNotNull(readableMap, "readableMap");
        this.readableMap = readableMap;
    }

    @NotNull
    public final com.facebook.react.bridge.ReadableMap component1() {
        return this.readableMap;
    }

    /**
     * Default-argument form of copy: when bit 1 of mask is set, the readableMap argument is
     * replaced by the event's own map. So mask 1 gives an equal copy of the event, and mask 0
     * wraps the map that was passed.
     */
    public static LockSettingsJumpEvent copy(LockSettingsJumpEvent event, ReadableMap readableMap, int mask, Object marker) {
        if ((mask & 1) != 0) {
            readableMap = event.readableMap;
        }

        return event.copy(readableMap);
    }

    @NotNull
    public final com.facebook.react.bridge.ReadableMap getReadableMap() {
        return this.readableMap;
    }

    @NotNull
    public final LockSettingsJumpEvent copy(@NotNull ReadableMap readableMap) {
        Intrinsics.checkParameterIsNotNull(readableMap, "readableMap");
        return new LockSettingsJumpEvent(readableMap);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity short-circuits to true; otherwise only another LockSettingsJumpEvent holding an
        // equal map matches.
        if (this != other) {
            if (other instanceof LockSettingsJumpEvent) {
                LockSettingsJumpEvent event = (LockSettingsJumpEvent)other;
                if (Intrinsics.areEqual(this.readableMap, event.readableMap)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.readableMap != null ? this.readableMap.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "LockSettingsJumpEvent(readableMap=" + this.readableMap + ")";
    }
}
