/*
 * Four-box passcode screen that runs several camera password flows as a step machine. The flows
 * are setting a password (enter, then confirm), changing it (verify old, enter new, confirm new),
 * turning it off, and verifying it before entry. Each factory stores a did and a starting step in
 * the arguments, and onCreateView reads them before setupStepUi shows that step. Filling the last
 * box fires lastActionListener, which dispatches on step. The handler either moves to the next
 * step, keeping the encoded entry in pwd or newPwd, or calls CameraRepository or P2pCameraApi2.
 * Results update CameraLocalStore, then either close the page or show a red tip.
 */
package com.drabevan.module.camera.lg.settingpage;

import a0.b.a.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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

import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.MainLooperHelper;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.drabevan.module.camera.model.repository.CameraRepository;
import com.drabevan.module.camera.ui.TCodeEditText;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.drabevan.module.p2p.entity.P2pConnectorRespond;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import app.callback.Toggleable;
import app.core.camera.module.event.PasswordChangedEvent;
import app.common.util.CameraLocalStore;
import app.core.camera.module.util.PasswordEncoder;
import app.mask.MaskTransformation;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import app.arms.base.util.context.AppContextHolder;
import commonui.dialog.edit.CustomAlertDialog;

public class SetPwdFragment extends BaseFragment implements Toggleable {

    /**
     * Step codes. The type argument picks the starting step, and step then tracks the current one.
     * 0 and 1 set and confirm; 2 to 4 verify the old password, enter a new one and confirm it; 5
     * turns the password off; 6 and 7 only verify.
     */
    public static final int TYPE_SET_PWD = 0;
    public static final int TYPE_CONFIRM_PWD = 1;
    public static final int TYPE_VERIFY_OLD_PWD = 2;
    public static final int TYPE_MODIFY_NEW_PWD = 3;
    public static final int TYPE_MODIFY_CONFIRM_PWD = 4;
    public static final int TYPE_CLOSE_PWD = 5;
    public static final int TYPE_VERIFY_FOR_ENTER = 6;
    public static final int TYPE_VERIFY_ENTITY = 7;
    public static final String TAG = SetPwdFragment.class.getSimpleName();
    public Typeface typeface = null;
    public List<TCodeEditText> codeEditTexts = new ArrayList<>();
    public View rootView;
    public boolean showTitleBar = false;
    public String did;
    public String model;
    public BlockDetailEntity entity;
    public TitleBar titleBar;
    public TextView titleText;
    public TextView tipsText;
    public FrameLayout authCodeLayout;
    public TextView errorText;
    /**
     * Current step. lastActionListener dispatches on it, and handlers change it as the flow moves
     * forward or falls back after a mismatch.
     */
    public int step;
    public CameraRepository cameraRepository = new CameraRepository();
    /**
     * Wrong-password count for verifyPwd, held only by this fragment instance and never stored, so
     * a new fragment starts again at zero.
     */
    public int wrongPwdCount = 0;
    /**
     * pwd holds the encoded first entry when setting, or the encoded old password when changing.
     * newPwd holds the encoded new password until it is confirmed.
     */
    public String newPwd;
    public String pwd;
    /**
     * Lock dialog, built on first use by showLockDialog and reused after that.
     */
    public CustomAlertDialog dialog;

