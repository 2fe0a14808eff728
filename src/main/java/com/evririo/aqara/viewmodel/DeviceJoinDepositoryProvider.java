/*
 * A shared zero-argument function that builds a new DeviceJoinDepository each time it is invoked.
 * ZigBeeAccessViewModel passes it to a lazy delegate, so the repository is built on first access.
 */
package com.evririo.aqara.viewmodel;

import com.evririo.aqara.model.repository.DeviceJoinDepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DeviceJoinDepositoryProvider extends Lambda<DeviceJoinDepository> implements Function0<DeviceJoinDepository> {
    public static final DeviceJoinDepositoryProvider INSTANCE = new DeviceJoinDepositoryProvider();

    @Override
    @NotNull
    public final DeviceJoinDepository invoke() { return new DeviceJoinDepository(); }

    /**
     * The 0 passed to Lambda is the function's arity, matching Function0.
     */
    public DeviceJoinDepositoryProvider() { super(0); }
}
