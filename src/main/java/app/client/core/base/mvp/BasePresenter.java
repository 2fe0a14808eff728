package app.client.core.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds its view weakly (notificationManager.get() is null once the view
 * is gone) and keeps the running requests, which are disposed when the view detaches.
 */
public abstract class BasePresenter<V extends BaseView> implements BasePresenter2<V> {

    /**
     * The running subscriptions of a presenter.
     */
    public static final class Disposables {
        private final CompositeDisposable disposables = new CompositeDisposable();

        public void addDisposable(Disposable disposable) {
            disposables.add(disposable);
        }

        public void clear() {
            disposables.clear();
        }
    }

    public WeakReference<V> notificationManager = new WeakReference<>(null);

    public final Disposables disposables = new Disposables();

    @Override
    public void attachView(V view) {
        notificationManager = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        disposables.clear();
        notificationManager.clear();
    }

    /**
     * The attached view's context, or null once detached.
     */
    public Context getContext() {
        V view = notificationManager.get();
        return view == null ? null : view.getContext();
    }
}
