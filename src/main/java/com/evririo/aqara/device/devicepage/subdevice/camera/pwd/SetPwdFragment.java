/*
 * Runs a camera's numeric password screen as a small state machine in which the int mode decides
 * what the shared row of code boxes is used for: opening a password (enter, then confirm),
 * changing one (old, new, confirm), closing one, or verifying before moving on to a settings or
 * device page. The newInstance factories pass arguments as a JSON-serialized PwdPageEntity, and
 * onCreateView parses them and calls setupStep to build the box list and label the current step.
 * When the last box finishes, codeActionListener dispatches on mode to a step handler. That
 * handler either advances mode and clears the boxes, or calls DeviceSecurityApi or a P2P sign
 * request. After a successful open, change or close, the fragment posts an EventBus refresh,
 * records the password state through CameraLocalStoreUtil and navigates back.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.pwd;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.TCodeEditText;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.settingpage.view.PwdSettingLoadFragment;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.bean.PwdPageEntity;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.meldador.model.RefreshEvent;
import app.device.util2.MainThreadCallback;
import app.account.MainHandler;
import app.mainpage.diagnostic.Checkable;
import app.main.core.device.camera.p2p.page.event.PwdChangedEvent;
import app.camera.util.CameraLocalStoreUtil;
import app.camera.device.P2pApiException;
import app.camera.device.P2pSessionManager;
import app.camera.device.frame.P2pEvent;
import app.camera.p2p.DeviceModelUtils;
import app.camera.p2p.DeviceSecurityApi;
import app.ui.dialog.CustomAlertDialog;

public class SetPwdFragment extends BaseFragment implements Checkable {

    /**
     * Step codes held in mode. They also travel as the type value in PwdPageEntity, and they
     * choose both the labels set by setupStep and the handler run by codeActionListener.
     */
    public static final int MODE_OPEN = 0;
    public static final int MODE_OPEN_CONFIRM = 1;
    public static final int MODE_MODIFY_OLD = 2;
    public static final int MODE_MODIFY_NEW = 3;
    public static final int MODE_MODIFY_CONFIRM = 4;
    public static final int MODE_CLOSE = 5;
    public static final int MODE_VERIFY = 6;
    public static final int MODE_VERIFY_BLOCK = 7;
    /**
     * Code from the first entry of a two-entry flow. In the open flow it is the new code that
     * resetPassword sends. In the modify flow it is the old code, passed to changePassword as the
     * current password.
     */
    public String firstPwd;
    /**
     * New code entered at MODE_MODIFY_NEW; submitConfirmedPwd compares the confirmation entry
     * against it, so it must be set before the confirm step completes.
     */
    public String secondPwd;
    public Typeface codeTypeface = null;
    /**
     * Boxes in left-to-right order, rebuilt by setupStep; getInputCode reads them in this order,
     * so list order is digit order.
     */
    public List<TCodeEditText> codeEditTexts = new ArrayList<>();
    public View rootView;
    /**
     * initCodeEditTexts adds boxes five and six only while the list is shorter than this value, so
     * 4 gives four boxes and 6 gives six; above 6 it adds no box at all.
     */
    public int pwdCount = 4;
    public boolean showTitleBar = false;
    /**
     * Wrong-password results counted by verifyForAction for this fragment instance; the fifth
     * stores the lock state and every failure from the fifth on shows the lock dialog.
     */
    public int wrongPwdCount = 0;
    /**
     * Built on first use by showLockDialog and reused on later calls.
     */
    public CustomAlertDialog lockDialog;
    public String did;
    public String model;
    public int mode;
    public DeviceViewModel viewModel;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.tv_set_pwd)
    public TextView mTvSetPwd;
    @BindView(R.id.tv_set_pwd_tips)
    public TextView mTvSetPwdTips;
    @BindView(R.id.auth_code_layout)
    public LinearLayout mAuthCodeLayout;
    @BindView(R.id.tv_autocode_error)
    public TextView mTvAuthCodeError;
    public BlockDetailEntity blockDetail;
    /**
     * Set on the last box by setupStep. It first resets the tip colour from the error red, then
     * runs the handler for the current step. Handlers may change mode, so the next completion
     * reaches the following step.
     */
    public TCodeEditText.LastActionListener codeActionListener = () -> {
        mTvSetPwdTips.setTextColor(getResources().getColor(R.color.color_666666));
        switch (mode) {
            case MODE_OPEN:
                onPasswordInputDone(true);
                break;
            case MODE_OPEN_CONFIRM:
                onPasswordInputDone(false);
                break;
            case MODE_MODIFY_OLD:
                verifyOldPwd();
                break;
            case MODE_MODIFY_NEW:
                showModifyConfirmStep();
                break;
            case MODE_MODIFY_CONFIRM:
                submitConfirmedPwd();
                break;
            case MODE_CLOSE:
                submitClosePwd();
                break;
            case MODE_VERIFY:
            case MODE_VERIFY_BLOCK:
                verifyForAction(mode);
                break;
            default:

                break;

        }
    };

    public SetPwdFragment() {
    }

    /**
     * Open-flow handler. The first pass stores the code and moves to confirmation. The second pass
     * compares the entry with firstPwd; on a mismatch it shows the red tip, clears the boxes and
     * stays in MODE_OPEN_CONFIRM, so only the confirmation is retried. On a match, models accepted
     * by isN4Controller go to the loading fragment, and all other models call resetPassword.
     */
    private void onPasswordInputDone(boolean isFirstOpen) {
        StringBuilder sb = new StringBuilder();
        for (TCodeEditText tmpEt : codeEditTexts) {
            sb.append(tmpEt.getText());
        }
        if (isFirstOpen) {
            firstPwd = getInputCode();
            showOpenConfirmStep();
        } else {
            String openPwd = getInputCode();
            if (firstPwd == null || !firstPwd.equals(openPwd)) {
                mTvSetPwdTips.setText(R.string.camera_set_pwd_no_same);
                mTvSetPwdTips.setTextColor(getResources().getColor(R.color.color_f34545));
                clearCodeInputsAndFocus();
                mode = MODE_OPEN_CONFIRM;
                return;
            }
            if (DeviceModelUtils.isN4Controller(model)) {
                openLoadFragment(MODE_OPEN, firstPwd);
            } else {
                submitNewPassword();
            }
        }
    }


    /**
     * Collects the boxes, links them and applies the digit font. With pwdCount 5, the four fixed
     * boxes are added; size 4 < 5 shows and adds box five; size 5 is not < 5, so box six stays
     * hidden. When linking, the first box gets (null, next), the last gets (previous, null) and
     * the middle boxes get both.
     */
    private void initCodeEditTexts() {
        if (pwdCount > 6) {
            return;
        }
        TCodeEditText codeOne = rootView.findViewById(R.id.et_code_one);
        TCodeEditText codeTwo = rootView.findViewById(R.id.et_code_two);
        TCodeEditText codeThree = rootView.findViewById(R.id.et_code_three);
        TCodeEditText codeFour = rootView.findViewById(R.id.et_code_four);
        TCodeEditText codeFive = rootView.findViewById(R.id.et_code_five);
        TCodeEditText codeSix = rootView.findViewById(R.id.et_code_six);
        FrameLayout mFSixLayout = rootView.findViewById(R.id.code_five_layout);
        FrameLayout mFSevenLayout = rootView.findViewById(R.id.code_six_layout);
        codeEditTexts.add(codeOne);
        codeEditTexts.add(codeTwo);
        codeEditTexts.add(codeThree);
        codeEditTexts.add(codeFour);
        if (codeEditTexts.size() < pwdCount) {
            mFSixLayout.setVisibility(View.VISIBLE);
            codeEditTexts.add(codeFive);
        }
        if (codeEditTexts.size() < pwdCount) {
            mFSevenLayout.setVisibility(View.VISIBLE);
            codeEditTexts.add(codeSix);
        }
        for (int i = 0; i < codeEditTexts.size(); i++) {
            if (i == 0) {
                codeEditTexts.get(i).setNeighbors(null, codeEditTexts.get(i + 1));
            } else if (i == codeEditTexts.size() - 1) {
                codeEditTexts.get(i).setNeighbors(codeEditTexts.get(i - 1), null);
            } else {
                codeEditTexts.get(i).setNeighbors(codeEditTexts.get(i - 1), codeEditTexts.get(i + 1));
            }
        }
        codeTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/D-DIN.otf");
        for (EditText et : codeEditTexts) {
            et.getPaint().setTypeface(codeTypeface);
        }

        // The container takes touches itself instead of letting a box take focus; each touch is
        // consumed and routed to refocusCodeInput, which picks the box to focus.
        mAuthCodeLayout.setClickable(true);
        mAuthCodeLayout.setFocusable(false);
        mAuthCodeLayout.setFocusableInTouchMode(false);
        mAuthCodeLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mAuthCodeLayout.setOnTouchListener((v, event) -> {
            refocusCodeInput();
            return true;
        });
    }


    /**
     * Sets firstPwd as the device password. Both callbacks return early once the fragment is
     * detached, because they touch the activity and its views.
     */
    private void submitNewPassword() {
        DeviceSecurityApi.resetPassword(did, model, firstPwd, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Error code 1704 is reported like any other failure, but it also records the
                // password as enabled locally.
                if (code == 1704) {
                    onError2(code, msg);
                    CameraLocalStoreUtil.setPasswordEnabled(getActivity(), did, true);
                } else {
                    onError2(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // On success, listeners receive the new code and a refresh, the local flag becomes
                // enabled, the screen closes, and the result string goes to the shared view model.
                EventBus.getDefault().post(new PwdChangedEvent(firstPwd, did));
                EventBus.getDefault().post(new RefreshEvent());
                Toast.makeText(getActivity(), getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                CameraLocalStoreUtil.setPasswordEnabled(getActivity(), did, true);
                navigateBack();
                if (viewModel != null) {
                    viewModel.updateDeviceProperty("", result);
                }
            }
        });

    }


    /**
     * Requests a P2P sign with the entered code. On success, MODE_VERIFY opens the settings page
     * and MODE_VERIFY_BLOCK opens the device home page; both finish the current activity. The
     * subscription is kept in disposables.
     */
    private void verifyForAction(int action) {
        disposables.add(P2pSessionManager.getInstance().requestSign(did, getInputCode()).toObservable().subscribe(resultBool -> {
            switch (action) {
                case MODE_VERIFY:
                    gotoSettingPage();
                    break;
                case MODE_VERIFY_BLOCK:
                    gotoDeviceHomePage();
                    break;
                default:
                    break;
            }

        }, throwable -> {
            // The boxes are cleared on every failure, before the error is classified.
            clearCodeInputsAndFocus();
            if (throwable instanceof P2pApiException) {
                P2pEvent error = ((P2pApiException) throwable).getError();
                // Error code 1703 counts as a wrong password. Counts 1 to 4 show the red tip;
                // count 5 stores the lock state and shows the dialog; higher counts only show the
                // dialog again. Any other error goes to onError2 with code -1.
                if (error != null && error.getCode() == 1703) {
                    wrongPwdCount++;
                    if (wrongPwdCount >= 5) {
                        if (wrongPwdCount == 5) {
                            CameraLocalStoreUtil.setLockState(getActivity(), did, true);
                        }
                        showLockDialog();
                    } else {
                        mTvSetPwdTips.setTextColor(getResources().getColor(R.color.color_f34545));
                        mTvSetPwdTips.setText(getString(R.string.tip_pw_error));
                    }
                    return;
                }
            }
            onError2(-1, throwable.getMessage());
        }));
    }


    /**
     * Copies the boxes into firstPwd before clearing them. When called from verifyOldPwd's success
     * path, that value is the old code that was just signed.
     */
    private void showModifyNewStep() {
        mTvSetPwd.setText(R.string.title_modify_pw);
        firstPwd = getInputCode();
        mode = MODE_MODIFY_NEW;
        clearCodeInputsAndFocus();
        mTvSetPwdTips.setText(R.string.camera_set_pwd_new);
    }

    /**
     * Saves the new code in secondPwd, then clears the boxes for the confirmation entry.
     */
    private void showModifyConfirmStep() {
        mTvSetPwd.setText(R.string.title_modify_pw);
        secondPwd = getInputCode();
        mode = MODE_MODIFY_CONFIRM;
        clearCodeInputsAndFocus();
        mTvSetPwdTips.setText(R.string.camera_set_pwd_new_again);
    }


    private void showModifyOldStep() {
        mTvSetPwd.setText(R.string.title_modify_pw);
        mode = MODE_MODIFY_OLD;
        clearCodeInputsAndFocus();
        mTvSetPwdTips.setText(R.string.camera_set_pwd_old);
    }

    private void showCloseStep() {
        mTvSetPwd.setText(R.string.title_close_pw);
        mode = MODE_CLOSE;
        clearCodeInputsAndFocus();
        mTvSetPwdTips.setText(R.string.camera_verify_password_hint);
    }

    /**
     * The OK button finishes the host activity, and setCancelable(false) stops back from
     * dismissing the dialog, so a locked user leaves this screen.
     */
    private void showLockDialog() {
        if (lockDialog == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.tips)).setContent(getString(R.string.camera_lock_more_than_five_tips))
                    .setOkText(getString(R.string.i_know), v -> {
                        getActivity().finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
            lockDialog = builder.build();
            lockDialog.setCancelable(false);
        }
        lockDialog.show();
    }


    private void showOpenConfirmStep() {
        mTvSetPwd.setText(R.string.title_open_pw);
        mode = MODE_OPEN_CONFIRM;
        clearCodeInputsAndFocus();
        mTvSetPwdTips.setText(R.string.camera_set_pwd_again);
    }


    /**
     * If a host callback is set, it receives code 0 with no data; otherwise the fragment pops
     * itself.
     */
    private void navigateBack() {
        if (callback != null) {
            callback.onCallback(0, null);
        } else {
            pop();
        }
    }


    /**
     * Replaces this fragment with PwdSettingLoadFragment and passes the code plus a flag: "1" for
     * one exact model string and "0" for all others. The keyboard is hidden first so it does not
     * stay over the next fragment.
     */
    private void openLoadFragment(int mode, String pwd) {
        String isWifiControl = "";
        if ("lumi.controller.a4acn1".equals(model)) {
            isWifiControl = "1";
        } else {
            isWifiControl = "0";
        }
        PwdSettingLoadFragment pwdSettingLoadFragment = PwdSettingLoadFragment.Companion.newInstance(did, isWifiControl, pwd);
        resetViewCreated();
        startWithPop(pwdSettingLoadFragment);
    }


    /**
     * Last step of the modify flow. A mismatch with secondPwd keeps the user at confirmation.
     * Models accepted by isN4Controller send the new code to the loading fragment; other models
     * call changePassword with firstPwd as the old code and the confirmed entry as the new code.
     */
    private void submitConfirmedPwd() {
        String pwdAgain = getInputCode();
        if (!secondPwd.equals(pwdAgain)) {
            mTvSetPwdTips.setText(R.string.camera_set_pwd_no_same);
            mTvSetPwdTips.setTextColor(getResources().getColor(R.color.color_f34545));
            clearCodeInputsAndFocus();
            mode = MODE_MODIFY_CONFIRM;
            return;
        }
        if (DeviceModelUtils.isN4Controller(model)) {
            openLoadFragment(MODE_OPEN, pwdAgain);
            return;
        }
        DeviceSecurityApi.changePassword(did, model, firstPwd, pwdAgain, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Error code 1703 sends the user back to re-enter the old code: mode becomes
                // MODE_MODIFY_OLD and the wrong-password tip is shown.
                if (code == 1703) {
                    CameraLocalStoreUtil.setPasswordEnabled(getActivity(), did, true);
                    mTvSetPwdTips.setText(R.string.tip_pw_error);
                    mTvSetPwdTips.setTextColor(getResources().getColor(R.color.color_f34545));
                    clearCodeInputsAndFocus();
                    mode = MODE_MODIFY_OLD;

                } else {
                    onError2(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                EventBus.getDefault().post(new RefreshEvent());
                EventBus.getDefault().post(new PwdChangedEvent(pwdAgain, did));
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                CameraLocalStoreUtil.setPasswordEnabled(getActivity(), did, true);
                navigateBack();
                if (viewModel != null) {
                    viewModel.updateDeviceProperty("", result);
                }
            }
        });


    }

    /**
     * First modify step: the old code is checked with a P2P sign request, and success moves the
     * flow to entering the new code.
     */
    private void verifyOldPwd() {
        firstPwd = getInputCode();
        disposables.add(P2pSessionManager.getInstance().requestSign(did, firstPwd).toObservable().subscribe(resultBool -> {
            showModifyNewStep();
        }, throwable -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            clearCodeInputsAndFocus();
            if (throwable instanceof P2pApiException) {
                P2pEvent error = ((P2pApiException) throwable).getError();
                // A 1703 error shows the wrong-password prompt and leaves mode at MODE_MODIFY_OLD
                // for another try; unlike verifyForAction, no attempts are counted here.
                if (error != null && error.getCode() == 1703) {
                    mTvSetPwdTips.setText(getString(R.string.camera_password_error_prompt));
                    mTvSetPwdTips.setTextColor(getResources().getColor(R.color.color_f34545));
                    return;
                }
            }
            onError2(-1, throwable.getMessage());
        }));
    }


    /**
     * Whether the title bar shows during verification depends only on the showTitleBar argument.
     */
    private void showVerifyView() {
        if (showTitleBar) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
        mTvSetPwd.setText(R.string.camera_verify_password);
        clearCodeInputsAndFocus();
        mTvSetPwdTips.setText(R.string.account_input_hint_input_pwd);

    }

    /**
     * Empties every box and focuses the first one, so each new entry starts at the left; does
     * nothing if no boxes were built.
     */
    private void clearCodeInputsAndFocus() {
        if (codeEditTexts.size() <= 0) {
            return;
        }
        for (TCodeEditText et : codeEditTexts) {
            et.setText("");
        }
        codeEditTexts.get(0).requestFocus();
    }

    /**
     * Close flow: the entered code is checked with verifyPassword. On success the screen shows a
     * toast, posts a refresh, stores the password as disabled and leaves. A 1703 error keeps the
     * flag enabled and lets the user retry.
     */
    private void submitClosePwd() {
        DeviceSecurityApi.verifyPassword(did, model, getInputCode(), new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (code == 1703) {
                    CameraLocalStoreUtil.setPasswordEnabled(getActivity(), did, true);
                    mTvSetPwdTips.setText(getString(R.string.camera_password_error_prompt));
                    mTvSetPwdTips.setTextColor(getResources().getColor(R.color.color_f34545));
                    clearCodeInputsAndFocus();
                } else {
                    onError2(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new RefreshEvent());
                CameraLocalStoreUtil.setPasswordEnabled(getActivity(), did, false);
                navigateBack();
                if (viewModel != null) {
                    viewModel.updateDeviceProperty("", result);
                }
            }
        });
    }

    /**
     * Focuses the box after the last filled one and opens the keyboard there. For example, with
     * four boxes holding 7, 3, empty, empty, the backward scan first finds text at index 1, so box
     * 2 gets focus and i becomes 2, and the keyboard opens on that same box. A filled last box
     * keeps focus; if every box is empty, the first box gets it.
     */
    private void refocusCodeInput() {
        if (codeEditTexts == null) {
            return;
        }
        for (int i = codeEditTexts.size() - 1; i >= 0; i--) {
            if (codeEditTexts.get(i).getText().length() > 0) {
                if (i < codeEditTexts.size() - 1) {
                    //当前一位有值就往前一位
                    codeEditTexts.get(i + 1).requestFocus(View.FOCUS_RIGHT);
                    i += 1;
                } else {
                    codeEditTexts.get(i).requestFocus(View.FOCUS_RIGHT);
                }
                showKeyboard(codeEditTexts.get(i));
                return;
            }
        }
        if (codeEditTexts.size() > 0) {
            codeEditTexts.get(0).requestFocus();
            showKeyboard(codeEditTexts.get(0));
        }

    }

    /**
     * Joins the box contents in list order; empty boxes add nothing, so a partial entry gives a
     * shorter string.
     */
    private String getInputCode() {
        if (codeEditTexts == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (TCodeEditText et : codeEditTexts) {
            sb.append(et.getText());
        }
        return sb.toString();
    }

    /**
     * Rebuilds the boxes and labels for the current mode, then sets the listener on the last box
     * only, so only that box triggers codeActionListener. The title bar's left button navigates
     * back.
     */
    private void setupStep() {
        codeEditTexts.clear();
        initCodeEditTexts();
        switch (mode) {
            // The first open step sets only the title and leaves the tip text and the boxes
            // unchanged.
            case MODE_OPEN:
                mTvSetPwd.setText(R.string.title_open_pw);
                break;
            case MODE_OPEN_CONFIRM:
                showOpenConfirmStep();
                break;
            case MODE_MODIFY_OLD:
                showModifyOldStep();
                break;
            case MODE_MODIFY_NEW:
                showModifyNewStep();
                break;
            case MODE_MODIFY_CONFIRM:
                showModifyConfirmStep();
                break;
            case MODE_CLOSE:
                showCloseStep();
                break;
            case MODE_VERIFY:
            case MODE_VERIFY_BLOCK:
                showVerifyView();
                break;
            default:

                break;

        }
        codeEditTexts.get(codeEditTexts.size() - 1).setLastActionListener(codeActionListener);
        mTitleBar.setOnLeftClickListener(() -> {
            navigateBack();
        });
    }

    /**
     * Each factory fixes the start mode and four boxes; only the verify factories set title bar
     * visibility, and only the block factory passes a BlockDetailEntity.
     */
    public static SetPwdFragment newModifyInstance(String did, String model) {
        return newInstance(did, model, MODE_MODIFY_OLD, 4, false, null);
    }

    public static SetPwdFragment newCloseInstance(String did, String model) {
        return newInstance(did, model, MODE_CLOSE, 4, false, null);
    }


    public static SetPwdFragment newOpenInstance(String did, String model) {
        return newInstance(did, model, MODE_OPEN, 4, false, null);
    }

    public static SetPwdFragment newAuthInstance(String did, String model, boolean showTitleBar) {
        return newInstance(did, model, MODE_VERIFY, 4, showTitleBar, null);
    }

    public static SetPwdFragment newAuthBlockInstance(String did, String model, boolean showTitleBar, BlockDetailEntity blockDetail) {
        return newInstance(did, model, MODE_VERIFY_BLOCK, 4, showTitleBar, blockDetail);
    }

    /**
     * Packs the arguments into a PwdPageEntity serialized to JSON under the key "object", which
     * onCreateView parses back.
     */
    public static SetPwdFragment newInstance(String did, String model, int type, int pwdCount, boolean showTitleBar, BlockDetailEntity detail) {
        SetPwdFragment fragment = new SetPwdFragment();
        PwdPageEntity entity = new PwdPageEntity();
        entity.did = did;
        entity.type = type;
        entity.pwdCount = pwdCount;
        entity.showTitleBar = showTitleBar;
        entity.mBlockDetailEntity = detail;
        entity.model = model;
        Bundle bundle = new Bundle();
        bundle.putString("object", JSON.toJSONString(entity));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the arguments, gets the activity-scoped DeviceViewModel and sets up the step.
        // After 100 ms it focuses a box and opens the keyboard if the view is still present. If
        // parsing gives null, the bare layout is returned with no boxes or listeners.
        rootView = inflater.inflate(R.layout.fragment_camera_set_pwd, container, false);
        ButterKnife.bind(this, rootView);
        PwdPageEntity entity = JSON.parseObject(getArguments().getString("object"), PwdPageEntity.class);
        if (entity == null) {
            return rootView;
        }
        did = entity.did;
        model = entity.model;
        blockDetail = entity.mBlockDetailEntity;
        mode = entity.type;
        pwdCount = entity.pwdCount;
        showTitleBar = entity.showTitleBar;
        viewModel = ViewModelProviders.of(getActivity()).get(DeviceViewModel.class);


        setupStep();
        MainHandler.postDelayed2(() -> {
            if (rootView != null && !isDetached() && getActivity() != null) {
                refocusCodeInput();
            }
        }, 100L);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Drops the box references when the fragment is destroyed.
        if (codeEditTexts != null) {
            codeEditTexts.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Hides the soft keyboard for the view focused in the activity; it runs before the fragment is
     * replaced and again on detach.
     */
    public void resetViewCreated() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDetach() {
        resetViewCreated();
        super.onDetach();
    }


    private void showKeyboard(TCodeEditText view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Opens the device home page with the block detail given at creation, then finishes the
     * current activity so the user does not come back to the password screen.
     */
    private void gotoDeviceHomePage() {
        if (getActivity() == null) {
            return;
        }
        //跳转到设备详情
        DeviceHomePageSettingAcitivty.startWithBlock(getActivity(), did, blockDetail);
        getActivity().finish();
    }

    /**
     * Opens the settings page for this device and model, then finishes the current activity.
     */
    private void gotoSettingPage() {
        if (getActivity() == null) {
            return;
        }
        SettingPageActivity.start(getActivity(), did, this.model);
        getActivity().finish();
    }
}
