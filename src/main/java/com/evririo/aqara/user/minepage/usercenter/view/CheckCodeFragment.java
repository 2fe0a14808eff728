/*
 * Runs a six-box verification-code screen: it requests a code for the account passed in the
 * arguments, shows a resend countdown, and checks the typed code either as a code login or as an
 * account step such as unbinding or moving to the next step of AccountStepActivity. Countdown
 * state is kept per account-and-type key inside an SMSCodeBean, saved as JSON in shared
 * preferences, so reopening the screen resumes a running countdown instead of sending again.
 * onCreateView must run first, since it loads or creates codeBean, lastAccounts and lastAccount,
 * which the send, countdown and save methods then read and change. A successful code login clears
 * the saved record, passes the terms check, then opens the main screen or asks a category-1 user
 * to pick a normal or facilitator login.
 */
package com.evririo.aqara.user.minepage.usercenter.view;

import a0.g.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.TCodeEditText;
import com.evririo.aqara.common.ui.dialog.TermsPrivacyDialogFragment;
import com.evririo.aqara.facilitator.ProjectManageActivity;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.login.loginpage.LoginPageActivity;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.user.minepage.usercenter.SMSCodeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.shared.common.context.AppContext;
import app.account.UserAccount;
import app.account.TermsPrivacyManager;
import app.account.UserManager;
import app.net.error.ApiException2;
import app.net.error.ApiObserver;
import app.api.requests.UserApi;
import app.api.requests.AuthorityRequests;
import app.device.util2.PrefsUtils;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.ui.dialog.OptionDialog;
import app.ui.dialog.CustomAlertDialog;
import app.lang.ProjectManager;
import app.ifttt.cache.LocalUserInfoRepository;
import app.login.model.StatusFlag;
import app.locale.RegionHelper;

import s.a.l_2;
import s.a.u0.c;
import s.a.x0.o_2;

@Deprecated
public class CheckCodeFragment extends BaseFragment {
    /**
     * Name of the preferences file that holds both KEY_LAST_ACCOUNT (the whole codeBean as JSON)
     * and KEY_LAST_PHONE (the last account string, used to spot an account change).
     */
    public static final String SP_CHECK_CODE_NAME = "sp_check_code_name";
    public static final String KEY_LAST_ACCOUNT = "lastAccount";
    public static final String KEY_LAST_PHONE = "lastPhone";
    public static final String TYPE_SIGN_UP = "type_sign_up";
    public static final String TYPE_FORGET_PW = "type_forget_pw";
    public static final String TYPE_CODE_LOGIN = "type_code_login";
    public static final String TYPE_CHANGE_LOGIN = "type_change_login";
    public static final String TYPE_HOME_TRANSFER = "type_home_transfer";
    public static final String TYPE_DESTROY_ACCOUNT = "type_destroy_account";
    public String account;
    /**
     * Replaced in onCreateView by the "type" argument; it picks the verify path in
     * lastActionListener and verifyAuthCode, decides whether lazyLoad sends a code at once, and is
     * part of accountKey.
     */
    public String type = "change_pwd";
    /**
     * Set in onCreateView to account followed by type, e.g. "abc" plus "login" gives "abclogin";
     * it is the lookup key in lastAccounts, so one account keeps a separate countdown for each
     * flow.
     */
    public String accountKey;
    @BindView(R.id.tv_send_to)
    public TextView mTvSendTo;
    @BindView(R.id.tv_send_acount)
    public TextView mTvSendAccount;
    @BindView(R.id.tv_change_account)
    public TextView mTvChangeAccount;
    @BindView(R.id.tv_autocode_error)
    public TextView mTvAuthCodeError;
    @BindView(R.id.btn_send)
    public TextView mSendBtn;
    @BindView(R.id.auth_code_layout)
    public FrameLayout mAuthCodeLayout;
    /**
     * The six boxes in screen order, filled by initCodeInputs; collectCode and focusNextCodeInput
     * depend on this order, and lazyLoad and onViewStateRestored read the last element, so the
     * list must not be empty when they run.
     */
    public List<TCodeEditText> codeEditTexts = new ArrayList<>();
    /**
     * Seconds left in the current countdown; startCountdown sets it to 60 for a fresh send or to
     * the remaining time of a resumed one.
     */
    public int countdownSeconds = 60;
    /**
     * True from startCountdown until resetCountdown, the countdown error branch or a failed send;
     * onClick ignores taps while it is true, and restoreSendButton only repaints the button when
     * it is false.
     */
    public boolean countingDown = false;
    public c countdownDisposable;
    public c sendCodeDisposable;
    public c verifyDisposable;
    public OptionDialog optionDialog;
    public CustomAlertDialog customAlertDialog;
    public boolean optionSelected;

