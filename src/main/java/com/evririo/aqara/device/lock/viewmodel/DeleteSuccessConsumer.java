/*
 * An RxJava Consumer that ignores the emitted string and logs one fixed debug message through
 * Logger.d.
 */
package com.evririo.aqara.device.lock.viewmodel;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

public final class DeleteSuccessConsumer<T> implements Consumer<String> {
    public static final DeleteSuccessConsumer INSTANCE = new DeleteSuccessConsumer<>();

    @Override
    public final void accept(String result) {
        Logger.d("删除用户成功");
    }
}
