package com.evririo.aqara.device.lock.viewmodel;

import n.e.a;

import s.a.x0.g;

/**
 * Only logs a successful user sync; no state changes.
 */
public final class SyncSuccessConsumer<T> implements g<String> {
    public static final SyncSuccessConsumer INSTANCE = new SyncSuccessConsumer<>();

    @Override
    public final void accept(String result) {
        a.b(new Object[]{"同步用户成功"});
    }
}
