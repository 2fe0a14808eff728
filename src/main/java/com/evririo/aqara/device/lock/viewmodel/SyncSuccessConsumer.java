/*
 * An RxJava Consumer that ignores the emitted string and logs one fixed debug message; INSTANCE is
 * one shared instance.
 */
package com.evririo.aqara.device.lock.viewmodel;

import app.log.Logger;

import io.reactivex.functions.Consumer;

public final class SyncSuccessConsumer<T> implements Consumer<String> {
    public static final SyncSuccessConsumer INSTANCE = new SyncSuccessConsumer<>();

    @Override
    public final void accept(String result) {
        Logger.debug(new Object[]{"同步用户成功"});
    }
}
