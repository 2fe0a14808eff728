/*
 * Relay "more settings" page built on the shared more-settings layout, where every cell except
 * power-cut memory is hidden. initData finds and sets up the cells. initListeners asks the
 * repository for the keys in stringItems and sets the switch from the JSON reply. A switch change
 * sends a single property write, and if that write fails the switch is flipped back.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;

public class RelayMoreSettingFragment extends AbstractMoreSettingFragment implements View.OnClickListener, CommonCell.OnSwitchClickListener {
    public CommonCell maxPowerLimitCell;
    public CommonCell childLockCell;
    public CommonCell powerCutMemoryCell;
    public CommonCell chargingProtectCell;
    public CommonCell closeLightOnNightCell;
    public CommonCell warningToneCell;
    /**
     * Property key that is both read from the query reply and written by the switch; "1" means on
     * and "0" means off.
     */
    public static final String PROP_POWER_OFF = "device_power_off";

    @Override
    public int resetViewCreated() {
        return R.layout.fragment_more_setting;
    }

    public static RelayMoreSettingFragment newInstance(final String devId, final String model) {
        final RelayMoreSettingFragment fragment = new RelayMoreSettingFragment();
        final Bundle args = AbstractMoreSettingFragment.createArguments(devId, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismissLoadingDelayed() {
        // Adds the key to stringItems, the list that initListeners passes to queryPropsJson. If
        // the key is missing from the reply, getString returns null and the switch shows off.
        this.stringItems.add(PROP_POWER_OFF);
    }

    @Override
    public void initData() {
        // rootView must already be inflated here. All six cells come from the shared layout, and
        // only powerCutMemoryCell stays visible.
        this.maxPowerLimitCell = rootView.findViewById(R.id.cell_max_power_limit);
        this.maxPowerLimitCell.setVisibility(View.GONE);
        this.childLockCell = rootView.findViewById(R.id.cell_child_lock);
        this.childLockCell.setVisibility(View.GONE);
        this.powerCutMemoryCell = rootView.findViewById(R.id.cell_power_cut_memory);
        this.powerCutMemoryCell.setShadowTopVisible(true);
        this.powerCutMemoryCell.setShadowBottomVisible(true);
        this.chargingProtectCell = rootView.findViewById(R.id.cell_charging_protect);
        this.chargingProtectCell.setVisibility(View.GONE);
        this.closeLightOnNightCell = rootView.findViewById(R.id.cell_close_light_on_night);
        this.closeLightOnNightCell.setVisibility(View.GONE);
        this.warningToneCell = rootView.findViewById(R.id.cell_warning_tone);
        this.warningToneCell.setVisibility(View.GONE);
        setCellsPadding(powerCutMemoryCell);
        // This is the only cell wired to onSwitchChanged, so it is the only switch that can
        // trigger a write.
        this.powerCutMemoryCell.setOnSwitchClickListener(this);
    }

    private void setPowerOffState(final boolean cutOff) {
        // A checked switch is sent as "1" and an unchecked one as "0".
        setProp(PROP_POWER_OFF, cutOff ? "1" : "0");
    }

    /**
     * Sends a one-entry map {prop: value}. Success stores nothing, because the switch already
     * shows the value the user chose.
     */
    private void setProp(final String prop, final String value) {
        final HashMap<String, String> map = new HashMap<>();
        map.put(prop, value);
        DeviceRepository.getInstance().sendDeviceProps(deviceId, map, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
            }

            @Override
            public void onFailedMain(int errorCode, String errorMessage) {
                onError2(errorCode, errorMessage);
                // Revert the switch when the write fails
                switch (prop) {
                    case PROP_POWER_OFF:
                        // Inverts the current selection. For example, the user turns the switch
                        // on, so it is selected; the write fails, so it is set back to unselected.
                        powerCutMemoryCell.setIvCellRightSelected(!powerCutMemoryCell.getIvCellRightSelected());
                        break;
                }
            }
        });
    }

    @Override
    public void initListeners() {
        DeviceRepository.getInstance().queryPropsJson(deviceId, stringItems, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                // A reply that arrives after the fragment has lost its activity is dropped before
                // any cell is touched.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                final JSONObject jsonData = JSON.parseObject(result);
                // Only the exact string "1" selects the switch; a missing key, null or any other
                // value shows it off.
                powerCutMemoryCell.setIvRightSelectedWithType(2, "1".equals(jsonData.getString(PROP_POWER_OFF)));
            }

            @Override
            public void onFailedMain(int errorCode, String errorMessage) {
                onError2(errorCode, errorMessage);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is only reported to the analytics helper and has no other effect.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setCellsPadding(CommonCell... cells) {
        for (CommonCell cell : cells) {
            ViewGroup parent = (ViewGroup) cell.getTvCellLeftBottom().getParent();
            // Applies the px7 dimension as top and bottom padding to the parent of each cell's
            // left-bottom text, with zero left and right padding.
            final int padding = getResources().getDimensionPixelOffset(R.dimen.px7);
            parent.setPadding(0, padding, 0, padding);
        }
    }

    @Override
    public void onSwitchChanged(View v, boolean isChecked) {
        // Only the power-cut memory id is handled; switch events from any other view are ignored.
        switch (v.getId()) {
            case R.id.cell_power_cut_memory:
                setPowerOffState(isChecked);
                break;
        }
    }
}
