package com.evririo.aqara.application.base;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;

import app.core.base.BasePresenter2;
import app.core.base.BaseView;
import app.core.common.base.mvp.ErrorMessages;
import app.net.error.ApiException2;

import io.reactivex.disposables.CompositeDisposable;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens that host fragments: built on Fragmentation's SupportActivity, so a
 * screen loads its root fragment into a container of its layout. T is the type the screen's
 * presenter contract names.
 */
public class BaseActivity<T> extends SupportActivity {

    /**
     * The screen's presenter, made by createPresenter() when usesPresenter() says so.
     */
    public T presenter;

    /**
     * The device of the page, for the device screens.
     */
    public BaseDeviceEntity device;

    public String did;

    /**
     * The page's subscriptions, disposed with the page.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Whether the screen has a presenter; screens that do override this and createPresenter().
     */
    public boolean usesPresenter() {
        return false;
    }

    public T createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (usesPresenter()) {
            presenter = createPresenter();
            if (presenter instanceof BasePresenter2) {
                ((BasePresenter2) presenter).attachView((BaseView) this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        if (presenter instanceof BasePresenter2) {
            ((BasePresenter2) presenter).detachView();
        }
        super.onDestroy();
    }

    /**
     * An error reported by the screen's presenter, shown as its message.
     */
    public void showError(int code, String msg) {
        showErrorMessage(code, msg);
    }

    public void showErrorMessage(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            showToastShort(message);
        }
    }

    /**
     * The title bar's right button; screens with one override this.
     */
    public void onRightClicked() {
    }

    /**
     * The server wants a new sign-in: opens the login page through its route.
     */
    public void handleLoginRequired() {
        ARouter.getInstance().build("/api/goLogin").navigation();
    }

    /**
     * The session is gone: clears the stored user, then opens the login page, both by routing.
     */
    public void onRelogin() {
        ARouter.getInstance().build("/api/cleanUserInfo").navigation();
        ARouter.getInstance().build("/api/goLogin").navigation();
    }

    /**
     * Shows a server error of the screen's own requests as a short toast, on the main thread only;
     * the sign-in codes open login instead, as in BaseFragment.
     */
    public void handleError(Throwable e) {
        if (e instanceof ApiException2 && Looper.myLooper() == Looper.getMainLooper() && !isFinishing()) {
            int code = ((ApiException2) e).getCode();
            if (code == ErrorMessages.LOGIN_REQUIRED) {
                handleLoginRequired();
                return;
            }
            if (code == 9998) {
                onRelogin();
                return;
            }
            if (!TextUtils.isEmpty(e.getMessage())) {
                showToastShort(e.getMessage());
            }
        }
    }

    public void showToastShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
