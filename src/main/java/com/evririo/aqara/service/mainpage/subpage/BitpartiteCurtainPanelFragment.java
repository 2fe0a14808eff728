/*
 * Drives a panel for a two-part curtain. It loads the run time, direction and open percentage from
 * the device and shows them in a BitpartiteCurtainSeekbarView. A drag sends curtain_level through
 * ServiceHelper. Open, close and stop taps send curtain_status through DeviceRepository and
 * animate the seekbar once the send succeeds. Attribute pushes arrive over EventBus between
 * onCreateView and onDestroyView; they update the cached blockDetail attrs and the seekbar.
 * curtainType and runTimeMs are shared state: reset on each view creation and overwritten by
 * applyCurtainState, with load failures switching the panel to the no-network view.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.seekbar.BitpartiteCurtainSeekbarView;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.curtain.CurtainDevice;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;
import app.device.util2.FastClickHelper;
import model.AttrHolder;
import model.TargetEntry;
import brarinix.ExpectedBlockState;
import curtain.BitpartiteCurtainDeviceCallback;
import curtain.BitpartiteCurtainCallback;
import app.device.DeviceRepository;
import app.device.common.CurtainHelper;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二分窗帘面板。
 * 使用 {@link BitpartiteCurtainSeekbarView} 展示窗帘百分比。
 */
public class BitpartiteCurtainPanelFragment extends BasePanelFragment {

    /**
     * Inflated in onCreateView; showControlLayout, showNoNetView and showRangeSetting set its
     * visibility together with the content areas.
     */
    public View rootView; // 根布局

    public BitpartiteCurtainSeekbarView seekbarView; // 进度条
    public Group titleGroup; // 标题组（当前隐藏）
    public TextView progressText; // 进度数字
    public ImageView stopButton; // 停止按钮
    public ImageView openButton; // 打开按钮
    public ImageView closeButton; // 关闭按钮
    public ConstraintLayout controlLayout; // 控制区域
    public FrameLayout noNetView; // 无网络区域
    public TextView retryButton; // 无网络重试按钮
    public LinearLayout rangeSettingLayout; // 行程设置区域
    public TextView rangeButton; // 行程设置按钮

    /**
     * Values sent as curtain_status; the success handler in sendCurtainStatus maps CLOSE to
     * animating to 0, OPEN to 100 and STOP to cancelling the animation.
     */
    public static final String STATUS_CLOSE = "0", STATUS_OPEN = "1", STATUS_STOP = "2";
    /**
     * Property names that loadDeviceStatus requests and then reads back by name from the refreshed
     * CurtainDevice.
     */
    public static final String PROP_RUN_TIME = "run_time";
    public static final String PROP_CURTAIN_DIRECT = "curtain_direct";

