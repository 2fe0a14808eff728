package app.core.common.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.net.error.ApiException2;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters of the device pages: holds the attached view weakly and the page's
 * subscriptions. attachView runs onInit, detachView runs onDetach, which drops the subscriptions
 * and the view.
 */
public abstract class BasePresenter<V extends BaseView> implements BasePresenter2<V> {

    public WeakReference<V> viewRef = new WeakReference<>(null);

    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        onInit();
    }

    @Override
    public void detachView() {
        onDetach();
    }

    public void onInit() {
    }

    public void onDetach() {
        compositeDisposable.clear();
        viewRef.clear();
    }

    /**
     * Drops the state a subclass built for its view; subclasses clear their own lists.
     */
    public void resetData() {
    }

    public boolean isViewAttached() {
        return viewRef.get() != null;
    }

    public V getView() {
        return viewRef.get();
    }

    public V getAttachedView() {
        return getView();
    }

    /**
     * The attached view's host context, null when no view is attached.
     */
    public Context getContext() {
        V view = getView();
        return view == null ? null : view.getHostContext();
    }

    /**
     * Shows the failure on the attached view: the server code and message of an ApiException2,
     * code -1 with the message otherwise.
     */
    public void handleError(Throwable e) {
        V view = getView();
        if (view == null) {
            return;
        }
        if (e instanceof ApiException2) {
            view.onError2(((ApiException2) e).getCode(), e.getMessage());
        } else {
            view.onError2(-1, e.getMessage());
        }
    }
}
