/*
 * Holds seven values that cannot change once built, since every field is final: a home flag, a
 * nullable title and content, and four more flags. Equality, hashing, toString, the component
 * accessors and copy all cover the seven fields in constructor order. The mask constructor fills
 * unset arguments with defaults, which are false or null except for isShowContent, whose default
 * is true. copy$default instead keeps the bean's own values for the masked slots. No field is
 * validated, so any mix of flags can be stored.
 */
package app.ifttt.scene.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TitleItemBean {
    public final boolean isAddedHome;

    @Nullable
    public final String getContent() {
        return this.content;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final boolean isAddedHome() {
        return this.isAddedHome;
    }

    public final boolean isEditWhenAddedHomeSceneEmpty() {
        return this.isEditWhenAddedHomeSceneEmpty;
    }

    public final boolean isEmpty() {
        return this.isEmpty;
    }

    public final boolean isEnd() {
        return this.isEnd;
    }

    public final boolean isShowContent() {
        return this.isShowContent;
    }

    /**
     * Both strings may be null; equals treats null as equal only to null, and hashCode counts a
     * null string as 0.
     */
    @Nullable
    public final String title;
    @Nullable
    public final String content;
    public final boolean isEnd;
    public final boolean isEmpty;
    public final boolean isShowContent;
    public final boolean isEditWhenAddedHomeSceneEmpty;

    /**
     * Stores every argument exactly as given, with no checks between the flags.
     */
    public TitleItemBean(boolean isAddedHome, @Nullable String title, @Nullable String content, boolean isEnd, boolean isEmpty, boolean isShowContent, boolean isEditWhenAddedHomeSceneEmpty) {
        this.isAddedHome = isAddedHome;
        this.title = title;
        this.content = content;
        this.isEnd = isEnd;
        this.isEmpty = isEmpty;
        this.isShowContent = isShowContent;
        this.isEditWhenAddedHomeSceneEmpty = isEditWhenAddedHomeSceneEmpty;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public TitleItemBean(boolean isAddedHome, String title, String content, boolean isEnd, boolean isEmpty, boolean isShowContent, boolean isEditWhenAddedHomeSceneEmpty, int mask, DefaultConstructorMarker marker) {
        // Bits map to arguments in order: 1, 2, 4, 8, 16, 32 and 64. For example, mask 32 alone
        // forces isShowContent to true and keeps the other six arguments, while mask 127 sets all
        // seven bits.
        this((mask & 1) != 0 ? false : isAddedHome, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : content,
                (mask & 8) != 0 ? false : isEnd, (mask & 16) != 0 ? false : isEmpty,
                (mask & 32) != 0 ? true : isShowContent, (mask & 64) != 0 ? false : isEditWhenAddedHomeSceneEmpty);
    }

    public TitleItemBean() {
        // Mask 127 asks for every default, so isShowContent ends up true even though false is
        // passed here; every other field is false or null.
        this(false, (String) null, (String) null, false, false, false, false, 127, (DefaultConstructorMarker) null);
    }

    // Each set bit in the mask keeps the current value of the matching property.
    public static TitleItemBean copy$default(TitleItemBean bean, boolean isAddedHome, String title, String content, boolean isEnd,
            boolean isEmpty, boolean isShowContent, boolean isEditWhenAddedHomeSceneEmpty, int mask, Object marker) {
        // Mask 0 behaves like copy with all seven arguments, while mask 127 returns a new bean
        // equal to the one passed in.
        return bean.copy((mask & 1) != 0 ? bean.isAddedHome : isAddedHome, (mask & 2) != 0 ? bean.title : title,
                (mask & 4) != 0 ? bean.content : content, (mask & 8) != 0 ? bean.isEnd : isEnd,
                (mask & 16) != 0 ? bean.isEmpty : isEmpty, (mask & 32) != 0 ? bean.isShowContent : isShowContent,
                (mask & 64) != 0 ? bean.isEditWhenAddedHomeSceneEmpty : isEditWhenAddedHomeSceneEmpty);
    }

    /**
     * Positional accessors component1 to component7 return the fields in constructor order,
     * matching the order of the copy parameters.
     */
    public final boolean component1() {
        return this.isAddedHome;
    }

    @Nullable
    public final String component2() {
        return this.title;
    }

    @Nullable
    public final String component3() {
        return this.content;
    }

    public final boolean component4() {
        return this.isEnd;
    }

    public final boolean component5() {
        return this.isEmpty;
    }

    public final boolean component6() {
        return this.isShowContent;
    }

    public final boolean component7() {
        return this.isEditWhenAddedHomeSceneEmpty;
    }

    @NotNull
    public final TitleItemBean copy(boolean isAddedHome, @Nullable String title, @Nullable String content, boolean isEnd, boolean isEmpty, boolean isShowContent, boolean isEditWhenAddedHomeSceneEmpty) {
        // Always builds a new bean; the receiver is left as it was.
        return new TitleItemBean(isAddedHome, title, content, isEnd, isEmpty, isShowContent, isEditWhenAddedHomeSceneEmpty);
    }

    @Override
    @NotNull
    public String toString() {
        // Lists all seven fields by name, printing null strings as null.
        return "TitleItemBean(isAddedHome=" + this.isAddedHome + ", title=" + this.title + ", content=" + this.content + ", isEnd=" + this.isEnd + ", isEmpty=" + this.isEmpty + ", isShowContent=" + this.isShowContent + ", isEditWhenAddedHomeSceneEmpty=" + this.isEditWhenAddedHomeSceneEmpty + ")";
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field, with true as
        // 1 and null as 0. Example: the default bean, where only isShowContent is true, stays 0
        // until the isShowContent step gives (0+1)*31 = 31, and the final step adds 0, so it
        // hashes to 31.
        int hash = (this.isAddedHome ? 1 : 0) * 31;
        String title = this.title;
        hash = (hash + (title != null ? title.hashCode() : 0)) * 31;
        String content = this.content;
        hash = (hash + (content != null ? content.hashCode() : 0)) * 31;
        hash = (hash + (this.isEnd ? 1 : 0)) * 31;
        hash = (hash + (this.isEmpty ? 1 : 0)) * 31;
        hash = (hash + (this.isShowContent ? 1 : 0)) * 31;
        return hash + (this.isEditWhenAddedHomeSceneEmpty ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity returns true at once. Otherwise the other object must be a TitleItemBean whose
        // seven fields all match, with the strings compared by Intrinsics.areEqual, which treats
        // two nulls as equal.
        if (this != other) {
            if (other instanceof TitleItemBean) {
                TitleItemBean that = (TitleItemBean) other;
                if (this.isAddedHome != that.isAddedHome || !Intrinsics.areEqual(this.title, that.title) || !Intrinsics.areEqual(this.content, that.content) || this.isEnd != that.isEnd || this.isEmpty != that.isEmpty || this.isShowContent != that.isShowContent || this.isEditWhenAddedHomeSceneEmpty != that.isEditWhenAddedHomeSceneEmpty) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
