/*
 * Logs a debug message with the device id when the "user_guide" property write subscribed by
 * setNewGuideStatus emits its result.
 */
package com.evririo.aqara.device.lock.viewmodel;

import app.log.Logger;

import io.reactivex.functions.Consumer;

public final class SetGuideStatusConsumer<T> implements Consumer<String> {
    public final String did;

    public SetGuideStatusConsumer(String did) {
        this.did = did;
    }

    @Override
    public final void accept(String result) {
        // The emitted result string is ignored, so the message carries only the id given at
        // construction.
        Logger.debug(new Object[]{this.did + " guide status set success"});
    }
}
