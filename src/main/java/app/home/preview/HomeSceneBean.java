/*
 * Holds a scene's icon, name and id as strings that the constructor and setters keep non-null,
 * with Kotlin data-class members on top. The no-argument constructor goes through the mask
 * constructor and makes all three fields empty strings. copy$default fills unset copy arguments
 * from an existing bean, and equals and hashCode both use all three fields.
 */
package app.home.preview;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeSceneBean {
    @NotNull
    public String sceneIcon;
    @NotNull
    public String sceneName;
    @NotNull
    public String sceneId;

    @NotNull
    public final String getSceneIcon() {
        return this.sceneIcon;
    }

    public final void setSceneIcon(@NotNull String sceneIcon) {
        // Intrinsics.checkNotNullParameter throws when passed null, so a setter call cannot store
        // null; the fields are public, though, and direct assignment skips this check.
        Intrinsics.checkNotNullParameter(sceneIcon, "<set-?>");
        this.sceneIcon = sceneIcon;
    }

    @NotNull
    public final String getSceneId() {
        return this.sceneId;
    }

    public final void setSceneId(@NotNull String sceneId) {
        Intrinsics.checkNotNullParameter(sceneId, "<set-?>");
        this.sceneId = sceneId;
    }

    @NotNull
    public final String getSceneName() {
        return this.sceneName;
    }

    public final void setSceneName(@NotNull String sceneName) {
        Intrinsics.checkNotNullParameter(sceneName, "<set-?>");
        this.sceneName = sceneName;
    }

    public HomeSceneBean(@NotNull String sceneIcon,@NotNull String sceneName,@NotNull String sceneId) {
        Intrinsics.checkNotNullParameter(sceneIcon, "sceneIcon");
        Intrinsics.checkNotNullParameter(sceneName, "sceneName");
        Intrinsics.checkNotNullParameter(sceneId, "sceneId");
        this.sceneIcon = sceneIcon;
        this.sceneName = sceneName;
        this.sceneId = sceneId;
    }

    // Uses "" for each argument whose bit is set in mask.
    public HomeSceneBean(String sceneIcon, String sceneName, String sceneId, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 stand for icon, name and id in that order; mask 5, for example, gives an
        // empty icon and id and keeps the name argument.
        this((mask & 1) != 0 ? "" : sceneIcon, (mask & 2) != 0 ? "" : sceneName, (mask & 4) != 0 ? "" : sceneId);
    }

    public HomeSceneBean() {
        // Mask 7 sets all three bits, so the null arguments are never used and every field starts
        // as an empty string.
        this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
    }

    // Copies bean, keeping its value for each argument whose bit is set in mask.
    public static HomeSceneBean copy$default(HomeSceneBean bean, String sceneIcon, String sceneName, String sceneId, int mask, Object marker) {
        // A set bit keeps the bean's value, using the same bit order as the mask constructor; the
        // marker is not read.
        if ((mask & 1) != 0) {
            sceneIcon = bean.sceneIcon;
        }

        if ((mask & 2) != 0) {
            sceneName = bean.sceneName;
        }

        if ((mask & 4) != 0) {
            sceneId = bean.sceneId;
        }

        return bean.copy(sceneIcon, sceneName, sceneId);
    }

    /**
     * Returns the same field as getSceneIcon; the two Value getters below likewise mirror
     * getSceneName and getSceneId.
     */
    @NotNull
    public final String getSceneIconValue() {
        return this.sceneIcon;
    }

    @NotNull
    public final String getSceneNameValue() {
        return this.sceneName;
    }

    @NotNull
    public final String getSceneIdValue() {
        return this.sceneId;
    }

    @NotNull
    public final HomeSceneBean copy(@NotNull String sceneIcon,@NotNull String sceneName,@NotNull String sceneId) {
        // Each argument must be non-null; a null here throws before the new bean is built.
        Intrinsics.checkNotNullParameter(sceneIcon, "sceneIcon");
        Intrinsics.checkNotNullParameter(sceneName, "sceneName");
        Intrinsics.checkNotNullParameter(sceneId, "sceneId");
        return new HomeSceneBean(sceneIcon, sceneName, sceneId);
    }

    @Override
    @NotNull
    public String toString() {
        return "HomeSceneBean(sceneIcon=" + this.sceneIcon + ", sceneName=" + this.sceneName + ", sceneId=" + this.sceneId + ")";
    }

    @Override
    public int hashCode() {
        // The null checks cover fields set to null by direct assignment. With empty strings
        // everywhere each step adds 0, so the hash is 0.
        String text = this.sceneIcon;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.sceneName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.sceneId;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof HomeSceneBean) {
                HomeSceneBean bean = (HomeSceneBean)other;
                if (Intrinsics.areEqual(this.sceneIcon, bean.sceneIcon) && Intrinsics.areEqual(this.sceneName, bean.sceneName)
                        && Intrinsics.areEqual(this.sceneId, bean.sceneId)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }
}
