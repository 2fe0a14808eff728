/*
 * Edits one curtain scene profile made of a name, an icon, a slider value kept in brightness and a
 * duration in seconds. onViewCreated reads the device id, model, mode, previous action and
 * attribute keys from the activity-scoped ProfilesViewModel. It then either decodes the stored
 * action's packed value or fills add-mode defaults. Edits made through the name dialog, the
 * duration picker, the slider and the icon activity set modified, which makes back navigation ask
 * before discarding. Saving packs the slider value and duration into one long and sends it through
 * the presenter under sceneAttrKey; the presenter callbacks onResult and onDone close the page.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.device.devicepage.subdevice.light.view.VerticalBrightnessControlView;
import com.evririo.aqara.device.devicepage.subdevice.light.viewmodel.ProfilesViewModel;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.arms.base.util.context.AppContextHolder;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.IconResources;
import app.device.profile.ControlPresenterImpl;
import app.device.profile.DeviceContracts;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.picker.TimePickerDialog;

public class CurtainProfileEditFragment extends BaseFragment<DeviceContracts.ControlPresenter> implements DeviceContracts.ControlView, VerticalBrightnessControlView.OnSlideListener {
    /**
     * Compared against manageParams.mMode; only MODE_EDIT with a non-null previous action loads
     * stored values, and every other case takes the add-mode defaults.
     */
    public static final int MODE_ADD = 0x0;
    public static final int MODE_EDIT = 0x1;
    /**
     * Read from manageParams; only the value "1" changes the layout, by rotating the slider 90
     * degrees.
     */
    public String curtainType = "0";//窗帘类型
    public int mode;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.cell_profile_name)
    public CommonCell mCellProfileName;
    @BindView(R.id.cell_profile_icon)
    public CommonCell mCellProfileIcon;
    @BindView(R.id.tv_light_state)
    public TextView mTvLightState;
    @BindView(R.id.tv_light_state_value)
    public TextView mTvLightStateValue;
    @BindView(R.id.view_static_mode)
    public VerticalBrightnessControlView mViewStaticMode;
    @BindView(R.id.layout_light_state)
    public ConstraintLayout mLayoutLightState;
    public ProfilesViewModel viewModel;
    public ProfilesManageParams manageParams;
    public String deviceId; // device id
    public String model; // device model
    /**
     * Key under which the packed value is saved, and which stored keys are matched against when
     * decoding.
     */
    public String sceneAttrKey; // device mode attr key
    /**
     * Profile being edited, or null when adding; its id is sent on save and on delete.
     */
    public ProfilesEntity.DefaultCustomActionsBean customAction;
    /**
     * True for an edited action whose action type is "0"; it hides the save action and the editing
     * controls, and the title bar's right click then only leaves the page.
     */
    public boolean readOnly;
    /**
     * Set only by a real change to the name, icon or duration, or by slider movement; while true,
     * back press shows the exit confirmation instead of leaving.
     */
    public boolean modified;
    public CustomAlertDialog exitDialog;
    public ClearableEditDialog nameDialog;
    public TimePickerDialog durationPicker;
    @BindView(R.id.cell_continue_time)
    public CommonCell mCellDuration;
    @BindView(R.id.btn_delete)
    public TextView mBtnDelete;
    public CustomAlertDialog deleteDialog;

    /**
     * No arguments are passed; all state comes from the activity-scoped view model in
     * onViewCreated.
     */
    public static CurtainProfileEditFragment newInstance() {
        return new CurtainProfileEditFragment();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    /**
     * Opens an edit dialog preloaded with the current name and capped at 15 characters; exists
     * switches the title between rename and enter-name.
     */
    private void showNameDialog(boolean exists) {
        nameDialog = new ClearableEditDialog.ClearableEditBuilder(getContext())
                .setTitle(getString(exists ? R.string.rename : R.string.please_input_name))
                .setLeftText(getString(android.R.string.cancel))
                .setMaxLength(15)
                .setText(mCellProfileName.getTvCellRight().getText().toString())
                .setHint(getString(R.string.input_scene_name))
                .setRightText(getString(R.string.confirm))
                .build();
        nameDialog.getEditText().requestFocus();
        // On a blank name, or one that DateUtils3.isValidName rejects, an error is shown and the
        // method returns before dismiss, so the dialog stays open.
        nameDialog.setRightClickListener(name -> {
            String newName = name.trim();
            if (TextUtils.isEmpty(newName) || !DateUtils3.isValidName(newName)) {
                onError2(-1, getString(R.string.input_right_name));
                return;
            }
            // Only a changed name marks the page modified and re-checks the save button, which
            // needs a non-empty name.
            if (!TextUtils.equals(newName, mCellProfileName.getTvCellRight().getText().toString())) {
                modified = true;
                mCellProfileName.setTvCellRight(newName);
                refreshSaveButton();
            }
            nameDialog.dismiss();
        });
        nameDialog.show();
    }

    /**
     * Splits seconds into hours and minutes, dropping leftover seconds and omitting hours when
     * zero: 600 gives "10" plus the minute suffix, and 3660 gives 1 hour and 1 minute.
     */
    private String formatDuration(int selectData) {
        int hours = selectData / 60 / 60;
        int minutes = (selectData / 60) % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append(getString(R.string.hour_with_space));
        }
        builder.append(minutes).append(getString(R.string.min_with_space));
        return builder.toString().trim();
    }

    /**
     * Builds a two-column picker with hours 00 to 07 and 60 minute entries, preselected from the
     * given seconds; 3660 selects hour 1 and minute 1.
     */
    private void showDurationPicker(int selectData) {
        int hours = selectData / 60 / 60;
        int minutes = (selectData / 60) % 60;

        durationPicker = new TimePickerDialog(getActivity(), getString(R.string.common_chart_continuous_time), true, 1,
                R.layout.layout_base_picker_dialog_new_ui);
        durationPicker.setFirstItems(Arrays.asList(new String[]{"00", "01", "02", "03", "04", "05", "06", "07"}));
        List<String> list = new ArrayList<>();
        for (int min = 0; min < 60; min++) {
            list.add(DateUtils3.formatTimeUnit(min));
        }
        durationPicker.setSecondItems(list);
        durationPicker.setFirstIndexAlt(hours);
        durationPicker.setSecondIndexAlt(minutes);
        durationPicker.setAllCyclic(false);
        durationPicker.setOnPairPickListener((firstIndex, secondIndex) -> {
            // Both picked values are parsed as hour and minute counts, so 02 and 30 give
            // 2*3600+30*60 = 9000 seconds; the largest choice, 07:59, is 28740, which fits the 16
            // bits that parseAttrValue reads back.
            int duration = Integer.parseInt(firstIndex) * 60 * 60 + Integer.parseInt(secondIndex) * 60;
            // A zero duration is refused with a toast, and the picker stays open.
            if (duration == 0) {
                showToast(getString(R.string.device_dynamic_duration_not_zero));
                return;
            }
            // Only a different value marks the page modified.
            if (CurtainProfileEditFragment.this.duration != duration) {
                modified = true;
            }
            CurtainProfileEditFragment.this.duration = duration;
            setDurationText(duration);
            durationPicker.dismiss();
        });
        durationPicker.show();
    }

    private void setDurationText(int seconds) {
        mCellDuration.setTvCellRight(formatDuration(seconds));
    }

    /**
     * Updates the label only; the listener installed at the end of onViewCreated is the one that
     * also stores the value in brightness.
     */
    @Override
    public void onSlideChanged(int progress) {
        modified = true;
        setBrightnessText(progress);

    }

    @Override
    public void onSlideEnd(int progress) {
        setBrightnessText(progress);

    }

    @Override
    public void onSlideStart() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onControlSuccess() {

    }

    /**
     * Shows the number followed by the humidity_suffix string resource.
     */
    private void setBrightnessText(int brightness) {
        mTvLightStateValue.setText(brightness + getString(R.string.humidity_suffix));
    }

    /**
     * Presenter callback: hides the loading indicator and leaves the page without reading the
     * result text.
     */
    @Override
    public void onResult(String result) {
        dismissLoading();
        exitPage();

    }

    @Override
    public void onDone() {
        dismissLoading();
        exitPage();
    }

    /**
     * Pops this fragment when another back-stack entry remains beneath it; when it is the only
     * entry, the whole activity finishes instead.
     */
    private void exitPage() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Reads the name, icon and values at call time, so every edit made since onViewCreated is
     * included.
     */
    private void saveProfile() {
        String name = mCellProfileName.getTvCellRight().getText().toString();
        // 创建时为 null，编辑时使用原模式的customActionId
        String customActionId = (mode == MODE_ADD || customAction == null) ? null : customAction.getCustomActionId();
        JSONObject jsonObject = new JSONObject();
        // The attribute object holds a single entry: sceneAttrKey mapped to the decimal string
        // from buildEncodedValue. With brightness 100 and duration 3600 that string is
        // "28147497671069200".
        jsonObject.put(sceneAttrKey, buildEncodedValue());

        // The channel comes from the same manageParams attributes that onViewCreated reads.
        presenter.sendControlCommand(deviceId, model, "1", name, iconId, customActionId, "scene_mode", jsonObject.toJSONString(),
                "4", 0, manageParams.getAttrByKey("channel"));
    }

    /**
     * Dismisses any delete dialog still showing, so only one is on screen; the title names the
     * current profile.
     */
    private void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.device_sequence_delete_confirm_tips, mCellProfileName.getTvCellRight().getText().toString()))
                .setLeftText(getString(android.R.string.cancel), v -> {
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(R.string.confirm), v -> {
                    // customAction is non-null here, because the delete button is only made
                    // visible in edit mode with a previous action that is not read-only.
                    presenter.rename(customAction.getCustomActionId(), "scene_mode");
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        deleteDialog.show();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, then ButterKnife fills the view fields and
        // click handlers; no field may be used before this.
        View view = inflater.inflate(R.layout.fragment_curtain_profile_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("AutoDispose")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment gets the same ProfilesViewModel instance as the
        // other fragments of that activity.
        viewModel = ViewModelProviders.of(getActivity()).get(ProfilesViewModel.class);
        manageParams = viewModel.getManageParams().getValue();
        // Without params every field keeps its default: mode 0 is MODE_ADD, and curtainType stays
        // "0".
        if (manageParams != null) {
            deviceId = manageParams.mDid;
            model = manageParams.mModel;
            customAction = manageParams.mPreBean;
            mode = manageParams.mMode;
            sceneAttrKey = manageParams.getAttrByKey("attrCurtainScene");
            curtainType = manageParams.getAttrByKey("curtainType");
        }

        // The right title action saves, or only leaves when the profile is read-only.
        mTitleBar.setOnRightClickListener(() -> {
            if (readOnly) exitPage();
            else saveProfile();
        });

        mViewStaticMode.setOnSlideListener(this);
        mViewStaticMode.setMinProcess(1);
        // For type "1" the zero-length animator applies the quarter-turn rotation at once, and the
        // surrounding layout's height is set to the px180 dimension.
        if ("1".equals(curtainType)) {
            //滑块旋转 90 度，竖着显示
            ObjectAnimator animator = ObjectAnimator.ofFloat(mViewStaticMode, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLayoutLightState.getLayoutParams();
            params.height = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.px180);
        }
        mCellProfileName.getTvCellRight().setVisibility(View.VISIBLE);
        mCellProfileName.getTvCellRight().setHint(getString(R.string.please_input_name));
        // Edit mode decodes the stored value. An actionType of "0" makes the page read-only: it
        // hides the slider, the delete button and the arrows, and disables the cells.
        if (mode == MODE_EDIT && customAction != null) {
            readOnly = "0".equals(customAction.getActionType());
            mViewStaticMode.setEnableControl(!readOnly);
            mTitleBar.setTextCenter(customAction.getCustomName());
            mCellProfileName.setTvCellRight(customAction.getCustomName());
            iconId = customAction.getIcon();
            JSONObject jsonObject = JSON.parseObject(customAction.getValue());
            // The packed long is split: the bits from 48 up give the slider value and the low 16
            // bits give seconds; a missing or zero value falls back to 100 and 600.
            brightness = parseAttrValue(jsonObject, 1);
            duration = parseAttrValue(jsonObject, 2);
            mBtnDelete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mViewStaticMode.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellProfileName.getIvCellRight().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellProfileIcon.getIvCellRight().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellDuration.getIvCellRight().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellProfileName.setEnabled(!readOnly);
            mCellProfileIcon.setEnabled(!readOnly);
            mCellDuration.setEnabled(!readOnly);
        } else {
            // Add mode starts with the slider at 50, a duration of 600 seconds (shown as 10
            // minutes), the scenario_a icon, and no delete button.
            mTitleBar.setTextCenter(getString(R.string.add_profiles));
            brightness = 50;
            duration = 600;
            iconId = "scenario_a";
            mBtnDelete.setVisibility(View.GONE);
        }

        // Pushes the loaded or default values into the views and sets the save button state before
        // any user input.
        mCellProfileIcon.setIvCellRightAdj(IconResources.getScenarioIconRes(iconId));
        setBrightnessText(brightness);
        setDurationText(duration);
        refreshSaveButton();
        mViewStaticMode.setProgress(brightness);
        // This listener stores progress in brightness. It also stops the parent from intercepting
        // touches during a drag, so a scrolling container does not take over the gesture.
        mViewStaticMode.setOnSlideListener(new VerticalBrightnessControlView.OnSlideListener() {
            @Override
            public void onSlideStart() {
                mViewStaticMode.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onSlideChanged(int progress) {
                modified = true;
                brightness = progress;
                setBrightnessText(progress);
            }

            @Override
            public void onSlideEnd(int progress) {
                mViewStaticMode.getParent().requestDisallowInterceptTouchEvent(false);
            }
        });
        // Sets the slider again 100 ms later on the main thread; the subscription is kept in
        // disposables with the fragment's other subscriptions.
        disposables.add(io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> mViewStaticMode.setProgress(brightness)));
    }

    /**
     * Chooses the action by view id for the four clickable views, which the generated binding
     * class wires to this method.
     */
    @OnClick({R.id.cell_profile_name, R.id.cell_profile_icon, R.id.cell_continue_time, R.id.btn_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cell_profile_name) {
            showNameDialog(customAction != null);
        } else if (id == R.id.cell_profile_icon) {
            // Opens the icon chooser with the current icon; the pick comes back in
            // onActivityResult under REQUEST_CODE.
            Intent intent = new Intent(getContext(), ChangeIconActivity.class);
            intent.putExtra("preIcon", iconId);
            intent.putExtra("viewType", 103);
            intent.putExtra("isLocal", true);
            intent.putExtra("title", getString(R.string.device_scenario_icon));
            startActivityForResult(intent, ChangeIconActivity.REQUEST_CODE);
        } else if (id == R.id.cell_continue_time) {
            showDurationPicker(duration);
        } else if (id == R.id.btn_delete) {
            showDeleteDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dismisses any earlier instance first. Exit leaves without saving, and cancel only closes the
     * dialog.
     */
    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.common_modify_quit_tips))
                .setLeftText(getString(android.R.string.cancel), v -> {
                    exitDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(R.string.common_exit), v -> {
                    exitDialog.cancel();
                    exitPage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        exitDialog.show();
    }

    /**
     * Read-only hides the save action. Otherwise the action is shown and enabled only when the
     * name is non-empty, in the primary colour when enabled and grey when not.
     */
    private void refreshSaveButton() {
        if (readOnly) {
            mTitleBar.getTvRight().setVisibility(View.GONE);
        } else {
            mTitleBar.getTvRight().setVisibility(View.VISIBLE);
            boolean enabled = !TextUtils.isEmpty(mCellProfileName.getTvCellRight().getText().toString());
            mTitleBar.getTvRight().setEnabled(enabled);
            mTitleBar.showRightTextColored(getString(R.string.save), getResources().getColor(enabled ? R.color.color_primary : R.color.color_999999));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the icon chooser counts. The icon is replaced, and the
        // page marked modified, when no icon was set or the pick differs.
        if (requestCode == ChangeIconActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String newIconId = data.getStringExtra("iconId");
            if (TextUtils.isEmpty(iconId) || !TextUtils.equals(iconId, newIconId)) {
                modified = true;
                iconId = newIconId;
                mCellProfileIcon.setIvCellRightAdj(IconResources.getScenarioIconRes(iconId));
            }
        }
    }

    @Override
    public DeviceContracts.ControlPresenter createPresenter() {
        return new ControlPresenterImpl();
    }

    /**
     * Reads the long stored under sceneAttrKey, also accepting keys that contain it, with the last
     * match winning. name 1 returns the bits from 48 up, name 2 returns the low 16 bits, and any
     * other name returns 0.
     */
    private int parseAttrValue(JSONObject jsonObject, int name) {

        long value = 0;
        for (String key : jsonObject.keySet()) {
            if (TextUtils.equals(key, sceneAttrKey) || key.contains(sceneAttrKey)) {
                value = FastClickHelper.parseLong(jsonObject.getString(key));
            }
        }
        // A zero value means nothing usable was found, so the defaults apply: 100 for the slider
        // and 600 seconds for the duration.
        if (value == 0 && name == 1) {
            return 100;
        } else if (value == 0 && name == 2) {
            return 600;
        }

        // For 28147497671069200, the shift gives 100 and the mask gives 3600.
        switch (name) {
            case 1:
                return (int) (value >> 48);
            case 2:
                return (int) (value & 0xffff);
        }

        return 0;
    }

    /**
     * encode: brightness from bit 48 up, duration in the low bits, as a decimal number (as
     * parseAttrValue and the profile list read it back)
     */
    private String buildEncodedValue() {
        // For example, brightness 50 and duration 600 give 0x0032000000000258, written as
        // "14073748835533400". The duration is ORed in unmasked, so it must stay below 2^48 to keep
        // clear of the brightness bits.
        long value = (long) brightness << 48 | duration;
        return Long.toString(value);
    }

    @Override
    public boolean onBackPressedSupport() {
        // When detached, returns false so the back press is handled elsewhere.
        if (getActivity() == null || !isAdded()) {
            return false;
        }
        // While attached, back is always consumed: unsaved edits ask for confirmation first, and
        // otherwise the page exits directly.
        if (modified) {
            showExitDialog();
            return true;
        } else {
            exitPage();
            return true;
        }
    }

    /**
     * Slider value, saved in bits 48 and up of the packed long.
     */
    public int brightness;
    /**
     * Duration in seconds, saved in the low bits and read back through a 16-bit mask.
     */
    public int duration;
    /**
     * Icon id, shown through IconResources and sent on save.
     */
    public String iconId;
}
