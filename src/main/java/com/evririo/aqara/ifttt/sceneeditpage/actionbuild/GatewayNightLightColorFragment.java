/*
 * Lets the user pick a night-light color and brightness for one action and writes the result back
 * into that action. A factory stores the entity, a view type and preIndex in the arguments.
 * onViewCreated binds the views, then initData decodes the first parameter's stored value into
 * rgbColor and brightnessPercent (fields inherited from BaseColorPickerFragment) and seeds the
 * picker. A title-bar right click packs those fields back into the parameter, posts the entity on
 * the default EventBus and returns to the scene or automation edit page chosen by the view type.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.colorpicker.BaseColorPickerFragment;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import app.ifttt.actionbuild.ActionItemState;

public class GatewayNightLightColorFragment extends BaseColorPickerFragment implements TitleBar.OnRightClickListener {

    /**
     * Stored under "viewType" in the arguments; on save it picks AutomationEditPage or
     * SceneEditActivity as the page to go back to.
     */
    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE = 101;

    public ActionEntity actionEntity;

    public TitleBar titleBar;
    public int preIndex = -1; //前一个 item 位置

    public int viewType = VIEW_TYPE_AUTOMATION;

    public static GatewayNightLightColorFragment newAutomationInstance(ActionEntity actionEntity, int preIndex) {
        GatewayNightLightColorFragment dimmerRGBBuildFragment = new GatewayNightLightColorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("actionEntity", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", preIndex);
        dimmerRGBBuildFragment.setArguments(bundle);
        return dimmerRGBBuildFragment;
    }

    public static GatewayNightLightColorFragment newSceneInstance(ActionEntity actionEntity, int preIndex) {
        GatewayNightLightColorFragment dimmerRGBBuildFragment = new GatewayNightLightColorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("actionEntity", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", preIndex);
        dimmerRGBBuildFragment.setArguments(bundle);
        return dimmerRGBBuildFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_gateway_night_color, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because initData writes to titleBar, colorPickerView and
        // infoText.
        initViews(view);
        initData();
    }

    public void initViews(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(this);
        infoText = view.findViewById(R.id.tv_color_picker_msg);
        colorPickerView = view.findViewById(R.id.picker_view);
        colorPickerView.setColorChangedListener(pickerListener);
    }

    public void initData() {
        isLightOn = true;
        actionEntity = getArguments().getParcelable("actionEntity");
        preIndex = getArguments().getInt("preIndex",-1);
        viewType = getArguments().getInt("viewType");
        // With no entity or no parameters the method returns before the title and picker are set
        // up.
        if (actionEntity == null || actionEntity.getParams() == null || actionEntity.getParams().size() == 0) {
            return;
        }
        titleBar.setTextCenter(actionEntity.getActionName());
        ActionParams params = actionEntity.getParams().get(0);
        // A stored digit string is a packed number: the low 24 bits are RGB, and for the three
        // gateway models below the bits from 24 up are the brightness percent. For example
        // 855572480 (0x32FF0000) gives rgb 0xFF0000 and brightness 0x32 = 50.
        if (!TextUtils.isEmpty(params.getOriginValue()) && TextUtils.isDigitsOnly(params.getOriginValue())) {
            argbColor = Long.parseLong(params.getValue());
            int rgb = (int) (argbColor & 0x00ffffff);
            brightnessPercent = 50;
            if ("lumi.gateway.acn01".equals(actionEntity.getSubjectModel()) || "lumi.gateway.acn02".equals(actionEntity.getSubjectModel()) || "lumi.gateway.aeu01".equals(actionEntity.getSubjectModel())) {
                brightnessPercent = (int)(argbColor >> 24);
                // A top byte outside 0–100 is not a percent, so it falls back to 50.
                if (brightnessPercent < 0 || brightnessPercent > 100) {
                    brightnessPercent = 50;
                }
            }
            rgbColor = rgb;
        } else {
            // With no stored number, the picker starts from 0xfdfdfd at half brightness.
            rgbColor = 0xfdfdfd;
            brightnessPercent = 50;
        }
        // The picker takes brightness as a fraction, so 50 becomes 0.5f.
        brightnessFraction = brightnessPercent / 100.0f;
        colorPickerView.setType(1);
        colorPickerView.setSelectedColor(rgbColor);
        colorPickerView.setBrightnessRate(brightnessFraction);
        infoText.setText(getInfoText());
    }

    @Override
    public void onRightClick() {
        // ensureColorSelected may first pull the color from the picker; the save stops here only
        // when that is still 0.
        if (!ensureColorSelected()) {//还没选择颜色，直接返回，不做保存动作
            Toast.makeText(getHostContext(), "choose color", Toast.LENGTH_SHORT).show();
            return;
        }
        ActionParams params = actionEntity.getParams().get(0);
        // Default packing puts a fixed brightness of 50 in the top byte above the 24-bit RGB.
        argbColor = rgbColor & 0x00FFFFFF | (50 << 24);
        switch (params.getParamId()) {
            case "PD.lightARGB":
                // Only the three gateway models carry the picked brightness; brightness 80 with
                // rgb 0x00FF00 gives 80 << 24 | 0x00FF00 = 1342242560. Other models always get 50
                // in the top byte.
                if ("lumi.gateway.acn01".equals(actionEntity.getSubjectModel()) ||
                        "lumi.gateway.acn02".equals(actionEntity.getSubjectModel()) ||
                        "lumi.gateway.aeu01".equals(actionEntity.getSubjectModel())) {
                    argbColor = brightnessPercent << 24 | rgbColor & 0x00FFFFFF;
                } else {
                    argbColor = rgbColor & 0x00FFFFFF | (50 << 24);
                }
                params.setValue(String.valueOf(argbColor));
                break;
            // This parameter stores only the brightness percent, such as "50"; any other parameter
            // id leaves the value unchanged.
            case "PD.lightnessLevel":
                params.setValue(String.valueOf(brightnessPercent));
                break;
        }

        // Status is set to 1, then the entity goes out on the EventBus tagged with preIndex, the
        // position passed to the factory (-1 when none was given).
        actionEntity.setStatus(1);
        ActionItemState actionItemState = new ActionItemState(actionEntity);
        actionItemState.setPosition(preIndex);
        EventBus.getDefault().post(actionItemState);

        // SceneEditActivity is also the fallback for any unrecognised view type.
        Class aClass = SceneEditActivity.class;
        switch (viewType) {
            case VIEW_TYPE_SCENE:
                aClass = SceneEditActivity.class;
                break;
            case VIEW_TYPE_AUTOMATION:
                aClass = AutomationEditPage.class;
                break;
            default:
        }

        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, Android finishes the
        // activities above it, including this host.
        Intent intent = new Intent(getActivity(), aClass);
        //清空堆栈里说有已有的界面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * These picker callbacks are left empty; nothing in this class reacts to them.
     */
    public void onPickerReset() {

    }

    @Override
    public void scheduleDelayedHide() {

    }

    @Override
    public void onColorPicked() {

    }

    @Override
    public void onBrightnessChanged() {

    }

    @Override
    public void onColorSelected() {

    }

    @Override
    public void onColorTempStart() {

    }

    @Override
    public void onColorTempChanged() {

    }

    /**
     * A zero rgbColor counts as unselected, so pure black is treated like no choice. The method
     * then reads the picker's current color and repacks argbColor with the current brightness. It
     * returns false only if the picker also reports 0.
     */
    private boolean ensureColorSelected() {
        if (rgbColor == 0) {
            rgbColor = colorPickerView.getSelectedColor();
            argbColor = brightnessPercent << 24 | rgbColor & 0x00FFFFFF;
        }
        return rgbColor != 0;
    }

    public boolean colorChanged = false;
}
