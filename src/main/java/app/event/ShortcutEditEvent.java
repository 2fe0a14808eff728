/*
 * Pairs a room id with a background url as a mutable value object whose equality, hash and text
 * form use both fields in that order. The constructor and copy reject null for either argument
 * before storing, while the setters assign directly. copy$default lets callers replace one field
 * and keep the other through a two-bit mask.
 */
package app.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 快捷编辑的参数
 */
public final class ShortcutEditEvent {
    @NotNull
    public String roomId;
    @NotNull
    public String bgUrl;

    @NotNull
    public final String getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(@NotNull final String roomId) {
        this.roomId = roomId;
    }

    @NotNull
    public final String getBgUrl() {
        return this.bgUrl;
    }

    public final void setBgUrl(@NotNull final String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public ShortcutEditEvent(@NotNull final String roomId, @NotNull final String bgUrl) {
        Intrinsics.checkParameterIsNotNull(roomId, "roomId");
        Intrinsics.checkParameterIsNotNull(bgUrl, "bgUrl");
        this.roomId = roomId;
        this.bgUrl = bgUrl;
    }

    @NotNull
    public final String component1() {
        return this.roomId;
    }

    @NotNull
    public final String component2() {
        return this.bgUrl;
    }

    @NotNull
    public final ShortcutEditEvent copy(@NotNull final String roomId, @NotNull final String bgUrl) {
        Intrinsics.checkParameterIsNotNull(roomId, "roomId");
        Intrinsics.checkParameterIsNotNull(bgUrl, "bgUrl");
        return new ShortcutEditEvent(roomId, bgUrl);
    }

    // 掩码位为1时沿用当前值
    public static ShortcutEditEvent copy$default(final ShortcutEditEvent event, String roomId, String bgUrl, final int mask, final Object marker) {
        // Bit 1 guards roomId and bit 2 guards bgUrl independently; mask 2 with arguments "r2" and
        // "u2" yields roomId "r2" with the current bgUrl, and mask 3 keeps both current values.
        if ((mask & 0x1) != 0x0) {
            roomId = event.roomId;
        }
        if ((mask & 0x2) != 0x0) {
            bgUrl = event.bgUrl;
        }
        return event.copy(roomId, bgUrl);
    }

    @NotNull
    @Override
    public String toString() {
        return "ShortcutEditEvent(roomId=" + this.roomId + ", bgUrl=" + this.bgUrl + ")";
    }

    @Override
    public int hashCode() {
        final String roomId = this.roomId;
        // Combines as roomHash * 31 + bgHash with null counting as 0; for roomId "a" (97) and
        // bgUrl "b" (98) this gives 97 * 31 + 98 = 3105.
        final int hashCode = ((roomId != null) ? roomId.hashCode() : 0) * 31;
        final String bgUrl = this.bgUrl;
        return hashCode + ((bgUrl != null) ? bgUrl.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (this != other) {
            if (other instanceof ShortcutEditEvent) {
                final ShortcutEditEvent shortcutEditEvent = (ShortcutEditEvent)other;
                // Both fields must match under null-safe comparison; a different bgUrl alone makes
                // the events unequal.
                if (Intrinsics.areEqual(this.roomId, shortcutEditEvent.roomId) && Intrinsics.areEqual(this.bgUrl, shortcutEditEvent.bgUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
