package com.evririo.aqara.device.lock.viewmodel;

import n.e.a;

import s.a.x0.g;

/**
 * Only logs a successful remote deletion; no state changes.
 */
public final class DeleteSuccessConsumer<T> implements g<String> {
    public static final DeleteSuccessConsumer INSTANCE = new DeleteSuccessConsumer<>();

    @Override
    public final void accept(String result) {
        a.b(new Object[]{"删除用户成功"});
    }
}