    /**
     * Starts at TYPE_VERIFY_FOR_ENTER. A successful check finishes the host activity.
     */
    public static SetPwdFragment newInstance(String did, String model, boolean showTitleBar) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putBoolean("showTitleBar", showTitleBar);
        bundle.putInt("type", TYPE_VERIFY_FOR_ENTER);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts the change flow at TYPE_VERIFY_OLD_PWD. Model and showTitleBar are not put, so they
     * read as null and false.
     */
    public static SetPwdFragment newVerifyInstance(String did) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putInt("type", TYPE_VERIFY_OLD_PWD);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts at TYPE_CLOSE_PWD with only the did.
     */
    public static SetPwdFragment newCloseInstance(String did) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putInt("type", SetPwdFragment.TYPE_CLOSE_PWD);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts the set flow at TYPE_SET_PWD with only the did.
     */
    public static SetPwdFragment newOpenInstance(String did) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putInt("type", SetPwdFragment.TYPE_SET_PWD);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Like newInstance, but also carries a parcelable BlockDetailEntity and starts at
     * TYPE_VERIFY_ENTITY.
     */
    public static SetPwdFragment newInstanceWithEntity(String did, String model, boolean showTitleBar, BlockDetailEntity entity) {
        SetPwdFragment fragment = new SetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putBoolean("showTitleBar", showTitleBar);
        bundle.putParcelable("entity", entity);
        bundle.putInt("type", SetPwdFragment.TYPE_VERIFY_ENTITY);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.camera_fragment_camera_set_pwd, container, false);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleText = rootView.findViewById(R.id.tv_set_pwd);
        tipsText = rootView.findViewById(R.id.tv_set_pwd_tips);
        authCodeLayout = rootView.findViewById(R.id.auth_code_layout);
        errorText = rootView.findViewById(R.id.tv_autocode_error);
        // The arguments must be present, as every factory sets them. A missing type falls back to
        // TYPE_SET_PWD.
        Bundle bundle = getArguments();
        did = bundle.getString("did");
        model = bundle.getString("model");
        entity = (BlockDetailEntity) bundle.getParcelable("entity");
        step = bundle.getInt("type", TYPE_SET_PWD);
        showTitleBar = bundle.getBoolean("showTitleBar");
        setupStepUi();
        // Focus and the keyboard are requested 100 ms later, once the view is up. The checks skip
        // this if the view or the fragment went away in the meantime.
        MainLooperHelper.Companion.getInstance().runOnMainThread(() -> {
            if (rootView == null) return;
            if (!isDetached() && getActivity() != null) {
                focusCodeInput();
            }
        }, 100L);
        return rootView;
    }

    private void setupStepUi() {
        // initCodeViews appends to the list, so clearing first keeps it at exactly four boxes if
        // setup runs again.
        codeEditTexts.clear();
        initCodeViews();
        // Each branch sets the texts for its step and clears the input. TYPE_SET_PWD only sets the
        // title and keeps the tip text from the layout.
        switch (step) {
            case TYPE_SET_PWD:
                titleText.setText(R.string.camera_title_open_pw);
                break;
            case SetPwdFragment.TYPE_CONFIRM_PWD:
                goToConfirmStep();
                break;
            case SetPwdFragment.TYPE_VERIFY_OLD_PWD:
                goToVerifyOldStep();
                break;
            case SetPwdFragment.TYPE_MODIFY_NEW_PWD:
                goToNewPwdStep();
                break;
            case SetPwdFragment.TYPE_MODIFY_CONFIRM_PWD:
                goToConfirmNewPwdStep();
                break;
            case SetPwdFragment.TYPE_CLOSE_PWD:
                goToCloseVerifyStep();
                break;
            case SetPwdFragment.TYPE_VERIFY_FOR_ENTER:
            case SetPwdFragment.TYPE_VERIFY_ENTITY:
                showVerifyState();
                break;
            default:
                break;
        }
        // Only the fourth box gets the listener, so a step runs once the last digit is in. This
        // needs initCodeViews to have filled the list.
        codeEditTexts.get(codeEditTexts.size() - 1).setLastActionListener(lastActionListener);
        titleBar.setOnLeftClickListener(this::goBack);
    }

    /**
     * Returns quietly when the fragment has no activity, which can be the case when a network
     * callback arrives late.
     */
    private void finishPage() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    private void finishActivity() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    /**
     * Back goes through the activity's own back handling instead of finishing it directly.
     */
    private void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Chains the four boxes in order as neighbours, masks their text, and applies the D-DIN face
     * from assets. The surrounding layout takes no focus itself and consumes the touches that
     * reach it, passing focus to the box that focusCodeInput picks.
     */
    private void initCodeViews() {
        TCodeEditText codeEditText_one = rootView.findViewById(R.id.et_code_one);
        codeEditText_one.setTransformationMethod(new MaskTransformation());
        TCodeEditText codeEditText_two = rootView.findViewById(R.id.et_code_two);
        codeEditText_two.setTransformationMethod(new MaskTransformation());
        TCodeEditText codeEditText_three = rootView.findViewById(R.id.et_code_three);
        codeEditText_three.setTransformationMethod(new MaskTransformation());
        TCodeEditText codeEditText_four = rootView.findViewById(R.id.et_code_four);
        codeEditText_four.setTransformationMethod(new MaskTransformation());
        codeEditText_one.setNeighbors(null, codeEditText_two);
        codeEditText_two.setNeighbors(codeEditText_one, codeEditText_three);
        codeEditText_three.setNeighbors(codeEditText_two, codeEditText_four);
        codeEditText_four.setNeighbors(codeEditText_three, null);
        codeEditTexts.add(codeEditText_one);
        codeEditTexts.add(codeEditText_two);
        codeEditTexts.add(codeEditText_three);
        codeEditTexts.add(codeEditText_four);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/D-DIN.otf");
        for (EditText code : codeEditTexts) {
            code.getPaint().setTypeface(typeface);
        }
        authCodeLayout.setClickable(true);
        authCodeLayout.setFocusable(false);
        authCodeLayout.setFocusableInTouchMode(false);
        authCodeLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        authCodeLayout.setOnTouchListener((v, event) -> {
            focusCodeInput();
            return true;
        });
    }

    private void goToVerifyOldStep() {
        titleText.setText(R.string.camera_title_modify_pw);
        step = TYPE_VERIFY_OLD_PWD;
        clearCodeInput();
        tipsText.setText(R.string.camera_set_pwd_old);
    }

    private void goToConfirmStep() {
        titleText.setText(R.string.camera_title_open_pw);
        step = TYPE_CONFIRM_PWD;
        clearCodeInput();
        tipsText.setText(R.string.camera_set_pwd_again);
    }

    /**
     * After a successful old-password check the boxes still hold the old entry, so pwd is read
     * again here before the boxes are cleared.
     */
    private void goToNewPwdStep() {
        titleText.setText(R.string.camera_title_modify_pw);
        pwd = getInputPassword();
        step = TYPE_MODIFY_NEW_PWD;
        clearCodeInput();
        tipsText.setText(R.string.camera_set_pwd_new);
    }

    /**
     * Reached from TYPE_MODIFY_NEW_PWD once four digits are in. Stores them encoded as newPwd,
     * then clears the boxes for confirmation.
     */
    private void goToConfirmNewPwdStep() {
        titleText.setText(R.string.camera_title_modify_pw);
        newPwd = getInputPassword();
        step = TYPE_MODIFY_CONFIRM_PWD;
        clearCodeInput();
        tipsText.setText(R.string.camera_set_pwd_new_again);
    }

    private void goToCloseVerifyStep() {
        titleText.setText(R.string.camera_title_close_pw);
        step = TYPE_CLOSE_PWD;
        clearCodeInput();
        tipsText.setText(R.string.camera_verify_password_hint);
    }

    @SuppressLint("AutoDispose")
    private void submitNewPwd() {
        // Sends the confirmed pwd and skips LOADING emissions. Success builds a
        // PasswordChangedEvent, marks the password on, records lock operation 1 and goes back.
        // Error code 1704 also marks it on but stays on the page. Other errors show the server
        // message, and stream errors are only logged.
        cameraRepository.setCameraPwd(did, pwd).as(AutoDispose.autoDisposable(getMScopeProvider())).subscribe(response -> {
            if (response.status == ApiResponseWithJava.Status.LOADING) {
                return;
            } else if (response.status == ApiResponseWithJava.Status.SUCCESS) {
                c.f().c(new PasswordChangedEvent(pwd, did));
                showToast(getString(R.string.camera_set_pwd_success));
                CameraLocalStore.setPasswordEnabled(getActivity(), did, true);
                CameraLocalStore.setLockOperation(getActivity(), did, 1);
                goBack();
            } else {
                if (response.errorCode == 1704) {
                    showToast(getString(R.string.camera_pwd_already_exsit));
                    CameraLocalStore.setPasswordEnabled(getActivity(), did, true);
                } else {
                    showToast(response.message);
                }
            }
        }, error -> {
            Log.e(TAG, "", error);
        });
    }

    private void closePwd() {
        // Sends the code just entered to turn the password off. Success marks it off, records lock
        // operation 3 and goes back. On error code 1703 the password stays marked on and the boxes
        // clear for another try.
        cameraRepository.closeCameraPwd(did, getInputPassword()).as(AutoDispose.autoDisposable(getMScopeProvider())).subscribe(response -> {
            if (response.status == ApiResponseWithJava.Status.LOADING) {
                return;
            } else if (response.status == ApiResponseWithJava.Status.SUCCESS) {
                Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_close_pwd_success), Toast.LENGTH_SHORT).show();
                CameraLocalStore.setPasswordEnabled(getActivity(), did, false);
                CameraLocalStore.setLockOperation(getActivity(), did, 3);
                goBack();
            } else {
                if (response.errorCode == 1703) {
                    CameraLocalStore.setPasswordEnabled(getActivity(), did, true);
                    tipsText.setText(getString(R.string.camera_set_pwd_no_same));
                    tipsText.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                    clearCodeInput();
                } else {
                    showToast(response.message);
                }
            }
        }, error -> {
            Log.e(TAG, "", error);
        });
    }

    private void verifyPwd(int type) {
        // A successful fetchSignature with the entered code counts as a correct password. Both
        // verify types then finish the activity.
        P2pCameraApi2.getInstance().fetchSignature(did, getInputPassword()).as(AutoDispose.autoDisposable(getMScopeProvider())).subscribe(config -> {
            if (type == TYPE_VERIFY_FOR_ENTER) {
                finishActivity();
            } else if (type == TYPE_VERIFY_ENTITY) {
                finishPage();
            }
        }, e -> {
            // The boxes clear on every failure. Only a P2pConnectException whose respond code is 2
            // counts as a wrong password. Example: attempts 1 to 4 turn the tip red, attempt 5
            // saves the lock time and shows the dialog, and attempt 6 only shows the dialog again.
            clearCodeInput();
            if (e instanceof P2pConnectException) {
                P2pConnectorRespond connectorRespond = ((P2pConnectException) e).getConnectorRespond();
                if (connectorRespond != null && connectorRespond.getCode() == 2) {
                    wrongPwdCount += 1;
                    // The fifth wrong attempt stores the lock time; from then on the lock dialog is shown
                    if (wrongPwdCount >= 5) {
                        if (wrongPwdCount == 5) {
                            CameraLocalStore.setLockTime(getActivity(), did, true);
                        }
                        showLockDialog();
                    } else {
                        tipsText.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                        tipsText.setText(getString(R.string.camera_tip_pw_error));
                    }
                }
            }
        });
    }

    private void verifyOldPwd() {
        // pwd keeps the encoded old password for the later changeCameraPwd call.
        pwd = getInputPassword();
        P2pCameraApi2.getInstance().fetchSignature(did, pwd).as(AutoDispose.autoDisposable(getMScopeProvider())).subscribe(config -> {
            goToNewPwdStep();
        }, throWable -> {
            // Stops before touching any views if the fragment is no longer attached.
            if (getActivity() == null || !isAdded()) return;
            clearCodeInput();
            if (throWable instanceof P2pConnectException) {
                P2pConnectorRespond respond = ((P2pConnectException) throWable).getConnectorRespond();
                if (respond != null && respond.getCode() == 2) {
                    tipsText.setText(getString(R.string.camera_tip_pw_error));
                    tipsText.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                }
            }
        });
    }

    /**
     * newPwd and this entry are both encoded, so they match only when the same four digits were
     * typed. A mismatch stays on this step; a match sends the old pwd and the confirmed new
     * password.
     */
    private void handleModifyConfirm() {
        String pwdAgain = getInputPassword();
        if (!newPwd.equals(pwdAgain)) {
            tipsText.setText(R.string.camera_set_pwd_no_same);
            tipsText.setTextColor(getResources().getColor(R.color.camera_color_f34545));
            clearCodeInput();
            step = TYPE_MODIFY_CONFIRM_PWD;
        } else {
            cameraRepository.changeCameraPwd(did, pwd, pwdAgain).as(AutoDispose.autoDisposable(getMScopeProvider())).subscribe(response -> {
                if (response.status == ApiResponseWithJava.Status.LOADING) {
                    return;
                } else if (response.status == ApiResponseWithJava.Status.SUCCESS) {
                    c.f().c(new PasswordChangedEvent(pwdAgain, did));
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_change_pwd_success), Toast.LENGTH_SHORT).show();
                    CameraLocalStore.setPasswordEnabled(getActivity(), did, true);
                    // Records lock operation 2 for a change, next to 1 for set and 3 for close.
                    CameraLocalStore.setLockOperation(getActivity(), did, 2);
                    goBack();
                } else {
                    // Error code 1703 sends the flow back to TYPE_VERIFY_OLD_PWD so the old
                    // password is entered again. Only the step and the tip change; the title stays
                    // the same.
                    if (response.errorCode == 1703) {
                        CameraLocalStore.setPasswordEnabled(getActivity(), did, true);
                        tipsText.setText(R.string.camera_set_pwd_no_same);
                        tipsText.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                        clearCodeInput();
                        step = TYPE_VERIFY_OLD_PWD;
                    } else {
                        showToast(response.message);
                    }
                }

            }, error -> {
                Log.e(TAG, "", error);
            });
        }
    }

    /**
     * With isSetPwd true, the first entry is stored and the user is asked again. With false, the
     * second entry is compared with pwd and submitted only on a match; otherwise the step stays at
     * TYPE_CONFIRM_PWD.
     */
    private void handleCodeComplete(boolean isSetPwd) {
        StringBuilder input = new StringBuilder();
        for (TCodeEditText codeEditText : codeEditTexts) {
            input.append(codeEditText.getText());
        }
        if (isSetPwd) {
            pwd = getInputPassword();
            goToConfirmStep();
        } else {
            String pwdAgain = getInputPassword();
            if (pwd == null || !pwd.equals(pwdAgain)) {
                tipsText.setText(R.string.camera_set_pwd_no_same);
                tipsText.setTextColor(getResources().getColor(R.color.camera_color_f34545));
                clearCodeInput();
                step = SetPwdFragment.TYPE_CONFIRM_PWD;
            } else {
                submitNewPwd();
            }
        }
    }

    /**
     * Runs when the last box is completed. Resetting the tip colour first clears any red tint left
     * by the previous try.
     */
    public TCodeEditText.LastActionListener lastActionListener = () -> {
        tipsText.setTextColor(getResources().getColor(R.color.camera_color_666666));
        switch (step) {
            case TYPE_SET_PWD:
                handleCodeComplete(true);
                break;
            case TYPE_CONFIRM_PWD:
                handleCodeComplete(false);
                break;
            case TYPE_VERIFY_OLD_PWD:
                verifyOldPwd();
                break;
            case TYPE_MODIFY_NEW_PWD:
                goToConfirmNewPwdStep();
                break;
            case TYPE_MODIFY_CONFIRM_PWD:
                handleModifyConfirm();
                break;
            case TYPE_CLOSE_PWD:
                closePwd();
                break;
            case TYPE_VERIFY_FOR_ENTER:
                verifyPwd(TYPE_VERIFY_FOR_ENTER);
                break;
            case TYPE_VERIFY_ENTITY:
                verifyPwd(TYPE_VERIFY_ENTITY);
                break;
            default:
                break;
        }
    };

    /**
     * Shared by both verify types. The title bar shows only if the factory passed showTitleBar as
     * true.
     */
    private void showVerifyState() {
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        titleText.setText(R.string.camera_verify_password);
        clearCodeInput();
        tipsText.setText(R.string.camera_account_input_hint_input_pwd);
    }

    private void showKeyboard(TCodeEditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * setCancelable(false) keeps back presses from dismissing the dialog. Its OK button finishes
     * the activity and reports the click to Sensors Data tracking.
     */
    private void showLockDialog() {
        if (dialog == null) {
            dialog = new CustomAlertDialog.Builder(getActivity()).withTitle(getString(R.string.camera_tips))
                    .withContent(getString(R.string.camera_lock_more_than_five_tips))
                    .withOkTextAndListener(getString(R.string.camera_i_know), (View.OnClickListener) v -> {
                        getActivity().finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).build();
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Does nothing when the list is empty. Otherwise it empties every box and moves focus to the
     * first one.
     */
    private void clearCodeInput() {
        if (codeEditTexts.size() <= 0) return;
        for (TCodeEditText codeEditText : codeEditTexts) {
            codeEditText.setText("");
        }
        codeEditTexts.get(0).requestFocus();
    }

    /**
     * Scans from the last box backwards. The first filled box found passes focus to the box after
     * it, or keeps focus if it is the last box. Example: with digits in boxes 0 and 1, i=3 and i=2
     * are empty and i=1 is filled, so box 2 gets focus. If every box is empty, box 0 gets focus.
     */
    private void focusCodeInput() {
        if (codeEditTexts == null) {
            return;
        }
        for (int i = codeEditTexts.size() - 1; i >= 0; i--) {
            TCodeEditText code = codeEditTexts.get(i);
            if (code.getText().length() > 0) {
                if (i < codeEditTexts.size() - 1) {
                    i++;
                    codeEditTexts.get(i).requestFocus(View.FOCUS_RIGHT);
                } else {
                    codeEditTexts.get(i).requestFocus(View.FOCUS_RIGHT);
                }
                showKeyboard(codeEditTexts.get(i));
                break;
            }
            if (i == 0) {
                if (codeEditTexts.size() > 0) {
                    codeEditTexts.get(0).requestFocus();
                    showKeyboard(codeEditTexts.get(0));
                }
            }
        }
    }

    /**
     * Joins the four boxes and returns PasswordEncoder's encoding of that string. Every comparison
     * and request in this class uses this encoded form.
     */
    private String getInputPassword() {
        if (codeEditTexts == null) {
            return null;
        }
        StringBuilder input = new StringBuilder();
        for (TCodeEditText codeEditText : codeEditTexts) {
            input.append(codeEditText.getText());
        }
        return PasswordEncoder.encode(input.toString());
    }

    @Override
    public int getResLayoutId() {
        return 0;
    }

    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean isToggled() {
        return false;
    }

    @Override
    public void onDestroy() {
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
    public void onDetach() {
        hideKeyboard();
        super.onDetach();
    }
}
