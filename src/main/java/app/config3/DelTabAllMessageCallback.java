/*
 * Adapts a String ResultCallback to an RxJava SingleEmitter, so a callback-style request can
 * complete a Single.
 */
package app.config3;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;
import app.net.api.ApiResponse;

import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleEmitter;

public final class DelTabAllMessageCallback implements ResultCallback<String> {
    public final SingleEmitter emitter;
    
    public DelTabAllMessageCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }
    
    @Override
    public void onSuccess(@Nullable String msg) {
        // The raw message is wrapped as is, possibly null, without any parsing.
        emitter.onSuccess(ApiResponse.create(msg));
    }
    
    @Override
    public void onFailed(int code, @Nullable String msg) {
        // The failure code and message reach the Single's error path inside ApiException2.
        emitter.onError(new ApiException2(code, msg));
    }
}
