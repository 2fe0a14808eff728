package app.client.core.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds its view weakly (viewRef.get() is null once the view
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

    public WeakReference<V> viewRef = new WeakReference<>(null);

    public final Disposables disposables = new Disposables();

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        disposables.clear();
        viewRef.clear();
    }

    /**
     * The attached view's context, or null once detached.
     */
    public Context getContext() {
        V view = viewRef.get();
        return view == null ? null : view.getContext();
    }
}
