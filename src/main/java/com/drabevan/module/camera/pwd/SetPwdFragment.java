/*
 * Runs a four-digit camera password screen that walks through opening, changing, verifying or
 * checking a password, with the current step held in pageType. A factory method stores the device
 * id and start type in the arguments, onViewCreated reads them and updateStepUi builds the inputs
 * and shows that step. Finishing the last digit fires lastActionListener, which dispatches on
 * pageType: local steps store or compare encoded entries, while verify and check steps send the
 * encoded entry to P2pCameraApi2.queryPasswordState. In checks, a connector reply with code 2
 * counts as a wrong password, and the fifth one locks the device and shows a blocking dialog.
 */
package com.drabevan.module.camera.pwd;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.external.utils.MainLooperHelper;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.R2;
import com.drabevan.module.camera.ui.TCodeEditText;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.drabevan.module.p2p.entity.P2pConnectorRespond;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.callback.Toggleable;
import app.mask.MaskTransformation;
import app.common.util.CameraLocalStore;
import app.shared.camera.common.util.PasswordUtil;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import commonui.dialog.edit.CustomAlertDialog;
import n.d0.a.f;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 开启/更改密码用设置密码界面
 */
public class SetPwdFragment extends BaseFragment implements Toggleable {

    /**
     * Set in onViewCreated before updateStepUi runs; initCodeViews finds the four inputs through
     * it, so it must be assigned first.
     */
    public View rootView;


    // 公共控件
    @BindView(R2.id.tv_title)
    public TextView titleView;
    @BindView(R2.id.tv_subtitle)
    public TextView subtitleView;
    @BindView(R2.id.tv_tip)
    public TextView tipView;
    @BindView(R2.id.container_input)
    public FrameLayout inputContainer;
    @BindView(R2.id.title_bar)
    public TitleBar titleBar;
    /**
     * Built on the first call to showLockDialog and reused by later calls, so repeated lock
     * failures show the same dialog.
     */
    public CustomAlertDialog lockDialog;

    /**
     * Step values are stored under "type" in the arguments and in pageType. updateStepUi and
     * lastActionListener both switch on them, and a value outside 0 to 7 matches no case in
     * either.
     */
    public static final int TYPE_OPEN_PWD = 0;
    public static final int TYPE_OPEN_CONFIRM = 1;
    public static final int TYPE_MODIFY_VERIFY_OLD = 2;
    public static final int TYPE_MODIFY_NEW = 3;
    public static final int TYPE_MODIFY_CONFIRM = 4;
    public static final int TYPE_CLOSE_VERIFY = 5;
    public static final int TYPE_CHECK = 6;
    public static final int TYPE_CHECK_CLOSE = 7;

    /**
     * 数字输入框显示的字体DIN
     */
    public Typeface codeTypeface = null;
    /**
     * The order of this list is the digit order of the password, and its last element gets the
     * completion listener. It is cleared before each refill and again in onDestroy.
     */
    public List<TCodeEditText> codeEditTexts = new ArrayList<TCodeEditText>();

    /**
     * Encoded value captured by showModifyConfirmStep, which in the change flow is the new
     * password; verifyConfirmPassword compares the retyped entry against it.
     */
    public String confirmPassword;//密码二次不一致第二次状态保存上一次输入密码
    /**
     * Encoded value. In the open flow it holds the first entry; in the change flow it holds the
     * old password, set in verifyOldPassword and then again in showModifyNewStep.
     */
    public String firstPassword;//密码二次不一致第二次状态保存上一次输入密码
    public String deviceId;
    public String deviceModel;
    /**
     * Current step. The show*Step methods change it so that the next completed entry takes a
     * different branch in lastActionListener.
     */
    public int pageType;
    /**
     * Read only by setupVerifyView; other steps leave the title bar as the layout defines it.
     */
    public boolean showTitleBar = false; // 是否显示标题栏

    /**
     * 密码错误次数，达到5次锁定
     */
    public int wrongPwdCount = 0;

    @Override
    public boolean isToggled() {
        // Always false.
        return false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_fragment_camera_set_pwd;
    }


