/*
 * Drives the fingerprint enrolment screen for a Bluetooth lock. initData starts a 15-second
 * countdown and sends setFinger to the object returned by bindLoadingCancelListener(). The two
 * LiveData observers set up in initView then turn each lock report into one of fourteen visual
 * steps or a failure page. Each even step advances itself to the next odd step after a 200 ms
 * timer, and the final step leads to the success page, built from the user id and code the lock
 * returned. Failure empties the container and shows a fragment; retry puts the title bar and
 * scroll view back and restarts the countdown and the request. Timers, vibration and the success
 * fragment are shared through fields, and onDestroy releases the timers and the vibrator.
 */
package com.evririo.aqara.device.lock.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserIdStatusEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;
import com.evririo.aqara.device.lock.fragment.AddFingerSuccessFragment;
import com.evririo.aqara.device.lock.fragment.AddVerifyFailFragment;
import com.evririo.aqara.device.lock.viewmodel.AddFingerViewModel;

import java.util.concurrent.TimeUnit;

import app.device.util2.DisplayUtils;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.DoorlockErrors;
import app.lock.cmd.BleConnectState;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.log.Logger;
import com.bumptech.glide.Glide;

public class BleLockAddFingerActivity extends BaseLockBleActivity<AddFingerViewModel> implements TitleBar.OnRightClickListener {

    @BindView(com.evririo.aqara.R.id.layout_container)
    public ViewGroup mLayoutContainer;
    @BindView(com.evririo.aqara.R.id.scroll_view)
    public ScrollView mScrollView;


    @BindView(com.evririo.aqara.R.id.tv_hint_main)
    public TextView mMainHint;
    @BindView(com.evririo.aqara.R.id.tv_hint_second)
    public TextView mSecondHint;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    @BindView(com.evririo.aqara.R.id.iv_hint_image)
    public ImageView mIvHint;

    @BindView(com.evririo.aqara.R.id.iv_finger_image)
    public ImageView mIvFinger;

    @BindView(com.evririo.aqara.R.id.progress_bar)
    public RoundProgressBar mRoundProgressBar;
    /**
     * 指纹录入步骤，共 7 次按压，每次按压分两步
     */
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;
    public static final int STEP_6 = 6;
    public static final int STEP_7 = 7;
    public static final int STEP_8 = 8;
    public static final int STEP_9 = 9;
    public static final int STEP_10 = 10;
    public static final int STEP_11 = 11;
    public static final int STEP_12 = 12;
    public static final int STEP_13 = 13;
    public static final int STEP_14 = 14;
    /**
     * Extras read in initView. userManageEntity may be null; the success record then gets type 2
     * and the success page's third argument is false.
     */
    public UserManageEntity userManageEntity;
    public int permission;
    public long groupId;
    /**
     * Handles for the countdown and the 200 ms step timer; onDestroy disposes both so a late tick
     * cannot touch views.
     */
    public Disposable countdownSubscription;
    public Disposable stepSubscription;
    /**
     * Used twice: as the number of one-second ticks the countdown takes, and as the full value the
     * progress bar starts from and is reset to.
     */
    public int timeoutSeconds = 15;
    public String userName;
    public Vibrator vibrator;

    /**
     * Stays null until showSuccessFragment runs; bleDisconnect and onRightClick check it to tell
     * whether enrolment has succeeded.
     */
    public AddFingerSuccessFragment successFragment;


    /**
     * 按门锁型号设置提示图片和边距
     */
    private void disableBleStatusListener() {
        // Smart-lock models get one hint image with a top margin on it and their own margins for
        // the bar, hint and finger image; every other model gets the other image with no top
        // margin.
        if (DeviceModelUtils.isSmartLockModel(this.device.getModel())) {
            Glide.with(this).load(Integer.valueOf(com.evririo.aqara.R.drawable.lock_add_finger)).into(mIvHint);
            DisplayUtils.setMargins(mIvHint, 0, DisplayUtils.dp2px(this, 50.0F), 0, 0);
            DisplayUtils.setMargins(mRoundProgressBar, 0, DisplayUtils.dp2px(this, 32.0F), 0, 0);
            DisplayUtils.setMargins(mMainHint, 0, DisplayUtils.dp2px(this, 418.0F), 0, 0);
            DisplayUtils.setMargins(mIvFinger, 0, DisplayUtils.dp2px(this, 144.0F), 0, 0);
        } else {
            Glide.with(this).load(Integer.valueOf(com.evririo.aqara.R.drawable.dz1l_add_finger)).into(mIvHint);
            DisplayUtils.setMargins(mIvHint, 0, 0, 0, 0);
            DisplayUtils.setMargins(mRoundProgressBar, 0, DisplayUtils.dp2px(this, 98.0F), 0, 0);
            DisplayUtils.setMargins(mMainHint, 0, DisplayUtils.dp2px(this, 344.0F), 0, 0);
            DisplayUtils.setMargins(mIvFinger, 0, DisplayUtils.dp2px(this, 94.0F), 0, 0);
        }

    }

