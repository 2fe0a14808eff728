/*
 * A shared, stateless Rx error handler that prints the stack trace of any Throwable it receives
 * and does nothing else.
 */
package com.evririo.aqara.device.lock.viewmodel;

import io.reactivex.functions.Consumer;

public final class AddPasswordViewModel$AddUserGroupErrorConsumer<T> implements Consumer<Throwable> {
    public static final AddPasswordViewModel$AddUserGroupErrorConsumer INSTANCE  = new AddPasswordViewModel$AddUserGroupErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