    /**
     * The only factory that stores the model and showTitleBar, and it starts at TYPE_CHECK. With
     * the other factories, model reads as null and showTitleBar as false, since Bundle.getBoolean
     * returns false for a missing key.
     */
    public static SetPwdFragment newInstance(String deviceId, String deviceModel, boolean showTitleBar) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putString("model", deviceModel);
        args.putBoolean("showTitleBar", showTitleBar);
        args.putInt("type", TYPE_CHECK);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * 设置密码
     */
    public static SetPwdFragment newOpenInstance(String deviceId) {
        // Starts the open flow: enter a new password, then confirm it.
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putInt("type", TYPE_OPEN_PWD);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 验证旧密码
     */
    public static SetPwdFragment newModifyVerifyOldInstance(String deviceId) {
        // Starts the change flow at the old-password check.
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putInt("type", TYPE_MODIFY_VERIFY_OLD);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 关闭密码用
     *
     * @param deviceId 摄像机的did
     */
    public static SetPwdFragment newCloseInstance(String deviceId) {
        // Starts at the close-password step.
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putInt("type", TYPE_CLOSE_VERIFY);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onDestroy() {
        if (codeEditTexts != null) codeEditTexts.clear();
        super.onDestroy();

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        rootView = view;
        // Arguments are read without a null check, so the fragment must be created through one of
        // the factory methods.
        Bundle args = getArguments();
        deviceId = args.getString("did");
        deviceModel = args.getString("model");
        // If no type is stored, the screen falls back to the open-password step.
        pageType = args.getInt("type", TYPE_OPEN_PWD);
        showTitleBar = args.getBoolean("showTitleBar");
        updateStepUi();

        // 延迟一下再聚焦输入框
        MainLooperHelper.Companion.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The runnable fires 100 ms later, so it checks that the fragment still has an
                // activity before moving focus and showing the keyboard.
                if (view != null && !isDetached() && getActivity() != null) {
                    focusLastFilledInput();
                }
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach, while getActivity still returns the activity that
        // hideKeyboard needs.
        hideKeyboard();
        super.onDetach();
    }


    /**
     * Shared by TYPE_CHECK and TYPE_CHECK_CLOSE; only this step applies showTitleBar.
     */
    private void setupVerifyView() {
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        titleView.setText(R.string.camera_verify_password);
        clearCodeInputs();
        tipView.setText(R.string.camera_account_input_hint_input_pwd);
    }


    /**
     * The list is cleared first so that initCodeViews leaves exactly four inputs in it.
     * TYPE_OPEN_PWD only sets the title and keeps the tip from the layout.
     */
    private void updateStepUi() {
        codeEditTexts.clear();
        initCodeViews();
        switch (pageType) {
            case TYPE_OPEN_PWD:
                titleView.setText(R.string.camera_title_open_pw);
                break;
            case TYPE_OPEN_CONFIRM:
                showOpenConfirmStep();
                break;
            case TYPE_MODIFY_VERIFY_OLD:
                showModifyOldStep();
                break;
            case TYPE_MODIFY_NEW:
                showModifyNewStep();
                break;
            case TYPE_MODIFY_CONFIRM:
                showModifyConfirmStep();
                break;
            case TYPE_CLOSE_VERIFY:
                showCloseStep();
                break;
            case TYPE_CHECK:
            case TYPE_CHECK_CLOSE:
                setupVerifyView();
                break;
        }
        // 最后一个输入框输入完成时回调
        codeEditTexts.get(codeEditTexts.size() - 1).setLastActionListener(lastActionListener);

        titleBar.setOnLeftClickListener(this::onLeftClick);
    }

    /**
     * 最后一位输入完成的监听事件
     */
    public TCodeEditText.OnLastActionListener lastActionListener =
            () -> {
                // Resets the tip to grey before dispatching, so a red error from the last attempt
                // disappears; error branches turn it red again.
                tipView.setTextColor(getResources().getColor(R.color.camera_color_666666));
                // In the open flow, for example, TYPE_OPEN_PWD stores the entry and moves to
                // TYPE_OPEN_CONFIRM, and the next completed entry goes to
                // handleInputComplete(false) for comparison.
                switch (pageType) {
                    case TYPE_OPEN_PWD:
                        handleInputComplete(true);
                        break;
                    case TYPE_OPEN_CONFIRM:
                        handleInputComplete(false);
                        break;
                    case TYPE_MODIFY_VERIFY_OLD:
                        verifyOldPassword();
                        break;
                    case TYPE_MODIFY_NEW:
                        showModifyConfirmStep();
                        break;
                    case TYPE_MODIFY_CONFIRM:
                        verifyConfirmPassword();
                        break;
                    case TYPE_CLOSE_VERIFY:
                        handleCloseVerify();
                        break;
                    case TYPE_CHECK:
                        checkPassword(TYPE_CHECK);
                        break;
                    case TYPE_CHECK_CLOSE:
                        checkPassword(TYPE_CHECK_CLOSE);
                        break;
                }
            };

    /**
     * Sends the encoded entry to queryPasswordState. Success finishes the host activity; failure
     * always clears the inputs first.
     */
    private void checkPassword(int action) {
        P2pCameraApi2.getInstance().queryPasswordState(deviceId, getInputPassword())
                .a(f.a(getMScopeProvider()))
                .subscribe(stringResponse -> {
                    switch (action) {
                        case TYPE_CHECK:
                            finishAfterCheck();
                            break;
                        case TYPE_CHECK_CLOSE:
                            finishAfterClose();
                            break;
                    }
                }, throwable -> {
                    clearCodeInputs();
                    if (throwable instanceof P2pConnectException) {
                        P2pConnectException bleStatusResponseException = (P2pConnectException) throwable;
                        P2pConnectorRespond connectorRespond = bleStatusResponseException.getConnectorRespond();
                        // Only a P2pConnectException carrying connector code 2 counts as a wrong
                        // password; other failures fall through to the toast.
                        if (connectorRespond != null && connectorRespond.getCode() == 2) {
                            wrongPwdCount++;
                            // Attempts 1 to 4 show a red tip. On the fifth, the lock time is
                            // stored once and the dialog is shown; attempts 6, 7 and later show
                            // the dialog again without storing the lock time a second time.
                            if (wrongPwdCount >= 5) {
                                if (wrongPwdCount == 5) {
                                    CameraLocalStore.setLockTime(getActivity(), deviceId, true);
                                }
                                showLockDialog();
                            } else {
                                tipView.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                                tipView.setText(getString(R.string.camera_tip_pw_error));
                            }
                            // Returning here keeps a wrong password from also raising the generic
                            // error toast.
                            return;
                        }
                    }
                    // Any other failure is shown as a toast only when its message is not empty.
                    showError(-1, throwable.getMessage());
                });
    }

    /**
     * Returns without doing anything if the fragment has lost its activity by the time the reply
     * arrives.
     */
    private void finishAfterCheck() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    /**
     * Same as finishAfterCheck: it finishes the host activity unless the fragment is already
     * detached.
     */
    private void finishAfterClose() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }


    /**
     * Depends on showModifyConfirmStep having stored confirmPassword first. On a mismatch it
     * clears the inputs and stays on the confirm step, so the user retypes only the second entry.
     */
    private void verifyConfirmPassword() {
        String newPassword = getInputPassword();
        // 如果不一致，不允许跳下一页
        if (!confirmPassword.equals(newPassword)) {
            tipView.setText(R.string.camera_set_pwd_no_same);
            tipView.setTextColor(getResources().getColor(R.color.camera_color_f34545));
            clearCodeInputs();
            pageType = TYPE_MODIFY_CONFIRM;
            return;
        }

    }


    /**
     * 验证旧密码是否正确
     */
    private void verifyOldPassword() {
        // The entry is encoded before it is stored and sent.
        String inputPassword = getInputPassword();
        firstPassword = inputPassword;
        P2pCameraApi2.getInstance()
                .queryPasswordState(deviceId, firstPassword)
                .a(f.a(getMScopeProvider()))
                .subscribe(stringResponse -> showModifyNewStep(), throwable -> {
                    // The reply can arrive after the fragment has been removed, so views are
                    // touched only while it is still added.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    clearCodeInputs();
                    if (throwable instanceof P2pConnectException) {
                        P2pConnectException bleStatusResponseException = (P2pConnectException) throwable;
                        P2pConnectorRespond connectorRespond = bleStatusResponseException.getConnectorRespond();
                        // A wrong old password here only shows the red tip; unlike checkPassword,
                        // it never changes wrongPwdCount or triggers the lock.
                        if (connectorRespond != null && connectorRespond.getCode() == 2) {
                            tipView.setText(getString(R.string.camera_tip_pw_error));
                            tipView.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                            return;
                        }
                    }
                    showError(-1, throwable.getMessage());
                });
    }

    private void onLeftClick() {
    }

    private void handleCloseVerify() {

    }

    /**
     * Each input is masked and linked to its neighbours, with null at both ends, which gives the
     * chain one, two, three, four.
     */
    private void initCodeViews() {
        TCodeEditText codeOne = (TCodeEditText) rootView.findViewById(R.id.et_code_one);
        codeOne.setTransformationMethod(new MaskTransformation());
        TCodeEditText codeTwo = (TCodeEditText) rootView.findViewById(R.id.et_code_two);
        codeTwo.setTransformationMethod(new MaskTransformation());
        TCodeEditText codeThree = (TCodeEditText) rootView.findViewById(R.id.et_code_three);
        codeThree.setTransformationMethod(new MaskTransformation());
        TCodeEditText codeFour = (TCodeEditText) rootView.findViewById(R.id.et_code_four);
        codeFour.setTransformationMethod(new MaskTransformation());

        codeOne.linkFocus(null, codeTwo);
        codeTwo.linkFocus(codeOne, codeThree);
        codeThree.linkFocus(codeTwo, codeFour);
        codeFour.linkFocus(codeThree, null);

        codeEditTexts.add(codeOne);
        codeEditTexts.add(codeTwo);
        codeEditTexts.add(codeThree);
        codeEditTexts.add(codeFour);

        // The typeface is loaded from assets on every call and applied to each input's paint.
        codeTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/D-DIN.otf");
        for (EditText editText : codeEditTexts) {
            editText.getPaint().setTypeface(codeTypeface);
        }

        // The container stays clickable but cannot take focus, and its touch listener returns
        // true. A tap on empty space is consumed there and redirected by focusLastFilledInput.
        inputContainer.setClickable(true);
        inputContainer.setFocusable(false); // 尝试设置不获取焦点
        inputContainer.setFocusableInTouchMode(false);
        inputContainer.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        inputContainer.setOnTouchListener((v, event) -> {
            // 点击空白区域时，聚焦到最后一个有输入内容的输入框或第一个输入框
            focusLastFilledInput();
            return true;
        });
    }

    /**
     * 聚焦最后已输入的输入框
     */
    private void focusLastFilledInput() {
        // Scans from the end for the last non-empty input. For entries 1,2,_,_ it focuses index 2;
        // with all four filled it focuses index 3; with none filled it focuses index 0. With
        // 1,_,3,_ it focuses index 3, not the gap at index 1.
        if (codeEditTexts == null) return;

        for (int i = codeEditTexts.size() - 1; i >= 0; i--) {
            if (codeEditTexts.get(i).getText().length() > 0) {
                // 找到最后有内容的输入框，聚焦到下一个空的输入框
                if (i < codeEditTexts.size() - 1) {
                    codeEditTexts.get(i + 1).requestFocus(View.FOCUS_RIGHT);
                } else {
                    // 如果最后一个输入框有内容，聚焦到最后一个输入框
                    codeEditTexts.get(i).requestFocus(View.FOCUS_RIGHT);
                }
                // Shows the keyboard for the same input that was just given focus.
                showKeyboard(codeEditTexts.get(i < codeEditTexts.size() - 1 ? i + 1 : i));
                return;
            }
        }

        // 如果所有输入框都是空的，聚焦到第一个输入框
        if (codeEditTexts.size() > 0) {
            codeEditTexts.get(0).requestFocus();
            showKeyboard(codeEditTexts.get(0));
        }
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard(TCodeEditText editText) {
        // Flags 0 asks for the keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Called after the old password is accepted. The input is read before clearCodeInputs runs,
     * because clearing erases it.
     */
    private void showModifyNewStep() {
        // 界面切换成输入新密码
        titleView.setText(R.string.camera_title_modify_pw);
        // 保存本次输入
        firstPassword = getInputPassword();
        pageType = TYPE_MODIFY_NEW;
        clearCodeInputs();
        tipView.setText(R.string.camera_set_pwd_new);
    }


    /**
     * 两次输入的密码一致时调用
     */
    private void onPasswordMatched() {
    }

    /**
     * Reached from TYPE_MODIFY_NEW when the new password is complete; the entry is captured before
     * the inputs are cleared.
     */
    private void showModifyConfirmStep() {
        // 界面切换成确认密码
        titleView.setText(R.string.camera_title_modify_pw);
        confirmPassword = getInputPassword();
        pageType = TYPE_MODIFY_CONFIRM;
        clearCodeInputs();
        tipView.setText(R.string.camera_set_pwd_new_again);
    }

    /**
     * Setting pageType here keeps the next completed entry going to verifyOldPassword.
     */
    private void showModifyOldStep() {
        // 界面切换成验证旧密码
        titleView.setText(R.string.camera_title_modify_pw);
        pageType = TYPE_MODIFY_VERIFY_OLD;
        clearCodeInputs();
        tipView.setText(R.string.camera_set_pwd_old);
    }

    /**
     * Sets pageType so that the next completed entry is handled as the close-password step.
     */
    private void showCloseStep() {
        titleView.setText(R.string.camera_title_close_pw);
        pageType = TYPE_CLOSE_VERIFY;
        clearCodeInputs();
        tipView.setText(R.string.camera_verify_password_hint);
    }

    /**
     * The dialog cannot be cancelled, so its OK button, which finishes the activity, is the only
     * way out.
     */
    private void showLockDialog() {
        if (lockDialog == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
                    .withTitle(getString(R.string.camera_tips))
                    .withContent(getString(R.string.camera_lock_more_than_five_tips))
                    .withOkTextAndListener(getString(R.string.camera_i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity finishes first, then the click is reported to the
                            // Sensors Data tracker.
                            getActivity().finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            lockDialog = builder.build();
            lockDialog.setCancelable(false);
        }
        lockDialog.show();
    }

    /**
     * Switches to the confirm step and clears the inputs, so the user types the password a second
     * time.
     */
    private void showOpenConfirmStep() {
        // 界面切换成设置确认
        titleView.setText(R.string.camera_title_open_pw);
        pageType = TYPE_OPEN_CONFIRM;
        clearCodeInputs();
        tipView.setText(R.string.camera_set_pwd_again);
    }

    /**
     * @param isNewPwd 是否是第一次输入新密码
     */
    private void handleInputComplete(boolean isNewPwd) {
        StringBuilder passwordBuilder = new StringBuilder();
        for (TCodeEditText editText : codeEditTexts) {
            passwordBuilder.append(editText.getText());
        }
        // True when the entry is the first one, which is stored for the later comparison; false
        // when it is the confirmation.
        if (isNewPwd) {
            // 上一步是输入新密码,存储
            firstPassword = getInputPassword();
            showOpenConfirmStep();
        } else {
            // 上一步是再次输入新密码，校验两次是否一致
            String second = getInputPassword();
            // firstPassword can be null if the screen starts directly at the confirm step; that
            // case is treated like a mismatch.
            if (firstPassword == null || !firstPassword.equals(second)) {
                tipView.setText(R.string.camera_set_pwd_no_same);
                tipView.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                clearCodeInputs();
                // Stays on the confirm step, so the next entry is compared again against the same
                // stored first entry.
                pageType = TYPE_OPEN_CONFIRM;
                return;
            } else {
                onPasswordMatched();
            }
        }
    }

    /**
     * Does nothing while the list is empty; otherwise it blanks each input and puts focus back on
     * the first.
     */
    private void clearCodeInputs() {
        if (codeEditTexts.size() <= 0) return;
        for (TCodeEditText editText : codeEditTexts) {
            editText.setText("");
        }

        codeEditTexts.get(0).requestFocus();
    }

    /**
     * Joins the inputs in list order and returns PasswordUtil.encode of the result, so every
     * stored or compared password is in encoded form; it returns null only if the list is null.
     */
    private String getInputPassword() {
        if (codeEditTexts == null) return null;
        StringBuilder passwordBuilder = new StringBuilder();
        for (TCodeEditText editText : codeEditTexts) {
            passwordBuilder.append(editText.getText());
        }

        return PasswordUtil.encode(passwordBuilder.toString());
    }


    /**
     * The code is ignored; only a non-empty message becomes a toast.
     */
    public void showError(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToast(msg);
    }


    /**
     * Uses the focused view's window token to hide the keyboard; if nothing is focused, it does
     * nothing.
     */
    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
