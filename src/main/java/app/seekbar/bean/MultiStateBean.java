/*
 * Holds one row's state code and its left main, left sub and right texts as public, nullable,
 * mutable fields. Two beans are equal when all four fields match, and the hash is built from the
 * same four fields. Changes can be made in place through the setters, or by copy, which builds a
 * new bean from given values; copy$default fills any omitted value from the source bean.
 */
package app.seekbar.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class MultiStateBean {
    @Nullable
    public String leftMainText;
    @Nullable
    public String leftSubText;
    @Nullable
    public String rightText;
    @Nullable
    public Integer state;

    /**
     * Stores the arguments exactly as given, with no checks, so any field may start as null.
     */
    public MultiStateBean(@Nullable Integer state, @Nullable String leftMainText, @Nullable String leftSubText, @Nullable String rightText) {
        this.state = state;
        this.leftMainText = leftMainText;
        this.leftSubText = leftSubText;
        this.rightText = rightText;
    }

    public final void setState(@Nullable Integer state) {
        this.state = state;
    }

    public final void setLeftSubText(@Nullable String leftSubText) {
        this.leftSubText = leftSubText;
    }

    public final void setRightText(@Nullable String rightText) {
        this.rightText = rightText;
    }

    /**
     * Reads the same field as getLeftMainText, so both always return the current value.
     */
    @Nullable
    public final String getLeftMainText2() {
        return this.leftMainText;
    }

    @Nullable
    public final String getLeftSubText2() {
        return this.leftSubText;
    }

    @Nullable
    public final String getRightText2() {
        return this.rightText;
    }

    @Nullable
    public final Integer getState2() {
        return this.state;
    }

    public final void setLeftMainText(@Nullable String leftMainText) {
        this.leftMainText = leftMainText;
    }

    /**
     * Mask bits map to fields as 1 state, 2 leftMainText, 4 leftSubText and 8 rightText. Each set
     * bit throws away the passed argument and keeps the source's value instead. For example, mask
     * 13 (1+4+8) with leftMainText "A" yields a copy that differs from the source only in
     * leftMainText.
     */
    public static MultiStateBean copy$default(MultiStateBean multiStateBean, Integer state, String leftMainText, String leftSubText, String rightText, int mask, Object marker) {
        if ((mask & 1) != 0) {
            state = multiStateBean.state;
        }
        if ((mask & 2) != 0) {
            leftMainText = multiStateBean.leftMainText;
        }
        if ((mask & 4) != 0) {
            leftSubText = multiStateBean.leftSubText;
        }
        if ((mask & 8) != 0) {
            rightText = multiStateBean.rightText;
        }
        // The result is always a new bean from copy, so the source bean is left unchanged.
        return multiStateBean.copy(state, leftMainText, leftSubText, rightText);
    }

    @Nullable
    public final Integer getState() {
        return this.state;
    }

    @NotNull
    public final MultiStateBean copy(@Nullable Integer state, @Nullable String leftMainText, @Nullable String leftSubText, @Nullable String rightText) {
        return new MultiStateBean(state, leftMainText, leftSubText, rightText);
    }

    @Nullable
    public final String getLeftMainText() {
        return this.leftMainText;
    }

    @Nullable
    public final String getLeftSubText() {
        return this.leftSubText;
    }

    @Nullable
    public final String getRightText() {
        return this.rightText;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A bean is equal to itself at once. Otherwise all four fields must match under a
        // null-safe comparison, where two nulls count as equal. Null or any other type gives
        // false.
        if (this != obj) {
            if (obj instanceof MultiStateBean) {
                MultiStateBean multiStateBean = (MultiStateBean) obj;
                if (Intrinsics.areEqual(this.state, multiStateBean.state) && Intrinsics.areEqual(this.leftMainText, multiStateBean.leftMainText) && Intrinsics.areEqual(this.leftSubText, multiStateBean.leftSubText) && Intrinsics.areEqual(this.rightText, multiStateBean.rightText)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer state = this.state;
        // Folds state, leftMainText, leftSubText and rightText in that order with multiplier 31,
        // counting null as 0, so an all-null bean hashes to 0. Because every field is public and
        // mutable, a bean must not be changed while it is used as a hash key.
        int hashCode = (state != null ? state.hashCode() : 0) * 31;
        String leftMainText = this.leftMainText;
        int hashCode2 = (hashCode + (leftMainText != null ? leftMainText.hashCode() : 0)) * 31;
        String leftSubText = this.leftSubText;
        int hashCode3 = (hashCode2 + (leftSubText != null ? leftSubText.hashCode() : 0)) * 31;
        String rightText = this.rightText;
        return hashCode3 + (rightText != null ? rightText.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints all four fields, with a null field shown as null.
        return "MultiStateBean(state=" + this.state + ", leftMainText=" + this.leftMainText + ", leftSubText=" + this.leftSubText + ", rightText=" + this.rightText + ")";
    }
}
