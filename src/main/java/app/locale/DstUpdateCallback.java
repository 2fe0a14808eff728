/*
 * Adapts a string ResultCallback to an RxJava SingleEmitter, so each HTTP outcome ends the single
 * exactly once: success with the string, failure with an ApiException2.
 */
package app.locale;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleEmitter;

public final class DstUpdateCallback implements ResultCallback<String> {
    public final SingleEmitter emitter;

    public DstUpdateCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@Nullable String t) {
        // RxJava 2 does not accept null values, so a null result is mapped to an empty string.
        emitter.onSuccess(t == null ? "" : t);
    }

    @Override
    public void onFailed(int code, @Nullable String desc) {
        emitter.onError(new ApiException2(code, desc));
    }
}
