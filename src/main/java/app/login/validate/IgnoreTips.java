/*
 * A shared instance of a one-argument Kotlin function. isAccountValidate$default uses it when mask
 * bit 4 is set, so validation messages go nowhere.
 */
package app.login.validate;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Default tips callback that discards the message.
 */
public final class IgnoreTips extends Lambda<Unit> implements Function1<String, Unit> {
    public static final IgnoreTips INSTANCE = new IgnoreTips();

    public IgnoreTips() {
        // super(1) gives the Lambda an arity of one argument, matching Function1.
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String tip) {
        ignore(tip);
        return Unit.INSTANCE;
    }

    public final void ignore(@NotNull String tip) {
    }
}
