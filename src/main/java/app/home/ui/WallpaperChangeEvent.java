/*
 * Event object carrying a non-null list of WallPaperParam; the constructor, the setter and copy
 * each reject a null list. Two events are equal when their lists are equal, and hashCode and
 * toString are built from the list alone. Events holding equal lists therefore behave as the same
 * key in hash-based sets and maps. copy wraps a given list in a new event, and copy$default picks
 * between that list and the event's own by a bit mask.
 */
package app.home.ui;

import java.util.List;

import n.v.c.b0.member.wallpaper.WallPaperParam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 图片更换事件
 */
public final class WallpaperChangeEvent {

    @NotNull
    public List<WallPaperParam> wallPapers;

    @NotNull
    public final List<WallPaperParam> getWallPapers() {
        return this.wallPapers;
    }

    public final void setWallPapers(@NotNull List<WallPaperParam> wallPapers) {
        // checkNotNullParameter rejects a null argument, keeping the not-null contract on the field.
        Intrinsics.checkNotNullParameter(wallPapers, "<set-?>");
        this.wallPapers = wallPapers;
    }

    public WallpaperChangeEvent(@NotNull List<WallPaperParam> wallPapers) {
        Intrinsics.checkNotNullParameter(wallPapers, "wallPapers");
        this.wallPapers = wallPapers;
    }

    /**
     * Returns the same list reference as getWallPapers.
     */
    @NotNull
    public final List<WallPaperParam> component1() {
        return this.wallPapers;
    }

    @NotNull
    public final WallpaperChangeEvent copy(@NotNull List<WallPaperParam> wallPapers) {
        Intrinsics.checkNotNullParameter(wallPapers, "wallPapers");
        return new WallpaperChangeEvent(wallPapers);
    }

    /**
     * Bit 0 of mask decides which list is used. With mask 1 the passed list is ignored and the
     * copy shares event.wallPapers. With mask 0 the passed list is used as given.
     */
    public static WallpaperChangeEvent copy$default(WallpaperChangeEvent event, List wallPapers, int mask, Object unused) {
        if ((mask & 1) != 0) {
            wallPapers = event.wallPapers;
        }

        return event.copy(wallPapers);
    }

    @Override
    @NotNull
    public String toString() {
        return "WallpaperChangeEvent(wallPapers=" + this.wallPapers + ")";
    }

    @Override
    public int hashCode() {
        List<WallPaperParam> list = this.wallPapers;
        // The field is kept non-null by the constructor and setter, so the list's own hash is what
        // normally comes back. The zero branch covers a null list.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        matched:
        {
            // The same instance, or another event whose list is equal by Intrinsics.areEqual, counts as equal.
            if (this != other) {
                if (other instanceof WallpaperChangeEvent) {
                    WallpaperChangeEvent event = (WallpaperChangeEvent) other;
                    if (Intrinsics.areEqual(this.wallPapers, event.wallPapers)) {
                        break matched;
                    }
                }

                // Reached when other is null, of another type, or an event whose list differs.
                return false;
            }

        }

        return true;
    }
}
