/*
 * Holds a room id as a mutable value object whose equality, hash and text form depend only on that
 * id. The constructor, setter and copy each reject a null id through a parameter check before
 * storing it, so roomId stays non-null through those paths.
 */
package app.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description 主页数据刷新Event
 */
public final class MainPageDataRefreshEvent {
    @NotNull
    public String roomId;

    @NotNull
    public final String getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(@NotNull final String roomId) {
        Intrinsics.checkParameterIsNotNull(roomId, "<set-?>");
        this.roomId = roomId;
    }

    public MainPageDataRefreshEvent(@NotNull final String roomId) {
        Intrinsics.checkParameterIsNotNull(roomId, "roomId");
        this.roomId = roomId;
    }

    @NotNull
    public final String component1() {
        return this.roomId;
    }

    @NotNull
    public final MainPageDataRefreshEvent copy(@NotNull final String roomId) {
        Intrinsics.checkParameterIsNotNull(roomId, "roomId");
        return new MainPageDataRefreshEvent(roomId);
    }

    // 掩码位为1时沿用当前值
    public static MainPageDataRefreshEvent copy$default(final MainPageDataRefreshEvent event, String roomId, final int mask, final Object marker) {
        if ((mask & 0x1) != 0x0) {
            // Example: copying an event holding "r1" with argument "r2" gives "r1" when mask is 1
            // and "r2" when mask is 0.
            roomId = event.roomId;
        }
        return event.copy(roomId);
    }

    public String toString() {
        return "MainPageDataRefreshEvent(roomId=" + this.roomId + ")";
    }

    public int hashCode() {
        final String roomId = this.roomId;
        // Equal id strings give equal hashes because String.hashCode depends only on content.
        return (roomId != null) ? roomId.hashCode() : 0;
    }

    public boolean equals(@Nullable final Object other) {
        if (this != other) {
            if (other instanceof MainPageDataRefreshEvent) {
                final MainPageDataRefreshEvent mainPageDataRefreshEvent = (MainPageDataRefreshEvent)other;
                // Compares ids null-safely by content, so two events built from distinct but equal
                // strings are equal.
                return Intrinsics.areEqual(this.roomId, mainPageDataRefreshEvent.roomId);
            }
            return false;
        }
        return true;
    }
}
