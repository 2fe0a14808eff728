/*
 * Supplies the zero-argument function that the synchronized lazy in CurrentActivityHolder runs
 * once to build its single holder, which starts with no activity recorded.
 */
package app.account;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityHolderFactory extends Lambda<CurrentActivityHolder> implements Function0<CurrentActivityHolder> {

    public static final ActivityHolderFactory INSTANCE = new ActivityHolderFactory();

    public ActivityHolderFactory() {
        // An arity of 0 matches Function0, since invoke takes no arguments.
        super(0);
    }

    @NotNull
    @Override
    public final CurrentActivityHolder invoke() {
        return new CurrentActivityHolder(null);
    }
}
