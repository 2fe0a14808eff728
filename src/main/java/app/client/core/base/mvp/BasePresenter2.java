package app.client.core.base.mvp;

/**
 * A presenter bound to one view between attachView and detachView; a page's presenter
 * (application.base.BaseFragment attaches its page to it).
 */
public interface BasePresenter2<V extends BaseView> extends app.core.common.base.mvp.BasePresenter2<V> {

    void attachView(V view);

    void detachView();
}
