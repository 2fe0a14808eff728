/*
 * Bridges a Kotlin callback that takes a UiState into an RxJava SingleEmitter. A Next state
 * succeeds the Single with its byte array, and an Error state fails it with its ApiException.
 */
package app.ble.callback;

import com.drabevan.external.http.exception.ApiException;

import org.jetbrains.annotations.NotNull;

import app.crypto.UiState;

import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SingleResultHandler extends Lambda implements Function1 {
    public final SingleEmitter emitter;

    public SingleResultHandler(SingleEmitter emitter) {
        super(1);
        this.emitter = emitter;
    }

    @Override
    public Unit invoke(Object obj) {
        // The untyped Function1 entry point casts its argument and delegates to the typed
        // overload.
        invoke((UiState<byte[]>) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull UiState<byte[]> uiState) {
        if (uiState instanceof UiState.Next) {
            this.emitter.onSuccess(((UiState.Next) uiState).getValue());
        } else if (uiState instanceof UiState.Error) {
            ApiException exception = ((UiState.Error) uiState).getException();
            // An Error carrying no exception, or any other UiState kind, emits nothing, so the
            // Single stays pending.
            if (exception != null) {
                this.emitter.onError(exception);
            }
        }
    }
}
