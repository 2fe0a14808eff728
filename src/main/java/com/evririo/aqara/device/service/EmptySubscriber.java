/*
 * Single source that never calls its emitter, so a subscribed Single stays pending; one shared raw
 * INSTANCE serves all types.
 */
package com.evririo.aqara.device.service;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.jetbrains.annotations.NotNull;

public final class EmptySubscriber<T> implements SingleOnSubscribe<T> {
    public static final EmptySubscriber INSTANCE = new EmptySubscriber<>();

    @Override
    public final void subscribe(@NotNull SingleEmitter<T> emitter) {
        // Never emits anything.
    }
}
