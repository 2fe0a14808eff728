/*
 * Adapts a Kotlin Function1 to an RxJava Consumer: each accepted value is passed to the function
 * and its return value is discarded.
 */
package app.settingpage.callback;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class FunctionConsumer3 implements Consumer {
    public final Function1 function;

    public FunctionConsumer3(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
