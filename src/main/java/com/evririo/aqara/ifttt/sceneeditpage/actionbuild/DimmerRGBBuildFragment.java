/*
 * Lets a user pick a color and brightness for a colored dimmer light, for an automation or scene
 * trigger or action, and returns the choice. A factory stores the entity, list position, target
 * page and start mode in the arguments. setupPicker separates the color param from the brightness
 * param and decodes the stored color into rgbColor and brightnessPercent. The format it decodes
 * depends on the device model in pendingKey and on the param's uiType. On the right title-bar
 * click, ensureColorSelected checks that a color exists, the same format rules encode the values
 * back into the param objects, the entity is posted on the EventBus, and the automation or scene
 * edit page is reopened.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.p2p.DeviceModelUtils;
import app.rallator.codec.ColorUtils;
import app.device.util2.FastClickHelper;

import com.evririo.aqara.common.ui.colorpicker.BaseColorPickerFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import app.ifttt.actionbuild.ActionItemState;
import app.ifttt.automation.ui.TriggerState;

public class DimmerRGBBuildFragment extends BaseColorPickerFragment implements TitleBar.OnRightClickListener {

    public static final int START_FROM_TRIGGER = 1;
    public static final int START_FROM_ACTION = 2;
    public static final String KEY_START_FROM = "key_start_from";
    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE = 101;

    public TitleBar titleBar;
    public ActionEntity actionEntity;
    public TriggerEntity triggerEntity;

    public int startFrom = START_FROM_ACTION;
    public int viewType = VIEW_TYPE_AUTOMATION;
    public int preIndex = -1;
    /**
     * Replaced by the color param's uiType on load. The default 21 is neither 22 nor 23, so it
     * takes the ARGB path in both load and submit.
     */
    public int uiType = 21; // 彩灯ui类型

    /**
     * Replaced by the entity's own param objects on load, so setValue on submit edits the entity
     * in place. A kind with no matching param keeps its fresh instance, which is not in the
     * entity.
     */
    public ActionParams actionColorParams = new ActionParams();
    public ActionParams actionBrightnessParams = new ActionParams();

    public TriggerParams triggerColorParams = new TriggerParams();
    public TriggerParams triggerBrightnessParams = new TriggerParams();

    /**
     * Needs bindViews to run first. Any start mode other than the two known ones, including a
     * missing argument read as 0, returns before the picker and info text are set up.
     */
    public void setupPicker() {
        isLightOn = true;
        preIndex = getArguments().getInt("preIndex", -1);
        viewType = getArguments().getInt("viewType");
        startFrom = getArguments().getInt(KEY_START_FROM);
        switch (startFrom) {
            case START_FROM_TRIGGER:
                loadTriggerData();
                break;
            case START_FROM_ACTION:
                loadActionData();
                break;
            default:
                return;
        }

        // Zero or negative brightness starts the picker at 50 percent, which becomes 0.5f for the
        // picker.
        if (brightnessPercent <= 0) {
            brightnessPercent = 50;
        }

        brightnessFraction = brightnessPercent / 100f;
        colorPickerView.setType(1);
        colorPickerView.setSelectedColor(rgbColor);
        colorPickerView.setBrightnessRate(brightnessFraction);
        infoText.setText(getInfoText());

    }

    public void bindViews(View view) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(this);
        infoText = view.findViewById(com.evririo.aqara.R.id.tv_color_picker_msg);
        colorPickerView = view.findViewById(com.evririo.aqara.R.id.picker_view);
        colorPickerView.setColorChangedListener(pickerListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(com.evririo.aqara.R.layout.layout_gateway_night_color, container, false);
        bindViews(contentView);
        setupPicker();

        return contentView;
    }

    /**
     * These factories take no action code; otherwise they fill the arguments like the temperature
     * fragment's factories.
     */
    public static DimmerRGBBuildFragment newAutomationTriggerFragment(
            TriggerEntity triggerEntity, int preIndex) {
        DimmerRGBBuildFragment fragment = new DimmerRGBBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("triggerEntity", triggerEntity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt(KEY_START_FROM, START_FROM_TRIGGER);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DimmerRGBBuildFragment newSceneTriggerFragment(
            TriggerEntity triggerEntity, int preIndex) {
        DimmerRGBBuildFragment fragment = new DimmerRGBBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("triggerEntity", triggerEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt(KEY_START_FROM, START_FROM_TRIGGER);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DimmerRGBBuildFragment newAutomationActionFragment(
            ActionEntity entity, int preIndex) {
        DimmerRGBBuildFragment fragment = new DimmerRGBBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("actionEntity", entity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt(KEY_START_FROM, START_FROM_ACTION);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DimmerRGBBuildFragment newSceneActionFragment(
            ActionEntity actionEntity, int preIndex) {
        DimmerRGBBuildFragment fragment = new DimmerRGBBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("actionEntity", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt(KEY_START_FROM, START_FROM_ACTION);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When the entity or its params are missing or empty, this returns early, leaving rgbColor and
     * the title as they were.
     */
    private void loadActionData() {
        actionEntity = getArguments().getParcelable("actionEntity");

        if (actionEntity == null || actionEntity.getParams() == null || actionEntity.getParams().size() == 0) {
            return;
        }
        // The subject model kept here decides the color format both on load and in the submit
        // methods.
        pendingKey = actionEntity.getSubjectModel();

        titleBar.setTextCenter(actionEntity.getActionName());

        for (ActionParams params : actionEntity.getParams()) {
            String parmaId = params.getParamId().toLowerCase();
            // Ids containing bright, or containing light but not exactly pd.lightargb, count as
            // brightness; everything else counts as color. For example, PD.lightARGB contains
            // light, yet it becomes the color param.
            if (parmaId.contains("bright") || (parmaId.contains("light") && !TextUtils.equals(parmaId, "PD.lightARGB".toLowerCase()))) {
                actionBrightnessParams = params;
            } else {
                actionColorParams = params;
            }
        }

        uiType = actionColorParams.getUiType();
        // The stored value is decoded only when the origin value is non-empty and all digits;
        // otherwise the fixed fallback color 0xfdfdfd is used.
        if (!TextUtils.isEmpty(actionColorParams.getOriginValue()) && TextUtils.isDigitsOnly(actionColorParams.getOriginValue())) {
            long colorInt = Long.parseLong(actionColorParams.getValue());
            if (!DeviceModelUtils.isRgbDimmerRcbac1(pendingKey)) {
                // uiType 22 stores plain RGB: the color is the low 24 bits, and brightness comes
                // from the separate brightness param.
                if (uiType == 22) {
                    rgbColor = (int) (colorInt & 0xffffff);
                    brightnessPercent = FastClickHelper.parseInt(actionBrightnessParams.getValue());
                    return;
                } else if (uiType != 23) {
                    argbColor = colorInt;
                    long t = argbColor >> 24;
                    brightnessPercent = (t <= 0L ? 100 : (int) t);
                    rgbColor = (int) (argbColor & 0xffffff);
                    return;
                }
            }
            // Reached for uiType 23 or when isRgbDimmerRcbac1 is true. The value goes through
            // ColorUtils.toColor with a scale of 1.0f, and brightnessPercent is left unchanged.
            rgbColor = ColorUtils.toColor(colorInt, 1.0f);
        } else {
            rgbColor = 0xfdfdfd;
        }

    }

    /**
     * Trigger twin of loadActionData, with the same guard, split and decoding, reading
     * TriggerParams and the trigger name.
     */
    private void loadTriggerData() {
        triggerEntity = getArguments().getParcelable("triggerEntity");

        if (triggerEntity == null || triggerEntity.getParams() == null || triggerEntity.getParams().size() == 0) {
            return;
        }

        pendingKey = triggerEntity.getSubjectModel();
        titleBar.setTextCenter(triggerEntity.getTriggerName());

        for (TriggerParams params : triggerEntity.getParams()) {
            String parmaId = params.getParamId().toLowerCase();
            if (parmaId.contains("bright") || (parmaId.contains("light") && !TextUtils.equals(parmaId, "PD.lightARGB".toLowerCase()))) {
                triggerBrightnessParams = params;
            } else {
                triggerColorParams = params;
            }
        }
        uiType = triggerColorParams.getUiType();
        if (!TextUtils.isEmpty(triggerColorParams.getOriginValue()) && TextUtils.isDigitsOnly(triggerColorParams.getOriginValue())) {
            long colorInt = Long.parseLong(triggerColorParams.getValue());
            if (!DeviceModelUtils.isRgbDimmerRcbac1(pendingKey)) {

                if (uiType == 22) {
                    rgbColor = (int) (colorInt & 0xffffff);
                    brightnessPercent = FastClickHelper.parseInt(triggerBrightnessParams.getValue());
                    return;
                } else if (uiType != 23) {
                    argbColor = colorInt;
                    long t = argbColor >> 24;
                    brightnessPercent = (t <= 0L ? 100 : (int) t);
                    rgbColor = (int) (argbColor & 0xffffff);
                    return;
                }

            }

            rgbColor = ColorUtils.toColor(colorInt, 1.0f);

        } else {
            rgbColor = 0xfdfdfd;
        }
    }

    /**
     * Encodes the color the same way loadActionData decodes it for the same model and uiType. For
     * example, rgbColor 0xFF0000 with brightness 50 and uiType 21 is written as 855572480.
     * brightnessPercent is also written to the brightness param in every branch.
     */
    private void submitActionResult() {
        // 三款彩灯 颜色 与 亮度的获取方式不一样
        if (!DeviceModelUtils.isRgbDimmerRcbac1(pendingKey)) {
            if (uiType == 22) {
                actionColorParams.setValue(rgbColor + "");
            } else if (uiType != 23) {
                argbColor = (rgbColor & 0xffffff) | (brightnessPercent << 24);
                actionColorParams.setValue(String.valueOf(argbColor));
            } else {
                actionColorParams.setValue(String.valueOf(ColorUtils.fromRgbColor(rgbColor)));
            }
        } else {
            actionColorParams.setValue(String.valueOf(ColorUtils.fromRgbColor(rgbColor)));
        }
        actionBrightnessParams.setValue(brightnessPercent + "");
        // Status 1 and preIndex travel with the posted ActionItemState.
        actionEntity.setStatus(1);
        ActionItemState actionItemState = new ActionItemState(actionEntity);
        actionItemState.setPosition(preIndex);
        EventBus.getDefault().post(actionItemState);

    }

    /**
     * Trigger twin of submitActionResult; it posts a TriggerState with preIndex as its index.
     */
    private void submitTriggerResult() {
        if (!DeviceModelUtils.isRgbDimmerRcbac1(pendingKey)) {
            if (uiType == 22) {
                triggerColorParams.setValue(rgbColor + "");
            } else if (uiType != 23) {
                argbColor = (rgbColor & 0xffffff) | (brightnessPercent << 24);
                triggerColorParams.setValue(String.valueOf(argbColor));
            } else {
                triggerColorParams.setValue(String.valueOf(ColorUtils.fromRgbColor(rgbColor)));
            }
        } else {
            triggerColorParams.setValue(String.valueOf(ColorUtils.fromRgbColor(rgbColor)));
        }
        triggerBrightnessParams.setValue(brightnessPercent + "");

        triggerEntity.setStatus(1);
        TriggerState triggerState = new TriggerState(triggerEntity);

        triggerState.setIndex(preIndex);
        EventBus.getDefault().post(triggerState);
    }


    /**
     * Shows a toast and stops while no color is set. Otherwise a trigger start submits the trigger
     * and any other start submits the action, then the edit page chosen by viewType is reopened
     * with FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    public void onRightClick() {
        if (!ensureColorSelected()) {
            Toast.makeText(getHostContext(), "choose color", Toast.LENGTH_SHORT).show();
            return;
        }
        if (startFrom == START_FROM_TRIGGER) {
            submitTriggerResult();
        } else {
            submitActionResult();
        }
        Class resultClass = VIEW_TYPE_AUTOMATION == viewType ? AutomationEditPage.class : SceneEditActivity.class;
        Intent intent = new Intent(getActivity(), resultClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Empty: the start state comes from the arguments, not from a device.
     */
    public void loadDeviceStatus() {

    }

    /**
     * Treats an rgbColor of 0 as no color chosen; it then takes the picker's current color and
     * rebuilds argbColor with brightness in the top byte. Returns false only when the picker also
     * reports 0.
     */
    private boolean ensureColorSelected() {
        if (rgbColor == 0) {
            rgbColor = colorPickerView.getSelectedColor();
            argbColor = (rgbColor & 0xffffff) | (brightnessPercent << 24);
        }
        return rgbColor != 0;
    }
}
