/*
 * Success handler for the user-list sync in AddPasswordViewModel.uploadRemoteUserList; it ignores
 * the returned string and only logs a fixed message.
 */
package com.evririo.aqara.device.lock.viewmodel;

import app.log.Logger;

import io.reactivex.functions.Consumer;

public final class AddPasswordViewModel$SyncUserSuccessConsumer<T> implements Consumer<String> {
    public static final AddPasswordViewModel$SyncUserSuccessConsumer INSTANCE  = new AddPasswordViewModel$SyncUserSuccessConsumer();

    @Override
    public final void accept(String s) {
        Logger.log("同步用户成功");
    }
}
