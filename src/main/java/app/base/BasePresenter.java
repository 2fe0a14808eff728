package app.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the page presenters: holds its view weakly between attachView and detachView and
 * collects the subscriptions, which are disposed when the view detaches.
 */
public abstract class BasePresenter<V> {

    public WeakReference<V> viewRef = new WeakReference<>(null);

    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        onDetachView();
        viewRef.clear();
    }

    /** Called as the view detaches; the pending subscriptions are disposed. */
    public void onDetachView() {
        compositeDisposable.clear();
    }

    public V getView() {
        return viewRef.get();
    }

    public boolean isAttached() {
        return viewRef.get() != null;
    }

    /** The attached view's context: the view itself when it is an activity, else its fragment's. */
    public Context getContext() {
        V view = viewRef.get();
        if (view instanceof Context) {
            return (Context) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getContext();
        }
        return null;
    }
}
