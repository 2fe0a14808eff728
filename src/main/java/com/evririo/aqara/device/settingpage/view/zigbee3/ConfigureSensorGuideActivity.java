/*
 * Drives a wait screen while one device attribute is being set: the requested value travels in the
 * Intent extras, and the screen shows a countdown ring and either an image or a frame animation.
 * startCountdown ticks once a second and resends the requested value on two of those ticks.
 * onDispatchEvent closes the screen with a success toast and a result event once a matching
 * property-change event arrives. If the ring runs out first, onCountdownTick writes back the old
 * value when it has one and the view model is set, then posts a failure flag and closes. The
 * static sActivity, set by the start methods, supplies the activity whose DeviceViewModel this
 * screen uses.
 */
package com.evririo.aqara.device.settingpage.view.zigbee3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drabevan.external.utils.CommonUtils;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.event.DevicePropChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.MainHandler;
import app.net.error.RxSchedulers;
import app.api.requests.ResourceApi;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.device.util2.ResultCallback;
import app.device.common.DeviceResourceHelper;
import app.settingpage.callback.zigbee3.NamedFlag;
import app.settingpage.model.KeyValuePair;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

public class ConfigureSensorGuideActivity extends BaseActivity {

    /**
     * Length of the countdown in ticks; the ring's maximum and starting progress both use it.
     */
    public static final int MAX_PROGRESS = 20;

    public DeviceViewModel viewModel = null;

    public ImageView tipsIcon;
    public TextView tipsView;
    public RoundProgressBar progressBar;
    public TitleBar titleBar;

    public String deviceId;
    public String model;
    public String attr;
    /**
     * Value to put back on timeout; only startWithTitle and startWithTips pass it, so after
     * start() it is null and no write-back happens.
     */
    public String oldAttr;

    // 倒计时往下数，进度条从高到低
    public int countdown = MAX_PROGRESS;
    /**
     * Holds exactly one entry, the attribute name mapped to the requested value, which is both
     * what gets sent and what a change event must match.
     */
    public HashMap<String, String> attrMap = new HashMap<>();
    public List<String> attrList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking first avoids registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        deviceId = getIntent().getStringExtra("did");
        model = getIntent().getStringExtra("model");

        attr = getIntent().getStringExtra("attr");
        oldAttr = getIntent().getStringExtra("oldAttr");
        attrList.add(attr);
        // The value is read from an extra keyed by the attribute name itself, which is how every
        // start method stores it.
        attrMap.put(attr, getIntent().getStringExtra(attr));

        setContentView(com.evririo.aqara.R.layout.activity_add_device_waiting);
        // The view model comes from the launching activity saved in sActivity; if that was not a
        // FragmentActivity it stays null, queryDetail does nothing and no old value can be
        // restored.
        if (viewModel == null && sActivity != null) {
            viewModel = ViewModelProviders.of(sActivity).get(DeviceViewModel.class);
        }

