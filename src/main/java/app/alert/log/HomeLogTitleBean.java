/*
 * Kotlin-style data holder for a title text paired with a drawable resource id, with mutable
 * fields, positional components, copy, and equality and hashing over both fields. title is
 * null-checked in the constructor, the setter and copy, and the id is stored as given.
 */
package app.alert.log;

import androidx.annotation.DrawableRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class HomeLogTitleBean {

    @NotNull
    public String title;
    /**
     * The annotation marks a drawable resource for lint tools only; no runtime check limits the
     * value.
     */
    @DrawableRes
    public int rightDrawableResId;

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final int getRightDrawableResId() {
        return this.rightDrawableResId;
    }

    public final void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public HomeLogTitleBean(@NotNull String title, @DrawableRes int rightDrawableResId) {
        Intrinsics.checkParameterIsNotNull(title, "title");

        this.title = title;
        this.rightDrawableResId = rightDrawableResId;
    }

    // Kotlin copy with default arguments: each set bit of mask keeps this bean's value
    public static HomeLogTitleBean copy$default(HomeLogTitleBean bean, String title, int rightDrawableResId, int mask, Object unused) {
        // Example: mask 1 with title "A" and id 5 keeps this bean's title and takes id 5, while
        // mask 3 returns a bean equal to this one.
        return bean.copy((mask & 1) != 0 ? bean.title : title, (mask & 2) != 0 ? bean.rightDrawableResId : rightDrawableResId);
    }

    @NotNull
    public final String component1() {
        return this.title;
    }

    public final int component2() {
        return this.rightDrawableResId;
    }

    @NotNull
    public final HomeLogTitleBean copy(@NotNull String title, @DrawableRes int rightDrawableResId) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        return new HomeLogTitleBean(title, rightDrawableResId);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof HomeLogTitleBean) {
                HomeLogTitleBean other = (HomeLogTitleBean) o;
                // Two beans are equal only when both the title text and the resource id match; the
                // title comparison is null-aware.
                if (Intrinsics.areEqual(title, other.title) && rightDrawableResId == other.rightDrawableResId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Hash is title hash * 31 + id; for example, title "" (hash 0) with id 2 hashes to 2.
        return (title != null ? title.hashCode() : 0) * 31 + Integer.hashCode(rightDrawableResId);
    }

    @Override
    @NotNull
    public String toString() {
        return "HomeLogTitleBean(title=" + title + ", rightDrawableResId=" + rightDrawableResId + ")";
    }

}
