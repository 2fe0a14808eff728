/*
 * A generic base for the app's fragments that ties a presenter to the fragment's lifecycle, drives
 * one shared loading dialog for spinner, progress, success and failure states, and routes API
 * errors to toasts or to the host activity's login handling. onCreate applies a stored language,
 * renews the subscription container, reads device arguments and creates and attaches the
 * presenter; onDestroy disposes the subscriptions and detaches it. Success and failure displays
 * post a delayed task that closes the dialog. Lazy loading runs once, when the view exists and the
 * fragment is visible to the user, whichever of the two comes last.
 */
package com.evririo.aqara.application.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.core.common.base.mvp.ErrorMessages;
import app.account.MainHandler;
import app.net.error.ApiException2;
import n.v.c.language.LocaleHelper;
import app.ui.dialog.ImmersiveDialog;
import app.loading.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

/**
 * T is the presenter type; a subclass gets a presenter only by returning true from hasPresenter
 * and building it in createPresenter.
 */
public class BaseFragment<T extends BasePresenter2> extends BaseSupportFragment implements BaseView {

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * Argument keys; initArguments reads DEVICE_INFO_KEY and VIEW_TYPE_KEY from the fragment's
     * arguments.
     */
    public static final String DEVICE_FUNCTION_KEY = "device_function";
    public static final String DEVICE_WIDGETS_KEY = "device_widgets";
    public static final String DEVICE_INFO_KEY = "device_info";
    public static final String SERVICE_INFO_KEY = "service_info";
    public static final String POSITION_ID_KEY = "positionId";
    public static final String VIEW_TYPE_KEY = "view_type_key";

    /**
     * Lets a page report to whoever registered through setCallback; dispatchCallback passes from
     * and args through unchanged.
     */
    public static interface FragmentCallback {
        void onCallback(int from, Object args);
    }

    public T presenter;
    public LoadingDialog loadingDialog;
    public Unbinder unbinder;
    public Toast toast;
    public FragmentCallback callback;
    /**
     * Set true in onViewCreated and false in onCreate and onDestroy; setUserVisibleHint runs
     * lazyLoad only while it is true.
     */
    public boolean viewCreated = false;

    /**
     * Replaced in onCreate when already disposed, because a disposed CompositeDisposable disposes
     * anything added to it at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts as an empty entity so pages can read it without a null check; initArguments replaces
     * it only when the arguments carry one.
     */
    public BaseDeviceEntity deviceEntity = new BaseDeviceEntity();
    public String objectName;
    public int viewType;

    private void resetViewCreated() {
        viewCreated = false;
    }

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    /**
     * Only an ApiException2 reported on the main thread with an attached activity reaches
     * onError2; other throwables and background calls are dropped. Code 20 gets the
     * network-exception string, 602 and 621 the error_602 string, and any other code keeps the
     * exception's own message.
     */
    public void handleApiError(Throwable e) {
        if (e != null && e instanceof ApiException2) {
            if (Looper.myLooper() == Looper.getMainLooper() && getActivity() != null) {
                int code = ((ApiException2) e).getCode();
                if (code == 20) {
                    onError2(code, getString(R.string.common_network_exception));
                } else if (code == 602 ||
                        code == 621) {
                    onError2(code, getString(R.string.error_602));
                } else {
                    onError2(code, e.getMessage());
                }
            }
        }
    }

    /**
     * The common handling of a failed Rx HTTP call: reported like any API error.
     */
    public void handleCommonRxHttpError(Throwable throwable) {
        handleApiError(throwable);
    }

    /**
     * The page's subscriptions, disposed with the page.
     */
    public CompositeDisposable getCompositeDisposable() {
        return disposables;
    }

    /**
     * A page's load failed: the loading state ends. Pages override it to show the failure.
     */
    public void showLoadError(int code, String msg) {
        dismissLoading();
    }

    /**
     * Same filter as handleApiError, but the exception's own message is passed for every code,
     * with no string mapping.
     */
    public void handleError(Throwable e) {
        if (e != null && e instanceof ApiException2) {
            if (Looper.myLooper() == Looper.getMainLooper() && getActivity() != null) {
                onError2(((ApiException2) e).getCode(), e.getMessage());
            }
        }
    }

