/*
 * Adapts a Kotlin Function1 to an RxJava Function so that Kotlin lambdas can be passed to
 * operators such as map.
 */
package firmware.ble.ota;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function {
    public final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(@NonNull Object p1) {
        // Raw types give no compile-time type checks. RxJava turns anything thrown here into an
        // onError.
        return this.function.invoke(p1);
    }

}
