/*
 * Shows the account logout step: the button starts disabled behind a countdown, and once it is
 * enabled a tap opens a confirmation dialog whose accept button passes the stored phone number, or
 * the email when the phone number is empty, to AccountStepActivity.startAccountLogout.
 * onViewCreated starts the countdown and then attaches the click listener. The countdown's
 * subscription is kept in disposable so that onDestroyView can stop it before the view cache is
 * cleared. Views are looked up through _$_findCachedViewById, an id-to-view map that only yields
 * views while the fragment has one.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import app.account.UserManager;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.user.minepage.usercenter.view.AccountStepActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AccountLogoutFragment<T extends IBasePresenter<?>> extends BaseFragment<T> {

    public static final Companion Companion = new Companion();
    @NotNull
    public static final AccountLogoutFragment<IBasePresenter<?>> sharedInstance = new AccountLogoutFragment<>();
    @Nullable
    public Disposable disposable;
    public HashMap viewCache;

    // Ticks 4, 3, 2, 1, 0, -1 once per second; the logout button is enabled again on the last tick.
    private final void startCountdown() {
        // interval emits 0, 1, 2 and so on, the first after one second, and take(6) ends the
        // stream after six values, so the button stays disabled for about six seconds.
        Observable observable = Observable.interval(1L, TimeUnit.SECONDS).
                map(CountdownMapper.instance).
                take(6L).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                TextView logoutView = (TextView) AccountLogoutFragment.this._$_findCachedViewById(com.evririo.aqara.R.id.tv_account_logout);
                logoutView.setEnabled(false);
                logoutView = (TextView) AccountLogoutFragment.this._$_findCachedViewById(com.evririo.aqara.R.id.tv_account_logout);
                logoutView.setText(AccountLogoutFragment.this.getString(com.evririo.aqara.R.string.account_logout_timer, new Object[]{"(5s)"}));
            }
        });
        Consumer onTick = new Consumer<Long>() {
            @Override
            public final void accept(Long it) {
                // Only the last value is negative: interval value 5 maps to 4 - 5 = -1, which
                // enables the button again and blanks the seconds in the label.
                if (it < 0L) {
                    TextView logoutView = (TextView) AccountLogoutFragment.this._$_findCachedViewById(com.evririo.aqara.R.id.tv_account_logout);
                    logoutView.setEnabled(true);
                    logoutView = (TextView) AccountLogoutFragment.this._$_findCachedViewById(com.evririo.aqara.R.id.tv_account_logout);
                    logoutView.setText(AccountLogoutFragment.this.getString(com.evririo.aqara.R.string.account_logout_timer, new Object[]{" "}));
                } else {
                    TextView logoutView = (TextView) AccountLogoutFragment.this._$_findCachedViewById(com.evririo.aqara.R.id.tv_account_logout);
                    // Values 4 down to 0 are shown as (4s) through (0s).
                    logoutView.setText(AccountLogoutFragment.this.getString(com.evririo.aqara.R.string.account_logout_timer, new Object[]{"(" + it + "s)"}));
                }
            }
        };
        // Errors are routed to the base class's common Rx error handler.
        Consumer<Throwable> onError = this::handleCommonRxHttpError;
        // The subscription is kept so that onDestroyView can cancel it. A tick after the view is
        // gone would get null from _$_findCachedViewById and throw on setText.
        this.disposable = observable.subscribe(onTick, onError);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Returns null without caching while getView() is null, so callers that
                // dereference the result have to run only while the view exists.
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.evririo.aqara.R.layout.fargment_account_logout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Disposable current = this.disposable;
        if (current != null) {
            // Disposing here, before the cache is cleared, stops any later tick from reaching the
            // views.
            current.dispose();
        }

        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscription happens inside this call, so doOnSubscribe has already disabled the button
        // before the listener is attached.
        this.startCountdown();
        ((TextView) this._$_findCachedViewById(com.evririo.aqara.R.id.tv_account_logout)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public final void onClick(View it) {
                        (new CustomAlertDialog.Builder(AccountLogoutFragment.this.getActivity())).
                                setTitle(AccountLogoutFragment.this.getString(com.evririo.aqara.R.string.account_logout_confirm))
                                .setContentGravity(Gravity.CENTER)
                                .setContent(AccountLogoutFragment.this.getString(com.evririo.aqara.R.string.account_logout_content))
                                .setHighlightButtons(true)
                                .setLeftTextWithCallback(AccountLogoutFragment.this.getString(com.evririo.aqara.R.string.account_logout_unagree), DismissListener.instance)
                                .setRightTextWithCallback(AccountLogoutFragment.this.getString(com.evririo.aqara.R.string.account_logout_agree), new CustomAlertDialog.RightClickListener() {
                                    @Override
                                    public final void onRightClick(View view, Dialog dialog) {
                                        // The dialog is closed before the next step is launched.
                                        dialog.dismiss();
                                        UserManager userInfoHelper = UserManager.getInstance();
                                        UserInfo userInfo = userInfoHelper.getUserInfo();
                                        String phoneNum = userInfo.getPhoneNum();
                                        // TextUtils.isEmpty is true for both null and an empty
                                        // string, so either one falls back to the email, which is
                                        // passed on as it is.
                                        if (TextUtils.isEmpty(phoneNum)) {
                                            userInfoHelper = UserManager.getInstance();
                                            userInfo = userInfoHelper.getUserInfo();
                                            phoneNum = userInfo.getEmail();
                                        }

                                        AccountStepActivity.startAccountLogout(AccountLogoutFragment.this.getActivity(), phoneNum);
                                    }
                                }).build().show();
                        // Records the click with the Sensors Data SDK after the dialog is shown.
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    }
                });
    }

    @Nullable
    public final Disposable getDisposable() {
        return this.disposable;
    }

    public final void setDisposable(@Nullable Disposable disposable) {
        this.disposable = disposable;
    }

    public static final AccountLogoutFragment getSharedInstance() {
        return sharedInstance;
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final AccountLogoutFragment<IBasePresenter<?>> create() {
            return new AccountLogoutFragment<>();
        }
    }
}
