/*
 * Records a scanned device's name and MAC address as an immutable value. Both fields are final,
 * null is rejected at construction and in copy, and copying is the only way to get a variant.
 * equals and hashCode use name and then macAddress, so the same address seen under two different
 * names gives two unequal values. component1 returns the name and component2 the address, which is
 * the reverse of BluetoothDeviceInfo's order.
 */
package app.arn.bridge.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 扫描到的设备信息
 */
public final class ScanDevice {
    
    @NotNull
    public final String name;
    
    @NotNull
    public final String macAddress;

    public ScanDevice(@NotNull String name, @NotNull String macAddress) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        this.name = name ;
        this.macAddress = macAddress ;
    }

    @NotNull
    public final String getMacAddress() {
        return this.macAddress;
    }
    
    @NotNull
    public final String getName() {
        return this.name;
    }
    
    // mask 中对应位为 1 时沿用原对象的字段值
    public static ScanDevice copy$default(ScanDevice source, String name, String macAddress, int mask, Object marker) {
        // Bit 1 keeps the source's name, bit 2 its macAddress; the parameter order is name first,
        // unlike BluetoothDeviceInfo.
        if ((mask & 1) != 0) {
            name = source.name;
        }

        if ((mask & 2) != 0) {
            macAddress = source.macAddress;
        }

        // copy checks both strings again, so a null argument for a field whose mask bit is clear
        // throws here.
        return source.copy(name, macAddress);
    }

    @NotNull
    public final String component1() {
        return this.name;
    }

    @NotNull
    public final ScanDevice copy(@NotNull String name, @NotNull String macAddress) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        return new ScanDevice(name, macAddress);
    }

    @NotNull
    public final String component2() {
        return this.macAddress;
    }

    @NotNull
    public String toString() {
        return "ScanDevice(name=" + this.name + ", macAddress=" + this.macAddress + ")";
    }

    public int hashCode() {
        String current = this.name;
        // The hash is nameHash * 31 + macHash, so swapping the name and address generally changes
        // it, matching equals, which compares field by field.
        int result = (current != null ? current.hashCode() : 0) * 31;
        current = this.macAddress;
        return result + (current != null ? current.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ScanDevice) {
                ScanDevice that = (ScanDevice)other;
                if (Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.macAddress, that.macAddress)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


}
