package app.ui.widget;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a one-argument function to the consumer interface g, so a function can be passed where a
 * g is expected.
 */
public final class InvokeConsumer implements Consumer {
    public final Function1 function;

    public InvokeConsumer(Function1 function) {
        this.function = function;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object value) {
        // The function's result is passed to checkNotNullExpressionValue with the label
        // "invoke(...)" and is not kept or returned.
        Object result = this.function.invoke(value);
        Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
    }
}
