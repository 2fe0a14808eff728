/*
 * Records whether each of the four lock tongues (angle, square, inclined and anti) is extended,
 * read from an int array where 1 means extended, along with an error message. toString writes a
 * one-line summary of all four states followed by the message. The no-arg constructor starts every
 * tongue as retracted with an empty message.
 */
package com.evririo.aqara.device.lock.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * 门锁各锁舌的状态
 */
public final class TongueStatusEntity {
    public boolean isAngleTongueLock;
    public boolean isSquareLock;
    public boolean isInclinedTongueLock;
    public boolean isAntiTongueLock;
    @NotNull
    public String errorMsg;


    /**
     * array must be non-null with at least four entries, or indexing throws. Any value other than
     * 1 leaves that flag false.
     */
    public TongueStatusEntity(@NotNull int[] array) {
        // 依次对应角舌、方舌、斜舌、反锁舌，值为1表示弹出
        if (array[0] == 1) {
            this.isAngleTongueLock = true;
        }
        if (array[1] == 1) {
            this.isSquareLock = true;
        }
        if (array[2] == 1) {
            this.isInclinedTongueLock = true;
        }
        if (array[3] == 1) {
            this.isAntiTongueLock = true;
        }
        this.errorMsg = "";
    }

    @NotNull
    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final boolean isAngleTongueLock() {
        return this.isAngleTongueLock;
    }

    public final boolean isAntiTongueLock() {
        return this.isAntiTongueLock;
    }

    public final boolean isInclinedTongueLock() {
        return this.isInclinedTongueLock;
    }

    public final boolean isSquareLock() {
        return this.isSquareLock;
    }

    public final void setAngleTongueLock(boolean isAngleTongueLock) {
        this.isAngleTongueLock = isAngleTongueLock;
    }

    public final void setAntiTongueLock(boolean isAntiTongueLock) {
        this.isAntiTongueLock = isAntiTongueLock;
    }

    public final void setErrorMsg(@NotNull String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setInclinedTongueLock(boolean isInclinedTongueLock) {
        this.isInclinedTongueLock = isInclinedTongueLock;
    }

    public final void setSquareLock(boolean isSquareLock) {
        this.isSquareLock = isSquareLock;
    }

    @Override
    @NotNull
    public String toString() {
        // The summary order is angle, inclined, square, anti, not the constructor's array order.
        // Example: all flags false and an empty message give four retracted texts joined by "->",
        // with a trailing "->".
        StringBuilder stringBuilder = new StringBuilder();
        StringsKt.clear(stringBuilder);
        String angleText = this.isAngleTongueLock ? "角舌弹出" : "角舌收起";
        stringBuilder.append(angleText).append("->");
        String inclinedText = this.isInclinedTongueLock ? "斜舌弹出" : "斜舌收起";
        stringBuilder.append(inclinedText).append("->");
        String squareText = this.isSquareLock ? "方舌弹出" : "方舌收起";
        stringBuilder.append(squareText).append("->");
        String antiText = this.isAntiTongueLock ? "反锁舌弹出" : "反锁舌收起";
        stringBuilder.append(antiText).append("->").append(this.errorMsg);
        return stringBuilder.toString();
    }

    // mask 第 0 位为 1 时 array 取默认值
    public TongueStatusEntity(int[] array, int mask, DefaultConstructorMarker marker) {
        // When bit 0 of mask is set, four zeros replace the array argument, which is then ignored.
        // When the bit is clear, the given array is used and must meet the main constructor's
        // precondition.
        this((mask & 1) != 0 ? new int[]{0, 0, 0, 0} : array);
    }

    /**
     * Passes mask 1, so the result matches one built from {0, 0, 0, 0}: every flag false and
     * errorMsg empty.
     */
    public TongueStatusEntity() {
        this(null, 1, null);
    }
}
