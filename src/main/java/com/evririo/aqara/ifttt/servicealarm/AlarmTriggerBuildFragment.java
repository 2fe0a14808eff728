/*
 * Lets the user pick one trigger of a service block for an alarm and set its value, then hands the
 * finished trigger back to the alarm settings screen. The fragment loads the panel page for
 * serviceId, keeps the triggers of the block whose index matches, and lists them. When a preset
 * trigger is passed in, the matching row is checked and its values are restored. A tap dispatches
 * on the trigger's definition key to one of several pickers. Each picker first stores the trigger
 * and its first param in shared fields, and its pick callback writes the chosen value into that
 * param. It then calls finishEdit, which pops back to AlarmSettingEditFragment and posts a
 * TriggerState on EventBus.
 */
package com.evririo.aqara.ifttt.servicealarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BackStackBaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StatesListActivity;
import com.evririo.aqara.device.lock.bean.VerifyManageBean;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqarahome.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import app.net.error.ApiException2;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.ui.picker.SinglePickerDialog;
import app.ui.picker.TimePickerDialog;
import mine.contract.SensorUnitPreferences;
import app.popup.SliderParamHelper;
import app.home.core.ifttt.data.dao.IftttRepository;
import com.evririo.aqara.device.devicepage.countdown.DisposableManager;
import app.ifttt.automation.ui.TriggerState;
import app.ifttt.automation.ui.TriggerInfo;
import app.ifttt.automation.ui.TriggerCellAdapter;
import app.automation.listener.ActionCell;
import app.ifttt.describe.TriggerOptions;
import app.api.requests.DeviceApi;
import n.v.c.r.alarm.AlarmTriggerBuildCallback;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;

public class AlarmTriggerBuildFragment extends BackStackBaseFragment {

    public TitleBar titleBar;
    public MultiTypeAdapter adapter;
    public Items items;
    /**
     * Service whose panel page is fetched in loadTriggers.
     */
    public String serviceId;
    /**
     * Compared as text with each block's integer index, so "2" matches a block whose getIndex() is
     * 2; when null, no block matches and the list stays empty.
     */
    public String index;
    /**
     * Trigger being edited, read from the "preData" argument; it is null when the fragment was
     * built with newInstance.
     */
    public TriggerEntity presetEntity;

