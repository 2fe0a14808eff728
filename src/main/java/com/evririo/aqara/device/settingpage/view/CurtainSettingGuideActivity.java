/*
 * Runs a three-step curtain calibration guide for one device, turning button taps into device
 * attribute writes. onCreate reads the device from the intent, binds the views and shows step one.
 * onClick moves the step field from 1 to 3, and each step's write callback advances step and
 * redraws the caption, title and progress picture through showCurrentStepView. Writes and reads go
 * through writeAttrRequest and querySingleProp, which share the loading dialog with the step
 * handlers: a handler shows it, and a request either dismisses it or leaves it open for a later
 * request. Leaving by back or the title bar writes ctrl_ch0_status "0" and finishes, while a
 * confirmed route at step three opens the device page instead.
 */
package com.evririo.aqara.device.settingpage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.common.base.mvp.BasePresenter;
import app.model3.SceneConfig;
import app.net.error.RxSchedulers;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.NetworkUtils2;
import app.device.DeviceRepository;
import commonui.dialog.edit.OnDialogResultListener;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the guide's state in plain fields: step (1 to 3), the two direction-tap flags and the
 * dialog being shown. All of these are read and written on the main thread by click handlers and
 * request callbacks.
 */
public final class CurtainSettingGuideActivity extends BaseActivity<BasePresenter<?>> implements View.OnClickListener {
    /**
     * The three DIALOG_TYPE values match what is stored in dialogType: 0 before the quit dialog
     * and 2 before the direction dialog opened from the next button.
     */
    public static final int DIALOG_TYPE_CONFIRM = 1;
    public static final int DIALOG_TYPE_QUIT = 0;
    public static final int DIALOG_TYPE_RESET = 2;
    /**
     * The STEP values match the literals 1, 2 and 3 that the code compares and assigns to step.
     */
    public static final int STEP_ONE = 1;
    public static final int STEP_THREE = 3;
    public static final int STEP_TWO = 2;
    /**
     * The attribute keys below are the names sent to the device in writeAttrRequest maps and read
     * back by querySingleProp.
     */
    @NotNull
    public static final String CTRL_CH0_STATUS_KEY = "ctrl_ch0_status";
    @NotNull
    public static final String CTRL_CH1_STATUS_KEY = "ctrl_ch1_status";
    @NotNull
    public static final String CURTAIN_OPEN_PERCENTAGE_KEY = "curtain_open_percentage";
    @NotNull
    public static final String SET_MODE_KEY = "set_mode";
    @NotNull
    public static final String SET_DEVICE_MODE2_KEY = "set_device_mode2";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Maps a view id to its view, filled lazily by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    public int dialogType;
    public TitleBar titleBar;
    public TextView tvTitle;
    public TextView tvTip;
    public ImageView ivProcess;
    public ImageView firstView;
    public ImageView secondView;
    public ImageView thirdView;
    public Button nextStep;
    /**
     * Set by the first and third buttons, meaning open to 100 and open to 0. In step one, either
     * flag enables the next button and the direction dialog, and both are cleared whenever the
     * guide moves to step two or resets.
     */
    public boolean hasClickUp;
    public boolean hasClickDown;
    public int step = 1;
    /**
     * Holds the latest dialog built by showTipDialog. Its listeners dismiss whatever this field
     * holds when they are clicked.
     */
    public SecondaryConfirmationDialog tipDialog;

    @JvmStatic
    public static final void start(@Nullable Context context, @Nullable BaseDeviceEntity baseDeviceEntity) {
        Companion.start(context, baseDeviceEntity);
    }

    private final void dismissLoadingDelayed() {
    }

