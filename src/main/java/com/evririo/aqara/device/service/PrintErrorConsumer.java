/*
 * Error handler for Rx subscriptions that prints each Throwable's stack trace and nothing more;
 * INSTANCE is shared.
 */
package com.evririo.aqara.device.service;

import io.reactivex.functions.Consumer;

public final class PrintErrorConsumer<T> implements Consumer<Throwable> {

    public static final PrintErrorConsumer INSTANCE = new PrintErrorConsumer<>();

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }

}
