/*
 * Lets the user hand a project over to another account: the user types the target account,
 * requests a verification code, enters it and confirms. Text watchers trim both fields and keep
 * the request-code and confirm buttons in step with input length. Requesting a code first checks
 * that the account is registered, then sends the code and starts a 60-second countdown that locks
 * the account field. Confirming submits the transfer, receives a transfer number and polls its
 * status every two seconds, while an EventBus event for the pending project can report the same
 * outcome. onTransferFailed clears ProjectManager.transferringCurrentProject, and
 * onTransferSuccess runs at most once per polling run.
 */
package com.evririo.aqara.facilitator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.facilitator.bean.ProjectEntity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.account.UserAccount;
import app.account.UserManager;
import app.net.error.ApiException2;
import app.core.common.base.context.AppContext;
import app.lang.ProjectManager;
import app.lang.ProjectTransferEvent;
import app.ui.dialog.CustomAlertDialog;
import app.ifttt.cache.AccountRegionHelper;
import app.ifttt.cache.LocalUserInfoRepository;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own editor actions and title-bar back click, and must be created through newInstance
 * because initViews reads the project name from the argument.
 */
public class TransferProjectFragment extends BaseFragment implements TextView.OnEditorActionListener, TitleBar.OnLeftClickListener {

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.tv_description)
    public TextView mTvDesc;
    @BindView(R.id.et_account)
    public ClearableEditText mEtAccount;
    @BindView(R.id.et_auth_code)
    public ClearableEditText mEtAuthCode;
    @BindView(R.id.tv_request_auth_code)
    public TextView mTvRequestCode;
    @BindView(R.id.btn_confirm)
    public AppCompatButton mConfirmBtn;

    /**
     * Trimmed account text, kept current by accountWatcher; it is the account used for the
     * registration check, the code request and the transfer.
     */
    public String accountName;

    /**
     * Subscription of the running countdown, kept so a new countdown or stopCountdown can dispose
     * it.
     */
    public Disposable countdownDisposable;
    /**
     * True while the request-code countdown runs; startCountdown uses it to ignore repeat calls.
     */
    public boolean isCountingDown;
    /**
     * Seconds left that are shown on the request-code label, counting from 59 down to 0.
     */
    public int countdownSeconds;

    /**
     * Looked up on first use by hideKeyboard and reused after that.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Mirrors the confirm button's enabled state as set by setConfirmEnabled.
     */
    public boolean isConfirmEnabled;
    /**
     * Project being transferred, read from the "entity" argument.
     */
    public ProjectEntity projectEntity;
    /**
     * Held in a field so its own positive button can dismiss it.
     */
    public CustomAlertDialog sentCodeDialog;
    /**
     * Subscription of the two-second status poll, replaced by each setPolling(true) and removed
     * from disposables by setPolling(false).
     */
    public Disposable pollingDisposable;
    /**
     * Guards onTransferSuccess so that success reported by both the poll and the EventBus event is
     * handled once; reset each time polling starts.
     */
    private boolean transferSucceeded;

    public TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text with leading or trailing whitespace is replaced by its trimmed form and the
            // cursor moved to the end; setText fires this watcher again, and that second pass, now
            // trimmed, takes the else branch. For example, typing "abc " rewrites the field to
            // "abc".
            if (!s.toString().equals(s.toString().trim())) {
                mEtAccount.setText(s.toString().trim());
                mEtAccount.setSelection(mEtAccount.getText().length());
            } else {
                // Button states are recomputed only from text that is already trimmed.
                accountName = s.toString().trim();
                updateRequestCodeButton();
                refreshConfirmButton();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public TextWatcher authCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same trimming as the account field, so the length check in isAuthCodeValid counts
            // only visible characters.
            if (!s.toString().equals(s.toString().trim())) {
                mEtAuthCode.setText(s.toString().trim());
                mEtAuthCode.setSelection(mEtAuthCode.getText().length());
            } else {
                refreshConfirmButton();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Stores the project under the "entity" key that readArguments reads back.
     */
    public static TransferProjectFragment newInstance(ProjectEntity projectEntity) {
        TransferProjectFragment fragment = new TransferProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", projectEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setConfirmEnabled(boolean enabled) {
        isConfirmEnabled = enabled;
        mConfirmBtn.setEnabled(enabled);
    }

    /**
     * Returns at once if success was already handled in this polling run. If the transferred
     * project is the current one, the current project and the project token are cleared and the
     * user info is saved locally so the cleared state persists.
     */
    private void onTransferSuccess() {
        if (transferSucceeded) return;
        transferSucceeded = true;
        dismissLoading();
        showToast(getString(R.string.transfer_success));
        if (ProjectManager.getInstance().isSameProject()) {
            ProjectManager.getInstance().setCurrentProject(null);
            UserManager.getInstance().getUserInfo().setProjectToken(null);
            LocalUserInfoRepository.getInstance(AppContext.get()).saveUserInfo(UserManager.getInstance().getUserInfo());
        }
        // Reports code 0 to the host through dispatchCallback, then stops polling.
        dispatchCallback(0, null);
        setPolling(false, null);
    }

    /**
     * Asks the server whether the account exists and parses the JSON reply with fastjson: isreg
     * equal to 1 leads to sendAuthCode, any other value shows a not-registered toast, and a reply
     * without isreg is reported as error -1.
     */
    private void checkAccountRegistered(String accountName) {
        disposables.add(UserAccount.checkAccountRegistered(accountName)
                .subscribe(checkAccountRegisterRes -> {
                    JSONObject jo = JSON.parseObject(checkAccountRegisterRes);
                    if (jo.containsKey("isreg")) {
                        if (jo.getIntValue("isreg") == 1) {
                            sendAuthCode();
                        } else {
                            showToast(getString(R.string.account_not_registered));
                        }
                    } else {
                        onError2(-1, "no isreg info");
                    }
                }, throwable -> {
                    // Errors that are not ApiException2 are reported with code -1.
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    } else {
                        onError2(-1, throwable.getMessage());
                    }
                }));
    }

    /**
     * Enables confirm only while isInputValid holds; called from both watchers and from initViews.
     */
    private void refreshConfirmButton() {
        setConfirmEnabled(isInputValid());
    }

    /**
     * One status query per poll tick; the result string is parsed as an integer where 0 means
     * success and 1 failure. Any other value is ignored, so polling continues and the loading
     * indicator stays up.
     */
    private void pollTransferStatus(String transferNo) {
        disposables.add(ProjectManager.getInstance().queryTransferStatus(transferNo)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transferResult -> {
                    int statuCode = Integer.valueOf(transferResult);
                    switch (statuCode) {
                        case 0:
                            onTransferSuccess();
                            break;
                        case 1:
                            onTransferFailed();
                            break;
                    }
                }, throwable -> {
                    // A failed query ends the whole attempt: the current-project flag is cleared,
                    // loading is dismissed and polling stops; only ApiException2 errors are shown
                    // to the user.
                    ProjectManager.transferringCurrentProject = false;
                    dismissLoading();
                    setPolling(false, null);
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    private void refreshAccountEnabled() {
        mEtAccount.setEnabled(!isCountingDown);
    }

    /**
     * Enabled once the trimmed account has at least 6 characters, e.g. "12345" stays grey and
     * "123456" turns blue. It also restores the label text, which the countdown overwrites with
     * seconds.
     */
    private void updateRequestCodeButton() {
        boolean enabled = mEtAccount.getText().toString().trim().length() >= 6;
        mTvRequestCode.setEnabled(enabled);
        mTvRequestCode.setText(getString(R.string.request_auth_code));
        mTvRequestCode.setTextColor(getResources().getColor(enabled ? R.color.selector_blue_text_click : R.color.color_999999));
    }

    @SuppressLint("CheckResult")
    private void verifyAuthCode() {
        showLoading4(false);
        disposables.add(UserAccount.verifyAuthCodeWithType(accountName,
                mEtAuthCode.getText().toString().trim(), 3).subscribe(
                response -> {
                    if (getActivity() != null && getActivity().getCurrentFocus() != null)
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    doTransfer();
                }, throwable -> {
                    dismissLoading();
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                    mEtAccount.setText("");
                }));
    }

    /**
     * Ignored while a countdown runs. The account field is locked so the account cannot change
     * while the sent code is pending.
     */
    private void startCountdown() {
        if (isCountingDown) return;

        mEtAccount.setEnabled(false);
        mEtAccount.setTextColor(getResources().getColor(R.color.black));

        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        isCountingDown = true;
        countdownSeconds = 60;
        mTvRequestCode.setTextColor(getResources().getColor(R.color.color_999999));
        // interval(0, 1 s) ticks at once, so the label shows 59s first; after the tick that shows
        // 0s, the next one drops the counter to -1 and stopCountdown restores the button, about 60
        // seconds after the start. onTerminateDetach drops references when the stream ends, and
        // the subscription is kept among the fragment's disposables.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(seconds -> {
                    countdownSeconds--;
                    if (countdownSeconds < 0) {
                        stopCountdown();
                    } else {
                        mTvRequestCode.setText(countdownSeconds + "s");
                    }
                }, throwable -> {
                    // Marks the countdown finished and resets the request-code button.
                    throwable.printStackTrace();
                    isCountingDown = false;
                    updateRequestCodeButton();
                });
        disposables.add(countdownDisposable);
    }

    /**
     * Requests a code of type 3 for accountName; only after the server accepts does the countdown
     * start and the confirmation dialog appear. Errors other than ApiException2 are not shown.
     */
    private void sendAuthCode() {
        disposables.add(UserAccount.requestAuthCodeWithType(accountName, 3).subscribe(
                authCodeRes -> {
                    startCountdown();
                    showSentCodeDialog();
                }, throwable -> {
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    /**
     * Reads back the project stored by newInstance.
     */
    private void readArguments() {
        if (getArguments() != null) {
            projectEntity = getArguments().getParcelable("entity");
        }
    }

    /**
     * Listeners are attached before the initial updateRequestCodeButton and refreshConfirmButton
     * calls, which set both buttons from whatever text the fields start with.
     */
    private void initViews() {
        mTitleBar.setOnLeftClickListener(this);
        mTvDesc.setText(String.format(getString(R.string.transfer_project_desc), projectEntity.getName()));
        mEtAccount.addTextChangedListener(accountWatcher);
        mEtAccount.setOnEditorActionListener(this);
        mEtAuthCode.addTextChangedListener(authCodeWatcher);
        mEtAuthCode.setOnEditorActionListener(this);
        updateRequestCodeButton();
        refreshConfirmButton();
    }

    /**
     * Exactly 6 characters; the watcher has already trimmed the text, so e.g. "12345 " becomes 5
     * characters and fails.
     */
    private boolean isAuthCodeValid() {
        return mEtAuthCode.getText().length() == 6;
    }

    /**
     * E.g. account "user01" with code "123456" is valid; a 5-character account or a 7-character
     * code is not.
     */
    private boolean isInputValid() {
        return mEtAccount.getText().toString().trim().length() >= 6 && isAuthCodeValid();
    }

    /**
     * Uses the account field's window token, which belongs to the fragment's window, so the
     * keyboard is hidden whichever field has focus.
     */
    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mEtAccount.getWindowToken(),
                    0);
        }
    }

    private void showSentCodeDialog() {
        sentCodeDialog = new CustomAlertDialog.Builder(getContext())
                .setMessage(getString(R.string.sended_auth_code))
                .setPositiveButton(getString(R.string.confirm), v -> {
                    sentCodeDialog.dismiss();
                }).build();
        sentCodeDialog.show();
    }

    /**
     * Works whether or not a countdown is running, since the dispose is skipped when there is
     * none; re-enables the account field and restores the request-code label.
     */
    private void stopCountdown() {
        mEtAccount.setEnabled(true);
        isCountingDown = false;
        updateRequestCodeButton();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Also clears the current-project flag that doTransfer may have set.
     */
    private void onTransferFailed() {
        dismissLoading();
        showToast(getString(R.string.transfer_fail));
        setPolling(false, null);
        ProjectManager.transferringCurrentProject = false;
    }

    /**
     * Sends the account, the trimmed code and the project id; the loading indicator stays up while
     * polling runs and is dismissed by the success, failure or error handlers.
     */
    private void doTransfer() {
        showLoading4(false);
        //是否转让当前项目
        if (projectEntity.getProjectId().equals(ProjectManager.getProjectId())) {
            // Set only when the transferred project is the current one; onTransferFailed and both
            // error handlers reset it.
            ProjectManager.transferringCurrentProject = true;
        }
        disposables.add(ProjectManager.getInstance().transferProject(accountName, mEtAuthCode.getText().toString().trim(), projectEntity.getProjectId())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The reply carries a transferNo that identifies this transfer in the status
                    // queries.
                    JSONObject json = JSON.parseObject(result);
                    String transferNo = json.getString("transferNo");
                    setPolling(true, transferNo);
                }, throwable -> {
                    ProjectManager.transferringCurrentProject = false;
                    dismissLoading();
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    /**
     * Reports code 0 to the callback, the same code onTransferSuccess passes to dispatchCallback.
     */
    @Override
    public void onLeftClick() {
        if (callback != null) {
            callback.onCallback(0, null);
        }
    }

    /**
     * The request-code branch checks the account format with AccountRegionHelper, treating 0 as
     * not accepted, clears any old code and then checks registration. Confirm stops any countdown
     * and submits the transfer; the code itself travels with the transfer request.
     */
    @OnClick({R.id.btn_confirm, R.id.tv_request_auth_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_request_auth_code:
                if (AccountRegionHelper.getAccountType(mEtAccount.getText().toString()) != 0) {
                    mEtAuthCode.setText("");
                    checkAccountRegistered(mEtAccount.getText().toString().trim());
                } else {
                    onError2(-1, getString(R.string.account_format_error));
                }
                break;
            case R.id.btn_confirm:
                stopCountdown();
                doTransfer();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView
            (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_project, container, false);
        ButterKnife.bind(this, view);
        // Unregistered only in onDestroy, so a view recreated without recreating the fragment
        // finds it already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                hideKeyboard();
                break;

        }
        // Returning false leaves the default handling of the action, such as moving focus, to the
        // system after the keyboard is hidden.
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before initViews, which uses the project name.
        readArguments();
        initViews();
    }

    /**
     * Delivered on the main thread; acts only when the event is for the project ProjectManager
     * holds as pending, with 1 meaning failure and 0 success, and other results ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void projectTransferResultEvent(ProjectTransferEvent event) {
        ProjectEntity pendingProject = ProjectManager.getInstance().getPendingProject();
        if (pendingProject != null && pendingProject.getProjectId().equals(event.projectId)) {
            switch (event.result) {
                case 1:
                    onTransferFailed();
                    break;
                case 0:
                    onTransferSuccess();
                    break;
            }
        }
    }

    /**
     * Each start drops the previous poll and resets transferSucceeded, so a new run can succeed
     * again; the first query runs 2 s after the start and then every 2 s. Stopping only removes
     * the subscription from disposables.
     */
    private void setPolling(boolean enabled, String transferNo) {
        if (enabled) {
            if (pollingDisposable != null) {
                disposables.remove(pollingDisposable);
            }
            transferSucceeded = false;
            pollingDisposable = Observable.interval(2000, 2000, TimeUnit.MILLISECONDS)
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> pollTransferStatus(transferNo));
            disposables.add(pollingDisposable);
        } else if (!enabled) {
            if (pollingDisposable != null) {
                disposables.remove(pollingDisposable);
            }
        }
    }
}
