package app.core.base;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters: holds its view weakly between attachView and detachView and collects
 * the subscriptions, which are disposed when the view detaches.
 */
public abstract class BasePresenter<V extends BaseView> {

    public WeakReference<V> viewRef = new WeakReference<>(null);

    public CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        disposables.clear();
        viewRef.clear();
    }

    /**
     * The screen is going away: the pending subscriptions are disposed.
     */
    public void onDestroy() {
        disposables.clear();
    }

    public boolean isAttached() {
        return viewRef.get() != null;
    }

    /**
     * The attached view's activity, or null once detached.
     */
    public Context getContext() {
        V view = viewRef.get();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }

    /**
     * A failed subscription is shown on the view while it is attached.
     */
    public void onError(Throwable e) {
        if (isAttached()) {
            viewRef.get().showError(-1, e.getMessage());
        }
    }
}
