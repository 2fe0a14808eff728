/*
 * Lets the user create or edit a static lighting profile made of a name, a scenario icon and one
 * brightness level. onViewCreated reads the device, model, existing action and mode from the
 * activity-scoped ProfilesViewModel. It then sets the page up as an editable preset, a read-only
 * preset or a new profile with defaults. The slider, icon picker and name dialog each write into
 * shared fields (brightness, iconId, the name cell) and set modified, which back navigation checks
 * before leaving. Saving and deleting go through the presenter, whose onResult or onDone callback
 * dismisses loading and leaves the page.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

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

import app.device.profile.ControlPresenterImpl;
import app.device.profile.DeviceContracts;
import app.device.util2.DateUtils3;
import app.device.util2.IconResources;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class StaticProfileEditFragment
        extends BaseFragment<DeviceContracts.ControlPresenter> implements DeviceContracts.ControlView, VerticalBrightnessControlView.OnSlideListener {

    /**
     * Values of mode: TYPE_CUSTOM always saves with a null action id, and TYPE_PRESET loads the
     * existing customAction when one is given.
     */
    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_PRESET = 1;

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
    @BindView(R.id.btn_delete)
    public TextView mBtnDelete;
    public CustomAlertDialog quitDialog;
    public CustomAlertDialog deleteDialog;

    public ClearableEditDialog nameDialog;

    /**
     * 是否作出了修改
     */
    public boolean modified;

    /**
     * Taken from params and passed unchanged to sendControlCommand; null when no params are set.
     */
    public String deviceId;
    public String model;

    /**
     * True for a preset whose action type is "0"; it hides the editing controls and turns the
     * title bar's right action into a plain exit.
     */
    public boolean readOnly;

    public int mode;

    /**
     * Level written into the saved JSON: 50 for a new profile, otherwise parsed from the preset,
     * then updated by the slider listener.
     */
    public int brightness;

    public String iconId;

    public ProfilesEntity.DefaultCustomActionsBean customAction;

    /**
     * JSON key for brightness, used both when parsing the preset value and when saving; replaced
     * by the "attrLevel" entry when params exist.
     */
    public String brightnessAttrKey = "light_level";

    public ProfilesViewModel viewModel;

    public ProfilesManageParams params;

    public StaticProfileEditFragment() {
    }

    public static StaticProfileEditFragment newInstance() {
        return new StaticProfileEditFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static_profile_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the params set by the page that opened this fragment are
        // visible here. Without params, deviceId, model and customAction stay null and mode stays
        // 0, which is TYPE_CUSTOM.
        this.viewModel = ViewModelProviders.of(getActivity()).get(ProfilesViewModel.class);
        this.params = viewModel.getManageParams().getValue();
        if (params != null) {
            deviceId = params.mDid;
            model = params.mModel;
            customAction = params.mPreBean;
            mode = params.mMode;
            brightnessAttrKey = params.getAttrByKey("attrLevel", "light_level");
        }

        // A read-only preset just exits; otherwise the page saves and leaves only after the
        // presenter responds.
        mTitleBar.setOnRightClickListener(() -> {

            if (readOnly) {
                exitPage();
            } else {
                saveProfile();
            }

        });
        mViewStaticMode.setOnSlideListener(this);
        mViewStaticMode.setMinProcess(1);

        mCellProfileName.getTvCellRight().setVisibility(View.VISIBLE);
        mCellProfileName.getTvCellRight().setHint(getString(R.string.please_input_name));
        // A preset with no customAction is handled as a new profile; saveProfile then sends a
        // null action id.
        if (mode == TYPE_PRESET && customAction != null) {
            // Example: actionType "0" gives readOnly true, so the delete button, the slider and
            // both cells' arrows are hidden and the cells are disabled. Any other value, or null,
            // leaves them editable.
            readOnly = "0".equals(customAction.getActionType());
            mViewStaticMode.setEnableControl(!readOnly);
            mTitleBar.setTextCenter(customAction.getCustomName());
            mCellProfileName.setTvCellRight(customAction.getCustomName());
            iconId = customAction.getIcon();
            // If the value parses to null, brightness keeps its initial 0.
            JSONObject stateJO = JSON.parseObject(customAction.getValue());
            if (stateJO != null) {
                brightness = parseBrightness(stateJO);
            }
            mBtnDelete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mViewStaticMode.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellProfileName.getIvCellRight().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellProfileIcon.getIvCellRight().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            mCellProfileName.setEnabled(!readOnly);
            mCellProfileIcon.setEnabled(!readOnly);
        } else {
            mTitleBar.setTextCenter(getString(R.string.add_profiles));
            // New-profile defaults are half brightness and the "scenario_a" icon, with no delete
            // button because no action exists yet.
            brightness = 50;
            iconId = "scenario_a";
            mBtnDelete.setVisibility(View.GONE);
        }
        mCellProfileIcon.setIvCellRightAdj(IconResources.getScenarioIconRes(iconId));

        updateBrightnessText(brightness);
        // Runs after the name cell is filled, so Save starts enabled for a named preset and
        // disabled for a new, unnamed profile.
        updateTitleBarSave();

        // 设置亮度
        mViewStaticMode.setProgress(brightness);

        // Replaces the listener set to this fragment above, so this one receives slide events. It
        // is also the one that stores progress in brightness, which saveProfile reads.
        mViewStaticMode.setOnSlideListener(new VerticalBrightnessControlView.OnSlideListener() {
            @Override
            public void onSlideStart() {
                // Stops the parent from intercepting touches while dragging; onSlideEnd releases
                // this again.
                mViewStaticMode.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onSlideChanged(int progress) {
                modified = true;
                brightness = progress;
                updateBrightnessText(brightness);
            }

            @Override
            public void onSlideEnd(int progress) {
                mViewStaticMode.getParent().requestDisallowInterceptTouchEvent(false);
            }
        });

        // apply the progress once more after a short delay
        disposables.add(
                Observable.timer(100L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> mViewStaticMode.setProgress(brightness))
        );
    }

    /**
     * Returns the int under the first key that equals or contains brightnessAttrKey. Example: with
     * key "light_level", the value {"light_level_1":70} gives 70.
     */
    private int parseBrightness(JSONObject value) {
        for(String key : value.keySet()) {
            if (TextUtils.equals(key, brightnessAttrKey) || key.contains(brightnessAttrKey)) {
                return value.getIntValue(key);
            }
        }
        // Used when no key matches, so a preset without a brightness entry shows full brightness.
        return 100;
    }

    @Override
    public DeviceContracts.ControlPresenter createPresenter() {
        return new ControlPresenterImpl();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onControlSuccess() {

    }

    /**
     * A result and completion are handled the same way: hide loading and leave the page.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChangeIconActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String pickedIconId = data.getStringExtra("iconId");
            // Only a different pick counts as a change. Example: current "scenario_a" and picked
            // "scenario_b" sets modified and redraws the icon, while picking "scenario_a" again
            // changes nothing.
            if (TextUtils.isEmpty(iconId) || !TextUtils.equals(iconId, pickedIconId)) {
                modified = true;

                this.iconId = pickedIconId;
                mCellProfileIcon.setIvCellRightAdj(IconResources.getScenarioIconRes(iconId));
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns false when the fragment is detached so the back press is handled elsewhere;
        // otherwise it always consumes it.
        if (getActivity() == null || !isAdded()) {
            return false;
        }

        if (modified) {
            showQuitConfirm();
            return true;
        }

        exitPage();
        return true;
    }

    @OnClick({R.id.btn_delete, R.id.cell_profile_icon, R.id.cell_profile_name})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                this.showDeleteConfirm();
                break;
            case R.id.cell_profile_icon: {
                // Opens the icon picker with the current icon; onActivityResult handles the reply
                // under the same request code.
                Intent intent = new Intent(getContext(), ChangeIconActivity.class);
                intent.putExtra("preIcon", iconId);
                intent.putExtra("viewType", 103);
                intent.putExtra("isLocal", true);
                intent.putExtra("title", getString(R.string.device_scenario_icon));
                startActivityForResult(intent, ChangeIconActivity.REQUEST_CODE);
                break;
            }
            case R.id.cell_profile_name: {
                // The title reads "rename" when an action already exists, otherwise it prompts for
                // a new name.
                showNameDialog(customAction != null);
                break;
            }
        }
        // Runs after the switch for every click, tracking the clicked view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void saveProfile() {
        String actionName = mCellProfileName.getTvCellRight().getText().toString();
        // An action id is sent only for a preset with an existing action; TYPE_CUSTOM or a missing
        // action sends null.
        String actionId = (mode == TYPE_CUSTOM || customAction == null) ? null : customAction.getCustomActionId();
        JSONObject jsonObject = new JSONObject();
        // Example: key "light_level" and brightness 50 give the value {"light_level":50}.
        jsonObject.put(brightnessAttrKey, brightness);
        String value = jsonObject.toJSONString();
        // The channel comes from params, or is null without params; the presenter's onResult or
        // onDone then ends the page.
        presenter.sendControlCommand(deviceId, model, "1", actionName, iconId, actionId,
                "scene_mode", value, "3", 0, params == null ? null : params.getAttrByKey("channel"));
    }

    private void updateBrightnessText(int brightness) {
        mTvLightStateValue.setText(getString(R.string.brightness_level)
                + " " + brightness + getString(R.string.humidity_suffix));
    }

    private void updateTitleBarSave() {
        if (readOnly) {
            mTitleBar.getTvRight().setVisibility(View.GONE);
        } else {
            mTitleBar.getTvRight().setVisibility(View.VISIBLE);
            // Save is enabled and shown in the primary color only while the name cell is
            // non-empty; otherwise it is disabled and grey.
            boolean right = !TextUtils.isEmpty(mCellProfileName.getTvCellRight().getText().toString());
            mTitleBar.getTvRight().setEnabled(right);
            mTitleBar.showRightTextColored(getString(R.string.save), getResources().getColor(right ? R.color.color_primary : R.color.color_999999));
        }
    }

    private void showNameDialog(boolean rename) {
        nameDialog = new ClearableEditDialog.ClearableEditBuilder(getContext())
                .setTitle(getString(rename ? R.string.rename : R.string.please_input_name))
                .setHint(getString(R.string.input_scene_name))
                .setMaxLength(15)
                .setText(mCellProfileName.getTvCellRight().getText().toString())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        nameDialog.getEditText().requestFocus();
        // Input is trimmed, and an empty or invalid name shows an error and returns before
        // dismiss, leaving the dialog open. modified is set only when the name actually changes,
        // and the Save state is then refreshed.
        nameDialog.setRightClickListener((ClearableEditDialog.OnRightClickListener) text -> {
            String groupName = text.trim();
            if (TextUtils.isEmpty(groupName) || !DateUtils3.isValidName(groupName)) {
                onError2(-1, getString(R.string.input_right_name));
                return;
            }
            if (!TextUtils.equals(groupName, mCellProfileName.getTvCellRight().getText().toString())) {
                modified = true;

                mCellProfileName.setTvCellRight(groupName);

                updateTitleBarSave();
            }
            nameDialog.dismiss();
        });
        nameDialog.show();
    }

    private void exitPage() {
        // With more than one back-stack entry the fragment pops itself; otherwise it is the only
        // page and the whole activity closes.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            this.pop();
        } else {
            getActivity().finish();
        }
    }

    private void showDeleteConfirm() {
        // Any visible delete dialog is dismissed before a new one is built, so only one is ever
        // shown.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }
        deleteDialog = new CustomAlertDialog.Builder(this.getContext())
                .setMessage(getString(R.string.device_sequence_delete_confirm_tips, mCellProfileName.getTvCellRight().getText().toString()))
                .setNegativeButton(getString(android.R.string.cancel), v -> {
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setPositiveButton(getString(R.string.confirm), v -> {
                    // customAction is non-null here, because the delete button is visible only for
                    // an editable preset that has an action.
                    this.presenter.rename(customAction.getCustomActionId(), "scene_mode");
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        deleteDialog.show();
    }

    private void showQuitConfirm() {
        if (quitDialog != null && quitDialog.isShowing()) {
            this.quitDialog.dismiss();
        }
        quitDialog = new CustomAlertDialog.Builder(this.getContext())
                .setMessage(getString(R.string.common_modify_quit_tips))
                .setNegativeButton(getString(android.R.string.cancel), v -> {
                    quitDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setPositiveButton(getString(R.string.common_exit), v -> {
                    quitDialog.cancel();
                    exitPage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        quitDialog.show();
    }

    @Override
    public void onSlideStart() {

    }

    @Override
    public void onSlideChanged(int progress) {
        // Only marks the profile as changed and updates the text; brightness itself is not stored
        // here.
        modified = true;
        updateBrightnessText(progress);
    }

    @Override
    public void onSlideEnd(int progress) {
        this.updateBrightnessText(progress);
    }
}
