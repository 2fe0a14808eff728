/*
 * Lets a user enter an account for password recovery, checks it against the current region and
 * asks the server whether it is registered. ButterKnife binds the views in onCreateView.
 * onViewCreated then fills them from the "account" argument set by newInstance. A text watcher
 * keeps the field trimmed and keeps the go button's enabled look in step with isAccountValid.
 * Pressing the button runs a region bitmask check and then checkAccountRegistered, whose result
 * restarts the hosting AccountStepActivity for the forgot-password step, shows a toast, or goes to
 * onError2.
 */
package com.evririo.aqara.user.minepage.usercenter.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.ClearableEditText;
import com.evririo.aqara.common.ui.dialog.TermsPrivacyDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserAccount;
import app.net.error.ApiException2;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.ifttt.cache.AccountRegionHelper;

/**
 * 忘记密码
 */
@Deprecated
public class ForgetPwFragment extends BaseFragment implements TextView.OnEditorActionListener {

    @BindView(R.id.tv_sign_up_title)
    public TextView mTvSignUpTitle;

    @BindView(R.id.iv_logo)
    public ImageView mIvLogo;
    @BindView(R.id.et_account)
    public ClearableEditText mAccountEdit;
    @BindView(R.id.btn_login)
    public AppCompatButton mGoButton;

    /**
     * Written by setGoButtonEnabled to mirror the button's current enabled state.
     */
    public boolean goButtonEnabled;

    public InputMethodManager inputMethodManager;

    /**
     * Holds the last dialog built by showTermsDialog, so a later call can dismiss one still added,
     * and both button listeners dismiss the current one.
     */
    public TermsPrivacyDialogFragment termsDialog;

    public ForgetPwFragment() {
    }

