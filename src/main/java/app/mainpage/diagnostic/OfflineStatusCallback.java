/*
 * Adapts a string result callback to a Single emitter: success passes the string through, and
 * failure ends the Single with an ApiException2 carrying the error code and message.
 * OfflineStatusSource creates one for each subscription.
 */
package app.mainpage.diagnostic;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.NotNull;

public final class OfflineStatusCallback implements ResultCallback<String> {
    public final SingleEmitter emitter;

    @Override
    public void onSuccess(@NotNull String s) {
        this.emitter.onSuccess(s);
    }

    @Override
    public void onFailed(int errorCode, @NotNull String errorMessage) {
        SingleEmitter singleEmitter = this.emitter;
        ApiException2 exception = new ApiException2(errorCode, errorMessage);
        singleEmitter.onError(exception);
    }

    public OfflineStatusCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }
}
