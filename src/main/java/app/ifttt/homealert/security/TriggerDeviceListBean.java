/*
 * Holds an editable flag and a mutable list of trigger devices, with copy, equals, hashCode and
 * toString covering both fields. isEditable and isEditableState read the same field, and
 * getTriggerDevices and getTriggerDeviceList both return the stored list itself rather than a
 * copy. The mask constructor fills defaults: editable true for bit 1 and a new empty list for bit
 * 2.
 */
package app.ifttt.homealert.security;

import app.alert.trigger.device.TriggerDeviceBean;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TriggerDeviceListBean {
    public boolean editable;
    @NotNull
    public ArrayList<TriggerDeviceBean> triggerDevices;

    public final boolean isEditableState() {
        return this.editable;
    }

    @NotNull
    public final ArrayList<TriggerDeviceBean> getTriggerDeviceList() {
        return this.triggerDevices;
    }

    @NotNull
    public final TriggerDeviceListBean copy(boolean editable, @NotNull ArrayList<TriggerDeviceBean> triggerDeviceBeans) {
        return new TriggerDeviceListBean(editable, triggerDeviceBeans);
    }

    // Takes the current value for each argument whose bit is set in mask
    public static TriggerDeviceListBean copy$default(TriggerDeviceListBean bean, boolean editable, ArrayList devices, int mask, Object marker) {
        // For example, mask 2 keeps the given editable value but reuses bean's list object in the
        // copy.
        if ((mask & 1) != 0) {
            editable = bean.editable;
        }

        if ((mask & 2) != 0) {
            devices = bean.triggerDevices;
        }

        return bean.copy(editable, devices);
    }

    @Override
    @NotNull
    public String toString() {
        return "TriggerDeviceListBean(editable=" + this.editable + ", triggerDeviceBeans=" + this.triggerDevices + ")";
    }

    @Override
    public int hashCode() {
        int editableHash = this.editable ? 1 : 0;

        // For example, editable true with an empty list, whose hash is 1, gives 1 * 31 + 1 = 32.
        int result = editableHash * 31;
        ArrayList<TriggerDeviceBean> devices = this.triggerDevices;
        int devicesHash = devices != null ? devices.hashCode() : 0;
        return result + devicesHash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TriggerDeviceListBean) {
                TriggerDeviceListBean bean = (TriggerDeviceListBean)other;
                // Both the flag and the list contents must match; the list is compared element by
                // element.
                if (this.editable == bean.editable && Intrinsics.areEqual(this.triggerDevices, bean.triggerDevices)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setTriggerDevices(@NotNull ArrayList<TriggerDeviceBean> triggerDevices) {
        this.triggerDevices = triggerDevices;
    }

    @NotNull
    public final ArrayList<TriggerDeviceBean> getTriggerDevices() {
        return this.triggerDevices;
    }

    public TriggerDeviceListBean(boolean editable, @NotNull ArrayList<TriggerDeviceBean> triggerDeviceBeans) {
        super();
        this.editable = editable;
        this.triggerDevices = triggerDeviceBeans;
    }

    // editable defaults to true for bit 1, the list to a new empty one for bit 2
    public TriggerDeviceListBean(boolean editable, ArrayList devices, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps the given editable value and replaces the list argument with a
        // new empty list.
        this((mask & 1) != 0 ? true : editable, (mask & 2) != 0 ? new ArrayList() : devices);
    }

    public TriggerDeviceListBean() {
        // Mask 3 applies both defaults, so this bean starts editable with an empty list even
        // though false is passed.
        this(false, null, 3, null);
    }
}
