package app.client.core.base.mvp;

/**
 * A presenter bound to one view between attachView and detachView.
 */
public interface BasePresenter2<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
