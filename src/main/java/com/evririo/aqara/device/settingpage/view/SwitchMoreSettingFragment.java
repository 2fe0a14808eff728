/*
 * Shows a more-settings page of switch cells for one device, showing or hiding each cell by device
 * model and keeping two of them, power-cut memory and the night indicator light, in step with the
 * device. initData binds the cells from the layout, applies the model-based visibility, padding
 * and listeners. initListeners queries the property keys held in stringItems and sets the two
 * cells' selection from the JSON reply. Toggling either switch sends one property through
 * sendSetting, and a failed send flips that cell back. The night light value is inverted on both
 * paths: a device value "0" is shown as selected.
 */
package com.evririo.aqara.device.settingpage.view;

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

public class SwitchMoreSettingFragment extends AbstractMoreSettingFragment implements View.OnClickListener, CommonCell.OnSwitchClickListener {

    //断电记忆
    public static final String KEY_POWER_OFF = "device_power_off";
    //夜间指示灯
    public static final String KEY_NIGHT_TIP_LIGHT = "device_night_tip_light";

    /**
     * Cell fields are bound in initData and stay null until then; only powerCutMemoryCell and
     * closeLightOnNightCell are synced with the device, while the others only get visibility,
     * padding and listeners.
     */
    public CommonCell maxPowerLimitCell;
    public CommonCell childLockCell;
    public CommonCell powerCutMemoryCell;
    public CommonCell chargingProtectCell;
    public CommonCell closeLightOnNightCell;
    public CommonCell warningToneCell;
    /**
     * Kept out of cells, out of the padding call and out of the model-based visibility switch; its
     * click opens ConvertToWirelessFragment.
     */
    public CommonCell convertToWirelessCell;

    /**
     * deviceId and deviceModel reach the fragment through the arguments built by createArguments.
     */
    public static SwitchMoreSettingFragment newInstance(String deviceId, String deviceModel) {
        SwitchMoreSettingFragment fragment = new SwitchMoreSettingFragment();
        fragment.setArguments(createArguments(deviceId, deviceModel));
        return fragment;
    }

