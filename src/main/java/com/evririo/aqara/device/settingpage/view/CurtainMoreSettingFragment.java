/*
 * Shows and edits a curtain device's extra settings, using one of two storage schemes chosen by
 * model. hagl04, hagl06 and hagl07 keep each setting in its own property: polarity,
 * manual_enabled, pos_limit, and also curtain_direct on hagl07. Every other model packs its
 * switches into one cfg_param string of 14 hex digits. dismissLoadingDelayed picks which keys to
 * query, initData wires the cells, and initListeners, which runs again on every onResume, reads
 * the values and sets the switches and the clear-range area. Switch changes and the clear-range
 * dialog go through sendSetting, which updates the cached fields on success or flips the switch
 * back on failure.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.settingpage.view.curtain.CurtainDirectSettingFragment;
import com.evririo.aqara.device.settingpage.view.curtain.CurtainSettingModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Set;

import app.device.DeviceRepository;
import app.device.common.CurtainHelper;
import app.camera.p2p.DeviceModelUtils;
import app.device.lock.util.ToastUtils;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.CustomAlertDialog;

/**
 * 设置页-窗帘-更多设置页面
 */
public class CurtainMoreSettingFragment extends AbstractMoreSettingFragment {

    /**
     * Matches the whole value: '[', a quote, exactly 14 hex digits, a quote and ']', 18 characters
     * in all. Hex digit n sits at string index n + 2, and the fixed indexes used by
     * builder.replace and substring below rely on this shape.
     */
    public static final String CONFIG_MAC_REGEX = "\\[\"[0-9A-Fa-f]{14}\"\\]";
    public static final String CURTAIN_DIRECT_KEY = "curtain_direct";
    public static final String CFG_PARAM_KEY = "cfg_param";
    /**
     * Fallback cfg_param used when the device returns an empty value or one that fails
     * CONFIG_MAC_REGEX.
     */
    public static final String DEFAULT_CFG_VALUE = "[\"00000000000007\"]";

    public static final String TAG = CurtainMoreSettingFragment.class.getSimpleName();

    /**
     * Type codes passed to sendSetting. They pick the property key to write, what to update on
     * success and which switch to restore on failure. TYPE_CONFIG is sent only through sendConfig.
     */
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_POLARITY = 2;
    public static final int TYPE_POS_LIMIT = 3;
    public static final int TYPE_CONFIG = 0;

    /**
     * Cached property values kept as strings. refreshCellStates(null) selects the reverse switch
     * when polarity is "1" and the manual cell when manualEnabled is "0".
     */
    public String polarity = "0";
    public String manualEnabled = "0";
    /**
     * Direction code shown on the open-type cell through CurtainHelper.getDirectionText. It is
     * reset to 3 before each property read and then overwritten by curtain_direct or by the
     * view-model result.
     */
    public int curtainDirection = 3;

    public CommonCell openTypeCell;
    public CommonCell manualCell;
    public CommonCell reverseCell;
    public CommonCell guideCell;
    public TextView clearRangeView;

    /**
     * Bracketed cfg_param last read, sent successfully or set by clearCurtainRange; null until one
     * of these happens.
     */
    public String curtainConfig;
    public CurtainSettingModel settingModel;
    /**
     * Built once by showClearRangeDialog and reused on later clicks.
     */
    public CustomAlertDialog confirmDialog;

    public CurtainMoreSettingFragment() {

    }

    @Override
    public int resetViewCreated() {
        return R.layout.fragment_curtain_more_setting;
    }

