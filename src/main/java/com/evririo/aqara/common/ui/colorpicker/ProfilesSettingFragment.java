/*
 * Edits one light's saved preset, either colour temperature or colour, previews each change live
 * on the device, and stores the result as a custom action. newInstance packs the launch values
 * into arguments, and onCreateView reads them before building the views. An existing custom action
 * starts with its stored values and the picker enabled; otherwise the device's current attributes
 * are fetched and applied first. Picker drags update the shared selectedArgb, brightness and
 * colour-temperature fields and the status text, and releases send those fields to the device.
 * Save turns the same fields into JSON for saveCustomAction; back compares them with the initial*
 * snapshot to decide whether to ask before leaving.
 */
package com.evririo.aqara.common.ui.colorpicker;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.requests.DeviceApi;
import app.device.util2.MainThreadCallback;
import app.camera.p2p.CastHelper;
import model.AttrHolder;
import app.rallator.codec.ColorUtils;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * profiles编辑页面
 */
public class ProfilesSettingFragment extends BaseColorPickerFragment implements View.OnClickListener,
        TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener {

    // Fragment组件
    public TextView lightStateView;
    public TextView deleteButton;
    public TextView profileNameView;
    public TitleBar titleBar;
    public ImageView arrowView;
    public ColorPickerView pickerView;
    public ConstraintLayout editNameLayout;
    public FrameLayout editLightLayout;
    /**
     * The dialogs are kept in fields because their own button lambdas must cancel them after
     * build() returns.
     */
    public CustomAlertDialog deleteDialog;
    public CustomAlertDialog quitDialog;
    public ClearableEditDialog renameDialog;


    /**
     * Device id and model come from the arguments; model picks the attribute keys used for sending
     * and the JSON keys used for saving.
     */
    public String did;
    public String model;

    /**
     * Colour as normalised by ColorUtils.normalizeColor; shown in hex by updateLightStateText.
     */
    public int selectedArgb;
    /**
     * brightnessRate is a 0..1 fraction and brightnessLevel the matching integer percent: level 45
     * goes with rate 0.45.
     */
    public float brightnessRate = 0.0F;
    public int brightnessLevel;
    /**
     * colorTempRate is the position of colorTempKelvin between colorTempMin and colorTempMax; with
     * 2700..6500, 4600 K gives (4600-2700)/3800 = 0.5.
     */
    public int colorTempKelvin;
    public float colorTempRate;
    public int colorTempMin, colorTempMax;
    /**
     * Snapshot compared by onLeftClick; the parse helpers fill each value only while it is still
     * 0, so 0 counts as not yet set.
     */
    public int initialArgbColor;
    public int initialBrightnessLevel;
    public int initialColorTempKelvin;
    public String initialProfileName;
    public Context appContext;

    /**
     * Null when no preset was passed in; then there is no custom action id to update or delete.
     */
    public ProfilesEntity.DefaultCustomActionsBean actionBean;
    /**
     * Sent to saveCustomAction as a string.
     */
    public int actionType;
    public int settingType;
    public String profileName;

    public static final int STATE_COLOR_TEMP = 0;
    public static final int STATE_COLOR = 1;

    /**
     * settingType takes one of these; it is also handed to pickerView.setType.
     */
    public static final int SETTING_COLOR_TEMP = 0;
    public static final int SETTING_COLOR = 1;

    @Override
    public void onPropertySaved(String key, String value) {
        // After the base handling, a saved brightness above zero marks the light on; other keys
        // only trigger the redraw.
        super.onPropertySaved(key, value);
        switch (key) {
            // 亮度设置
            case "brightness_level":
                // 每次亮度改变后都打开灯
                if (brightnessLevel > 0 && !isLightOn) isLightOn = true;
                break;
            default:
                break;
        }
        // A partial refresh leaves the colour-temperature slider where the user put it instead of
        // resetting it from colorTempRate.
        refreshPicker(false);
    }

    @Override
    public void onColorTempStart() {
        // Sends the current colorTempRate at once, using the same key choice as sendColorTemp.
        sendColorTemp();
    }

    /**
     * Copies each attribute of the current block into the fields; unknown attribute names are
     * ignored, and the first non-zero value read fills the initial* snapshot.
     */
    public void applyAttributes() {
        if (blockDetail == null) {
            return;
        }
        for (BlockDetailAttrsEntity attr : blockDetail.getAttrs()) {
            // 应用属性
            switch (attr.getAttr()) {
                case "corridor_light_status":
                case "on_off":
                    // Only the string "1" counts as on; any other value means off.
                    isLightOn = attr.getValue().equals("1");
                    break;
                case "brightness_level":
                    setBrightnessFromString(attr.getValue());
                    break;
                case "argb_value":
                    setArgbFromString(attr.getValue());
                    break;
                case "rgb_value":
                case "colour_temperature":
                    // Remembers which key the device reported colour temperature under, so
                    // sendColorTemp writes back to the same key.
                    lastModel = attr.getAttr();
                    try {
                        colorTempRate = ColorUtils.parseColorTempRate(attr.getValue(), colorTempMin, colorTempMax);
                        colorTempKelvin = ColorUtils.parseColorTemp(attr.getValue(), colorTempMin, colorTempMax);
                        if (initialColorTempKelvin == 0) {
                            initialColorTempKelvin = colorTempKelvin;
                        }
                    } catch (Exception e) {
                        // On a parse failure only the rate is reset; colorTempKelvin keeps its
                        // earlier value.
                        colorTempRate = 0.0f;
                    }
                    break;
            }
        }

        // Whatever the loop read from "corridor_light_status" or "on_off", the light is always
        // treated as on once attributes are applied; callers that need the real power state save
        // and restore isLightOn around this call.
        isLightOn = true;
    }


    /**
     * "45" gives level 45 and rate 0.45; a non-integer such as "45.5" fails in Integer.valueOf,
     * leaving the level unchanged and setting the rate to 0.
     */
    public void setBrightnessFromString(String value) {
        try {
            brightnessLevel = Integer.valueOf(value);
            brightnessRate = Float.parseFloat(value) / 100f;
            if (initialBrightnessLevel == 0) {
                initialBrightnessLevel = brightnessLevel;
            }
        } catch (Exception e) {
            brightnessRate = 0.0f;
        }
    }

    /**
     * On failure the stack trace is printed and selectedArgb keeps its previous value.
     */
    public void setArgbFromString(String value) {
        try {
            selectedArgb = ColorUtils.normalizeColor(ColorUtils.parseColor(value));
            if (initialArgbColor == 0) {
                initialArgbColor = selectedArgb;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshPicker(boolean fullRefresh) {
        // Skipped once the activity is gone or finishing, since callbacks can arrive after the
        // user has left.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (isLightOn) {
            pickerView.enable();
        } else {
            pickerView.disable();
        }

        // In colour-temperature mode brightness is always pushed but the temperature slider only
        // on a full refresh; colour mode pushes colour and brightness every time.
        if (settingType == SETTING_COLOR_TEMP) {
            pickerView.setBrightnessRate(brightnessRate);
            if (fullRefresh) {
                pickerView.setColorTempRate(colorTempRate);
            }
        } else if (settingType == SETTING_COLOR) {
            pickerView.setSelectedColor(selectedArgb);
            pickerView.setBrightnessRate(brightnessRate);
        }

        updateLightStateText();
    }

    /**
     * state is 1 for on and 0 for off, sent as a string under getPowerAttribute(); nothing is sent
     * without a block or while the block's state is 0.
     */
    private void sendPowerState(int state) {
        if (blockDetail == null) {
            return;
        }

        if (blockDetail.getState() == 0) {
            return;
        }

        final String attrName = getPowerAttribute();
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), attrName, state + "", new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                // The power flag is flipped rather than set from state, so it stays correct only
                // if isLightOn matched the device before the request. Turning on reloads the block
                // detail to pick up the new colour and brightness; turning off only redraws the
                // picker.
                isLightOn = !isLightOn;
                if (isLightOn) {
                    loadBlockDetail();
                } else {
                    hideLoading2();
                    refreshPicker(true);
                }

                // Updates the cached attribute of the same name and posts it on EventBus; only the
                // first match is changed.
                for (BlockDetailAttrsEntity attr : blockDetail.getAttrs()) {
                    if (attrName.equals(attr.getAttr())) {
                        attr.setValue(String.valueOf(state));
                        EventBus.getDefault().post((new AttrHolder(attr)));
                        break;
                    }
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                onError2(code, msg);
            }
        });
    }


    /**
     * Writes colour and brightness together as one argb_value; pickColor is true only from the
     * brightness slider, the only case that may also switch power.
     */
    private void sendArgbAndBrightness(final int argbColor, final float brightness, final boolean pickColor) {
        if (blockDetail == null) {
            return;
        }

        if (blockDetail.getState() == 0) {
            return;
        }

        // Nothing is sent without a block or while the block's state is 0, the same guard as
        // sendPowerState.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "argb_value", ColorUtils.toArgbValue(argbColor, brightness), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                hideLoading2();
                BlockDetailAttrsEntity attr = new BlockDetailAttrsEntity();
                attr.setServiceId(blockDetail.getServiceId());
                attr.setSubjectId(blockDetail.getSubjectId());
                attr.setAttr("argb_value");
                attr.setValue(ColorUtils.toArgbValue(argbColor, brightness));
                attr.setTime(System.currentTimeMillis());
                EventBus.getDefault().post((new AttrHolder(attr)));

                BlockDetailAttrsEntity brightnessAttr = new BlockDetailAttrsEntity();
                brightnessAttr.setServiceId(blockDetail.getServiceId());
                brightnessAttr.setSubjectId(blockDetail.getSubjectId());
                brightnessAttr.setAttr("brightness_level");
                // The cast truncates: brightness 0.457 posts brightness_level "45".
                int brightness_level = (int) (brightness * 100);
                brightnessAttr.setValue(String.valueOf(brightness_level));
                brightnessAttr.setTime(System.currentTimeMillis());
                EventBus.getDefault().post((new AttrHolder(brightnessAttr)));

                // Uses the field brightnessLevel, already updated by onBrightnessMoving: dragging
                // to 0 while on sends off, and dragging above 0 while off sends on.
                if (brightnessLevel == 0 && isLightOn && pickColor) {
                    sendPowerState(0);
                } else if (!isLightOn && brightnessLevel > 0 && pickColor) {
                    sendPowerState(1);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                onError2(code, msg);
            }
        });
    }

    private void sendColorTemp() {
        if (blockDetail == null) {
            return;
        }

        // The rate is turned back into a device value for the colour-temperature attribute.
        String colorTemp = String.valueOf(ColorUtils.rateToColorTemp(colorTempRate, colorTempMin, colorTempMax));

        // Falls back to the model's colour-mode key when no colour attribute has been read yet.
        lastModel = TextUtils.isEmpty(lastModel) ? getColorModeKey(model) : lastModel;
        sendDeviceProperty(blockDetail.getServiceId(), lastModel, colorTemp);
    }

    /**
     * 发送亮度
     */
    private void sendBrightness() {
        if (blockDetail == null) {
            return;
        }

        // The key depends on the model; the value is the integer percent, not the 0..1 rate.
        String catBrightnessId = getBrightnessKey(model);

        sendDeviceProperty(blockDetail.getServiceId(), catBrightnessId, String.valueOf(brightnessLevel));
    }

    /**
     * 删除自定义profiles
     */
    private void deleteProfile() {
        // The success callback does nothing; the delete dialog closes the activity without waiting
        // for the reply.
        DeviceApi.deleteCustomAction(actionBean.getCustomActionId(),
                new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String s) {

                    }

                    @Override
                    public void onFailedMain(int i, String s) {
                        onError2(i, s);
                    }

                });
    }

    /**
     * 加载block详情
     */
    private void loadBlockDetail() {
        // Queries by did until a block is known, then by that block's subject id; only the first
        // block returned is used.
        ServiceHelper.getInstance().loadBlocksWithAttrs(blockDetail == null ? did : blockDetail.getSubjectId(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> blockDetailEntities) {
                // Replies that arrive after the fragment has detached are dropped.
                if (!isAdded() || getActivity() == null) return;

                if (blockDetailEntities != null && blockDetailEntities.size() > 0) {
                    blockDetail = blockDetailEntities.get(0);
                    // applyAttributes forces isLightOn to true, so the value set by the power toggle
                    // is saved here and put back afterwards; without this a power-off reply
                    // followed by a reload would show the picker as enabled.
                    boolean powerStatus = isLightOn;
                    applyAttributes();
                    isLightOn = powerStatus;
                    refreshPicker(true);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getActivity() == null) return;
                onError2(code, msg);
            }
        });
    }

    /**
     * 读取初始化参数
     */
    private void readArguments() {
        // Arguments are expected to be set by newInstance before the view is created.
        did = getArguments().getString("did");
        model = getArguments().getString("model");
        actionType = getArguments().getInt("actionType");
        settingType = getArguments().getInt("settingType");
        colorTempMin = getArguments().getInt("colorTempMin");
        colorTempMax = getArguments().getInt("colorTempMax");
        actionBean = getArguments().getParcelable("actionBean");
        if (actionBean != null) {
            // The name is taken only when the preset already has a custom action id, so a preset
            // without one starts with profileName null.
            if (!TextUtils.isEmpty(actionBean.getCustomActionId())){
                profileName = actionBean.getCustomName();
                initialProfileName = profileName;
            }
            // The preset value is JSON text; if it parses to null the fields keep their defaults.
            JSONObject valueObj = JSON.parseObject(actionBean.getValue());
            if (valueObj == null) return;
            if (settingType == SETTING_COLOR_TEMP) {
                initialColorTempKelvin = ColorUtils.parseColorTemp(valueObj.getString("colour_temperature"), colorTempMin, colorTempMax);
                colorTempKelvin = initialColorTempKelvin;
                // Example with range 2700..6500: 3650 K gives (3650-2700)/3800 = 0.25, then
                // clamped.
                colorTempRate = (float) (colorTempKelvin - colorTempMin) / (float) (colorTempMax - colorTempMin);
                colorTempRate = ColorUtils.clampRate(colorTempRate);
                initialBrightnessLevel = valueObj.getInteger("light_level");
                brightnessLevel = initialBrightnessLevel;
                // Stored light_level 60 gives rate 0.6.
                brightnessRate = (float) brightnessLevel * 0.01f;
            } else if (settingType == SETTING_COLOR) {
                // Colour-light models store light_rgb and light_level, others argb_value and
                // brightness_level; saveProfile writes the same pairs.
                if (CastHelper.isColorLightModel(model)) {
                    initialArgbColor = ColorUtils.normalizeColor(valueObj.getInteger("light_rgb"));
                    selectedArgb = initialArgbColor;
                    initialBrightnessLevel = valueObj.getInteger("light_level");
                    brightnessLevel = initialBrightnessLevel;
                } else {
                    initialArgbColor = ColorUtils.normalizeColor(valueObj.getInteger("argb_value"));
                    selectedArgb = initialArgbColor;
                    initialBrightnessLevel = valueObj.getInteger("brightness_level");
                    brightnessLevel = initialBrightnessLevel;
                }
                // The rate is clamped, so a stored level above 100 still gives a valid slider
                // position.
                brightnessRate = ColorUtils.clampRate((float) brightnessLevel / 100f);
            }
        }
    }

    /**
     * 是否编辑已有的动作
     */
    private boolean isCustomProfile() {
        // A preset whose name equals the "add" string is treated as a blank template, not an
        // existing preset.
        return actionBean != null && !(actionBean.getCustomName().equals(getResources().getString(R.string.add)));
    }

    /**
     * 请求设备详情
     */
    private void requestDeviceDetail() {
        // Used on first load: unlike loadBlockDetail it runs parseBlockDetail first and keeps the
        // forced isLightOn = true from applyAttributes.
        ServiceHelper.getInstance().loadBlocksWithAttrs(blockDetail == null ? did : blockDetail.getSubjectId(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> blockDetailEntities) {
                // Replies are ignored unless isReady(); failures are reported only then.
                if (!isReady()) return;

                if (blockDetailEntities != null && blockDetailEntities.size() > 0) {
                    blockDetail = blockDetailEntities.get(0);
                    parseBlockDetail();
                    applyAttributes();
                    refreshPicker(true);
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

    private void saveProfile() {

        // JSON keys match those read in readArguments, so a saved preset reopens with the same
        // values.
        JSONObject object = new JSONObject();
        // Colour-light models in colour mode are saved with RGB keys; otherwise keys are chosen
        // by settingType.
        if (CastHelper.isColorLightModel(model) && settingType == SETTING_COLOR) {
            // Colour and brightness are packed into one value in the same way they are sent to the
            // device.
            object.put("light_rgb", ColorUtils.toArgbValue(selectedArgb, brightnessRate));
            object.put("light_level", brightnessLevel);
        } else {
            if (settingType == SETTING_COLOR_TEMP) {
                object.put("colour_temperature", ColorUtils.rateToColorTemp(colorTempRate, colorTempMin, colorTempMax));
                object.put("light_level", brightnessLevel);
            } else if (settingType == SETTING_COLOR) {
                object.put("argb_value", ColorUtils.toArgbValue(selectedArgb, brightnessRate));
                object.put("brightness_level", brightnessLevel);
            }
        }
        // 保存
        String customId = actionBean != null ? actionBean.getCustomActionId() : "";
        DeviceApi.saveCustomAction(String.valueOf(actionType),
                profileName,
                model,
                did,
                customId,
                object.toString(),
                "scene_mode",
                new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String msg) {
                        // Code 749 means the name is already used; a toast is shown and the page
                        // stays open so the user can rename.
                        if (code == 749) {// 重复命名
                            Toast.makeText(appContext, getResources().getString(R.string.profiles_name_repeat), Toast.LENGTH_SHORT).show();
                        } else {
                            onError2(code, msg);
                        }
                    }

                    @Override
                    public void onSuccessMain(String s) {
                        // The page closes only after a successful save.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                });

    }

    /**
     * 删除profiles dialog
     */
    private void showDeleteDialog() {
        // The confirmation text includes the name currently shown in profileNameView.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(appContext)
                .setContent(getString(R.string.delete_hint,  profileNameView.getText()))
                .setLeftText(getString(android.R.string.cancel), v -> {
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(R.string.confirm), v ->  {
                    // The delete request is sent, then the dialog closes and the activity finishes
                    // without waiting for the reply.
                    deleteProfile();
                    deleteDialog.cancel();
                    if (getActivity() == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        deleteDialog = builder.build();
        deleteDialog.show();
    }

    /**
     * 修改profiles名称dialog
     */
    private void showRenameDialog() {
        // The title asks for a name when none is shown yet, otherwise offers rename.
        ClearableEditDialog.ClearableEditBuilder builder = new ClearableEditDialog.ClearableEditBuilder(appContext)
                .setTitle(getString(profileNameView.getText().equals("") ? R.string.please_input_name : R.string.rename))
                .setHint(getString(R.string.input_scene_name))
                .setText(profileNameView.getText().toString())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm));
        renameDialog = builder.build();
        renameDialog.getEditText().requestFocus();
        // An empty name shows a toast and keeps the dialog open; a non-empty name updates both the
        // label and profileName, which onLeftClick compares with initialProfileName.
        renameDialog.setRightClickListener(name -> {
                profileNameView.setHint(null);
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(appContext, getString(R.string.name_can_not_null), Toast.LENGTH_SHORT).show();
                } else {
                    profileNameView.setText(name);
                    profileName = name;
                    renameDialog.dismiss();
                }
        });
        renameDialog.show();
    }

    /**
     * 退出编辑 dialog
     */
    private void showQuitDialog() {
        // Confirming leaves without saving by finishing the activity.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(appContext)
                .setContent(getString(R.string.common_modify_quit_tips))
                .setLeftText(getString(android.R.string.cancel), v -> {
                    quitDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(R.string.common_exit), v ->  {
                    quitDialog.cancel();
                    if (getActivity() == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        quitDialog = builder.build();
        quitDialog.show();
    }

    /**
     * 更新灯状态描述
     */
    private void updateLightStateText() {
        // Gives e.g. "45% | 4000k" or, in colour mode, "45% | #FFFF0000"; toHexString drops
        // leading zeros, so 0x0000FF shows as "#FF".
        String temptState = null;
        if (settingType == SETTING_COLOR_TEMP) {
            temptState = brightnessLevel + "% | " + colorTempKelvin + "k";
        } else if (settingType == SETTING_COLOR) {
            String colorName = Integer.toHexString(selectedArgb).toUpperCase();
            temptState = brightnessLevel + "% | " + "#" + colorName;
        }
        lightStateView.setText(temptState);
    }

    @Override
    public void onColorSelected() {
    }

    @Override
    public void onColorTempChanged() {
    }

    @Override
    public void onBrightnessChanged() {
    }

    @Override
    public void scheduleDelayedHide() {
        // Here this callback sends the current brightness level to the device.
        sendBrightness();
    }

    @Override
    public void onColorPicked() {

    }

    public String getPowerAttribute() {
        // The power attribute name is the same for every model; sendPowerState reads it.
        return "corridor_light_status";
    }


    // ColorPickerView 监听器
    public ColorPickerView.OnColorChangedListener colorPickerListener = new ColorPickerView.OnColorChangedListener() {

        // Moving callbacks only update the fields and the status text; the released callbacks send
        // to the device.
        @Override
        public void onColorTempReleased(float colorTempRate, int colorTemp) {
            // Sends the field set by the last onColorTempMoving, not the rate passed in.
            sendColorTemp();
        }

        @Override
        public void onColorMoving(int argbColor) {
            selectedArgb = argbColor;
            updateLightStateText();
        }

        @Override
        public void onColorReleased(int argbColor) {
            // The colour argument is not used; selectedArgb was already set from the last move
            // event.
            sendArgbAndBrightness(selectedArgb, brightnessRate, false);
        }

        @Override
        public void onBrightnessReleased(float brightness) {
            // 色温模式
            if (settingType == SETTING_COLOR_TEMP) {
                // Colour-temperature mode sends brightness under its own key; colour mode sends it
                // packed with the colour.
                sendBrightness();
                // RGB模式
            } else if (settingType == SETTING_COLOR) {
                sendArgbAndBrightness(selectedArgb, brightnessRate, true);
            }
        }

        @Override
        public void onColorTempMoving(float colorTempRate, int colorTemp) {
            // Qualified because the parameters shadow the fields of the same name.
            ProfilesSettingFragment.this.colorTempRate = colorTempRate;
            ProfilesSettingFragment.this.colorTempKelvin = ColorUtils.rateToKelvin(colorTempRate, colorTempMin, colorTempMax);
            updateLightStateText();
        }

        @Override
        public void onBrightnessMoving(float brightness) {
            brightnessRate = brightness;
            // Truncated percent: 0.457 becomes 45.
            brightnessLevel = (int) (brightness * 100);
            updateLightStateText();
        }
    };

    @Override
    public void onLeftClick() {
        // Leaves at once only when the values for the current mode and the name all match the
        // snapshot; any difference shows the quit dialog.
        if (settingType == SETTING_COLOR &&
                initialBrightnessLevel == brightnessLevel &&
                initialArgbColor == selectedArgb &&
                TextUtils.equals(initialProfileName, profileName)) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
            return;
        }
        if (settingType == SETTING_COLOR_TEMP &&
                initialBrightnessLevel == brightnessLevel &&
                initialColorTempKelvin == colorTempKelvin &&
                TextUtils.equals(initialProfileName, profileName)) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
            return;
        }
        showQuitDialog();
    }

    @Override
    public void onRightClick() {
        // Saving needs a name shown in profileNameView; a new preset has none until the user
        // enters one.
        if (!profileNameView.getText().equals("")) {
            saveProfile();
        } else {
            Toast.makeText(appContext, getResources().getString(R.string.name_can_not_null), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建实例方法
     *
     * @param colorTempMin          // 色温类型灯泡的最小kelvin值
     * @param colorTempMax          // 色温类型灯泡的最大kelvin值
     */
    public static ProfilesSettingFragment newInstance(Context ctx, String did, String model, int actionType, int settingType, int colorTempMin, int colorTempMax,
                                            ProfilesEntity.DefaultCustomActionsBean defaultCustomActions, BlockDetailEntity data) {
        // Every launch value goes into the argument bundle, so it is kept when the fragment is
        // recreated.
        ProfilesSettingFragment fragment = new ProfilesSettingFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        args.putInt("actionType", actionType);
        args.putInt("settingType", settingType);
        args.putInt("colorTempMin", colorTempMin);
        args.putInt("colorTempMax", colorTempMax);
        args.putParcelable("actionBean", defaultCustomActions);
        args.putParcelable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPickerReset() {}

    // 创建视图
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_profiles_edit, container, false);
        // readArguments must run before initViews3, which reads actionBean, model and settingType.
        readArguments();
        initViews3(rootView);
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.fl_edit_name:
                showRenameDialog();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building dialogs and toasts.
        appContext = getContext();
    }

    private void initViews3(View rootView) {
        // The title bar id comes from a different R class than the other views.
        titleBar = (TitleBar) rootView.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.showRightTextColored(getResources().getString(R.string.save), getResources().getColor(R.color.color_primary));
        if (actionBean != null) {
            titleBar.setTextCenter(actionBean.getCustomName().equals(getResources().getString(R.string.add)) ?
                    getResources().getString(R.string.add_profiles) : actionBean.getCustomName());
        } else {
            titleBar.setTextCenter(getResources().getString(R.string.add_profiles));
        }

        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);

        // Inherited flag; set false for this page.
        showLabels = false;

        pickerView = (ColorPickerView) rootView.findViewById(R.id.color_picker_view);
        profileNameView = (TextView) rootView.findViewById(R.id.profiles_name);
        lightStateView = (TextView) rootView.findViewById(R.id.tv_light_state);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
        arrowView.setVisibility(View.GONE);
        deleteButton = (TextView) rootView.findViewById(R.id.btn_delete);
        editNameLayout = (ConstraintLayout) rootView.findViewById(R.id.fl_edit_name);
        editLightLayout = (FrameLayout) rootView.findViewById(R.id.fl_edit_light);
        deleteButton.setOnClickListener(this);
        editNameLayout.setOnClickListener(this);
        editLightLayout.setOnClickListener(this);

        profileNameView.setHint(getResources().getString(R.string.please_input_name));
        if (actionBean != null) {
            // The delete button is hidden when there is no preset, or when its name is empty or
            // the "add" placeholder; otherwise the saved name is shown.
            if (TextUtils.isEmpty(actionBean.getCustomName()) | (actionBean.getCustomName().equals(getResources().getString(R.string.add)))) {
                deleteButton.setVisibility(View.GONE);
            } else {
                profileNameView.setText(actionBean.getCustomName());
            }
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // 灯泡模型
        initModel(model);

        pickerView.setType(settingType);
        pickerView.setColorChangedListener(colorPickerListener);

        // A stored preset is shown right away with the picker enabled; otherwise the picker stays
        // disabled until requestDeviceDetail applies the device's state and refreshes it.
        if (isCustomProfile()) {
            isLightOn = true;
            refreshPicker(true);
        } else {
            pickerView.disable();
            requestDeviceDetail();
        }

    }
}
