/*
 * Prints the stack trace of each throwable passed by RxJava and does nothing else. INSTANCE is
 * shared; getChannel uses it as its error handler.
 */
package com.evririo.aqara.device.lock.ble;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public final void accept(@NotNull Throwable throwable) { throwable.printStackTrace(); }
}
