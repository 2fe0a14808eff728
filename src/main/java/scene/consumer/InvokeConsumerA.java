package scene.consumer;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/* Passes each item to the wrapped function. */
public final class InvokeConsumerA implements Consumer {
    /**
     * Adapts a Kotlin function to an RxJava Consumer.
     */
    public final Function1 function;

    public InvokeConsumerA(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        // The result is checked by Intrinsics.checkNotNullExpressionValue with the label
        // "invoke(...)"; the value itself is discarded.
        Object invoke = this.function.invoke(obj);
        Intrinsics.checkNotNullExpressionValue(invoke, "invoke(...)");
    }
}
