/*
 * Pairs an Android BluetoothGattCharacteristic with a React Native Promise so both travel together
 * as one value. The constructor, setters and copy throw on a null characteristic or promise.
 * equals and hashCode read both fields, and both fields are mutable. If an instance is a key in a
 * hash-based map, calling setCharacteristic or setPromise while it is stored changes its hash, and
 * the entry can no longer be found by an equal key.
 */
package app.arn.bridge.bean;

import android.bluetooth.BluetoothGattCharacteristic;

import com.facebook.react.bridge.Promise;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class WriteCharacteristicKey {
    @NotNull
    public  BluetoothGattCharacteristic characteristic ;  
    @NotNull
    public Promise promise ;              
    
    public WriteCharacteristicKey(@NotNull BluetoothGattCharacteristic characteristic, @NotNull Promise promise) {

        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.characteristic = characteristic ;
        this.promise = promise ;
    } 

    public final void setCharacteristic(@NotNull BluetoothGattCharacteristic characteristic) {
        Intrinsics.checkNotNullParameter(characteristic, "<set-?>");
        this.characteristic = characteristic;
    }

    @NotNull
    public final BluetoothGattCharacteristic getCharacteristic() {
        return this.characteristic;
    }

    /**
     * 返回Promise
     */
    @NotNull
    public final Promise getPromise() {
        return this.promise;
    }

    public final void setPromise(@NotNull Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "<set-?>");
        this.promise = promise;
    }

    // mask 中对应位为 1 时沿用原对象的字段值
    public static WriteCharacteristicKey copy$default(WriteCharacteristicKey source, BluetoothGattCharacteristic characteristic, Promise promise, int mask, Object marker) {
        // Bit 1 keeps the source's characteristic and bit 2 its promise; mask 1 with a different
        // promise gives a key for the same characteristic that is unequal to the source unless the
        // two promises compare equal.
        if ((mask & 1) != 0) {
            characteristic = source.characteristic;
        }

        if ((mask & 2) != 0) {
            promise = source.promise;
        }

        return source.copy(characteristic, promise);
    }

    /**
     * 获取特征值对象
     */
    @NotNull
    public final BluetoothGattCharacteristic component1() {
        return this.characteristic;
    }

    @NotNull
    public final WriteCharacteristicKey copy(@NotNull BluetoothGattCharacteristic characteristic, @NotNull Promise promise) {
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        Intrinsics.checkNotNullParameter(promise, "promise");
        return new WriteCharacteristicKey(characteristic, promise);
    }

    @NotNull
    public final Promise component2() {
        return this.promise;
    }

    @NotNull
    public String toString() {
        // The string embeds the characteristic's and the promise's own toString output.
        return "WriteCharacteristicKey(characteristic=" + this.characteristic + ", promise=" + this.promise + ")";
    }

    public int hashCode() {
        BluetoothGattCharacteristic currentCharacteristic = this.characteristic;
        // The hash is characteristicHash * 31 + promiseHash, using the hashCode that those Android
        // and React Native types provide; the null branches matter only after a direct write of
        // null to a public field.
        int result = (currentCharacteristic != null ? currentCharacteristic.hashCode() : 0) * 31;
        Promise currentPromise = this.promise;
        return result + (currentPromise != null ? currentPromise.hashCode() : 0);
    }

    /**
     * Equality needs both the characteristic and the promise to be equal through Intrinsics.areEqual.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof WriteCharacteristicKey) {
                WriteCharacteristicKey that = (WriteCharacteristicKey)other;
                if (Intrinsics.areEqual(this.characteristic, that.characteristic) && Intrinsics.areEqual(this.promise, that.promise)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
