/*
 * Success handler for the rename request in AddPasswordViewModel.setUserName; it ignores the
 * returned string and only logs a fixed message.
 */
package com.evririo.aqara.device.lock.viewmodel;

import app.log.Logger;

import io.reactivex.functions.Consumer;

public final class AddPasswordViewModel$SetNameSuccessConsumer<T> implements Consumer<String> {
    public static final AddPasswordViewModel$SetNameSuccessConsumer INSTANCE  = new AddPasswordViewModel$SetNameSuccessConsumer();

    @Override
    public final void accept(String s) {
        Logger.log("设置名称成功");
    }
}