    public TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable arg0) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!s.toString().equals(s.toString().trim())) {
                mAccountEdit.setText(s.toString().trim());
                mAccountEdit.setSelection(mAccountEdit.getText().length());
                return;
            }
            refreshGoButton();
        }
    };

    private void setGoButtonEnabled(boolean enable) {
        goButtonEnabled = enable;
        // Enabled uses MULTIPLY, so the gray selector tint shades the normal button image.
        // Disabled switches to DST, which keeps the drawable's own pixels and so ignores the tint,
        // over a gray image. Clickability is set together with the look.
        if (enable) {
            mGoButton.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
            mGoButton.setBackgroundTintList(getResources().getColorStateList(R.color.bg_tint_trans_gray_selector));
            mGoButton.setBackgroundResource(R.mipmap.buttonxxhdpi);
            mGoButton.setClickable(true);
        } else {
            mGoButton.setBackgroundTintMode(PorterDuff.Mode.DST);
            mGoButton.setBackgroundResource(R.mipmap.button_gray);
            mGoButton.setClickable(false);
        }
    }

    private void checkAccountRegistered(String account) {
        // The subscription is added to the inherited disposables collection. The response string
        // is parsed as JSON, and its isreg value decides the outcome.
        disposables.add(UserAccount.checkAccountRegistered(account).subscribe(s -> {
            JSONObject jsonObject = JSON.parseObject(s);
            if (jsonObject.containsKey("isreg")) {
                // Only isreg equal to 1 counts as registered. The host activity must be an
                // AccountStepActivity, or the cast throws ClassCastException. The account passed
                // on is re-read and trimmed from the field rather than taken from the request.
                if (jsonObject.getIntValue("isreg") == 1) {
                    ((AccountStepActivity) getActivity()).restartWithAccount(mAccountEdit.getText().toString().trim(), "forget_pwd");
                } else {
                    showToast(getString(R.string.account_not_registered));
                }
            } else {
                onError2(-1, "no isreg info");
            }
        }, throwable -> {
            // Errors that are not ApiException2 are reported as error -1.
            if (throwable instanceof ApiException2) {
                onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
            } else {
                onError2(-1, throwable.getMessage());
            }
        }));
    }

    /**
     * Stores the account under the "account" key that initViews reads back. Without setArguments,
     * getArguments returns null and initViews fails.
     */
    public static ForgetPwFragment newInstance(String account) {
        ForgetPwFragment forgetPwFragment = new ForgetPwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        forgetPwFragment.setArguments(bundle);
        return forgetPwFragment;
    }

    private void openAccountStep(String account) {
        AccountStepActivity.launchRegister(getActivity(), account);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_forget_pw, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    private void refreshGoButton() {
        mGoButton.setText(getText(R.string.get_auth_code_full));
        setGoButtonEnabled(isAccountValid());
    }

    private void initViews() {
        String account = getArguments().getString("account");
        mIvLogo.setVisibility(View.VISIBLE);
        mTvSignUpTitle.setVisibility(View.GONE);
        mTvSignUpTitle.setText(getString(R.string.forget_pwd));
        // The watcher is attached before setText, so the initial account also passes through
        // trimming. Hint and validation both distinguish region type 17 from all other types.
        mAccountEdit.addTextChangedListener(textWatcher);
        mAccountEdit.setHint(AccountRegionHelper.getRegionCodeType(getActivity()) == 17 ? R.string.account_input_hint : R.string.account_input_hint_email);
        mAccountEdit.setText(account);
        mAccountEdit.setOnEditorActionListener(this);
        refreshGoButton();
    }

    private boolean isAccountValid() {

        // Returns false before the views are bound or once the fragment is detached, since the
        // field or the activity is then null.
        if (mAccountEdit == null || getActivity() == null)
            return false;

        boolean flag = true;
        String account = mAccountEdit.getText().toString();

        // region 17 accepts a mobile number or an e-mail, other regions only an e-mail
        if (AccountRegionHelper.getRegionCodeType(getActivity()) == 17) {
            if (!DateUtils3.isMobileNumber(account)) {
                flag = false;
                if (!DateUtils3.isEmail(account)) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        } else {
            if (!DateUtils3.isEmail(account)) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves the action unconsumed, so the field's default handling for NEXT
        // still runs after the keyboard is hidden.
        if (i == EditorInfo.IME_ACTION_NEXT) {
            hideKeyboard();
        }

        return false;
    }

    private void hideKeyboard() {
        // Needs an attached activity on the first call. The hide request is only sent while the
        // input method reports itself active.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mAccountEdit.getWindowToken(), 0);
        }
    }

    private void showTermsDialog() {
        // Dismissing a dialog that is still added keeps at most one terms dialog from this
        // fragment on screen.
        if (termsDialog != null && termsDialog.isAdded()) {
            termsDialog.dismiss();
        }
        termsDialog = TermsPrivacyDialogFragment.newInstance(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                termsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, v -> {
            termsDialog.dismiss();
            if (mAccountEdit != null) {
                openAccountStep(mAccountEdit.getText().toString());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        termsDialog.show(getActivity().getSupportFragmentManager(), termsDialog.getClass().getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @OnClick({R.id.btn_login})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every exit path calls trackViewOnClick exactly once, including this fast-click early
        // return.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.btn_login) {
            String account = mAccountEdit.getText().toString();
            int regionCodeType = AccountRegionHelper.getRegionCodeType(getContext());
            // The check fails when the account type and region type share no bit; for example, a
            // type of 1 passes against 17 but fails against 16. Only regions 17 and 16 show a
            // message, and any other region fails without one.
            if ((AccountRegionHelper.getAccountType(account) & regionCodeType) == 0){
                if (regionCodeType == 17) {
                    onError2(-1,getString(R.string.account_input_invaild));
                } else if (regionCodeType == 16) {
                    onError2(-1,getString(R.string.account_input_invaild_email));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The trimmed text is sent, matching what the watcher keeps in the field.
            checkAccountRegistered(mAccountEdit.getText().toString().trim());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
