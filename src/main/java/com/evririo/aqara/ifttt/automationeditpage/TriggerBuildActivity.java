/*
 * Lets the user pick and set up one trigger condition for a device, then returns the finished
 * trigger to the automation edit page. The device comes from launch extras, or from a saved
 * trigger passed as preData when editing. The activity fetches that device's trigger definitions
 * from IftttRepository and lists them, with the trigger being edited checked and its values filled
 * in. Tapping a row sends the trigger, by its parameter ids and definition key, to a value picker,
 * input dialog, state list, verify-record picker or another build activity. Paths that finish here
 * stamp subject, status, time band and subject type on the trigger, post it as a TriggerState on
 * EventBus and go back. The pickers share currentEntity, currentParam, currentValue, options and
 * picker, which each show method sets before its listener reads them.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StatesListActivity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.RnLockRemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.VerifyManageBean;
import com.evririo.aqara.ifttt.actionlistpage.GesturesActivity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.IFTTTDetailBuildActivity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.ring.view.LinkageRingMainActivity;

import app.log.Logger;
import app.net.error.ApiException2;
import app.api.requests.DeviceApi;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.ListUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.crash.CrashHelper;
import app.camera.p2p.DeviceModelUtils;
import app.camera.p2p.DeviceSecurityApi;
import app.core.client.ifttt.IftttRepository;
import app.ifttt.describe.TriggerOptions;
import app.popup.SliderParamHelper;
import app.ifttt.automation.ui.TriggerBuildCallback;
import app.ifttt.automation.ui.TriggerCellAdapter;
import app.ifttt.automation.ui.TriggerInfo;
import app.ifttt.automation.ui.TriggerState;
import app.automation.listener.ActionCell;
import mine.contract.SensorUnitPreferences;
import app.ui.dialog.ClearableEditDialog;
import app.ui.picker.SinglePickerDialog;
import app.ui.picker.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Predicate;

import me.drakeet.multitype.Items;

public class TriggerBuildActivity extends BaseActivity {

    public TitleBar titleBar;
    public RecyclerView actionList;
    public Items items;
    /**
     * The picker and its option labels are reused across dialogs: each show method replaces them,
     * and onDestroy clears the labels.
     */
    public SinglePickerDialog<String> picker;
    public List<String> options;
    public MultiTypeAdapter adapter;
    public TimePickerDialog timePicker;
    /**
     * State handed from a show method to its dialog listener: the trigger being edited, its first
     * parameter and the value the picker opens on. Opening another picker overwrites all three.
     */
    public TriggerParams currentParam;
    public TriggerEntity currentEntity;
    public int currentValue;
    /**
     * Read from SensorUnitPreferences once the launch extras are read. Only showTemperaturePicker
     * uses it, to choose between hundredths of a degree Celsius and whole Fahrenheit degrees.
     */
    public boolean isCelsius = true;
    /**
     * Opens the page for a new trigger on a device. No index or preData extra is put, so index
     * stays -1 and preData stays null.
     */
    public static void start(Context context, String appType, String id, String appName, int status, int subjectType) {
        Intent intent = new Intent(context, TriggerBuildActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("appID", id);
        intent.putExtra("appName", appName);
        intent.putExtra("status", status);
        intent.putExtra("subjectType", subjectType);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Same as the previous start, but it also puts isFromSecurityEdit, so the page finishes itself
     * instead of returning to AutomationEditPage.
     */
    public static void start(Context mContext, String appType, String appID, String appName, int status, int subjectType,boolean isFormSecurity) {
        Intent intent = new Intent(mContext, TriggerBuildActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("appID", appID);
        intent.putExtra("appName", appName);
        intent.putExtra("status", status);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("isFromSecurityEdit",isFormSecurity);
        PageSkipUtils.startIntent(mContext, intent);
    }

    /**
     * Opens the page to edit an existing trigger at a given position. The entity travels as the
     * parcelable preData extra, and its subject fields replace appType, appId and appName when the
     * extras are read.
     */
    public static void start(Context context, int index, TriggerEntity entity) {
        Intent intent = new Intent(context, TriggerBuildActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("appName", entity.getSubjectName());
        intent.putExtra("preData", entity);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void start(Context context, int index, TriggerEntity entity,boolean isFormSecurity) {
        Intent intent = new Intent(context, TriggerBuildActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("appName", entity.getSubjectName());
        intent.putExtra("preData", entity);
        intent.putExtra("isFromSecurityEdit",isFormSecurity);
        PageSkipUtils.startIntent(context, intent);
    }

    public String appType;
    public String appId;
    public String appName;
    public int status;
    public int subjectType;
    /**
     * Position of the trigger being edited, copied into every posted TriggerState. It is -1 unless
     * an editing start overload supplied it.
     */
    public int index = -1;
    public TriggerEntity preData;
    public boolean isFromSecurityEdit; // 是否从安防入口进入


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_build);
        // View setup must come first, because bindLoadingCancelListener writes to titleBar and
        // starts the load that fills items through the adapter.
        showCopyDialog();
        bindLoadingCancelListener();
    }

    @Override
    public void onDestroy() {
        // Empties the shared lists. The null check matters for options, which stays null until a
        // picker builds it.
        if (items != null) {
            items.clear();
        }
        if (options != null) {
            options.clear();
        }
        super.onDestroy();
    }

    /**
     * 初始化页面View
     */
    private void showCopyDialog() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        actionList = findViewById(R.id.action_list);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        // TriggerInfo rows get the shared click listener; ActionCell rows draw the spacer that
        // loadTriggerList appends after the list.
        adapter.register(TriggerInfo.class, new TriggerCellAdapter(itemClickListener));
        actionList.setLayoutManager(new LinearLayoutManager(this));
        actionList.setAdapter(adapter);
    }

    /**
     * 列表项点击事件处理
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped row's view tag is expected to hold the TriggerInfo it shows.
            TriggerInfo info = (TriggerInfo) v.getTag();
            String def = FastClickHelper.getDefinitionKey(info.getTrigger().getTriggerDefinitionId());
            List<TriggerParams> params = info.getTrigger().getParams();
            // Any parameter with id PD.power sends the trigger to the numeric input dialog before
            // any other routing, whatever its definition key.
            if (ListUtils.isNotEmpty(params) && params.size()>0){
                for (TriggerParams param : params){
                    if ("PD.power".equals(param.getParamId())){ //电路功功能值--特例
                        showInputDialog(info.getTrigger());
                        return;
                    }
                }
            }
            // A null parameter list skips this scan, as it does the PD.power scan above.
            int uiType = -1;
            if (params != null) for (TriggerParams param : params){//状态--特例
                if ("PD.resIndex".equals(param.getParamId())){
                    uiType = param.getUiType();
                }
            }
            // If several parameters carry PD.resIndex, the last one's uiType wins. Values 15 and
            // 17 open the state list, and openStatesList then takes its flag from preData's
            // uiType, not from this one.
            if (uiType == 15 || uiType == 17){
                openStatesList(info.getTrigger());
                return;
            }
            // The definition key is first turned into a number so the second switch can group
            // related keys. For example temp_more_than gives 2, which joins 0 to 3 in the
            // temperature picker. A key not listed leaves type at -1 and falls through to
            // dispatchParam.
            int type = -1;
            switch (def) {
                case "temp_less_than":
                    type = 0;
                    break;
                case "temp_less_than_instant":
                    type = 1;
                    break;
                case "temp_more_than":
                    type = 2;
                    break;
                case "temp_more_than_instant":
                    type = 3;
                    break;
                case "humi_less_than":
                    type = 4;
                    break;
                case "humi_less_than_instant":
                    type = 5;
                    break;
                case "humi_more_than":
                    type = 6;
                    break;
                case "humi_more_than_instant":
                    type = 7;
                    break;
                case "voc_less_than":
                    type = 8;
                    break;
                case "voc_more_than":
                    type = 9;
                    break;
                case "voc_less_than_instant":
                    type = 10;
                    break;
                case "voc_more_than_instant":
                    type = 11;
                    break;
                case "voclevel_more_than":
                    type = 12;
                    break;
                case "voclevel_less_than":
                    type = 13;
                    break;
                case "verified_wrong":
                    type = 14;
                    break;
                case "power_above":
                    type = 15;
                    break;
                case "power_below":
                    type = 16;
                    break;
                case "power_fail":
                    type = 17;
                    break;
                case "power_rise":
                    type = 18;
                    break;
                case "power_more_than_instant":
                    type = 19;
                    break;
                case "power_less_than_instant":
                    type = 20;
                    break;
                case "power_more_than":
                    type = 21;
                    break;
                case "power_less_than":
                    type = 22;
                    break;
                case "motion_illumination_below":
                    type = 23;
                    break;
                case "motion_illumination_higher":
                    type = 24;
                    break;
                case "trigger_ch1_brightness_higher_than":
                    type = 25;
                    break;
                case "trigger_ch1_brightness_lower_than":
                    type = 26;
                    break;
                case "trigger_ch2_brightness_higher_than":
                    type = 27;
                    break;
                case "trigger_ch2_brightness_lower_than":
                    type = 28;
                    break;
                case "trigger_ch3_brightness_higher_than":
                    type = 29;
                    break;
                case "trigger_ch3_brightness_lower_than":
                    type = 30;
                    break;
                case "illumination_below":
                    type = 31;
                    break;
                case "illumination_less_than":
                    type = 32;
                    break;
                case "illumination_higher":
                    type = 33;
                    break;
                case "illumination_more_than":
                    type = 34;
                    break;
                case "close_until":
                    type = 35;
                    break;
                case "open_until":
                    type = 36;
                    break;
                case "no_motion_xx":
                    type = 37;
                    break;
                case "unlock_someone_card":
                    type = 38;
                    break;
                case "unlock_someone_password":
                    type = 39;
                    break;
                case "unlock_someone_fing":
                    type = 40;
                    break;
                case "assign_key_unlock":
                    type = 41;
                    break;
                case "unlock_someone_nfc":
                    type = 42;
                    break;
                case "double_click":
                    type = 43;
                    break;
                case "single_click":
                    type = 44;
                    break;
                case "long_click":
                    type = 45;
                    break;
                case "turn_on":
                    type = 46;
                    break;
                case "trigger_turn_on":
                    type = 47;
                    break;
                case "turn_off":
                    type = 48;
                    break;
                case "trigger_on":
                    type = 49;
                    break;
                case "trigger_off":
                    type = 50;
                    break;
                case "trigger_turn_off":
                    type = 51;
                    break;
                case "trigger_in_x_model":
                    type = 52;
                    break;
                case "detect_face_event":
                    type = 53;
                    break;
                case "camera_gesture":
                    type = 54;
                    break;
                default:
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    showTemperaturePicker(info.getTrigger(), true);
                    return;
                case 4:
                case 5:
                case 6:
                case 7:
                    showScaledPicker(info.getTrigger(), 100, true);
                    return;
                case 8:
                case 9:
                case 10:
                case 11:
                    showDecimalPicker(info.getTrigger());
                    return;
                case 12:
                case 13:
                    showEnumPicker(info.getTrigger());
                    return;
                case 14:
                    // A verify-wrong trigger needs no picker: its first parameter is set to "5"
                    // and saved at once, the same as the PD.errorCount branch of dispatchParam.
                    info.getTrigger().getParams().get(0).setValue("5");
                    saveResult(info.getTrigger());
                    return;
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    showInputDialog(info.getTrigger());
                    return;
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    showTemperaturePicker(info.getTrigger(), false);
                    return;
                case 31:
                case 32:
                    showCatalogPicker(info.getTrigger(), false);
                    return;
                case 33:
                case 34:
                    showCatalogPicker(info.getTrigger(), true);
                    return;
                case 35:
                case 36:
                case 37:
                    showTimePicker(info.getTrigger());
                    return;
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                    loadVerifyRecords(info.getTrigger());
                    return;
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                    // Click and on/off keys open the state list when the trigger has parameters to
                    // choose. With none, the trigger is saved as it is.
                    if (info.getTrigger().getParams() != null && info.getTrigger().getParams().size() > 0){
                        openStatesList(info.getTrigger());
                    }else{
                        saveResult(info.getTrigger());
                    }
                    return;
                case 52:
                    // Hands off to IFTTTDetailBuildActivity with this kind's request code and the
                    // edit index. Subject fields are not stamped here, unlike in the two cases
                    // below.
                    IFTTTDetailBuildActivity.startForTrigger(TriggerBuildActivity.this, info.getTrigger(), 10009, index);
                    return;
                case 53:
                    // The receiving activity gets the trigger already carrying this page's subject
                    // id, model and name.
                    info.getTrigger().setSubjectId(appId);
                    info.getTrigger().setSubjectModel(appType);
                    info.getTrigger().setSubjectName(appName);
                    IFTTTDetailBuildActivity.startForTrigger(TriggerBuildActivity.this, info.getTrigger(), 10012, index);
                    return;
                case 54:
                    info.getTrigger().setSubjectId(appId);
                    info.getTrigger().setSubjectModel(appType);
                    info.getTrigger().setSubjectName(appName);
                    // Only the camera_gesture key reaches this case, so gestureAppear is 2 here; 1
                    // would be chosen only for another key.
                    int gestureAppear = !TextUtils.equals(def, "camera_gesture") ? 1 : 2;
                    GesturesActivity.startWithTrigger(TriggerBuildActivity.this, info.getTrigger(), index,gestureAppear);
                    return;
                default:
                    break;
            }
            // Keys not handled above are routed by the first parameter's id. When dispatchParam
            // returns false, the trigger needs no value and is saved directly.
            if (!dispatchParam(info.getTrigger())) {
                saveResult(info.getTrigger());
            }
        }
    };

    /**
     * Finishes a trigger that needs no further input. Subject id, model and name come from the
     * launch data, and status from the extra. When editing, preData's status, begin and end time
     * bands and subject type win, so an edit keeps them. The trigger is posted on EventBus with
     * index before the page goes back. The picker listeners below repeat this stamping inline.
     */
    private void saveResult(TriggerEntity trigger) {
        trigger.setSubjectId(appId);
        trigger.setSubjectModel(appType);
        trigger.setSubjectName(appName);
        trigger.setStatus(status);
        if (preData != null) {
            trigger.setStatus(preData.getStatus());
            trigger.setBeginTimeBand(preData.getBeginTimeBand());
            trigger.setEndTimeBand(preData.getEndTimeBand());
            trigger.setSubjectType(preData.getSubjectType());
        } else {
            trigger.setSubjectType(subjectType);
        }
        TriggerState state = new TriggerState();
        state.setIndex(index);
        state.setTrigger(trigger);
        EventBus.getDefault().post(state);
        backToEditPage();
    }

    /**
     * 返回自动化编辑页，从安防入口进入时直接关闭当前页
     */
    private void backToEditPage() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an AutomationEditPage already in the task is brought
        // forward and the activities above it, this one included, are closed. From the security
        // entry the page only finishes, going back to whatever opened it.
        if (!isFromSecurityEdit) {
            Intent intent = new Intent(this, AutomationEditPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Runs the definition-key lookup but returns false as written, so loadTriggerList lists every
     * fetched trigger.
     */
    private boolean isSkippedTrigger(TriggerEntity trigger) {
        FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId());
        boolean skip = false;
        return skip;
    }

    /**
     * 加载设备可用的触发条件
     */
    private void loadTriggerList() {
        // Fetches the device's available triggers by appId and appType and rebuilds the list in
        // the main-thread callback. A null result returns early and leaves the title bar in its
        // loading state.
        IftttRepository.getInstance().fetchTriggersByIds(appId, appType, new MainThreadCallback<List<TriggerEntity>>() {
            @Override
            public void onSuccessMain(List<TriggerEntity> data) {
                if (data == null) {
                    return;
                }
                items.clear();
                for (TriggerEntity info : data) {
                    if (isSkippedTrigger(info)) {
                        continue;
                    }
                    info.setSubjectId(appId);
                    TriggerInfo triggerInfo;
                    // When editing, the trigger with the same definition id as preData is checked,
                    // and its parameters take preData's values, matched by business type. If
                    // preData has duplicate business types, the last match wins.
                    if (preData != null && info.getTriggerDefinitionId().equals(preData.getTriggerDefinitionId())) {
                        for (TriggerParams param : info.getParams()) {
                            for (TriggerParams preParam : preData.getParams()) {
                                if (preParam.getBusinessType().equals(param.getBusinessType())) {
                                    param.setValue(preParam.getValue());
                                }
                            }
                        }
                        triggerInfo = TriggerInfo.fromTrigger(info);
                        triggerInfo.setChecked(true);
                    } else {
                        triggerInfo = TriggerInfo.fromTrigger(info);
                    }
                    items.add(triggerInfo);
                }
                // The spacer cell is appended only after a non-empty list.
                if (!data.isEmpty()) {
                    items.add(new ActionCell(true,false));
                }
                adapter.notifyDataSetChanged();
                titleBar.showSuccessState();
            }

            @Override
            public void onFailedMain(int code, String message) {
                showError(code, message);
                // The retry action runs the same fetch again.
                titleBar.showFailRetry(() -> loadTriggerList());
            }
        });
    }

    /**
     * 读取启动参数并加载触发条件
     */
    private void bindLoadingCancelListener() {
        // Missing extras default to status 1, index -1, subjectType 1 and not from the security
        // entry.
        appType = getIntent().getStringExtra("appType");
        appId = getIntent().getStringExtra("appID");
        appName = getIntent().getStringExtra("appName");
        status = getIntent().getIntExtra("status", 1);
        index = getIntent().getIntExtra("index", -1);
        subjectType = getIntent().getIntExtra("subjectType", 1);
        preData = getIntent().getParcelableExtra("preData");
        isFromSecurityEdit = getIntent().getBooleanExtra("isFromSecurityEdit",false);
        // appType and appID are not extras of the editing start overloads, so when editing they
        // come only from the saved trigger's subject.
        if (preData != null) {
            appType = preData.getSubjectModel();
            appId = preData.getSubjectId();
            appName = preData.getSubjectName();
        }
        titleBar.setTextCenter(appName);
        titleBar.showLoadingState();
        loadTriggerList();
        // Only the temperature picker reads this, and only after a row is tapped.
        isCelsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
    }

    /**
     * 显示一般的联动显示时间范围
     */
    private void showTimePicker(TriggerEntity srcData) {
        // Duration trigger: the first parameter holds minutes, shown as hours and minutes. An
        // empty or non-digit value opens at 0 h 1 min, and a stored "90" opens at 1 h 30 min.
        if (srcData == null || srcData.getParams() == null || srcData.getParams().size() == 0)
            return;
        currentEntity = srcData;
        currentParam = srcData.getParams().get(0);
        int hour;
        int min;
        try {
            currentValue = 1; // default
            if (!TextUtils.isEmpty(currentParam.getValue()) && TextUtils.isDigitsOnly(currentParam.getValue())) {
                currentValue = Integer.parseInt(currentParam.getValue());
            }
            hour = currentValue / 60;
            min = currentValue % 60;
        } catch (NumberFormatException e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        timePicker = new TimePickerDialog(this, 1);
        timePicker.setFirstIndexAlt(hour);
        timePicker.setSecondIndexAlt(min);
        timePicker.setOnPairPickListener((String h, String m) -> {
            int iHour = Integer.parseInt(h);
            int iMins = Integer.parseInt(m);
            // 0 h 0 min is rejected with an error, and the dialog stays open.
            if (iHour == 0 && iMins == 0) {
                showError(-1, getString(R.string.time_cant_be_zero));
                return;
            }
            timePicker.dismiss();
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }
            // Saved back as total minutes, so picking 2 and 5 saves "125".
            currentParam.setValue(String.valueOf(iHour * 60 + iMins));
            TriggerState state = new TriggerState();
            state.setIndex(index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        timePicker.show();
    }

    /**
     * 选择联动值,弹出一个滑动条
     */
    private void showPicker(TriggerEntity trigger) {
        // Shows SliderParamHelper's slider and writes the chosen value to the first parameter
        // before posting. Unlike the other pickers, it works on the trigger passed in rather than
        // on currentEntity.
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }

        SliderParamHelper.showTriggerSlider(this, trigger, (value) -> {
            TriggerEntity data = trigger;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }

            data.getParams().get(0).setValue(value);
            TriggerState state = new TriggerState();
            state.setIndex(index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
    }

    private void openStatesList(TriggerEntity data) {
        String defaultRes = null;
        int resType = -1;
        // The preselected state and uiType come from preData only when its first parameter is
        // PD.resIndex. Otherwise nothing is preselected and resType stays -1, so the flag passed
        // on (resType != 3) is true.
        if (preData != null && !preData.getParams().isEmpty() && "PD.resIndex".equals(preData.getParams().get(0).getParamId())) {
            defaultRes = preData.getParams().get(0).getValue();
            resType = preData.getParams().get(0).getUiType();
        }
        data.setSubjectId(appId);
        data.setSubjectModel(appType);
        data.setSubjectName(appName);
        if (preData != null) {
            data.setStatus(preData.getStatus());
            data.setBeginTimeBand(preData.getBeginTimeBand());
            data.setEndTimeBand(preData.getEndTimeBand());
            data.setSubjectType(preData.getSubjectType());
        } else {
            data.setSubjectType(subjectType);
        }

        // From the security entry this page finishes first. finish only schedules the teardown, so
        // the state list is still launched below.
        if(isFromSecurityEdit){
            finish();
        }
        StatesListActivity.launchForTriggerFromSecurity(this, 2, index, defaultRes, data, (resType != 3), isFromSecurityEdit);
    }

    /**
     * 选择联动值,弹出一个输入框
     */
    private void showInputDialog(TriggerEntity srcData) {
        // Numeric input for power triggers. The field opens on the stored value if it is all
        // digits, else on a numeric default, else empty. The parameter's min and max bound the
        // dialog.
        if (srcData == null || srcData.getParams() == null || srcData.getParams().isEmpty()) {
            return;
        }
        currentValue = -1;
        currentEntity = srcData;
        currentParam = srcData.getParams().get(0);
        int minVal;
        int maxVal;
        String unit = currentParam.getParamUnit();
        // A unit of "local" is shown as no unit.
        if ("local".equals(unit)) unit = "";
        try {

            if (DateUtils3.isNumeric(currentParam.getDefaultValue())) {
                currentValue = (int) Float.parseFloat(currentParam.getDefaultValue());
            }
            // An unparsable max or min shows an "error" toast, and no dialog opens.
            maxVal = (int) Float.parseFloat(currentParam.getMaxValue());
            minVal = (int) Float.parseFloat(currentParam.getMinValue());
            if (!TextUtils.isEmpty(currentParam.getValue()) && TextUtils.isDigitsOnly(currentParam.getValue())) {
                currentValue = Integer.parseInt(currentParam.getValue());
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return;
        }

        ClearableEditDialog.ClearableEditBuilder builder = new ClearableEditDialog.ClearableEditBuilder(this);
        // The description shows the range: min 0, max 2300 and unit W read "0~2300 W" after the
        // scope text.
        ClearableEditDialog dialog = builder.setTitle(getString(R.string.input_specified_value))
                .setDescription(getString(R.string.scope_of_number) + minVal + "~" + maxVal + " " + unit)
                .setNumericOnly(true)
                .setMaxNumber(maxVal)
                .setMinNumber(minVal)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm)).build();
        EditText et = dialog.getEditText();
        if (currentValue != -1) et.setText(currentValue + "");
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.requestFocus();
        dialog.setRightClickListener((String content) -> {
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }

            // Parsing and reprinting normalises the entry, so "007" is saved as "7".
            currentParam.setValue(Integer.parseInt(content) + "");
            TriggerState state = new TriggerState();
            state.setIndex(index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        dialog.show();
    }

    /**
     * Level picker for enumerated values, which are 1-based. The picker opens at item currentValue
     * - 1, and picking index i saves i + 1. So a stored "3" highlights the third label, and
     * picking the first label saves "1".
     */
    private void showEnumPicker(TriggerEntity srcData) {
        if (srcData == null || srcData.getParams() == null || srcData.getParams().isEmpty()) {
            return;
        }
        currentValue = -1;
        currentEntity = srcData;
        currentParam = srcData.getParams().get(0);
        if (DateUtils3.isNumeric(currentParam.getDefaultValue())) {
            currentValue = (int) Float.parseFloat(currentParam.getDefaultValue());
        }
        if (!TextUtils.isEmpty(currentParam.getValue()) && TextUtils.isDigitsOnly(currentParam.getValue())) {
            currentValue = Integer.parseInt(currentParam.getValue());
        }
        Map values = currentParam.getParamEnum();
        options = new ArrayList<>();
        // Only enum entries whose value lies between the parameter's min and max become labels. If
        // min or max won't parse, the range becomes 0 to the enum's size.
        if (values != null && values.size() != 0) {
            int min;
            int max;
            try {
                max = (int) Float.parseFloat(currentParam.getMaxValue());
                min = (int) Float.parseFloat(currentParam.getMinValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                max = values.size();
                min = 0;
            }
            for (String key : (Set<String>) values.keySet()) {
                Integer val = null;
                // A value that is not an Integer is treated as 0, so it is kept only if 0 is in
                // range.
                try {
                    val = (Integer) values.get(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (val == null) val = 0;
                if (val >= min && val <= max)
                    options.add(key);
            }
        }
        picker = new SinglePickerDialog<>(this, currentParam.getParamDesc(), options);
        picker.setTitle(currentParam.getParamName());
        picker.setCurrentItem(currentValue - 1);
        picker.setOnIndexPickListener(index -> {
            picker.dismiss();
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }
            currentParam.setValue(String.valueOf(index + 1));
            TriggerState state = new TriggerState();
            // The listener's own index parameter hides the field, so the edit position is read as
            // this.index; inside a lambda, this is the activity.
            state.setIndex(this.index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        picker.show();
    }

    /**
     * Returns the position of the first label equal to current. A null list or no match gives 0,
     * so a stored value missing from the options opens the picker on its first item.
     */
    private int indexOfString(List<String> values, String current) {
        if (values == null) {
            return 0;
        }
        for (String str : values) {
            if (current.equals(str)) {
                return values.indexOf(str);
            }
        }
        return 0;
    }

    /**
     * Matches on the int's decimal text, so 25 finds "25" but not "25.0". A miss gives 0.
     */
    private int indexOfInt(List<String> values, int current) {
        if (values == null) {
            return 0;
        }
        String str = current + "";
        for (String v : values) {
            if (str.equals(v)) {
                return values.indexOf(v);
            }
        }
        return 0;
    }

    /**
     * A float's text always has a fractional part, so 65f looks for "65.0", and a list of plain
     * integer labels gives 0.
     */
    private int indexOfFloat(List<String> values, float current) {
        if (values == null) {
            return 0;
        }
        String str = current + "";
        for (String v : values) {
            if (str.equals(v)) {
                return values.indexOf(v);
            }
        }
        return 0;
    }

    /**
     * VOC concentration picker. Labels run from min to max in tenths after
     * FastClickHelper.toDecimal converts them. The current value is formatted to one decimal with
     * a dot separator and looked up among the labels.
     */
    private void showDecimalPicker(TriggerEntity srcData) {
        if (srcData == null || srcData.getParams() == null || srcData.getParams().isEmpty()) {
            return;
        }
        currentValue = -1;
        currentEntity = srcData;
        currentParam = srcData.getParams().get(0);

        String unit = " mg/m³";
        // This local index hides the edit position, so the listener reads this.index.
        int index;
        int max;
        int min;
        try {
            if (DateUtils3.isNumeric(currentParam.getDefaultValue())) {
                currentValue = (int) Float.parseFloat(currentParam.getDefaultValue());
            }
            max = (int) Float.parseFloat(currentParam.getMaxValue());
            min = (int) Float.parseFloat(currentParam.getMinValue());
            if (!TextUtils.isEmpty(currentParam.getValue()) && TextUtils.isDigitsOnly(currentParam.getValue())) {
                currentValue = Integer.parseInt(currentParam.getValue());
            }
            /**
             * 范围以0为基准，取0.1的邻值， float类型会有精度位数问题
             */
            if(options !=null && !options.isEmpty()){
                options.clear();
            }
            if(options==null){
                options = new ArrayList<>();
            }
            // Options run from min to max in 0.1 steps of display value. The additions go through
            // FastClickHelper.addStep instead of plain double addition, because repeated += 0.1 drifts
            // (0.30000000000000004) and would produce labels that never match the formatted
            // current value.
            for (double s = FastClickHelper.floorToTenth((double) FastClickHelper.toDecimal(min)); s <= FastClickHelper.toDecimal(max); s = FastClickHelper.addStep(s, 0.1)) {
                options.add(String.valueOf(s));
            }
            String curStr = String.format(Locale.ENGLISH, "%.1f", Float.valueOf(FastClickHelper.toDecimal(currentValue)));
            index = indexOfString(options, curStr);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        picker = new SinglePickerDialog<>(TriggerBuildActivity.this, currentParam.getParamDesc(), options);
        picker.setTitle(currentParam.getParamName());
        picker.setLabel(unit);
        picker.setCurrentItem(index);
        picker.setOnItemPickListener(value -> {
            picker.dismiss();
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }
            // The picked label is converted back through FastClickHelper and clamped to the
            // parameter's [min, max] before saving.
            int v = FastClickHelper.parseInt(FastClickHelper.parseValue(value));
            if (v < min) v = min;
            if (v > max) v = max;
            currentParam.setValue(v + "");
            TriggerState state = new TriggerState();
            state.setIndex(this.index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        picker.show();
    }

    /**
     * 选择缩放值,弹出选择框
     */
    private void showScaledPicker(TriggerEntity trigger, int scale, boolean intValue) {
        // Picker for values stored scaled up; humidity uses scale 100. The stored, default, min
        // and max values are divided by the scale with integer division. So a stored "6500" opens
        // on 65, and a range of 0 to 10000 becomes 0 to 100.
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        currentValue = -1;
        currentEntity = trigger;
        currentParam = trigger.getParams().get(0);
        String unit = currentParam.getParamUnit();
        int index;
        try {
            if (DateUtils3.isNumeric(currentParam.getDefaultValue())) {
                currentValue = (int) Float.parseFloat(currentParam.getDefaultValue());
            }
            int max = (int) Float.parseFloat(currentParam.getMaxValue());
            int min = (int) Float.parseFloat(currentParam.getMinValue());
            if (!TextUtils.isEmpty(currentParam.getValue()) && TextUtils.isDigitsOnly(currentParam.getValue())) {
                currentValue = (int) Float.parseFloat(currentParam.getValue());
            }
            currentValue = currentValue / scale;
            int imax = max / scale;
            int imin = min / scale;
            if(options !=null && !options.isEmpty()){
                options.clear();
            }
            // TriggerOptions builds the labels from the definition key, the scaled bounds and the
            // parameter step. The step is -1 when absent or unparsable.
            options = TriggerOptions.buildValueList(FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId()), imax, imin, (int) FastClickHelper.parseFloatOrDefault(currentParam.getStep(), -1.0F));
            // intValue picks the matching lookup: indexOfInt searches for "65", indexOfFloat for
            // "65.0".
            index = intValue ? indexOfInt(options, currentValue) : indexOfFloat(options, (float) currentValue);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        picker = new SinglePickerDialog<>(this, currentParam.getParamDesc(), options);
        picker.setLabel(unit);
        picker.setTitle(currentParam.getParamName());
        picker.setCurrentItem(index);
        picker.setOnItemPickListener((String item) -> {
            picker.dismiss();
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }
            // The pick is multiplied back by the scale, so choosing "70" with scale 100 stores
            // 7000.
            currentParam.setValue(String.valueOf((intValue ? FastClickHelper.parseInt(item) : FastClickHelper.parseFloat(item)) * scale));

            TriggerState state = new TriggerState();
            state.setIndex(this.index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        picker.show();
    }

    /**
     * 选择联动值,弹出选择框
     */
    private void showTemperaturePicker(TriggerEntity trigger, boolean flag) {
        // Picker for temperature (flag true) or brightness and illuminance (flag false). Unlike
        // the other pickers, the stored value may be negative, because the -?\d+ test accepts a
        // leading minus.
        if (trigger == null || trigger.getParams() == null || trigger.getParams().isEmpty()) {
            return;
        }
        currentValue = -1;
        currentEntity = trigger;
        currentParam = trigger.getParams().get(0);
        String unit = currentParam.getParamUnit();
        int index;
        if ("local".equals(unit)) unit = "";
        try {
            if (DateUtils3.isNumeric(currentParam.getDefaultValue())) {
                currentValue = (int) Float.parseFloat(currentParam.getDefaultValue());
            }
            int max = (int) Float.parseFloat(currentParam.getMaxValue());
            int min = (int) Float.parseFloat(currentParam.getMinValue());
            if (!TextUtils.isEmpty(currentParam.getValue()) && currentParam.getValue().matches("-?\\d+")) {
                currentValue = Integer.parseInt(currentParam.getValue());
            }
            // Temperature is stored in hundredths of a degree Celsius. In Celsius it is divided by
            // 100 with integer division, so 2550 shows as 25. In Fahrenheit, 0.018 * v + 32 turns
            // 2500 into 77; the current value is rounded, max and min are truncated, and the label
            // becomes ℉.
            if (flag) {
                if (isCelsius) {
                    currentValue = currentValue / 100;
                    max = max / 100;
                    min = min / 100;
                } else {
                    currentValue = Math.round((0.018f * currentValue + 32));
                    max = (int) (0.018f * max + 32);
                    min = (int) (0.018f * min + 32);
                    unit = "℉";
                }
            }
            if(options !=null && !options.isEmpty()){
                options.clear();
            }
            options = TriggerOptions.buildValueList(FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId()), max, min, (int)FastClickHelper.parseFloatOrDefault(currentParam.getStep(),-1.0F));
            index = indexOfInt(options, currentValue);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        picker = new SinglePickerDialog<>(this, currentParam.getParamDesc(), options);
        picker.setTitle(currentParam.getParamName());
        picker.setLabel(unit);
        picker.setCurrentItem(index);
        // unit is reassigned above, and a lambda may only capture an effectively final local, so
        // it is copied here.
        String finalUnit = unit;
        picker.setOnItemPickListener(temp -> {
            picker.dismiss();
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }
            // Lux and Kpa units are stored back with a leading space.
            if (finalUnit.contains("Lux") || finalUnit.contains("Kpa")) {
                currentParam.setParamUnit(" " + finalUnit);
            }
            // Reverse conversion: in Celsius, 25 saves "2500"; in Fahrenheit, (77 - 32) / 0.018
            // rounds to 2500. Without flag, the label is saved as picked.
            if (flag) {
                if (isCelsius) {
                    currentParam.setValue(String.valueOf(Integer.valueOf(temp) * 100));
                } else {
                    currentParam.setValue(String.valueOf(Math.round((Integer.valueOf(temp) - 32) / 0.018f)));
                }
            } else {
                currentParam.setValue(temp);
            }
            TriggerState state = new TriggerState();
            state.setIndex(this.index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        picker.show();
    }

    /**
     * 选择档位值,弹出选择框
     */
    private void showCatalogPicker(TriggerEntity trigger, boolean up) {
        // Level picker for illuminance triggers. TriggerOptions.fillOptionsWithFlag fills the
        // label list and a parallel list of option items that hold the values.
        if (trigger == null) {
            return;
        }
        currentEntity = trigger;
        currentParam = null;
        String unit = "";
        // Any failure here falls back to 1 when up is true and 5000 otherwise: no parameters, or a
        // null or non-numeric default. If the parameter list caused it, currentParam stays null
        // and the listener returns without saving.
        try {
            currentParam = trigger.getParams().get(0);
            unit = currentParam.getParamUnit();
            currentValue = Integer.parseInt(currentParam.getDefaultValue());
            // A saved value is reused only when editing the same definition and the value is all
            // digits.
            if (preData != null && !preData.getParams().isEmpty() && trigger.getTriggerDefinitionId().equals(preData.getTriggerDefinitionId())) {
                TriggerParams param = preData.getParams().get(0);
                if (!TextUtils.isEmpty(param.getValue()) && TextUtils.isDigitsOnly(param.getValue())) {
                    currentValue = Integer.parseInt(param.getValue());
                }
            }
        } catch (Exception e) {
            currentValue = up ? 1 : 5000;
        }
        options = new ArrayList<>();
        List<TriggerOptions.OptionItem> option = new ArrayList<>();
        TriggerOptions.fillOptionsWithFlag(this, options, option, trigger, true);
        // Preselects the option item whose value equals currentValue, as found by
        // TriggerOptions.indexOfValue.
        int index = TriggerOptions.indexOfValue(option, currentValue);
        picker = new SinglePickerDialog<>(this, trigger.getTriggerName(), options);
        picker.setLabel(unit);
        picker.setCurrentItem(index);
        picker.setOnItemPickListener(temp -> {
            picker.dismiss();
            if (currentParam == null)
                return;
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectName(appName);
            data.setSubjectModel(appType);
            data.setStatus(status);
            // Labels and option items share positions, so the label's index finds the value to
            // save.
            int i = options.indexOf(temp);
            currentParam.setValue(option.get(i).getValue() + "");
            TriggerState state = new TriggerState();
            state.setTrigger(data);
            state.setIndex(this.index);
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
                // When editing, the saved subject name also replaces appName here, unlike in the
                // other pickers. The state created above holds this same object, so these later
                // changes are still posted.
                data.setSubjectName(preData.getSubjectName());
            } else {
                data.setSubjectType(subjectType);
            }
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        picker.show();
    }

    /**
     * Fetches the device's unlock records of one kind and shows a picker for the user whose unlock
     * fires the trigger. assign_key_unlock and unlock_someone_nfc ask for kind 3,
     * unlock_someone_password for kind 2, and the card and fingerprint keys for kind 1.
     */
    @SuppressLint("AutoDispose")
    public void loadVerifyRecords(TriggerEntity trigger) {
        String triggerDefID = FastClickHelper.getDefinitionKey(trigger.getTriggerDefinitionId());
        currentEntity = trigger;
        if (currentEntity != null && currentEntity.getParams() != null && !currentEntity.getParams().isEmpty())
            currentParam = currentEntity.getParams().get(0);

        int type = 1;
        switch (triggerDefID) {
            case "assign_key_unlock":
            case "unlock_someone_nfc": {
                type = 3;
                break;
            }
            case "unlock_someone_password": {
                type = 2;
                break;
            }
            default:
                break;
        }
        // Without a device id nothing is requested and no picker appears.
        if(TextUtils.isEmpty(appId)){
            return;
        }
        int finalType = type;
        //调用网络请求
        disposables.add(Single.create((SingleOnSubscribe<String>) e -> {
            DeviceApi.queryLockByType(appId, finalType, new TriggerBuildCallback(this,e));
        }).hide().observeOn(AndroidSchedulers.mainThread()).filter((Predicate<String>) o -> !isFinishing()).subscribe((verifyRecord) -> {
            Logger.debug(new Object[]{"自动化：", verifyRecord});
            if(TextUtils.isEmpty(verifyRecord)){
                showError(-1, getString(R.string.no_verify_hint));
                return;
            }
            // Lock models get the password and fingerprint entity picker; other devices get the
            // verify-manage list.
            if (DeviceSecurityApi.isLockModel(appType)) {
                showUserVerifyPicker(appType,verifyRecord);
            } else {
                showVerifyManagePicker(verifyRecord);
            }
        }, throwable -> {
            // An ApiException2 keeps its own code in the shown error; any other error shows code
            // -1.
            if(throwable instanceof ApiException2){
                showError(((ApiException2)throwable).getCode(),throwable.getMessage());
            } else {
                showError(-1, throwable.getMessage());
            }
        }));
    }

    private void showVerifyManagePicker(String result) {
        // Parses the records with fastjson. The preselected row is the first whose verify value
        // equals the current parameter's value, else row 0.
        List<VerifyManageBean> datas = JSON.parseArray(result, VerifyManageBean.class);
        if (datas == null || datas.isEmpty()) {
            showError(-1, getString(R.string.no_verify_hint));
            return;
        }

        int indexSelectValue = 0;
        for (int i = 0; i < datas.size(); i++) {
            VerifyManageBean fingerPrintBean = datas.get(i);
            if (fingerPrintBean.getVerifyValue().equals(currentParam.getValue())) {
                indexSelectValue = i;
                break;
            }
        }
        showVerifyPicker(datas, "", "", indexSelectValue);
    }

    /**
     * For lock models, the type value is rewritten from its long form before saving. If that
     * throws, the error is printed and reported through CrashHelper, and the old value stays.
     */
    private void fillTypeValue(RemoteLocalFingerPasswordsEntity options) {
        if (DeviceSecurityApi.isLockModel(appType)) {
            try {
                options.setTypeValue("" + options.getTypeValueLong());
            } catch (Exception e) {
                e.printStackTrace();
                CrashHelper.reportException(e);
            }
        }
    }

    private Long parseLongValue(String source, String fix) {
        return Long.parseLong(fix);
    }

    /**
     * Maps the records of group-two lock models onto RemoteLocalFingerPasswordsEntity. The type
     * group is parsed as decimal and the group id as hexadecimal, so "1A" becomes 26. A malformed
     * number throws NumberFormatException.
     */
    private List<RemoteLocalFingerPasswordsEntity> convertLockPasswords(List<RnLockRemoteLocalFingerPasswordsEntity> datas) {
        List<RemoteLocalFingerPasswordsEntity> passwords = new ArrayList<>();
        for (RnLockRemoteLocalFingerPasswordsEntity password : datas) {
            RemoteLocalFingerPasswordsEntity newPassword = RemoteLocalFingerPasswordsEntity.Factory.createEmpty();
            newPassword.setDeviceId(password.getDeviceId());
            newPassword.setType(password.getType());
            newPassword.setTypeGroup(Integer.parseInt(password.getTypeGroup()));
            newPassword.setTypeGroupId(Integer.parseInt(password.getTypeGroupId(), 16));
            newPassword.setTypeGroupName(password.getTypeGroupName());
            newPassword.setTypeLevel(password.getTypeLevel());
            newPassword.setTypeName(password.getTypeName());
            newPassword.setTypeValue(password.getTypeValue());
            newPassword.setUserCode(password.getUserCode());
            passwords.add(newPassword);
        }
        return passwords;
    }

    /**
     * 根据网络请求获取数据源显示选择器
     *
     * @param model   设备型号
     * @param records 请求返回的数据
     */
    private void showUserVerifyPicker(String model, String records) {
        List<RemoteLocalFingerPasswordsEntity> datas;
        // Group-two lock models return a different record shape, converted here. Other locks parse
        // straight to RemoteLocalFingerPasswordsEntity.
        if(DeviceModelUtils.isLockGroupTwo(model)){
            List<RnLockRemoteLocalFingerPasswordsEntity> dataList = JSON.parseArray(records, RnLockRemoteLocalFingerPasswordsEntity.class);
            datas = new ArrayList<>();
            datas.addAll(convertLockPasswords(dataList));
        }else {
            datas = JSON.parseArray(records, RemoteLocalFingerPasswordsEntity.class);
        }
        if (datas == null || datas.isEmpty()) {
            showError(-1, getString(R.string.no_verify_hint));
            return;
        }

        // Preselects the first record that RemoteLocalFingerPasswordsEntity.isEquals matches, by
        // type and type value, against the current value; otherwise row 0.
        int indexSelectValue = 0;
        for (int i = 0; i < datas.size(); i++) {
            RemoteLocalFingerPasswordsEntity fingerPrintBean = datas.get(i);
            if (RemoteLocalFingerPasswordsEntity.isEquals(fingerPrintBean.getType(), fingerPrintBean.getTypeValue(), currentParam.getValue())) {
                indexSelectValue = i;
                break;
            }
        }
        showFingerprintPicker(datas, "", "", indexSelectValue);

    }

    /**
     * Lists the lock records and, on pick, names the trigger after the unlock kind. Type 1 maps to
     * the fingerprint string, 2 to password, 3 to NFC and 5 to temporary password; any other type
     * gives an empty word.
     */
    private void showFingerprintPicker(List<RemoteLocalFingerPasswordsEntity> datas, String unit, String humanName, int current) {
        SinglePickerDialog<RemoteLocalFingerPasswordsEntity> dialog = new SinglePickerDialog<>(TriggerBuildActivity.this, humanName, datas);
        dialog.setLabel(unit);
        dialog.setCurrentItem(current);
        dialog.setOnItemPickListener(options -> {
            dialog.dismiss();
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            String unlockType;
            switch (options.getType()) {
                case 1:
                    unlockType = getString(R.string.info_sensor_aqara_lock_open_finger).toLowerCase();
                    break;
                case 2:
                    unlockType = getString(R.string.info_sensor_aqara_lock_open_password).toLowerCase();
                    break;
                case 3:
                    unlockType = getString(R.string.doorlock_nfc).toLowerCase();
                    break;
                case 5:
                    unlockType = getString(R.string.doorlock_temppwd).toLowerCase();
                    break;
                default:
                    unlockType = "";
                    break;
            }
            // fillTypeValue runs before the type value is copied into the parameter, so lock
            // models save the rewritten form.
            fillTypeValue(options);
            data.setTriggerName(getString(R.string.doorlock_designated_fingerprint_door, unlockType));
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }
            currentParam.setValue(options.getTypeValue());
            TriggerState state = new TriggerState();
            state.setIndex(index);
            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        dialog.show();
    }

    /**
     * Same flow for verify-manage records, but here kind 3 maps to the key string and 4 to NFC.
     * The trigger name also includes the record's verify name.
     */
    private void showVerifyPicker(List<VerifyManageBean> datas, String unit, String humanName, int current) {
        SinglePickerDialog<VerifyManageBean> dialog = new SinglePickerDialog<>(TriggerBuildActivity.this, humanName, datas);
        dialog.setLabel(unit);
        dialog.setCurrentItem(current);
        dialog.setOnItemPickListener(options -> {
            dialog.dismiss();
            TriggerEntity data = currentEntity;
            data.setSubjectId(appId);
            data.setSubjectModel(appType);
            data.setSubjectName(appName);
            data.setStatus(status);
            String unlockType;
            switch (options.getVerifyType()) {
                case 1:
                    unlockType = getString(R.string.info_sensor_aqara_lock_open_finger).toLowerCase();
                    break;
                case 2:
                    unlockType = getString(R.string.info_sensor_aqara_lock_open_password).toLowerCase();
                    break;
                case 3:
                    unlockType = getString(R.string.lock_key).toLowerCase();
                    break;
                case 4:
                    unlockType = getString(R.string.doorlock_nfc).toLowerCase();
                    break;
                case 5:
                    unlockType = getString(R.string.doorlock_temppwd).toLowerCase();
                    break;
                default:
                    unlockType = "";
                    break;
            }
            data.setTriggerName(getString(R.string.unlock_hint, unlockType, options.getVerifyName()));
            if (preData != null) {
                data.setStatus(preData.getStatus());
                data.setBeginTimeBand(preData.getBeginTimeBand());
                data.setEndTimeBand(preData.getEndTimeBand());
                data.setSubjectType(preData.getSubjectType());
            } else {
                data.setSubjectType(subjectType);
            }
            currentParam.setValue(options.getVerifyValue());
            TriggerState state = new TriggerState();
            state.setIndex(index);

            state.setTrigger(data);
            EventBus.getDefault().post(state);
            backToEditPage();
        });
        dialog.show();
    }

    /**
     * 打开多资源关联的状态列表
     */
    private void launchStatesList(TriggerEntity data, Boolean flag) {
        // Variant of openStatesList used by dispatchParam: the caller supplies the flag instead of
        // it being derived from preData's uiType. It also finishes first when opened from the
        // security entry.
        String defaultRes = null;
        if (preData != null && !preData.getParams().isEmpty() && "PD.resIndex".equals(preData.getParams().get(0).getParamId())) {
            defaultRes = preData.getParams().get(0).getValue();
        }
        data.setSubjectId(appId);
        data.setSubjectModel(appType);
        data.setSubjectName(appName);
        if (preData != null) {
            data.setStatus(preData.getStatus());
            data.setBeginTimeBand(preData.getBeginTimeBand());
            data.setEndTimeBand(preData.getEndTimeBand());
            data.setSubjectType(preData.getSubjectType());
        } else {
            data.setSubjectType(subjectType);
        }

        if(isFromSecurityEdit){
            finish();
        }
        StatesListActivity.launchForTriggerFromSecurity(this, 2, index, defaultRes, data, flag.booleanValue(), isFromSecurityEdit);
    }

    /**
     * 按参数类型打开对应的设置方式，未处理时返回false
     */
    private boolean dispatchParam(TriggerEntity data) {
        // Routes on the first parameter's id. A trigger with no parameters gets an empty id and
        // returns false, and the click handler then saves it as it is.
        String businessType = "";
        int resType = 0;
        if (data.getParams().size() > 0) {
            businessType = data.getParams().get(0).getParamId();
            resType = data.getParams().get(0).getUiType();
        }
        switch (businessType) {
            case "PD.acmodel":
                IFTTTDetailBuildActivity.startForTrigger(this, data, 10009, index);
                return true;
            case "PD.duration": //时间
                showTimePicker(data);
                return true;
            case "PD.errorCount": //验证错误
                // The same fixed "5" as the verified_wrong case of the click handler, saved
                // without a picker.
                data.getParams().get(0).setValue("5");
                saveResult(data);
                return true;
            case "PD.humi": //湿度
                showScaledPicker(data, 100, true);
                return true;
            case "PD.illumination":
            case "PD.brightness"://照度
                showTemperaturePicker(data, false);
                return true;
            case "PD.lockUID": //锁验证用户
                loadVerifyRecords(data);
                return true;
            case "PD.power":
                showInputDialog(data);
                return true;
            case "PD.resIndex"://多资源关联的资源
                // The flag passed on is true only for uiType 15.
                launchStatesList(data, resType == 15);
                return true;
            case "PD.temp": //温度
                showTemperaturePicker(data, true);
                return true;
            case "PD.voc": //甲醛浓度
                showDecimalPicker(data);
                return true;
            case "PD.vocLevel": //空气质量等级
                showEnumPicker(data);
                return true;
            case "PD.lightARGB":
            case "PD.color":
                // These IFTTTDetailBuildActivity hand-offs set only the subject name, and each
                // kind uses its own request code.
                data.setSubjectName(appName);
                IFTTTDetailBuildActivity.startForTrigger(this, data, 10005, index);
                return true;
            case "PD.colorTemperature": {
                data.setSubjectName(appName);
                IFTTTDetailBuildActivity.startForTrigger(this, data, 10004, index);
                return true;
            }
            case "PD.enum": {
                data.setSubjectName(appName);
                IFTTTDetailBuildActivity.startForTrigger(this, data, 10006, index);
                return true;
            }
            case "PD.alarmIndex": //警报铃声
                data.setSubjectName(appName);
                // The ring page gets the trigger, the edit index and its own request code, with a
                // false final flag.
                LinkageRingMainActivity.startForTrigger(this, data, index, 201, false);
                return true;
            case "PD.picker":
                showPicker(data);
                return true;
            default: {
                return false;
            }
        }
    }
}
