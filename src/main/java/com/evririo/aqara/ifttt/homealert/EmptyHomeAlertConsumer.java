/*
 * Supplies one shared RxJava success callback that discards each loaded HomeAlertInfoEntity, for
 * subscriptions that only act on the error path.
 */
package com.evririo.aqara.ifttt.homealert;

import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;

import io.reactivex.functions.Consumer;

/**
 * Success callback that ignores the loaded entity.
 */
public final class EmptyHomeAlertConsumer<T> implements Consumer<HomeAlertInfoEntity> {
    /**
     * Stateless, so a single instance serves every caller.
     */
    public static final EmptyHomeAlertConsumer INSTANCE = new EmptyHomeAlertConsumer<>();

    @Override
    public final void accept(HomeAlertInfoEntity homeAlertInfoEntity) {
    }
}
