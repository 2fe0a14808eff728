/*
 * Error handler for the rename request in AddPasswordViewModel.setUserName; a single shared
 * instance prints the stack trace and nothing else.
 */
package com.evririo.aqara.device.lock.viewmodel;

import io.reactivex.functions.Consumer;

public final class AddPasswordViewModel$SetNameErrorConsumer<T> implements Consumer<Throwable> {
    public static final AddPasswordViewModel$SetNameErrorConsumer INSTANCE  = new AddPasswordViewModel$SetNameErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
