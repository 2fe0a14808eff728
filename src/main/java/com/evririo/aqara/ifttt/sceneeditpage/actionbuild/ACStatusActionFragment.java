/*
 * Edits the status of an air-conditioner action for a scene or automation and hands the edited
 * action back to the editing page. initData decodes the action's "PD.status" value with
 * AcStatusCodec into statusParams, a map of named fields. refreshItems turns that map into list
 * rows, and each dialog setter writes one field and calls refreshItems again. onClick routes a row
 * tap to its dialog by the row's value. saveAndReturn encodes the map back to a number and either
 * posts it in a ValueHolder and finishes, or stores it in the action, posts an ActionItemState and
 * reopens the editing page.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.viewbinder.ACSettingSelectBinder;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import app.rallator.codec.AcStatusCodec;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.device.roomaircontrol.scene.ValueHolder;
import app.camera.p2p.DeviceModelUtils;
import app.ifttt.actionbuild.ActionItemState;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import app.ui.dialog.OptionDialog;
import app.ui.picker.SinglePickerDialog;

public class ACStatusActionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its items are itemList, which refreshItems clears, refills and sets again on every change.
     */
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public ACSettingSelectBinder settingBinder;
    public RecyclerView recyclerView;
    public TitleBar titleBar;

    public OptionDialog modeDialog;
    public SinglePickerDialog<Integer> temperaturePicker;
    public OptionDialog windSpeedDialog;
    public OptionDialog swingDialog;

    public ActionEntity actionEntity;
    /**
     * Keys in use are "mode", "temperature", "wind_speed" and "swing_flap". The setters write it,
     * refreshItems reads it and saveAndReturn encodes it, so it is the single source of the edited
     * status.
     */
    public HashMap<String, Integer> statusParams;
    /**
     * The action's position in the caller's list, handed back in ActionItemState so the caller can
     * tell which entry was edited. It stays -1 when the argument is absent.
     */
    public int preIndex = -1;

    public Items itemList = new Items();
    /**
     * True when the action definition id contains "ctrl_rallator". It picks the default status,
     * adds three extra modes, and adds the swing row and its dialog.
     */
    public boolean isRallaTor = false;

    /**
     * Encoded statuses used when the action has no numeric "PD.status" value or decoding fails.
     * The second one is used when isRallaTor is set.
     */
    public static final long DEFAULT_STATUS_AC = 287316225L;
    public static final long DEFAULT_STATUS_AC_PARTNER = 304093441L;

    /**
     * viewType picks the page that saveAndReturn opens: AutomationEditPage for
     * VIEW_TYPE_AUTOMATION and SceneEditActivity otherwise.
     */
    public static final int VIEW_TYPE_AUTOMATION = 100;

    public static final int VIEW_TYPE_SCENE = 101;
    public int viewType = VIEW_TYPE_AUTOMATION;

    /**
     * Stores the action under "data", the list position under "preIndex" and the page type under
     * "viewType"; initData reads these back. The two factories differ only in viewType.
     */
    public static ACStatusActionFragment newAutomationInstance(ActionEntity actionEntity, int position) {
        ACStatusActionFragment acStatusActionFragment = new ACStatusActionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", position);
        acStatusActionFragment.setArguments(bundle);
        return acStatusActionFragment;
    }

    public static ACStatusActionFragment newSceneInstance(ActionEntity actionEntity, int position) {
        ACStatusActionFragment acStatusActionFragment = new ACStatusActionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", position);
        acStatusActionFragment.setArguments(bundle);
        return acStatusActionFragment;
    }

    private void initData() {

        actionEntity = getArguments().getParcelable("data");
        preIndex = getArguments().getInt("preIndex", -1);
        viewType = getArguments().getInt("viewType");
        // On a missing action, statusParams stays null, and refreshItems then throws
        // when it reads the temperature.
        if (actionEntity == null)
            return;
        // findStatusParam walks getParams(), so a null params list is checked first and treated as
        // having no status param.
        ActionParams actionParams = actionEntity.getParams() == null ? null : findStatusParam(actionEntity);
        isRallaTor = actionEntity.getActionDefinitionId().contains("ctrl_rallator");
        long defaultStatus = isRallaTor ? DEFAULT_STATUS_AC_PARTNER : DEFAULT_STATUS_AC;
        try {
            // Only a value that passes isNumeric is parsed. Any exception from parseLong or the
            // codec, such as a digit string too long for a long, also falls back to the default.
            // Example: a missing param or the value "abc" both decode defaultStatus.
            if (actionParams != null && DateUtils3.isNumeric(actionParams.getValue())) {
                statusParams = AcStatusCodec.parseAircFlags(Long.parseLong(actionParams.getValue()));
            } else {
                statusParams = AcStatusCodec.parseAircFlags(defaultStatus);
            }
        } catch (Exception e) {
            statusParams = AcStatusCodec.parseAircFlags(defaultStatus);
        }
    }

    public void initViews(View view) {
        recyclerView = view.findViewById(com.evririo.aqara.R.id.action_list);
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setTextCenter(actionEntity.getActionName());
        titleBar.setOnRightClickListener(() -> saveAndReturn());
        // The binder is given this fragment; onClick below expects each tapped row view's tag to
        // be that row's SettingItem.
        settingBinder = new ACSettingSelectBinder(this, null);

        //设定状态
        adapter.register(ACSettingSelectBinder.SettingItem.class, settingBinder);
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        recyclerView.setAdapter(adapter);
    }

    private void initPickers() {
        // The option order sets the mode codes that setMode stores and AcStatusCodec encodes: 0
        // heat, 1 cool, and for isRallaTor also 2 auto, 3 dry, 4 fan. Each handler updates the
        // status first and then records the click for analytics.
        OptionDialog.OptionDialogBuilder builder = new OptionDialog.OptionDialogBuilder(getActivity())
                .addOption(getString(com.evririo.aqara.R.string.rallator_status_mode_heat), (View view) -> {
                    setMode(0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addOption(getString(com.evririo.aqara.R.string.rallator_status_mode_cool), (View view) -> {
                    setMode(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });


        if (isRallaTor) {
            builder.addOption(getString(com.evririo.aqara.R.string.rallator_status_mode_auto), (View view) -> {
                setMode(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }).addOption(getString(com.evririo.aqara.R.string.rallator_status_mode_dry), (View view) -> {
                setMode(3);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }).addOption(getString(com.evririo.aqara.R.string.rallator_status_mode_fan), (View view) -> {
                setMode(4);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        modeDialog = builder.build();

        // Speed codes stored in "wind_speed": 0 low, 1 medium, 2 high, 3 auto.
        windSpeedDialog = new OptionDialog.OptionDialogBuilder(getActivity())
                .addOption(getString(com.evririo.aqara.R.string.rallator_status_speed_low), (View view) -> {
                    setWindSpeed(0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addOption(getString(com.evririo.aqara.R.string.rallator_status_speed_medium), (View view) -> {
                    setWindSpeed(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addOption(getString(com.evririo.aqara.R.string.rallator_status_speed_high), (View view) -> {
                    setWindSpeed(2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .addOption(getString(com.evririo.aqara.R.string.rallator_status_speed_auto), (View view) -> {
                    setWindSpeed(3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();

        // Only built when isRallaTor is set, matching the swing row, which refreshItems also adds
        // only in that case.
        if (isRallaTor) {
            swingDialog = new OptionDialog.OptionDialogBuilder(getActivity())
                    .addOption(getString(com.evririo.aqara.R.string.rallator_status_sweep_swing), (View view) -> {
                        setSwingFlap(true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    })
                    .addOption(getString(com.evririo.aqara.R.string.rallator_status_sweep_fix), (View view) -> {
                        setSwingFlap(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    })
                    .build();
        }

        // Offers 17 to 30 inclusive, 14 values; the picked Integer goes straight to
        // setTemperature.
        List<Integer> temperatures = new ArrayList<>();
        for (int i = 17; i <= 30; i++) {
            temperatures.add(i);
        }
        temperaturePicker = new SinglePickerDialog<>(getActivity(), temperatures);
        temperaturePicker.setLabel("℃");
        temperaturePicker.setOnItemPickListener(this::setTemperature);

    }

    /**
     * Rebuilds every row from statusParams on each call: a top spacer, then mode, temperature and
     * wind speed, then swing when isRallaTor is set, then a bottom spacer. It then redraws the
     * whole list. Row texts for the coded fields come from AcStatusCodec.getStatusText by field
     * name.
     */
    private void refreshItems() {
        itemList.clear();
        itemList.add(new CommonRvSpaceBean(true, true));

        //模式
        String mode = AcStatusCodec.getStatusText(getActivity(), statusParams, "mode");
        // The last argument is the row value that onClick switches on; the four values must match
        // the cases there.
        itemList.add(ACSettingSelectBinder.SettingItem.rightTextItem(getString(com.evririo.aqara.R.string.rallator_control_mode), mode, 251658240));

        //温度
        String temper = statusParams.get("temperature") + getString(com.evririo.aqara.R.string.temperature_suffix);
        // The temperature text is the stored number followed by the suffix string, e.g. 26 gives
        // "26" plus the suffix.
        itemList.add(ACSettingSelectBinder.SettingItem.rightTextItem(getString(com.evririo.aqara.R.string.temperature), temper, 65280));

        //风速
        String windSpeed = AcStatusCodec.getStatusText(getActivity(), statusParams, "wind_speed");
        itemList.add(ACSettingSelectBinder.SettingItem.rightTextItem(getString(com.evririo.aqara.R.string.rallator_control_speed), windSpeed, 15728640));

        if (isRallaTor) {
            //扫风方向
            String sweep = AcStatusCodec.getStatusText(getActivity(), statusParams, "swing_flap");
            itemList.add(ACSettingSelectBinder.SettingItem.rightTextItem(getString(com.evririo.aqara.R.string.rallator_control_swing), sweep, 196608));
        }


        itemList.add(new CommonRvSpaceBean(true, false));
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap the helper counts as too fast is still recorded for analytics but opens no dialog.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ACSettingSelectBinder.SettingItem item = (ACSettingSelectBinder.SettingItem) v.getTag();
        // item values are the ones set in refreshItems()
        switch (item.getValue()) {
            case 65280:
                temperaturePicker.show();
                break;
            case 15728640:
                windSpeedDialog.show();
                break;
            case 196608:
                swingDialog.show();
                break;
            case 251658240:
                modeDialog.show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.layout_ac_status_action_fragment, container, false);
        // initData must run before initViews, because the title reads actionEntity, and before
        // initPickers, which needs isRallaTor.
        initData();
        initViews(view);
        initPickers();
        refreshItems();
        return view;
    }

    @Override
    public void onDestroy() {
        // Both fields are checked for null because initData can return before statusParams is set.
        if (itemList != null) {
            itemList.clear();
        }
        if (statusParams != null) {
            statusParams.clear();
        }
        super.onDestroy();
    }

    /**
     * Each setter writes one field, closes its dialog and rebuilds the rows. Nothing reaches the
     * action until saveAndReturn runs.
     */
    private void setMode(int mode) {
        statusParams.put("mode", mode);
        modeDialog.dismiss();
        refreshItems();
    }

    private void setTemperature(Integer temper) {
        statusParams.put("temperature", temper);
        temperaturePicker.dismiss();
        refreshItems();
    }


    private void setWindSpeed(int speed) {
        statusParams.put("wind_speed", speed);
        windSpeedDialog.dismiss();
        refreshItems();
    }

    private void setSwingFlap(boolean swing) {
        // Swing is stored as 0 and fixed as 1.
        statusParams.put("swing_flap", swing ? 0 : 1);
        swingDialog.dismiss();
        refreshItems();
    }

    public void saveAndReturn() {
        // For VRV models the encoded status is posted as a string in ValueHolder(1, ...) and the
        // host activity finishes; actionEntity itself is left unchanged.
        if (DeviceModelUtils.isVrvModel(actionEntity.getSubjectModel())) {
            EventBus.getDefault().post(new ValueHolder(1, String.valueOf(AcStatusCodec.toAircFlags(statusParams))));
            getActivity().finish();
        } else {
            actionEntity.setStatus(1);
            // An action without a "PD.status" param (initData opened it on the default status)
            // gets one to carry the status.
            ActionParams actionParams = findStatusParam(actionEntity);
            if (actionParams == null) {
                actionParams = new ActionParams();
                actionParams.setParamId("PD.status");
                actionEntity.getParams().add(actionParams);
            }
            // The map is encoded back into one number and stored as its decimal string, the form
            // initData parses on the next open.
            actionParams.setValue(String.valueOf(AcStatusCodec.toAircFlags(statusParams)));
            ActionItemState itemState = new ActionItemState(actionEntity);
            itemState.setPosition(preIndex);
            // The edited action is posted before the editing page is brought back.
            EventBus.getDefault().post(itemState);
            Class<?> clazz = viewType == VIEW_TYPE_AUTOMATION ? AutomationEditPage.class : SceneEditActivity.class;
            Intent intent = new Intent(getActivity(), clazz);
            // With FLAG_ACTIVITY_CLEAR_TOP, if the target page is already in the task, the
            // activities above it, including this one, are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Returns the first param whose id is "PD.status", or null when none matches.
     */
    private ActionParams findStatusParam(ActionEntity action) {
        for (ActionParams actionParams : action.getParams()) {
            if ("PD.status".equals(actionParams.getParamId())) {
                return actionParams;
            }
        }
        return null;
    }
}
