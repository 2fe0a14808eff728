package com.drabevan.arms.base.viewmodel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of the repositories: builds the streams their requests are delivered on.
 */
public class BaseModel {

    /**
     * A Flowable that, on subscription, hands its emitter to block (which typically starts a
     * NetworkResource that pushes the loading, cached and remote results into it).
     */
    public <T> Flowable<T> createFlowable(final Function1<FlowableEmitter<T>, Unit> block) {
        return Flowable.create(block::invoke, BackpressureStrategy.BUFFER);
    }

    /** The application's repository manager, for repositories that obtain their Retrofit services directly. */
    protected com.drabevan.arms.repository.base.IRepositoryManager getMManager() {
        return com.drabevan.arms.repository.net.ApiFactory.obtain(app.arms.base.util.context.AppContextHolder.getContext()).repositoryManager();
    }
}
