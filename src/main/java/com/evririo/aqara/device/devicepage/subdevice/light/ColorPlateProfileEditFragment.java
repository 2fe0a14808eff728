/*
 * Edits a light profile (a saved custom action) with a colour picker and a name, taking every
 * input from the activity-scoped ProfilesViewModel in onViewCreated. Attribute names, the colour
 * encoding and the temperature range come from the manage params, and the picker type comes from
 * the action name on pelraRo. In edit mode the picker is filled from the saved profile's JSON;
 * otherwise the device's current values are queried. Picker callbacks mark the screen modified and
 * send each change live. Save sends one control command, and the presenter's onResult or onDone
 * closes the screen; back with unsaved changes asks first.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.colorpicker.BaseColorPickerFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.device.devicepage.subdevice.light.viewmodel.ProfilesViewModel;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.rallator.codec.ColorUtils;
import app.device.DeviceRepository;
import app.device.profile.ControlPresenterImpl;
import app.device.profile.DeviceContracts;
import app.common.util.ColorConverter;
import app.device.util2.DateUtils3;
import app.device.util2.IconResources;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;

public class ColorPlateProfileEditFragment extends BaseColorPickerFragment implements DeviceContracts.ControlView {
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.cell_profile_name)
    public CommonCell mCellProfileName;
    @BindView(R.id.cell_profile_icon)
    public CommonCell mCellProfileIcon;
    @BindView(R.id.tv_light_state)
    public TextView mTvLightState;
    @BindView(R.id.layout_light_state)
    public ConstraintLayout mLayoutLightState;
    @BindView(R.id.btn_delete)
    public TextView mBtnDelete;

    /**
     * did, model, pelraRo, preBean, mode and subType are copied from the manage params in
     * onViewCreated and stay at their defaults when params is null.
     */
    public String did;
    public PelraRoEntity pelraRo;
    public String model;
    public String iconId;
    public ProfilesManageParams params;
    /**
     * Only mode 1 with a non-null preBean edits an existing profile; any other combination is
     * handled as adding a new one.
     */
    public int mode;
    public DeviceContracts.ControlPresenter controlPresenter;
    public List<String> propNames = new ArrayList<>();

    /**
     * Chosen from pelraRo's first UI element and matched by saveProfile; while it stays empty, no
     * case matches and the saved JSON is "{}".
     */
    public String actionName = "";

    public String subType;
    // default profiles (action type "0") cannot be edited
    public boolean readOnly;
    /**
     * Passed to colorPickerView.setType: 1 when subType is "1" (rgb) and 0 when it is "2"
     * (temperature).
     */
    public int pickerType;
    /**
     * Set by name, icon and picker changes; when true, back opens the quit dialog instead of
     * leaving.
     */
    public boolean modified;

    public CustomAlertDialog deleteDialog;
    public ClearableEditDialog nameDialog;
    public CustomAlertDialog quitDialog;

    //色板相关参数
    public String colorType = "0";
    /**
     * These defaults apply when params is null; otherwise getAttrByKey supplies the same values as
     * fallbacks.
     */
    public String colorAttr = "light_xy";
    public String tempAttr = "colour_temperature";
    public String levelAttr = "light_level";

    public ProfilesViewModel profilesViewModel;
    /**
     * The saved profile being edited; its value string is parsed as JSON to fill the picker.
     */
    public ProfilesEntity.DefaultCustomActionsBean preBean;


    /**
     * Takes no arguments because all inputs are read from the activity's ProfilesViewModel, so the
     * manage params must be set there before this fragment's view is created.
     */
    public static ColorPlateProfileEditFragment newInstance() {
        ColorPlateProfileEditFragment fragment = new ColorPlateProfileEditFragment();

        return fragment;
    }

    /**
     * Returns false when detached so the default back handling runs; otherwise it consumes the
     * event.
     */
    @Override
    public boolean onBackPressedSupport() {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) return false;
        if (modified) {
            showQuitDialog();
        } else {
            goBack();
        }
        return true;
    }

    /**
     * With more than one back-stack entry only this fragment is popped; when it is the last entry
     * the host activity finishes.
     */
    private void goBack() {
        int backStack = getFragmentManager().getBackStackEntryCount();
        if (backStack > 1) {
            pop();
        } else {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_plate_profile_edit, container, false);
        ButterKnife.bind(this, view);
        colorPickerView = view.findViewById(R.id.picker_view);
        infoText = view.findViewById(R.id.tv_light_state_value);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the params set by the screen that opened this one are visible
        // here.
        profilesViewModel = ViewModelProviders.of(getActivity()).get(ProfilesViewModel.class);
        params = profilesViewModel.getManageParams().getValue();
        if (params != null) {
            did = params.mDid;
            model = params.mModel;
            pelraRo = params.mPelraRoEntity;
            preBean = params.mPreBean;
            mode = params.mMode;
            subType = params.mSubType;

            colorType = params.getAttrByKey("colorType", "0");
            colorAttr = params.getAttrByKey("attrColor", "light_xy");
            tempAttr = params.getAttrByKey("attrTemp", "colour_temperature");
            levelAttr = params.getAttrByKey("attrLevel", "light_level");
            // A range from params is used only if both ends are positive and max exceeds min; for
            // example 153..370 is kept, while 0..370 or 370..153 falls back to
            // updateColorTempRange(model).
            if (params.mMinTemp > 0 && params.mMaxTemp > 0 && params.mMaxTemp > params.mMinTemp) {
                minColorTemp = params.mMinTemp;
                maxColorTemp = params.mMaxTemp;
            } else {
                updateColorTempRange(model);
            }
        }

        isLightOn = true;
        isTouching = true;

        if (pelraRo != null) {
            pelraRo.getFirstUIElement();

            // The next-page action is preferred; the long-press action is used when it is empty.
            actionName = pelraRo.getFirstUIElement().getNextPageAction();
            if (TextUtils.isEmpty(actionName)) {
                actionName = pelraRo.getFirstUIElement().getLongPressAction();
            }

            // "temp" is tested first, so "push_rgbw_add_temp", which also contains "rgb" inside
            // "rgbw", yields subType "2".
            if (actionName.contains("temp")) {
                subType = "2";
            } else if (actionName.contains("rgb")) {
                subType = "1";
            }

            // A null subType here would throw, since switch on a String dereferences it; it is
            // only reached when pelraRo is set.
            switch (subType) {
                case "1":
                    pickerType = 1;
                    break;
                case "2":
                    pickerType = 0;
                    break;
                // Any other subType leaves pickerType unchanged.
                default:
                    break;
            }
        }

        controlPresenter = new ControlPresenterImpl();
        controlPresenter.attachView(this);

        // In read-only mode the right button only leaves; otherwise it saves.
        mTitleBar.setOnRightClickListener(() -> {
            if (readOnly) {
                goBack();
            } else {
                saveProfile();
            }
        });

        mCellProfileName.getTvCellRight().setVisibility(View.VISIBLE);
        mCellProfileName.getTvCellRight().setHint(getString(R.string.please_input_name));
        mCellProfileIcon.setVisibility(View.GONE);

        mCellProfileIcon.setIvCellRightAdj(IconResources.getScenarioIconRes(iconId));

        if (mode == 1 && preBean != null) {
            // Profiles with action type "0" are read-only: the delete button, the name arrow and
            // the picker are hidden.
            readOnly = "0".equals(preBean.getActionType());
            mTitleBar.setTextCenter(preBean.getCustomName());
            mCellProfileName.setTvCellRight(preBean.getCustomName());
            iconId = preBean.getIcon();

            mBtnDelete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellProfileName.getIvCellRight().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            colorPickerView.setVisibility(readOnly ? View.GONE : View.VISIBLE);

            applyProfileJson(JSON.parseObject(preBean.getValue()));
            refreshColorPicker(true);
        } else {
            mTitleBar.setTextCenter(getString(R.string.add_profiles));
            // The picker shows 50% brightness until the device query in loadProfile answers.
            brightnessPercent = 50;

            mBtnDelete.setVisibility(View.GONE);

            loadProfile();
        }

        colorPickerView.invalidate();
        colorPickerView.setColorChangedListener(pickerListener);
        colorPickerView.setMinRingRotateAngle(3.6f);

        // Runs after the name cell is filled, because the save button is enabled only for a
        // non-empty name.
        updateTitleBarSave();
    }

    @SuppressLint("AutoDispose")
    private void loadProfile() {
        // The same attribute names are used as keys when the response is parsed in
        // applyProfileJson.
        propNames.add(levelAttr);
        propNames.add(colorAttr);
        propNames.add(tempAttr);

        // The result is observed on the main thread because it updates views; errors are ignored,
        // leaving the defaults in place, and the subscription is kept in the inherited
        // disposables.
        disposables.add(DeviceRepository.getInstance().queryDeviceProps(did, propNames)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    applyProfileJson(JSON.parseObject(s));
                    refreshColorPicker(true);
                }, e -> {

                }));
    }

    /**
     * Pushes the inherited picker state into the view; brightness is scaled from percent to 0..1,
     * for example 50 becomes 0.5. doAnim is not read here.
     */
    private void refreshColorPicker(boolean doAnim) {
        colorPickerView.setControlEnable(!readOnly);
        colorPickerView.setType(pickerType);
        colorPickerView.setBrightnessRate(brightnessPercent / 100f);
        colorPickerView.setColorTempRate(colorTempFraction);
        colorPickerView.setSelectedColor(rgbColor);
        colorPickerView.invalidate();

        colorPickerView.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        showLabels = false;
        infoText.setText(getInfoText());
    }

    /**
     * Hides the save text in read-only mode; otherwise it is enabled and coloured only when the
     * name is non-empty, and greyed when it is empty.
     */
    private void updateTitleBarSave() {
        if (readOnly) {
            mTitleBar.getTvRight().setVisibility(View.GONE);
        } else {
            mTitleBar.getTvRight().setVisibility(View.VISIBLE);
            boolean enabled = !TextUtils.isEmpty(mCellProfileName.getTvCellRight().getText().toString());
            mTitleBar.getTvRight().setEnabled(enabled);

            int color = enabled ? R.color.color_primary : R.color.color_999999;
            mTitleBar.showRightTextColored(getString(R.string.save), getResources().getColor(color));
        }
    }

    /**
     * Each value is applied only when its attribute name is non-empty and the key is present, so
     * missing keys keep the earlier values; for example light_level 80 gives brightnessPercent 80
     * and brightnessFraction 0.8.
     */
    private void applyProfileJson(JSONObject json) {
        //亮度
        if (!TextUtils.isEmpty(levelAttr) && json.containsKey(levelAttr)) {
            brightnessPercent = json.getIntValue(levelAttr);
            brightnessFraction = brightnessPercent / 100f;
        }

        //色温
        if (!TextUtils.isEmpty(tempAttr) && json.containsKey(tempAttr)) {
            // The temperature string is read twice against the same min and max range: once as a
            // fraction for the picker and once as a clamped value.
            colorTempFraction = ColorUtils.parseFraction(json.getString(tempAttr), minColorTemp, maxColorTemp);
            colorTemperature = ColorUtils.parseMiredClamped(json.getString(tempAttr), minColorTemp, maxColorTemp);
        }

        //颜色
        if (!TextUtils.isEmpty(colorAttr) && json.containsKey(colorAttr)) {
            parseColorValue(json.getLong(colorAttr));
        }
    }

    /**
     * Decodes a colour according to colorType: "2" keeps the low 24 bits, so 0xFF336699 gives
     * 0x336699; "1" casts the long to int as it is; "0" keeps the raw long in colorLong and
     * derives rgbColor from it. Any other type leaves both unchanged.
     */
    private void parseColorValue(long color) {
        switch (colorType) {
            case "2":   //argb
                rgbColor = ((int) (color & 0xffffffL));
                break;
            case "1": {  //rgb
                rgbColor = ((int) (color));
            }
            break;
            case "0":   //hsv
                colorLong = color;
                rgbColor = ColorConverter.applyAlpha((int) colorLong, 1.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Encodes the current colour for sending, the reverse of parseColorValue: "0" sends colorLong,
     * "1" sends the low 24 bits in decimal (0x336699 gives "3368601") and "2" combines rgbColor
     * with the brightness fraction; an unknown type gives "".
     */
    private String currentColorValue() {
        String value = "";
        switch (colorType) {
            case "0":
                value = String.valueOf(colorLong);
                break;
            case "1":
                value = String.valueOf(rgbColor & 0xffffff);
                break;
            case "2":
                value = ColorUtils.alphaPercentString(rgbColor, brightnessPercent / 100f);
                break;
        }
        return value;
    }

    /**
     * Builds the profile JSON from actionName: rgb actions send brightness and colour with
     * val_type "1"; temperature actions send brightness and a temperature value with "2";
     * brightness-only sends brightness with a null val_type. actionType is always "1" and the name
     * is always "scene_mode".
     */
    private void saveProfile() {
        String customName = mCellProfileName.getTvCellRight().getText().toString();
        // In add mode, or in edit mode without preBean (shown as a new profile), there is no action id.
        String customActionId = (mode == 0 || preBean == null) ? null : preBean.getCustomActionId();
        String actionType = "1";
        String customActionsName = "scene_mode"; //固定值

        JSONObject jsonObject = new JSONObject();
        String val_type = null;

        switch (actionName) {
            case "push_rgbw_add_rgb":
            case "profiles_rgb_brightness": {
                jsonObject.put(levelAttr, brightnessPercent);
                jsonObject.put(colorAttr, currentColorValue());
                val_type = "1";
            }
            break;
            case "push_rgbw_add_temp":
            case "profiles_temp_brightness": {
                jsonObject.put(levelAttr, brightnessPercent);
                // The picker's 0..1 fraction is converted back into the device's temperature scale
                // over the same min..max range used when parsing.
                jsonObject.put(tempAttr, String.valueOf(ColorUtils.fractionToMired(colorTempFraction, minColorTemp, maxColorTemp)));
                val_type = "2";
            }
            break;
            case "profiles_brightness": {
                //软亮度
                jsonObject.put(levelAttr, brightnessPercent);
                val_type = null;
            }
            break;
            default:
                break;
        }

        // No screen change happens here; the presenter's onResult or onDone dismisses loading and
        // goes back.
        controlPresenter.sendControlCommand(did, model, actionType, customName,
                iconId, customActionId, customActionsName,
                jsonObject.toJSONString(), val_type, 0, params.getAttrByKey("channel"));
    }

    /**
     * Any open delete dialog is dismissed before a new one is built, so only one is shown. The
     * delete button is visible only when editing an existing preBean, so preBean is set when
     * confirm is pressed.
     */
    private void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new CustomAlertDialog.Builder(getContext())
                .setMessage(getString(
                        R.string.device_sequence_delete_confirm_tips,
                        mCellProfileName.getTvCellRight().getText().toString()))
                .setNegativeButton(getString(R.string.cancel), view -> {
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setPositiveButton(getString(R.string.common_confirm), view -> {
                    controlPresenter.rename(preBean.getCustomActionId(), "scene_mode");
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        deleteDialog.show();
    }

    /**
     * Confirming leaves without saving; cancel keeps the edits.
     */
    private void showQuitDialog() {
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        quitDialog = new CustomAlertDialog.Builder(getContext())
                .setMessage(getString(R.string.common_modify_quit_tips))
                .setNegativeButton(getString(android.R.string.cancel), view -> {
                    quitDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setPositiveButton(getString(R.string.common_exit), view -> {
                    quitDialog.cancel();
                    goBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        quitDialog.show();
    }

    /**
     * In read-only mode clicks are ignored; every path still reports the click to the analytics
     * helper.
     */
    @OnClick({
            R.id.btn_delete,
            R.id.cell_profile_icon,
            R.id.cell_profile_name
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (readOnly) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.cell_profile_name: {
                showNameInput(true);
                break;
            }
            case R.id.cell_profile_icon: {
                Intent intent = new Intent(getContext(), ChangeIconActivity.class);
                intent.putExtra("preIcon", iconId);
                intent.putExtra("viewType", 103);
                intent.putExtra("isLocal", true);
                // The chosen icon comes back through onActivityResult with the same request code.
                startActivityForResult(intent, ChangeIconActivity.REQUEST_CODE);
                break;
            }
            case R.id.btn_delete: {
                showDeleteDialog();
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * doFirst pre-fills the dialog with the current name; false starts it empty.
     */
    private void showNameInput(boolean doFirst) {
        nameDialog = new ClearableEditDialog.ClearableEditBuilder(getContext())
                .setTitle(getString(R.string.please_input_name))
                .setHint(getString(R.string.input_scene_name))
                .setMaxLength(50)
                .setText(doFirst ? mCellProfileName.getTvCellRight().getText().toString() : "")
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm)).build();

        EditText editText = nameDialog.getEditText();
        editText.requestFocus();

        nameDialog.setRightClickListener(input -> {
            input = input.trim();
            // The input is trimmed first; an empty or invalid name shows an error and leaves the
            // dialog open.
            if (TextUtils.isEmpty(input) || !DateUtils3.isValidName(input)) {
                onError2(-1, getString(R.string.input_right_name));
            } else {
                // Re-entering the same name closes the dialog without marking the screen modified.
                if (!TextUtils.equals(input, mCellProfileName.getTvCellRight().getText().toString())) {
                    modified = true;
                    mCellProfileName.setTvCellRight(input);
                    updateTitleBarSave();
                }
                nameDialog.dismiss();
            }
        });
        nameDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChangeIconActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String mSceneIcon = data.getStringExtra("iconId");
            // Only a different icon, or a first icon when none was set, marks the screen modified
            // and updates the cell.
            if (TextUtils.isEmpty(iconId) || !TextUtils.equals(iconId, mSceneIcon)) {
                modified = true;
                iconId = mSceneIcon;
                mCellProfileIcon.setIvCellRightAdj(IconResources.getScenarioIconRes(iconId));
            }
        }
    }

    /**
     * Picker hook for a brightness change: the new level is sent to the device at once, before any
     * save.
     */
    @Override
    public void scheduleDelayedHide() {
        modified = true;
        sendColorSetting(did, levelAttr, String.valueOf(brightnessPercent));
    }

    /**
     * Sends the colour in the encoding set by colorType, so the device previews it before save.
     */
    @Override
    public void onColorPicked() {
        modified = true;
        sendColorSetting(did, colorAttr, currentColorValue());
    }

    /**
     * Sends the temperature converted from the picker fraction, the same conversion saveProfile
     * uses.
     */
    @Override
    public void onColorTempStart() {
        modified = true;
        sendColorSetting(did, tempAttr, String.valueOf(ColorUtils.fractionToMired(colorTempFraction, minColorTemp, maxColorTemp)));
    }

    /**
     * After the base handling, rgbColor is normalised: for hsv it is recomputed from colorLong,
     * and for rgb and argb the alpha byte is cleared.
     */
    @Override
    public void onColorSelected() {
        super.onColorSelected();
        //hvs,rgb,argb
        switch (colorType) {
            case "0":   //hsv
                rgbColor = ColorConverter.applyAlpha((int) colorLong, 1.0f);
                break;
            case "1":   //rgb
            case "2":
                rgbColor = (rgbColor & 0xffffff);
                break;
        }
    }


    /**
     * onResult and onDone both close the screen after the command completes.
     */
    @Override
    public void onResult(String result) {
        dismissLoading();
        goBack();
    }

    @Override
    public void onDone() {
        dismissLoading();
        goBack();
    }

    /**
     * The remaining presenter callbacks leave this screen unchanged.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onControlSuccess() {
    }

    public void onReload() {
    }
}
