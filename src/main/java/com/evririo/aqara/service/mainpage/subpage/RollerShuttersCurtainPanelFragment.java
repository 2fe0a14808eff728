/*
 * Runs a service panel for a roller shutter: it loads the device's run time, open percentage and
 * limit flag, then shows a range-setup prompt, a retry view on failure, or a vertical seek bar
 * with open, close and stop buttons. The bar is inverted against the open percentage, so bar
 * progress 0 is fully open and 100 is closed, and each read or write converts with 100 minus the
 * value. Dragging sends a curtain_level attribute through ServiceHelper, the buttons send
 * curtain_status through DeviceRepository, and a successful open or close animates the bar over a
 * time scaled from the device run time. Attribute changes posted on EventBus update the cached
 * block attributes and move the bar; that subscription lives from onCreateView to onDestroyView.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.evririo.aqara.R;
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
import n.v.c.h.rangeseek.RangeChangedListenerAdapter;
import model.AttrHolder;
import model.TargetEntry;
import brarinix.ExpectedBlockState;
import curtain.RollerShuttersCurtainDeviceCallback;
import curtain.RollerShuttersCurtainCallback;
import app.device.DeviceRepository;
import app.device.common.CurtainHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.log.Logger;

/**
 * service panel
 * 卷帘
 */
public class RollerShuttersCurtainPanelFragment extends BasePanelFragment {

    /**
     * Values sent as curtain_status; setCurtainStatus maps open to bar 0 and close to bar 100.
     */
    public static final String STATUS_OPEN = "1";
    public static final String STATUS_CLOSE = "0";
    public static final String STATUS_STOP = "2";

    public static final String PROP_RUN_TIME = "run_time";


    private ConstraintLayout controlLayout;
    private LinearLayout rangeSettingLayout;
    private TextView rangeButton;
    private FrameLayout noNetView;
    private TextView retryButton;
    private TextView progressText;
    private VerticalRangeSeekBar rangeSeekBar;
    private ImageView ivOpen, ivClose, ivStop;

    private View rootView;

    /**
     * Holds the open percentage after a drag but the bar value after animateTo and load, so its
     * meaning depends on which path set it last.
     */
    private int targetPosition;
    /**
     * True only when the device reports pos_limit as "1"; without it the panel shows the
     * range-setup prompt instead of the controls.
     */
    private boolean hasPosLimit = false;

    /**
     * Gate for the animator's update listener, cleared before cancel so a frame already in flight
     * cannot move the bar after a stop.
     */
    private volatile boolean animating = false;

    private int getProgress() {
        return rangeSeekBar != null ? (int) rangeSeekBar.getLeftSeekBar().getProgress() : 0;
    }

    /**
     * Time in milliseconds for a full 0 to 100 travel; animateTo scales it by the distance to
     * move.
     */
    private long animDuration = 8000;
    private void resetDuration(){
        animDuration = 8000;
    }

    /**
     * Both the control and no-network views start hidden; showControlLayout then makes the
     * controls visible, though the root view stays invisible until data arrives.
     */
    private void bindViews() {

        rangeSettingLayout = rootView.findViewById(R.id.rl_range_setting_layout);
        rangeButton = rootView.findViewById(R.id.tv_range_btn);
        noNetView = rootView.findViewById(R.id.no_net_view);
        retryButton = rootView.findViewById(com.drabevan.commonui.R.id.btn_click);
        controlLayout = rootView.findViewById(R.id.cl_contrl_layout);
        controlLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        progressText = rootView.findViewById(R.id.tv_curtain_progress);
        rangeSeekBar = rootView.findViewById(R.id.sb_right);
        ivOpen = rootView.findViewById(R.id.iv_open);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivStop = rootView.findViewById(R.id.iv_stop);

        progressText.setVisibility(View.INVISIBLE);
        showControlLayout();

        ivOpen.setOnClickListener(this::onClick);
        ivClose.setOnClickListener(this::onClick);
        ivStop.setOnClickListener(this::onClick);
        rangeSeekBar.setOnRangeChangedListener(rangeListener);
    }

