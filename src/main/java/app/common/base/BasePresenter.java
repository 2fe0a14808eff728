package app.common.base;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the MVP presenters: holds the attached view weakly (notificationManager.get() is null
 * once the view is gone) and collects the subscriptions, which are disposed on detach.
 */
public abstract class BasePresenter<V> {

    public WeakReference<V> notificationManager = new WeakReference<>(null);

    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(V view) {
        notificationManager = new WeakReference<>(view);
    }

    public void detachView() {
        notificationManager.clear();
        compositeDisposable.clear();
    }
}
