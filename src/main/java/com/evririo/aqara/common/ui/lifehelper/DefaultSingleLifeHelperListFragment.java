package com.evririo.aqara.common.ui.lifehelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * The single life-helper list page that keeps its subscriptions and shows request errors.
 */
public class DefaultSingleLifeHelperListFragment extends BaseSingleLifeHelperListFragment {

    /**
     * The page's running subscriptions; all are disposed with the page.
     */
    public static final class DisposableHelper {
        private final CompositeDisposable disposables = new CompositeDisposable();

        public void addDisposable(@NotNull Disposable disposable) {
            disposables.add(disposable);
        }

        /**
         * Disposes the subscription and forgets it.
         */
        public void removeDisposable(@NotNull Disposable disposable) {
            disposables.remove(disposable);
        }

        public void clear() {
            disposables.clear();
        }
    }

    @NotNull
    public final DisposableHelper disposableHelper = new DisposableHelper();

    public void showError(@NotNull Throwable throwable) {
        handleCommonRxHttpError(throwable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposableHelper.clear();
    }
}
