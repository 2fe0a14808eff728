package com.evririo.aqara.device.lock.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The outcome of making a timed password: status 1 made, 2 the lock refused it (errorMsg says
 * why), 3 made on the lock but its name could not be saved on the server (errorMsg); with the
 * password's name and digits.
 */
public class CreatePeriodPasswordEntity {
    private final int status;
    private final String name;
    private final String password;
    private final String errorMsg;

    public CreatePeriodPasswordEntity(int status, String name, String password, String errorMsg) {
        this.status = status;
        this.name = name;
        this.password = password;
        this.errorMsg = errorMsg;
    }

    /**
     * The constructor with Kotlin's default arguments: bit i of mask leaves argument i out ("").
     */
    public CreatePeriodPasswordEntity(int status, String name, String password, String errorMsg, int mask, DefaultConstructorMarker marker) {
        this(status, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : password, (mask & 8) != 0 ? "" : errorMsg);
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