    /**
     * Puts no "preData" into the arguments, so presetEntity is null and no row is pre-checked or
     * restored.
     */
    public static AlarmTriggerBuildFragment newInstance(String serviceId, String index) {

        Bundle args = new Bundle();
        args.putString("serviceId", serviceId);
        args.putString("index", index);
        AlarmTriggerBuildFragment fragment = new AlarmTriggerBuildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The passed trigger restores param values on the row with the same definition id. Through
     * copyPresetFields, it also supplies status, time band and subject type to whatever trigger is
     * finally chosen.
     */
    public static AlarmTriggerBuildFragment newInstanceWithEntity(String serviceId, String index, TriggerEntity preData) {

        Bundle args = new Bundle();
        args.putString("serviceId", serviceId);
        args.putString("index", index);
        args.putParcelable("preData", preData);
        AlarmTriggerBuildFragment fragment = new AlarmTriggerBuildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initTitleBar(TitleBar.OnLeftClickListener listener) {
        titleBar.setTextCenter(getString(com.evririo.aqara.R.string.accessory_service_setting_alarm_title_conditions));
        titleBar.setOnLeftClickListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initData, because initData calls titleBar.showLoadingState on
        // the view found here.
        View rootView = inflater.inflate(com.evririo.aqara.R.layout.activity_action_build, container, false);
        initViews(rootView);
        initData();
        return rootView;
    }

    public void initViews(View rootView) {
        titleBar = rootView.findViewById(R.id.title_bar);
        RecyclerView actionList = rootView.findViewById(com.evririo.aqara.R.id.action_list);

        items = new Items();
        adapter = new MultiTypeAdapter(items);

        // ActionCell rows are the spacer rows that loadTriggers places before and after the
        // trigger rows.
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        // Every trigger row gets itemClickListener, which reads the row's TriggerInfo back from
        // the view tag.
        adapter.register(TriggerInfo.class, new TriggerCellAdapter(itemClickListener));

        actionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        actionList.setAdapter(adapter);
    }

    private void initData() {
        // getArguments() is used without a null check, so the fragment has to be created through
        // one of the two factory methods.
        presetEntity = getArguments().getParcelable("preData");
        serviceId = getArguments().getString("serviceId");
        index = getArguments().getString("index");
        titleBar.showLoadingState();
        loadTriggers();
        // Only the pickers read isCelsius, and only after a tap, so setting it after the request
        // has started is enough.
        isCelsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
    }

    private void loadTriggers() {
        // The subscription is registered with DisposableManager, and onTerminateDetach drops the
        // chain's references once it ends.
        DisposableManager.add(IftttRepository.getInstance(getActivity())
                .fetchPanelPageByPosition(serviceId, "shortcut", null, true)
                .onTerminateDetach()
                .map(payload -> {
                    List<PanelPagingResponseEntity.BlocksBean> blocks_source = payload.getBlocks();
                    List<TriggerEntity> triggerEntities = new ArrayList<>();

                    // Every block is scanned, and the triggers of all blocks whose index text
                    // equals index are collected in block order.
                    for (PanelPagingResponseEntity.BlocksBean bean : blocks_source) {
                        if (index != null && index.equals("" + bean.getIndex()))
                            for (String trigger_str : bean.getTriggers()) {
                                // Each trigger arrives as a JSON string and is parsed with
                                // fastjson into a TriggerEntity.
                                TriggerEntity trigger = JSON.parseObject(trigger_str, TriggerEntity.class);
                                triggerEntities.add(trigger);
                            }
                    }
                    return triggerEntities;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        triggers -> {
                            // Clearing first keeps a retry from appending a second copy of the
                            // rows.
                            items.clear();
                            // The spacers depend on the unfiltered list, so they are still added
                            // when every trigger is skipped below.
                            if (!triggers.isEmpty())
                                items.add(new ActionCell(false, true));
                            for (TriggerEntity trigger : triggers) {

                                if (isSkippedTrigger(trigger)) {
                                    continue;
                                }

                                //for those trigger that has preData
                                if (presetEntity != null && trigger.getTriggerDefinitionId().equals(presetEntity.getTriggerDefinitionId())) {
                                    for (TriggerParams params : trigger.getParams()) {
                                        // 根据类型 恢复 参数 setting
                                        for (TriggerParams preParams : presetEntity.getParams()) {
                                            // If several preset params share a business type, the
                                            // last one in the preset list wins.
                                            if (preParams.getBusinessType().equals(params.getBusinessType()))
                                                params.setValue(preParams.getValue());
                                        }
                                    }
                                    TriggerInfo triggerInfo = TriggerInfo.fromTrigger(trigger);
                                    triggerInfo.setChecked(true);
                                    items.add(triggerInfo);
                                } else items.add(TriggerInfo.fromTrigger(trigger));

                            }
                            if (!triggers.isEmpty())
                                items.add(new ActionCell(true, false));
                            adapter.notifyDataSetChanged();
                            titleBar.hideState();
                        }, error -> {
                            if (error instanceof ApiException2) {
                                onError2(((ApiException2) error).getCode(), error.getMessage());
                            }
                            titleBar.showFailRetry(this::loadTriggers);
                        }));
    }

    /**
     * State shared between a show* method and its pick callback. Each picker overwrites these
     * fields before its dialog opens, so a callback always acts on the most recently opened
     * trigger.
     */
    public TriggerEntity entity;
    public TriggerParams param;
    /**
     * Value preselected in the picker, already in the picker's display units, for example whole
     * degrees rather than hundredths.
     */
    public int currentValue;
    public SinglePickerDialog<String> picker;
    public TimePickerDialog timePicker;
    public List<String> options;
    /**
     * Stays true until initData reads the temperature unit preference.
     */
    public boolean isCelsius = true;

    /**
     * The preset fields are copied before the pop, and the event is posted after it, so the screen
     * that receives the edited trigger is already back on top.
     */
    private void finishEdit(TriggerEntity entity) {
        copyPresetFields(entity);
        popTo(AlarmSettingEditFragment.class, false);
        TriggerState eventMsg = new TriggerState();
        eventMsg.setTrigger(entity);
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * Does nothing without a preset; otherwise it copies only these four fields and leaves params
     * untouched.
     */
    private void copyPresetFields(TriggerEntity entity) {
        if (presetEntity != null) {
            entity.setStatus(presetEntity.getStatus());
            entity.setBeginTimeBand(presetEntity.getBeginTimeBand());
            entity.setEndTimeBand(presetEntity.getEndTimeBand());
            entity.setSubjectType(presetEntity.getSubjectType());
        }
    }

    private void openStatesList(TriggerEntity entity) {
        // A resource index is passed on only when the preset's first param has the id
        // "PD.resIndex"; a non-null preset is assumed to have at least one param.
        String resIndex = presetEntity != null && "PD.resIndex".equals(presetEntity.getParams().get(0).getParamId())
                ? presetEntity.getParams().get(0).getValue() : null;
        copyPresetFields(entity);
        StatesListActivity.start(getActivity(), getActivity().getClass().getName(), resIndex, entity, true);
    }

    public int defaultIndex = -1;

    /**
     * Dispatches on the normalized definition key. Temperature keys convert units, humidity keys
     * scale by 100, and the plain numeric keys use raw integers. Illumination keys use labelled
     * options, duration keys use hours and minutes, and lock keys query the lock's verifications.
     * VOC keys use one-decimal values and the VOC level keys use an enum. Click keys have no value
     * and finish immediately.
     */
    public View.OnClickListener itemClickListener = view -> {

        // The cast assumes the row adapter stored the TriggerInfo as the view tag.
        TriggerInfo trigger = (TriggerInfo) view.getTag();
        String triggerDefId = FastClickHelper.getDefinitionKey(trigger.getTrigger().getTriggerDefinitionId());
        switch (triggerDefId) {
            case "temp_more_than":
            case "temp_less_than":
            case "temp_more_than_instant":
            case "temp_less_than_instant":
                showNumberPicker(trigger.getTrigger(), true);
                break;
            case "humi_more_than":
            case "humi_less_than":
            case "humi_more_than_instant":
            case "humi_less_than_instant":
                showScaledPicker(trigger.getTrigger());
                break;
            case "power_more_than_instant":
            case "power_less_than_instant":
            case "power_more_than":
            case "power_less_than":
            case "motion_illumination_below":
            case "motion_illumination_higher":
            case "trigger_ch1_brightness_higher_than":
            case "trigger_ch1_brightness_lower_than":
            case "trigger_ch2_brightness_higher_than":
            case "trigger_ch2_brightness_lower_than":
            case "trigger_ch3_brightness_higher_than":
            case "trigger_ch3_brightness_lower_than":
            case "power_above":
            case "power_below":
            case "power_rise":
            case "power_fail":
            case "verified_wrong":
                showNumberPicker(trigger.getTrigger(), false);
                break;
            case "illumination_below":
            case "illumination_less_than":
                // The boolean argument only selects the fallback value used when the default
                // cannot be read: 5000 here, and 1 for the higher/more_than keys.
                showUnitPicker(trigger.getTrigger(), false);
                break;
            case "illumination_higher":
            case "illumination_more_than":
                showUnitPicker(trigger.getTrigger(), true);
                break;
            case "open_until":
            case "close_until":
            case "no_motion_xx":
                showTimePicker(trigger.getTrigger());
                break;
            case "single_click":
            case "long_click":
            case "double_click":
                finishEdit(trigger.getTrigger());
                break;
            case "unlock_someone_password":
            case "unlock_someone_card":
            case "unlock_someone_fing":
            case "assign_key_unlock":
                showUnlockPicker(trigger.getTrigger(), triggerDefId);
                break;
            case "voc_less_than":
            case "voc_more_than":
            case "voc_less_than_instant":
            case "voc_more_than_instant":
                showFloatPicker(trigger.getTrigger());
                break;
            case "voclevel_more_than":
            case "voclevel_less_than":
                showEnumPicker(trigger.getTrigger());
                break;
            default:
                // Unknown keys open the slider when the first param is a "PD.picker"; otherwise
                // the trigger is returned unchanged.
                if (!handlePickerTrigger(trigger.getTrigger()))
                    finishEdit(trigger.getTrigger());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Triggers that are not offered on this page are filtered out.
     */
    private boolean isSkippedTrigger(TriggerEntity trigger) {
        // Uses the same key normalization as itemClickListener, so a filtered trigger can never
        // reach the click dispatch.
        String triggerDefId = FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId());
        switch (triggerDefId) {
            case "trigger_in_x_model":
            case "trigger_actual_temp_greater_than_set_temp":
            case "trigger_actual_temp_less_than_set_temp":
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks only at the first param; a trigger without params keeps the empty key, returns false
     * and is finished as it is.
     */
    private boolean handlePickerTrigger(TriggerEntity trigger) {
        String key = "";
        String uiType = "";
        if (trigger.getParams().size() > 0) {
            key = trigger.getParams().get(0).getParamId();
            uiType = String.valueOf(trigger.getParams().get(0).getUiType());
        }
        switch (key) {
            case "PD.picker":
                showDefaultPicker(trigger);
                return true;
        }
        return false;
    }

    /**
     * isConvert marks temperature values, which are stored in hundredths of a degree Celsius and
     * shown in the user's unit; without it, values go to and from the picker unchanged.
     */
    private void showNumberPicker(TriggerEntity entity, boolean isConvert) {
        if (entity == null) return;

        if (entity.getParams() == null || entity.getParams().isEmpty()) return;

        if (getActivity() == null) return;

        this.entity = entity;
        this.param = this.entity.getParams().get(0);
        String unit = this.param.getParamUnit();
        // A "local" unit is shown with no label next to the picker.
        if ("local".equals(unit)) {
            unit = "";
        }
        try {
            // The default is used only when it is made of digits alone, so a negative or decimal
            // default leaves the previous currentValue in place.
            if (TextUtils.isDigitsOnly(param.getDefaultValue())) {
                currentValue = (int) Float.parseFloat(param.getDefaultValue());
            }
            // Non-numeric bounds throw NumberFormatException, which the catch below turns into an
            // "error" toast; fractions are dropped by the int cast.
            int maxValue = (int) Float.parseFloat(param.getMaxValue());
            int minValue = (int) Float.parseFloat(param.getMinValue());
            // A stored value is used only when it is an integer string, optionally negative, so a
            // stored temperature below zero is kept.
            if (!TextUtils.isEmpty(param.getValue()) && param.getValue().matches("-?\\d+")) {
                currentValue = Integer.parseInt(param.getValue());
            }
            // Example: a stored 2500 with bounds -2000..6000 becomes 25 in -20..60 for Celsius.
            // For Fahrenheit it becomes 2500 × 0.018 + 32 = 77, with bounds -4..140.
            if (isConvert) {
                if (isCelsius) {
                    currentValue = currentValue / 100;
                    maxValue = maxValue / 100;
                    minValue = minValue / 100;
                } else {
                    // values are in hundredths of a degree Celsius
                    currentValue = Math.round(currentValue * 0.018f + 32.0f);
                    maxValue = (int) (maxValue * 0.018f + 32.0f);
                    minValue = (int) (minValue * 0.018f + 32.0f);
                    unit = "℉";
                }
            }
            // Counts down from the maximum, e.g. 60 - 25 = 35; this lines up with an option list
            // that starts at maxValue and steps by one.
            final int selectedIndex = (maxValue - currentValue);

            if (options != null && !options.isEmpty()) options.clear();
            // The step comes from the param, with -1 when it cannot be parsed; the list's contents
            // are built by TriggerOptions from the key and bounds.
            this.options = TriggerOptions.buildValueList(FastClickHelper.getDefinitionKey(entity.getTriggerDefinitionId()), maxValue, minValue, (int) FastClickHelper.parseFloatOrDefault(param.getStep(), -1));
            picker = new SinglePickerDialog<>(getActivity(), param.getParamDesc(), options);
            picker.setLabel(unit);
            picker.setCurrentItem(selectedIndex);
            final boolean finalisConvert = isConvert;
            picker.setOnItemPickListener(item -> {
                picker.dismiss();
                // For verified_wrong, the trigger name is rebuilt to include the chosen count.
                if ("verified_wrong".equals(FastClickHelper.getDefinitionKey(this.entity.getTriggerDefinitionId()))) {
                    this.entity.setTriggerName(getString(com.evririo.aqara.R.string.multi_times_unlock_error, item));
                }
                if (finalisConvert) {
                    if (isCelsius) {
                        // Reverses the display conversion. Celsius 25 is stored as "2500", and
                        // Fahrenheit 77 becomes round((77 - 32) / 0.018) = 2500.
                        param.setValue(String.valueOf(Integer.valueOf(item) * 100));
                    } else {
                        param.setValue(String.valueOf(Math.round((Integer.valueOf(item) - 32) / 0.018f)));
                    }
                } else
                    param.setValue(item);
                finishEdit(this.entity);
            });
            picker.show();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity().getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The value is a duration in minutes, shown as hours and minutes; with no usable stored value,
     * it starts at 1 minute.
     */
    private void showTimePicker(TriggerEntity entity) {
        if (entity == null) return;

        if (entity.getParams() == null || entity.getParams().size() == 0) return;

        if (getActivity() == null) return;

        this.entity = entity;
        this.param = this.entity.getParams().get(0);
        try {
            currentValue = 1;
            if (!TextUtils.isEmpty(param.getValue()) && TextUtils.isDigitsOnly(param.getValue())) {
                currentValue = Integer.parseInt(param.getValue());
            }

            // Example: 90 minutes preselects hour 1 and minute 30.
            int hour = currentValue / 60;
            int min = (currentValue % 60);

            timePicker = new TimePickerDialog(getActivity(), 1);
            timePicker.setFirstIndex(hour);
            timePicker.setSecondIndex(min);
            timePicker.setOnPairPickListener((hourStr, minStr) -> {
                int hour1 = Integer.parseInt(hourStr);
                int min1 = Integer.parseInt(minStr);
                // A zero duration is rejected with a message, and the dialog stays open for
                // another choice.
                if (hour1 == 0 && min1 == 0) {
                    onError2(-1, getString(com.evririo.aqara.R.string.time_cant_be_zero));
                    return;
                }
                timePicker.dismiss();
                // Example: 2 hours 5 minutes is stored as "125".
                param.setValue(String.valueOf(hour1 * 60 + min1));
                finishEdit(this.entity);
            });
            timePicker.show();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity().getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for humidity, whose values are stored in hundredths. The stored value may be a decimal
     * string, since it is parsed as a float before truncation.
     */
    private void showScaledPicker(TriggerEntity entity) {
        if (entity == null) return;

        if (entity.getParams() == null || entity.getParams().isEmpty()) return;

        if (getActivity() == null) return;

        this.entity = entity;
        this.param = this.entity.getParams().get(0);
        String unit = this.param.getParamUnit();

        try {
            if (TextUtils.isDigitsOnly(param.getDefaultValue())) {
                currentValue = (int) Float.parseFloat(param.getDefaultValue());
            }
            int maxValue = (int) Float.parseFloat(param.getMaxValue());
            int minValue = (int) Float.parseFloat(param.getMinValue());
            if (!TextUtils.isEmpty(param.getValue())) {
                currentValue = (int) Float.parseFloat(param.getValue());
            }


            // Example: a stored "4550" becomes 45 and bounds 0..10000 become 0..100, so the
            // preselected index is 100 - 45 = 55.
            currentValue = currentValue / 100;
            //device scale
            maxValue = maxValue / 100;
            minValue = minValue / 100;

            final int selectedIndex = (maxValue - currentValue);

            if (options != null && !options.isEmpty()) options.clear();

            this.options = TriggerOptions.buildValueList(FastClickHelper.getDefinitionKey(entity.getTriggerDefinitionId()), maxValue, minValue, (int) FastClickHelper.parseFloatOrDefault(param.getStep(), -1));
            picker = new SinglePickerDialog<>(getActivity(), param.getParamDesc(), options);
            picker.setLabel(unit);
            picker.setCurrentItem(selectedIndex);
            picker.setOnItemPickListener(item -> {
                picker.dismiss();

                // The choice is scaled back, so picking 45 stores "4500".
                param.setValue(String.valueOf(Integer.valueOf(item) * 100));
                finishEdit(this.entity);
            });
            picker.show();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity().getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Options are the keys of the param's enum map whose values lie within min..max; values are
     * treated as 1-based positions in that list.
     */
    private void showEnumPicker(TriggerEntity entity) {
        if (entity == null) return;

        if (entity.getParams() == null || entity.getParams().isEmpty()) return;

        // Starts at -1, so with no default and no stored value the preselected index is -2.
        currentValue = -1;
        this.entity = entity;
        this.param = this.entity.getParams().get(0);
        if (DateUtils3.isNumeric(param.getDefaultValue())) {
            currentValue = (int) Float.parseFloat(param.getDefaultValue());
        }
        if (!TextUtils.isEmpty(param.getValue()) && TextUtils.isDigitsOnly(param.getValue())) {
            currentValue = Integer.parseInt(param.getValue());
        }
        //set up options
        Map<String, Integer> mapParams = param.getParamEnum();
        this.options = new ArrayList<>();
        if (mapParams != null && mapParams.size() != 0) {
            int maxValue;
            int minValue;
            try {
                maxValue = (int) Float.parseFloat(param.getMaxValue());
                minValue = (int) Float.parseFloat(param.getMinValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                //Get all default optons
                maxValue = mapParams.size();
                minValue = 0;
            }

            // Options follow the map's own iteration order, not the order of the enum values.
            for (String key : mapParams.keySet()) {
                Integer value = null;
                try {
                    value = mapParams.get(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing enum value counts as 0, so it is offered only when the minimum is 0 or
                // below.
                if (value == null) {
                    value = 0;
                }
                if (value >= minValue && value <= maxValue) {
                    options.add(key);
                }
            }
        }
        picker = new SinglePickerDialog<>(getActivity(), param.getParamDesc(), options);
        picker.setSubTitle(param.getParamName());
        // Stored value 2 preselects item 1; picking item 0 stores "1".
        picker.setCurrentItem(currentValue - 1);
        picker.setOnIndexPickListener(new SinglePickerDialog.OnIndexPickListener() {
            @Override
            public void onIndexPick(int index) {
                picker.dismiss();
                param.setValue(String.valueOf(index + 1));
                finishEdit(AlarmTriggerBuildFragment.this.entity);
            }
        });
        picker.show();


    }

    /**
     * Used for VOC values, stored as integers and shown as one-decimal strings; the chosen value
     * is converted back and clamped to min..max.
     */
    private void showFloatPicker(TriggerEntity entity) {
        if (entity == null) return;

        if (entity.getParams() == null || entity.getParams().isEmpty()) return;

        currentValue = -1;
        this.entity = entity;
        this.param = this.entity.getParams().get(0);
        try {
            if (DateUtils3.isNumeric(param.getDefaultValue())) {
                currentValue = (int) Float.parseFloat(param.getDefaultValue());
            }
            final int maxValue = (int) Float.parseFloat(param.getMaxValue());
            final int minValue = (int) Float.parseFloat(param.getMinValue());

            if (!TextUtils.isEmpty(param.getValue()) && android.text.TextUtils.isDigitsOnly(param.getValue())) {
                currentValue = Integer.parseInt(param.getValue());
            }

            if (this.options != null && !this.options.isEmpty()) this.options.clear();
            this.options = TriggerOptions.buildValueList(FastClickHelper.getDefinitionKey(entity.getTriggerDefinitionId()), maxValue, minValue, (int) FastClickHelper.parseFloatOrDefault(param.getStep(), -1));
            // The value is converted with FastClickHelper.toDecimal and formatted with
            // Locale.ENGLISH, so the decimal separator is a dot whatever the device locale, and
            // the text can be matched against the option strings.
            final String defaultValue = String.format(Locale.ENGLISH, "%.1f", FastClickHelper.toDecimal(currentValue));
            // Falls back to the first option when the formatted value is not in the list.
            final int selectedIndex = indexOfValue(options, defaultValue);
            picker = new SinglePickerDialog<>(getActivity(), param.getParamDesc(), options);
            picker.setSubTitle(param.getParamName());
            picker.setLabel(" mg/m³");
            picker.setCurrentItem(selectedIndex);
            picker.setOnItemPickListener(item -> {
                picker.dismiss();
                int value = FastClickHelper.toInt(FastClickHelper.parseValue(item));
                // Clamping keeps a parsed choice inside the param's bounds even if the option list
                // reaches beyond them.
                value = value < minValue ? minValue : value;
                value = value > maxValue ? maxValue : value;
                param.setValue(value + "");
                finishEdit(this.entity);
            });
            picker.show();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns the position of the first option equal to defaultValue, and 0 when the list is null
     * or nothing matches.
     */
    private int indexOfValue(List<String> options, String defaultValue) {
        if (options == null) return 0;
        for (String option : options) {
            if (defaultValue.equals(option)) {
                return options.indexOf(option);
            }
        }
        return 0;
    }

    /**
     * The slider reports a string that is stored unchanged as the first param's value.
     */
    private void showDefaultPicker(TriggerEntity entity) {

        if (entity == null) return;

        if (entity.getParams() == null || entity.getParams().isEmpty()) return;

        this.entity = entity;
        this.param = this.entity.getParams().get(0);

        SliderParamHelper.showTriggerSlider(getContext(), entity, item -> {
            param.setValue(item);
            finishEdit(this.entity);
        });

    }

    /**
     * Offers labelled illumination options built by TriggerOptions. The start value is the param
     * default, replaced by the preset's first value when the preset has the same definition id and
     * that value is all digits.
     */
    private void showUnitPicker(TriggerEntity entity, boolean startWithExpect) {
        if (entity == null) return;
        if (getActivity() == null) return;

        this.entity = entity;
        this.param = null;
        String unit = "";
        try {
            // Taking the first param inside the try means a trigger without params falls to the
            // catch, leaving param null so a pick closes without a result.
            this.param = this.entity.getParams().get(0);
            unit = param.getParamUnit();
            currentValue = Integer.parseInt(param.getDefaultValue());
            if (presetEntity == null || presetEntity.getParams().isEmpty())
                ;       // do nothing
            else if (entity.getTriggerDefinitionId().equals(presetEntity.getTriggerDefinitionId())) {
                TriggerParams pp = presetEntity.getParams().get(0);
                if (!TextUtils.isEmpty(pp.getValue()) && TextUtils.isDigitsOnly(pp.getValue())) {
                    currentValue = Integer.parseInt(pp.getValue());
                }

            }
        } catch (Exception e) {
            // Any failure, such as a non-integer default, falls back to 1 when startWithExpect is
            // set and to 5000 otherwise.
            currentValue = startWithExpect ? 1 : 5000;
        }


        options = new ArrayList<>();
        List<TriggerOptions.OptionItem> results = new ArrayList<>();
        // options receives the display labels and results the matching values, filled in parallel
        // so that a label's position also indexes its value.
        TriggerOptions.fillOptions(getActivity(), options, results, entity);

        int selectedIndex = TriggerOptions.indexOfValue(results, currentValue);

        picker = new SinglePickerDialog<>(getActivity(), entity.getTriggerName(), options);
        picker.setLabel(unit);
        picker.setCurrentItem(selectedIndex);
        picker.setOnItemPickListener(item -> {
            picker.dismiss();
            if (this.param == null) return;
            // Relies on labels being distinct, because indexOf finds the first equal label.
            int index = options.indexOf(item);
            param.setValue(results.get(index).getValue() + "");
            finishEdit(this.entity);
        });
        picker.show();
    }


    /**
     * Maps the key to a verification type, with 1 as the default. It then asks the lock for its
     * verifications of that type and lets the user pick one; the trigger's subject id is the lock
     * that is queried.
     */
    public void showUnlockPicker(TriggerEntity entity, String id) {

        this.entity = entity;
        if (this.entity != null && this.entity.getParams() != null && !this.entity.getParams().isEmpty())
            this.param = this.entity.getParams().get(0);
        int verifyType = 1;
        switch (id) {
            case "assign_key_unlock":
                verifyType = 3;
                break;
            case "unlock_someone_card":
                verifyType = 1;
                break;
            case "unlock_someone_password":
                verifyType = 2;
                break;
            case "unlock_someone_fing":
                verifyType = 1;
                break;
        }

        String subjectid = entity.getSubjectId();
        // Without a subject id, nothing is queried and no picker opens.
        if (TextUtils.isEmpty(subjectid)) {
            return;
        }
        final int finalVerifyType = verifyType;
        // The callback-based DeviceApi call is wrapped in a Single; AlarmTriggerBuildCallback
        // receives the emitter and is expected to deliver the result or an error through it.
        Single<Object> querySingle = Single.create((SingleOnSubscribe<Object>) emitter -> {
            DeviceApi.queryLockByType(entity.getSubjectId(), finalVerifyType, new AlarmTriggerBuildCallback(this, emitter));
        });

        DisposableManager.add(querySingle.onTerminateDetach().observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The result is a JSON array text of VerifyManageBean; an empty text or an empty array
            // shows the no-verification hint instead of a picker.
            String s = (String) o;
            if (TextUtils.isEmpty(s)) {
                onError2(-1, getString(com.evririo.aqara.R.string.no_verify_hint));
                return;
            }
            List<VerifyManageBean> dataSource = JSON.parseArray(s, VerifyManageBean.class);
            if (dataSource == null || dataSource.isEmpty()) {
                onError2(-1, getString(com.evririo.aqara.R.string.no_verify_hint));
                return;
            }

            // Preselects the entry whose verify value equals the current param value, and
            // otherwise the first entry.
            int index = 0;
            int count = dataSource.size();
            for (int i = 0; i < count; i++) {
                if (dataSource.get(i).getVerifyValue().equals(param.getValue())) {
                    index = i;
                    break;
                }
            }
            showVerifyPicker(dataSource, "", "", index);
        }, throwable -> {
            if (throwable instanceof ApiException2) {
                this.onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Uses a local dialog instead of the picker field, and is called with an empty title and
     * label.
     */
    private void showVerifyPicker(List<VerifyManageBean> results, String label, String title, int defaultIndex) {
        SinglePickerDialog<VerifyManageBean> picker = new SinglePickerDialog<>(getActivity(), title, results);
        picker.setLabel(label);
        picker.setCurrentItem(defaultIndex);
        picker.setOnItemPickListener(item -> {
            picker.dismiss();
            String verifyInfo;
            // The verification type of the chosen item picks the word inserted into the trigger
            // name; unknown types insert an empty string.
            switch (item.getVerifyType()) {
                case 1:
                    verifyInfo = getString(com.evririo.aqara.R.string.info_sensor_aqara_lock_open_finger).toLowerCase();
                    break;
                case 2:
                    verifyInfo = getString(com.evririo.aqara.R.string.info_sensor_aqara_lock_open_password).toLowerCase();
                    break;
                case 3:
                    verifyInfo = getString(com.evririo.aqara.R.string.info_sensor_aqara_lock_open_card).toLowerCase();
                    break;
                default:
                    verifyInfo = "";
                    break;
            }
            // The trigger name combines the verification word with the chosen item's name, and the
            // param keeps the item's verify value.
            entity.setTriggerName(getString(com.evririo.aqara.R.string.unlock_hint, verifyInfo, item.getVerifyName()));
            param.setValue(item.getVerifyValue());
            finishEdit(this.entity);
        });
        picker.show();
    }
}
