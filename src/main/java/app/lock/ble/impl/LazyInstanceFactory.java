package app.lock.ble.impl;

import org.jetbrains.annotations.NotNull;

import v.b3.w.m0;

/**
 * Supplier the lazy holder calls once to build BleReqImpl.
 */
public final class LazyInstanceFactory extends m0<BleReqImpl> implements v.b3.v.a<BleReqImpl> {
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
