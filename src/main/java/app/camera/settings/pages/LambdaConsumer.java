/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer. Each accepted value is passed to the
 * function, and a null result is rejected.
 */
package app.camera.settings.pages;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LambdaConsumer implements Consumer {
    public final Function1 action;

    public LambdaConsumer(Function1 action) {
        this.action = action;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object value) {
        // The wrapped action must not return null.
        Object result = this.action.invoke(value);
        // Throws, naming invoke(...), when the result is null. Otherwise the result is dropped, so
        // only the action's side effects count.
        Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
    }
}
