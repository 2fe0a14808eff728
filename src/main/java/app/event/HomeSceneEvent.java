/*
 * Carries a list of home scene beans as a value object whose equals, hashCode and toString all
 * delegate to that list, so events built from equal lists compare equal and hash alike. copy wraps
 * a given list in a new event.
 */
package app.event;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.home.preview.HomeSceneBean;
import kotlin.jvm.internal.Intrinsics;

/**
 * @Description 首页场景列表事件
 */

public final class HomeSceneEvent {
    /**
     * The constructor stores the reference it is given, so later changes to that list show through
     * this event.
     */
    @NotNull
    public final List<HomeSceneBean> homeSceneList;

    public HomeSceneEvent(@NotNull List<HomeSceneBean> homeSceneList) {
        this.homeSceneList = homeSceneList;
    }

    @NotNull
    public final List<HomeSceneBean> getHomeSceneList() {
        return this.homeSceneList;
    }

    @NotNull
    public final List<HomeSceneBean> component1() {
        return this.homeSceneList;
    }

    @NotNull
    public final HomeSceneEvent copy(@NotNull List<HomeSceneBean> homeSceneList) {
        return new HomeSceneEvent(homeSceneList);
    }

    // 掩码位为1时沿用当前值
    public static HomeSceneEvent copy$default(HomeSceneEvent event, List homeSceneList, int mask, Object marker) {
        // For example mask 1 returns a new event sharing this event's list and ignores the
        // argument, while mask 0 wraps the argument instead.
        return event.copy((mask & 1) != 0 ? event.homeSceneList : homeSceneList);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof HomeSceneEvent) {
                HomeSceneEvent homeSceneEvent = (HomeSceneEvent) other;
                if (Intrinsics.areEqual(this.homeSceneList, homeSceneEvent.homeSceneList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<HomeSceneBean> homeSceneList = this.homeSceneList;
        // A null list hashes to 0, which stays consistent with equals treating two null lists as
        // equal.
        return homeSceneList != null ? homeSceneList.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "HomeSceneEvent(homeSceneList=" + this.homeSceneList + ")";
    }
}
