/*
 * Shows a device's vibration sensitivity as high, middle or low in one settings cell and keeps
 * that label in step with the device. dismissLoadingDelayed adds the "vibration_level" key to
 * stringItems, and initListeners sends stringItems to DeviceRepository.queryPropsJson, so the key
 * must be added before the query is made. A reported level is clamped to 0–30, stored in
 * vibrationLevel and turned into a label by showLevelText. The same field and label are also
 * updated by EventBus KeyValuePair events for this device and by the result from
 * VibrationLevelActivity, which a tap on the cell opens.
 */
package com.evririo.aqara.device.settingpage.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.settingpage.callback.zigbee3.NamedFlag;
import app.settingpage.model.KeyValuePair;

import org.greenrobot.eventbus.ThreadMode;

public class VibrationSettingFragment extends AbstractMoreSettingFragment {

    public static final int LEVEL_HIGH = 0;
    public static final int LEVEL_MIDDLE = 1;
    public static final int LEVEL_LOW = 2;
    public CommonCell vibrationCell;
    /**
     * Last known level. It stays -1 until a value arrives from the query, an event or the level
     * screen, and it is the value the cell hands to VibrationLevelActivity.
     */
    public int vibrationLevel = -1;
    @Override
    public int resetViewCreated() {
        return R.layout.fragment_motion_setting_page;
    }


    @Override
    public void dismissLoadingDelayed() {
        // Adds the vibration level to the keys that initListeners queries; without this entry the
        // query would not ask for it.
        stringItems.add("vibration_level");
    }

    @Override
    public void initData() {
        vibrationCell = rootView.findViewById(R.id.cell_sense_time_interval);
        vibrationCell.setTvCellLeft(getString(R.string.vibration_sensity_adjust));
        vibrationCell.setOnClickListener(v -> {
            // Passes the stored level, so a tap before any value has loaded sends -1.
            VibrationLevelActivity.startFromFragment(VibrationSettingFragment.this, deviceId, deviceModel, vibrationLevel);
            // Reports the click to the Sensors Data analytics SDK.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void initListeners() {
        DeviceRepository.getInstance().queryPropsJson(deviceId, stringItems, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                // Errors go to onError2, and the cell's right-hand text is left as it was.
                onError2(errorCode, msg);
            }

            @Override
            public void onSuccessMain(String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    for (String key : jsonObject.keySet()) {
                        switch (key) {
                            case "vibration_level":
                                String vibrationLevelStr = jsonObject.getString(key);
                                // Only a numeric string is used. Any other value for this key
                                // reaches the break, and the loop then ends in the middle fallback
                                // below.
                                if (DateUtils3.isNumeric(vibrationLevelStr)) {
                                    int vibrationLevel = Integer.parseInt(vibrationLevelStr);
                                    // Clamps the level into 0–30. For example, "-4" becomes 0 and
                                    // shows high, "40" becomes 30 and shows low, and "25" stays 25
                                    // and shows low.
                                    if (vibrationLevel < 0) {
                                        vibrationLevel = 0;
                                    } else if (vibrationLevel > 30) {
                                        vibrationLevel = 30;
                                    }
                                    VibrationSettingFragment.this.vibrationLevel = vibrationLevel;
                                    showLevelText(vibrationLevel);
                                    // Returning here skips the middle fallback that follows the
                                    // loop.
                                    return;
                                }
                                break;
                        }
                    }
                    // No usable level reported: fall back to the middle setting
                    VibrationSettingFragment.this.vibrationCell.setTvCellRight(VibrationSettingFragment.this.getString(R.string.vol_middle));
                } catch (Exception ex) {
                    // A parse failure also shows middle, but only while the fragment is attached,
                    // because Fragment.getString needs its context.
                    if (isAdded() && getActivity() != null) {
                        VibrationSettingFragment.this.vibrationCell.setTvCellRight(VibrationSettingFragment.this.getString(R.string.vol_middle));
                    }
                }

            }
        });
    }

    private void showLevelText(int vibrationLevel) {
        // The query result and events can arrive after the fragment has left its activity, when
        // getString would throw, so the label is not touched then.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Buckets are 0–10 high, 11–20 middle, and 21 and above low, so a smaller number means a
        // higher setting.
        if (vibrationLevel < 11) {
            vibrationCell.setTvCellRight(VibrationSettingFragment.this.getString(R.string.vol_high));
        } else if (vibrationLevel < 21) {
            vibrationCell.setTvCellRight(VibrationSettingFragment.this.getString(R.string.vol_middle));
        } else {
            vibrationCell.setTvCellRight(VibrationSettingFragment.this.getString(R.string.vol_low));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus throws if one subscriber registers twice, so the check covers a repeated
        // onCreateView. onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchEvent(NamedFlag namedFlag) {
        namedFlag.getEnabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViberationEvent(KeyValuePair keyValuePair){
        // The event's key must equal this fragment's deviceId, so events for other devices are
        // ignored. A non-numeric value changes nothing.
        if(deviceId != null && deviceId.equals(keyValuePair.getKey())){
            String ret = keyValuePair.getValue();
            if (DateUtils3.isNumeric(ret)) {
                int vibrationLevel = Integer.parseInt(ret);
                this.vibrationLevel = vibrationLevel;
                showLevelText(vibrationLevel);
            }
        }
    }

    public static Fragment newInstance(String deviceId,String deviceModel) {
        Fragment fragment = new VibrationSettingFragment();
        Bundle bundle = AbstractMoreSettingFragment.createArguments(deviceId,deviceModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request code and the result code equal
        // VibrationLevelActivity.REQUEST_LEVEL. A missing "level" extra reads as LEVEL_MIDDLE.
        if (requestCode == VibrationLevelActivity.REQUEST_LEVEL && resultCode == VibrationLevelActivity.REQUEST_LEVEL) {
            vibrationLevel = data.getIntExtra("level", LEVEL_MIDDLE);
            showLevelText(vibrationLevel);
        }
    }
}
