/*
 * Drives a light's colour panel: two pickers, one for RGB colour and one for colour temperature,
 * plus a power switch and a mode toggle. Device state arrives in three ways: loads through
 * ServiceHelper that applyDeviceAttributes parses, EventBus attribute and online/offline events,
 * and onSettingSaved callbacks. Each path updates the shared fields inherited from
 * BaseColorPickerFragment and then calls refreshPanel to redraw. User actions go out through
 * sendColorSetting, using the device id held in pendingValue. onCreateView registers with EventBus
 * and resolves the device id and model before initViews; onDestroy unregisters and disposes the
 * pending subscription.
 */
package com.evririo.aqara.service.mainpage.subpage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.rallator.codec.ColorUtils;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.home.ui.PositionManager;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.colorpicker.BaseColorPickerFragment;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.event.DeviceOnlineOfflineEvent;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

import model.AttrHolder;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

public class ColorRgbAndTempPanelFragment extends BaseColorPickerFragment implements View.OnClickListener {
    public ImageView changeModeView;
    public ImageView powerSwitchView;
    public ColorPickerView rgbPickerView;
    public ColorPickerView tempPickerView;
    /**
     * Starts true, so the RGB picker shows until the user taps the mode toggle.
     */
    public boolean isRgbMode = true;

    /**
     * Redraws from the shared fields. With updateValueOnly true it refreshes enablement, the
     * on/off look and the percent, but leaves the picker's brightness and colour position alone,
     * so a value the user is dragging is not reset. With false it also pushes brightness and the
     * current colour or temperature into the active picker.
     */
    private void refreshPanel(boolean updateValueOnly) {
        // Skips when the fragment is detached or its activity is closing, because the views may be
        // gone.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one picker is shown.
        this.rgbPickerView.setVisibility(this.isRgbMode ? 0 : 8);
        this.tempPickerView.setVisibility(!this.isRgbMode ? 0 : 8);
        // The inherited colorPickerView always points at the visible picker, so every later call
        // in this class acts on that one.
        ColorPickerView colorPickerView = this.isRgbMode ? this.rgbPickerView : this.tempPickerView;
        this.colorPickerView = colorPickerView;
        // 1 selects the RGB picker, 0 the colour temperature picker
        this.viewType = this.isRgbMode ? 1 : 0;
        // isEditing is true while the device is online; offline, both the picker and the power
        // switch are disabled.
        if (this.isEditing) {
            resetControlState();
            this.colorPickerView.setControlEnable(true);
            this.powerSwitchView.setEnabled(true);
        } else {
            this.colorPickerView.setControlEnable(false);
            this.powerSwitchView.setEnabled(false);
        }
        if (this.isLightOn) {
            this.colorPickerView.showLightOn();
            this.changeModeView.setEnabled(true);
            this.changeModeView.setImageResource(this.isRgbMode ? R.mipmap.half_screen_switch_color_temperature : R.mipmap.half_screen_switch_full_colour);
            this.powerSwitchView.setImageResource(R.mipmap.switch_on);
            // Example: a brightnessFraction of 0.5 shows 50; the int cast truncates, so 0.999
            // shows 99.
            showBrightnessPercent((int) (this.brightnessFraction * 100.0f));
            if (!updateValueOnly) {
                this.colorPickerView.setBrightnessRate(this.brightnessFraction);
            }
        } else {
            // When off, the picker is forced to zero brightness whatever updateValueOnly is, while
            // brightnessFraction keeps its value for when the light comes back on.
            this.colorPickerView.showLightOff();
            this.changeModeView.setEnabled(false);
            this.changeModeView.setImageResource(this.isRgbMode ? R.mipmap.half_screen_switch_color_temperature_disable : R.mipmap.half_screen_switch_full_colour_disable);
            this.powerSwitchView.setImageResource(R.mipmap.switch_off);
            this.colorPickerView.setBrightnessRate(0.0f);
        }
        if (updateValueOnly) {
            return;
        }
        // viewType 0 applies the temperature fraction and 1 the RGB colour; this is skipped on
        // value-only redraws.
        int type = this.viewType;
        if (type == 0) {
            this.colorPickerView.updateColorTempRate(this.colorTempFraction, true);
        } else if (type == 1) {
            this.colorPickerView.setSelectedColor(this.rgbColor);
        }
    }

    /**
     * Each report sends one attribute for the device in pendingValue, with the value as a decimal
     * string.
     */
    private void reportColorTemperature(int temp) {
        sendColorSetting(this.pendingValue, "colour_temperature", String.valueOf(temp));
    }

    private void reportBrightness(int brightness) {
        sendColorSetting(this.pendingValue, "light_level", String.valueOf(brightness));
    }