    /**
     * The login-required code and 9998 hand off to the host activity and show nothing. Otherwise a
     * non-empty message is toasted unless the code is 108 or the activity is gone or finishing;
     * for example, code 602 from handleApiError toasts the error_602 text.
     */
    @Override
    public void onError2(int code, String message) {
        if (code == ErrorMessages.LOGIN_REQUIRED) {
            handleLoginRequired();
            return;
        }
        if (code == 9998) {
            onRelogin();
            return;
        }
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                if (!TextUtils.isEmpty(message) && code != 108) {
                    showToast(message);
                }
            }
        }
    }

    /**
     * Only the two re-login codes are acted on; any other server code is ignored here and shows
     * nothing.
     */
    @Override
    public void onServerError(int code, String msg) {
        if (code == ErrorMessages.LOGIN_REQUIRED) {
            handleLoginRequired();
            return;
        }
        if (code == 9998) {
            onRelogin();
            return;
        }
    }

    /**
     * Shows the fail tip, then dismissLoadingDelayed closes the dialog about 800 ms later.
     */
    @Override
    public void showFailure() {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        loadingDialog.showFailedWithTips(getText(R.string.fail));
        dismissLoadingDelayed();
    }

    /**
     * Queues dismissLoadingTask, the same Runnable that initLoadingDialogState and dismissLoading
     * remove from MainHandler's handler before they act.
     */
    private void dismissLoadingDelayed() {
        MainHandler.postDelayed2(dismissLoadingTask, 800);
    }

    /**
     * Skips a detached fragment, and dismisses only a dialog that is still showing.
     */
    public Runnable dismissLoadingTask = () -> {
        if (isDetached()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    };

    @Override
    public void showSuccess() {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        loadingDialog.showSuccessWithTips(getText(R.string.success));
        dismissLoadingDelayed();
    }

    /**
     * The flag sets immersive mode before the spinner shows; nothing closes it automatically.
     */
    @Override
    public void showLoading4(boolean flag) {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialogState(flag);
        loadingDialog.showSpinner();
    }

    /**
     * Text and progress go straight to the dialog; it stays open until dismissed.
     */
    @Override
    public void showLoadingText(String text, int progress) {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        loadingDialog.showProgress(text, progress);
    }

    @Override
    public void showLoadingWithProgress(int progress) {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        loadingDialog.showProgress(getString(R.string.loading), progress);
    }

    /**
     * Puts the shared dialog in blocking mode; no empty-content view is involved.
     */
    public void showEmptyState() {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        loadingDialog.showBlocking();
    }

    /**
     * Shows the message with the failure tip, which closes itself after about 800 ms like
     * showFailure.
     */
    @Override
    public void showLoadingMessage(CharSequence message) {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        loadingDialog.showFailedWithTips(message);
        dismissLoadingDelayed();
    }

    @Override
    public void showSuccessMessage(CharSequence message) {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        loadingDialog.showSuccessWithTips(message);
        dismissLoadingDelayed();
    }

    /**
     * An iconId of 0 means a spinner with the text; any other value is shown as the icon. Neither
     * variant closes itself.
     */
    @Override
    public void showMessage(String message, int iconId) {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        initLoadingDialog();
        if (iconId == 0) {
            loadingDialog.showSpinnerWithTips(message);
        } else {
            loadingDialog.showIconWithTips(message, iconId);
        }
    }

    /**
     * Removing the pending task first keeps an earlier delayed dismiss from closing a dialog that
     * is shown again later.
     */
    public void dismissLoading() {
        MainHandler.getInstance().getHandler().removeCallbacks(dismissLoadingTask);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A showing dialog is closed even once the fragment is no longer added, so its window
            // does not outlive the activity.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoading5() {
        showLoading4(false);
    }

    /**
     * Forwards only when the host is a BaseActivity; under any other host nothing happens.
     */
    @Override
    public void handleLoginRequired() {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleLoginRequired();
        }
    }

    @Override
    public void onRelogin() {
        if (!isAdded()) return;
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onRelogin();
        }
    }

    /**
     * Any value of 0 or less makes onCreateView fall back to the superclass view.
     */
    public int getLayoutId2() {
        return -1;
    }

    public boolean hasPresenter() {
        return false;
    }

    public T createPresenter() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void initLoadingDialog() {
        initLoadingDialogState(false);
    }

    /**
     * One dialog per fragment, created on first use with the activity as context and reused
     * afterwards; the immersive flag applies only when that dialog is an ImmersiveDialog.
     */
    public void initLoadingDialogState(boolean flag) {
        MainHandler.getInstance().getHandler().removeCallbacks(dismissLoadingTask);
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(getActivity());
        }
        if (loadingDialog instanceof ImmersiveDialog) {
            ((ImmersiveDialog) loadingDialog).setImmersive(flag);
        }
    }

    /**
     * Missing keys leave objectName null and viewType 0, the Bundle defaults.
     */
    public void initArguments() {
        if (getArguments() != null) {
            if (getArguments().getParcelable(BaseFragment.DEVICE_INFO_KEY) != null) {
                deviceEntity = getArguments().getParcelable(BaseFragment.DEVICE_INFO_KEY);
            }
            objectName = getArguments().getString("object");
            viewType = getArguments().getInt(VIEW_TYPE_KEY);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the stored language is applied to the host context first;
        // an empty stored value leaves the current locale alone.
        String mLocate = getHostContext()
                .getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("language", "");

        if (!TextUtils.isEmpty(mLocate)) {
            LocaleHelper.wrapContext(getHostContext(), mLocate);
        }
        super.onCreate(savedInstanceState);
        // A fragment created again after onDestroy would otherwise add to an already disposed
        // container.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        resetViewCreated();
        initArguments();
        // The presenter is attached here, before any view exists, so it must not touch views from
        // attachView.
        if (hasPresenter()) {
            this.presenter = createPresenter();
            if (presenter != null) {
                this.presenter.attachView(this);
            }
        }
        // Registers this concrete fragment class for Sensors Data automatic page tracking.
        SensorsDataAPI.sharedInstance().enableAutoTrackFragment(getClass());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // initViews runs before ButterKnife binds the fields, so inside it only the passed view is
        // usable, not bound fields.
        if (getLayoutId2() > 0) {
            view = inflater.inflate(getLayoutId2(), container, false);
            initViews(view);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initViews(View view) {

    }

    /**
     * The loading dialog is closed and subscriptions disposed before the presenter is detached, so
     * no pending result arrives at a detached view.
     */
    @Override
    public void onDestroy() {
        dismissLoading();
        resetViewCreated();
        if (this.disposables != null) {
            if (!this.disposables.isDisposed()) {
                this.disposables.dispose();
                this.disposables.clear();
            }
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Bound fields and cached lookups both point into the destroyed view hierarchy, so both are
     * released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        dismissLoading();
        super.onDetach();
    }

    /**
     * Covers the case where the fragment became visible before its view existed: lazyLoad runs
     * now, once, then visibility is reported.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            if (firstLoad) {
                lazyLoad();
                firstLoad = false;
            }
            onUserVisibilityChanged(true, viewCreated);
        }

    }

    public void lazyLoad() {
    }

    /**
     * Cleared after the first lazyLoad; nothing in this class sets it back, so lazyLoad runs at
     * most once per instance.
     */
    public boolean firstLoad = true;

    public void onUserVisibilityChanged(boolean isVisibleToUser, boolean isViewCreated) {
    }

    public void onDataReady() {
    }

    /**
     * Example: a hint of true before the view exists skips lazyLoad and reports (true, false);
     * onViewCreated later sees the hint and firstLoad still true and runs it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (firstLoad && isVisibleToUser && viewCreated) {
            lazyLoad();
            firstLoad = false;
        }
        onUserVisibilityChanged(isVisibleToUser, viewCreated);
    }

    /**
     * The previous toast is cancelled so a new message replaces it instead of queueing; the
     * application context keeps the toast from depending on the activity.
     */
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.cancel();
            toast = Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns whether a registered callback received the event.
     */
    public boolean dispatchCallback(int from, Object args) {
        if (callback != null) {
            callback.onCallback(from, args);
            return true;
        }
        return false;
    }

    /**
     * An error code and message of a request, handled like onError2.
     */
    public void handleError(int code, String message) {
        onError2(code, message);
    }

    /**
     * Hides the page's loading dialog.
     */
    public void hideLoading2() {
        dismissLoading();
    }

    /**
     * Whether the page can show results: it is added and has its activity.
     */
    public boolean isReady() {
        return isAdded() && getActivity() != null;
    }

    /**
     * An error of the page's presenter: shown as its message, like any request error.
     */
    public void showError(int code, String msg) {
        onError2(code, msg);
    }

    /**
     * Lazily created view cache keyed by resource id, emptied whenever the view is destroyed.
     */
    public HashMap<Integer, View> _$_findViewCache;

    /**
     * The view with the id in this fragment's view, looked up once and kept (Kotlin's synthetic
     * view cache); null while there is no view.
     */
    public View _$_findCachedViewById(int id) {
        // An id that finds no view stores null, so the lookup is retried on the next call.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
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
