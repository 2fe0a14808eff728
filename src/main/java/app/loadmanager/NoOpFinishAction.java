/*
 * Finish callback that discards the UpdateResult and returns Unit. Its shared INSTANCE keeps
 * background zip downloads from notifying the caller.
 */
package app.loadmanager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.model.UpdateResult;

/**
 * 当下载zip包的时候，不需要触发最后的回调，所以定义了一个最简单的方法
 */
public final class NoOpFinishAction implements Function1<UpdateResult, Unit> {
    public static final NoOpFinishAction INSTANCE = new NoOpFinishAction();

    public NoOpFinishAction() {
    }

    @Override
    public Unit invoke(UpdateResult it) {
        return Unit.INSTANCE;
    }
}