    /**
     * The picked RGB colour goes through ColorUtils.fromRgbColor to become the number sent as
     * light_xy; incoming light_xy values are turned back into a colour with ColorUtils.toColor.
     */
    private void reportColorXy(int color) {
        sendColorSetting(this.pendingValue, "light_xy", String.valueOf(ColorUtils.fromRgbColor(color)));
    }

    private void showBrightnessPercent(int percent) {
        // For 45 this builds 45% with the sp18 size span covering only the final character.
        SpannableString percentStr = new SpannableString(percent + "%");
        percentStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp18)), percentStr.length() + (-1), percentStr.length(), 18);
    }

    /**
     * Copies the block's attributes into the shared fields and does nothing when blockDetail is
     * null. The codes are local to this method: rgb_value maps to 2 and changes nothing, and
     * unknown names stay at -1 and are skipped.
     */
    private void applyDeviceAttributes() {
        BlockDetailEntity blockDetailEntity = this.blockDetail;
        if (blockDetailEntity != null) {
            Iterator<BlockDetailAttrsEntity> it = blockDetailEntity.getAttrs().iterator();
            while (it.hasNext()) {
                BlockDetailAttrsEntity serviceAttr = it.next();
                String attr = serviceAttr.getAttr();
                int attrType = -1;
                switch (attr) {
                    case "rgb_value":
                        attrType = 2;
                        break;
                    case "on_off":
                        attrType = 0;
                        break;
                    case "brightness_level":
                        attrType = 1;
                        break;
                    case "light_xy":
                        attrType = 4;
                        break;
                    case "colour_temperature":
                        attrType = 3;
                        break;
                    default:
                        break;
                }
                if (attrType == 0) {
                    // Only the exact string 1 counts as on.
                    this.isLightOn = serviceAttr.getValue().equals("1");
                } else if (attrType == 1) {
                    // Brightness arrives as a percentage: 60 is stored as 60 and as a fraction of
                    // 0.6 after normalizeRate.
                    int parseInt = FastClickHelper.parseInt(serviceAttr.getValue());
                    this.brightnessPercent = parseInt;
                    this.brightnessFraction = ColorUtils.normalizeRate(parseInt / 100.0f);
                } else if (attrType != 2) {
                    if (attrType == 3) {
                        this.lastModel = serviceAttr.getAttr();
                        // Any failure in parsing or converting falls back to the midpoint fraction
                        // 0.5. colorTemperature keeps its old value only if the parse itself
                        // failed.
                        try {
                            this.colorTemperature = FastClickHelper.parseInt(serviceAttr.getValue());
                            this.colorTempFraction = ColorUtils.colorTempToRate(serviceAttr.getValue(), this.minColorTemp, this.maxColorTemp);
                        } catch (Exception e2) {
                            this.colorTempFraction = 0.5f;
                        }
                    } else if (attrType == 4) {
                        this.rgbColor = ColorUtils.toColor(FastClickHelper.parseLong(serviceAttr.getValue()), 1.0f);
                    }
                }
            }
        }
    }

    /**
     * Acts only when hosted by DeviceActivity. The title bar shows an offline notice whose text
     * depends on whether PositionManager reports a ready position, and tapping it forwards to the
     * activity's onTitleRightClick.
     */
    private void showOfflineState() {
        Activity activity = getActivity();
        if (activity instanceof DeviceActivity) {
            ((DeviceActivity) activity).getTitleBar().showDeviceOffline(getString(PositionManager.getDefault().isPositionReady() ? R.string.device_offline_title : R.string.device_offline_hint), () -> ((DeviceActivity) activity).onTitleRightClick());
        }
    }

    /**
     * Re-enables the active picker only inside DeviceActivity; the callers then run refreshPanel,
     * which sets enablement again from isEditing.
     */
    private void showOnlineState() {
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().hideDeviceOffline();
            this.colorPickerView.setControlEnable(true);
        }
    }

    /**
     * Stores the block under the service_info key.
     */
    public static ColorRgbAndTempPanelFragment newInstance(BlockDetailEntity serviceInfoEntity) {
        ColorRgbAndTempPanelFragment cfa = new ColorRgbAndTempPanelFragment();
        Bundle args = new Bundle();
        args.putParcelable("service_info", serviceInfoEntity);
        cfa.setArguments(args);
        return cfa;
    }

    /**
     * For when only the device id and model are known; onCreateView reads these two arguments when
     * blockDetail is null.
     */
    public static ColorRgbAndTempPanelFragment newInstance(String did, String model) {
        ColorRgbAndTempPanelFragment cfa = new ColorRgbAndTempPanelFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        cfa.setArguments(args);
        return cfa;
    }

    /**
     * powerStatus is 1 for on and 0 for off.
     */
    private void sendPowerStatus(String powerStatus) {
        sendColorSetting(this.pendingValue, "power_status", powerStatus);
    }

    /**
     * Sends rgbColor as it stands when the base class reports a finished pick.
     */
    @Override
    public void onColorPicked() {
        reportColorXy(this.rgbColor);
    }

    @Override
    public void onColorTempStart() {
        // The temperature fraction is mapped back to a temperature within minColorTemp to
        // maxColorTemp, the range that initViews sets through updateColorTempRange.
        reportColorTemperature(ColorUtils.rateToColorTemp(this.colorTempFraction, this.minColorTemp, this.maxColorTemp));
    }

    /**
     * Runs when a setting write is reported saved; only power_status and light_level change the
     * panel here.
     */
    @Override
    public void onSettingSaved(String key, String value) {
        super.onSettingSaved(key, value);
        if (key.equals("power_status")) {
            this.isLightOn = TextUtils.equals("1", value);
            // Turning on with brightness at zero restores savedBrightness, so the picker does not
            // show a light that is on at 0%.
            if (this.isLightOn && this.brightnessFraction == 0.0f) {
                this.brightnessFraction = this.savedBrightness;
            }
            refreshPanel(false);
        } else if (key.equals("light_level")) {
            // A positive level while off means the light came on; a level of zero leaves the
            // on/off state as it is.
            if (!this.isLightOn && FastClickHelper.parseInt(value) > 0) {
                this.isLightOn = true;
            }
            refreshPanel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeServiceAttrEvent(AttrHolder event) {
        if (event == null || !event.attr.getSubjectId().equals(this.pendingValue)) {
            return;
        }
        String attr = event.attr.getAttr();
        String value = event.attr.getValue();
        int attrType = -1;
        switch (attr) {
            case "on_off":
                attrType = 0;
                break;
            case "brightness_level":
                attrType = 1;
                break;
            case "light_xy":
                attrType = 2;
                break;
            case "colour_temperature":
                attrType = 3;
                break;
            default:
                break;
        }
        if (attrType == 0) {
            // As on load, only the exact string 1 means on.
            this.isLightOn = "1".equals(value);
        } else if (attrType == 1) {
            int parseInt = FastClickHelper.parseInt(value);
            this.brightnessPercent = parseInt;
            this.brightnessFraction = ColorUtils.normalizeRate(parseInt / 100.0f);
        } else if (attrType != 2) {
            if (attrType == 3) {
                try {
                    this.colorTemperature = FastClickHelper.parseInt(value);
                    this.colorTempFraction = ColorUtils.colorTempToRate(value, this.minColorTemp, this.maxColorTemp);
                } catch (Exception e2) {
                    this.colorTempFraction = 0.5f;
                }
            }
        } else {
            // light_xy arrives as a long number and is converted back into the RGB colour.
            this.rgbColor = ColorUtils.toColor(FastClickHelper.parseLong(value), 1.0f);
        }
        refreshPanel(false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_change_mode) {
            if (id == R.id.iv_switch) {
                sendPowerStatus(this.isLightOn ? "0" : "1");
            }
        } else {
            // Switching mode needs a full redraw so the newly shown picker receives the brightness
            // and the colour or temperature.
            this.isRgbMode = !this.isRgbMode;
            refreshPanel(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_rgb_and_temp_panel, container, false);
        // EventBus throws when the same subscriber registers twice, so registration is guarded for
        // a view that is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The device comes from the block ("service_info") or from the "did" and "model" arguments.
        if (this.blockDetail != null) {
            this.pendingValue = this.blockDetail.getSubjectId();
            this.pendingKey = this.blockDetail.getSubjectModel();
        } else if (getArguments() != null) {
            this.pendingValue = getArguments().getString("did");
            this.pendingKey = getArguments().getString("model");
        }
        // pendingKey must be set before this, because initViews uses the model to set the
        // temperature range.
        initViews(view);
        // Draws the defaults first; requestDeviceDetail fills in real values later, and only if
        // blockDetail is set.
        refreshPanel(false);
        requestDeviceDetail();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkServiceInfo();
        // Mirrors the registration in onCreateView, so a destroyed fragment gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Disposable disposable = this.disposable;
        // Disposing ends the outstanding subscription, if any, so it cannot call back into a
        // destroyed fragment.
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineOfflineEvent(DeviceOnlineOfflineEvent event) {
        BlockDetailEntity blockDetailEntity = this.blockDetail;
        if (blockDetailEntity == null || !blockDetailEntity.getSubjectId().equals(event.getDid())) {
            return;
        }
        if (event.isOnline()) {
            this.blockDetail.setState(1);
            this.isEditing = true;
            showOnlineState();
            refreshPanel(true);
            return;
        }
        this.blockDetail.setState(0);
        this.isEditing = false;
        showOfflineState();
        refreshPanel(true);
    }

    @Override
    public void reloadDevice() {
        if (this.blockDetail == null && this.pendingValue == null) {
            return;
        }
        dismissDeviceLoading();
        // On success the first returned block replaces blockDetail and state 1 marks it online.
        // The values are then applied and redrawn at once, while requestDeviceDetail starts a
        // second load for the same id. Results are dropped if the fragment has no context, is not
        // added, or the list is empty or null.
        ServiceHelper.getInstance().loadBlocksWithAttrs(this.blockDetail == null ? this.pendingValue : this.blockDetail.getSubjectId(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> data) {
                if (ColorRgbAndTempPanelFragment.this.getContext() == null || !ColorRgbAndTempPanelFragment.this.isAdded() || data == null || data.size() <= 0) {
                    return;
                }
                ColorRgbAndTempPanelFragment.this.blockDetail = data.get(0);
                if (ColorRgbAndTempPanelFragment.this.blockDetail != null) {
                    ColorRgbAndTempPanelFragment colorRgbAndTempPanelFragment = ColorRgbAndTempPanelFragment.this;
                    colorRgbAndTempPanelFragment.isEditing = colorRgbAndTempPanelFragment.blockDetail.getState() == 1;
                    if (ColorRgbAndTempPanelFragment.this.isEditing) {
                        ColorRgbAndTempPanelFragment.this.showOnlineState();
                    } else {
                        ColorRgbAndTempPanelFragment.this.showOfflineState();
                    }
                }
                ColorRgbAndTempPanelFragment.this.requestDeviceDetail();
                ColorRgbAndTempPanelFragment.this.applyDeviceAttributes();
                ColorRgbAndTempPanelFragment.this.refreshPanel(false);
            }

            @Override
            public void onFailedMain(int errorCode, String errorMessage) {
                if (ColorRgbAndTempPanelFragment.this.getContext() == null || !ColorRgbAndTempPanelFragment.this.isAdded()) {
                    return;
                }
                // Errors reach onError2 only while the fragment is still attached.
                ColorRgbAndTempPanelFragment.this.onError2(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void openFullScreen() {
        // Passes blockDetail as it is, which is null if the panel was built from did and model and
        // nothing has loaded yet.
        DeviceActivity.startFromPanel(getActivity(), this.blockDetail);
    }

    @Override
    public void scheduleDelayedHide() {
        // Dragging brightness to zero switches the light off
        if (this.brightnessFraction == 0.0f && this.isLightOn) {
            sendPowerStatus("0");
        } else if (this.brightnessFraction > 0.0f) {
            reportBrightness(this.brightnessPercent);
        }
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    /**
     * Must run after pendingKey is set. Type 1 is the RGB picker and type 0 the temperature
     * picker, matching viewType in refreshPanel. Both pickers share pickerListener, so the base
     * class receives events from either one.
     */
    public void initViews(View root) {
        updateColorTempRange(this.pendingKey);
        this.rgbPickerView = (ColorPickerView) root.findViewById(R.id.rgb_picker_view);
        this.rgbPickerView.setType(1);
        this.rgbPickerView.setColorChangedListener(this.pickerListener);
        this.rgbPickerView.setMinRingRotateAnglePercent(1.0f);
        this.tempPickerView = (ColorPickerView) root.findViewById(R.id.temp_picker_view);
        this.tempPickerView.setType(0);
        this.tempPickerView.setColorChangedListener(this.pickerListener);
        this.tempPickerView.setMinRingRotateAnglePercent(1.0f);
        this.changeModeView = (ImageView) root.findViewById(R.id.iv_change_mode);
        this.powerSwitchView = (ImageView) root.findViewById(R.id.iv_switch);
        this.powerSwitchView.setOnClickListener(this);
        this.changeModeView.setOnClickListener(this);
    }

    @Override
    public void setBlockDetail(BlockDetailEntity blockDetail) {
        super.setBlockDetail(blockDetail);
        this.pendingValue = blockDetail.getSubjectId();
        this.pendingKey = blockDetail.getSubjectModel();
        reloadDevice();
    }

    /**
     * Requests the block's current attributes (the block of its device) and shows them.
     */
    private void requestDeviceDetail() {
        if (this.blockDetail == null) {
            return;
        }
        ServiceHelper.getInstance().loadBlocksWithAttrs(this.blockDetail.getSubjectId(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> blockDetailEntities) {
                // Results are used only while isReady() holds.
                if (!isReady()) return;
                if (blockDetailEntities != null && blockDetailEntities.size() > 0) {
                    // The first block replaces blockDetail before its attributes are applied and
                    // drawn; an empty or null list changes nothing.
                    ColorRgbAndTempPanelFragment.this.blockDetail = blockDetailEntities.get(0);
                    applyDeviceAttributes();
                    refreshPanel(false);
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
