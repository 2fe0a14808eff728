/*
 * Zero-argument function whose invoke builds a new BleReportRegistry; the registry's synchronized
 * Lazy calls it once and then caches the result.
 */
package app.device.lock.ble;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Lambda;

public final class LazyInstanceFactory extends Lambda<BleReportRegistry> implements kotlin.jvm.functions.Function0<BleReportRegistry> {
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
