/*
 * Adapts a Kotlin Function1 to the RxJava Consumer interface. accept forwards each value to it and
 * fails on a null return.
 */
package app.camera.settings.pages;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LambdaConsumerAlt implements Consumer {
    /**
     * The function that runs once per accept call.
     */
    public final Function1 action;

    public LambdaConsumerAlt(Function1 action) {
        this.action = action;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object value) {
        // The wrapped action must not return null.
        Object result = this.action.invoke(value);
        // Throws an exception when the result is null. A non-null result is discarded.
        Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
    }
}
