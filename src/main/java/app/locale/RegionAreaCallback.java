/*
 * Adapts a string ResultCallback to an RxJava SingleEmitter for the area query: the result string
 * is emitted unchanged, and a failure code and description become an ApiException2 error.
 */
package app.locale;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleEmitter;

public final class RegionAreaCallback implements ResultCallback<String> {
    public final SingleEmitter emitter;

    public RegionAreaCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@NotNull String t) {
        // Unlike DstUpdateCallback, null is not replaced here; the value is relied on to be
        // non-null.
        emitter.onSuccess(t);
    }

    @Override
    public void onFailed(int code, @Nullable String desc) {
        emitter.onError(new ApiException2(code, desc));
    }
}