    @Override
    public void initListeners() {
        // Sends whatever keys stringItems holds, which dismissLoadingDelayed fills with the two
        // property keys; cell updates happen in onSuccessMain and onFailedMain.
        DeviceRepository.getInstance().queryPropsJson(deviceId, stringItems,
                new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String s) {
                        //检测到已经退出页面不再更新
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        // A key absent from the reply makes getString return null, so that cell
                        // ends unselected; e.g.
                        // {"device_power_off":"1","device_night_tip_light":"1"} selects power-cut
                        // memory and leaves the night light cell unselected.
                        JSONObject jsonObject = JSON.parseObject(s);
                        getPowerCutMemoryCell().setIvRightSelectedWithType(2, "1".equals(jsonObject.getString(KEY_POWER_OFF)));
                        getCloseLightOnNightCell().setIvRightSelectedWithType(2, "0".equals(jsonObject.getString(KEY_NIGHT_TIP_LIGHT)));
                    }

                    @Override
                    public void onFailedMain(int code, String error) {
                        // The failure goes to onError2, and the cells keep the selection that
                        // updateCellSelection gave them.
                        onError2(code, error);
                    }
                });
    }


    @Override
    public void dismissLoadingDelayed() {
        // Registers the two property keys that initListeners queries.
        stringItems.add(KEY_POWER_OFF);
        stringItems.add(KEY_NIGHT_TIP_LIGHT);
    }

    @Override
    public void initData() {
        // Views must be bound first, because updateCellVisibility, adjustCellPadding and the
        // listener calls below dereference every cell field.
        maxPowerLimitCell = rootView.findViewById(R.id.cell_max_power_limit);
        childLockCell = rootView.findViewById(R.id.cell_child_lock);
        chargingProtectCell = rootView.findViewById(R.id.cell_charging_protect);
        powerCutMemoryCell = rootView.findViewById(R.id.cell_power_cut_memory);
        closeLightOnNightCell = rootView.findViewById(R.id.cell_close_light_on_night);
        warningToneCell = rootView.findViewById(R.id.cell_warning_tone);
        convertToWirelessCell = rootView.findViewById(R.id.cell_convert_to_wireless);
        // cells is cleared before refilling so that a repeated initData does not list a cell
        // twice.
        cells.clear();
        cells.add(maxPowerLimitCell);
        cells.add(childLockCell);
        cells.add(chargingProtectCell);
        cells.add(powerCutMemoryCell);
        cells.add(closeLightOnNightCell);
        cells.add(warningToneCell);
        //UI部分初始化
        updateCellVisibility();
        updateCellSelection();
        adjustCellPadding(maxPowerLimitCell,childLockCell,powerCutMemoryCell,
                chargingProtectCell,closeLightOnNightCell,warningToneCell);
        // Clicks on maxPowerLimitCell reach onClick, which acts only on the convert-to-wireless
        // id; switch events from the child lock, charging protect and warning tone cells reach
        // onSwitchChanged, which ignores their ids.
        maxPowerLimitCell.setOnClickListener(this);
        powerCutMemoryCell.setOnSwitchClickListener(this);
        chargingProtectCell.setOnSwitchClickListener(this);
        closeLightOnNightCell.setOnSwitchClickListener(this);
        childLockCell.setOnSwitchClickListener(this);
        warningToneCell.setOnSwitchClickListener(this);
        convertToWirelessCell.setOnClickListener(this);
    }


    /**
     * 部分cell的显示隐藏规则，修改后要修改这里
     */
    private void updateCellVisibility() {
        // deviceModel must not be null, because a switch on a null String throws
        // NullPointerException; every branch sets all six cells, so the result never depends on
        // earlier visibility.
        switch (deviceModel) {
            // These models show both synced switches, power-cut memory and night light.
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.b1nacn02":
            case "lumi.switch.b2lacn02":
            case "lumi.switch.b1lacn02":

                //最大功率限制
                maxPowerLimitCell.setVisibility(View.GONE);
                //儿童锁
                childLockCell.setVisibility(View.GONE);
                //断电记忆
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                //充电保护
                chargingProtectCell.setVisibility(View.GONE);
                //夜间指示灯
                closeLightOnNightCell.setVisibility(View.VISIBLE);
                //关灯告警音
                warningToneCell.setVisibility(View.GONE);
                break;

            // These models show power-cut memory only.
            case "lumi.switch.b2naus01":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b2laus01":
            case "lumi.switch.l2akr1":
            case "lumi.switch.b1laus01":
            case "lumi.switch.l1akr1":
            case "lumi.switch.l1acn1":

                //最大功率限制
                maxPowerLimitCell.setVisibility(View.GONE);
                //儿童锁
                childLockCell.setVisibility(View.GONE);
                //断电记忆
                powerCutMemoryCell.setVisibility(View.VISIBLE);
                //充电保护
                chargingProtectCell.setVisibility(View.GONE);
                //夜间指示灯
                closeLightOnNightCell.setVisibility(View.GONE);
                //关灯告警音
                warningToneCell.setVisibility(View.GONE);
                break;

            //其他不支持的设备型号，那么所有的开关都要隐藏
            default:
                //最大功率限制
                maxPowerLimitCell.setVisibility(View.GONE);
                //儿童锁
                childLockCell.setVisibility(View.GONE);
                //断电记忆
                powerCutMemoryCell.setVisibility(View.GONE);
                //充电保护
                chargingProtectCell.setVisibility(View.GONE);
                //夜间指示灯
                closeLightOnNightCell.setVisibility(View.GONE);
                //关灯告警音
                warningToneCell.setVisibility(View.GONE);
                break;
        }
    }


    private CommonCell getPowerCutMemoryCell() {
        return powerCutMemoryCell;
    }

    private CommonCell getCloseLightOnNightCell() {
        return closeLightOnNightCell;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the convert-to-wireless cell navigates; other clicks, such as on maxPowerLimitCell,
        // reach only the tracking call.
        if (v.getId() == R.id.cell_convert_to_wireless) {
            start(ConvertToWirelessFragment.newInstance(deviceId, deviceModel));
        }
        // Tracking runs for every click, after any navigation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 统一设置cell的上下内边距
     *
     */
    private void adjustCellPadding(CommonCell... cells) {
        for (CommonCell cell : cells) {
            // Padding goes on the parent layout of the left-bottom text view rather than on the
            // cell itself; the cast requires that parent to be a ViewGroup.
            ViewGroup parent = (ViewGroup) cell.getTvCellLeftBottom().getParent();
            int padding = getResources().getDimensionPixelOffset(R.dimen.px7);
            // Left and right padding are reset to 0, and top and bottom both get the px7
            // dimension.
            parent.setPadding(0, padding, 0, padding);
        }
    }


    @Override
    public int resetViewCreated() {
        // initData finds every cell by id in this layout through rootView.
        return R.layout.fragment_more_setting;
    }


    @Override
    public void onSwitchChanged(View view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.cell_power_cut_memory: {
                // Maps directly: checked sends "1", unchecked sends "0".
                setPowerOff(isChecked);
                break;
            }

            case R.id.cell_close_light_on_night: {
                // Inverted: checked sends "0" and unchecked sends "1", matching the read path
                // where "0" shows the cell selected.
                setNightTipLight(!isChecked);
                break;
            }
        }

    }

    /**
     * 断电记忆 on:1 off:0
     *
     */
    private void setPowerOff(boolean power) {
        sendSetting(KEY_POWER_OFF, power ? "1" : "0");
    }

    /**
     * 夜间指示灯
     *
     */
    private void setNightTipLight(boolean light) {
        sendSetting(KEY_NIGHT_TIP_LIGHT, light ? "1" : "0");
    }



    /**
     * push data
     *
     */
    private void sendSetting(String key, String value) {
        // Each request carries a single key.
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put(key,value);
        DeviceRepository.getInstance().sendDeviceProps(deviceId,
                mapData, new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String s) {

                    }

                    @Override
                    public void onFailedMain(int code, String error) {
                        onError2(code, error);
                        // Rollback flips the cell's current selection rather than restoring a
                        // saved value, so it relies on the cell still showing the state that was
                        // sent.
                        switch (key) {
                            case KEY_POWER_OFF:
                                getPowerCutMemoryCell().setIvCellRightSelected(!getPowerCutMemoryCell().getIvCellRightSelected());
                                break;
                            case KEY_NIGHT_TIP_LIGHT:
                                getCloseLightOnNightCell().setIvCellRightSelected(!getCloseLightOnNightCell().getIvCellRightSelected());
                                break;
                        }
                    }
                });
    }




}
