/*
 * Rx Consumer that forwards each item to a Kotlin Function1.
 */
package app.rx.consumer;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin function to an Rx consumer.
 */

public final class FunctionConsumer implements Consumer {

    public final Function1 function;


    @Override
    public final void accept(Object t) {
        // The function's result is discarded, but it must not be null, or Intrinsics throws.
        Intrinsics.checkNotNullExpressionValue (this.function.invoke (t), "invoke(...)");
    }

    public FunctionConsumer(Function1 function) {

        super ();
        this.function = function;
    }

}
