/*
 * An immutable-style value pair of a position id and an optional background picture URL,
 * serialized by Gson under the names positionId and backPicUrl. It follows the Kotlin data class
 * pattern: a constructor and copy that check the id is not null, component accessors for
 * destructuring, a copy$default helper driven by a bit mask, and value-based equals and hashCode
 * over both fields.
 */
package n.v.c.b0.member.wallpaper;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * position 采用背板url
 */
public final class WallPaperParam {


    @SerializedName("positionId")
    @NotNull
    public String positionId;
    @SerializedName("backPicUrl")
    @Nullable
    public String backPicUrl;

    public final void setBackPicUrl(@Nullable String backPicUrl) {
        this.backPicUrl = backPicUrl;
    }

    public final void setPositionId(@NotNull String positionId) {
        this.positionId = positionId;
    }

    @Nullable
    public final String getBackPicUrl() {
        return this.backPicUrl;
    }

    @NotNull
    public final String getPositionId() {
        return this.positionId;
    }

    /**
     * The constructor throws when positionId is null, while backPicUrl may be null.
     */
    public WallPaperParam(@NotNull String positionId, @Nullable String backPicUrl) {
        Intrinsics.checkParameterIsNotNull(positionId, "positionId");
        this.positionId = positionId;
        this.backPicUrl = backPicUrl;
    }

    /**
     * Bit 1 of the mask replaces the passed positionId with the source object's value, and bit 2
     * does the same for backPicUrl. For example, mask 2 takes the given id but keeps the old URL,
     * and mask 3 copies both from the source.
     */
    public static WallPaperParam copy$default(WallPaperParam param, String positionId, String backPicUrl, int mask, Object unused) {
        if ((mask & 1) != 0) {
            positionId = param.positionId;
        }

        if ((mask & 2) != 0) {
            backPicUrl = param.backPicUrl;
        }

        return param.copy(positionId, backPicUrl);
    }

    /**
     * component1 and component2 return the fields in declaration order, which is the order used
     * for destructuring.
     */
    @NotNull
    public final String component1() {
        return this.positionId;
    }

    @NotNull
    public final WallPaperParam copy(@NotNull String positionId, @Nullable String backPicUrl) {
        Intrinsics.checkParameterIsNotNull(positionId, "positionId");
        return new WallPaperParam(positionId, backPicUrl);
    }

    @Nullable
    public final String component2() {
        return this.backPicUrl;
    }

    @Override
    @NotNull
    public String toString() {
        // The printed labels read WallPaperParamBean and backgroundUrl, not the class and field
        // names.
        return "WallPaperParamBean(positionId=" + this.positionId + ", backgroundUrl=" + this.backPicUrl + ")";
    }

    @Override
    public int hashCode() {
        String value = this.positionId;
        // The result is 31 times the hash of positionId plus the hash of backPicUrl, with a null
        // field counting as 0.
        int result = value != null ? value.hashCode() : 0;
        value = this.backPicUrl;
        return (result * 31 + (value != null ? value.hashCode() : 0));
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same instance is equal at once. Otherwise both fields are compared with null-safe
        // equality, and any non-WallPaperParam object is unequal.
        if (this != other) {
            if (other instanceof WallPaperParam) {
                WallPaperParam param = (WallPaperParam) other;
                if (Intrinsics.areEqual(this.positionId, param.positionId) && Intrinsics.areEqual(this.backPicUrl, param.backPicUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