    // 用于记录最后一次倒计时的时间戳
    public long lastSendTime = 0L;
    /**
     * Paired with lastSendTime to get the remaining wait as savedCountdown minus whole seconds
     * since lastSendTime, e.g. 40 saved and 15 seconds gone leaves 25; when lastSendTime is 0,
     * sendCode requests a new code regardless.
     */
    public int savedCountdown = 0;

    /**
     * Attached to the sixth box in lazyLoad and onViewStateRestored; type "login" logs in with the
     * code through verifyCode, every other type only checks it through verifyAuthCode.
     */
    public TCodeEditText.OnLastActionListener lastActionListener = () -> {
        switch (type) {
            case "login":
                // 验证码登录
                verifyCode();
                break;
            default:
                verifyAuthCode();
                break;
        }

    };
    /**
     * Set from DateUtils3.isPhoneNumber(account) in onCreateView; passed as is to showNextStep and
     * inverted as the flag of submitUnbind.
     */
    public boolean isPhone = false;

    public Typeface typeface = null;
    public TermsPrivacyDialogFragment termsDialog = null;
    /**
     * The entry list inside codeBean; it is handed to codeBean again whenever it is replaced, so
     * the saved JSON includes it.
     */
    public List<SMSCodeBean.LastAccountBean> lastAccounts;
    /**
     * The record for accountKey; the countdown writes its remaining count and timestamp before
     * each save.
     */
    public SMSCodeBean.LastAccountBean lastAccount;
    public SMSCodeBean codeBean;

    public static CheckCodeFragment newInstance(String account,
                                                String type) {
        // The two arguments are read back in onCreateView; updateArguments writes the same keys.
        CheckCodeFragment checkCodeFragment = new CheckCodeFragment();
        //将数据放在bundle里,在onCreateView()获取数据
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("type", type);
        checkCodeFragment.setArguments(bundle);
        return checkCodeFragment;
    }


    /**
     * Finds the six boxes, links each to its left and right neighbour (null at the ends), fills
     * codeEditTexts in order, sets the digit font and makes the surrounding layout steer focus.
     */
    private void initCodeInputs(View view) {

        TCodeEditText et_code_one = view.findViewById(R.id.et_code_one);
        TCodeEditText et_code_two = view.findViewById(R.id.et_code_two);
        TCodeEditText et_code_three = view.findViewById(R.id.et_code_three);
        TCodeEditText et_code_four = view.findViewById(R.id.et_code_four);
        TCodeEditText et_code_five = view.findViewById(R.id.et_code_five);
        TCodeEditText et_code_six = view.findViewById(R.id.et_code_six);

        et_code_one.setNeighbors(null, et_code_two);
        et_code_two.setNeighbors(et_code_one, et_code_three);
        et_code_three.setNeighbors(et_code_two, et_code_four);
        et_code_four.setNeighbors(et_code_three, et_code_five);
        et_code_five.setNeighbors(et_code_four, et_code_six);
        et_code_six.setNeighbors(et_code_five, null);

        // Only the first box gets this watcher, so any change there, including the clearing done
        // in clearCodeInputs, hides the wrong-code text.
        et_code_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvAuthCodeError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Insertion order defines the order of digits in collectCode and the scan order of
        // focusNextCodeInput.
        codeEditTexts.add(et_code_one);
        codeEditTexts.add(et_code_two);
        codeEditTexts.add(et_code_three);
        codeEditTexts.add(et_code_four);
        codeEditTexts.add(et_code_five);
        codeEditTexts.add(et_code_six);

        // 设置字体
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/D-DIN.otf");
        for (EditText editText : codeEditTexts) {
            TextPaint paint = editText.getPaint();
            paint.setTypeface(typeface);
        }

        // 设置一个屏幕的点击事件,点击之后定位到最新的焦点
        mAuthCodeLayout.setClickable(true);
        mAuthCodeLayout.setFocusable(true);
        mAuthCodeLayout.setFocusableInTouchMode(true);
        // The layout takes focus before its children and its touch listener consumes every touch
        // by returning true, so a tap anywhere in the area goes to focusNextCodeInput instead of
        // the box that was touched.
        mAuthCodeLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mAuthCodeLayout.setOnTouchListener((v, event) -> {
            focusNextCodeInput();
            return true;
        });
    }

