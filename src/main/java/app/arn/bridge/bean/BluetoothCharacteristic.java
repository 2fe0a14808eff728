/*
 * Holds a characteristic's uuid string together with an int value as a value type. equals and
 * hashCode use both fields, so two instances with the same uuid and value are interchangeable. The
 * constructor, setUuid and copy all throw on a null uuid before storing it. copy$default fills the
 * chosen arguments from an existing instance and then calls copy, which always builds a new object
 * and leaves the source unchanged.
 */
package app.arn.bridge.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 蓝牙特征值data类
 */
public final class BluetoothCharacteristic {
    @NotNull
    public   String uuid ;          // 特征值Uuid
    /**
     * value is a plain int with no range check, so any int, including a negative one, is stored as
     * given.
     */
    public   int value;

    public BluetoothCharacteristic(@NotNull String uuid, int value){
        Intrinsics.checkNotNullParameter(uuid, "uuid") ;
        this.uuid = uuid ;
        this.value = value ;
    }

    public final void setUuid(@NotNull String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.uuid = uuid;
    }

    @NotNull
    public final String getUuid() {
        return this.uuid;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    // mask 中对应位为 1 时沿用原对象的字段值
    public static BluetoothCharacteristic copy$default(BluetoothCharacteristic source, String uuid, int value, int mask, Object marker) {
        // Example: mask 1 keeps source.uuid and takes the passed value, mask 2 does the reverse,
        // mask 3 gives a new object equal to source, and mask 0 uses both arguments.
        if ((mask & 1) != 0) {
            uuid = source.uuid;
        }

        if ((mask & 2) != 0) {
            value = source.value;
        }

        return source.copy(uuid, value);
    }

    @NotNull
    public final String component1() {
        return uuid;
    }

    public final int component2() {
        return value;
    }

    @NotNull
    public final BluetoothCharacteristic copy(@NotNull String uuid, int value) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        return new BluetoothCharacteristic(uuid, value);
    }

    @NotNull
    public String toString() {
        return "BluetoothCharacteristic(uuid=" + this.uuid + ", value=" + this.value + ")";
    }

    public int hashCode() {
        String current = this.uuid;
        // Combines as uuidHash * 31 + value, so a uuid hash of 10 and value 5 give 315; a null
        // uuid, reachable only by writing the public field directly, counts as 0.
        return ((current != null ? current.hashCode() : 0) * 31 + this.value) ;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof BluetoothCharacteristic) {
                BluetoothCharacteristic that = (BluetoothCharacteristic)other;
                if (Intrinsics.areEqual(this.uuid, that.uuid) && this.value == that.value) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
