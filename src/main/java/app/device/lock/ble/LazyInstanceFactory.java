package app.device.lock.ble;

import org.jetbrains.annotations.NotNull;

import v.b3.w.m0;

/**
 * Factory the lazy holder calls once to build the BleReportRegistry.
 */
public final class LazyInstanceFactory extends m0<BleReportRegistry> implements v.b3.v.a<BleReportRegistry> {
    public static final LazyInstanceFactory INSTANCE = new LazyInstanceFactory();

    public LazyInstanceFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final BleReportRegistry invoke() {
        return new BleReportRegistry();
    }
}