    /**
     * Builds a confirmation dialog, stores it in tipDialog and shows it under the tag
     * "tip_dialog". Cancel always dismisses before running cancelAction. Confirm dismisses first
     * only when isConfirmDismiss is true, so a false value keeps the dialog visible while
     * confirmAction's request is in flight.
     */
    private final void showTipDialog(String titleContent, String confirmContent, String cancelContent, final boolean isConfirmDismiss, final Function0<Unit> cancelAction, final Function0<Unit> confirmAction) {
        this.tipDialog = new SecondaryConfirmationDialog();
        SecondaryConfirmationDialog secondaryConfirmationDialog = this.tipDialog;
        BaseDialogFragment fragment = secondaryConfirmationDialog.setContentInfo(titleContent).setUIType(1001).setConfirmClickListener(confirmContent, new OnDialogResultListener() {
            @Override
            public void onResult(@NotNull DialogFragment dialogFragment, @Nullable String text) {
                if (isConfirmDismiss) {
                    DialogFragment tip = CurtainSettingGuideActivity.this.tipDialog;
                    if (tip != null) {
                        tip.dismiss();
                    }
                }
                confirmAction.invoke();
            }
        }).setCancelClickListener(cancelContent, new OnDialogResultListener() {
            @Override
            public void onResult(@NotNull DialogFragment dialogFragment, @Nullable String text) {
                DialogFragment tip = CurtainSettingGuideActivity.this.tipDialog;
                if (tip != null) {
                    tip.dismiss();
                }
                cancelAction.invoke();
            }
        });
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        fragment.show(supportFragmentManager, "tip_dialog");
    }

    /**
     * Fills the arguments whose mask bits are set: 8 makes isConfirmDismiss true, and 16 and 32
     * replace cancelAction and confirmAction with no-ops. For example, mask 24 (8 + 16) forces
     * isConfirmDismiss to true even when false is passed, uses a no-op cancel, and keeps the given
     * confirmAction.
     */
    public static void showTipDialog$default(CurtainSettingGuideActivity activity, String titleContent, String confirmContent, String cancelContent, boolean isConfirmDismiss, Function0<Unit> cancelAction, Function0<Unit> confirmAction, int mask, Object marker) {
        if ((mask & 8) != 0) {
            isConfirmDismiss = true;
        }
        if ((mask & 16) != 0) {
            cancelAction = () -> Unit.INSTANCE;
        }
        if ((mask & 32) != 0) {
            confirmAction = () -> Unit.INSTANCE;
        }
        activity.showTipDialog(titleContent, confirmContent, cancelContent, isConfirmDismiss, cancelAction, confirmAction);
    }

    /**
     * Maps step to its texts and picture. Step 1 hides the title, steps 2 and 3 show it, and any
     * other value leaves the views unchanged.
     */
    private final void showCurrentStepView() {
        int currentStep = this.step;
        if (currentStep != 1) {
            if (currentStep != 2) {
                if (currentStep == 3) {
                    this.tvTip.setText(getString(R.string.device_curtain_guide_caption_lowest));
                    this.tvTitle.setVisibility(View.VISIBLE);
                    this.tvTitle.setText(getString(R.string.device_curtain_guide_title_lowest));
                    Sdk27PropertiesKt.setBackgroundResource(this.ivProcess, R.drawable.pic_process_three);
                    return;
                }
                return;
            }
            this.tvTip.setText(getString(R.string.device_curtain_guide_caption_highest));
            this.tvTitle.setVisibility(View.VISIBLE);
            this.tvTitle.setText(getString(R.string.device_curtain_guide_title_highest));
            Sdk27PropertiesKt.setBackgroundResource(this.ivProcess, R.drawable.pic_process_two);
            return;
        }
        this.tvTip.setText(getString(R.string.device_curtain_guide_control));
        this.tvTitle.setVisibility(View.GONE);
        Sdk27PropertiesKt.setBackgroundResource(this.ivProcess, R.drawable.pic_process_one);
    }

    /**
     * Only acts in step one, where the next button is dimmed to 0.3 alpha and disabled until a
     * direction button was tapped. In later steps the button keeps the enabled state it last had.
     */
    private final void updateNextStepView() {
        if (this.step == 1) {
            if (this.hasClickUp || this.hasClickDown) {
                this.nextStep.setAlpha(1.0f);
                this.nextStep.setEnabled(true);
                return;
            }
            this.nextStep.setAlpha(0.3f);
            this.nextStep.setEnabled(false);
        }
    }

    // Resets the guide to the first step.
    private final void bindLoadingCancelListener() {
        // Clearing both flags before updateNextStepView disables the next button again, so the
        // user must tap a direction before moving on.
        this.step = 1;
        this.hasClickUp = false;
        this.hasClickDown = false;
        showCurrentStepView();
        updateNextStepView();
    }

