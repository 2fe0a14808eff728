/*
 * Error consumer subscribed by startExecuteDelay; it passes any Throwable from the timer stream
 * straight to the caller's block.
 */
package app.ifttt.scene.ui;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ExecuteDelayError<T> implements Consumer<Throwable> {
    public final Function1 block;

    public ExecuteDelayError(Function1 block) {
        this.block = block;
    }

    @Override
    public final void accept(Throwable error) {
        this.block.invoke(error);
    }
}
