/*
 * Waits for a newly paired device to appear under a gateway, showing the time left as a countdown
 * on a round progress bar. The factories pack the device category, gateway id, timeout and either
 * an install code or a scan type into arguments. onCreateView reads them, registers this fragment
 * on EventBus and asks the presenter to start checking. The presenter answers through the view
 * contract: showDeviceList starts a one-second timer that polls every third tick and opens the
 * fail page at zero, while onDeviceAdded and setDeviceSelected move on to the set-name, replace or
 * auto-connect screen. The handled flag and stopTimer keep a found device from being processed
 * twice.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.AddDevicePresenter;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.lock.dq1.fragment.AutoConnectFrag;
import com.evririo.aqara.service.bean.HomeEntity;

import java.util.concurrent.TimeUnit;

import app.bluetooth.gateway.model.DeviceHolder;
import app.camera.p2p.DeviceModelUtils;
import app.device.position.AddDeviceUiContract;
import app.home.ui.PositionManager;
import app.model3.Dummy;
import app.net.error.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import com.drabevan.external.utils.log.Logs;

/**
 * 功能介绍:等待设备入网页面
 */
public class AddDeviceWaitingFragment extends AddDeviceBaseFragment<AddDeviceUiContract.Presenter>
        implements AddDeviceUiContract.View {

    /**
     * Timeouts in seconds; getTimeoutForModel chooses between SHORT_TIMEOUT and LONG_TIMEOUT.
     */
    public static final int SHORT_TIMEOUT = 30;
    public static final int LONG_TIMEOUT = 60;
    public static final int EXTENDED_TIMEOUT = 65;

    public String model;
    public String gatewayId;
    public String installCode;
    /**
     * Replaced by the "overtime" argument. It becomes both the maximum and the start value of the
     * progress bar, and each timer tick subtracts one, so 60 gives roughly a 60-second wait.
     */
    public int overtime = LONG_TIMEOUT;
    /**
     * A value of 1 sends readArguments down the setDeviceCount path instead of checkDevice; it
     * reads 0 when the fragment comes from the install-code factories.
     */
    public int scanType = 0;

    public TitleBar titleBar;
    public ImageView tipsImage;
    public TextView tipsText;

    /**
     * Set on the first found device, so any repeat callback is ignored.
     */
    public boolean handled = false;

    /**
     * Kept so stopTimer, the tick handler and showDeviceError can dispose the running countdown.
     */
    public Disposable timerDisposable;
    public RoundProgressBar progressBar;

    /**
     * installCode may be null, in which case readArguments calls checkDevice without a code; no
     * scanType is stored, so it reads as 0.
     */
    public static AddDeviceWaitingFragment newInstance(CategoryDeviceItemEntity entity,
                                                   String gatewayId,
                                                   int overtime,
                                                   String installCode) {
        Bundle args = new Bundle();
        args.putString("curGatewayId", gatewayId);
        args.putString("name", entity.getDeviceName());
        args.putString("model", entity.getModel());
        args.putString("installCode", installCode);
        args.putInt("overtime", overtime);
        args.putString("guideIcon", entity.getGuideIcon());
        args.putString("guideContent", entity.getGuideContent());
        AddDeviceWaitingFragment fragment = new AddDeviceWaitingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No install code is stored here, so readArguments sees null and scanType decides the
     * presenter call.
     */
    public static AddDeviceWaitingFragment newInstanceWithScan(CategoryDeviceItemEntity entity,
                                                   String gatewayId,
                                                   int overtime,
                                                   int scanType) {
        Bundle args = new Bundle();
        args.putString("curGatewayId", gatewayId);
        args.putString("name", entity.getDeviceName());
        args.putString("model", entity.getModel());
        args.putInt("scanType", scanType);
        args.putInt("overtime", overtime);
        args.putString("guideIcon", entity.getGuideIcon());
        args.putString("guideContent", entity.getGuideContent());
        AddDeviceWaitingFragment fragment = new AddDeviceWaitingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Delegates with a null install code, which leads to the plain checkDevice(gatewayId, null)
     * path.
     */
    public static AddDeviceWaitingFragment newInstance(CategoryDeviceItemEntity entity,
                                                   String gatewayId,
                                                   int overtime) {
        return newInstance(entity, gatewayId, overtime, null);
    }




    /**
     * The layout params are cast to LinearLayout.LayoutParams, so the image's parent must be a
     * LinearLayout; setLayoutParams re-applies them so the new height and negative top margin take
     * effect.
     */
    public void initViews(View view) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.titleBar);
        titleBar.setOnLeftClickListener(() -> onBackPressedSupport());
        tipsImage = view.findViewById(com.evririo.aqarahome.R.id.iv_tips);
        tipsImage.setBackgroundColor(Color.WHITE);
        ((LinearLayout.LayoutParams)tipsImage.getLayoutParams()).height = getResources().getDimensionPixelOffset(com.evririo.aqara.R.dimen.px290);
        ((LinearLayout.LayoutParams)tipsImage.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(com.evririo.aqara.R.dimen.title_bar_shadow_height_negative);
        tipsImage.setLayoutParams(tipsImage.getLayoutParams());
        tipsText = view.findViewById(com.drabevan.commonui.R.id.tv_tips);
        progressBar = view.findViewById(com.evririo.aqara.R.id.progress_bar);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.activity_add_device_waiting, container, false);
        // Read before readArguments, which uses overtime for the progress bar's maximum and start
        // value.
        overtime = getArguments().getInt("overtime");
        initViews(view);
        // Checking first avoids registering twice, which EventBus rejects with an exception, for
        // example when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run after initViews, because it writes to titleBar, progressBar and tipsText.
        readArguments();
        return view;
    }


    /**
     * For example, an IR gateway model returns 60 and any other model returns 30.
     */
    public static int getTimeoutForModel(String model) {
        if (!DeviceModelUtils.isIrGatewayModel(model)) {
            return SHORT_TIMEOUT;
        } else {
            return LONG_TIMEOUT;
        }
    }


    private void readArguments() {
        model = getArguments().getString("model");
        gatewayId = getArguments().getString("curGatewayId");
        installCode = getArguments().getString("installCode");
        scanType = getArguments().getInt("scanType");

        String guideIcon = getArguments().getString("guideIcon");
        String guideContent = getArguments().getString("guideContent");
        titleBar.setTextCenter(getArguments().getString("name"));
        // Both maximum and progress start at overtime, so the bar starts full and the timer counts
        // it down.
        progressBar.setMax(overtime);
        progressBar.setProgress(overtime);
        // Three cases: with an install code, checkDevice gets the code; without one, scanType 1
        // calls setDeviceCount; anything else calls checkDevice with null.
        if (installCode == null) {
            if (scanType == 1) {
                presenter.setDeviceCount(gatewayId, scanType);
            } else {
                presenter.checkDevice(gatewayId, null);
            }
        } else {
            presenter.checkDevice(gatewayId, installCode);
        }
        if (guideIcon != null) {
            loadGuideIcon(guideIcon);
        }

        // guideContent may be null, and TextView.setText(null) shows empty text.
        tipsText.setText(guideContent);

    }

    private void loadGuideIcon(String guideIcon) {
        // Glide ties the load to this fragment's lifecycle, so the request ends when the fragment
        // does.
        Glide.with(this).load(guideIcon).into(tipsImage) ;
    }

    /**
     * Each frame is decoded twice: first only its bounds, then at a sample size that fits the
     * screen width. Each frame lasts 500 ms.
     */
    private void loadAnimationFrames(int[] idArr) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        //加载图片要进行压缩
        BitmapFactory.Options opts = new BitmapFactory.Options();
        for (int i = 0; i < idArr.length; i++) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), idArr[i], opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            // Example: a 2160-pixel-wide frame on a 1080-pixel screen gives ceil(2.0) = 2, and a
            // 1200-pixel frame gives ceil(1.11) = 2.
            opts.inSampleSize = (int) Math.ceil((float) width / (float) (getActivity().
                    getWindowManager().getDefaultDisplay().getWidth()));
            opts.inJustDecodeBounds = false;
            animationDrawable.addFrame(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                    idArr[i], opts)), 500);
        }
        tipsImage.setImageDrawable(animationDrawable);

    }

    @Override
    public AddDeviceUiContract.Presenter createPresenter() {
        return new AddDevicePresenter();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onDeviceAdded(BaseDeviceEntity device) {
        // Presenter callbacks can arrive after the fragment is detached, so navigation happens
        // only while it is attached.
        if (isAdded() && getActivity() != null) {
            handleDeviceFound(device);
        }
    }

    private void handleDeviceFound(BaseDeviceEntity device) {
        if (handled) {
            return;
        }
        handled = true;
        // Stopping first keeps the countdown from opening the fail page over the next screen, and
        // also stops DeviceHolder events from arriving.
        stopTimer();

        EventBus.getDefault().post(new Dummy());

        routeToNextStep(device);
    }

    private void routeToNextStep(BaseDeviceEntity device) {
        // Switching on a String throws NullPointerException if getModel() returns null.
        switch (device.getModel()) {
            // Only the "dq1" model goes to AutoConnectFrag; every other model goes to the set-name
            // screen.
            case "dq1":
                startAutoConnect(device);
                break;
            default:
                showSetName(device);
                break;
        }

    }

    private void startAutoConnect(BaseDeviceEntity device) {
        Bundle bundle = new Bundle();
        // The gateway id is passed under the "frag_key_deviceid" key, and the device itself is
        // passed as a Parcelable.
        bundle.putString("frag_key_deviceid", gatewayId);
        bundle.putParcelable("frag_key_entity", device);
        start(new AutoConnectFrag(bundle));
    }

    private void showSetName(BaseDeviceEntity device) {
        Logs.d(new Object[]{"showNext # "});
        openFragment(AddDeviceSetNameFragment.newGatewayInstance(device, gatewayId),
                false);
    }

    private void showReplaceFragment(BaseDeviceEntity device) {
        openFragment(AddDeviceReplaceFragment.newInstance(device, gatewayId),
                false);
    }

    private void showFailPage() {
        if (isAdded()) {
            openFragment(AddDeviceFailFragment.newInstance(false, 0, 0, null), true);
        }
    }

    @SuppressLint("AutoDispose")
    @Override
    public void showDeviceList() {
        if (isAdded() && getActivity() != null) {
            // interval emits once per second; dropping backpressure means ticks that arrive while
            // the subscriber is busy are discarded, not queued.
            timerDisposable = Flowable.interval(1L, TimeUnit.SECONDS)
                    .compose(RxSchedulers.flowableSchedulers())
                    .onBackpressureDrop()
                    .flatMap(aLong -> {
                        // 每隔3秒向网关查询一次
                        if (progressBar.getProgress() % 3 == 2) {
                            // The check reads the remaining count, so a 60-second run polls when
                            // the count is 59, 56, 53 and so on.
                            presenter.removeDevice(gatewayId);
                        }
                        return Flowable.just(aLong);
                    })
                    .onBackpressureDrop()
                    .subscribeWith(new DisposableSubscriber<Long>() {

                        @Override
                        public void onNext(Long time) {
                            // If the fragment is being removed, the timer stops instead of
                            // counting down or opening the fail page.
                            if (AddDeviceWaitingFragment.this.isRemoving()) {
                                stopTimer();
                                return;
                            }
                            progressBar.setProgress(progressBar.getProgress() - 1);
                            if (progressBar.getProgress() <= 0) {
                                // Only disposed here, so timerDisposable stays non-null; stopTimer
                                // later sees it as disposed and skips it.
                                if (timerDisposable != null && !timerDisposable.isDisposed()) {
                                    timerDisposable.dispose();
                                }
                                // handled is not set here, so a device found after the timeout can
                                // still be routed.
                                showFailPage();
                            }
                        }

                        @Override
                        public void onComplete() {
                            stopTimer();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A stream error ends in the same fail page through showEmptyView.
                            showEmptyView();
                            stopTimer();
                        }
                    });
        }
    }
    /**
     * Safe to call repeatedly, since both the EventBus step and the dispose step check their state
     * first. Nulling the disposable lets showDeviceList store a new one.
     */
    private void stopTimer() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void showDeviceError(int code, String message) {
        if (isAdded() && getActivity() != null) {
            // Stops the countdown so it cannot open a second fail page after this one.
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            showFailPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConEvent(DeviceHolder event) {
        BaseDeviceEntity device = event.getDevice();
        // When the cached home has a non-empty id, events whose device parent id differs from it
        // are dropped; with no cached home, every event passes.
        HomeEntity homeCache = PositionManager.getDefault().getHomeCache();
        String curHomeId = null;
        if (homeCache != null && !TextUtils.isEmpty(homeCache.getHomeId())) {
            curHomeId = homeCache.getHomeId();
        }
        if (curHomeId != null && !curHomeId.equals(device.getParentDeviceId())) {
            return;
        }
        // Events for devices without a model are ignored; others get their parent id overwritten
        // with this gateway before going to onDeviceRemoved, which passes them to
        // presenter.updateDevice.
        if (device.getModel() != null) {
            device.setParentDeviceId(gatewayId);
            if (getActivity() != null) {
                onDeviceRemoved(device);
            }

        }
    }

    @Override
    public void showEmptyView() {
        if (isAdded() && getActivity() != null) {
            showFailPage();
        }
    }

    @Override
    public void onDeviceRemoved(BaseDeviceEntity device) {
        if (isAdded() && getActivity() != null) {
            presenter.updateDevice(gatewayId, device);
        }
    }

    @Override
    public void onDestroy() {
        // Note the order: super.onDestroy runs once, before stopTimer and the presenter call.
        super.onDestroy();
        // This runs even when no device was found, so the timer and the EventBus registration
        // never outlive the fragment.
        stopTimer();
        this.presenter.showCategory(gatewayId);
    }

    @Override
    public void showDeviceTitle(String title) {
        if (isAdded() && getActivity() != null) {
            // The message joins a localized string, the literal "fail: " and the title the
            // presenter returned.
            Toast.makeText(getActivity(), getString(com.evririo.aqara.R.string.change_position) + "fail: " + title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setDeviceSelected(BaseDeviceEntity device, boolean selected) {
        if (isAdded() && getActivity() != null) {
            // Dismisses the loading indicator before navigating; a selected device goes to the
            // replace screen, any other to the usual model routing.
            dismissLoading();
            if (selected) {
                showReplaceFragment(device);
            } else {
                routeToNextStep(device);
            }
        }
    }
}
