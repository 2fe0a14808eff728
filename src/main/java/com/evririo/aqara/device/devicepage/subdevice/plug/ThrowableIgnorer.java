/*
 * Error handler shared through `INSTANCE` for the property query in
 * `SwitchControlModeSettingFragment`.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import app.net.error.ApiException2;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnorer<T> implements Consumer<Throwable> {
    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

    public ThrowableIgnorer() {
    }

    // Query errors are ignored.
    @Override
    public final void accept(Throwable it) {
        // Whatever the error type, nothing is reported, so the screen keeps the locally derived
        // mode.
        boolean isApiException = it instanceof ApiException2;
    }
}
