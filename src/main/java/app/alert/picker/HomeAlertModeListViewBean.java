/*
 * Kotlin-style data holder for a list of HomeAlertModeBean plus two ints, position and offset,
 * with accessors, positional components, copy, and equality and hashing over all three. The list
 * is stored by reference, so the constructor, the setter and copy share the caller's list object.
 * Any change to that list shows through every bean holding it and changes their equality and hash.
 */
package app.alert.picker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

//list使用bean
public final class HomeAlertModeListViewBean  {

    @NotNull
    public List<HomeAlertModeBean> modelList;
    /**
     * position and offset are plain ints with no range check; the constructor and setters accept
     * any value.
     */
    public int position;
    public int offset;

    public final void setModelList(@NotNull List<HomeAlertModeBean> modelList) {
        Intrinsics.checkParameterIsNotNull(modelList, "<set-?>");
        this.modelList = modelList;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @NotNull
    public final List<HomeAlertModeBean> getModelList() {
        return this.modelList;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public HomeAlertModeListViewBean(@NotNull List<HomeAlertModeBean> modelList, int position, int offset) {
        Intrinsics.checkParameterIsNotNull(modelList, "modelList");

        this.modelList = modelList;
        this.position = position;
        this.offset = offset;
    }

    // Kotlin copy with default arguments: each set bit of mask keeps this bean's value
    public static HomeAlertModeListViewBean copy$default(HomeAlertModeListViewBean bean, List list, int position, int offset, int mask, Object unused) {
        // Example: mask 4 with new list L and position 9 takes L and 9 but keeps this bean's
        // offset, while mask 1 keeps the same list reference.
        return bean.copy((mask & 1) != 0 ? bean.modelList : list, (mask & 2) != 0 ? bean.position : position, (mask & 4) != 0 ? bean.offset : offset);
    }

    @NotNull
    public final List<HomeAlertModeBean> component1() {
        return this.modelList;
    }

    public final int component2() {
        return this.position;
    }

    public final int component3() {
        return this.offset;
    }

    @NotNull
    public final HomeAlertModeListViewBean copy(@NotNull List<HomeAlertModeBean> modelList, int position, int offset) {
        Intrinsics.checkParameterIsNotNull(modelList, "modelList");
        return new HomeAlertModeListViewBean(modelList, position, offset);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof HomeAlertModeListViewBean) {
                HomeAlertModeListViewBean other = (HomeAlertModeListViewBean) o;
                // The list comparison goes through areEqual and List.equals, so two different
                // lists with equal elements in the same order count as equal.
                if (Intrinsics.areEqual(modelList, other.modelList) && position == other.position && offset == other.offset) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<HomeAlertModeBean> modelList = this.modelList;
        // Example: an empty list (hash 1), position 2 and offset 3 give (1 * 31 + 2) * 31 + 3 =
        // 1026.
        return ((modelList != null ? modelList.hashCode() : 0) * 31 + Integer.hashCode(position)) * 31 + Integer.hashCode(offset);
    }

    @Override
    @NotNull
    public String toString() {
        return "HomeAlertModeListViewBean(modelList=" + modelList + ", position=" + position + ", offset=" + offset + ")";
    }

}
