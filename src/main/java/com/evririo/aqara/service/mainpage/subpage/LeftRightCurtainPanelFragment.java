/*
 * Controls a left-right curtain's open level from a panel. curtainLevel is the state shared by all
 * paths: reloadDevice reads it from the block's curtain_level attribute, loadCurtainLevel fetches
 * curtain_open_percentage from the device when a different service is set, and refreshViews shows
 * it. LeftRightCurtainView works on an inverted scale, so values cross as 100 minus the level in
 * both directions. A touch slide is sent with sendCurtainLevel, which on success posts a
 * TargetEntry on EventBus; attribute updates arrive through onAttrChange while the fragment is
 * registered between onCreateView and onDestroyView.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.curtain.CurtainDevice;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.LeftRightCurtainView;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.device.common.CurtainHelper;
import brarinix.ExpectedBlockState;
import curtain.LeftRightCurtainDeviceCallback;
import model.AttrHolder;
import model.TargetEntry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LeftRightCurtainPanelFragment extends BasePanelFragment {
    public LeftRightCurtainView curtainView;
    public TextView progressText;
    public View rootView;
    public TextView nameText;
    /**
     * Open level 0 to 100, where 0 shows the closed text; the curtain view receives 100 minus
     * this.
     */
    public int curtainLevel;
    public ConstraintLayout controlLayout;
    public LinearLayout rangeSettingLayout;
    public TextView rangeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_curtain_panel, container, false);
        // Starts hidden, but showControls inside scheduleDelayedHide and refreshViews make it
        // visible again before returning.
        rootView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().register(this);
        // Must run before reloadDevice and refreshViews, since it binds the views they write to;
        // refreshViews returns early while curtainView is null.
        scheduleDelayedHide();
        reloadDevice();
        refreshViews(false);
        return rootView;
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Balances the register in onCreateView so no AttrHolder event reaches released views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showControls() {
        rootView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        rangeSettingLayout.setVisibility(View.GONE);
    }

    private void showRangeSetting() {
        if (blockDetail == null)
            return;
        rootView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        rangeSettingLayout.setVisibility(View.VISIBLE);
        // Opens the range setting for this device, passing RollingCurtainPanelFragment's simple
        // name, then returns to the main page.
        rangeButton.setOnClickListener(v -> {
            CurtainHelper.openRangeSetting(getActivity(), blockDetail.getSubjectModel(), blockDetail.getSubjectId(), RollingCurtainPanelFragment.class.getSimpleName());
            backToMain();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void setBlockDetail(BlockDetailEntity y) {
        if (y == null) {
            return;
        }
        // Same service: the attributes already carry the level, so it is read again and animated.
        // New service, or no block before: the panel is hidden and the level fetched from the
        // device, which shows it when done.
        if (blockDetail != null && blockDetail.getServiceId().equals(y.getServiceId())) {
            super.setBlockDetail(y);
            reloadDevice();
        } else {
            super.setBlockDetail(y);
            if (rootView != null)
                rootView.setVisibility(View.INVISIBLE);
            loadCurtainLevel();
        }
    }

    /*自定义属性*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrChange(AttrHolder attrHolder) {
        // Ignores events without a block or for another service; only the first attribute with the
        // same key gets the new value.
        if ((blockDetail == null) || (!attrHolder.attr.getServiceId().equals(blockDetail.getServiceId()))) {
            return;
        }
        for (BlockDetailAttrsEntity attr : blockDetail.getAttrs()) {
            if (attrHolder.attr == null || !attrHolder.attr.getAttr().equals(attr.getAttr())) {
                continue;
            }
            attr.setValue(attrHolder.attr.getValue());
            break;
        }
        reloadDevice();
    }

    @Override
    public void reloadDevice() {
        if (getActivity() == null || getActivity().isFinishing() || blockDetail == null) {
            return;
        }
        for (BlockDetailAttrsEntity businessAttr : blockDetail.getAttrs()) {
            String attrKey = businessAttr.getAttr();
            switch (attrKey) {
                case "curtain_level":
                    try {
                        // Parsed as a float and truncated, so 45.7 becomes 45; unparsable text
                        // gives 0, and without a curtain_level attribute the previous level stays.
                        curtainLevel = (int) Float.parseFloat(businessAttr.getValue());
                    } catch (NumberFormatException e) {
                        curtainLevel = 0;
                    }
                    break;
            }
        }
        // true animates the curtain to the new level.
        refreshViews(true);
    }

    @Override
    public void openFullScreen() {
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
    }

    private boolean isStateOn(String datVal) {
        if (datVal == null) {
            return false;
        }
        // Strips a [" ... "] wrapper and reads the sixth character: ["000001"] becomes 000001 and
        // gives true; text shorter than six characters gives false.
        datVal = datVal.replace("[\"", "").replace("\"]", "");
        if (datVal.length() >= 6) {
            String st = datVal.substring(5, 6);
            return "1".equals(st);
        } else {
            return false;
        }
    }

    private void scheduleDelayedHide() {
        rangeSettingLayout = rootView.findViewById(R.id.rl_range_setting_layout);
        rangeButton = rootView.findViewById(R.id.tv_range_btn);
        controlLayout = rootView.findViewById(R.id.cl_contrl_layout);
        curtainView = rootView.findViewById(R.id.curtain_view);
        progressText = rootView.findViewById(R.id.tv_curtain_progress);
        nameText = rootView.findViewById(R.id.tv_curtain_name);
        showControls();
        // Slides report the view's own inverted level to onSlideChanged.
        curtainView.setOnSlideListener(this::onSlideChanged);
    }

    public void onSlideChanged(int level, boolean fromTouch) {
        // Converts back from the view's scale, so level 30 gives progress 70; only touch-driven
        // changes reach the device, while every change updates the text.
        int progress = 100 - level;
        if (fromTouch) {
            sendCurtainLevel(progress);
        }
        if (progress > 0) {
            progressText.setText(progress + getString(R.string.humidity_suffix));
        } else {
            progressText.setText(getString(R.string.closed));
        }
    }

    /*发送进度*/
    public void sendCurtainLevel(int level) {
        // Writes curtain_level for this service, so blockDetail must be set; on success the posted
        // state counts as on when the level is above 0 and carries the current time.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "curtain_level", "" + level, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                /*强制立刻刷新一次 视图 */
                    getCurtainView(LeftRightCurtainPanelFragment.this).refreshProgress();
                    /* 向打开面板发送刷新数据 */
                    ExpectedBlockState expectedState = new ExpectedBlockState(level > 0, System.currentTimeMillis());
                    TargetEntry targetEntry = new TargetEntry(expectedState, blockDetail.getServiceId());
                    EventBus.getDefault().post(targetEntry);
            }

            @Override
            public void onFailedMain(int code, String message) {
                // Failures go to the shared error handler with the callback's code and message.
                onError2(code, message);
            }
        });
    }

    /*刷新数据*/
    private void refreshViews(boolean withAnimation) {
        if (curtainView == null)
            return;
        /*设置面板显示*/
        rootView.setVisibility(View.VISIBLE);
        // Example: curtainLevel 70 puts the view at 30, animated or set directly.
        if (withAnimation) {
            curtainView.setCurtainProgress(100 - curtainLevel);
        } else {
            curtainView.setProgress(100 - curtainLevel, 0);
        }
        if (curtainLevel > 0) {
            progressText.setText(curtainLevel + getString(R.string.humidity_suffix));
        } else {
            progressText.setText(getString(R.string.closed));
        }
        // An unset block shows an empty name.
        nameText.setText(blockDetail != null ? blockDetail.getName() : "");
    }

    private void loadCurtainLevel() {
        if (blockDetail == null)
            return;
        // Runs the device refresh inside a Single whose callback emits the device, and keeps the
        // subscription in disposables.
        disposables.add(Single.create((SingleOnSubscribe<Object>) emitter -> {
            CurtainDevice curtainDevice = new CurtainDevice();
            curtainDevice.setDid(blockDetail.getSubjectId());
            // The property list is cleared first so only curtain_open_percentage is requested.
            curtainDevice.getAllPropList().clear();
            curtainDevice.getAllPropList().add("curtain_open_percentage");
            DeviceRepository.getInstance().refreshDeviceWithProps(curtainDevice, new LeftRightCurtainDeviceCallback(this, emitter, curtainDevice));
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            dismissLoading();
            CurtainDevice device = (CurtainDevice) o;
            String percentProp = device.getStatusByPropName("curtain_open_percentage");
            // Falls back to the current level when the property is missing or not an integer.
            int percent = curtainLevel;
            if (percentProp != null) {
                try {
                    percent = Integer.parseInt(percentProp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            curtainLevel = percent;
            // Shows the controls again after setBlockDetail hid the panel.
            showControls();
            refreshViews(false);
        }, throwable -> {
            dismissLoading();
            // API errors keep their code; any other failure is reported as -1 with its message.
            if (throwable instanceof ApiException2) {
                ApiException2 ex = (ApiException2) throwable;
                onError2(ex.getCode(), ex.getMessage());
            } else {
                onError2(-1, throwable.getMessage());
            }
        }));
    }

    /**
     * Static accessor used by the send callback to reach the curtain view.
     */
    public static LeftRightCurtainView getCurtainView(LeftRightCurtainPanelFragment fragment) {
        return fragment.curtainView;
    }

}
