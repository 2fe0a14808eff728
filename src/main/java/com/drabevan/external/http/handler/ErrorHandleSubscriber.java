/*
 * Base SingleObserver that routes any error to the handler factory taken from an optional
 * RxErrorHandler; onSubscribe does nothing and subclasses still supply onSuccess.
 */
package com.drabevan.external.http.handler;

import com.drabevan.arms.repository.http.handler.ErrorHandlerFactory;
import com.drabevan.arms.repository.http.handler.RxErrorHandler;

import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 描述 错误处理
 */
public abstract class ErrorHandleSubscriber<T> implements SingleObserver<T> {

    @Nullable
    public final ErrorHandlerFactory mHandlerFactory;

    public ErrorHandleSubscriber(@Nullable RxErrorHandler rxErrorHandler) {
        // Resolved once here; with a null handler the field stays null.
        mHandlerFactory = rxErrorHandler != null ? rxErrorHandler.getHandlerFactory() : null;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Without a factory the error is dropped silently.
        if (mHandlerFactory != null) {
            mHandlerFactory.handleError(e);
        }
    }

}
