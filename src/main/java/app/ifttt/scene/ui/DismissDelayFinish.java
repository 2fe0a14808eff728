/*
 * Success consumer subscribed by startDismissDelay; when the delayed item arrives on the main
 * thread, it ignores the value and runs finishAction.
 */
package app.ifttt.scene.ui;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;

public final class DismissDelayFinish<T> implements Consumer<Integer> {
    public final Function0 finishAction;

    public DismissDelayFinish(Function0 finishAction) {
        this.finishAction = finishAction;
    }

    @Override
    public final void accept(Integer value) {
        this.finishAction.invoke();
    }
}
