/*
 * Error handler for the user-list sync in AddPasswordViewModel.uploadRemoteUserList; a single
 * shared instance only prints the stack trace.
 */
package com.evririo.aqara.device.lock.viewmodel;

import io.reactivex.functions.Consumer;

public final class AddPasswordViewModel$SyncUserErrorConsumer<T> implements Consumer<Throwable> {
    public static final AddPasswordViewModel$SyncUserErrorConsumer INSTANCE  = new AddPasswordViewModel$SyncUserErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
