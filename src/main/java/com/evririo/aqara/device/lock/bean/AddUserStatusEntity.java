package com.evririo.aqara.device.lock.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The outcome of a lock user change that the user pages observe: status 1 group renamed, 2 group
 * rename failed, 3 key renamed (name and typeValue: the new name of that key), 4 rename failed,
 * 5 key deleted, 6 delete failed, 7 the name is already taken in the group.
 */
public class AddUserStatusEntity {
    private final int status;
    private final String name;
    private final String typeValue;

    public AddUserStatusEntity(int status, String name, String typeValue) {
        this.status = status;
        this.name = name;
        this.typeValue = typeValue;
    }

    public AddUserStatusEntity(int status, String name) {
        this(status, name, null);
    }

    public AddUserStatusEntity(int status) {
        this(status, null, null);
    }

    /**
     * The constructor with Kotlin's default arguments: bit 2 of mask leaves name out, bit 4
     * typeValue.
     */
    public AddUserStatusEntity(int status, String name, String typeValue, int mask, DefaultConstructorMarker marker) {
        this(status, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : typeValue);
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
