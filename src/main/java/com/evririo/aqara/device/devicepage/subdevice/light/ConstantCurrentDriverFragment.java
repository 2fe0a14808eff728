/*
 * Drives one constant-current light driver: a brightness slider, two power switches, static and
 * dynamic mode buttons, and a four-column grid of preset profiles. onViewCreated reads the device
 * id and model, attaches the block and profile presenters, builds the views, loads the device
 * detail and registers the watched attributes with DeviceRepository. Presenter callbacks
 * (showBlockDetail, showLightLevel, showPowerStatus, showUpdated) and main-thread
 * DevicePropChangeEvents for the same did all write the shared isPowerOn and lightLevel fields,
 * and refreshSwitchUi redraws from them. User input goes back out through blockPresenter, and the
 * mode buttons switch sceneMode and reload that mode's profiles.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.drabevan.commonui.decoration.CommonGridDecoration;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.light.view.VerticalBrightnessControlView;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.evririo.aqara.service.mainpage.subpage.BasePanelFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.PositionManager;
import app.device.util2.FastClickHelper;
import app.profiles.adapter.ProfileItemBinder;
import app.device.profile.DeviceContracts;
import app.device.profile.BlockPresenterImpl;
import app.device.profile.ProfilesPresenterImpl;
import app.device.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.Items;

public class ConstantCurrentDriverFragment extends BasePanelFragment implements DeviceContracts.BlockView, DeviceContracts.ProfilesView {
            @BindView(R.id.root_view)
    public View mRootView;
    @BindView(R.id.group_full_screen)
    public Group mGroupFullScreen;
    @BindView(R.id.btn_static)
    public TextView mBtnStatic;
    @BindView(R.id.btn_dynamic)
    public TextView mBtnDynamic;
    @BindView(R.id.view_dynamic_mode)
    public ImageView mViewDynamicMode;
    @BindView(R.id.tv_state)
    public TextView mTvState;
    @BindView(R.id.iv_switch_top)
    public ImageView mIvSwitchTop;
    @BindView(R.id.iv_switch)
    public ImageView mIvSwitch;
    @BindView(R.id.layout_switch)
    public ConstraintLayout mLayoutSwitch;
    @BindView(R.id.tv_profile_type_title)
    public TextView mTvProfileTypeTitle;
    @BindView(R.id.list_profiles)
    public RecyclerView mRecyclerView;
    @BindView(R.id.btn_edit)
    public TextView mBtnEdit;
    @BindView(R.id.layout_profiles)
    public ConstraintLayout mLayoutProfiles;

    /**
     * Not bound by ButterKnife: initPanelViews picks one of two layout views depending on
     * isFullScreen. It is null until onViewCreated, and refreshSwitchUi and showBlockDetail
     * dereference it.
     */
    public VerticalBrightnessControlView brightnessView;
    /**
     * Backing list shared with profileAdapter; showProfiles replaces its contents in place, so the
     * adapter keeps the same list instance.
     */
    public Items profileItems = new Items();
    public BaseMultiTypeAdapter profileAdapter;
    /**
     * Attribute names handed to DeviceRepository when subscribing and again in onDestroy.
     */
    public List<String> watchedAttrs = new ArrayList<>();
    /**
     * Device id used for every presenter call and to filter DevicePropChangeEvents; a service_info
     * argument's subject id overrides the "did" argument.
     */
    public String did;
    public String model;
    /**
     * Either "scene_mode" (static) or "dynamic_scene_mode"; it chooses which profiles load and
     * which editor key LightProfilesManagerActivity receives.
     */
    public String sceneMode;

    /**
     * 是否打开
     */
    public boolean isPowerOn;
    /**
     * 灯光亮度
     */
    public int lightLevel;
    /**
     * Read from the arguments. It decides which brightness view is used and whether onResume
     * reloads profiles.
     */
    public boolean isFullScreen;
    public DeviceContracts.BlockPresenter blockPresenter;
    public DeviceContracts.ProfilesPresenter profilesPresenter;

    /**
     * The clicked view's tag carries the profile bean. A static profile's value is JSON whose
     * light_level is sent, e.g. {"light_level":40} sends 40. A dynamic profile's whole parsed
     * object goes to updateDeviceData.
     */
    public View.OnClickListener profileClickListener = view -> {
        ProfilesEntity.DefaultCustomActionsBean bean = (ProfilesEntity.DefaultCustomActionsBean) view.getTag();
        if (TextUtils.equals("scene_mode", bean.getActionId())) {
            JSONObject jsonObject = JSON.parseObject(bean.getValue());
            if (jsonObject != null) {
                // fastjson's getIntValue yields 0 when the key is absent, so a static profile
                // without light_level sends level 0.
                blockPresenter.setLightLevel(did, jsonObject.getIntValue("light_level"));
            }
        } else if (TextUtils.equals("dynamic_scene_mode", bean.getActionId())) {
            blockPresenter.updateDeviceData(did, JSON.parseObject(bean.getValue()));
        } else {
            scheduleDelayedHide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Long press opens the profile editor in mode 1 for the pressed bean. The first branch tests
     * the page's current sceneMode, while the second tests the bean's own action id. Returning
     * true consumes the press so the click listener does not also fire.
     */
    public View.OnLongClickListener profileLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ProfilesEntity.DefaultCustomActionsBean bean = (ProfilesEntity.DefaultCustomActionsBean) v.getTag();
            if ("scene_mode".equals(sceneMode)) {
                LightProfilesManagerActivity.startProfileAction(getContext(), did, model, 1, "profiles_vertical_slider", bean);
            } else if (TextUtils.equals("dynamic_scene_mode", bean.getActionId())) {
                LightProfilesManagerActivity.startProfileAction(getContext(), did, model, 1, "profiles_dynamic_brightness", bean);
            } else {
                ConstantCurrentDriverFragment.this.scheduleDelayedHide();
            }
            return true;
        }
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_constant_current_driver, container, false);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Event delivery stops only here, in onDestroy, so events can still arrive between
        // onDestroyView and onDestroy.
        super.onDestroy();
        unsubscribeDeviceProps();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChangeEvent(DevicePropChangeEvent event) {
        if (!TextUtils.equals(event.getSubjectId(), did)) {
            return;
        }
        if (TextUtils.equals(event.getAttr(), "light_level")) {
            lightLevel = FastClickHelper.toInt(event.getValue());
        } else if (TextUtils.equals(event.getAttr(), "power_status")) {
            isPowerOn = TextUtils.equals(event.getValue(), "1");
        }
        refreshSwitchUi();
    }


    @Override
    public void onResume() {
        // Only the full-screen page reloads on resume, with the current sceneMode and the same
        // null and 8 arguments as changeMode.
        super.onResume();
        if (isFullScreen) {
            profilesPresenter.loadProfiles(did, model, sceneMode, null, 8, true);
        }
    }

    @Override
    public void showUpdated() {
        Glide.with(mViewDynamicMode).load(Integer.valueOf(com.evririo.aqara.R.drawable.constant_current_driver_gif)).into(mViewDynamicMode);
        if (!isPowerOn) {
            isPowerOn = true;
        }
        refreshSwitchUi();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            did = getArguments().getString("did");
            model = getArguments().getString("model");
            isFullScreen = getArguments().getBoolean("isFullScreen", false);
            blockDetail = getArguments().getParcelable("service_info");
        }
        // When a service_info entity was passed, its subject id and model take precedence over the
        // plain arguments.
        if (blockDetail != null) {
            did = blockDetail.getSubjectId();
            model = blockDetail.getSubjectModel();
        }
        // The page always starts in static mode, matching mBtnStatic being selected in
        // initPanelViews.
        sceneMode = "scene_mode";
        blockPresenter = new BlockPresenterImpl();
        blockPresenter.attachView(this);
        profilesPresenter = new ProfilesPresenterImpl();
        profilesPresenter.attachView(this);
        initPanelViews(view);
        blockPresenter.loadBlockDetail(did);
        subscribeDeviceProps();
    }

    @Override
    public void showLightLevel(int level) {
        lightLevel = level;
        if (!isPowerOn) {
            if (lightLevel > 0) {
                isPowerOn = true;
            }
        }
        refreshSwitchUi();
    }


    @Override
    public void showPowerStatus(boolean isOn) {
        isPowerOn = isOn;
        refreshSwitchUi();
    }

    @Override
    public void showBlockDetail(BlockDetailEntity entity) {
        if (entity == null || entity.getState() == 0) {
            showOfflineHint();
            brightnessView.setEnableControl(false);
            return;
        }
        brightnessView.setEnableControl(true);
        for (BlockDetailAttrsEntity attrsEntity : entity.getAttrs()) {
            switch (attrsEntity.getAttr()) {
                case "brightness_level":
                    try {
                        lightLevel = FastClickHelper.toInt(attrsEntity.getValue());
                    } catch (Exception e) {
                        lightLevel = 0;
                    }
                    break;
                case "on_off":
                    isPowerOn = attrsEntity.getValue().equals("1");
                    break;
            }
        }
        refreshSwitchUi();
    }

    /**
     * Both switch icons always show the same image. When off, the dynamic view is reset to its off
     * image; when on, it keeps whatever showUpdated loaded. The slider, its text and its power
     * look are then set from lightLevel and isPowerOn.
     */
    private void refreshSwitchUi() {
        Glide.with(mIvSwitch).load(Integer.valueOf(isPowerOn ? R.mipmap.switch_on : R.mipmap.switch_off)).into(mIvSwitch);
        Glide.with(mIvSwitchTop).load(Integer.valueOf(isPowerOn ? R.mipmap.switch_on : R.mipmap.switch_off)).into(mIvSwitchTop);
        if (!isPowerOn) {
            Glide.with(mViewDynamicMode).load(Integer.valueOf(R.mipmap.constant_current_driver_dynamic_off)).into(mViewDynamicMode);
        }
        //刷新亮度
        brightnessView.setProgress(lightLevel);
        showBrightnessText(lightLevel);
        brightnessView.setIsPowerOn(isPowerOn);
        brightnessView.invalidate();
    }


    private void scheduleDelayedHide() {
    }

    /**
     * Only acts inside DeviceActivity. The title text depends on whether PositionManager is ready,
     * and retry delegates to the activity's right title click.
     */
    private void showOfflineHint() {
        final Activity activity = getActivity();
        if (activity instanceof DeviceActivity) {
            ((DeviceActivity) activity).getTitleBar()
                    .showFailRetry(getString(PositionManager.getDefault().isPositionReady() ? R.string.device_offline_title : R.string.device_offline_hint), () -> {
                        ((DeviceActivity) activity).onTitleRightClick();
                    });
        }
    }

    @Override
    public void showProfiles(List<ProfilesEntity.DefaultCustomActionsBean> beanList) {
        profileItems.clear();
        profileItems.addAll(beanList);
        profileAdapter.notifyDataSetChanged();
    }

    @Override
    public void openFullScreen() {
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
    }

    /**
     * Full-screen mode uses view_static_mode. Panel mode whitens the root, hides the full-screen
     * group, and shows the top switch and the panel slider.
     */
    private void initPanelViews(View view) {
        if (isFullScreen) {
            brightnessView = view.findViewById(R.id.view_static_mode);
        } else {
            mRootView.setBackgroundColor(getResources().getColor(R.color.white));
            mGroupFullScreen.setVisibility(View.GONE);
            mIvSwitchTop.setVisibility(View.VISIBLE);
            brightnessView = view.findViewById(R.id.view_static_mode_panel);
            brightnessView.setVisibility(View.VISIBLE);
        }
        // A minimum of 1 keeps the slider from reaching 0.
        brightnessView.setMinProcess(1);
        mBtnStatic.setSelected(true);
        profileAdapter = new BaseMultiTypeAdapter(profileItems);
        mRecyclerView.setAdapter(profileAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // The px20 dimension becomes the white gap drawn between grid cells.
        int gap = (int) getResources().getDimension(R.dimen.px20);
        mRecyclerView.addItemDecoration(new CommonGridDecoration(gap, 1, getResources().getColor(R.color.white), false));
        mRecyclerView.setLayoutManager(manager);
        profileAdapter.register(ProfilesEntity.DefaultCustomActionsBean.class, new ProfileItemBinder(profileClickListener, profileLongClickListener));
        // The drag claims the touch stream from the parent at start and releases it at end.
        // onSlideChanged only updates the text, so a whole gesture sends a single setLightLevel
        // with the final value.
        brightnessView.setOnSlideListener(new VerticalBrightnessControlView.OnSlideListener() {
            @Override
            public void onSlideStart() {
                brightnessView.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onSlideChanged(int process) {
                showBrightnessText(process);
            }

            @Override
            public void onSlideEnd(int process) {
                ConstantCurrentDriverFragment.this.
                        brightnessView.getParent().requestDisallowInterceptTouchEvent(false);
                blockPresenter.setLightLevel(did, process);
            }
        });
        Glide.with(mViewDynamicMode).load(Integer.valueOf(R.mipmap.constant_current_driver_dynamic_off)).into(mViewDynamicMode);
    }

    /**
     * Builds, e.g. for 40, the brightness_level text, a space, 40, then the humidity_suffix
     * string.
     */
    private void showBrightnessText(int process) {
        String builder = getString(R.string.brightness_level) + " " +
                process +
                getString(R.string.humidity_suffix);
        mTvState.setText(builder);
    }

    /**
     * Callers set sceneMode first. The method toggles the button selection and swaps the slider
     * and text for the dynamic view (or back), then reloads the device detail and that mode's
     * profiles.
     */
    private void changeMode() {
        if ("scene_mode".equals(sceneMode)) {
            mBtnStatic.setSelected(true);
            mBtnDynamic.setSelected(false);
            mTvState.setVisibility(View.VISIBLE);
            brightnessView.setVisibility(View.VISIBLE);
            mViewDynamicMode.setVisibility(View.GONE);
            mTvProfileTypeTitle.setText(getString(R.string.device_static));
        } else {
            mBtnStatic.setSelected(false);
            mBtnDynamic.setSelected(true);
            mTvState.setVisibility(View.GONE);
            brightnessView.setVisibility(View.GONE);
            mViewDynamicMode.setVisibility(View.VISIBLE);
            mTvProfileTypeTitle.setText(getString(R.string.device_dynamic));
        }
        blockPresenter.loadBlockDetail(did);
        profilesPresenter.loadProfiles(did, model, sceneMode, null, 8, true);
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    @Override
    public void reloadDevice() {

    }

    private void closeDeviceMenu() {
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().hideState();
        }
    }

    /**
     * Appends both attribute names and asks DeviceRepository to query them for did.
     */
    private void subscribeDeviceProps() {
        watchedAttrs.add("light_level");
        watchedAttrs.add("power_status");
        DeviceRepository.getInstance().queryWhenAllowed(did, watchedAttrs, null);
    }

    private void unsubscribeDeviceProps() {
        DeviceRepository.getInstance().queryDeviceAttrs(did, watchedAttrs, null);
    }

    /**
     * Passes only did, model and isFullScreen; without service_info, blockDetail stays null.
     */
    public static ConstantCurrentDriverFragment newInstance(String did, String model, boolean isFullScreen) {
        ConstantCurrentDriverFragment fragment = new ConstantCurrentDriverFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        args.putBoolean("isFullScreen", isFullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.btn_static, R.id.btn_dynamic, R.id.btn_edit, R.id.iv_switch_top, R.id.iv_switch})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_static:
                sceneMode = "scene_mode";
                changeMode();
                break;
            case R.id.btn_dynamic:
                sceneMode = "dynamic_scene_mode";
                changeMode();
                break;
            case R.id.btn_edit:
                LightProfilesManagerActivity.startProfileAction(getContext(), did, model, 2,
                        "scene_mode".equals(sceneMode) ? "profiles_vertical_slider" : "profiles_dynamic_brightness", null);
                break;
            case R.id.iv_switch:
            case R.id.iv_switch_top:
                blockPresenter.setPowerStatus(did, !isPowerOn);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
