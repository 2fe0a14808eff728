/*
 * Shows and sets a dimmable light's brightness through a sliding LeftRightCurtainView.
 * scheduleDelayedHide binds the views, and reloadDevice reads brightness_level and on_off from the
 * cached blockDetail attrs into brightness and isOn. refreshBrightness then draws them, animated
 * or not. onCreateView also asks ServiceHelper for fresh block attrs, and EventBus attribute
 * pushes update the cache and redraw. A finished slide goes through updateProgress to
 * setBrightness, which sends on_off and, when above 0, brightness_level.
 */
package com.evririo.aqara.service.mainpage.subpage;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import android.text.TextUtils;
import java.util.List;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.LeftRightCurtainView;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.MainThreadCallback;
import app.device.util2.FastClickHelper;
import model.AttrHolder;
import model.TargetEntry;
import brarinix.ExpectedBlockState;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 调光面板。
 * 由 {@link LeftRightCurtainView} 展示亮度。
 */
public class BrightnessPanelFragment extends BasePanelFragment {

    public View rootView;
    public LeftRightCurtainView curtainView;
    public TextView progressText; // 进度数字显示
    public TextView nameText; // 标签文案

    /**
     * Last parsed brightness_level; kept while the light is off, so switching on shows it again.
     */
    public int brightness;
    /**
     * True only when the cached on_off value is "1".
     */
    public boolean isOn = false;

