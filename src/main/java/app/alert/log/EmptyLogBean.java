/*
 * Kotlin-style data holder with a gravity, a text and a height, providing getters and setters,
 * positional components, copy, and value equality and hashing over all three fields. The
 * no-argument constructor goes through the default-arguments constructor and yields gravity 80,
 * empty content and height 0. Content is checked for null in the main constructor, the setter and
 * copy.
 */
package app.alert.log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyLogBean  {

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

    public EmptyLogBean(int gravity, @NotNull String content, int height) {
        Intrinsics.checkParameterIsNotNull(content, "content");

        this.gravity = gravity;
        this.content = content;
        this.height = height;
    }

    // Kotlin default-arguments constructor: each set bit of mask selects the default value
    public EmptyLogBean(int gravity, String content, int height, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 (bits 1 and 4) with gravity 3, content "x" and height 40 gives gravity
        // 80, content "x" and height 0. Defaults are substituted before the checked constructor
        // runs, so a null content is accepted whenever bit 2 is set.
        this((mask & 1) != 0 ? 80 : gravity, (mask & 2) != 0 ? "" : content, (mask & 4) != 0 ? 0 : height);
    }

    public EmptyLogBean() {
        // Mask 7 sets all three bits, so the 0, null and 0 arguments are discarded and the null
        // content never reaches the null check.
        this(0, null, 0, 7, null);
    }

    // Kotlin copy with default arguments: each set bit of mask keeps this bean's value
    public static EmptyLogBean copy$default(EmptyLogBean bean, int gravity, String content, int height, int mask, Object unused) {
        // Example: mask 6 (bits 2 and 4) with gravity 17 keeps this bean's content and height and
        // takes gravity 17. The result is a new bean, and the original is left unchanged.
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
    public final EmptyLogBean copy(int gravity, @NotNull String content, int height) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        return new EmptyLogBean(gravity, content, height);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof EmptyLogBean) {
                EmptyLogBean other = (EmptyLogBean) o;
                // content is compared with areEqual, which is null-aware, while gravity and height
                // are compared as primitives; all three must match.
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
        // Hash is (gravity * 31 + content hash) * 31 + height. For the default bean, with gravity
        // 80, content "" (hash 0) and height 0, this gives 80 * 961 = 76880.
        int result = Integer.hashCode(gravity) * 31;
        String content = this.content;
        return (result + (content != null ? content.hashCode() : 0)) * 31 + Integer.hashCode(height);
    }

    @Override
    @NotNull
    public String toString() {
        return "EmptyLogBean(gravity=" + gravity + ", content=" + content + ", height=" + height + ")";
    }

}
