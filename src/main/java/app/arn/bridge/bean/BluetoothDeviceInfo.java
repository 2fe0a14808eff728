/*
 * Carries a Bluetooth device's mac and display name, and can turn them into a React Native
 * WritableMap under the keys mac and name. The constructor, setters and copy throw on a null
 * argument before storing it. equals and hashCode compare mac and name together, so the same mac
 * with a different name is a different value. copy$default uses the mask bits to decide which
 * arguments are replaced by the source's fields before it calls copy.
 */
package app.arn.bridge.bean;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothDeviceInfo {

    /**
     * 蓝牙mac地址
     */
    @NotNull
    public  String mac ;
    
    /**
     * 蓝牙显示名
     */
    @NotNull
    public String name ;
    
    /**
     * 构造
     */
    public BluetoothDeviceInfo(@NotNull String mac, @NotNull String name){
        // 引用判空处理/
        Intrinsics.checkNotNullParameter(mac, "mac");
        Intrinsics.checkNotNullParameter(name, "name");
        this.mac = mac ;
        this.name = name ;
    } 

    public final void setMac(@NotNull String mac) {
        Intrinsics.checkNotNullParameter(mac, "<set-?>");
        this.mac = mac;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    @NotNull
    public final String getMac() {
        return this.mac;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    /**
     * 转WritableMap
     */
    @NotNull
    public final WritableMap toWritableMap() {
        // A new map is created on each call, so the caller owns the result and later changes to
        // this object do not show up in it.
        WritableMap map = Arguments.createMap() ;
        map.putString("mac", this.mac);
        map.putString("name", this.name);
        // Throws if Arguments.createMap returned null, which keeps the NotNull return contract.
        Intrinsics.checkNotNullExpressionValue(map, "map");
        return map;

    }

    // mask 中对应位为 1 时沿用原对象的字段值
    public static BluetoothDeviceInfo copy$default( BluetoothDeviceInfo source, String mac, String name, int mask, Object marker) {
        if ((mask & 1) != 0) {
            mac = source.mac;
        }

        if ((mask & 2) != 0) {
            name = source.name;
        }

        return source.copy(mac, name);
    }

    @NotNull
    public final String component1() {
        return this.mac;
    }

    @NotNull
    public final String component2() {
        return this.name;
    }

    @NotNull
    public final BluetoothDeviceInfo copy(@NotNull String mac, @NotNull String name) {
        Intrinsics.checkNotNullParameter(mac, "mac");
        Intrinsics.checkNotNullParameter(name, "name");
        return new BluetoothDeviceInfo(mac, name);
    }

    @NotNull
    public String toString() {
        // The printed label is BluetoothDevice rather than the class name, and that label is what
        // logs will show.
        return "BluetoothDevice(mac=" + this.mac + ", name=" + this.name + ")";
    }

    public int hashCode() {
        String current = this.mac;
        // The hash is macHash * 31 + nameHash, in the same field order that equals checks; for
        // example, hashes 2 and 7 give 69.
        int result = (current != null ? current.hashCode() : 0) * 31;
        current = this.name;
        return result + (current != null ? current.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof BluetoothDeviceInfo) {
                BluetoothDeviceInfo that = (BluetoothDeviceInfo)other;
                if (Intrinsics.areEqual(this.mac, that.mac) && Intrinsics.areEqual(this.name, that.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

}