    /**
     * 注意,这里的比较是根据类型和账户来进行的
     * 这里如果已经有数据，同时找到了数据，则更新数据
     */
    private boolean findLastAccount(String key) {
        // Needs codeBean to be non-null. Linear search on the stored account field, which holds
        // accountKey; on a match lastAccount is pointed at that list element, so later edits
        // change the list itself; on a miss lastAccount is left as it was.
        if (codeBean.getLastAccount() == null) {
            return false;
        }
        for (SMSCodeBean.LastAccountBean bean : codeBean.getLastAccount()) {
            if (TextUtils.equals(bean.getAccount(), key)) {
                lastAccount = bean;
                return true;
            }
        }
        return false;
    }

    /**
     * 第一次启动新账号的时候,需要再高速缓存中添加一条字段,同时在内存中添加一份
     * 记录操作的时间戳
     */
    private void saveAccountRecord(String key) {
        // Makes sure lastAccount and lastAccounts exist before the search, since a miss below
        // appends to lastAccounts.
        if (lastAccount == null) {
            lastAccount = new SMSCodeBean.LastAccountBean();
        }
        if (lastAccounts == null) {
            lastAccounts = new ArrayList<>();
        }
        // Either way the record for this key ends with timestamp 0 and count 0: a miss appends a
        // new entry, a hit zeroes the found entry in place, so the countdown for this key starts
        // over.
        boolean result = findLastAccount(key);
        if (!result) {
            // 不存在则新增,这个是新的账号记录
            lastAccount = new SMSCodeBean.LastAccountBean();
            lastAccount.setAccount(key);
            lastAccount.setType(type);
            lastAccount.setLastTimestamp(0L);
            lastAccount.setLastCountNum(0);
            lastAccounts.add(lastAccount);
        } else {
            lastAccount.setAccount(key);
            lastAccount.setType(type);
            lastAccount.setLastTimestamp(0L);
            lastAccount.setLastCountNum(0);
        }
        // Relinks the list into codeBean, which matters when lastAccounts was just created, then
        // writes the whole bean as JSON.
        codeBean.setLastAccount(lastAccounts);
        String lastAccountStr = JSON.toJSONString(codeBean);
        PrefsUtils.putPref(getActivity(), KEY_LAST_ACCOUNT, lastAccountStr, SP_CHECK_CODE_NAME);
        // 额外添加存储最后登陆的手机号码
        PrefsUtils.putPref(getActivity(), KEY_LAST_PHONE, account, SP_CHECK_CODE_NAME);
    }

    /**
     * 保互最后一次的账户数据
     */
    private void saveLastAccount() {
        // Needs lastAccounts to be non-null. Appends lastAccount only when no entry with
        // accountKey exists yet, so repeated saves on every countdown step do not create
        // duplicates, then persists the whole bean.
        if (!findLastAccount(accountKey)) {
            lastAccounts.add(lastAccount);
        }
        String lastAccountStr = JSON.toJSONString(codeBean);
        PrefsUtils.putPref(getActivity(), KEY_LAST_ACCOUNT, lastAccountStr, SP_CHECK_CODE_NAME);
    }

    private void finishVerify(String account) {
        // Nothing runs once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        // Reads the logged-in user from UserManager instead of the value the login call emitted,
        // then saves the account and starts the terms check.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        UserAccount.saveAccount(getContext(), account);
        checkTermsThenContinue(userInfo);
        // Both keys are deleted right after the terms check is started, not after its callbacks,
        // so the next visit to this screen begins with no saved countdown.
        PrefsUtils.removePref(getContext(), KEY_LAST_ACCOUNT, SP_CHECK_CODE_NAME);
        PrefsUtils.removePref(getContext(), KEY_LAST_PHONE, SP_CHECK_CODE_NAME);
    }

