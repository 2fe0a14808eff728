/*
 * Holds one sleep record row, identified by a title and an icon resource id, with mutable content
 * and note text. equals, hashCode, toString, component1/component2 and copy consider only title
 * and iconResId. As a result, beans with different content compare equal, and a copy starts with
 * empty content and note. getDisplaySubtitle substitutes " - " for blank content.
 */
package app.device.sleeprecord;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SleepRecordBean {
    public int iconResId;
    @Nullable
    public String note;
    @NotNull
    public String title;
    @NotNull
    public String content;

    public SleepRecordBean() {
        // Mask 3 sets both low bits, so the defaulting constructor below replaces the title with
        // "" and iconResId with 0.
        this((String) null, 0, 3, (DefaultConstructorMarker) null);
    }

    public final void setNote(@Nullable String note) {
        this.note = note;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Content and note are not compared; e.g. two beans titled "Deep" with the same icon but
     * different content are equal.
     */
    public final boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof SleepRecordBean) {
                SleepRecordBean sleepRecordBean = (SleepRecordBean) obj;
                if (Intrinsics.areEqual(this.title, sleepRecordBean.title)) {
                    if (this.iconResId == sleepRecordBean.iconResId) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @NotNull
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.content = content;
    }

    /** Returns the content (the row's value), or " - " when it is null or blank. */
    @Nullable
    public final String getDisplaySubtitle() {
        String str = this.content;
        // Both null and whitespace only contents show as " - ", so a row never renders an empty
        // subtitle.
        return (str == null || StringsKt.isBlank(str)) ? " - " : this.content;
    }

    public int hashCode() {
        String str = this.title;
        // Combines the same two fields that equals compares, so equal beans hash alike; a null
        // title contributes 0.
        return ((str != null ? str.hashCode() : 0) * 31) + Integer.hashCode(this.iconResId);
    }

    @NotNull
    public String toString() {
        return "SleepRecordBean(title=" + this.title + ", iconResId=" + this.iconResId + ")";
    }

    public SleepRecordBean(@NotNull String title, int i) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        this.iconResId = i;
        // Every new bean starts with an empty note rather than null (the row shows value + note).
        this.note = "";
        this.content = "";
    }

    public final void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @NotNull
    public final String component1() {
        return this.title;
    }

    public final int component2() {
        return this.iconResId;
    }

    /**
     * Bit 1 of the mask keeps this bean's title and bit 2 keeps its iconResId; e.g. mask 2 with
     * str "Light" yields title "Light" and the old icon.
     */
    public static SleepRecordBean copy$default(SleepRecordBean sleepRecordBean, String str, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            str = sleepRecordBean.title;
        }
        if ((i2 & 2) != 0) {
            i = sleepRecordBean.iconResId;
        }
        return sleepRecordBean.copy(str, i);
    }

    @NotNull
    public final SleepRecordBean copy(@NotNull String title, int i) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        return new SleepRecordBean(title, i);
    }

    /**
     * Uses the same mask scheme: a set bit swaps that argument for its default, "" or 0.
     */
    public SleepRecordBean(String str, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? "" : str, (i2 & 2) != 0 ? 0 : i);
    }
}
