/*
 * Runs the screen that enrols an NFC card on a Bluetooth lock. initView reads the group,
 * permission and user extras and sets the hint image and margins by lock model. It then subscribes
 * to the NFC result stream from bindLoadingCancelListener(), sends the enrolment request through
 * setDid and setNFC, and starts a countdown. A status-7 result shows a success fragment. A
 * status-8 result, the timeout or a Bluetooth drop while counting shows a failure fragment. Each
 * outcome stops the countdown and empties the container, and retry rebuilds the original views and
 * sends the request again.
 */
package com.evririo.aqara.device.lock.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;
import com.evririo.aqara.device.lock.fragment.AddFingerSuccessFragment;
import com.evririo.aqara.device.lock.fragment.AddVerifyFailFragment;
import com.evririo.aqara.device.lock.viewmodel.AddNFCViewModel;

import app.device.util2.DisplayUtils;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.DoorlockErrors;
import app.lock.cmd.BleConnectState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class BleLockAddNFCActivity extends BaseLockBleActivity<AddNFCViewModel> implements TitleBar.OnRightClickListener {

    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_GROUP_NAME = "groupName";
    public static final String EXTRA_PERMISSION = "permission";
    public static final String EXTRA_USER_MANAGER_ENTITY = "userManagerEntity";
    @BindView(R.id.layout_container)
    public ViewGroup mLayoutContainer;
    @BindView(R.id.scroll_view)
    public ScrollView mScrollView;
    @BindView(R.id.tv_hint_main)
    public TextView mMainHint;
    @BindView(R.id.tv_hint_second)
    public TextView mSecondHint;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.iv_hint_image)
    public ImageView mIvHint;
    @BindView(R.id.progress_bar)
    public RoundProgressBar mRoundProgressBar;
    public String deviceDid;
    /**
     * Also the number of ticks taken by startCountdown and the value stopCountdown puts back on
     * the progress bar.
     */
    public int countdownSeconds = 15; //默认15秒的倒计时
    public Disposable countdownDisposable;
    /**
     * Stays null until a status-7 result, so onRightClick does nothing before then.
     */
    public AddFingerSuccessFragment successFragment;
    /**
     * Matches the fallback initView uses when the permission extra is absent.
     */
    public int permission = 2;
    public long groupId;
    public String groupName;
    public UserManageEntity userManageEntity;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // device comes from the base class; the did is kept because the request and the success
        // entity both need it.
        deviceDid = device.getDid();
        groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        permission = getIntent().getIntExtra(EXTRA_PERMISSION, 2);
        userManageEntity = (UserManageEntity) getIntent().getSerializableExtra(EXTRA_USER_MANAGER_ENTITY);
        mTitleBar.setTextCenter(getString(R.string.doorlock_nfccard_added));
        mMainHint.setText(getString(R.string.doorlock_nfccard_closetorecognitionarea));
        enableBleStatusListener();
        // Despite the names, this call registers the result observer and sends the request, while
        // the call before it only sets the hint image and spacing.
        disableBleStatusListener();
        startCountdown();
    }

    private void disableBleStatusListener() {
        bindLoadingCancelListener().getAddNFCLiveData().observe(this, entity -> {
            // Results with any status other than 7 or 8 are ignored, so the countdown keeps
            // running.
            if (entity.getStatus() == 7) {
                // The user code is zero-padded to two digits after the card label, e.g. "5" gives
                // label + "05" and "123" stays "123"; a null or non-numeric code makes parseInt
                // throw NumberFormatException.
                String value = String.format(Locale.getDefault(),"%s%02d",
                        getString(R.string.doorlock_nfc_card),
                        Integer.parseInt(entity.getUserCode()));

                RemoteLocalFingerPasswordsEntity fingerPasswordsEntity = RemoteLocalFingerPasswordsEntity.Factory.createWithFormattedValue(deviceDid,
                        3, entity.getUserGroupId(),
                        2, entity.getUserId(), value,
                        entity.getUserCode(), "", true,groupName);
                showSuccess(fingerPasswordsEntity);
            } else if (entity.getStatus() == 8) {
                // The cast keeps only the low 8 bits of the error code, e.g. 300 becomes 44.
                showFailure(DoorlockErrors.INSTANCE.getErrorMessage((byte) entity.getErrorCode()));
            }
        });
        bindLoadingCancelListener().setDid(deviceDid);
        // retry sends these same four arguments again.
        bindLoadingCancelListener().setNFC(userManageEntity, groupId, groupName, permission);

    }

    private void enableBleStatusListener() {

        // Only the image and the top margins of the image and progress bar differ between the two
        // branches.
        if (DeviceModelUtils.isSmartLockModel(device.getModel())) {
            Glide.with(this).load(R.drawable.lock_add_nfc).into(mIvHint);
            DisplayUtils.setMargins(mIvHint, 0, DisplayUtils.dp2px(this, 50), 0, 0);
            DisplayUtils.setMargins(mRoundProgressBar, 0, DisplayUtils.dp2px(this, 32), 0, 0);

        } else {
            Glide.with(this).load(R.drawable.dz1l_add_nfc).into(mIvHint);
            DisplayUtils.setMargins(mIvHint, 0, 0, 0, 0);
            DisplayUtils.setMargins(mRoundProgressBar, 0, DisplayUtils.dp2px(this, 98), 0, 0);
        }
    }

    @SuppressLint("AutoDispose")
    private void startCountdown() {
        // A timeout hides the bar, so a countdown restarted by retry must show it again.
        if (mRoundProgressBar.getVisibility() == View.GONE)
            mRoundProgressBar.setVisibility(View.VISIBLE);
        mRoundProgressBar.setProgress(countdownSeconds);
        // Emits t = 0, 1, … countdownSeconds - 1, one per second, then completes;
        // onTerminateDetach drops references to the subscriber once the stream ends.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .onTerminateDetach()
                .take(countdownSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        t -> {
                            // With 15 seconds, t = 0 shows 14 and t = 14 shows 0, so the bar falls
                            // by one each second.
                            mRoundProgressBar.setProgress((int) (countdownSeconds - 1 - t));
                            // Only the last tick, 15 seconds after the start, meets this test, and
                            // it turns the countdown into a timeout failure.
                            if (t >= countdownSeconds - 1) {
                                // 超过了指定的时间
                                mRoundProgressBar.setVisibility(View.GONE);
                                showFailure(getString(R.string.home_transfer_time_out));
                            }
                        }
                );
    }

    private void stopCountdown() {
        // With no live countdown the bar is only refilled; otherwise the subscription is disposed,
        // cleared and the bar hidden.
        if (countdownDisposable == null || countdownDisposable.isDisposed())
            mRoundProgressBar.setProgress(countdownSeconds);
        else {
            if (countdownDisposable != null && !countdownDisposable.isDisposed())
                countdownDisposable.dispose();
            countdownDisposable = null;
            if (mRoundProgressBar.getVisibility() == View.VISIBLE)
                mRoundProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_lock_add_nfc_dq1;
    }

    public static void start(Context context, BaseDeviceEntity deviceEntity,
                             UserManageEntity userManageEntity,
                             long groupId, String groupName, int permission) {
        Intent intent = new Intent(context, BleLockAddNFCActivity.class);
        // This key is not read in this class, while the other four extras are read back by
        // initView under the same constants.
        intent.putExtra("device_info", deviceEntity);
        intent.putExtra(BleLockAddNFCActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra(BleLockAddNFCActivity.EXTRA_GROUP_NAME, groupName);
        intent.putExtra(BleLockAddNFCActivity.EXTRA_PERMISSION, permission);
        intent.putExtra(BleLockAddNFCActivity.EXTRA_USER_MANAGER_ENTITY, userManageEntity);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // outFingerAdd is called before the activity leaves.
        bindLoadingCancelListener().outFingerAdd();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a pending tick from reaching the views or showFailure after
        // destruction.
        stopCountdown();
    }

    public void retry() {
        //失败后重试, 重新初始化相关页面
        mTitleBar.getTvRight().setVisibility(View.GONE);
        mTitleBar.setTextCenter(getString(R.string.doorlock_nfccard_added));
        startCountdown();
        // showSuccess and showFailure empty the container, so the title bar and scroll view are
        // put back in their original order.
        mLayoutContainer.removeAllViews();
        mLayoutContainer.addView(mTitleBar);
        mLayoutContainer.addView(mScrollView);
        bindLoadingCancelListener().setNFC(userManageEntity, groupId, groupName, permission);

    }


    @Override
    public void bleDisconnect(@NotNull BleConnectState bleConnectState) {
        // While the countdown is live, the failure is shown before the base class handles the disconnect.
        if (countdownDisposable != null && !countdownDisposable.isDisposed())
            showFailure(getString(R.string.doorlock_bluetooth_disconnected));
        super.bleDisconnect(bleConnectState);

    }

    private void showSuccess(RemoteLocalFingerPasswordsEntity passwordsEntity) {
        // Stopping first keeps a later tick from replacing the success screen with a timeout
        // failure.
        stopCountdown();
        mLayoutContainer.removeAllViews();
        // The current title text is handed to the fragment.
        successFragment = AddFingerSuccessFragment.newInstance(passwordsEntity, mTitleBar.getTextCenter(), false, device);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_container, successFragment)
                .commitAllowingStateLoss();
    }


    private void showFailure(String errorMessageInfo) {
        // No fragment transaction is started once the activity is finishing.
        if (isFinishing()) return;
        stopCountdown();
        mLayoutContainer.removeAllViews();

        // The title is read before the container's views are removed.
        String title = mTitleBar.getTextCenter();
        AddVerifyFailFragment failFragment = AddVerifyFailFragment.newInstance(title, errorMessageInfo);
        // Unlike the success fragment, this one is added to the back stack under its class name.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_container, failFragment)
                .addToBackStack(failFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onRightClick() {
        // The right title button takes effect only after success has created the fragment.
        if (successFragment != null)
            successFragment.saveName();
    }


}