    private void checkTermsThenContinue(UserInfo userInfo) {
        // onSuccess, onError and onDismiss all go on to handleUserInfo once the fragment is still
        // attached; onAgree and onDisagree do nothing, so the login goes on whatever the terms
        // outcome.
        TermsPrivacyManager.getInstance().showTermsDialogIfNeeded(getContext(), new TermsPrivacyDialogFragment.TermsPrivacyCallback() {
            @Override
            public void onAgree() {

            }

            @Override
            public void onDisagree() {

            }

            @Override
            public void onSuccess() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                continueLoginFor(CheckCodeFragment.this, userInfo);
            }

            @Override
            public void onError() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                continueLoginFor(CheckCodeFragment.this, userInfo);
            }

            @Override
            public void onDismiss() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                continueLoginFor(CheckCodeFragment.this, userInfo);
            }
        });
    }

    /**
     * Static helper that forwards to handleUserInfo on the given fragment, used from inside the
     * anonymous callback.
     */
    private static void continueLoginFor(CheckCodeFragment checkCodeFragment, UserInfo userInfo) {
        checkCodeFragment.handleUserInfo(userInfo);
    }

    private void startCountdown() {
        // A second call while counting is ignored, and any previous subscription is dropped before
        // a new one replaces it.
        if (countingDown) {
            return;
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countingDown = true;

        // Resumes when the saved record still has time left: e.g. savedCountdown 45 and
        // lastSendTime 20 seconds ago give 25; otherwise a full 60 seconds.
        if (isCountdownRunning()) {
            long tm = System.currentTimeMillis();
            int timeUsed = (int) ((tm - lastSendTime) / 1000);
            countdownSeconds = savedCountdown - timeUsed;
        } else {
            countdownSeconds = 60;
        }

        // Clears the saved timestamp and persists before the first step, so the record holds no
        // stale timestamp from an earlier run.
        lastAccount.setLastTimestamp(0L);
        // 在这里保存历史记录
        saveLastAccount();
        mTvSendTo.setText(getString(R.string.has_send_to));
        showCountdown(countdownSeconds);
        // 改成使用rxjava
        countdownDisposable = l_2.q(1, TimeUnit.SECONDS)
                .a(s.a.s0.d.a.a())
                .z()
                .subscribe(
                        aLong -> {
                            countdownSeconds -= 1;

                            // At zero the saved record is zeroed and persisted before
                            // resetCountdown, so a later visit sees no running countdown and sends
                            // a new code.
                            if (countdownSeconds <= 0) {
                                savedCountdown = 0;
                                lastAccount.setLastCountNum(0);
                                lastAccount.setLastTimestamp(0L);
                                // 在这里保存历史记录
                                saveLastAccount();

                                resetCountdown();

                            } else {
                                lastSendTime = System.currentTimeMillis();
                                lastAccount.setLastCountNum(countdownSeconds);
                                lastAccount.setLastTimestamp(lastSendTime);
                                // 在这里保存历史记录
                                saveLastAccount();
                                // 正在倒计时...
                                showCountdown(countdownSeconds);
                            }
                        }, throwable -> {
                            // On a stream error the countdown stops and the button returns to its
                            // send state; the saved record is left as last written.
                            throwable.printStackTrace();
                            countingDown = false;
                            mTvSendTo.setText(getString(R.string.send_to));
                            restoreSendButton();
                        }
                );
    }

    private void resetCountdown() {
        // countingDown is cleared before restoreSendButton because that method only repaints the
        // button when no countdown is running.
        countdownSeconds = 0;
        countingDown = false;
        mTvSendTo.setText(getString(R.string.send_to));
        restoreSendButton();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * The parameter shadows the field; the button turns grey and shows the remaining seconds
     * through the user_vertify_second format string.
     */
    private void showCountdown(int countdownSeconds) {
        if (mSendBtn == null) {
            return;
        }
        mSendBtn.setTextColor(getResources().getColor(R.color.color_999999));
        mSendBtn.setBackground(
                getResources().getDrawable(R.drawable.shape_rect_radius_4_gray));
        mSendBtn.setText(String.format(getString(R.string.user_vertify_second),
                countdownSeconds));
    }

    @SuppressLint("ResourceType")
    private boolean restoreSendButton() {

        // Returns false and changes nothing when the button is unbound or the fragment has no
        // context or is detached.
        if (mSendBtn == null || getContext() == null || !isAdded()) {
            return false;
        }
        if (!countingDown) {
            mSendBtn.setTextColor(getResources().getColor(R.color.white));
            mSendBtn.setText(getResources().getString(R.string.get_auth_code_full));
            mSendBtn.setBackground(
                    getResources().getDrawable(R.drawable.shape_rect_radius_4_blue));
        }
        return true;
    }

    private String collectCode() {
        // Joins the box texts in list order; empty boxes add nothing, so boxes
        // "1","2","","4","5","6" give "12456".
        StringBuilder codeStr = new StringBuilder();
        for (TCodeEditText et : codeEditTexts) {
            codeStr.append(et.getText());
        }
        return codeStr.toString();
    }

    /**
     * 检查验证码是否正确
     */
    private void verifyAuthCode() {
        if (verifyDisposable != null && !verifyDisposable.isDisposed()) {
            verifyDisposable.dispose();
        }
        // Hides any earlier error before sending the code for account to
        // UserAccount.verifyAuthCode.
        mTvAuthCodeError.setVisibility(View.INVISIBLE);
        String code = collectCode();
        disposables.b(UserAccount.verifyAuthCode(account, code).subscribe(s -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // The soft keyboard is hidden through the focused view's window token before leaving
            // this step.
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // "unbind" finishes here through submitUnbind, passing !isPhone so a non-phone account
            // takes the country-code path; every other type casts the host to AccountStepActivity,
            // so this fragment must be hosted there.
            switch (type) {
                case "unbind":
                    // 解绑账户
                    submitUnbind(account, !isPhone);
                    break;
                default:
                    // 下一步
                    ((AccountStepActivity) getActivity()).showNextStep(code, isPhone);
                    break;
            }
        }, throwable -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // Only ApiException2 errors reach showCodeError; other errors just dismiss the loading
            // state.
            dismissLoading();
            if (throwable instanceof ApiException2) {
                // 更新界面信息
                ApiException2 exception = (ApiException2) throwable;
                showCodeError(exception.getCode(), exception.getMessage());
            }
        }));
    }

    private void verifyCode() {
        String code = collectCode();
        if (verifyDisposable != null && !verifyDisposable.isDisposed()) {
            verifyDisposable.dispose();
        }
        hideLoading5();
        mTvAuthCodeError.setVisibility(View.INVISIBLE);

        // FastClickHelper.prepareLogin runs first and the code login is chained after it, so both
        // must succeed before the success callback runs.
        disposables.b(FastClickHelper.prepareLogin(getContext()).b((o_2<Boolean, s.a.q0>) aBoolean -> {
            return UserAccount.loginWithAuthCode(account, code);
        }).subscribe(userInfo -> {

            // On success the keyboard is hidden, loading dismissed, and finishVerify saves the
            // account and continues; finishVerify itself returns early if the activity is gone.
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            dismissLoading();
            finishVerify(account);

        }, throwable -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            dismissLoading();
            // As in verifyAuthCode, only ApiException2 failures empty the boxes and show the
            // wrong-code text.
            if (throwable instanceof ApiException2) {
                // 更新界面信息
                ApiException2 exception = (ApiException2) throwable;
                showCodeError(exception.getCode(), exception.getMessage());
            }
        }));
    }

    /**
     * 清空输入框内容
     */
    private void clearCodeInputs() {
        // Does nothing when the list is empty, e.g. after onDestroy has cleared it.
        if (codeEditTexts.size() <= 0) {
            return;
        }
        for (TCodeEditText codeEditText : codeEditTexts) {
            codeEditText.setText("");
        }
        // With every box now empty, focusNextCodeInput lands on the first box and also opens the
        // keyboard.
        codeEditTexts.get(0).requestFocus();
        focusNextCodeInput();
    }

    private void showCodeError(int code, String message) {
        // Clearing comes first because emptying the first box fires its watcher, which hides the
        // error; showing the error after that keeps it visible. The code and message arguments are
        // not used: the text is always auth_code_wrong.
        clearCodeInputs();
        mTvAuthCodeError.setVisibility(View.VISIBLE);
        mTvAuthCodeError.setText(R.string.auth_code_wrong);
    }

    /**
     * 获取验证码
     */
    @SuppressLint("CheckResult")
    private void sendCode() {
        if (sendCodeDisposable != null && !sendCodeDisposable.isDisposed()) {
            sendCodeDisposable.dispose();
        }

        // 首先，根据上一次的发送时间和当前时间，计算出最终的判断结果
        // 本次发送的时间是否在允许发送的范围之内,如果不在范围类了,需要重新发送

        long tm = System.currentTimeMillis();
        // Remaining wait is savedCountdown minus whole seconds since lastSendTime; a code is
        // requested when lastSendTime is 0 or the wait is used up, e.g. 40 saved and 10 seconds
        // gone leaves 30, so no request and the countdown resumes.
        int timeUsed = (int) ((tm - lastSendTime) / 1000);

        int countdownRemianed = savedCountdown - timeUsed;
        boolean needRequest = countdownRemianed <= 0;

        if (lastSendTime == 0 || needRequest) {

            // Only after the server accepts the request does the countdown start and focus move to
            // the next empty box.
            disposables.b(UserAccount.requestAuthCode(account).subscribe(s -> {
                startCountdown();
                focusNextCodeInput();
            }, throwable -> {
                // For an ApiException2 failure the error goes to onError2, the saved record is
                // zeroed and persisted, and countingDown is cleared so the button can be tapped
                // again; other failures change nothing.
                if (throwable instanceof ApiException2) {
                    ApiException2 exception2 = (ApiException2) throwable;
                    onError2(exception2.getCode(), throwable.getMessage());
                    lastAccount.setLastCountNum(0);
                    lastAccount.setLastTimestamp(0L);
                    // 在这里保存历史记录
                    saveLastAccount();
                    countingDown = false;
                }
            }));
        } else {
            // 使用上一次请求的结果继续计数
            if (!needRequest) {
                // Reached only when lastSendTime is non-zero and the wait has not run out, so the
                // countdown resumes without a new request.
                startCountdown();
                focusNextCodeInput();
            }
        }
    }

    private void focusNextCodeInput() {
        // Scans from the last box back to the first; the box after the last filled one gets focus,
        // or the sixth box itself if it is filled, e.g. boxes one to three filled focuses box
        // four; with all boxes empty the first box is focused. The keyboard is shown in both
        // cases.
        for (int nextPosition = codeEditTexts.size() - 1; nextPosition >= 0; nextPosition--) {
            TCodeEditText current = codeEditTexts.get(nextPosition);
            if (current.getText().length() > 0) {
                if (nextPosition < (codeEditTexts.size() - 1)) {
                    nextPosition++;
                    codeEditTexts.get(nextPosition).requestFocus(View.FOCUS_RIGHT);
                } else {
                    codeEditTexts.get(nextPosition).requestFocus(View.FOCUS_RIGHT);
                }
                showKeyboard(codeEditTexts.get(nextPosition));
                return;
            }
        }
        if (codeEditTexts.size() > 0) {
            codeEditTexts.get(0).requestFocus();
            showKeyboard(codeEditTexts.get(0));
        }
    }

    private boolean isCountdownRunning() {
        // 获取当前倒计时的状态，前倒计时进行中，则退出
        if (lastAccount.getLastTimestamp() > 0) {
            long tm = System.currentTimeMillis();
            // 计算出可用等待的时间
            int timeUsed = (int) ((tm - lastAccount.getLastTimestamp()) / 1000);
            int timeAvaiable = lastAccount.getLastCountNum() - timeUsed;
            if (timeAvaiable > 0) {
                return true;
            }
        }
        return false;
    }

    private void goToLogin() {
        // Clears the stored login state, then reopens the login page with CLEAR_TOP and SINGLE_TOP
        // so activities above an existing login page are removed and that instance is reused.
        FastClickHelper.clearLoginState(getActivity().getApplicationContext());
        Intent intent = new Intent(this.getActivity(), LoginPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_unbind_step_send_code, container, false);
        ButterKnife.bind(this, rootView);
        //得到传递过来的bundle里的account
        account = getArguments().getString("account");
        type = getArguments().getString("type");

        // 定义当前的账户名称,取值规则,account + Type
        accountKey = account + type;

        // 在这里首先获取最后一次保存的数据,如果存在,那就是要的数据,不存在的话,则需要新建
        String lastPhone = (String) PrefsUtils.getPref(getActivity(), KEY_LAST_PHONE, "", SP_CHECK_CODE_NAME);
        // When the incoming account differs from the stored last account, including the first
        // visit, a zeroed record for this key is written first; that save also stores this account
        // as the last one.
        if (!TextUtils.equals(account, lastPhone)) {
            if (codeBean == null) {
                codeBean = new SMSCodeBean();
            }
            // 在这里对修改后的手机号进行新的初始化,封装数据
            saveAccountRecord(accountKey);
        }
        // 从本地获取对应的数据
        String lastAccountRecord = (String) PrefsUtils.getPref(getActivity(), KEY_LAST_ACCOUNT, "", SP_CHECK_CODE_NAME);
        // 得到上一次的数据对象
        codeBean = JSON.parseObject(lastAccountRecord, SMSCodeBean.class);
        // With no usable saved data a new bean is made and a zeroed record saved, leaving
        // lastAccount and lastAccounts set.
        if (codeBean == null) {
            // 默认新建一个,然后保存这个数据
            codeBean = new SMSCodeBean();
            saveAccountRecord(accountKey);
        } else {
            // 如果当前的是上一次的账号
            lastAccounts = codeBean.getLastAccount();
            // A found record that is still running restores the timestamp and count for sendCode;
            // an expired one sets lastSendTime to now and savedCountdown to 0, so sendCode
            // computes a wait of 0 and requests a new code.
            if (findLastAccount(accountKey)) {
                if (isCountdownRunning()) {
                    lastSendTime = lastAccount.getLastTimestamp();
                    savedCountdown = lastAccount.getLastCountNum();
                } else {
                    lastSendTime = System.currentTimeMillis();
                    savedCountdown = 0;
                }
            } else {
                // A new list is made when the stored one is null or empty; saveAccountRecord then
                // appends this key's record and links the list back into codeBean.
                if (lastAccounts == null || lastAccounts.size() == 0) {
                    lastAccounts = new ArrayList<>();
                }
                // 不存在则新增,这个是新的账号记录
                // 保存当前修改的账号记录到本地
                saveAccountRecord(accountKey);
            }
        }
        isPhone = DateUtils3.isPhoneNumber(account);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        // Empties the list first so rebuilt views never sit after boxes from an earlier view.
        codeEditTexts.clear();
        mTvSendAccount.setText(account);
        mTvChangeAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initCodeInputs(rootView);
        updateChangeAccountVisibility();

    }

    /**
     * 隐藏切换账号
     */
    private void hideChangeAccount() {
        mTvChangeAccount.setVisibility(View.GONE);
    }

    private void updateChangeAccountVisibility() {
        if (type == "change_pwd") {
            hideChangeAccount();
        } else {
            mTvChangeAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the arguments, storing type as a number in text; onCreateView reads them only when
     * the view is next created.
     */
    public void updateArguments(String account, int type) {
        getArguments().putString("account", account);
        getArguments().putString("type", String.valueOf(type));
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Only the sixth box triggers verification when its last action fires.
        codeEditTexts.get(codeEditTexts.size() - 1).setLastActionListener(lastActionListener);
        // For these types the send button is tapped in code at once, subject to the same
        // fast-click and countdown checks as a user tap; other types wait for the user.
        switch (type) {
            case "register":
            case "forget_pwd":
            case "login":
            case "change_pwd":
            case "unbind":
            case "account_logout":
                onClick(mSendBtn);
                break;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The listener is attached again after view state is restored.
        codeEditTexts.get(codeEditTexts.size() - 1).setLastActionListener(lastActionListener);
    }

    @Override
    public void onDestroy() {
        if (codeEditTexts != null) {
            // After this, clearCodeInputs returns early because the list is empty.
            codeEditTexts.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // All three subscriptions are dropped here so none of their callbacks runs after the
        // fragment leaves its activity.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (sendCodeDisposable != null && !sendCodeDisposable.isDisposed()) {
            sendCodeDisposable.dispose();
        }
        if (verifyDisposable != null && !verifyDisposable.isDisposed()) {
            verifyDisposable.dispose();
        }
        super.onDetach();
    }

    private void showKeyboard(TCodeEditText mEtAutoCode) {
        // Asks the input method service of the box's context to show the soft keyboard for that
        // box.
        InputMethodManager imm = (InputMethodManager) mEtAutoCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtAutoCode, 0);
    }

    @Override
    public void onPause() {
        // Dismisses the user-type dialog so it is not left showing while the fragment is paused.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        super.onPause();
    }

    public void showUserTypeDialog() {
        // 显示弹框 选择用户还是服务商登录
        optionSelected = false;
        // Two choices whose values are the user type: "1" for facilitator login and "0" for normal
        // login.
        List<OptionDialog.OptionItem> userTypeDatas = new ArrayList<>();
        userTypeDatas.add(new OptionDialog.OptionItem(getString(R.string.user_type_facilitator_login), String.valueOf(1)));
        userTypeDatas.add(new OptionDialog.OptionItem(getString(R.string.user_type_normal_login), String.valueOf(0)));

        optionDialog = new OptionDialog.OptionDialogBuilder(getContext()).setItems(userTypeDatas,
                (view) -> {
                    // Marked first so the dismiss listener does not log out after a choice; with
                    // no user info only a toast appears and the dialog stays open.
                    optionSelected = true;
                    int selecType = Integer.valueOf(((OptionDialog.OptionItem) view.getTag()).getValue());
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    if (userInfo == null) {
                        Toast.makeText(getActivity(), getString(R.string.info_no_data), Toast.LENGTH_SHORT).show();
                    } else {
                        // Saves the chosen type, token and user info, clears the project cache,
                        // then opens the main screen for type 0 or the project management screen
                        // for type 1.
                        userInfo.setUserType(selecType);
                        UserAccount.saveToken(getActivity(), userInfo.getToken(), userInfo.getUserId());
                        LocalUserInfoRepository.getInstance(AppContext.get()).saveUserInfo(UserManager.getInstance().getUserInfo());
                        ProjectManager.getInstance().clearProjectCache();
                        PrefsUtils.putPref(AppContext.get(), UserAccount.userTypeKey, selecType, "share_data");
                        if (selecType == 0) {
                            MainActivity.startMainActivity(getActivity());
                        } else if (selecType == 1) {
                            ProjectManageActivity.launch(getActivity(), 0);
                        }
                        Toast.makeText(getContext(), R.string.login_success_tips, Toast.LENGTH_SHORT).show();
                        optionDialog.dismiss();
                    }
                })
                .setCancelButton(getString(R.string.cancel), (view) -> {
                    // Cancelling returns to the login page and closes the host activity.
                    goToLogin();
                    getActivity().finish();
                })
                .build();
        optionDialog.setOnDismissListener(dialog -> {
            // A dismissal with no option chosen empties the boxes and logs out, then clears the
            // stored login state.
            if (!optionSelected) {
                clearCodeInputs();
                // 如果没有选中 则执行退出登录操作
                disposables.b(UserAccount.logout().subscribe(userInfo -> {
                    FastClickHelper.clearLoginState(getActivity().getApplicationContext());
                    a0.b.a.c.f().c(new StatusFlag());
                }));
            }
        });

        optionDialog.show();
    }

    private void showUnbindSuccessDialog() {
        // The "i know" button calls bindLoadingCancelListener on the host, which must therefore be
        // an AccountStepActivity.
        customAlertDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.unbind_success_tips))
                .setContent(getString(R.string.bind_more_safety))
                .setOkText(getString(R.string.i_know), v -> {
                    ((AccountStepActivity) getActivity()).bindLoadingCancelListener();
                })
                .build();
        customAlertDialog.show();
    }

    private void showTermsPrivacyDialog(UserInfo userInfo) {
        if (termsDialog != null && termsDialog.isAdded()) {
            termsDialog.dismiss();
        }
        termsDialog = TermsPrivacyManager.getInstance().showTermsDialog(getActivity(), view -> {
            LoginPageActivity.start(getActivity());
        }, view -> {
            AuthorityRequests.submitAuthority(1, () -> handleUserInfo(userInfo));
        });
    }

    private void handleUserInfo(UserInfo userInfo) {
        // Category 1 users choose their login type in showUserTypeDialog; all others are saved as
        // type 0, sent to the main screen, recorded as a signed-in profile in Umeng analytics when
        // a user ID exists, and the host activity is finished.
        if (userInfo.getCategory() == 1) {
            showUserTypeDialog();
        } else {
            UserAccount.saveToken(getActivity(), userInfo.getToken(), userInfo.getUserId());
            PrefsUtils.putPref(AppContext.get(), UserAccount.userTypeKey, 0, "share_data");
            MainActivity.startMainActivity(getActivity());
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                MobclickAgent.onProfileSignIn(userInfo.getUserId());
            }
            getActivity().finish();
        }
    }

    @OnClick(R.id.btn_send)
    public void onClick(View v) {
        // Taps in quick succession and taps during a countdown are ignored, so only one request or
        // countdown runs at a time.
        if (FastClickHelper.isFastClick(this)) {
            return;
        }
        if (countingDown) {
            return;
        }
        sendCode();
    }

    private void submitUnbind(String account, boolean isCountyCode) {
        (isCountyCode
                ? UserApi.unbindByCountry(account, collectCode(), RegionHelper.getCountryCode(getContext()))
                : UserApi.unbindAccount(account, collectCode())).a((d) new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                if (getContext() == null || !isAdded()) {
                    return;
                }
                showUnbindSuccessDialog();
            }

            @Override
            public void onApiFailure(int errorCode, String apiError) {
                if (getContext() == null || !isAdded()) {
                    return;
                }
                showCodeError(errorCode, apiError);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
