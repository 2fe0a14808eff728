/*
 * Lets a user set a dimmer's color temperature and brightness for an automation or scene trigger
 * or action, then hands the result back. A factory method packs the entity, list position, target
 * page and start mode into the arguments. onCreateView binds the views and then calls setupPicker.
 * setupPicker splits the entity's params into a temperature param and a brightness param and loads
 * their values into the inherited colorTempFraction and brightnessPercent that drive the picker.
 * On the title bar's right button, the picker values are written back into those same param
 * objects and posted on the EventBus, and the edit page is brought back to the top.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rallator.codec.ColorUtils;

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

public class DimmerColorTemperatureBuildFragment extends BaseColorPickerFragment implements TitleBar.OnRightClickListener {
    /**
     * Bound in bindViews; loadActionData and loadTriggerData set its center text, so it must be
     * bound before setupPicker runs.
     */
    public TitleBar titleBar;

    /**
     * Filled from the arguments only when the fragment starts from an action; submitActionResult
     * changes it and posts it.
     */
    public ActionEntity actionEntity;
    public TriggerEntity triggerEntity;

    public int action = DEFAULT_ACTION;

    /**
     * Row position of the edited item, copied into the posted state through setPosition or
     * setIndex; -1 when the arguments carry none.
     */
    public int preIndex = -1;
    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE = 101;
    /**
     * Chooses the page reopened after submit: VIEW_TYPE_AUTOMATION opens AutomationEditPage, and
     * any other value opens SceneEditActivity. setupPicker overwrites it from the arguments with
     * default 0, which also leads to SceneEditActivity.
     */
    public int viewType = VIEW_TYPE_AUTOMATION;
    /**
     * setupPicker reads it with default 0. Only START_FROM_ACTION loads and submits an action;
     * every other value, 0 included, takes the trigger path.
     */
    public int startFrom = START_FROM_ACTION;

    public static final int START_FROM_TRIGGER = 1;
    public static final int START_FROM_ACTION = 2;
    public static final String KEY_START_FROM = "key_start_from";


    public static final int DEFAULT_ACTION = 1000;
    public static final int ACTION_ALTERNATE = 1001;


    // 缓存操作数据
    public ActionParams actionTempParams = new ActionParams();
    /**
     * These start as empty instances and are replaced by the matching entries of the entity's
     * params on load. Because the entity's own objects are kept, setValue on submit changes the
     * entity in place. If no entry matches, the empty instance stays, and it is not in the
     * entity's list.
     */
    public ActionParams actionBrightnessParams = new ActionParams();


    /**
     * Trigger counterparts of the action caches, filled and written back the same way.
     */
    public TriggerParams triggerTempParams = new TriggerParams();
    public TriggerParams triggerBrightnessParams = new TriggerParams();


    /**
     * Reads the arguments, loads the stored values and pushes them into the picker. It uses
     * titleBar and colorPickerView, so bindViews must run first.
     */
    public void setupPicker() {
        isLightOn = true;
        preIndex = getArguments().getInt("preIndex", -1);
        viewType = getArguments().getInt("viewType");
        action = getArguments().getInt("action", DEFAULT_ACTION);
        startFrom = getArguments().getInt(KEY_START_FROM);
        if (startFrom == START_FROM_ACTION) {
            loadActionData();
        } else {
            loadTriggerData();
        }

        // A stored brightness of 0, or no brightness loaded at all, starts the picker at 50
        // percent.
        if (brightnessPercent == 0) {
            brightnessPercent = 50;
        }
        colorPickerView.setMinRingRotateAngle(3.6f);
        // The picker takes a rate from 0 to 1; for example, 50 percent becomes 0.5f.
        brightnessFraction = brightnessPercent / 100f;
        colorPickerView.setType(0);
        colorPickerView.setColorTempRate(colorTempFraction);
        colorPickerView.setBrightnessRate(brightnessFraction);
        infoText.setText(getInfoText());
    }

    public void bindViews(View view) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(this);
        infoText = view.findViewById(com.evririo.aqara.R.id.tv_color_picker_msg);
        colorPickerView = view.findViewById(com.evririo.aqara.R.id.picker_view);
        colorPickerView.setColorChangedListener(pickerListener);
        infoText.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(com.evririo.aqara.R.layout.layout_gateway_night_color, container, false);
        bindViews(contentView);
        // setupPicker comes after bindViews because it writes to the title bar and picker that
        // bindViews looks up.
        setupPicker();

        return contentView;
    }

    /**
     * Each factory sets viewType and KEY_START_FROM from its own name and stores the entity under
     * the key its load method reads: triggerEntity for trigger fragments, actionEntity for action
     * fragments.
     */
    public static DimmerColorTemperatureBuildFragment newAutomationTriggerFragment(
            TriggerEntity triggerEntity, int preIndex, int action) {
        DimmerColorTemperatureBuildFragment fragment = new DimmerColorTemperatureBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("triggerEntity", triggerEntity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt("action", action);
        bundle.putInt(KEY_START_FROM, START_FROM_TRIGGER);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DimmerColorTemperatureBuildFragment newSceneTriggerFragment(
            TriggerEntity triggerEntity, int preIndex, int action) {
        DimmerColorTemperatureBuildFragment fragment = new DimmerColorTemperatureBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("triggerEntity", triggerEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt("action", action);
        bundle.putInt(KEY_START_FROM, START_FROM_TRIGGER);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DimmerColorTemperatureBuildFragment newAutomationActionFragment(
            ActionEntity entity, int preIndex, int action) {
        DimmerColorTemperatureBuildFragment fragment = new DimmerColorTemperatureBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("actionEntity", entity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt("action", action);
        bundle.putInt(KEY_START_FROM, START_FROM_ACTION);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DimmerColorTemperatureBuildFragment newSceneActionFragment(
            ActionEntity actionEntity, int preIndex, int action) {
        DimmerColorTemperatureBuildFragment fragment = new DimmerColorTemperatureBuildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("actionEntity", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", preIndex);
        bundle.putInt("action", action);
        bundle.putInt(KEY_START_FROM, START_FROM_ACTION);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * When the entity or its params are missing or empty, this returns early: the picker fields
     * keep their current values and no title is set.
     */
    private void loadActionData() {
        actionEntity = getArguments().getParcelable("actionEntity");

        if (actionEntity == null || actionEntity.getParams() == null || actionEntity.getParams().size() == 0) {
            return;
        }

        // Runs before applyColorTemp, which reads minColorTemp and maxColorTemp.
        updateColorTempRange(actionEntity.getSubjectModel());

        // 色温和亮度
        for (ActionParams params : actionEntity.getParams()) {
            // Any param id containing bright or light, in any letter case, counts as brightness,
            // and every other id counts as temperature. If several params fall into one kind, the
            // last one wins.
            if (params.getParamId().toLowerCase().contains("bright") || params.getParamId().toLowerCase().contains("light")) {
                actionBrightnessParams = params;
            } else {
                actionTempParams = params;
            }
        }


        applyColorTemp(actionTempParams);
        applyBrightness(actionBrightnessParams);
        titleBar.setTextCenter(actionEntity.getActionName());

    }

    /**
     * Trigger twin of loadActionData, with the same guard, split and fallbacks, reading
     * TriggerParams and the trigger name.
     */
    private void loadTriggerData() {
        triggerEntity = getArguments().getParcelable("triggerEntity");

        if (triggerEntity == null || triggerEntity.getParams() == null || triggerEntity.getParams().size() == 0) {
            return;
        }


        updateColorTempRange(triggerEntity.getSubjectModel());
        // 色温和亮度
        for (TriggerParams params : triggerEntity.getParams()) {
            if (params.getParamId().toLowerCase().contains("bright") || params.getParamId().toLowerCase().contains("light")) {
                triggerBrightnessParams = params;
            } else {
                triggerTempParams = params;
            }
        }


        applyColorTemp(triggerTempParams);
        applyBrightness(triggerBrightnessParams);
        titleBar.setTextCenter(triggerEntity.getTriggerName());
    }

    /**
     * Picks its source in this order: the param's value when its origin value is non-empty and all
     * digits, else the default value when that is all digits, else 50. For example, origin "" with
     * default "80" gives 80.
     */
    private void applyBrightness(ActionParams actionParams) { // 亮度
        if (!TextUtils.isEmpty(actionParams.getOriginValue()) && TextUtils.isDigitsOnly(actionParams.getOriginValue())) {
            brightnessPercent = Integer.valueOf(actionParams.getValue());
        } else if (!TextUtils.isEmpty(actionParams.getDefaultValue()) && TextUtils.isDigitsOnly(actionParams.getDefaultValue())) {
            brightnessPercent = Integer.valueOf(actionParams.getDefaultValue());
        } else {
            brightnessPercent = 50;
        }
    }

    /**
     * Uses the same order of sources as applyBrightness, but passes the chosen string through
     * ColorUtils.parseFraction with the current temperature bounds. With no numeric value, the
     * fraction is 0.5f.
     */
    private void applyColorTemp(ActionParams actionParams) { // 色温
        if (!TextUtils.isEmpty(actionParams.getOriginValue()) && TextUtils.isDigitsOnly(actionParams.getOriginValue())) {
            colorTempFraction = ColorUtils.parseFraction(actionParams.getValue(), minColorTemp, maxColorTemp);
        } else if (!TextUtils.isEmpty(actionParams.getDefaultValue()) && TextUtils.isDigitsOnly(actionParams.getDefaultValue())) {
            colorTempFraction = ColorUtils.parseFraction(actionParams.getDefaultValue(), minColorTemp, maxColorTemp);
        } else {
            colorTempFraction = 0.5f;
        }
    }

    /**
     * Trigger overload with the same three-step choice as the action version.
     */
    private void applyBrightness(TriggerParams triggerParams) { // 亮度
        if (!TextUtils.isEmpty(triggerParams.getOriginValue()) && TextUtils.isDigitsOnly(triggerParams.getOriginValue())) {
            brightnessPercent = Integer.valueOf(triggerParams.getValue());
        } else if (!TextUtils.isEmpty(triggerParams.getDefaultValue()) && TextUtils.isDigitsOnly(triggerParams.getDefaultValue())) {
            brightnessPercent = Integer.valueOf(triggerParams.getDefaultValue());
        } else {
            brightnessPercent = 50;
        }
    }

    private void applyColorTemp(TriggerParams triggerParams) { // 色温
        if (!TextUtils.isEmpty(triggerParams.getOriginValue()) && TextUtils.isDigitsOnly(triggerParams.getOriginValue())) {
            colorTempFraction = ColorUtils.parseFraction(triggerParams.getValue(), minColorTemp, maxColorTemp);
        } else if (!TextUtils.isEmpty(triggerParams.getDefaultValue()) && TextUtils.isDigitsOnly(triggerParams.getDefaultValue())) {
            colorTempFraction = ColorUtils.parseFraction(triggerParams.getDefaultValue(), minColorTemp, maxColorTemp);
        } else {
            colorTempFraction = 0.5f;
        }
    }


    /**
     * Converts the picker's fraction back with ColorUtils.fractionToMired over the same bounds
     * used on load and stores both values as decimal strings. It then marks the entity with status
     * 1 and posts it on the EventBus, tagged with preIndex.
     */
    private void submitActionResult() {
        actionEntity.setStatus(1);
        actionTempParams.setValue(String.valueOf(ColorUtils.fractionToMired(colorTempFraction, minColorTemp, maxColorTemp)));
        actionBrightnessParams.setValue(brightnessPercent + "");
        ActionItemState actionItemState = new ActionItemState(actionEntity);
        actionItemState.setPosition(preIndex);
        EventBus.getDefault().post(actionItemState);
    }

    /**
     * Trigger twin of submitActionResult; the position goes to setIndex instead of setPosition.
     */
    private void submitTriggerResult() {
        triggerEntity.setStatus(1);
        triggerTempParams.setValue(String.valueOf(ColorUtils.fractionToMired(colorTempFraction, minColorTemp, maxColorTemp)));
        triggerBrightnessParams.setValue(brightnessPercent + "");
        TriggerState triggerState = new TriggerState(triggerEntity);


        triggerState.setIndex(preIndex);
        EventBus.getDefault().post(triggerState);

    }

    /**
     * Posts the result before starting the edit page. With FLAG_ACTIVITY_CLEAR_TOP, an instance of
     * that page already in the task is reused and the activities above it are finished.
     */
    @Override
    public void onRightClick() {
        if (startFrom == START_FROM_ACTION) {
            submitActionResult();
        } else {
            submitTriggerResult();
        }
        Class resultClass = VIEW_TYPE_AUTOMATION == viewType ? AutomationEditPage.class : SceneEditActivity.class;
        Intent intent = new Intent(getActivity(), resultClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Empty hooks: this fragment sends nothing while the picker moves, and its values leave only
     * through onRightClick.
     */
    public void sendColor() {

    }

    public void sendSwitchState() {

    }

    public void onPickerTouchStart() {

    }

    public void onPickerTouchEnd() {

    }

    /**
     * Empty: the picker's start state comes from the arguments in setupPicker, not from a device.
     */
    public void loadDeviceStatus() {

    }

    public void sendColorTemp() {

    }

    public void sendBrightness() {

    }
}
