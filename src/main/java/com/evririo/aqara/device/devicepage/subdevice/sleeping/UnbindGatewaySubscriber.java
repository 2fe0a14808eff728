/*
 * Adapts the callback-based deleteDevice of the device repository to an RxJava Single: each
 * subscription issues one delete of the captured did and finishes the emitter from the callback.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import org.jetbrains.annotations.NotNull;

import app.device.DeviceRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Starts one unbind (dev/unbind) of the captured did per subscription.
 */
public final class UnbindGatewaySubscriber implements SingleOnSubscribe<String> {
    public final String did;

    public UnbindGatewaySubscriber(String did) {
        this.did = did;
    }

    @Override
    public void subscribe(@NotNull SingleEmitter<String> emitter) {
        DeviceRepository.getInstance().deleteDevice(did, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A Single cannot emit null, so a null result is sent as an empty string.
                emitter.onSuccess(result == null ? "" : result);
            }

            @Override
            public void onFailed(int code, String message) {
                // The code and message are kept in ApiException2 for the subscriber's error
                // handler.
                emitter.onError(new ApiException2(code, message));
            }
        });
    }
}
