/*
 * Wraps a mutable list of strong devices, with copy, equals, hashCode and toString all based on
 * that one list. getStrongDeviceList and getStrongDevices return the stored list itself, so
 * changes made through either one are seen by the bean and change its hash.
 */
package app.ifttt.homealert.security;

import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StrongDeviceListBean {
    @NotNull
    public ArrayList<SecurityInfo.StrongDevice> strongDevices;

    @NotNull
    public final ArrayList<SecurityInfo.StrongDevice> getStrongDeviceList() {
        return this.strongDevices;
    }

    @NotNull
    public final StrongDeviceListBean copy(@NotNull ArrayList<SecurityInfo.StrongDevice> strongDeviceBeans) {
        return new StrongDeviceListBean(strongDeviceBeans);
    }

    // Takes the current list when bit 1 is set in mask
    public static StrongDeviceListBean copy$default(StrongDeviceListBean bean, ArrayList devices, int mask, Object marker) {
        // With mask 1 the copy shares bean's list object, because the list itself is not
        // duplicated.
        if ((mask & 1) != 0) {
            devices = bean.strongDevices;
        }

        return bean.copy(devices);
    }

    @Override
    @NotNull
    public String toString() {
        return "StrongDeviceListBean(strongDeviceBeans=" + this.strongDevices + ")";
    }

    @Override
    public int hashCode() {
        ArrayList<SecurityInfo.StrongDevice> devices = this.strongDevices;
        // Follows the list contents through ArrayList.hashCode, so adding or removing devices
        // changes the hash.
        return devices != null ? devices.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof StrongDeviceListBean) {
                StrongDeviceListBean bean = (StrongDeviceListBean)other;
                // Lists are compared element by element, so two beans holding different list
                // objects with equal contents are equal.
                if (Intrinsics.areEqual(this.strongDevices, bean.strongDevices)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final void setStrongDevices(@NotNull ArrayList<SecurityInfo.StrongDevice> strongDevices) {
        this.strongDevices = strongDevices;
    }

    public StrongDeviceListBean(@NotNull ArrayList<SecurityInfo.StrongDevice> strongDeviceBeans) {
        super();
        this.strongDevices = strongDeviceBeans;
    }

    // Uses a new empty list when bit 1 is set in mask
    public StrongDeviceListBean(ArrayList devices, int mask, DefaultConstructorMarker marker) {
        // Each call with bit 1 set makes its own new list, so beans built this way never share
        // one.
        this((mask & 1) != 0 ? new ArrayList() : devices);
    }

    public StrongDeviceListBean() {
        // Mask 1 drops the null argument and starts the bean with an empty list.
        this(null, 1, null);
    }

    @NotNull
    public final ArrayList<SecurityInfo.StrongDevice> getStrongDevices() {
        return this.strongDevices;
    }
}
