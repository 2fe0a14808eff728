package com.evririo.aqara.application.base;

import android.app.Dialog;
import android.util.Log;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.R;

import app.base.BasePresenter;
import app.core.base.BasePresenter2;
import app.core.base.BaseView;
import app.core.common.base.mvp.ErrorMessages;
import app.loading.LoadingDialog;
import app.net.error.ApiException2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens that host fragments: built on Fragmentation's SupportActivity, so a
 * screen loads its root fragment into a container of its layout. T is the type the screen's
 * presenter contract names.
 */
public class BaseActivity<T> extends SupportActivity implements app.core.common.base.mvp.BaseView {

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
     * Subscriptions of the page's own requests, disposed with the page.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The page's progress dialog; null until first shown.
     */
    public Dialog loadingDialog;

    /**
     * This activity, for the page's callbacks that need a context.
     */
    public Context activityContext;

    /**
     * Whether the page keeps portrait orientation; a page that may rotate sets it to false
     * before super.onCreate.
     */
    public boolean portraitOnly = true;

    public HashMap<Integer, View> _$_findViewCache;

    /**
     * How often a page with timed reload reloads its data.
     */
    private static final long TIMING_RELOAD_INTERVAL = 10000L;

    private final Handler reloadHandler = new Handler(Looper.getMainLooper());

    private final Runnable timingReloadTask = new Runnable() {
        @Override
        public void run() {
            onTimingReload();
            reloadHandler.postDelayed(this, TIMING_RELOAD_INTERVAL);
        }
    };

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
        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activityContext = this;
        super.onCreate(savedInstanceState);
        if (usesPresenter()) {
            presenter = createPresenter();
            if (presenter instanceof BasePresenter2) {
                ((BasePresenter2) presenter).attachView((BaseView) this);
            } else if (presenter instanceof app.core.common.base.mvp.BasePresenter2) {
                ((app.core.common.base.mvp.BasePresenter2) presenter).attachView(this);
            } else if (presenter instanceof BasePresenter) {
                ((BasePresenter) presenter).attachView(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        reloadHandler.removeCallbacks(timingReloadTask);
        disposables.dispose();
        compositeDisposable.dispose();
        dismissLoadingDialog();
        if (presenter instanceof BasePresenter2) {
            ((BasePresenter2) presenter).detachView();
        } else if (presenter instanceof app.core.common.base.mvp.BasePresenter2) {
            ((app.core.common.base.mvp.BasePresenter2) presenter).detachView();
        } else if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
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
     * Writes a failed request of the screen to the log, with its stack trace.
     */
    public void logError(Throwable e) {
        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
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

    /**
     * Starts or stops reloading the page's data every TIMING_RELOAD_INTERVAL (for pages that get
     * no pushed updates).
     */
    public void setReloadEnabled(boolean enabled) {
        reloadHandler.removeCallbacks(timingReloadTask);
        if (enabled) {
            reloadHandler.postDelayed(timingReloadTask, TIMING_RELOAD_INTERVAL);
        }
    }

    /**
     * One timed reload; pages with timed reload override it.
     */
    public void onTimingReload() {
    }

    public Activity getActivity() {
        return this;
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    public Context getHostContext() {
        return this;
    }

    /**
     * This activity, the context that the presenters of app.client.core.base.mvp ask their view for.
     */
    public Context getContext() {
        return this;
    }

    /**
     * A request of the page failed: its message is shown as a toast.
     */
    public void onError(int code, String message) {
        showErrorMessage(code, message);
    }

    public void onFailure(int code, String message) {
        showErrorMessage(code, message);
    }

    /**
     * Shows the page's progress dialog (a spinner), made on first use.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        loading().showSpinner();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoadingDialog();
    }

    /**
     * The page's loading dialog, made on first use.
     */
    private LoadingDialog loading() {
        reloadHandler.removeCallbacks(dismissLoadingTask);
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(this);
        }
        return (LoadingDialog) loadingDialog;
    }

    /**
     * Result states stay visible for 800 ms, then the dialog closes.
     */
    private void dismissLoadingDelayed() {
        reloadHandler.postDelayed(dismissLoadingTask, 800);
    }

    /** Kept as one instance so a new display can cancel a pending close by identity. */
    private final Runnable dismissLoadingTask = this::dismissLoadingDialog;

    @Override
    public void onError2(int code, String message) {
        // The sign-in codes open login, as in BaseFragment; code 108 and empty messages show
        // nothing.
        if (code == ErrorMessages.LOGIN_REQUIRED) {
            handleLoginRequired();
            return;
        }
        if (code == 9998) {
            onRelogin();
            return;
        }
        if (!isFinishing() && code != 108) {
            showErrorMessage(code, message);
        }
    }

    @Override
    public void onServerError(int code, String msg) {
        if (code == ErrorMessages.LOGIN_REQUIRED) {
            handleLoginRequired();
        } else if (code == 9998) {
            onRelogin();
        }
    }

    @Override
    public void showFailure() {
        showLoadingMessage(getText(R.string.fail));
    }

    @Override
    public void showSuccess() {
        showSuccessMessage(getText(R.string.success));
    }

    @Override
    public void showLoading4(boolean flag) {
        if (isFinishing()) {
            return;
        }
        loading().showSpinner();
    }

    @Override
    public void showLoadingText(String text, int progress) {
        if (isFinishing()) {
            return;
        }
        loading().showProgress(text, progress);
    }

    @Override
    public void showLoadingWithProgress(int progress) {
        showLoadingText(getString(R.string.loading), progress);
    }

    @Override
    public void showLoadingMessage(CharSequence message) {
        if (isFinishing()) {
            return;
        }
        loading().showFailedWithTips(message);
        dismissLoadingDelayed();
    }

    @Override
    public void showSuccessMessage(CharSequence message) {
        if (isFinishing()) {
            return;
        }
        loading().showSuccessWithTips(message);
        dismissLoadingDelayed();
    }

    @Override
    public void showMessage(String message, int iconId) {
        if (isFinishing()) {
            return;
        }
        // An icon id of 0 means no icon: a spinner with the text.
        if (iconId == 0) {
            loading().showSpinnerWithTips(message);
        } else {
            loading().showIconWithTips(message, iconId);
        }
    }

    @Override
    public void hideLoading5() {
        // As in BaseFragment: shows the spinner (non-immersive), it does not close the dialog.
        showLoading4(false);
    }

    /**
     * The view with the id in the content, looked up once and kept (Kotlin's synthetic view
     * cache).
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
}
