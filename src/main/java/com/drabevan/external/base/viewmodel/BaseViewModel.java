/*
 * Supplies view models with an executor, the application context, and a repository component with
 * its RxErrorHandler, all fetched as the object is built. Field initializers run before the
 * constructor body, so mRepositoryComponent is already set when the constructor derives
 * mRxErrorHandler from it. retry and onCleared add no behaviour of their own here.
 */
package com.drabevan.external.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import com.drabevan.arms.base.viewmodel.AutoDisposeViewModel;
import com.drabevan.arms.repository.di.component.RepositoryComponent;
import com.drabevan.arms.repository.net.ApiFactory;
import com.drabevan.arms.repository.http.IRetry;
import com.drabevan.arms.repository.http.handler.RxErrorHandler;

import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.arms.base.util.context.AppContextHolder;
import app.core.arms.utils.provider.ExecutorProvider;
import kotlin.jvm.JvmField;

public class BaseViewModel extends AutoDisposeViewModel implements LifecycleObserver, IRetry {
    @NotNull
    public final ExecutorService mExecutor =
        ExecutorProvider.from(AppContextHolder.getContext())
            .executor();
    /**
     * ApiFactory may return null here; the constructor handles that by leaving mRxErrorHandler
     * null.
     */
    @Nullable
    @JvmField
    public RepositoryComponent mRepositoryComponent =
        ApiFactory.obtain(getApplicationContext());
    @Nullable
    @JvmField
    public RxErrorHandler mRxErrorHandler;

    public BaseViewModel() {
        RepositoryComponent repositoryComponent = this.mRepositoryComponent;
        // A null component gives a null error handler instead of an exception.
        mRxErrorHandler = repositoryComponent != null ? repositoryComponent.rxErrorHandler() : null;
    }

    @NotNull
    public final Context getApplicationContext() {
        return AppContextHolder.getContext();
    }

    @NotNull
    public final ExecutorService getMExecutor() {
        return mExecutor;
    }

    /**
     * Empty IRetry callback, so a retry request has no effect unless a subclass overrides it.
     */
    @Override
    public void retry() {
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
