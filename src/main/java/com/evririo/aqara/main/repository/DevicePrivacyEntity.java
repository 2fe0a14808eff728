/*
 * A list of DevicePrivacyEntityItem that serves as the payload type of the device privacy
 * response. @Keep stops code shrinking from removing or renaming it. The Object overloads of
 * contains, indexOf, lastIndexOf and remove first check the element type and return false or -1
 * for any other type. Values of the right type go to typed overloads that call ArrayList. size and
 * remove(int) are routed through getSize and removeAt.
 */
package com.evririo.aqara.main.repository;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class DevicePrivacyEntity extends ArrayList<DevicePrivacyEntityItem> {
    public boolean contains(DevicePrivacyEntityItem o) {
        return super.contains(o);
    }


    public int getSize() {
        return super.size();
    }

    public int indexOf(DevicePrivacyEntityItem o) {
        return super.indexOf(o);
    }

    public int lastIndexOf(DevicePrivacyEntityItem o) {
        return super.lastIndexOf(o);
    }

    @Override
    public final DevicePrivacyEntityItem remove(int index) {
        return removeAt(index);
    }

    public DevicePrivacyEntityItem removeAt(int index) {
        return super.remove(index);
    }

    public boolean remove(DevicePrivacyEntityItem o) {
        return super.remove(o);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object o) {
        // A null argument fails instanceof, so contains(null) returns false even when the list
        // holds a null element.
        if (o instanceof DevicePrivacyEntityItem) {
            return contains((DevicePrivacyEntityItem) o);
        }
        return false;
    }

    @Override
    public final int indexOf(Object o) {
        // For the same reason, indexOf(null) and lastIndexOf(null) return -1 whatever the list
        // holds.
        if (o instanceof DevicePrivacyEntityItem) {
            return indexOf((DevicePrivacyEntityItem) o);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (o instanceof DevicePrivacyEntityItem) {
            return lastIndexOf((DevicePrivacyEntityItem) o);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object o) {
        if (o instanceof DevicePrivacyEntityItem) {
            return remove((DevicePrivacyEntityItem) o);
        }
        return false;
    }
}
