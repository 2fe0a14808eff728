/*
 * Builds the extra settings screen for a smart plug or wall switch, where each row reads or writes
 * one device property. The property keys are collected into stringItems, the rows are bound and
 * shown or hidden by device model, and one batch query fills in their current values. Taps on a
 * switch or a choice in the power picker go through updateSetting, which sends a single key/value
 * map to the device. Every device callback runs on the main thread and uses the shared fields
 * currentMaxPower and modelMaxPower, plus the cell references.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.ui.picker.SinglePickerDialog;
import app.camera.p2p.CastHelper;
import app.device.DeviceRepository;

public class PlugMoreSettingFragment extends AbstractMoreSettingFragment implements View.OnClickListener, CommonCell.OnSwitchClickListener {
    public static final String DISABLE_BTN0_KEY = "disable_btn0";  // 按键锁
    public static final String DEVICE_POWER_OFF_KEY = "device_power_off";  // 断电记忆
    public static final String DEVICE_MAX_POWER_KEY = "device_max_power";  // 最大功率
    public static final String DEVICE_CHARGE_PROTECT_KEY = "device_charge_protect";  // 充电保护
    public static final String NIGHT_TIP_LIGHT_KEY = "device_night_tip_light";  // 夜间指示灯
    public CommonCell maxPowerCell;
    public CommonCell childLockCell;
    public CommonCell powerCutMemoryCell;
    public CommonCell chargingProtectCell;
    public CommonCell closeLightOnNightCell;
    public CommonCell warningToneCell;

    public SinglePickerDialog<Integer> powerPicker;
    /**
     * Shown and used as the picker's start position until the property query succeeds and replaces
     * it with the device's value or the model cap.
     */
    public int currentMaxPower = 2500;
    /**
     * Read from the fragment arguments in initData, with null stored as an empty string.
     */
    public String version = null;
    //每个插座的最大功率，不同插座不同
    public int modelMaxPower = 0;
    //最小值 为100
    public int minPower = 0;

    /**
     * Adds the firmware version string to the standard device id and model arguments, so initData
     * can read it back under the "version" key.
     */
    public static PlugMoreSettingFragment newInstance(String deviceId, String deviceModel, String version) {
        PlugMoreSettingFragment fragment = new PlugMoreSettingFragment();
        Bundle args = AbstractMoreSettingFragment.createArguments(deviceId, deviceModel);
        args.putString("version", version);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int resetViewCreated() {
        // Layout inflated for this fragment, which holds all six setting rows that initData looks
        // up by id.
        return R.layout.fragment_more_setting;
    }

    @Override
    public void dismissLoadingDelayed() {
        // Property keys that initListeners sends in one batch query. They must already be in
        // stringItems when that query runs, or the rows stay unset; the last key is also written
        // by setPromptTone.
        stringItems.add(DEVICE_MAX_POWER_KEY);
        stringItems.add(DISABLE_BTN0_KEY);
        stringItems.add(DEVICE_POWER_OFF_KEY);
        stringItems.add(DEVICE_CHARGE_PROTECT_KEY);
        stringItems.add(NIGHT_TIP_LIGHT_KEY);
        //音乐提示
        stringItems.add("prompt_tone_status");
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        version = bundle.getString("version");
        if (version == null) {
            version = "";
        }
        // Lookups need rootView to be inflated already, so this must run after the layout from
        // resetViewCreated exists.
        maxPowerCell = rootView.findViewById(R.id.cell_max_power_limit);
        childLockCell = rootView.findViewById(R.id.cell_child_lock);
        chargingProtectCell = rootView.findViewById(R.id.cell_charging_protect);
        powerCutMemoryCell = rootView.findViewById(R.id.cell_power_cut_memory);
        closeLightOnNightCell = rootView.findViewById(R.id.cell_close_light_on_night);
        warningToneCell = rootView.findViewById(R.id.cell_warning_tone);

        // Clearing first keeps rows from being listed twice if initData runs again on the same
        // instance.
        cells.clear();
        cells.add(maxPowerCell);
        cells.add(childLockCell);
        cells.add(chargingProtectCell);
        cells.add(powerCutMemoryCell);
        cells.add(closeLightOnNightCell);
        //音乐提示
        cells.add(warningToneCell);
        // Visibility by model comes before selection and padding, and gives every row an explicit
        // state; unknown models end up with all rows hidden.
        applyModelCellVisibility();
        updateCellSelection();
        setCellsPadding(maxPowerCell, childLockCell,
                powerCutMemoryCell, chargingProtectCell, closeLightOnNightCell, warningToneCell);
        // Only the max power row and the charging protection row get plain click listeners; the
        // switch rows report through onSwitchChanged instead.
        maxPowerCell.setOnClickListener(this);
        chargingProtectCell.setOnClickListener(this);
        powerCutMemoryCell.setOnSwitchClickListener(this);
        chargingProtectCell.setOnSwitchClickListener(this);
        closeLightOnNightCell.setOnSwitchClickListener(this);
        childLockCell.setOnSwitchClickListener(this);
        //音乐提示
        warningToneCell.setOnSwitchClickListener(this);

    }


    @Override
    public void initListeners() {
        // A single request fetches every key in stringItems; a failure is passed to onError2 and
        // leaves the rows as they are.
        DeviceRepository.getInstance().queryPropsJson(deviceId, stringItems, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String error) {
                onError2(errorCode, error);
            }

            @Override
            public void onSuccessMain(String data) {
                // The reply can arrive after the fragment has left its activity, so view updates
                // are skipped then.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(data);
                String maxPower = jsonObject.getString(DEVICE_MAX_POWER_KEY);
                // The power limits are set here, on the first successful query, so the picker
                // range only matches the model after this point.
                initPowerLimits();
                // An empty or non-numeric value falls back to the model cap. For example, "abc" on
                // lumi.plug.maus01 gives 1875 and the row shows "1875 w".
                if (TextUtils.isEmpty(maxPower)) {
                    currentMaxPower = modelMaxPower;
                } else {
                    if (DateUtils3.isNumeric(maxPower)) {
                        currentMaxPower = Integer.parseInt(maxPower);
                    } else {
                        currentMaxPower = modelMaxPower;
                    }
                }
                maxPowerCell.setTvCellRight(currentMaxPower + " w");
                // Each switch is on only when the device reports exactly "1"; a missing key gives
                // null, so the switch shows off.
                powerCutMemoryCell.setIvRightSelectedWithType(2, "1".equals(jsonObject.getString(DEVICE_POWER_OFF_KEY)));
                childLockCell.setIvRightSelectedWithType(2, "1".equals(jsonObject.getString(DISABLE_BTN0_KEY)));
                chargingProtectCell.setIvRightSelectedWithType(2, "1".equals(jsonObject.getString(DEVICE_CHARGE_PROTECT_KEY)));
                // 开关选中表示夜间关闭指示灯
                closeLightOnNightCell.setIvRightSelectedWithType(2, "0".equals(jsonObject.getString(NIGHT_TIP_LIGHT_KEY)));
                // The prompt tone row is filled like the others, even though
                // applyModelCellVisibility hides it on every model except lumi.plug.sgwacn01.
                warningToneCell.setIvRightSelectedWithType(2, "1".equals(jsonObject.getString("prompt_tone_status")));
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks on the charging protection row match no case here, so they are only recorded by
        // the analytics call below.
        switch (v.getId()) {
            //最大功率限制
            case R.id.cell_max_power_limit:
                showMaxPowerPicker();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the range for the power picker. The minimum is always 100, and the cap depends on the
     * model. lumi.plug.maus02 and unlisted models leave modelMaxPower as it was, which is 0 on a
     * new fragment.
     */
    private void initPowerLimits() {
        minPower = 100;
        switch (deviceModel) {
            case "lumi.plug.macn01":
            case "lumi.plug.sgwacn01":
                modelMaxPower = 2500;
                break;
            case "lumi.plug.maeu01":
            case "lumi.plug.makr01":
                modelMaxPower = 2300;
                break;
            case "lumi.plug.maus01":
            case "lumi.plug.mitw01":
                modelMaxPower = 1875;
                break;
            case "lumi.plug.maus02":
                break;
            case "lumi.ctrl_86plug.aq1":
            case "lumi.ctrl_86plug.v1":
                modelMaxPower = 2500;
                break;
            case "lumi.plug.sacn02":
                modelMaxPower = 2200;
                break;
        }
    }

    /**
     * A dialog that is already open is closed first, so a new one is built on each tap with
     * options that reflect the current limits.
     */
    private void showMaxPowerPicker() {
        if (powerPicker != null && powerPicker.isShowing()) {
            powerPicker.dismiss();
        }
        List<Integer> options = new ArrayList<>();
        // 超出最大功率不足100时，以最大功率作为最后一项
        for (int i = minPower; i <= modelMaxPower || i - modelMaxPower < 100; i += 100) {
            if (i > modelMaxPower) {
                options.add(modelMaxPower);
            } else {
                options.add(i);
            }
        }
        powerPicker = new SinglePickerDialog<>(getActivity(), options);
        powerPicker.setLabel("w");
        powerPicker.setTitle(getString(R.string.max_power_limit));
        powerPicker.setOnIndexPickListener(onPowerSelected);
        // Finds the start position from currentMaxPower, since option k holds (k+1)*100. For 1500,
        // (1400/100)=14 picks 1500. For 1875, ceil(17.75)=18 picks the final capped entry.
        double index = (Math.ceil((currentMaxPower - 100.00) / 100));
        powerPicker.setCurrentItem((int) index);
        powerPicker.show();
    }

    /**
     * Converts the chosen position back to watts with the same (k+1)*100 rule and clamps it to the
     * cap. For example, index 18 gives 1900, which becomes 1875 on a 1875 W model.
     */
    public SinglePickerDialog.OnIndexPickListener onPowerSelected = new SinglePickerDialog.OnIndexPickListener() {

        @Override
        public void onIndexPick(int index) {
            powerPicker.dismiss();
            int power = (index + 1) * 100;
            power = power > modelMaxPower ? modelMaxPower : power;
            setMaxPower(power);
        }
    };

    private void updateCellsForVersion(String version) {
        warningToneCell.setVisibility(View.GONE);
        String[] strings = this.version.split("\\.");
        if (strings.length > 0 && strings[strings.length - 1].compareTo("33") >= 0) {
            childLockCell.setVisibility(View.VISIBLE);
        } else {
            childLockCell.setVisibility(View.GONE);
        }
        powerCutMemoryCell.setVisibility(View.VISIBLE);
        chargingProtectCell.setVisibility(View.VISIBLE);
        closeLightOnNightCell.setVisibility(View.VISIBLE);
    }

    /**
     * Every case sets all six rows, so the result does not depend on what was visible before. The
     * default case hides every row, and only lumi.plug.sgwacn01 shows the prompt tone row.
     */
    private void applyModelCellVisibility() {
        switch (deviceModel) {
            case "lumi.plug.maus01":
            case "lumi.plug.mitw01":
                maxPowerCell.setVisibility(View.VISIBLE);
                childLockCell.setVisibility(View.GONE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.VISIBLE);
                closeLightOnNightCell.setVisibility(View.GONE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.ctrl_86plug.aq1":
            case "lumi.ctrl_86plug.v1":
                maxPowerCell.setVisibility(View.VISIBLE);
                childLockCell.setVisibility(View.VISIBLE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.VISIBLE);
                closeLightOnNightCell.setVisibility(View.VISIBLE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.plug.macn01":
            case "lumi.plug.makr01":
                maxPowerCell.setVisibility(View.VISIBLE);
                childLockCell.setVisibility(View.GONE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.GONE);
                closeLightOnNightCell.setVisibility(View.VISIBLE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.plug.aq1":
            case "lumi.plug.es1":
            case "lumi.plug.v1":
                maxPowerCell.setVisibility(View.GONE);
                childLockCell.setVisibility(View.GONE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.VISIBLE);
                closeLightOnNightCell.setVisibility(View.VISIBLE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.plug.maeu01":
                maxPowerCell.setVisibility(View.VISIBLE);
                childLockCell.setVisibility(View.GONE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.GONE);
                closeLightOnNightCell.setVisibility(View.GONE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.plug.maus02":
                maxPowerCell.setVisibility(View.GONE);
                childLockCell.setVisibility(View.GONE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.GONE);
                closeLightOnNightCell.setVisibility(View.GONE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.plug.sacn02":
                maxPowerCell.setVisibility(View.VISIBLE);
                childLockCell.setVisibility(View.VISIBLE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.GONE);
                closeLightOnNightCell.setVisibility(View.VISIBLE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.switch.n1acn1":
            case "lumi.switch.l1acn1":
            case "lumi.switch.l0acn1":
            case "lumi.switch.n0acn2":
            case "lumi.switch.n2acn1":
            case "lumi.switch.n3acn1":
            case "lumi.switch.l3acn01":
            case "lumi.switch.l3acn1":
            case "lumi.switch.n3acn3":
            case "lumi.switch.l3acn3":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l2acn1":
                maxPowerCell.setVisibility(View.GONE);
                childLockCell.setVisibility(View.GONE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.GONE);
                closeLightOnNightCell.setVisibility(View.VISIBLE);
                warningToneCell.setVisibility(View.GONE);
                break;
            case "lumi.plug.sgwacn01":
                maxPowerCell.setVisibility(View.VISIBLE);
                childLockCell.setVisibility(View.VISIBLE);
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                chargingProtectCell.setVisibility(View.VISIBLE);
                closeLightOnNightCell.setVisibility(View.VISIBLE);
                warningToneCell.setVisibility(View.VISIBLE);
                break;
            default:
                maxPowerCell.setVisibility(View.GONE);
                childLockCell.setVisibility(View.GONE);
                powerCutMemoryCell.setVisibility(View.GONE);
                chargingProtectCell.setVisibility(View.GONE);
                closeLightOnNightCell.setVisibility(View.GONE);
                warningToneCell.setVisibility(View.GONE);
        }
    }

    private void updateCellVisibility() {
        chargingProtectCell.setVisibility(View.VISIBLE);
        powerCutMemoryCell.setVisibility(View.VISIBLE);
        if (CastHelper.isPlugMacnGroup(deviceModel)) {
            chargingProtectCell.setVisibility(View.GONE);
        } else {
            switch (deviceModel) {
                case "lumi.plug.mitw01":
                case "lumi.plug.maus01":
                    closeLightOnNightCell.setVisibility(View.GONE);
                    break;
                default:
                    closeLightOnNightCell.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAllCells() {
        childLockCell.setVisibility(View.VISIBLE);
        powerCutMemoryCell.setVisibility(View.VISIBLE);
        chargingProtectCell.setVisibility(View.VISIBLE);
        closeLightOnNightCell.setVisibility(View.VISIBLE);
        warningToneCell.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchChanged(View view, boolean isChecked) {
        // Each switch row maps to one property setter by view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.cell_power_cut_memory:
                setPowerOff(isChecked);
                break;
            case R.id.cell_child_lock:
                setChildLock(isChecked);
                break;
            case R.id.cell_charging_protect:
                setChargingProtect(isChecked);
                break;
            case R.id.cell_close_light_on_night:
                // The night row's switch means "turn the light off at night", so its state is
                // inverted before it becomes the night light property value. Checked sends "0",
                // which matches how initListeners reads "0" as selected.
                setNightTipLight(!isChecked);
                break;
            case R.id.cell_warning_tone:
                //音乐提示
                setPromptTone(isChecked);
                break;
        }
    }

    /**
     * Gives each row's inner container, the parent of its left-bottom text, equal top and bottom
     * padding of the px7 dimension and zero side padding.
     */
    private void setCellsPadding(CommonCell... cells) {
        for (CommonCell cell : cells) {
            ViewGroup parent = (ViewGroup) cell.getTvCellLeftBottom().getParent();
            int padding = getResources().getDimensionPixelOffset(R.dimen.px7);
            parent.setPadding(0, padding, 0, padding);
        }
    }

    /**
     * Sends the chosen wattage as a decimal string, for example 1875 as "1875".
     */
    private void setMaxPower(int power) {
        if (deviceModel.contains("lumi.plug.v1")) {
            updateSetting(DEVICE_MAX_POWER_KEY, "" + power);
        } else {
            updateSetting(DEVICE_MAX_POWER_KEY, "" + power);
        }
    }

    /**
     * Each boolean setter sends "1" for true and "0" for false, which matches the values that
     * initListeners reads back.
     */
    private void setPowerOff(boolean isChecked) {
        updateSetting(DEVICE_POWER_OFF_KEY, isChecked ? "1" : "0");
    }

    private void setChildLock(boolean isChecked) {
        updateSetting(DISABLE_BTN0_KEY, isChecked ? "1" : "0");
    }

    private void setChargingProtect(boolean isChecked) {
        updateSetting(DEVICE_CHARGE_PROTECT_KEY, isChecked ? "1" : "0");
    }

    private void setNightTipLight(boolean isChecked) {
        updateSetting(NIGHT_TIP_LIGHT_KEY, isChecked ? "1" : "0");
    }

    private void setPromptTone(boolean isChecked) {
        updateSetting("prompt_tone_status", isChecked ? "1" : "0");
    }

    /**
     * Sends a single-entry map, so each tap updates one property. The key and value are captured
     * for the callback, which restores or refreshes the row that matches the key.
     */
    private void updateSetting(final String key, final String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        DeviceRepository.getInstance().sendDeviceProps(deviceId, map, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String error) {
                // After an error, the power-off memory, charging protection and night light rows
                // have their switch state flipped back; the other keys keep whatever the row
                // shows.
                onError2(errorCode, error);
                switch (key) {
                    case DEVICE_POWER_OFF_KEY:
                        powerCutMemoryCell.setIvCellRightSelected(!powerCutMemoryCell.getIvCellRightSelected());
                        break;
                    case DEVICE_CHARGE_PROTECT_KEY:
                        chargingProtectCell.setIvCellRightSelected(!chargingProtectCell.getIvCellRightSelected());
                        break;
                    case NIGHT_TIP_LIGHT_KEY:
                        closeLightOnNightCell.setIvCellRightSelected(!closeLightOnNightCell.getIvCellRightSelected());
                        break;
                }
            }

            @Override
            public void onSuccessMain(String data) {
                // A success changes the UI only for max power. Switch rows already show the state
                // the user set, so they need no update.
                switch (key) {
                    case DEVICE_MAX_POWER_KEY:
                        // currentMaxPower is parsed only after a numeric check, so the picker's
                        // start position is not changed by a bad value. The text is updated either
                        // way.
                        if (FastClickHelper.isNumber(value)) {
                            currentMaxPower = Integer.parseInt(value);
                        }
                        maxPowerCell.setTvCellRight(value + " w");
                        break;
                }
            }
        });
    }
}
