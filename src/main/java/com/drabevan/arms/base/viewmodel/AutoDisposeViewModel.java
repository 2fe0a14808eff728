package com.drabevan.arms.base.viewmodel;

import androidx.lifecycle.ViewModel;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;
import io.reactivex.subjects.CompletableSubject;

/**
 * A ViewModel that is an AutoDispose scope: streams bound with
 * {@code AutoDispose.autoDisposable(viewModel)} are disposed when the ViewModel is cleared.
 */
public abstract class AutoDisposeViewModel extends ViewModel implements ScopeProvider {

    private final CompletableSubject clearedScope = CompletableSubject.create();

    @Override
    public CompletableSource requestScope() {
        return clearedScope;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearedScope.onComplete();
    }
}
