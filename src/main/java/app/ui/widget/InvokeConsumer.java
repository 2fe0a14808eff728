package app.ui.widget;

import s.a.x0.g;

import v.b3.v.l_2;
import v.b3.w.k0;

/**
 * Adapts a one-argument function to the consumer interface g, so a function can be passed where a
 * g is expected.
 */
public final class InvokeConsumer implements g {
    public final l_2 function;

    public InvokeConsumer(l_2 function) {
        this.function = function;
    }

    @Override // s.a.x0.g
    public final void accept(Object value) {
        // The function's result is passed to k0.a with the label "invoke(...)" and is not kept or
        // returned.
        Object obj = this.function.invoke(value);
        k0.a(obj, "invoke(...)");
    }
}