    /**
     * Direction mode passed to setTypeAndProgress; reset to 3 on each view creation and replaced
     * by the value loaded from curtain_direct.
     */
    public int curtainType = 3; // 窗帘方向类型
    /**
     * Full-travel time in milliseconds; loadDeviceStatus converts run_time from seconds, so "12"
     * becomes 12000.
     */
    public long runTimeMs = 8000L; // 全程运行时间（毫秒）
    /**
     * Set when the card view's progress changes without user input, and cleared by a user drag on
     * the card or by scheduleDelayedHide.
     */
    public boolean autoProgress = false; // 进度是否由非拖动方式改变
    // 进度条回调
    public BitpartiteCurtainSeekbarView.OnProgressChangeListener progressListener = new BitpartiteCurtainSeekbarView.OnProgressChangeListener() {
        @Override
        public void onDragStart() {
        }

        @Override
        public void onProgressChanged(int progress, boolean fromUser, boolean isCardView) {
            // A user drag hides the number and sends the new level at once; a card-view drag also
            // clears autoProgress.
            if (fromUser) {
                progressText.setVisibility(View.INVISIBLE);
                // 100 表示完全打开，数值含义：越大越接近打开
                setCurtainLevel(progress);
                if (isCardView) {
                    autoProgress = false;
                }
            } else if (isCardView) {
                progressText.setVisibility(View.VISIBLE);
                autoProgress = true;
                seekbarView.cancelAnimation();
            }
            // The text shows progress with the suffix for any progress up to 100, so 37 reads as
            // 37 with the suffix; only values above 100 display "0".
            if (100 - progress >= 0) {
                progressText.setText(progress + getString(R.string.humidity_suffix));
            } else {
                progressText.setText("0" + getString(R.string.humidity_suffix));
            }
        }

        @Override
        public void onValueChanged(int progress) {
        }

        @Override
        public void onAnimationStarted() {
            progressText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationFinished() {
            progressText.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Reused for each command: cleared and refilled in sendCurtainStatus, so it carries only the
     * one curtain_status entry.
     */
    public HashMap<String, String> statusParams = new HashMap<>(); // 指令参数

    /**
     * 重置运行参数为默认值。
     */
    private void scheduleDelayedHide() {
        // Called from onCreateView before the views bind, so each new view starts from these
        // defaults until loadDeviceStatus delivers device values.
        autoProgress = false;
        runTimeMs = 8000L; // 默认 8 秒
        curtainType = 3;
    }

    /**
     * 绑定视图并初始化交互。
     */
    private void initViews() {
        rangeSettingLayout = rootView.findViewById(R.id.rl_range_setting_layout);
        rangeButton = rootView.findViewById(R.id.tv_range_btn);

        noNetView = rootView.findViewById(R.id.no_net_view);
        retryButton = rootView.findViewById(com.drabevan.commonui.R.id.btn_click);

        controlLayout = rootView.findViewById(R.id.cl_contrl_layout);
        seekbarView = rootView.findViewById(R.id.fl_seek_bar_layout);
        titleGroup = rootView.findViewById(R.id.group_title);

        controlLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        seekbarView.setCardHighlighted(false);
        // Attaching the listener here is what makes seekbar drags send curtain_level.
        seekbarView.setOnProgressChangeListener(progressListener);
        progressText = rootView.findViewById(R.id.tv_curtain_progress);
        openButton = rootView.findViewById(R.id.iv_open);
        closeButton = rootView.findViewById(R.id.iv_close);
        stopButton = rootView.findViewById(R.id.iv_stop);
        titleGroup.setVisibility(View.GONE); // 隐藏标题，只展示中心数字
        progressText.setVisibility(View.INVISIBLE); // 默认隐藏百分比
        // Needs rangeSettingLayout, controlLayout and noNetView bound, which the lookups above
        // ensure; it also makes rootView visible again after onCreateView hid it.
        showControlLayout();
        // All three buttons go to onClick, which picks the status from the view id.
        openButton.setOnClickListener(this::onClick);
        closeButton.setOnClickListener(this::onClick);
        stopButton.setOnClickListener(this::onClick);
    }

    /**
     * 设置窗帘目标百分比并下发属性。
     *
     * @param curtainLevel 目标百分比（0-100），100 表示完全打开
     */
    public void setCurtainLevel(final int curtainLevel) {
        // Requires blockDetail to be set; there is no null check here, unlike sendCurtainStatus.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(),
                "curtain_level", "" + curtainLevel, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int i, String s) {
                        BitpartiteCurtainPanelFragment.this.onError2(i, s);
                    }

                    @Override
                    public void onSuccessMain(String s) {
                        // On success posts a TargetEntry whose expected state is on when the level
                        // is above 0 (0 gives off, 35 gives on), stamped with the current time.
                        TargetEntry targetEntry = new TargetEntry(new ExpectedBlockState(curtainLevel > 0, System.currentTimeMillis()), blockDetail.getServiceId());
                        EventBus.getDefault().post(targetEntry);
                    }
                });
    }