    /**
     * 开始接收指纹状态的倒计时
     */
    @SuppressLint("AutoDispose")
    private void enableBleStatusListener() {
        // The bar may have been hidden by stopCountdown or by an earlier timeout, so it is shown
        // again before each countdown.
        if (mRoundProgressBar.getVisibility() == View.GONE) {
            mRoundProgressBar.setVisibility(View.VISIBLE);
        }
        mRoundProgressBar.setProgress(timeoutSeconds);
        // The bar starts full at 15, and tick values 0 to 14 set it from 14 down to 0. The tick
        // with value 14 comes about 15 seconds in; it hides the bar and shows the timeout failure.
        countdownSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .onTerminateDetach()
                .take(timeoutSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    mRoundProgressBar.setProgress((int) (timeoutSeconds - 1 - aLong));
                    if (aLong >= timeoutSeconds - 1) {
                        mRoundProgressBar.setVisibility(View.GONE);

                        //接收指纹状态超时
                        showVerifyFailed(getString(com.evririo.aqara.R.string.home_transfer_time_out));
                    }
                });
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // With no live countdown, only the progress is reset to full and the bar keeps its
        // visibility. A live countdown is disposed, cleared and its bar hidden.
        if (countdownSubscription == null || countdownSubscription.isDisposed()) {
            mRoundProgressBar.setProgress(timeoutSeconds);
            return;
        }


        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }
        countdownSubscription = null;
        if (mRoundProgressBar.getVisibility() == View.VISIBLE) {
            mRoundProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 停止
     */
    private void cancelStepTimer() {
        // Disposing and clearing stops a pending 200 ms advance; when no timer is active nothing
        // happens.
        if (stepSubscription != null && !stepSubscription.isDisposed()) {
            stepSubscription.dispose();
            stepSubscription = null;
            return;
        }
    }


    /**
     * Packs the arguments as extras under the keys initView reads back; this class does not read
     * device_info itself.
     */
    public static void launch(Context context, String mDid,
                              int permission, UserManageEntity userManageEntity, String userName, long groupId,
                              BaseDeviceEntity deviceInfo) {
        Intent intent = new Intent(context, BleLockAddFingerActivity.class);
        intent.putExtra("did", mDid);
        intent.putExtra("name", userName);
        intent.putExtra("permission", permission);
        intent.putExtra("userManageEntity", userManageEntity);
        intent.putExtra("groupId", groupId);
        intent.putExtra("device_info", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * 显示录入失败页面
     */
    private void showVerifyFailed(String msg) {
        // Skipped while finishing, so a timeout or disconnect arriving during close does not
        // commit a fragment.
        if (isFinishing()) {
            //不显示
            return;
        }
        stopCountdown();
        // The title bar and scroll view are removed so only the failure fragment shows; retry adds
        // them back. commitAllowingStateLoss lets this run from callbacks that arrive after state
        // was saved.
        mLayoutContainer.removeAllViews();
        AddVerifyFailFragment fragment = AddVerifyFailFragment.newInstance(mTitleBar.getTextCenter(), msg);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.evririo.aqara.R.id.layout_container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();

    }


    /**
     * 显示哪一步
     */
    public void showStep(int step, String title) {
        Logger.debug(new Object[]{"step", step});

        // Every numbered step first switches to the finger-image layout with the other-areas
        // prompt; the default branch undoes this.
        mIvHint.setVisibility(View.GONE);
        mIvFinger.setVisibility(View.VISIBLE);
        mSecondHint.setVisibility(View.VISIBLE);
        mMainHint.setText(getString(com.evririo.aqara.R.string.doorlock_finderprintentry_otherareas));
        // Odd step 2k-1 shows image k_0 with count (k-1)/7. Even step 2k shows k_1 with k/7 and,
        // for k below 7, schedules the next step. For example, step 6 shows 3_1 with 3/7, and 200
        // ms later step 7 shows 4_0, still at 3/7. Step 14 schedules nothing here because its
        // caller schedules success. Any value outside 1 to 14, such as 0, restores the
        // place-finger prompt.
        switch (step) {
            case STEP_1:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_1_0));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "0/7", title));

                break;
            case STEP_2:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_1_1));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "1/7", title));
                scheduleStep(step, null);
                break;
            case STEP_3:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_2_0));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "1/7", title));
                break;
            case STEP_4:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_2_1));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "2/7", title));
                scheduleStep(step, null);
                break;
            case STEP_5:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_3_0));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "2/7", title));
                break;
            case STEP_6:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_3_1));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "3/7", title));
                scheduleStep(step, null);
                break;
            case STEP_7:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_4_0));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "3/7", title));
                break;
            case STEP_8:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_4_1));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "4/7", title));
                scheduleStep(step, null);
                break;
            case STEP_9:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_5_0));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "4/7", title));
                break;
            case STEP_10:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_5_1));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "5/7", title));
                scheduleStep(step, null);
                break;
            case STEP_11:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_6_0));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "5/7", title));
                break;
            case STEP_12:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_6_1));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "6/7", title));
                scheduleStep(step, null);
                break;
            case STEP_13:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_7_0));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "6/7", title));
                break;
            case STEP_14:
                mIvFinger.setImageDrawable(getResources().getDrawable(com.evririo.aqara.R.drawable.add_finger_7_1));
                mSecondHint.setText(getString(com.evririo.aqara.R.string.doorlock_finger_success, "7/7", title));
                break;
            default:
                mMainHint.setText(getString(com.evririo.aqara.R.string.doorlock_finderprintentry_placerecognition));
                mIvHint.setVisibility(View.VISIBLE);
                mIvFinger.setVisibility(View.GONE);
                mSecondHint.setVisibility(View.GONE);
                break;
        }
    }


    @SuppressLint("AutoDispose")
    private void scheduleStep(int step, UserIdStatusEntity systemId) {
        // Any pending advance is cancelled first so only one step timer runs. interval with
        // take(1) gives a single tick 200 ms later on the main thread.
        cancelStepTimer();
        stepSubscription = Observable.interval(200L, TimeUnit.MILLISECONDS)
                .onTerminateDetach()
                .take(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Only the STEP_14 call from the add-finger observer passes a non-null
                    // systemId. Calls from showStep pass null and take the else branch, so
                    // systemId is read only here.
                    if (step == STEP_14) {
                        //添加成功
                        String did = BleLockAddFingerActivity.this.did;
                        long id = groupId;
                        int type = userManageEntity == null ? 2 : userManageEntity.getType();
                        showSuccessFragment(RemoteLocalFingerPasswordsEntity.Factory.createWithFormattedValue(did,
                                1, id,
                                type,
                                systemId.getUserId(), getString(com.evririo.aqara.R.string.doorlock_thumb), systemId.getUserCode(), "", true, userName));
                    } else {
                        showStep(step + 1, getString(com.evririo.aqara.R.string.doorlock_fingerprint_entry_success));
                    }
                    // The timer disposes itself after its only tick, so cancelStepTimer then finds
                    // it disposed and skips it.
                    stepSubscription.dispose();
                });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void initView() {
        ButterKnife.bind(this);
        // Reads the extras written by launch; groupId defaults to 1 and permission to 0 when
        // absent.
        did = getIntent().getStringExtra("did");
        userName = getIntent().getStringExtra("name");
        this.groupId = getIntent().getLongExtra("groupId", 1L);
        userManageEntity = (UserManageEntity) getIntent().getSerializableExtra("userManageEntity");
        permission = getIntent().getIntExtra("permission", 0);
        mTitleBar.setTextCenter(getString(com.evririo.aqara.R.string.add_finger_print));
        mMainHint.setText(getString(com.evririo.aqara.R.string.doorlock_finderprintentry_placerecognition));
        // Step 0 falls to the default branch and shows the place-finger prompt; the model-specific
        // image and margins are applied next.
        showStep(0, "");
        disableBleStatusListener();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Status 5 ends enrolment: step 14 shows at once, and the success page follows 200 ms
        // later with this entity's user id and code. Any other status stops the countdown and
        // shows the error text for the code cast to a byte, so 300 becomes 44.
        bindLoadingCancelListener().getAddFingerLiveData().observe(this, addFingerStatusEntity -> {
            if (addFingerStatusEntity.getStatus() == 5) {
                showStep(STEP_14, getString(com.evririo.aqara.R.string.doorlock_fingerprint_entry_success));
                scheduleStep(STEP_14, addFingerStatusEntity);
            } else {
                stopCountdown();
                int errorCode = addFingerStatusEntity.getErrorCode();
                DoorlockErrors doorlockErrors = DoorlockErrors.INSTANCE;
                showVerifyFailed(doorlockErrors.getErrorMessage(Byte.valueOf((byte) errorCode)));
            }

        });
        // Each report vibrates for 200 ms and stops the countdown, and nothing here restarts it; a
        // null report is ignored.
        bindLoadingCancelListener().getFingerDataLiveData().observe(this, fingerEntity -> {
            if (fingerEntity == null) {
                return;
            }
            //手指录入
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
            int inputCount = fingerEntity.getInputCount();
            Logger.debug(new Object[]{"inputCount" + inputCount});
            int status = fingerEntity.getStatus();

            stopCountdown();
            // Status 0 changes nothing else, and statuses 1 and 0x22 show the failure page. Status
            // 32 shows even step inputCount*2 (3 gives 6), which then advances by itself. Any
            // other status re-shows the odd step for the next press with a could-not-input message
            // (3 gives 7).
            if (status != 0) {
                if (status == 1) {
                    showVerifyFailed(fingerEntity.getErrorMsg());
                } else if (status == 0x22) {
                    showVerifyFailed(fingerEntity.getErrorMsg());
                } else if (status == 32) {
                    //指纹录入到第几次
                    showStep(inputCount * 2, fingerEntity.getErrorMsg());
                } else {
                    showStep((inputCount + 1) * 2 - 1, getString(com.evririo.aqara.R.string.doorlock_could_not_input, fingerEntity.getErrorMsg()));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        Logger.debug(new Object[]{"------哈哈哈"});
        // Tells the bound object to leave finger adding before the normal back handling runs.
        bindLoadingCancelListener().outFingerAdd();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDestroy() {
        // Both timers are disposed so no tick reaches views after destruction, and any running
        // vibration is cancelled.
        stopCountdown();
        cancelStepTimer();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        super.onDestroy();
    }

    public void retry() {
        // Restores the start state after a failure: the initial prompt and model layout, a fresh
        // countdown and a new setFinger request with the same arguments as initData.
        showStep(0, "");
        disableBleStatusListener();
        enableBleStatusListener();
        bindLoadingCancelListener().setFinger(userManageEntity, permission, did, userName, groupId, getString(com.evririo.aqara.R.string.doorlock_thumb));
        // Hides the right title button, then re-adds the title bar and scroll view to the
        // container the failure page emptied.
        mTitleBar.getTvRight().setVisibility(View.GONE);
        mTitleBar.setTextCenter(getString(com.evririo.aqara.R.string.add_finger_print));
        mMainHint.setText(getString(com.evririo.aqara.R.string.doorlock_finderprintentry_placerecognition));
        mLayoutContainer.removeAllViews();
        mLayoutContainer.addView(mTitleBar);
        mLayoutContainer.addView(mScrollView);

    }

    @Override
    public void initData() {
        // Uses the fields initView filled; the countdown starts before the enrolment request is
        // sent.
        enableBleStatusListener();
        bindLoadingCancelListener().setFinger(userManageEntity, permission, did, userName, groupId, getString(com.evririo.aqara.R.string.doorlock_thumb));
    }

    @Override
    public int setLayoutId() {
        return com.evririo.aqara.R.layout.activity_lock_verify_add_dq1;
    }


    @Override
    public void bleDisconnect(@NotNull BleConnectState state) {
        // Until the success page is shown, the failure page is shown before the base class handles the disconnect.
        if (successFragment == null)
            showVerifyFailed(getString(com.evririo.aqara.R.string.doorlock_bluetooth_disconnected));
        super.bleDisconnect(state);
    }

    /**
     * Stops the countdown and replaces the container's contents with the success page. Unlike the
     * failure page, it is not added to the back stack. Setting successFragment stops disconnects
     * from showing the failure page and makes onRightClick save the name.
     */
    private void showSuccessFragment(RemoteLocalFingerPasswordsEntity add) {
        stopCountdown();
        mLayoutContainer.removeAllViews();
        String textCenter = mTitleBar.getTextCenter();
        // A missing userManageEntity is treated as not new, just as the type falls back to 2 above.
        successFragment = AddFingerSuccessFragment.newInstance(add, textCenter, userManageEntity != null && userManageEntity.isNew && userManageEntity.getId() == 1L, device);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.evririo.aqara.R.id.layout_container, successFragment).commitAllowingStateLoss();

    }

    @Override
    public void onRightClick() {
        // Before success there is no fragment and the right click does nothing; afterwards the
        // success fragment saves the name.
        if (successFragment != null) {
            successFragment.saveName();
        }
    }
}