    private RangeChangedListenerAdapter rangeListener = new RangeChangedListenerAdapter() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            super.onRangeChanged(view, leftValue, rightValue, isFromUser);
            // Converts bar progress to the open percentage shown in the label, e.g. bar 30 reads
            // as 70.
            int currProgress = (int) view.getLeftSeekBar().getProgress();
            targetPosition = 100 - currProgress;
            // A drag by the user cancels any running animation so the animator does not fight the
            // finger.
            if (isFromUser) {
                stopProgressAnimation();
            }
            // The else branch clamps a negative result to a "0" label.
            if (targetPosition >= 0) {
                progressText.setText(targetPosition + getString(R.string.humidity_suffix));
            } else {
                progressText.setText("0" + getString(R.string.humidity_suffix));
            }

        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            super.onStartTrackingTouch(view, isLeft);
            progressText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            super.onStopTrackingTouch(view, isLeft);
            Logger.log("onStopTrackingTouch", view.getLeftSeekBar().getProgress());
            // A command is sent only when the drag ends, not on every change, with the same
            // inversion: releasing at bar 25 sends level 75.
            setCurtainLevel(100 - (int) view.getLeftSeekBar().getProgress());
            progressText.setVisibility(View.INVISIBLE);
        }
    };

    private volatile ValueAnimator progressAnimator = null;

    /**
     * Animates the bar linearly from its current value to endPos, with a duration proportional to
     * the distance.
     */
    private void animateTo(int endPos) {
        stopProgressAnimation();
        animating = true;
        targetPosition = endPos;
        int diff = Math.abs(endPos - getProgress());
        progressAnimator = ObjectAnimator.ofFloat(getProgress(), endPos);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // With the default 8000 ms, a move from bar 20 to bar 70 gives 8000 * 50 / 100 = 4000 ms.
        progressAnimator.setDuration(animDuration * diff / getMaxProgress());
        // Each frame writes through setSeekProgress, which fires the range listener and so keeps
        // the percentage label in step.
        progressAnimator.addUpdateListener(animation -> {
            if (animating) setSeekProgress((int) ((float) animation.getAnimatedValue()));
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The label is visible only while an animation runs or a finger is on the bar.
                progressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                progressText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();
    }

    private void stopProgressAnimation() {
        if (isAnimating()) {
            animating = false;
            progressAnimator.cancel();
            Logger.log("runChangeProgress", "===== stop");
        }
    }

    public boolean isAnimating() {
        return progressAnimator != null && progressAnimator.isRunning();
    }
    // data
    HashMap<String, String> statusParams = new HashMap<>();

    /**
     * Jumps the bar straight to endPos without animating, and stores the duration for later
     * animations; zero or negative durations fall back to 8000 ms.
     */
    private void setProgressWithDuration(int endPos, long duration) {
        if (duration > 0) {
            animDuration = duration;
        } else {
            animDuration = 8000;
        }
        setSeekProgress(endPos);
    }

    private void setSeekProgress(int newProgress) {
        if (rangeSeekBar != null) rangeSeekBar.setProgress(newProgress);
    }

    private int getMaxProgress() {
        return rangeSeekBar != null ? (int) rangeSeekBar.getMaxProgress() : 100;
    }

    /**
     * Fetches run_time, curtain_open_percentage and pos_limit for the subject device; the callback
     * object receives the emitter and device, and the result is handled on the main thread.
     */
    private void loadCurtainState() {
        if (blockDetail == null) {
            return;
        }
        // The subscription goes into disposables so it can be dropped with the fragment rather
        // than delivering to dead views.
        disposables.add(Single.create((SingleOnSubscribe<CurtainDevice>) e -> {
                    CurtainDevice device = new CurtainDevice();
                    device.setDid(blockDetail.getSubjectId());
                    // Clears the property list first so only these three properties are requested.
                    device.getAllPropList().clear();
                    device.getAllPropList().add("run_time");
                    device.getAllPropList().add("curtain_open_percentage");
                    device.getAllPropList().add("pos_limit");
                    DeviceRepository.getInstance().refreshDeviceWithProps(device, new RollerShuttersCurtainDeviceCallback(this, e, device));
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(device -> {
                    dismissLoading();
                    String property = "run_time";
                    String prop = "curtain_open_percentage";
                    String limitProp = "pos_limit";

                    // Reset before each load so a stale true from an earlier device cannot skip
                    // the range-setup check.
                    hasPosLimit = false;
                    String duration = device.getStatusByPropName(property);
                    String pos = device.getStatusByPropName(prop);
                    if ("1".equals(device.getStatusByPropName(limitProp))) {
                        //已设置上下限
                        hasPosLimit = true;
                    }

                    if (!hasPosLimit) {
                        showRangeSetting();
                        return;
                    }

                    //开合时间
                    long animTime = 8_000;
                    if (duration != null) {
                        try {
                            // run_time is read as seconds, e.g. "12" gives 12000 ms; unparsable
                            // values keep the 8000 ms default.
                            animTime = Long.parseLong(duration) * 1_000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //滑到需要到达的位置的值
                    int endPos = 100;
                    if (pos != null) {
                        try {
                            // An open percentage of "30" puts the bar at 70; a missing or
                            // unparsable value leaves the bar at 100, which is closed.
                            endPos = 100 - (int) Float.parseFloat(pos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    targetPosition = endPos;
                    showControlLayout();
                    setProgressWithDuration(endPos, animTime);
                }, throwable -> {
                    dismissLoading();
                    // API errors pass their own code to onError2, any other failure uses -1, and
                    // both end on the retry view.
                    if (throwable instanceof ApiException2) {
                        ApiException2 ex = (ApiException2) throwable;
                        onError2(ex.getCode(), ex.getMessage());
                    } else
                        onError2(-1, throwable.getMessage());
                    showNoNetView();
                })
        );

    }


    private void showControlLayout() {
        rootView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        rangeSettingLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    private void showNoNetView() {
        rootView.setVisibility(View.VISIBLE);
        rangeSettingLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
        // Retry repeats the whole load, including the limit check.
        retryButton.setOnClickListener(v -> {
            loadCurtainState();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns without changing views when there is no block yet, so the root can stay invisible.
     */
    private void showRangeSetting() {
        if (blockDetail == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        rangeSettingLayout.setVisibility(View.VISIBLE);
        rangeButton.setOnClickListener(v -> {
            // Opens the range-setting screen for this device's model and id, then leaves the panel
            // with backToMain.
            CurtainHelper.openRangeSetting(getActivity(), blockDetail.getSubjectModel(), blockDetail.getSubjectId(),
                    RollerShuttersCurtainPanelFragment.class.getSimpleName());
            backToMain();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    // 操作命令
    public void setCurtainLevel(int position) {
        if (blockDetail == null) {
            return;
        }
        // Sends the open percentage as a string attribute on the block's service.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "curtain_level", position + "", new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                onError2(code, message);
            }

            @Override
            public void onSuccessMain(String data) {
                // On success posts the expected state, open when the level is above zero, with the
                // current time, to EventBus subscribers.
                ExpectedBlockState bean = new ExpectedBlockState(position > 0, System.currentTimeMillis());
                TargetEntry entry = new TargetEntry(bean, blockDetail.getServiceId());
                EventBus.getDefault().post(entry);
            }
        });

    }

    public void setCurtainStatus(final String status) {
        if (blockDetail == null || status == null) {
            return;
        }
        // The shared map is cleared and refilled on each call, so it carries only the current
        // status.
        statusParams.clear();
        statusParams.put("curtain_status", status);
        disposables.add(Single.create((SingleOnSubscribe<Object>) e -> {
                    DeviceRepository.getInstance().sendDeviceProps(
                            blockDetail.getSubjectId(),
                            statusParams,
                            new RollerShuttersCurtainCallback(this, e));
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The status string is first mapped to a case number, then to an action; a
                    // status outside the three constants maps to -1 and does nothing.
                    int st = -1;
                    switch (status) {
                        case STATUS_OPEN:
                            st = 0;
                            break;
                        case STATUS_CLOSE:
                            st = 1;
                            break;
                        case STATUS_STOP:
                            st = 2;
                            break;
                    }

                    switch (st) {
                        case 0:
                            // Opening moves the bar to 0, the fully open end, and closing moves it
                            // to 100.
                            animateTo(0);
                            break;
                        case 1:
                            animateTo(100);
                            break;
                        case 2:
                            stopProgressAnimation();
                            break;
                    }

                }, throwable -> {
                    if (throwable instanceof ApiException2) {
                        ApiException2 ex = (ApiException2) throwable;
                        onError2(ex.getCode(), ex.getMessage());
                    } else
                        onError2(-1, throwable.getMessage());
                })
        );
    }


    /**
     * Delivered on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrChange(AttrHolder attr) {
        if (blockDetail == null) {
            return;
        }
        // Ignores changes for any other service.
        if (!attr.attr.getServiceId().equals(blockDetail.getServiceId())) {
            return;
        }
        for (BlockDetailAttrsEntity detailAttr : blockDetail.getAttrs()) {
            BlockDetailAttrsEntity entity = attr.attr;

            if (entity != null && entity.getAttr().equals(detailAttr.getAttr())) {
                // Updates the cached attribute value in place, so a later reloadDevice sees the
                // new value.
                detailAttr.setValue(attr.attr.getValue());
                if (attr.attr.getAttr().equals("pos_limit") && "1".equals(detailAttr.getValue())) {
                    // 已设置上下限,显示控制布局
                    showControlLayout();
                } else if (attr.attr.getAttr().equals("curtain_level")) {
                    try {
                        // A curtain_level of "40" animates the bar to 60; values that fail to
                        // parse are logged and leave the bar unchanged.
                        int endPos = 100 - (int) Float.parseFloat(detailAttr.getValue());
                        animateTo(endPos);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit path calls trackViewOnClick, including the fast-click and no-block returns,
        // so each tap is reported exactly once.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (blockDetail == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_open:
                setCurtainStatus(STATUS_OPEN);
                break;
            case R.id.iv_close:
                setCurtainStatus(STATUS_CLOSE);
                break;
            case R.id.iv_stop:
                setCurtainStatus(STATUS_STOP);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    // life cycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the root is kept so later state changes can show or hide the
        // whole panel.
        rootView = inflater.inflate(R.layout.fragment_roll_shutter_curtain_panel, container, false);
        //初始化隐藏,等待数据获取后再显示
        rootView.setVisibility(View.INVISIBLE);
        // Restores the default 8000 ms travel time before a fresh load.
        resetDuration();
        // Registration here pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        bindViews();
        rootView.setVisibility(View.INVISIBLE);
        loadCurtainState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels any running animation before the views go away so no further frames write to
        // them.
        stopProgressAnimation();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Rebuilds state from the cached block attributes without a network call, then either places
     * the bar or shows the range-setup prompt.
     */
    @Override
    public void reloadDevice() {
        if (getActivity() == null || getActivity().isFinishing() || blockDetail == null) {
            return;
        }
        hasPosLimit = false;
        for (BlockDetailAttrsEntity entity : blockDetail.getAttrs()) {
            switch (entity.getAttr()) {
                case "curtain_open_percentage":
                    try {
                        // Same inversion as the load path; an unparsable percentage puts the bar
                        // at 100, the closed end.
                        targetPosition = 100 - (int) Float.parseFloat(entity.getValue());
                    } catch (NumberFormatException e) {
                        targetPosition = 100;
                    }
                    break;
                case "pos_limit":
                    if ("1".equals(entity.getValue())) {
                        hasPosLimit = true;
                    }
                    break;
            }
        }
        if (hasPosLimit) {
            // Passes the current animDuration back in, so the stored travel time is kept while the
            // bar jumps to its new value.
            setProgressWithDuration(targetPosition, animDuration);
        } else {
            showRangeSetting();
        }
    }

    @Override
    public void openFullScreen() {
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
    }

    /**
     * A new block for the same service only refreshes from cached attributes; a different or first
     * block hides the panel and reloads from the device.
     */
    @Override
    public void setBlockDetail(BlockDetailEntity entity) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (this.blockDetail != null && this.blockDetail.getServiceId().equals(entity.getServiceId())) {
            super.setBlockDetail(entity);
            reloadDevice();
        } else {
            super.setBlockDetail(entity);
            if (rootView != null) {
                rootView.setVisibility(View.INVISIBLE);
            }
            loadCurtainState();
        }
    }
}