        // queryDetail needs viewModel assigned just above, and showCopyDialog needs the layout set
        // before it looks up views.
        queryDetail();
        showCopyDialog();
        queryAttrs();
    }

    /**
     * Sends attrMap to the device again; both callbacks ignore the result, so the outcome shows
     * only through a later change event or the timeout.
     */
    private void bindLoadingCancelListener() {
        DeviceRepository.getInstance().sendDeviceProps(deviceId, attrMap, new MainThreadCallback<String>() {

            @Override
            public void onFailedMain(int i, String s) {
            }

            @Override
            public void onSuccessMain(String s) {
            }
        });
    }

    private void showCopyDialog() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.titleBar);
        titleBar.setmShowShadowLine(true);
        tipsView = findViewById(com.drabevan.commonui.R.id.tv_tips);
        tipsIcon = findViewById(com.evririo.aqarahome.R.id.iv_tips);
        progressBar = findViewById(com.evririo.aqara.R.id.progress_bar);
        String title = getIntent().getStringExtra("title");    // 标题
        String iconName = getIntent().getStringExtra("iconName"); // 图标
        // An empty or missing title or tips extra falls back to a fixed string resource.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTextCenter(title);
        } else {
            titleBar.setTextCenter(getString(com.evririo.aqara.R.string.sense_time_interval));
        }
        String tips = getIntent().getStringExtra("tips");
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        } else {
            tipsView.setText(com.evririo.aqara.R.string.view_motion_setting_guide);
        }
        tipsView.setGravity(Gravity.CENTER);
        progressBar.setMax(MAX_PROGRESS);
        // The ring starts full and is lowered by one step per tick in onCountdownTick.
        progressBar.setProgress(MAX_PROGRESS);


        // With no icon name the model's image set plays as a frame animation; otherwise that named
        // image is loaded into the icon view.
        if (TextUtils.isEmpty(iconName)) {
            playFrames(DeviceResourceHelper.getIconResIds(model));
        } else {
            DeviceResourceHelper.loadImageWithDrawable(tipsIcon, iconName, null);
        }

        startCountdown();
    }

    private void startCountdown() {
        // Each emission first passes the map step, where the resend runs, then reaches onNext,
        // which moves the countdown.
        disposables.add(Flowable.interval(1, TimeUnit.SECONDS).compose(RxSchedulers.flowableSchedulers())
                .map(aLong -> {
                    // Emissions count up from 0 one second apart, so the value is sent again
                    // roughly 8 and 16 seconds after the screen opens.
                    if (aLong == 7 || aLong == 15) {
                        bindLoadingCancelListener();
                    }
                    return aLong;
                })
                .onTerminateDetach()
                .subscribeWith(new DisposableSubscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        // 每秒刷新进度
                        tick(ConfigureSensorGuideActivity.this);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Asks the repository to query the one attribute in attrList; the result is ignored here.
     */
    private void queryAttrs() {
        DeviceRepository.getInstance().queryWhenAllowed(deviceId, attrList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {


            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    /**
     * Without a view model there is no connection status to pass, so the detail subscription is
     * skipped; onDestroy applies the same check before unsubscribing.
     */
    private void queryDetail() {
        if (viewModel == null) {
            return;
        }
        String connectionStatus = viewModel.getConnectionStatus().getValue();
        ResourceApi.subscribeView(deviceId, "detail", null, connectionStatus, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    /**
     * Example: countdown starts at 20, so ticks 1 to 21 show progress 20, 19, down to 0, with
     * countdown reaching -1 after the 21st; tick 22, about 22 seconds in, takes the timeout
     * branch.
     */
    private void onCountdownTick() {
        if (isDestroyed()) {
            return;
        }
        if (countdown >= 0) {
            progressBar.setProgress(countdown);
            countdown--;
        } else {
            //超时,直接更新成原来的属性值.
            if (!TextUtils.isEmpty(oldAttr) && viewModel != null) {
                viewModel.updateDeviceProperty(attr, oldAttr);
            }
            showToastShort(getString(com.evririo.aqara.R.string.configure_fail));
            // A false NamedFlag for this device reports the failure to whoever subscribes to it.
            EventBus.getDefault().post(new NamedFlag(deviceId, false));
            // Disposing stops further ticks, so the timeout branch runs once.
            disposables.dispose();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        sActivity = null;
        if (viewModel != null) {
            // Uses the view model's current connection status, which may differ from the one
            // passed when subscribing.
            ResourceApi.unsubscribeView(deviceId, "detail", null, viewModel.getConnectionStatus().getValue(), null);
        }

        if (attrMap != null) {
            attrMap.clear();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchEvent(DevicePropChangeEvent event) {
        // A change event counts as confirmation only if device, attribute and new value all equal
        // the request.
        if (!event.getSubjectId().equals(deviceId)){
            return;
        }
        if (!TextUtils.equals(event.getAttr(), this.attr)) {
            return;
        }
        if (!TextUtils.equals(event.getValue(), attrMap.get(attr))) {
            return;
        }
        // A confirming event that repeats one within the double-click window is dropped.
        if (CommonUtils.Companion.isDoubleClick(ConfigureSensorGuideActivity.this)) {
            return;
        }
        showToastShort(getString(com.evririo.aqara.R.string.configure_success));
        // Each attribute type reports success in its own way; other attribute names get only the
        // toast before the screen closes.
        switch (event.getAttr()) {
            case "detect_time": // 检测时间
            case "sample_period": //采样周期
                // The success flag is posted through MainHandler with no delay instead of directly
                // from this handler.
                MainHandler.postDelayed2(() -> EventBus.getDefault().post(new NamedFlag(deviceId, true)), 0);
                break;
            case "know_sensibility": // 已知灵敏度
            case "vibration_level": // 灵敏度
                // Sensitivity attributes report the confirmed value itself, paired with the device
                // id.
                EventBus.getDefault().post(new KeyValuePair(deviceId, attrMap.get(this.attr)));
                break;
        }
        finish();
    }

    //倒计时执行函数
    public static void tick(ConfigureSensorGuideActivity view) {
        view.onCountdownTick();
    }

    /**
     * Shared across all instances and cleared in onDestroy; each start method overwrites it before
     * launching.
     */
    public static FragmentActivity sActivity;

    public static void start(Context context, String deviceId, String model, String attr, String value) {
        try {
            // A context that is not a FragmentActivity throws on the cast, which is caught and
            // leaves sActivity null.
            sActivity = (FragmentActivity) context;
        } catch (Exception e) {
            sActivity = null;
        }
        Intent intent = new Intent(context, ConfigureSensorGuideActivity.class);
        intent.putExtra("did", deviceId);
        intent.putExtra("model", model);
        intent.putExtra("attr", attr);
        // No oldAttr, title, iconName or tips extras are set, so the defaults from showCopyDialog
        // apply and timeout restores nothing.
        intent.putExtra(attr, value); // 传属性值
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithTitle(Context context, String deviceId, String model, String attr, String value, String title) {
        // Passes null for oldAttr and an empty icon name, so this path always plays the frame
        // animation and never restores the old value.
        startWithTitle(context, deviceId, model, attr, value, null, title, "");
    }

    public static void startWithTitle(Context context, String deviceId, String model, String attr, String value, String oldAttr, String title, String iconName) {
        try {
            sActivity = (FragmentActivity) context;
        } catch (Exception e) {
            sActivity = null;
        }
        Intent intent = new Intent(context, ConfigureSensorGuideActivity.class);
        intent.putExtra("did", deviceId);
        intent.putExtra("model", model);
        intent.putExtra("attr", attr);
        intent.putExtra("oldAttr", oldAttr);
        intent.putExtra(attr, value);
        intent.putExtra("title", title);
        intent.putExtra("iconName", iconName);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithTips(Context context, String deviceId, String model, String attr, String value, String oldAttr, String title, String iconName, String tips) {
        try {
            sActivity = (FragmentActivity) context;
        } catch (Exception e) {
            sActivity = null;
        }
        Intent intent = new Intent(context, ConfigureSensorGuideActivity.class);
        intent.putExtra("did", deviceId);
        intent.putExtra("model", model);
        intent.putExtra("attr", attr);
        intent.putExtra("oldAttr", oldAttr);
        intent.putExtra(attr, value);
        intent.putExtra("title", title);
        intent.putExtra("iconName", iconName);
        intent.putExtra("tips", tips);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Builds a looping-capable animation with each resource as a 500 ms frame, each decoded no
     * wider than needed for the screen.
     */
    private void playFrames(int[] imgIds) {
        AnimationDrawable dra = new AnimationDrawable();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        for (int dId : imgIds) {
            opts.inJustDecodeBounds = true;
            // pro and opts are one object, so the bounds pass and the final decode share the same
            // options.
            BitmapFactory.Options pro = opts;
            BitmapFactory.decodeResource(getResources(), dId, pro);
            int w = pro.outWidth;
            int h = pro.outHeight;
            float tmp = (float) w;
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            float scale_rate = 1.0f * tmp / screenWidth;
            // Example: a 1080-pixel-wide frame on a 720-pixel-wide screen gives 1.5, rounded up to
            // 2, so the frame is decoded at half width and height; a frame no wider than the
            // screen gives 1, meaning full size.
            pro.inSampleSize = (int) Math.ceil(scale_rate);
            pro.inJustDecodeBounds = false;
            Bitmap rawSrc = BitmapFactory.decodeResource(getResources(), dId, opts);
            BitmapDrawable d = new BitmapDrawable(rawSrc);
            dra.addFrame(d, 500);
        }
        tipsIcon.setImageDrawable(dra);
    }
}
