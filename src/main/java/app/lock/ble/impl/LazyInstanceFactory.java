/*
 * Zero-argument function whose invoke builds a new BleReqImpl; BleReqImpl's synchronized Lazy
 * calls it on first access and reuses that instance afterwards.
 */
package app.lock.ble.impl;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Lambda;

public final class LazyInstanceFactory extends Lambda<BleReqImpl> implements kotlin.jvm.functions.Function0<BleReqImpl> {
    public static final LazyInstanceFactory INSTANCE = new LazyInstanceFactory();

    public LazyInstanceFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final BleReqImpl invoke() {
        return new BleReqImpl();
    }
}
