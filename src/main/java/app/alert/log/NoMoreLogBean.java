/*
 * Kotlin-style data holder with gravity, text and height, shaped like EmptyLogBean but a separate
 * type, so equals never matches an EmptyLogBean with the same values. It has the same accessors,
 * copy and positional components, and the no-argument constructor defaults to gravity 80, empty
 * content and height 0.
 */
package app.alert.log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NoMoreLogBean  {

    public int gravity;
    @NotNull
    public String content;
    public int height;

    @NotNull
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.content = content;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }


    public final int getGravity() {
        return this.gravity;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public NoMoreLogBean(int gravity, @NotNull String content, int height) {
        Intrinsics.checkParameterIsNotNull(content, "content");

        this.gravity = gravity;
        this.content = content;
        this.height = height;
    }

    // Kotlin default-arguments constructor: each set bit of mask selects the default value
    public NoMoreLogBean(int gravity, String content, int height, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit replaces the matching argument with its default: bit 1 gives gravity
        // 80, bit 2 gives "" and bit 4 gives 0. For example, mask 2 with gravity 5, content null
        // and height 12 yields 5, "" and 12, so null never reaches the content check.
        this((mask & 1) != 0 ? 80 : gravity, (mask & 2) != 0 ? "" : content, (mask & 4) != 0 ? 0 : height);
    }

    public NoMoreLogBean() {
        // All three mask bits are set, so every passed argument is ignored and the defaults apply.
        this(0, null, 0, 7, null);
    }

    // Kotlin copy with default arguments: each set bit of mask keeps this bean's value
    public static NoMoreLogBean copy$default(NoMoreLogBean bean, int gravity, String content, int height, int mask, Object unused) {
        // Example: mask 1 with gravity 3, content "y" and height 20 keeps this bean's gravity and
        // takes "y" and 20. A null content from the caller still fails the check in copy unless
        // bit 2 is set.
        return bean.copy((mask & 1) != 0 ? bean.gravity : gravity, (mask & 2) != 0 ? bean.content : content, (mask & 4) != 0 ? bean.height : height);
    }

    public final int component1() {
        return this.gravity;
    }

    @NotNull
    public final String component2() {
        return this.content;
    }

    public final int component3() {
        return this.height;
    }

    @NotNull
    public final NoMoreLogBean copy(int gravity, @NotNull String content, int height) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        return new NoMoreLogBean(gravity, content, height);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof NoMoreLogBean) {
                NoMoreLogBean other = (NoMoreLogBean) o;
                // Equality needs the same runtime class and equal gravity, content and height, in
                // that order; content is compared with null-aware areEqual.
                if (gravity == other.gravity && Intrinsics.areEqual(content, other.content) && height == other.height) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(gravity) * 31;
        String content = this.content;
        // Hash is (gravity * 31 + content hash) * 31 + height; for gravity 1, content "" and
        // height 2 this is 31 * 31 + 2 = 963.
        return (result + (content != null ? content.hashCode() : 0)) * 31 + Integer.hashCode(height);
    }

    @Override
    @NotNull
    public String toString() {
        return "NoMoreLogBean(gravity=" + gravity + ", content=" + content + ", height=" + height + ")";
    }

}