    public static CurtainMoreSettingFragment newInstance(String deviceId, String deviceModel) {
        CurtainMoreSettingFragment fragment = new CurtainMoreSettingFragment();
        Bundle args = AbstractMoreSettingFragment.createArguments(deviceId, deviceModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Despite its name, this only fills stringItems with the keys that initListeners queries.
     * hagl04 and hagl06 get the three property keys, hagl07 gets the same plus curtain_direct, and
     * every other model gets only cfg_param.
     */
    @Override
    public void dismissLoadingDelayed() {
        if (DeviceModelUtils.isCurtainHagl04Or06(deviceModel)) {
            stringItems.add("polarity");
            stringItems.add("manual_enabled");
            stringItems.add("pos_limit");
        } else if ("lumi.curtain.hagl07".equals(deviceModel)) {
            stringItems.add("curtain_direct");
            stringItems.add("polarity");
            stringItems.add("manual_enabled");
            stringItems.add("pos_limit");
        } else {
            stringItems.add("cfg_param");
        }
    }

    @Override
    public void initData() {
        openTypeCell = this.rootView.findViewById(R.id.cell_open_type);
        manualCell = this.rootView.findViewById(R.id.cell_open_close_manual);
        reverseCell = this.rootView.findViewById(R.id.cell_reverse_curtain);
        guideCell = this.rootView.findViewById(R.id.cell_setting_guide);
        clearRangeView = this.rootView.findViewById(R.id.tv_clear_curtain_range);

        // Clearing first keeps cells at exactly these four entries if initData runs again.
        cells.clear();
        cells.add(openTypeCell);
        cells.add(manualCell);
        cells.add(reverseCell);
        cells.add(guideCell);

        // All cells start visible, and the model switch below hides what a model does not use.
        openTypeCell.setVisibility(View.VISIBLE);
        manualCell.setVisibility(View.VISIBLE);
        reverseCell.setVisibility(View.VISIBLE);
        guideCell.setVisibility(View.VISIBLE);
        setShadowVisibility(View.GONE);

        openTypeCell.setOnClickListener(this::onClick);
        manualCell.setOnSwitchClickListener(this::onSwitchChanged);
        reverseCell.setOnSwitchClickListener(this::onSwitchChanged);
        guideCell.setOnClickListener(this::onClick);
        clearRangeView.setOnClickListener(this::onClick);

        // aq2 and vakr01 keep only the reverse and guide cells. hagl07 also observes
        // CurtainSettingModel, so a direction reported there updates the open-type text. The
        // default case hides the open-type cell. Both of the last two show switch states from the
        // cached defaults until the read returns.
        switch (deviceModel) {
            case "lumi.curtain.aq2":
            case "lumi.curtain.vakr01": {
                openTypeCell.setVisibility(View.GONE);
                manualCell.setVisibility(View.GONE);
                setShadowVisibility(View.GONE);
                reverseCell.getTvCellLeftBottom().setVisibility(View.GONE);
                reverseCell.setShadowTopVisible(true);
                guideCell.setShadowBottomVisible(true);
                break;
            }
            case "lumi.curtain.hagl07": {
                observeSettingModel(deviceId);
                openTypeCell.setVisibility(View.VISIBLE);
                // Left blank until the property read or the view model supplies a direction.
                openTypeCell.setTvCellRight("");
                manualCell.setTvCellLeft(getText(R.string.device_curtain_auto_control));
                manualCell.getTvCellLeftBottom().setVisibility(View.VISIBLE);
                manualCell.setTvCellLeftBottom(getString(R.string.open_close_curtain_manual_desc));
                refreshCellStates(null);
                break;
            }
            default: {
                openTypeCell.setVisibility(View.GONE);
                manualCell.setTvCellLeft(getText(R.string.device_curtain_auto_control));
                manualCell.getTvCellLeftBottom().setVisibility(View.VISIBLE);
                manualCell.setTvCellLeftBottom(getString(R.string.open_close_curtain_manual_desc));
                refreshCellStates(null);
            }
        }

        updateCellSelection();
    }

    @Override
    public void initListeners() {
        // The result is handled only while the fragment is still attached, because the callback
        // can arrive after it has been removed.
        DeviceRepository.getInstance().queryPropsJson(deviceId, stringItems, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String value) {
                if (isAdded() && getActivity() != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(value);
                        Set<String> keys = jsonObject.keySet();
                        int size = keys.size();
                        // For property-based models, an empty result still refreshes the switches
                        // from the cached polarity and manualEnabled.
                        if (size == 0 && (DeviceModelUtils.isCurtainHagl04Or06(deviceModel) || "lumi.curtain.hagl07".equals(deviceModel))) {
                            refreshCellStates(null);
                        }
                        // Direction 3 is shown first, so the cell has text even when
                        // curtain_direct is missing from the result.
                        curtainDirection = 3;
                        openTypeCell.setTvCellRight(CurtainHelper.getDirectionText(getActivity(), curtainDirection));
                        for (String s : keys) {
                            switch (s) {
                                case CURTAIN_DIRECT_KEY: {
                                    curtainDirection = CurtainHelper.parseIntOrDefault(jsonObject.getString(s));
                                    openTypeCell.setTvCellRight(CurtainHelper.getDirectionText(getActivity(), curtainDirection));
                                    break;
                                }
                                case CFG_PARAM_KEY: {
                                    String configValue = jsonObject.getString(CFG_PARAM_KEY);
                                    if (!TextUtils.isEmpty(configValue)) {
                                        // A bare value is wrapped into bracketed form before
                                        // validation, e.g. 0123456789ABCD becomes
                                        // ["0123456789ABCD"].
                                        if (!configValue.contains("[")) {
                                            configValue = String.format("[\"%s\"]", configValue);
                                        }
                                        // An invalid value falls back to the default and shows the
                                        // raw value in a toast. The method then returns, so keys
                                        // later in the iteration are not handled and the switches
                                        // are not refreshed.
                                        if (!configValue.matches(CONFIG_MAC_REGEX)) {
                                            curtainConfig = DEFAULT_CFG_VALUE;
                                            ToastUtils.showToast(getString(R.string.error_data_of_curtain_hint, configValue));
                                            return;
                                        }
                                        curtainConfig = configValue;
                                    } else {
                                        curtainConfig = DEFAULT_CFG_VALUE;
                                    }
                                    refreshCellStates(curtainConfig);
                                    // Hex digit 5 of the config decides whether the clear-range
                                    // area is shown.
                                    updateShadowFromConfig(curtainConfig);
                                    break;
                                }
                                case "polarity": {
                                    polarity = jsonObject.getString("polarity");
                                    refreshCellStates(null);
                                    break;
                                }
                                case "manual_enabled": {
                                    manualEnabled = jsonObject.getString("manual_enabled");
                                    refreshCellStates(null);
                                    break;
                                }
                                case "pos_limit": {
                                    // A pos_limit of "1" shows the clear-range area, but
                                    // setShadowVisibility still forces it visible for the models
                                    // it lists.
                                    setShadowVisibility("1".equals(jsonObject.getString("pos_limit")) ? View.VISIBLE : View.GONE);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (isAdded() && getActivity() != null) {
                    onError2(code, msg);
                }
            }
        });
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // The open-type cell opens the direction page for this device. The guide cell opens range
        // setting through CurtainHelper. The clear-range text asks for confirmation before doing
        // anything.
        switch (v.getId()) {
            case R.id.cell_open_type: {
                start(CurtainDirectSettingFragment.Companion.newInstance(deviceId));
                break;
            }
            case R.id.cell_setting_guide: {
                CurtainHelper.openRangeSetting(getActivity(), deviceModel, deviceId, TAG);
                break;
            }
            case R.id.tv_clear_curtain_range: {
                showClearRangeDialog();
                break;
            }
            default: {
                break;
            }
        }
        // Reports the click to the Sensors Data analytics SDK after handling; this runs for every
        // view, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Properties are read again on every resume, so values changed while the page was hidden
        // are shown.
        initListeners();
    }

    public void onSwitchChanged(View v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.cell_open_close_manual: {
                toggleManual(isChecked);
                break;
            }
            case R.id.cell_reverse_curtain: {
                toggleReverse(isChecked);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * For property models the new value is the opposite of the cached manualEnabled, not something
     * taken from isChecked. isChecked is passed only as the tag used to restore the switch on
     * failure.
     */
    private void toggleManual(boolean isChecked) {
        String value;
        if (DeviceModelUtils.isCurtainHagl04Or06(deviceModel) || "lumi.curtain.hagl07".equals(deviceModel)) {
            value = "0".equals(manualEnabled) ? "1" : "0";
            sendSetting(value, TYPE_MANUAL, isChecked);
        } else {
            StringBuilder builder;
            // Other models edit a copy of the current config, or of the default when it is missing
            // or malformed, so the remaining hex digits are kept.
            if (!TextUtils.isEmpty(curtainConfig) && curtainConfig.matches(CONFIG_MAC_REGEX)) {
                builder = new StringBuilder(curtainConfig);
            } else {
                builder = new StringBuilder(DEFAULT_CFG_VALUE);
            }
            // Sets hex digits 0-3 to 0008, and digits 10-11 to 00 when checked or 01 when not.
            // refreshCellStates reads the same two digits, so a checked switch stays selected
            // after success.
            builder.replace(2, 6, "0008");
            builder.replace(12, 14, isChecked ? "00" : "01");
            sendSetting(builder.toString(), TYPE_MANUAL, isChecked);
        }
    }

    private void toggleReverse(boolean isChecked) {
        String value;
        if (DeviceModelUtils.isCurtainHagl04Or06(deviceModel) || "lumi.curtain.hagl07".equals(deviceModel)) {
            // Property models write polarity directly: 1 when checked, 0 otherwise.
            value = isChecked ? "1" : "0";
            sendSetting(value, TYPE_POLARITY, isChecked);
        } else {
            // Without a valid config there is nothing to edit. The toast shows the bad value, or a
            // range-setting hint when none was read, and the switch is put back to its previous
            // state.
            if (TextUtils.isEmpty(curtainConfig) || !curtainConfig.matches(CONFIG_MAC_REGEX)) {
                if (!TextUtils.isEmpty(curtainConfig)) {
                    ToastUtils.showToast(getString(R.string.error_data_of_curtain_hint, curtainConfig));
                } else {
                    showToast(getString(R.string.set_range_tips));
                }
                showFailure();
                reverseCell.setIvCellRightSelected(!isChecked);
                return;
            }
            try {
                StringBuilder builder = new StringBuilder(TextUtils.isEmpty(curtainConfig) ? "[\"00000000000000\"]" : curtainConfig);
                // Sets hex digits 0-3 to 0002, and digits 6-7 to 01 when checked or 00 when not.
                // Example: ["ABCDEF99234567"] checked becomes ["0002EF01234567"].
                builder.replace(2, 6, "0002");
                builder.replace(8, 10, isChecked ? "01" : "00");
                sendSetting(builder.toString(), TYPE_POLARITY, isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For es1, v1, hagl04, hagl06 and hagl07 the result is always VISIBLE, whatever is passed. The
     * result is applied to both shadow views and the clear-range text together.
     */
    private void setShadowVisibility(int visibility) {
        switch (deviceModel) {
            case "lumi.curtain.es1":
            case "lumi.curtain.v1":
            case "lumi.curtain.hagl04":
            case "lumi.curtain.hagl06":
            case "lumi.curtain.hagl07":
                visibility = View.VISIBLE;
                break;
            default:
                break;
        }
        this.rootView.findViewById(R.id.view_clear_curtain_top_shadow).setVisibility(visibility);
        this.rootView.findViewById(R.id.view_clear_curtain_bottom_shadow).setVisibility(visibility);
        clearRangeView.setVisibility(visibility);
    }

    /**
     * The view model is scoped to this fragment and observed with the fragment as lifecycle owner.
     */
    private void observeSettingModel(final String did) {
        if (did == null) {
            return;
        }
        if (settingModel == null) {
            settingModel = ViewModelProviders.of(this).get(CurtainSettingModel.class);
        }
        if (settingModel != null) {
            settingModel.getSharedResult().observe(this, rp -> {
                // type 2 is a failed request, type 1 carries the (deviceId, direction) pair
                if (rp.getType() == 2) {
                    onError2(rp.getCode(), rp.getMessage());
                } else if (rp.getType() == 1) {
                    Pair pair = (Pair) rp.getData();
                    // Only results for the device id given here change the direction; results for
                    // other ids are ignored.
                    if (did.equals(pair.first)) {
                        Object o = pair.second;
                        if (o != null) {
                            curtainDirection = ((int) o);
                            openTypeCell.setTvCellRight(CurtainHelper.getDirectionText(getActivity(), curtainDirection));
                        }
                    }
                }
            });
        }
    }

    private void sendConfig(String config) {
        sendSetting(config, TYPE_CONFIG, false);
    }

    /**
     * Empty values are dropped before any request is made. Property models map the type to its own
     * key, while all other models send the value as cfg_param whatever the type. tag is the switch
     * state the user chose, used only to restore the opposite state on failure.
     */
    private void sendSetting(final String value, final int type, final boolean tag) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        if (DeviceModelUtils.isCurtainHagl04Or06(deviceModel) || "lumi.curtain.hagl07".equals(deviceModel)) {
            switch (type) {
                case TYPE_MANUAL: {
                    map.put("manual_enabled", value);
                    break;
                }
                case TYPE_POLARITY: {
                    map.put("polarity", value);
                    break;
                }
                case TYPE_POS_LIMIT: {
                    map.put("pos_limit", value);
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            map.put(CFG_PARAM_KEY, value);
        }
        DeviceRepository.getInstance().sendDeviceProps(deviceId, map, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                // Local state changes only after the device accepts the write, so the switches
                // show what was actually stored.
                if (DeviceModelUtils.isCurtainHagl04Or06(deviceModel) || "lumi.curtain.hagl07".equals(deviceModel)) {
                    switch (type) {
                        case TYPE_MANUAL: {
                            manualEnabled = value;
                            refreshCellStates(null);
                            break;
                        }
                        case TYPE_POLARITY: {
                            polarity = value;
                            refreshCellStates(null);
                            break;
                        }
                        case TYPE_POS_LIMIT: {
                            // Once pos_limit is cleared, the clear-range area is hidden, subject
                            // to the forced visibility in setShadowVisibility.
                            setShadowVisibility(View.GONE);
                        }
                        default: {
                            break;
                        }
                    }
                } else {
                    curtainConfig = value;
                    refreshCellStates(curtainConfig);
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                // Failures are reported only while the activity is alive. The switch for the
                // failed type is set back to the opposite of the requested state.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    onError2(code, msg);
                    if (type == TYPE_MANUAL) {
                        manualCell.setIvCellRightSelected(!tag);
                    } else if (type == TYPE_POLARITY) {
                        reverseCell.setIvCellRightSelected(!tag);
                    }
                }
            }
        });
    }

    /**
     * With null, states come from polarity and manualEnabled. A config string must have the
     * CONFIG_MAC_REGEX shape. Hex digits 10-11 equal to 00 select manual, and digits 6-7 equal to
     * 01 select reverse. Example: ["0002EF01234567"] gives 45 (manual off) and 01 (reverse on).
     */
    private void refreshCellStates(String value) {
        if (value == null) {
            manualCell.setIvCellRightSelected("0".equals(manualEnabled));
            reverseCell.setIvCellRightSelected("1".equals(polarity));
        } else {
            boolean enabledManual = "00".equals(value.substring(12, 14));
            manualCell.setIvCellRightSelected(enabledManual);
            boolean enabledReverse = "01".equals(value.substring(8, 10));
            reverseCell.setIvCellRightSelected(enabledReverse);
        }
    }

    /**
     * Strips the brackets and quotes, then shows the clear-range area only when hex digit 5 is 1;
     * a value shorter than 6 digits hides it. Example: 00000100000000 shows it, and 0002EF01234567
     * hides it because digit 5 is F.
     */
    private void updateShadowFromConfig(String value) {
        if (value == null) {
            return;
        }
        String curtainConfigs = value.replace("[\"", "").replace("\"]", "");
        if (curtainConfigs.length() >= 6) {
            String configPointer = curtainConfigs.substring(5, 6);
            if (configPointer.equals("1")) {
                setShadowVisibility(View.VISIBLE);
            } else {
                setShadowVisibility(View.GONE);
            }
        } else {
            setShadowVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the dialog first. Property models set pos_limit to 0. Other models replace a
     * missing or malformed config with a fallback stored in curtainConfig, set hex digits 0-3 to
     * 0001 and digits 4-5 to 00, and send it as cfg_param.
     */
    private void clearCurtainRange() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (DeviceModelUtils.isCurtainHagl04Or06(deviceModel) || "lumi.curtain.hagl07".equals(deviceModel)) {
            sendSetting("0", TYPE_POS_LIMIT, false);
        } else {
            if (TextUtils.isEmpty(curtainConfig) || !curtainConfig.matches(CONFIG_MAC_REGEX)) {
                curtainConfig = "[\"00010000000000\"]";
            }
            StringBuilder builder = new StringBuilder(curtainConfig);
            builder.replace(2, 6, "0001");
            builder.replace(6, 8, "00");
            sendConfig(builder.toString());
        }
    }

    /**
     * The dialog is built on first use and kept in confirmDialog. Cancel only dismisses it, while
     * Confirm runs clearCurtainRange, which also dismisses it; both buttons report the click to
     * the analytics SDK.
     */
    private void showClearRangeDialog() {
        if (confirmDialog == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.clear_curtain_range_tips));
            builder.setLeftText(getString(R.string.cancel), v -> {
                confirmDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            builder.setRightText(getString(R.string.confirm), v -> {
                clearCurtainRange();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            confirmDialog = builder.build();
        }
        confirmDialog.show();
    }

}
