/*
 * Hosts the control page for a single sub-device. It reads did, model and name from the launching
 * intent, taking them either from a block-detail entity or from separate extras, then picks a
 * control fragment by exact model string and loads it into layout_container. The static starters
 * differ only in which extras they set and whether the opening animation is suppressed. The title
 * shows the title extra if there is one, else the device name, and name and privacy URL are
 * refreshed from DeviceRepository on create when no name was passed, and again on every resume.
 * Any model containing "camera" is handed to the camera module and this activity finishes.
 */
package com.evririo.aqara.device.devicepage.subdevice;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.camera.ICamera;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.BlankBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.countdown.DeviceCountDownActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraDeviceGLView;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraFragment;
import com.evririo.aqara.device.devicepage.subdevice.camera.pwd.SetPwdFragment;
import com.evririo.aqara.device.devicepage.subdevice.curtain.LeftRightCurtainFragment;
import com.evririo.aqara.device.devicepage.subdevice.dimmer.DimmerFragment;
import com.evririo.aqara.device.devicepage.subdevice.jiawen.JiaWenBrightnessFullScreenFragment;
import com.evririo.aqara.device.devicepage.subdevice.light.ConstantCurrentDriverFragment;
import com.evririo.aqara.device.devicepage.subdevice.multichanneldevice.MultiChannelDeviceControlFragment;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralDoubleSwitchFragment;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchFragment;
import com.evririo.aqara.device.devicepage.subdevice.plug.PlugFragment;
import com.evririo.aqara.device.meldador.SubMeldaDorListFragment;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.subpage.ColorTempPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.CorridorLightPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.RGBPanelFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.device.DeviceRepository;
import app.core.module.device.camera.live.guide.listener.OnGuideClickListener;
import app.camera.device.P2pSessionManager;
import app.camera.p2p.DeviceModelUtils;
import model.FragmentState;
import app.home.ui.PositionManager;
import app.push.PushClientManager;
import app.ui.dialog.CustomAlertDialog;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public class DeviceActivity extends BaseActivity {

    /**
     * Read from the is_from_panel extra in readIntentExtras; passed to the camera hand-off and
     * CameraFragment, and to SubDeviceFragment.isPowerSupported on back press.
     */
    public boolean isFromPanel = false;
    /**
     * Control fragment chosen by createFragmentForModel; stays null for unlisted models, after the
     * camera hand-off, on the password path and after recreation, so every user checks its type
     * first.
     */
    public BaseFragment currentFragment;
    /**
     * Full device record from the device_info extra, or the one fetched on the camera path; may be
     * null, and is passed as-is to MultiChannelDeviceControlFragment, CameraFragment and the
     * countdown page.
     */
    public BaseDeviceEntity deviceEntity;
    public static final int REQUEST_CODE = 100;
    public static final String DID_KEY = "did";
    public static final String MODEL_KEY = "model";
    public static final String DEVICE_NAME_KEY = "device_name";
    public static final String BLOCK_DETAIL_KEY = "block_detail_entity";
    public static final String IS_FROM_PANEL_KEY = "is_from_panel";
    public static final String OPTIONS_KEY = "options";
    /**
     * When true, onCreate shows the password fragment instead of the model's control fragment.
     */
    public static final String CHECK_TAG_KEY = "check_tag";
    /**
     * Optional explicit title; when non-empty it wins over the device name in refreshTitle.
     */
    public static final String TITLE_KEY = "title";

    public String deviceDid;
    public TitleBar titleBar;
    public BlankBar blankBar;
    public CustomAlertDialog confirmDialog;
    public FrameLayout titleBarGuideFrame;

    public String deviceName;
    public String model;
    public String title;
    public View rootView;
    /**
     * Privacy agreement URL from the latest successful device-info fetch; null until one succeeds,
     * and passed to the settings page as is.
     */
    public String extraInfo;
    public FrameLayout layoutContainer;
    public BlockDetailEntity blockDetailEntity;

    /**
     * Built once on first use and reused by later calls to showCameraExitDialog.
     */
    public CustomAlertDialog cameraExitDialog = null;

    // 请求失败时按剩余次数重试
    private void loadDeviceInfo(int reloadTimes) {
        // With no did nothing is fetched. Each failure calls again with one less, so reloadTimes 3
        // allows up to four requests in total, and 0 makes one request with no retry.
        if (deviceDid == null) return;
        DeviceRepository.getInstance().fetchDeviceInfo(deviceDid, new MainThreadCallback<BaseDeviceEntity>() {
            @Override
            public void onSuccessMain(BaseDeviceEntity baseDeviceEntity) {
                // A callback can arrive after the activity is destroyed; fields and views are then
                // left alone.
                if (isDestroyed()) {
                    return;
                }
                // Only name and URL are taken from the result; refreshTitle then runs, so a title
                // extra still takes priority over the fetched name.
                extraInfo = baseDeviceEntity.getPrivacyAgreementUrl();
                deviceName = baseDeviceEntity.getDeviceName();
                refreshTitle();
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                if (reloadTimes > 0) {
                    loadDeviceInfo(reloadTimes - 1);
                }
            }
        });
    }

    /**
     * Goes through createIntent, so the full entity travels in device_info and the camera path can
     * skip its own fetch.
     */
    public static void startWithDevice(Context context, @NonNull BaseDeviceEntity device) {
        PageSkipUtils.startIntent(context, createIntent(context, device));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this page. No entity is attached,
     * so a camera model fetches the device before the hand-off.
     */
    public static void startByDid(Context context, String did, String model, String deviceName) {
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra(DID_KEY, did);
        intent.putExtra(MODEL_KEY, model);
        intent.putExtra(DEVICE_NAME_KEY, deviceName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Sets check_tag, so onCreate opens the password fragment rather than the control page;
     * startWithCheckTag builds the same intent.
     */
    public static void startWithBlockDetail(Context context, BlockDetailEntity blockDetailEntity) {
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra(BLOCK_DETAIL_KEY, blockDetailEntity);
        intent.putExtra(CHECK_TAG_KEY, true);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithCheckTag(Context context, BlockDetailEntity blockDetailEntity) {
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra(BLOCK_DETAIL_KEY, blockDetailEntity);
        intent.putExtra(CHECK_TAG_KEY, true);
        PageSkipUtils.startIntent(context, intent);
    }

    @NonNull
    public static Intent createIntent(Context context, @NonNull BaseDeviceEntity device) {
        // With no block-detail entity in this intent, readIntentExtras takes did, model and name
        // from these three extras, and the entity under device_info becomes deviceEntity.
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra(DID_KEY, device.getDid());
        intent.putExtra(MODEL_KEY, device.getModel());
        intent.putExtra(DEVICE_NAME_KEY, device.getDeviceName());
        intent.putExtra("device_info", device);
        return intent;
    }

    /**
     * Marks the launch as coming from a panel, and overridePendingTransition(0, 0) after starting
     * turns off the opening animation.
     */
    public static void startFromPanel(Activity activity, BlockDetailEntity blockDetailEntity) {
        Intent intent = new Intent(activity, DeviceActivity.class);
        intent.putExtra(BLOCK_DETAIL_KEY, blockDetailEntity);
        intent.putExtra(IS_FROM_PANEL_KEY, true);

        PageSkipUtils.startIntent(activity, intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as startFromPanel, except that the caller chooses the panel flag.
     */
    public static void startFromPanelWithFlag(Activity activity, BlockDetailEntity blockDetailEntity, boolean fromPanel) {
        Intent intent = new Intent(activity, DeviceActivity.class);
        intent.putExtra(BLOCK_DETAIL_KEY, blockDetailEntity);
        intent.putExtra(IS_FROM_PANEL_KEY, fromPanel);

        PageSkipUtils.startIntent(activity, intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * @param options           额外扩展字段
     */
    public static void startFromPanelWithParams(Activity activity, BlockDetailEntity blockDetailEntity, Map<String, String> options, boolean fromPanel) {
        // Each option is added as a string extra under its own key, so a key equal to one of this
        // class's keys, such as title, sets that extra. options must not be null, or iterating its
        // keys throws.
        Intent intent = new Intent(activity, DeviceActivity.class);
        intent.putExtra(BLOCK_DETAIL_KEY, blockDetailEntity);
        intent.putExtra(IS_FROM_PANEL_KEY, fromPanel);
        for (String key : options.keySet()) {
            intent.putExtra(key, options.get(key));
        }
        PageSkipUtils.startIntent(activity, intent);
        activity.overridePendingTransition(0, 0);
    }

    private void showConfirmDialog(String errorStr) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CustomAlertDialog.Builder(this)
                .setTitle(errorStr)
                .setOkText(getString(R.string.confirm), v -> {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).build();
        confirmDialog.show();

    }

    private void refreshTitle() {
        // The title extra takes priority. If both title and name are empty, the title bar text is
        // left unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTextCenter(title);
        } else {
            if (!TextUtils.isEmpty(deviceName)) {
                titleBar.setTextCenter(deviceName);
            }
        }
    }

    private void readIntentExtras() {
        // A block-detail entity, when present, replaces the did, model and name extras entirely.
        // Its null name becomes an empty string, and onCreate then fetches the name.
        blockDetailEntity = getIntent().getParcelableExtra(BLOCK_DETAIL_KEY);
        deviceEntity = getIntent().getParcelableExtra("device_info");
        isFromPanel = getIntent().getBooleanExtra(IS_FROM_PANEL_KEY, false);
        if (blockDetailEntity != null) {
            this.deviceDid = blockDetailEntity.getSubjectId();
            this.model = blockDetailEntity.getSubjectModel();
            this.deviceName = blockDetailEntity.getName() == null ? "" : blockDetailEntity.getName();
        } else {
            this.deviceDid = getIntent().getStringExtra(DID_KEY);
            this.model = getIntent().getStringExtra(MODEL_KEY);
            this.deviceName = getIntent().getStringExtra(DEVICE_NAME_KEY);
        }
        // Read for every launch kind, so a title can come with either source of did and model.
        title = getIntent().getStringExtra(TITLE_KEY);
    }

    private Fragment createFragmentForModel() {
        // With no model nothing is created, and the current fragment, null on a fresh start, is
        // returned.
        if (TextUtils.isEmpty(model)) return currentFragment;
        // The camera module is looked up by its router path. It receives did, model, name, a fixed
        // 0L, the panel flag and online state, and then this activity finishes.
        if (model.contains("camera")) {
            ICamera iCamera = (ICamera) ARouter.getInstance().build("/camera/module/camera").navigation();
            // deviceEntity is only set by createIntent; for other launches it is fetched by did
            // before handing off.
            if (deviceEntity == null) {
                DeviceRepository.getInstance().fetchDeviceInfo(deviceDid, new MainThreadCallback<BaseDeviceEntity>() {
                    @Override
                    public void onSuccessMain(BaseDeviceEntity baseDeviceEntity) {
                        if (isDestroyed()) {
                            return;
                        }
                        deviceEntity = baseDeviceEntity;
                        // On success the fetched entity supplies name and online state for the
                        // hand-off; on failure the activity only finishes.
                        iCamera.jumpToAqaraCameraActivity(DeviceActivity.this, deviceDid, model, baseDeviceEntity.getDeviceName(), 0L, isFromPanel, baseDeviceEntity.isOnline());
                        finish();
                    }

                    @Override
                    public void onFailedMain(int errorCode, String errorMsg) {
                        if (isDestroyed()) {
                            return;
                        }
                        finish();
                    }
                });
                // Returns before the fetch completes; the hand-off and finish happen later in the
                // callback, and initContent loads nothing for null.
                return null;
            }
            iCamera.jumpToAqaraCameraActivity(this, deviceDid, model, deviceEntity.getDeviceName(), 0L, isFromPanel, deviceEntity.isOnline());
            finish();
            return null;
        } else {
            // Exact string match picks the fragment, so a model not listed leaves currentFragment
            // unchanged and the container empty. For example, "lumi.plug.aq1" gives PlugFragment
            // with did, model and name.
            switch (this.model) {
                case "lumi.curtain.aq2":
                case "lumi.curtain.vakr01":
                case "lumi.curtain.vagl02":
                    this.currentFragment = RollingCurtainFragment.newInstance(deviceDid, model);
                    break;
                case "lumi.curtain.es1":
                case "lumi.curtain.v1":
                case "lumi.curtain.hagl04":
                case "lumi.curtain.hagl06":
                case "lumi.curtain.hagl07":
                    this.currentFragment = LeftRightCurtainFragment.newInstance(deviceDid, model);
                    break;
                case "lumi.plug.sgwacn01":
                case "lumi.plug.aq1":
                case "lumi.plug.es1":
                case "lumi.plug.v1":
                case "lumi.plug.makr01":
                case "lumi.plug.maus01":
                case "lumi.plug.mitw01":
                case "lumi.plug.macn01":
                case "lumi.plug.maeu01":
                case "lumi.ctrl_86plug.aq1":
                case "lumi.ctrl_86plug.es1":
                case "lumi.ctrl_86plug.v1":
                case "lumi.plug.sacn02":
                case "lumi.plug.mmeu01":
                    this.currentFragment = PlugFragment.newInstance(deviceDid, model, deviceName);
                    break;
                case "lumi.ctrl_neutral1.aq1":
                case "lumi.ctrl_neutral1.es1":
                case "lumi.ctrl_neutral1.v1":
                case "lumi.switch.b1laus01":
                case "lumi.switch.b1lacn02":
                case "lumi.switch.b1lacn01":
                case "lumi.switch.l1acn1":
                case "lumi.ctrl_ln1.aq1":
                case "lumi.ctrl_ln1.es1":
                case "lumi.ctrl_ln1.v1":
                case "lumi.switch.b1naus01":
                case "lumi.switch.b1nacn01":
                case "lumi.switch.b1nacn02":
                case "lumi.switch.l1akr1":
                    // The last argument is whatever DeviceModelUtils.isLnSwitchModel returns for
                    // this model.
                    this.currentFragment = NeutralSingleSwitchFragment.newInstance(deviceDid, model, deviceName, DeviceModelUtils.isLnSwitchModel(model));
                    break;
                case "lumi.ctrl_neutral2.aq1":
                case "lumi.ctrl_neutral2.es1":
                case "lumi.ctrl_neutral2.v1":
                case "lumi.switch.b2lacn01":
                case "lumi.switch.b2lacn02":
                case "lumi.ctrl_ln2.aq1":
                case "lumi.ctrl_ln2.es1":
                case "lumi.ctrl_ln2.v1":
                case "lumi.switch.b2nacn01":
                case "lumi.switch.b2nacn02":
                    // These models use newInstanceWithFlag. The next group uses
                    // newLeftRightInstance with an extra false, and the dual-channel group uses
                    // plain newInstance without the isLnSwitchModel flag.
                    this.currentFragment = NeutralDoubleSwitchFragment.newInstanceWithFlag(deviceDid, model, deviceName, DeviceModelUtils.isLnSwitchModel(model));
                    break;
                case "lumi.switch.b2laus01":
                case "lumi.switch.l2akr1":
                case "lumi.switch.b2naus01":
                    this.currentFragment = NeutralDoubleSwitchFragment.newLeftRightInstance(deviceDid, model, deviceName, DeviceModelUtils.isLnSwitchModel(model), false);
                    break;
                case "lumi.ctrl_dualchn.aq1":
                case "lumi.ctrl_dualchn.es1":
                case "lumi.ctrl_dualchn.v1":
                case "lumi.relay.c2acn01":
                    this.currentFragment = NeutralDoubleSwitchFragment.newInstance(deviceDid, this.model, deviceName);
                    break;
                case "lumi.light.aqcn02":
                case "lumi.light.cwjwcn01":
                case "lumi.light.cwjwcn02":
                case "lumi.light.cwopcn01":
                case "lumi.light.cwopcn02":
                case "lumi.light.cwopcn03":
                case "lumi.light.aqcn01":
                case "lumi.ctrl_ct.es1":
                case "lumi.dimmer.cwegl01":
                    // A block-detail launch builds the panel from that entity, and any other
                    // launch builds it from did and model. RGB and corridor-light models make the
                    // same choice.
                    if (blockDetailEntity != null) {
                        this.currentFragment = ColorTempPanelFragment.newInstance(blockDetailEntity, true);
                    } else {
                        this.currentFragment = ColorTempPanelFragment.newInstance(deviceDid, model, true);
                    }
                    break;
                case "lumi.ctrl_rgb.aq1":
                case "lumi.ctrl_rgb.es1":
                case "lumi.dimmer.rgbegl01":
                    if (blockDetailEntity != null) {
                        this.currentFragment = RGBPanelFragment.newInstanceByEntity(blockDetailEntity, true);
                    } else {
                        this.currentFragment = RGBPanelFragment.newInstanceByDid(deviceDid, model, true);
                    }
                    break;
                case "lumi.ctrl_dimmer3.es1":
                case "lumi.ctrl_dimmer3.v1":
                case "lumi.dimmer.c3egl01":
                    this.currentFragment = DimmerFragment.newInstance(deviceDid, model, deviceName);
                    break;
                case "lumi.light.wjwcn01":
                    this.currentFragment = JiaWenBrightnessFullScreenFragment.newInstance(deviceDid, model);
                    break;
                case "lumi.relay.c4acn01":
                    // Built from deviceEntity alone, which here is null unless the intent carried
                    // device_info.
                    this.currentFragment = MultiChannelDeviceControlFragment.newInstance(deviceEntity);
                    break;
                case "lumi.camera.gwagl01":
                case "lumi.camera.gwagl02":
                case "lumi.camera.gwag03":
                    this.currentFragment = CameraFragment.newInstance(deviceDid, model, deviceEntity, blockDetailEntity, isFromPanel);
                    break;
                case "lumi.light.eicn02":
                case "lumi.light.cbacn1":
                    this.currentFragment = ConstantCurrentDriverFragment.newInstance(deviceDid, model, true);
                    break;
                // These models have a case but create nothing, so their page stays empty.
                case "lumi.rallator.acn04":
                case "lumi.aircondition.acn05":
                case "lumi.aircondition.acn04":
                    break;
                case "lumi.gateway.iragl01":
                case "lumi.gateway.iragl5":
                case "lumi.gateway.irakr01":
                case "lumi.gateway.iragl6":
                case "lumi.gateway.iragl7":
                    this.currentFragment = SubMeldaDorListFragment.newInstance(deviceDid, model);

                    break;
                case "lumi.gateway.aqcn01":
                case "lumi.gateway.aqhm01":
                case "lumi.gateway.aqhm02":
                case "lumi.gateway.aqhm03":
                case "lumi.gateway.aqhm04":
                case "lumi.gateway.acn01":
                case "lumi.gateway.acn02":
                case "lumi.gateway.aeu01":
                case "lumi.gateway.aq1":
                case "lumi.gateway.v3":
                    if (blockDetailEntity != null) {
                        this.currentFragment = CorridorLightPanelFragment.newInstanceByEntity(blockDetailEntity, true);
                    } else {
                        this.currentFragment = CorridorLightPanelFragment.newInstanceByDid(deviceDid, model, true);
                    }
                    break;
            }
        }
        return currentFragment;
    }

    /**
     * Hides the right title-bar icon and adds the password fragment with commitAllowingStateLoss.
     * It bypasses createFragmentForModel, so currentFragment stays null and the camera checks on
     * title clicks do not apply.
     */
    private void showSetPasswordFragment() {

        titleBar.setImageViewRightVisible(false);
        SetPwdFragment setPwdFragment = SetPwdFragment.newAuthBlockInstance(deviceDid, model, false, blockDetailEntity);
        if (setPwdFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_container, setPwdFragment)
                    .commitAllowingStateLoss();
        }
    }


    private void initContent() {
        // The right icon shows only when PositionManager reports its position ready;
        // onTitleRightClick checks the same condition again before acting.
        titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);


        // Plugs and switches recognised by DeviceModelUtils get a countdown icon, which opens the
        // countdown page with the current did, model and entity.
        if (DeviceModelUtils.isSupportedPlugOrSwitch(model)) {
            titleBar.getImageViewSecondRight().setVisibility(View.VISIBLE);
            titleBar.getImageViewSecondRight().setImageResource(R.mipmap.countdown);
            titleBar.setOnSecondRightClickListener(() -> {
                DeviceCountDownActivity.start(DeviceActivity.this, deviceDid, model, deviceEntity);
            });
        }


        Fragment fragment = createFragmentForModel();
        // Only ISupportFragment fragments can be loaded into the container; a null result, such as after
        // the camera hand-off, loads nothing.
        if (fragment instanceof ISupportFragment) {
            loadRootFragment(R.id.layout_container, (ISupportFragment) fragment);
        }
        // Reload is switched on only when the push client id is empty; otherwise the base
        // activity's default applies.
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            setReloadEnabled(true);
        }
    }


    /**
     * The switch is on the second argument, a code, and the first is the numeric level. Codes 0
     * and 1 clear the line. Code 3 with level 0 or 1 shows red low-battery text and stops. Code 4
     * prefixes the charging text and a comma and formats with battery_level. Any other code
     * formats with remain_battery_level. Example: level 57 with code 2 gives remain_battery_level
     * filled with "57" plus humidity_suffix, in gray.
     */
    @SuppressLint("StringFormatInvalid")
    public void updateBatteryText(int batteryState, int battery) {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            switch (battery) {
                case 3:
                    // With code 3, a level above 1 falls through to the normal gray text.
                    if (batteryState >= 0 && batteryState <= 1) {
                        titleBar.getmTvCenterBottom().setTextColor(getResources().getColor(R.color.red_FF3838));
                        titleBar.setTextCenterBottom(getString(R.string.battery_value_low));
                        return;
                    }
                    break;
                case 4:
                    stringBuilder.append(getString(R.string.characteristic_charge_charging));
                    stringBuilder.append(getString(R.string.comma));
                    break;
                case 0:
                case 1:
                    titleBar.setTextCenterBottom(null);
                    return;
                default:
                    break;
            }
            titleBar.getmTvCenterBottom().setTextColor(getResources().getColor(R.color.gray_888888));
            String humValue = "-";
            // Levels outside 0..100, such as -1 or 101, show as "-" inside the formatted string.
            if (batteryState <= 100 && batteryState >= 0) {
                humValue = batteryState + getString(R.string.humidity_suffix);
            }
            if (battery == 4) {
                stringBuilder.append(getString(R.string.battery_level, humValue));
            } else {
                stringBuilder.append(getString(R.string.remain_battery_level, humValue));
            }
            titleBar.setTextCenterBottom(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the base reload, the current control fragment is told its data is ready; nothing more
     * happens when no fragment was created.
     */
    @Override
    public void onTimingReload() {
        super.onTimingReload();
        if (currentFragment != null) {
            currentFragment.onDataReady();
        }
    }


    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Skipped once the activity is finishing. Cancel only dismisses. Confirm stops the call on the
     * camera fragment, then opens device settings with the current model, did, name and privacy
     * URL.
     */
    private void showCameraExitDialog() {
        if (isFinishing()) {
            return;
        }
        if (cameraExitDialog == null) {
            cameraExitDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.camera_exit_hint_when_calling))
                    .setLeftText(getResources().getString(android.R.string.cancel), view -> {
                        cameraExitDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    })
                    .setRightText(getResources().getString(R.string.camera_exit_calling), view -> {
                cameraExitDialog.dismiss();
                stopCameraFragment();
                ARouter.getInstance().navigation(IDeviceSettings.class).openSettingPageWithoutParent(model, deviceDid, deviceName, extraInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }).build();
        }
        cameraExitDialog.show();
    }

    /**
     * Only a CameraFragment has a call to stop; any other fragment, or none, is ignored.
     */
    private void stopCameraFragment() {
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof CameraFragment) {
            ((CameraFragment) currentFragment).stopCall();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A SubDeviceFragment can take over the back press: when isPowerSupported(isFromPanel)
        // returns true, the method returns, no FragmentState event is posted, and the activity
        // stays open.
        if (this.currentFragment instanceof SubDeviceFragment) {
            SubDeviceFragment subDeviceFragment = (SubDeviceFragment) this.currentFragment;
            if (subDeviceFragment.isPowerSupported(isFromPanel)) return;
        }
        // A FragmentState event is posted on the default EventBus before the normal back handling.
        EventBus.getDefault().post(new FragmentState());
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide rl_root_layout, title_bar, blank_bar and layout_container, since
        // all of them are looked up below.
        setContentView(R.layout.activity_left_right_curtain);

        // Decides at the end between the password fragment and the normal content.
        boolean checkTag = getIntent().getBooleanExtra(CHECK_TAG_KEY, false);

        // Extras must be read before the title is set or a fragment is chosen, because both use
        // did, model and name.
        readIntentExtras();
        rootView = findViewById(R.id.rl_root_layout);
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        blankBar = findViewById(R.id.blank_bar);
        layoutContainer = findViewById(R.id.layout_container);

        titleBar.setOnRightClickListener(this::onTitleRightClick);

        titleBar.setmShowShadowLine(false);
        titleBar.setOnLeftClickListener(this::onBackPressed);
        // The blank bar always takes the same visibility as the title bar.
        titleBar.setOnVisisbilityChangeListener(visibility -> {
            blankBar.setVisibility(visibility);
        });

        // A name from the intent is shown at once; without one, a fetch with up to three retries
        // fills it in, and onResume adds its own fetch as well.
        if (!TextUtils.isEmpty(deviceName)) {
            refreshTitle();
        } else {
            loadDeviceInfo(3);
        }

        // On recreation the fragment manager restores the earlier fragments, so nothing is added
        // again; currentFragment then stays null.
        if (savedInstanceState != null) return;

        if (checkTag) {
            showSetPasswordFragment();
        } else {
            initContent();
        }
    }


    /**
     * Does nothing until PositionManager is ready. For a camera fragment, an active call first
     * asks through the exit dialog, and an active recording shows a toast and stops. Otherwise a
     * snapshot is requested and its bitmap given to P2pSessionManager, and settings open right
     * after the request, whether or not that callback has run yet.
     */
    public void onTitleRightClick() {
        if (!PositionManager.getDefault().isPositionReady()) {
            return;
        }
        if (currentFragment instanceof CameraFragment) {
            if (((CameraFragment) currentFragment).isCalling()) {
                showCameraExitDialog();
                return;
            } else {
                if (((CameraFragment) currentFragment).isRecording()) {
                    Toast.makeText(this, R.string.camera_finish_record_mp4_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                ((CameraFragment) currentFragment).takeSnapshot(new CameraDeviceGLView.BitmapCallback() {
                    @Override
                    public void onBitmapCaptured(final Bitmap bitmap) {
                        P2pSessionManager.getInstance().setBitmap(bitmap);
                    }
                });
            }
        }
        ARouter.getInstance().navigation(IDeviceSettings.class).openSettingPageWithoutParent(model, deviceDid, deviceName, extraInfo);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume refetches name and privacy URL with one retry, so a name changed elsewhere
        // appears when the page comes back.
        loadDeviceInfo(1);
    }

    /**
     * Shows the guide overlay over the title bar. Clicking it hides it and reports index 0 to the
     * listener, which may be null. For a camera fragment, that fragment's own guide click also
     * hides the overlay.
     */
    public void showTitleBarGuide(OnGuideClickListener onDeviceActivityClickListener) {
        titleBarGuideFrame = findViewById(R.id.fl_title_bar_guide_frame);
        titleBarGuideFrame.setVisibility(View.VISIBLE);
        titleBarGuideFrame.setOnClickListener(v -> {
            if (titleBarGuideFrame != null && titleBarGuideFrame.getVisibility() == View.VISIBLE) {
                titleBarGuideFrame.setVisibility(View.GONE);
            }
            if (onDeviceActivityClickListener != null) {
                onDeviceActivityClickListener.onClick(0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (currentFragment instanceof CameraFragment) {
            ((CameraFragment) currentFragment).setOnGuideClickListener(i -> {
                if (titleBarGuideFrame != null && titleBarGuideFrame.getVisibility() == View.VISIBLE) {
                    titleBarGuideFrame.setVisibility(View.GONE);
                }
            });
        }
    }
}