    /**
     * 根据 {@link BlockDetailEntity} 构造调光页。
     */
    public static BrightnessPanelFragment newInstance(BlockDetailEntity entity) {
        // The entity is stored under "service_info"; the by-did variant stores "did" and "model"
        // instead.
        Bundle args = new Bundle();
        args.putParcelable("service_info", entity);
        BrightnessPanelFragment fragment = new BrightnessPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据 did/model 构造调光页（无 BlockDetailEntity 场景）。
     */
    public static BrightnessPanelFragment newInstanceByDid(String did, String model) {
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        BrightnessPanelFragment fragment = new BrightnessPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化视图并绑定滑动监听。
     */
    private void scheduleDelayedHide() {
        curtainView = rootView.findViewById(R.id.curtain_view);
        // Sets the view's three colors from two color resources and one literal.
        curtainView.setColors(getActivity().getResources().getColor(R.color.orange_FAD38D),
                getActivity().getResources().getColor(R.color.orange_F8C05C),
                0xFFF7F7F7);
        progressText = rootView.findViewById(R.id.tv_curtain_progress);

        nameText = rootView.findViewById(R.id.tv_curtain_name);
        nameText.setText(R.string.jwlight_spot_brightness);
        // Slide events go to updateProgress, which only sends when its flag is true.
        curtainView.setOnSlideListener(this::updateProgress);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_curtain_panel, container, false);
        // An empty entity stands in when none was given; requestDeviceDetail then returns early if
        // its subject id is empty.
        if (blockDetail == null) {
            blockDetail = new BlockDetailEntity();
        }
        EventBus.getDefault().register(this);
        requestDeviceDetail();
        scheduleDelayedHide();
        reloadDevice();
        refreshBrightness(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        checkServiceInfo();
        super.onDestroyView();
    }

    @Override
    public void reloadDevice() {
        if (getActivity() == null || getActivity().isFinishing() || blockDetail == null) {
            return;
        }
        // Order of attrs matters: with on_off "1" first and brightness_level "40" after, the view
        // first gets the old brightness, then 40. An unparsable brightness becomes 0.
        for (BlockDetailAttrsEntity attrsEntity : blockDetail.getAttrs()) {
            String attr = attrsEntity.getAttr();
            switch (attr) {
                case "brightness_level":
                    try {
                        float level = Float.parseFloat(attrsEntity.getValue());
                        brightness = (int) level;
                    } catch (NumberFormatException ignored) {
                        brightness = 0;
                    }
                    if (isOn) {
                        curtainView.setCurtainProgress(brightness);
                    }
                    break;
                case "on_off":
                    // Any value other than "1", including null, counts as off and draws 0.
                    if (!"1".equals(attrsEntity.getValue())) {
                        isOn = false;
                        curtainView.setCurtainProgress(0);
                    } else {
                        isOn = true;
                        curtainView.setCurtainProgress(brightness);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    @Override
    public void openFullScreen() {
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
    }

    @Override
    public void setBlockDetail(BlockDetailEntity info) {
        // Refreshes from the new attrs and redraws with animation.
        super.setBlockDetail(info);
        reloadDevice();
        refreshBrightness(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrChange(AttrHolder attrHolder) {
        // Ignores pushes when no block is set or when they belong to another service.
        if (blockDetail == null || !attrHolder.attr.getServiceId().equals(blockDetail.getServiceId())) {
            return;
        }
        for (BlockDetailAttrsEntity attrsEntity : blockDetail.getAttrs()) {
            if (attrHolder.attr != null && attrHolder.attr.getAttr().equals(attrsEntity.getAttr())) {
                // 属性更新 更新集合中的属性
                attrsEntity.setValue(attrHolder.attr.getValue());
                // Stops at the first attribute with that name, then redraws the whole panel from
                // the cache.
                break;
            }
        }
        reloadDevice();
        refreshBrightness(true);
    }

    private void refreshBrightness(boolean animated) {
        // Returns before the views are bound; after that, animated calls use setCurtainProgress
        // and direct ones setProgress(value, 0).
        if (this.curtainView == null)
            return;
        if (isOn) {
            if (animated) {
                curtainView.setCurtainProgress(brightness);
            } else {
                curtainView.setProgress(brightness, 0);
            }
            progressText.setText("" + brightness);
        } else {
            if (animated) {
                curtainView.setCurtainProgress(0);
            } else {
                curtainView.setProgress(0, 0);
            }
            progressText.setText("0");
        }
        // The name is only set while attached to an activity; an empty block name falls back to
        // the default brightness label.
        if (isAdded() && getActivity() != null) {
            nameText.setText(blockDetail != null && !TextUtils.isEmpty(blockDetail.getName()) ? blockDetail.getName() : getString(R.string.jwlight_spot_brightness));
        }
    }

    /**
     * 下发亮度设置到设备并更新 UI。
     */
    public void setBrightness(final int level) {
        ServiceHelper.AttrUpdateRequest lightRequest;
        // A level above 0 sends brightness_level and on_off "1" in one request; 0 or less sends
        // only on_off "0".
        if (level > 0) {
            lightRequest = new ServiceHelper.AttrUpdateRequest(blockDetail.getServiceId(),
                    "brightness_level", "" + level);
            lightRequest.getAttrs2().add(new ServiceHelper.AttrValue("on_off", "1"));
        } else {
            lightRequest = new ServiceHelper.AttrUpdateRequest(blockDetail.getServiceId(),
                    "on_off", "0");
        }
        ServiceHelper.getInstance().subscribeBlock(lightRequest, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int i, String s) {
                BrightnessPanelFragment.this.onError2(i, s);
            }

            @Override
            public void onSuccessMain(String s) {
                curtainView.refreshProgress();
                // Posts the expected state as on when the level is above 0, stamped with the
                // current time.
                TargetEntry targetEntry = new TargetEntry(new ExpectedBlockState(level > 0, System.currentTimeMillis()), blockDetail.getServiceId());
                EventBus.getDefault().post(targetEntry);
            }
        });
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Only the fullscreen button acts, and only when a block is set.
        if (view.getId() == R.id.iv_fullscreen) {
            if (blockDetail == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            DeviceActivity.startFromPanel(getActivity(), blockDetail);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 拖动结束后下发最终亮度并更新文案。
     */
    public void updateProgress(final int progress, boolean animation) {
        // Only a true flag sends the level; the text always updates, so 40 reads as the
        // open-progress label, 40 and the suffix, while 0 reads as closed.
        if (animation) {
            setBrightness(progress);
        }
        if (progress > 0) {
            progressText.setText(getString(R.string.curtain_open_progress) + progress + getString(R.string.humidity_suffix));
        } else {
            progressText.setText(getString(R.string.closed));
        }
    }

    /**
     * Requests the block's current attributes (the block of its device) and shows them.
     */
    private void requestDeviceDetail() {
        // No request is made for an empty or null subject id.
        if (TextUtils.isEmpty(blockDetail.getSubjectId())) {
            return;
        }
        ServiceHelper.getInstance().loadBlocksWithAttrs(blockDetail.getSubjectId(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> blockDetailEntities) {
                // Results arriving after the fragment is no longer ready are dropped; otherwise
                // the first entity replaces blockDetail and the rest are ignored.
                if (!isReady()) return;
                if (blockDetailEntities != null && blockDetailEntities.size() > 0) {
                    blockDetail = blockDetailEntities.get(0);
                    reloadDevice();
                    refreshBrightness(false);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (isReady()) {
                    onError2(code, msg);
                }
            }
        });
    }
}