    // Binds the views and their click listeners.
    private final void showCopyDialog() {
        this.titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        // Back navigation from the title bar uses the same quit flow as onBackPressed.
        this.titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                CurtainSettingGuideActivity.this.dialogType = 0;
                String titleContent = getString(R.string.device_curtain_quit_tips);
                String confirmContent = getString(R.string.device_curtain_guide_exit);
                String cancelContent = getString(R.string.device_curtain_guide_cancel_exit);
                // Mask 24 makes the confirm button dismiss the dialog despite the false argument.
                // Confirming writes ctrl_ch0_status "0" without waiting for the result, then posts
                // the scene event and finishes without opening the device page.
                showTipDialog$default(CurtainSettingGuideActivity.this, titleContent, confirmContent, cancelContent, false, null, () -> {
                    HashMap<String, String> attrMap = new HashMap<>();
                    attrMap.put(CTRL_CH0_STATUS_KEY, "0");
                    writeAttrRequest$default(CurtainSettingGuideActivity.this, attrMap, false, null, 6, null);
                    goNextPage$default(CurtainSettingGuideActivity.this, false, 1, null);
                    return Unit.INSTANCE;
                }, 24, null);
            }
        });
        this.ivProcess = (ImageView) findViewById(R.id.iv_process);
        // This id comes from a different library's R class than the other views in this layout.
        this.tvTitle = (TextView) findViewById(com.drabevan.lib.chart.R.id.tv_title);
        this.tvTip = (TextView) findViewById(R.id.tv_tip);
        this.firstView = (ImageView) findViewById(R.id.iv_button_first);
        this.firstView.setOnClickListener(this);
        this.secondView = (ImageView) findViewById(R.id.iv_button_second);
        this.secondView.setOnClickListener(this);
        this.thirdView = (ImageView) findViewById(R.id.iv_button_third);
        this.thirdView.setOnClickListener(this);
        this.nextStep = (Button) findViewById(R.id.btn_next_step);
        this.nextStep.setOnClickListener(this);
        // Runs after every view is assigned, because both methods dereference the views.
        showCurrentStepView();
        updateNextStepView();
    }

    // Inverts ctrl_ch1_status, then moves on to step two.
    private final void checkChannelOneStatus() {
        // Mask 2 keeps the loading dialog open after the read. The write that follows passes true,
        // so that write's success is what closes it.
        querySingleProp$default(this, CTRL_CH1_STATUS_KEY, false, valueStr -> {
            HashMap<String, String> attrMap = new HashMap<>();
            // Flips the current value: "1" becomes "0", and anything else, including null when the
            // key is missing from the reply, becomes "1".
            attrMap.put(CTRL_CH1_STATUS_KEY, "1".equals(valueStr) ? "0" : "1");
            // Step two is entered only after the write succeeds. On failure the step stays at one
            // and the write's error handler shows a toast.
            writeAttrRequest(attrMap, true, () -> {
                this.step = 2;
                this.hasClickUp = false;
                this.hasClickDown = false;
                showCurrentStepView();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }, 2, null);
    }

    // Requests the curtain running status of this device.
    private final void initData() {
        // With no network the query is skipped and only a toast is shown.
        if (NetworkUtils2.networkType(this) == NetworkUtils2.TYPE_NONE) {
            showToastShort(getString(R.string.common_network_exception));
            return;
        }
        List<String> propList = new ArrayList<>();
        propList.add("curtain_running_status");
        DeviceRepository instance = DeviceRepository.getInstance();
        BaseDeviceEntity baseDeviceEntity = this.device;
        // A successful result is ignored here. Running-status values are acted on only in
        // handlePropChange.
        instance.queryWhenAllowed(baseDeviceEntity.getDid(), propList, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, @NotNull String errorMessage) {
                CurtainSettingGuideActivity.this.showError(code, errorMessage);
            }

            @Override
            public void onSuccessMain(@Nullable String result) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handlePropChange(@NotNull DevicePropChangeEvent changeEvent) {
        if ("curtain_running_status".equals(changeEvent.getAttr()) && "3".equals(changeEvent.getValue())) {
            showToastShort(getString(R.string.device_curtain_abnormal_stop_tips));
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity closes only through the dialog's
        // confirm action, which writes ctrl_ch0_status "0" and finishes via goNextPage(false).
        this.dialogType = 0;
        String titleContent = getString(R.string.device_curtain_quit_tips);
        String confirmContent = getString(R.string.device_curtain_guide_exit);
        String cancelContent = getString(R.string.device_curtain_guide_cancel_exit);
        showTipDialog$default(this, titleContent, confirmContent, cancelContent, false, null, () -> {
            HashMap<String, String> attrMap = new HashMap<>();
            attrMap.put(CTRL_CH0_STATUS_KEY, "0");
            writeAttrRequest$default(this, attrMap, false, null, 6, null);
            goNextPage$default(this, false, 1, null);
            return Unit.INSTANCE;
        }, 24, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NotNull View v) {
        // A rapid repeat tap is only recorded for analytics, and no handler runs.
        if (FastClickHelper.isFastClick((Object) this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_next_step: {
                int currentStep = this.step;
                if (currentStep != 1) {
                    if (currentStep != 2) {
                        if (currentStep == 3) {
                            // Step three: the loading dialog stays up through the write (mask 2
                            // sets isSuccessDismiss false) and the delayed read, which passes true
                            // and closes it.
                            showLoadingDialog();
                            HashMap<String, String> attrMap = new HashMap<>();
                            attrMap.put(SET_DEVICE_MODE2_KEY, "2");
                            writeAttrRequest$default(this, attrMap, false, () -> {
                                // Reads the result back two seconds later
                                this.nextStep.postDelayed(() -> querySingleProp(CTRL_CH0_STATUS_KEY, true, valueStr -> {
                                    // "1" is taken as a set route, which opens the device page.
                                    // Any other value, including null, shows the failure dialog.
                                    if ("1".equals(valueStr)) {
                                        goNextPage(true);
                                    } else {
                                        String failedTitle = getString(R.string.device_curtain_set_route_failed);
                                        String resetContent = getString(R.string.device_curtain_reset_route);
                                        String skipContent = getString(R.string.device_curtain_noset_route);
                                        // With isConfirmDismiss false, the reset button leaves the
                                        // failure dialog open until the ctrl_ch0_status write
                                        // succeeds. Its callback then dismisses the dialog and
                                        // returns the guide to step one. The skip button closes
                                        // the dialog and leaves without opening the device page.
                                        showTipDialog(failedTitle, resetContent, skipContent, false, () -> {
                                            goNextPage$default(this, false, 1, null);
                                            return Unit.INSTANCE;
                                        }, () -> {
                                            showLoadingDialog();
                                            HashMap<String, String> resetMap = new HashMap<>();
                                            resetMap.put(CTRL_CH0_STATUS_KEY, "0");
                                            writeAttrRequest(resetMap, true, () -> {
                                                DialogFragment dialog = this.tipDialog;
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                bindLoadingCancelListener();
                                                return Unit.INSTANCE;
                                            });
                                            return Unit.INSTANCE;
                                        });
                                    }
                                    return Unit.INSTANCE;
                                }), 2000L);
                                return Unit.INSTANCE;
                            }, 2, null);
                        }
                    } else {
                        // Step two writes set_device_mode2 "1" and enters step three only on
                        // success. The direction flags are left as they are.
                        showLoadingDialog();
                        HashMap<String, String> attrMap = new HashMap<>();
                        attrMap.put(SET_DEVICE_MODE2_KEY, "1");
                        writeAttrRequest(attrMap, true, () -> {
                            this.step = 3;
                            showCurrentStepView();
                            return Unit.INSTANCE;
                        });
                    }
                } else if (!this.hasClickUp && !this.hasClickDown) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    this.dialogType = 2;
                    String titleContent = getString(R.string.device_curtain_guide_confirm_direction);
                    String confirmContent = getString(R.string.device_curtain_guide_unanimous_direction);
                    String cancelContent = getString(R.string.device_curtain_guide_Inconsistent_direction);
                    // The cancel button (directions differ) runs checkChannelOneStatus to flip
                    // ctrl_ch1_status before step two. The confirm button (directions agree) goes
                    // to step two straight away with no write.
                    showTipDialog(titleContent, confirmContent, cancelContent, true, () -> {
                        showLoadingDialog();
                        checkChannelOneStatus();
                        return Unit.INSTANCE;
                    }, () -> {
                        this.step = 2;
                        this.hasClickUp = false;
                        this.hasClickDown = false;
                        showCurrentStepView();
                        return Unit.INSTANCE;
                    });
                }
                break;
            }
            case R.id.iv_button_first: {
                // Works in every step. The flag only affects the next button while step is 1.
                this.hasClickUp = true;
                updateNextStepView();
                HashMap<String, String> attrMap = new HashMap<>();
                // Fires and forgets the write (mask 6): the loading dialog is not touched on
                // success, and failures show only a toast.
                attrMap.put(CURTAIN_OPEN_PERCENTAGE_KEY, "100");
                writeAttrRequest$default(this, attrMap, false, null, 6, null);
                break;
            }
            case R.id.iv_button_second: {
                HashMap<String, String> attrMap = new HashMap<>();
                // This write is sent before the check, so it happens in every step.
                attrMap.put(SET_MODE_KEY, "2");
                writeAttrRequest$default(this, attrMap, false, null, 6, null);
                // Offers the same direction dialog as the next button once a direction was tapped
                // in step one. dialogType is not changed here.
                if (this.step == 1 && (this.hasClickUp || this.hasClickDown)) {
                    String titleContent = getString(R.string.device_curtain_guide_confirm_direction);
                    String confirmContent = getString(R.string.device_curtain_guide_unanimous_direction);
                    String cancelContent = getString(R.string.device_curtain_guide_Inconsistent_direction);
                    showTipDialog(titleContent, confirmContent, cancelContent, true, () -> {
                        showLoadingDialog();
                        checkChannelOneStatus();
                        return Unit.INSTANCE;
                    }, () -> {
                        this.step = 2;
                        this.hasClickUp = false;
                        this.hasClickDown = false;
                        showCurrentStepView();
                        return Unit.INSTANCE;
                    });
                }
                break;
            }
            case R.id.iv_button_third: {
                this.hasClickDown = true;
                updateNextStepView();
                HashMap<String, String> attrMap = new HashMap<>();
                attrMap.put(CURTAIN_OPEN_PERCENTAGE_KEY, "0");
                writeAttrRequest$default(this, attrMap, false, null, 6, null);
                break;
            }
            default:
                break;
        }
        // Every path that reaches the end, including unmatched ids, records the click for
        // analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // The map is created on first use.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null result from findViewById is stored too, but a stored null reads as a miss, so
        // that id is looked up again on each call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(viewId);
        this._$_findViewCache.put(Integer.valueOf(viewId), foundView);
        return foundView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showCopyDialog looks up views.
        setContentView(R.layout.activity_curtain_setting_guide);
        // The check avoids registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The key matches Companion.start. device must be set before initData, which reads its id.
        device = getIntent().getParcelableExtra("device_info");
        initData();
        showCopyDialog();
        dismissLoadingDelayed();
    }

    /**
     * Sends attrMap as a single write for this device. The subscription is tied to ON_DESTROY, so
     * no callback runs after the activity is destroyed. Success dismisses the loading dialog only
     * when isSuccessDismiss is true and then runs action. Failure always dismisses the dialog and
     * shows a toast, and action is skipped.
     */
    private final void writeAttrRequest(HashMap<String, String> attrMap, final boolean isSuccessDismiss, final Function0<Unit> action) {
        // The loading dialog is closed here too, because callers may have opened it before
        // calling.
        if (NetworkUtils2.networkType(this) == NetworkUtils2.TYPE_NONE) {
            showToastShort(getString(R.string.common_network_exception));
            dismissLoadingDialog();
            return;
        }
        Single single = DeviceRepository.getInstance().writeResourceRx(this.device.getDid(), attrMap).onTerminateDetach();
        ((SingleSubscribeProxy<String>) single.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))).subscribe(result -> {
            if (isSuccessDismiss) {
                dismissLoadingDialog();
            }
            action.invoke();
        }, throwable -> {
            dismissLoadingDialog();
            showToastShort(getString(R.string.camera_operator_fail));
        });
    }

    /**
     * Mask bit 2 sets isSuccessDismiss to false and bit 4 sets action to a no-op. For example,
     * mask 6 keeps only attrMap, and mask 2 keeps the given action.
     */
    public static void writeAttrRequest$default(CurtainSettingGuideActivity activity, HashMap<String, String> attrMap, boolean isSuccessDismiss, Function0<Unit> action, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isSuccessDismiss = false;
        }
        if ((mask & 4) != 0) {
            action = () -> Unit.INSTANCE;
        }
        activity.writeAttrRequest(attrMap, isSuccessDismiss, action);
    }

    /**
     * Reads one property. The reply is parsed as a JSON object, and successAct gets the string
     * stored under prop, which is null if the key is absent. If prop is null or empty, no request
     * is made and neither callback runs, so any open loading dialog stays up.
     */
    private final void querySingleProp(@Nullable final String prop, final boolean isSuccessDismiss, final Function1<? super String, Unit> successAct) {
        if (NetworkUtils2.networkType(this) == NetworkUtils2.TYPE_NONE) {
            showToastShort(getString(R.string.common_network_exception));
            dismissLoadingDialog();
            return;
        }
        boolean hasProp = true;
        if (prop == null || prop.length() == 0) {
            hasProp = false;
        }
        if (hasProp) {
            DeviceRepository instance = DeviceRepository.getInstance();
            BaseDeviceEntity baseDeviceEntity = this.device;
            // The read goes through the shared RxSchedulers transformer and is disposed at
            // ON_DESTROY like the writes.
            Single single = instance.queryDevicePropRx(baseDeviceEntity.getDid(), prop).onTerminateDetach().compose(RxSchedulers.singleSchedulers());
            ((SingleSubscribeProxy<String>) single.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))).subscribe(new SingleObserver<String>() {
                @Override
                public void onSuccess(@NotNull String result) {
                    if (isSuccessDismiss) {
                        CurtainSettingGuideActivity.this.dismissLoadingDialog();
                    }
                    JSONObject jsonObject = JSON.parseObject(result);
                    successAct.invoke(jsonObject.getString(prop));
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    CurtainSettingGuideActivity.this.dismissLoadingDialog();
                    CurtainSettingGuideActivity.this.showToastShort(CurtainSettingGuideActivity.this.getString(R.string.camera_operator_fail));
                }

                @Override
                public void onSubscribe(@NotNull Disposable d) {
                }
            });
        }
    }

    /**
     * Mask bit 2 sets isSuccessDismiss to false, and successAct is always passed through.
     */
    public static void querySingleProp$default(CurtainSettingGuideActivity activity, String prop, boolean isSuccessDismiss, Function1<? super String, Unit> successAct, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isSuccessDismiss = false;
        }
        activity.querySingleProp(prop, isSuccessDismiss, successAct);
    }

    /**
     * Always posts a SceneConfig(102) event and finishes. Only on success does it also show the
     * route-set toast and open the device page with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private final void goNextPage(boolean isSuccess) {
        EventBus.getDefault().post(new SceneConfig(102));
        if (isSuccess) {
            showToastShort(getString(R.string.device_curtain_guide_set_route_succ));
            BaseDeviceEntity baseDeviceEntity = this.device;
            Intent intent = DeviceActivity.createIntent(this, baseDeviceEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Mask bit 1 sets isSuccess to false, so the calls with mask 1 leave without opening the
     * device page.
     */
    public static void goNextPage$default(CurtainSettingGuideActivity activity, boolean isSuccess, int mask, Object marker) {
        if ((mask & 1) != 0) {
            isSuccess = false;
        }
        activity.goNextPage(isSuccess);
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        public final void start(@Nullable Context context, @Nullable BaseDeviceEntity baseDeviceEntity) {
            // A null context starts nothing. The entity is passed as an intent extra and may be
            // null.
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CurtainSettingGuideActivity.class);
            intent.putExtra("device_info", baseDeviceEntity);
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
