package app.common.base;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the MVP presenters: holds the attached view weakly (viewRef.get() is null
 * once the view is gone) and collects the subscriptions, which are disposed on detach.
 */
public abstract class BasePresenter<V> {

    public WeakReference<V> viewRef = new WeakReference<>(null);

    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        viewRef.clear();
        compositeDisposable.clear();
    }
}