    /**
     * 通过指令控制窗帘打开/关闭/停止。
     *
     * @param status 取值："0"=关闭、"1"=打开、"2"=停止
     */
    public void sendCurtainStatus(final String status) {
        // A null block or status sends nothing and changes no UI.
        if (blockDetail == null || status == null) {
            return;
        }
        statusParams.clear();
        statusParams.put("curtain_status", status);
        // The send runs inside Single.create with BitpartiteCurtainCallback holding the emitter;
        // the result is observed on the main thread and the subscription is kept in disposables.
        disposables.add(Single.create(
                        (SingleOnSubscribe<Object>) subscriber ->
                                DeviceRepository.getInstance().sendDeviceProps(blockDetail.getSubjectId(), statusParams,
                                        new BitpartiteCurtainCallback(this, subscriber)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> {
                            // The seekbar only moves after the device accepts the command; a
                            // status outside the three constants changes nothing.
                            switch (status) {
                                case STATUS_CLOSE:
                                    seekbarView.animateTo(0);
                                    break;
                                case STATUS_OPEN:
                                    seekbarView.animateTo(100);
                                    break;
                                case STATUS_STOP:
                                    seekbarView.cancelAnimation();
                                    break;
                            }
                        },
                        throwable -> {
                            // ApiException2 keeps its own code; any other throwable is reported
                            // with code -1.
                            if (throwable instanceof ApiException2) {
                                ApiException2 apiException = (ApiException2) throwable;
                                onError2(apiException.getCode(), apiException.getMessage());
                            } else {
                                onError2(-1, throwable.getMessage());
                            }
                        }));
    }

    /**
     * 属性变化入口：接收窗帘状态/百分比更新。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrChange(AttrHolder attrHolder) {
        // Ignores events when no block is set or when they belong to another service.
        if (blockDetail == null || !attrHolder.attr.getServiceId().equals(blockDetail.getServiceId())) {
            return;
        }
        // Each cached attribute with the same name takes the new value, so later refreshProgress
        // calls read current data.
        for (BlockDetailAttrsEntity attrsEntity : blockDetail.getAttrs()) {
            if (attrHolder.attr != null && attrHolder.attr.getAttr().equals(attrsEntity.getAttr())) {
                // 属性更新 更新集合中的属性
                attrsEntity.setValue(attrHolder.attr.getValue());
                // pos_limit "1" brings back the control area; other values leave the layout as it
                // is.
                if (attrHolder.attr.getAttr().equals("pos_limit")) {
                    if ("1".equals(attrsEntity.getValue())) {
                        showControlLayout();
                    }
                } else if (attrHolder.attr.getAttr().equals("curtain_level")) {
                    try {
                        // Parsed as a float and truncated, so "42.7" animates to 42; unparsable
                        // values are dropped without any UI change.
                        int level = (int) Float.parseFloat(attrsEntity.getValue());
                        seekbarView.animateTo(level);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Steps run in order: inflate, hide, reset defaults, register, bind views, then load,
        // because the load callbacks touch the views bound in initViews.
        rootView = inflater.inflate(R.layout.fragment_bitpartite_curtain_panel, container, false);
        rootView.setVisibility(View.INVISIBLE); // 初始隐藏
        scheduleDelayedHide();
        // Registration here pairs with unregister in onDestroyView, so attribute events only reach
        // a live view.
        EventBus.getDefault().register(this);
        initViews();
        loadDeviceStatus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Stops a running seekbar animation before the views are released.
        seekbarView.cancelAnimation();
        super.onDestroyView();
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    @Override
    public void reloadDevice() {
        // Does nothing without a live activity or a block, and also while the seekbar is
        // animating, so cached values do not cut an animation short.
        if (getActivity() == null || getActivity().isFinishing() || blockDetail == null) {
            return;
        }
        if (seekbarView.isAnimating()) {
            return;
        }
        refreshProgress(true);
    }

    @Override
    public void openFullScreen() {
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
    }

    private void refreshProgress(boolean animated) {
        // Starts from the current seekbar progress; a curtain_level attr replaces it with its
        // truncated value, or with 100 if unparsable ("63.9" gives 63, "abc" gives 100).
        int value = seekbarView.getProgress();
        // Cached attrs are only trusted while the control area is shown; otherwise the state is
        // fetched again from the device.
        if (controlLayout.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            for (BlockDetailAttrsEntity attrsEntity : blockDetail.getAttrs()) {
                String attr = attrsEntity.getAttr();
                switch (attr) {
                    case "curtain_level":
                        // curtain_level=0-100 （0代表关，100代表全开）
                        //直接使用窗帘百分比
                        value = 100;
                        try {
                            float level = Float.parseFloat(attrsEntity.getValue());
                            value = (int) level;
                        } catch (NumberFormatException ignored) {
                        }
                        break;
                }
            }
            // Animated refreshes move the seekbar smoothly; otherwise the stored type and run time
            // are applied together with the value.
            if (animated) {
                seekbarView.animateTo(value);
            } else {
                applyCurtainState(curtainType, value, runTimeMs);
            }
        } else {
            loadDeviceStatus();
        }
    }

    /**
     * 拉取设备最新属性并应用到UI。
     */
    private void loadDeviceStatus() {
        if (blockDetail == null)
            return;
        // Requests only run time, direction and open percentage for the subject id; the property
        // list is cleared first so nothing else is asked for.
        disposables.add(Single.create(new SingleOnSubscribe<CurtainDevice>() {
                    @Override
                    public void subscribe(SingleEmitter<CurtainDevice> emitter) {
                        CurtainDevice curtainDevice = new CurtainDevice();
                        curtainDevice.setDid(blockDetail.getSubjectId());
                        curtainDevice.getAllPropList().clear();
                        curtainDevice.getAllPropList().add(PROP_RUN_TIME);
                        curtainDevice.getAllPropList().add(PROP_CURTAIN_DIRECT);
                        curtainDevice.getAllPropList().add("curtain_open_percentage");
                        // BitpartiteCurtainDeviceCallback receives the emitter and the same device
                        // object, and the success consumer reads the refreshed props from that
                        // device.
                        DeviceRepository.getInstance().refreshDeviceWithProps(curtainDevice,
                                new BitpartiteCurtainDeviceCallback(BitpartiteCurtainPanelFragment.this, emitter, curtainDevice));
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CurtainDevice>() {
                                       @Override
                                       public void accept(CurtainDevice device) {
                                           dismissLoading();
                                           String runtimeProp = device.getStatusByPropName(PROP_RUN_TIME); // 单位：秒
                                           String directProp = device.getStatusByPropName(PROP_CURTAIN_DIRECT);
                                           String percentageProp = device.getStatusByPropName("curtain_open_percentage");

                                           // Defaults to 8000 ms when run_time is missing or
                                           // non-numeric, so "abc" is logged and 8000 stays.
                                           long runtimeMs = 8000L;
                                           if (runtimeProp != null) {
                                               try {
                                                   runtimeMs = Long.parseLong(runtimeProp) * 1000L;
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }

                                           // A missing or non-numeric open percentage leaves the
                                           // panel showing fully open.
                                           int percent = 100; // 默认全开
                                           if (percentageProp != null) {
                                               try {
                                                   percent = Integer.parseInt(percentageProp);
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                           // The control area is shown before the state is
                                           // applied; the direction string is turned into a mode
                                           // by CurtainHelper.parseIntOrDefault.
                                           showControlLayout();
                                           int mode = CurtainHelper.parseIntOrDefault(directProp);
                                           applyCurtainState(mode, percent, runtimeMs);
                                       }
                                   }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // On failure, loading is dismissed and the error reported,
                                        // then the no-network view replaces the controls.
                                        dismissLoading();
                                        if (throwable instanceof ApiException2) {
                                            ApiException2 apiException = (ApiException2) throwable;
                                            onError2(apiException.getCode(), apiException.getMessage());
                                        } else {
                                            onError2(-1, throwable.getMessage());
                                        }
                                        showNoNetView();
                                    }
                                }));
    }

    /**
     * 应用服务端窗帘状态到本地 UI。
     */
    private void applyCurtainState(int mode, int targetPercentage, long runtimeMs) {
        // A positive run time is stored and passed to the seekbar; zero or less keeps the stored
        // runTimeMs and gives the seekbar 8000.
        curtainType = mode;
        if (runtimeMs > 0) {
            runTimeMs = runtimeMs;
            seekbarView.setRuntimeSec(runTimeMs);
        } else {
            seekbarView.setRuntimeSec(8000L);
        }
        seekbarView.setTypeAndProgress(curtainType, targetPercentage);
    }

    /**
     * 无网络时展示兜底视图并支持重试。
     */
    private void showNoNetView() {
        // Leaves only the no-network area visible; each call sets a retry listener that runs
        // loadDeviceStatus again.
        rootView.setVisibility(View.VISIBLE);
        rangeSettingLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDeviceStatus();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void showControlLayout() {
        // Leaves only the control area visible among the three content areas.
        rootView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        rangeSettingLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    /**
     * 展示行程设置区域，点击进入行程设置页。
     */
    private void showRangeSetting() {
        if (blockDetail == null)
            return;
        rootView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        rangeSettingLayout.setVisibility(View.VISIBLE);
        rangeButton.setOnClickListener(view -> {
            if (getActivity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            CurtainHelper.openRangeSetting(getActivity(), blockDetail.getSubjectModel(), blockDetail.getSubjectId(), RollingCurtainPanelFragment.class.getSimpleName());
            backToMain();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        // Fast repeat taps and taps before a block is set are dropped; every exit path still
        // reports the click to analytics tracking.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (blockDetail == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_open) {
            sendCurtainStatus(STATUS_OPEN);
        } else if (viewId == R.id.iv_stop) {
            sendCurtainStatus(STATUS_STOP);
        } else if (viewId == R.id.iv_close) {
            sendCurtainStatus(STATUS_CLOSE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setBlockDetail(BlockDetailEntity info) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Same service id: keep the UI and refresh from the new attrs. New or first block: hide
        // the panel and load everything again. info must be non-null.
        if (blockDetail != null && blockDetail.getServiceId().equals(info.getServiceId())) {
            super.setBlockDetail(info);
            reloadDevice();
        } else {
            super.setBlockDetail(info);
            if (rootView != null)
                rootView.setVisibility(View.INVISIBLE);
            loadDeviceStatus();
        }
    }

    /**
     * 根据当前进度刷新百分比文案。
     */
    private void updateProgressText() {
        int pct = seekbarView.getProgress();
        int value = 100 - pct;
        if (value > 0) {
            progressText.setText(value + getString(R.string.humidity_suffix));
        } else {
            progressText.setText("0" + getString(R.string.humidity_suffix));
        }
    }
}
