/*
 * Lets the user choose one action for a device or service while a scene or automation is being
 * edited. The chosen action is then either handed straight back or sent to a further page or
 * picker that fills in its parameter. The static launchers put the edited action ("preAction"),
 * its editor position, a build type and a group into the intent. onCreate creates the list and
 * then reads those extras, filling rows from a fixed alert pair, a passed-in service list or a
 * repository fetch. A row tap goes through itemClickListener, which switches on the definition
 * key; keys it does not name are routed by parameter id in dispatchParamClick. Choices finished
 * here are posted on the default EventBus as an ActionItemState, after subject and preAction
 * fields are copied on, and the editor is reopened; the picker flows share the current* fields,
 * options and picker.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import org.greenrobot.eventbus.EventBus;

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

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StatesListActivity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.automationpage.CubeTriggerLiveData;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.ring.view.LinkageRingMainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import app.account.UserManager;
import app.arms.base.util.context.AppContextHolder;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.ListUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.camera.p2p.DeviceModelUtils;
import app.core.client.ifttt.IftttRepository;
import app.ifttt.actionbuild.ActionItemState;
import app.automation.listener.ActionCell;
import app.automation.listener.ActionItem;
import app.automation.listener.SingleCellAdapter;
import app.ifttt.describe.AutomationTextBuilder;
import app.ifttt.describe.TriggerOptions;
import app.popup.SliderParamHelper;
import mine.contract.SensorUnitPreferences;
import app.lib.core.text.format.DecimalUtils;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.picker.SinglePickerDialog;

public class ActionBuildActivity extends BaseActivity {

    /**
     * Values of the "buildType" extra. Automation builds return to AutomationEditPage. For the
     * close type, returnToEditor only finishes. Any other value, including the default
     * BUILD_TYPE_SCENE, targets SceneEditActivity. Most detail-page calls also pass buildType ==
     * BUILD_TYPE_SCENE as a flag.
     */
    public static final int BUILD_TYPE_SCENE = 100;
    public static final int BUILD_TYPE_AUTOMATION = 101;
    public static final int BUILD_TYPE_CLOSE = 102;

    /**
     * Bound in showCopyDialog, which must run before bindLoadingCancelListener sets the title or
     * starts loading.
     */
    public TitleBar titleBar;
    public RecyclerView actionListView;

    public MultiTypeAdapter adapter;
    /**
     * Adapter rows, mixing ActionItem rows with ActionCell spacer and header rows.
     * itemClickListener casts items.get(tag) to ActionItem, so a clickable view's tag must be the
     * position of an ActionItem row.
     */
    public me.drakeet.multitype.Items items;
    /**
     * Taken from preAction and written onto every action chosen here. subjectName drops everything
     * after the first '|' of the edited action's name, or comes from the "appName" extra when
     * there is no preAction.
     */
    public String subjectModel;
    public String subjectId;
    public String subjectName;
    /**
     * Passed to the repository fetch as the group filter. The empty initial value is replaced by
     * the intent extra, which is null when the launcher did not set it.
     */
    public String group = "";
    /**
     * Set only by startServiceBuild to "app.ifttt.service_alert"; that value switches both the
     * list building and the click handling to the service path.
     */
    public String subjectModelExtra;


    /**
     * Editor position of the action being replaced, or -1 when adding. It becomes the
     * ActionItemState position and is forwarded to the follow-up pages. The two alert launchers
     * store it only when positive, so an index of 0 arrives here as -1.
     */
    public int index = -1;
    public int buildType = BUILD_TYPE_SCENE;

    public List<ActionEntity> actionList = null;
    /**
     * The action currently in the editor, or null when the page starts without one. Its params
     * seed the pickers. Its state, time band, subject type, full subject name and icon are copied
     * onto the result before posting.
     */
    public ActionEntity preAction;
    /**
     * Shared picker state. Each show* method overwrites these before opening its dialog, and the
     * pick callback reads them later, so a second picker opened first would change what the first
     * one writes.
     */
    public ActionParams currentParam;
    public ActionEntity currentEntity;
    public List<String> options;
    /**
     * Integer value to preselect or prefill; showInputDialog and showNumericPicker use -1 for no
     * known value.
     */
    public int currentIntValue;
    public SinglePickerDialog<String> picker;

    /**
     * Chooses the IR code detail page: 10008 when true, 10007 when false. It stays true unless
     * loading ran isGroupMatch for an IR code action while preAction's type was 1.
     */
    public boolean ircodeOpenMode = true;
    /**
     * Read from the unit preference in bindLoadingCancelListener; showNumericPicker converts
     * temperatures with it in both directions.
     */
    public boolean useCelsius = true;

    /**
     * Decides for a tapped row, checking in this order the service subject, the cube rules, VRV
     * models and then the definition key, whether the action is posted at once or first needs a
     * parameter page or picker.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int position = (int) v.getTag();
            ActionItem item = (ActionItem) items.get(position);
            ActionEntity action = item.getAction();
            // Service rows carry complete actions from the launcher. They are posted without a
            // position or subject data, and the page leaves at once.
            if ("app.ifttt.service_alert".equals(subjectModelExtra)) {
                ActionItemState state = new ActionItemState(action);
                EventBus.getDefault().post(state);
                returnToEditor();
                // The analytics click call is repeated before each early return, because the call
                // at the end of the method is reached only through the switch breaks.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String actionDefId = item.getAction().getActionDefinitionId();
            List<String> cubePositive = CubeTriggerLiveData.getInstance().getValue();
            // An action with no rules is always valid. One with rules needs a rule matching the
            // current cube trigger values; with rules and no match, the cube rotate tip is shown
            // and the page stays open. loadActionList greys out the same rows.
            boolean valid = !ListUtils.isNotEmpty(action.getRules()) || AutomationEditPage.hasMatchingRule(cubePositive, action);
            if (!valid) {
                showAlertDialog(getString(R.string.ifttt_condition_cube_rotate_tips), getString(R.string.ifttt_whirl_like_cube_or_other));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The switches below compare the key that getDefinitionKey derives from the full
            // definition id, not the full id.
            String normalizeId = FastClickHelper.getDefinitionKey(actionDefId);
            // Holds the value of preAction's last "PD.resIndex" parameter, or null if there is
            // none, and is handed to the VRV state list. preAction must be non-null from here on;
            // the service path returned before this point.
            String resIndex = null;
            for (ActionParams param : preAction.getParams()) {
                if ("PD.resIndex".equals(param.getParamId())) {
                    resIndex = param.getValue();
                }
            }
            for (ActionParams actionParam : action.getParams()) {
                if ("PD.resIndex".equals(actionParam.getParamId())) {
                    actionParam.getUiType();
                }
            }
            // VRV models branch before the general switch. The three hvac keys open the state list
            // with the action and resIndex, and any other key is posted unchanged.
            if (DeviceModelUtils.isVrvModel(item.action.getSubjectModel())) {
                switch (normalizeId) {
                    case "hvac_on":
                    case "hvac_off":
                    case "hvac_ctrl":
                        StatesListActivity.launchForAction(ActionBuildActivity.this, 1, index, resIndex, item.getAction(), buildType == BUILD_TYPE_SCENE, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    default:
                        publishItem(item);
                        returnToEditor();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                }
            }
            if (action.getParams() != null && action.getParams().size() > 0) {
                action.getParams().get(0).getUiType();
            }
            // Keys named here choose their page or picker directly. Any other key falls to
            // dispatchParamClick, which routes by parameter id instead.
            switch (normalizeId) {
                case "ctrl_rallator":
                case "hvac_ctrl":
                    // The detail page code depends on whether AutomationTextBuilder finds an
                    // assign status in the action.
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, item.getAction(),
                            AutomationTextBuilder.hasAssignStatus(item.getAction()) ? 100031 : 10003,
                            buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "ctrl_ircode":
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, item.getAction(), 10007, buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "ircode_send":
                    // Same choice as the "PD.ircode" case in dispatchParamClick.
                    if (ircodeOpenMode) {
                        IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, item.getAction(), 10008, buildType == BUILD_TYPE_SCENE, index);
                    } else {
                        IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, item.getAction(), 10007, buildType == BUILD_TYPE_SCENE, index);
                    }
                    break;
                // These keys need no parameter. The action is posted with the editor position and
                // the page returns.
                case "ps":
                case "pst":
                case "AD.app.alert.msg":
                case "pt": {
                    ActionItemState state = new ActionItemState(item.getAction());
                    state.setPosition(index);
                    EventBus.getDefault().post(state);
                    returnToEditor();
                    break;
                }
                // Same routing as openLinkageRing.
                case "alarm":
                    if (index >= 0) {
                        if (buildType == BUILD_TYPE_AUTOMATION) {
                            LinkageRingMainActivity.startForAction(ActionBuildActivity.this, item.getAction(), index);
                        } else {
                            LinkageRingMainActivity.startForAction2(ActionBuildActivity.this, item.getAction(), index);
                        }
                    } else if (buildType == BUILD_TYPE_AUTOMATION) {
                        LinkageRingMainActivity.startForAction(ActionBuildActivity.this, item.getAction());
                    } else {
                        LinkageRingMainActivity.startForAction2(ActionBuildActivity.this, item.getAction());
                    }
                    break;
                // Music keys always open the ring page with the index, even -1, plus a scene flag.
                case "music":
                case "play_music":
                    LinkageRingMainActivity.startForAction(ActionBuildActivity.this, item.getAction(), index, buildType == BUILD_TYPE_SCENE);
                    break;
                // For the light color, corridor light, color temperature and brightness keys,
                // applyPreParams first takes over preAction's parameters when the definition keys
                // match. The detail page then opens with the values already in the editor.
                case "set_color":
                case "set_ARGBvalue":
                    applyPreParams(action);
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10005, buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "set_corridor_light_argb":
                case "set_corridor_light":
                    applyPreParams(action);
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10001, buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "set_color_temp":
                    applyPreParams(action);
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10004, buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "set_color_brightness":
                case "1_set_color_brightness":
                case "2_set_color_brightness":
                    applyPreParams(action);
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 100041, buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "adjust_brightness":
                case "adjust_brightness_ch1":
                case "adjust_brightness_ch2":
                case "adjust_brightness_ch3":
                case "set_corridor_lightness_level":
                    // Brightness levels use the integer picker built from the first parameter's
                    // min, max and step, titled with the brightness string rather than the action
                    // name.
                    showIntegerPicker(item.getAction(), getString(R.string.autoscene_brightness));
                    break;
                case "set_dool_vol":
                case "adjust_volume":
                case "set_alarm_vol":
                    // Volume keys use the enum picker over the last parameter's enum map.
                    showEnumPicker(item.getAction());
                    break;
                case "open_degree":
                case "open_percentage":
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, item.getAction(), 10002, buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "run":
                case "play_list":
                case "set_heated_seat":
                case "set_cleaning_method":
                case "set_spa":
                case "set_massage_level":
                case "set_cleaning_temperature":
                case "set_cleaning_intensity":
                case "set_cleaning_position":
                case "toggle_automatic_flush":
                case "setctrl08_status":
                case "setctrl40_status":
                case "set_fan_status":
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, item.getAction(), 10006, buildType == BUILD_TYPE_SCENE, index);
                    break;
                case "increase_degree":
                case "decrease_degree":
                case "set_temp":
                case "set_humility":
                    // Temperature and humidity keys use the decimal range picker, which scales
                    // PD.temp and PD.humi by 100.
                    showDecimalRangePicker(item.getAction());
                    break;
                case "move_to_position":
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, item.getAction(), 10010, buildType == BUILD_TYPE_SCENE, index);
                    break;
                default:
                    // When no parameter id is handled either, the action is posted as it is and
                    // the page returns.
                    if (!dispatchParamClick(action)) {
                        publishItem(item);
                        returnToEditor();
                    }
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Starts the page without an index, so it sees -1. The group comes from the action and filters
     * the fetch. action must be non-null, and it becomes preAction.
     */
    public static void startForAction(Context context, ActionEntity action, int buildType) {

        Intent intent = new Intent(context, ActionBuildActivity.class);

        intent.putExtra("preAction", action);
        intent.putExtra("buildType", buildType);
        intent.putExtra("group", action.getGroup());
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startSceneActionBuild(Context context, ActionEntity action) {
        startForAction(context, action, BUILD_TYPE_SCENE);
    }

    public static void startAutomationActionBuild(Context context, ActionEntity action) {
        startForAction(context, action, BUILD_TYPE_AUTOMATION);
    }

    /**
     * This launcher, startAutomationBuild and startCloseBuild pass the editor position but no
     * group, so the fetch runs with a null group.
     */
    public static void startSceneBuild(Context context, int index, ActionEntity action) {
        Intent intent = new Intent(context, ActionBuildActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("preAction", action);
        intent.putExtra("buildType", BUILD_TYPE_SCENE);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startAutomationBuild(Context context, int index, ActionEntity action) {
        Intent intent = new Intent(context, ActionBuildActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("preAction", action);
        intent.putExtra("buildType", BUILD_TYPE_AUTOMATION);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startCloseBuild(Context context, int index, ActionEntity action) {
        Intent intent = new Intent(context, ActionBuildActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("preAction", action);
        intent.putExtra("buildType", BUILD_TYPE_CLOSE);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * The service path lists the given actions as they are, with no fetch and no preAction, and
     * uses appName as the title. The model goes into the extra read as subjectModelExtra, not into
     * subjectModel.
     */
    public static void startServiceBuild(Context context, ArrayList<ActionEntity> actionList, int buildType, String appName) {
        Intent intent = new Intent(context, ActionBuildActivity.class);


        intent.putParcelableArrayListExtra("actionList", actionList);
        intent.putExtra("buildType", buildType);
        intent.putExtra("subjectModel", "app.ifttt.service_alert");
        intent.putExtra("appName", appName);

        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Alert builds filter by group "alert". An index of 0 or less is left out, so the page treats
     * it as -1.
     */
    public static void startAutomationAlertBuild(Context context, int index, ActionEntity action) {
        Intent intent = new Intent(context, ActionBuildActivity.class);
        if (index > 0)
            intent.putExtra("index", index);
        intent.putExtra("buildType", BUILD_TYPE_AUTOMATION);
        intent.putExtra("preAction", action);
        intent.putExtra("group", "alert");
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_build);

        // Order matters: the first call binds the views and creates items and the adapter, which
        // the second call then fills and uses.
        showCopyDialog();
        bindLoadingCancelListener();

    }
    /**
     * Same as startAutomationAlertBuild but with the close build type, so a direct pick finishes
     * this page instead of opening an editor.
     */
    public static void startAlertBuild(Context context, int index, ActionEntity action) {
        Intent intent = new Intent(context, ActionBuildActivity.class);
        if (index > 0)
            intent.putExtra("index", index);
        intent.putExtra("buildType", BUILD_TYPE_CLOSE);
        intent.putExtra("preAction", action);
        intent.putExtra("group", "alert");
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onDestroy() {
        // Both checks cover a destroy before the lists exist; options stays null until a picker
        // builds it.
        if (items != null) {
            items.clear();
        }
        if (options != null) {
            options.clear();
        }
        super.onDestroy();
    }

    /**
     * Binds the title bar and list, creates the row list and registers two row types: ActionCell
     * rows use the spacer binder, and ActionItem rows use SingleCellAdapter wired to
     * itemClickListener.
     */
    private void showCopyDialog() {
        titleBar = findViewById(R.id.title_bar);
        actionListView = findViewById(R.id.action_list);
        items = new me.drakeet.multitype.Items();

        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(ActionItem.class, new SingleCellAdapter(itemClickListener));

        actionListView.setLayoutManager(new LinearLayoutManager(this));
        actionListView.setAdapter(adapter);
    }

    /**
     * Reads every launch extra into fields, then fills the list from one of three sources. These
     * are the fixed alert rows when preAction's model is "app.alert.v1", the passed service list
     * when subjectModelExtra marks a service, or otherwise an asynchronous fetch.
     */
    private void bindLoadingCancelListener() {
        buildType = getIntent().getIntExtra("buildType", BUILD_TYPE_SCENE);
        group = getIntent().getStringExtra("group");
        actionList = getIntent().getParcelableArrayListExtra("actionList");
        subjectModelExtra = getIntent().getStringExtra("subjectModel");
        subjectName = getIntent().getStringExtra("appName");
        index = getIntent().getIntExtra("index", -1);
        preAction = getIntent().getParcelableExtra("preAction");

        if (preAction != null) {
            subjectModel = preAction.getSubjectModel();
            subjectId = preAction.getSubjectId();
            // A name such as "Lamp|Room" is shown as "Lamp", and a null name becomes empty.
            // Without preAction, the title stays the "appName" extra.
            if (preAction.getSubjectName() != null && preAction.getSubjectName().contains("|")) {
                String[] str = preAction.getSubjectName().split("\\|");
                subjectName = str[0];
            } else {
                subjectName = preAction.getSubjectName() == null ? "" : preAction.getSubjectName();
            }
        }

        titleBar.setTextCenter(subjectName);
        useCelsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
        // subjectModel is null without preAction, so this branch needs an edited alert action.
        if ("app.alert.v1".equals(subjectModel)) {
            titleBar.setTextCenter(getString(R.string.push_alarm_message));
            ActionItem msg = createAlertItem("0");
            ActionItem sms = createAlertItem("1");
            if (preAction != null && preAction.getParams() != null && preAction.getParams().size() > 0) {
                // The first parameter's value marks the alert type already chosen: "0" selects
                // push only and "1" selects push with SMS. Other values select nothing.
                switch (preAction.getParams().get(0).getValue()) {
                    case "0":
                        msg.setSelected(true);
                        break;
                    case "1":
                        sms.setSelected(true);
                        break;
                    default:
                }
            }
            items.add(msg);
            // The SMS option is only offered when the user has a phone number
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getPhoneNum())) {
                items.add(ActionCell.builder()
                        .clickable(true)
                        .margins(new int[]{getResources().getDimensionPixelSize(R.dimen.px16), 0, 0, 0})
                        .height(getResources().getDimensionPixelSize(R.dimen.px1)).build());
                items.add(sms);
            }

            // Trailing divider row after the alert options.
            items.add(ActionCell.builder()
                    .clickable(true)
                    .margins(new int[]{getResources().getDimensionPixelSize(R.dimen.px16), 0, 0, 0})
                    .height(getResources().getDimensionPixelSize(R.dimen.px1)).build());
            adapter.notifyDataSetChanged();
        } else {
            if ("app.ifttt.service_alert".equals(subjectModelExtra)) {
                if (actionList != null) {
                    items.clear();
                    for (ActionEntity entity : actionList) {
                        ActionItem item = new ActionItem();
                        item.setName(entity.getActionName());
                        item.setAction(entity);
                        items.add(item);
                    }
                    // The trailing ActionCell is added only when there is at least one row.
                    if (items.size() > 0) {
                        items.add(new ActionCell(true, false));
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The title bar shows loading until the fetch callback reports success or failure.
                titleBar.showLoadingState();
                loadActionList();
            }
        }


    }

    /**
     * Fetches actions for the subject and group and rebuilds items on the main thread. Each kept
     * entity gets this page's subject fields and preAction's state, or 1 without preAction. Rows
     * are grouped by show group and disabled when cube rules have no match. The row whose
     * definition id equals preAction's is selected and takes preAction's parameter values, so
     * reopening shows the current choice.
     */
    private void loadActionList() {
        IftttRepository.getInstance().fetchActionsByKey(subjectModel, subjectId, group, new MainThreadCallback<List<ActionEntity>>() {

            @Override
            public void onFailedMain(int errCode, String err) {
                // Failures after destroy are dropped. Otherwise the error is shown and the title
                // bar offers a retry.
                if (!isDestroyed()) {
                    showError(errCode, err);
                    // Retry reruns the same fetch with the same subject and group.
                    titleBar.showFailRetry(() -> loadActionList());
                }
            }

            @Override
            public void onSuccessMain(List<ActionEntity> data) {
                if (isDestroyed()) {
                    return;
                }
                // Clearing first means a retry or repeat success replaces rows instead of
                // appending to them.
                items.clear();
                if (data == null) {
                    titleBar.showSuccessState();
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Actions grouped by their show group
                HashMap<String, List<ActionItem>> map = new HashMap<>();
                for (ActionEntity entity : data) {
                    // Closed actions and the plug alarm definition are never listed.
                    if (isDisabled(entity)) {
                        continue;
                    }

                    entity.setSubjectName(subjectName);
                    entity.setSubjectModel(subjectModel);
                    entity.setSubjectId(subjectId);
                    entity.state = preAction != null ? preAction.state : 1;

                    entity.setStatus(preAction != null ? preAction.state : 1);
                    String actionDefId = FastClickHelper.getDefinitionKey(entity.getActionDefinitionId());

                    // For preAction types 1 and 2, IR code send actions are kept only when
                    // isGroupMatch passes, which also sets ircodeOpenMode. This line reads
                    // preAction directly, so loading expects a non-null preAction.
                    if (preAction.getType() == 1 || preAction.getType() == 2) {
                            switch (actionDefId) {
                                case "ircode_send":
                                case "ircode_send_open":
                                case "ircode_send_close":
                                    if (!isGroupMatch(entity, actionDefId)) {
                                        continue;
                                    }
                                    break;
                                default:
                                    break;
                        }
                    }

                    // Rows are bucketed by show group. Null and empty keys are both placed at the
                    // top without a header.
                    String key = entity.getShowGroup();

                    List<ActionItem> list = map.get(key);

                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(key, list);
                    }

                    ActionItem item = new ActionItem();
                    item.setName(entity.getActionName());
                    item.setAction(entity);

                    // Same rule check as the click handler: rows whose rules have no match in the
                    // cube trigger values are shown but disabled.
                    List<String> cubePositive = CubeTriggerLiveData.getInstance().getValue();
                    if (ListUtils.isNotEmpty(entity.getRules())
                            && !AutomationEditPage.hasMatchingRule(cubePositive, entity)) {
                        item.setEnabled(false);
                    }

                    if (preAction != null) {
                        item.getAction().setType(preAction.getType());
                        // Selection compares full definition ids, not the shorter keys.
                        item.setSelected(entity.getActionDefinitionId().equals(preAction.getActionDefinitionId()));
                        if (item.isSelected()) {
                            List<ActionParams> paramLists = item.getAction().getParams();
                            // For the selected row, each parameter whose id matches one of
                            // preAction's takes its bid and value; for example, preAction's
                            // PD.brightness of 80 sets the row's PD.brightness to 80.
                            for (int i = 0; i < paramLists.size(); i++) {
                                for (int j = 0; j < preAction.getParams().size(); j++) {
                                    ActionParams param1 = paramLists.get(i);
                                    ActionParams param2 = preAction.getParams().get(j);
                                    if (param1.getParamId() != null && param1.getParamId().equals(param2.getParamId())) {
                                        param1.bid = param2.bid;
                                        param1.setValue(param2.getValue());
                                    }
                                }
                            }
                        }

                        if (item.isSelected()) {
                            // publishItem2 writes the values again and also appends any preAction
                            // parameter the row lacks.
                            publishItem2(item);
                        }
                    }
                    list.add(item);
                }
                // HashMap order is unspecified, so the order of headed groups is not fixed. Only
                // empty-key groups are forced to the front, by inserting them at index 0. The last
                // row of each group hides its divider.
                for (Map.Entry<String, List<ActionItem>> entry : map.entrySet()) {
                    if (entry.getValue().size() <= 0) {
                        continue;
                    }
                    ActionItem last = entry.getValue().get(entry.getValue().size() - 1);
                    last.setDividerShown(false);
                    String keys = entry.getKey();
                    if (TextUtils.isEmpty(keys)) {
                        items.addAll(0, entry.getValue());
                    } else {
                        ActionCell cell = new ActionCell(true, true, keys);
                        items.add(cell);

                        items.addAll(entry.getValue());
                    }
                }
                if (items.size() > 0) {
                    items.add(new ActionCell(true, false));
                }
                adapter.notifyDataSetChanged();
                titleBar.showSuccessState();
            }
        });
    }

    /**
     * Builds a local alert action with definition "AD.app.alert.msg" and one PD.alarmType
     * parameter holding type. The name joins push with SMS, phone and/or email text depending on
     * the type, and an unknown type leaves the name unset. This page builds only "0" and "1".
     */
    private ActionItem createAlertItem(String type) {
        ActionEntity entity = new ActionEntity();
        entity.setSubjectName(getString(R.string.alarm));
        switch (type) {
            case "0":
                entity.setActionName(getString(R.string.push_alarm_message));
                break;
            case "1":
                entity.setActionName(String.format("%s+%s", getString(R.string.push_alarm_message),
                        getString(R.string.sms)));
                break;
            case "2":
                entity.setActionName(String.format("%s+%s", getString(R.string.push_alarm_message),
                        getString(R.string.phone)));
                break;
            case "3":
                entity.setActionName(String.format("%s+%s+%s", getString(R.string.push_alarm_message),
                        getString(R.string.sms),
                        getString(R.string.phone)));
                break;
            case "4":
                entity.setActionName(String.format("%s+%s", getString(R.string.push_alarm_message),
                        getString(R.string.user_center_email)));
                break;
            default:
                break;
        }
        entity.setActionDefinitionId("AD.app.alert.msg");
        List<ActionParams> params = new ArrayList<>();
        ActionParams param = new ActionParams();
        param.setValue(type);
        param.setParamId("PD.alarmType");
        param.setParamType("0");
        params.add(param);
        entity.setParams(params);
        entity.setSubjectModel("app.alert.v1");
        entity.setSubjectType(6);

        ActionItem item = new ActionItem();
        item.setAction(entity);
        item.setName(entity.getActionName());
        return item;
    }

    /**
     * Whether the action's group matches the type of the action being edited.
     */
    private boolean isGroupMatch(ActionEntity entity, String actionDefId) {
        if (entity == null) {
            return false;
        }
        // Side effect on every call: ircodeOpenMode becomes true for preAction type 2 and false
        // for any other type.
        ircodeOpenMode = false;
        if (preAction != null && preAction.getType() == 2) {
            ircodeOpenMode = true;
        }
        // An empty group or a missing preAction always matches. Otherwise the group must equal the
        // type as text, for example group "1" with type 1.
        return TextUtils.isEmpty(entity.getGroup()) || preAction == null
                || entity.getGroup().equals("" + preAction.getType());
    }

    /**
     * An isOpen of 0 or the definition "AD.lumi.plug.alarm" keeps an action out of the list.
     */
    private boolean isDisabled(ActionEntity entity) {
        if (entity.getIsOpen() == 0) {
            return true;
        }
        String actionDefId = entity.getActionDefinitionId();
        switch (actionDefId) {
            case "AD.lumi.plug.alarm":
                return true;
            default:
                break;
        }
        return false;
    }


    /**
     * Chooses the ring page entry: automation builds use startForAction and other build types
     * startForAction2, with the index passed only when it is 0 or more.
     */
    private void openLinkageRing(ActionEntity action) {
        if (index >= 0) {
            if (buildType == BUILD_TYPE_AUTOMATION) {
                LinkageRingMainActivity.startForAction(this, action, index);
            } else {
                LinkageRingMainActivity.startForAction2(this, action, index);
            }
        } else {
            if (buildType == BUILD_TYPE_AUTOMATION) {
                LinkageRingMainActivity.startForAction(this, action);
            } else {
                LinkageRingMainActivity.startForAction2(this, action);
            }
        }
    }

    /**
     * Builds text options from the first parameter's min up to its max by its step and preselects
     * the current value. The pick is written into that parameter and posted, and the editor is
     * reopened.
     */
    private void showIntegerPicker(ActionEntity action, String actionName) {
        if (action == null || action.getParams() == null || action.getParams().size() == 0) {
            return;
        }
        currentEntity = action;
        List<ActionParams> params = currentEntity.getParams();
        currentParam = params.get(0);
        int selectedIndex = 0;

        try {
            // The start value is the default, replaced by preAction's first value when the
            // definition ids match. An unparseable default falls back to 1.
            currentIntValue = Integer.parseInt(currentParam.getDefaultValue());
            // Until a generated option equals currentIntValue, the first option stays selected.
            selectedIndex = 0;
        } catch (NumberFormatException ex) {
            currentIntValue = 1;
        }
        try {
            if (preAction != null && !preAction.getParams().isEmpty()) {
                if (action.getActionDefinitionId().equals(preAction.getActionDefinitionId())) {
                    ActionParams pre = preAction.getParams().get(0);
                    if (!TextUtils.isEmpty(pre.getValue()) && TextUtils.isDigitsOnly(pre.getValue())) {
                        currentIntValue = Integer.parseInt(pre.getValue());
                    }
                }
            }
            options = new ArrayList<>();
            // Min and max may be decimal text and are truncated. For example, min "0", max "100"
            // and step "10" give eleven options 0 to 100, and a current value of 50 selects index
            // 5.
            int start = (int) (Float.parseFloat(currentParam.getMinValue()));
            int end = (int) (Float.parseFloat(currentParam.getMaxValue()));
            int temp = start;
            float stepValue = FastClickHelper.parseStep(currentParam.getStep(), 1.0F);
            int s = (int) stepValue;
            int i = 0;
            while (temp <= end) {
                options.add(String.valueOf(temp));
                if (temp == currentIntValue) {
                    selectedIndex = i;
                }
                i++;
                temp += s;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        picker = new SinglePickerDialog<>(this, currentParam.getParamName(), options);

        picker.setLabel(currentParam.getParamUnit());
        picker.setTitle(actionName);
        picker.setCurrentItem(selectedIndex);
        // The callback writes the chosen text, copies the subject and preAction fields onto
        // currentEntity, posts it and opens the editor with CLEAR_TOP, also for the close build
        // type.
        picker.setOnItemPickListener(item -> {
            picker.dismiss();
            currentEntity.setSubjectId(subjectId);
            currentEntity.setSubjectName(subjectName);
            currentEntity.setSubjectModel(subjectModel);
            currentParam.setValue(item);
            ActionItemState state = new ActionItemState(currentEntity);
            if (preAction != null) {
                state.setPosition(index);
                currentEntity.state = preAction.state;
                currentEntity.setBeginTimeBand(preAction.getBeginTimeBand());
                currentEntity.setEndTimeBand(preAction.getEndTimeBand());
                currentEntity.setSubjectType(preAction.getSubjectType());
                currentEntity.setSubjectName(preAction.getSubjectName());
                currentEntity.setIconId(preAction.getIconId());
            }
            EventBus.getDefault().post(state);
            Class toActivity = buildType == BUILD_TYPE_AUTOMATION ?
                    AutomationEditPage.class : SceneEditActivity.class;
            Intent intent = new Intent(ActionBuildActivity.this, toActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        picker.show();
    }

    /**
     * Uses the last parameter. Its enum map goes from label to a 1-based position, and the options
     * are ordered by that position.
     */
    private void showEnumPicker(ActionEntity action) {
        if (action == null || action.getParams() == null || action.getParams().size() == 0) {
            return;
        }
        currentEntity = action;
        currentParam = currentEntity.getParams().get(currentEntity.getParams().size() - 1);
        int selectedIndex = 0;
        try {
            currentIntValue = Integer.parseInt(currentParam.getDefaultValue());
            if (!TextUtils.isEmpty(currentParam.getOriginValue()) && TextUtils.isDigitsOnly(currentParam.getOriginValue())) {
                // The current value replaces the default only when the original value is all
                // digits.
                currentIntValue = Integer.parseInt(currentParam.getValue());
            }
            // Selection is the value minus one, floored at 0; for example, value 3 selects the
            // third option.
            selectedIndex = currentIntValue - 1 < 0 ? 0 : currentIntValue - 1;

            options = new ArrayList<>();
            HashMap<String, Integer> map = currentParam.getParamEnum();
            // Enum values are 1-based positions of the options
            String[] strArr = new String[currentParam.getParamEnum().size()];
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                // Enum positions are expected to run from 1 to the map size with no gaps or
                // repeats; for example, {low=1, high=2} gives [low, high].
                strArr[entry.getValue() - 1] = entry.getKey();
            }
            options.addAll(Arrays.asList(strArr));
        } catch (NumberFormatException ex) {
            // An unparseable number shows a short error toast and opens no picker.
            Toast.makeText(AppContextHolder.getContext(), "error", Toast.LENGTH_SHORT).show();
            return;
        }
        picker = new SinglePickerDialog<>(this, currentParam.getParamName(), options);
        picker.setTitle(action.getActionName());
        picker.setCurrentItem(selectedIndex);
        picker.setOnItemPickListener(item -> {
            picker.dismiss();
            currentEntity.setSubjectId(subjectId);
            currentEntity.setSubjectName(subjectName);
            currentEntity.setSubjectModel(subjectModel);
            // The stored value is the enum number of the chosen label, not the label itself.
            currentParam.setValue(String.valueOf(currentParam.getParamEnum().get(item)));
            String actionDefId = FastClickHelper.getDefinitionKey(action.getActionDefinitionId());
            // For set_alarm_vol, each parameter gets its own enum number for the chosen label, not
            // only the last one.
            if ("set_alarm_vol".equals(actionDefId)) {
                for (ActionParams p : action.getParams()) {
                    p.setValue(String.valueOf(p.getParamEnum().get(item)));
                }
            }
            ActionItemState state = new ActionItemState(currentEntity);
            if (preAction != null) {
                state.setPosition(index);
                currentEntity.state = preAction.state;
                currentEntity.setBeginTimeBand(preAction.getBeginTimeBand());
                currentEntity.setEndTimeBand(preAction.getEndTimeBand());
                currentEntity.setSubjectType(preAction.getSubjectType());
                currentEntity.setSubjectName(preAction.getSubjectName());
                currentEntity.setIconId(preAction.getIconId());
            }
            EventBus.getDefault().post(state);
            Class toActivity = buildType == BUILD_TYPE_AUTOMATION ?
                    AutomationEditPage.class : SceneEditActivity.class;
            Intent intent = new Intent(ActionBuildActivity.this, toActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        picker.show();
    }

    /**
     * Opens a numeric text dialog for the first parameter, bounded by its min and max and
     * prefilled when a current value is known. The text entered is posted as the new value.
     */
    private void showInputDialog(ActionEntity action) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        currentIntValue = -1;
        currentEntity = action;
        currentParam = currentEntity.getParams().get(0);
        String unit = currentParam.getParamUnit();
        // A unit of "local" is shown as no unit.
        if ("local".equals(unit)) {
            unit = "";
        }
        int end;
        int start;
        try {
            // -1 means no prefill. A numeric default is truncated, and an all-digit current value
            // takes priority over it.
            if (DateUtils3.isNumeric(currentParam.getDefaultValue())) {
                currentIntValue = (int) Float.parseFloat(currentParam.getDefaultValue());
            }

            end = (int) (Float.parseFloat(currentParam.getMaxValue()));
            start = (int) (Float.parseFloat(currentParam.getMinValue()));

            if (!TextUtils.isEmpty(currentParam.getValue()) && TextUtils.isDigitsOnly(currentParam.getValue())) {
                currentIntValue = Integer.parseInt(currentParam.getValue());
            }
        } catch (NumberFormatException ex) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        // The description shows the range as start~end followed by the unit, and the dialog limits
        // entry to the same bounds.
        ClearableEditDialog dialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setTitle(getString(R.string.input_specified_value))
                .setDescription(getString(R.string.scope_of_number) + start + "~" + end + " " + unit)
                .setNumericOnly(true)
                .setMaxNumber(end)
                .setMinNumber(start)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm)).build();
        EditText et = dialog.getEditText();
        if (currentIntValue != -1) {
            et.setText("" + currentIntValue);

        }
        et.setInputType(InputType.TYPE_CLASS_NUMBER);

        et.requestFocus();
        // The confirmed text is stored exactly as entered in the first parameter.
        dialog.setRightClickListener(value -> {
            currentEntity.setSubjectId(subjectId);
            currentEntity.setSubjectName(subjectName);
            currentEntity.setSubjectModel(subjectModel);
            currentEntity.getParams().get(0).setValue(value);

            ActionItemState state = new ActionItemState(currentEntity);
            if (preAction != null) {
                state.setPosition(index);
                currentEntity.state = preAction.state;
                currentEntity.setBeginTimeBand(preAction.getBeginTimeBand());
                currentEntity.setEndTimeBand(preAction.getEndTimeBand());
                currentEntity.setSubjectType(preAction.getSubjectType());
                currentEntity.setSubjectName(preAction.getSubjectName());
                currentEntity.setIconId(preAction.getIconId());
            }
            EventBus.getDefault().post(state);
            Class toActivity = buildType == BUILD_TYPE_AUTOMATION ?
                    AutomationEditPage.class : SceneEditActivity.class;
            Intent intent = new Intent(ActionBuildActivity.this, toActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        dialog.show();
    }


    /**
     * Single-button notice, used here for the cube rule tip.
     */
    private void showAlertDialog(String title, String content) {
        CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(this)
                .setTitle(title)
                .setContent(content)
                .setOkText(getString(R.string.confirm))
                .build();
        alertDialog.show();
    }

    /**
     * Posts the item's action to the editing page.
     */
    private void publishItem(ActionItem item) {
        ActionEntity action = item.getAction();
        action.setSubjectId(subjectId);
        action.setSubjectModel(subjectModel);
        action.setSubjectName(subjectName);
        // Without preAction, the state has no position and keeps this page's subject name. With
        // preAction, the name becomes preAction's full name, including any part after '|' that the
        // title dropped.
        ActionItemState state = new ActionItemState(action);
        if (preAction != null) {
            state.setPosition(index);
            action.state = preAction.state;
            action.setSubjectType(preAction.getSubjectType());
            action.setSubjectName(preAction.getSubjectName());
            action.setBeginTimeBand(preAction.getBeginTimeBand());
            action.setEndTimeBand(preAction.getEndTimeBand());
            action.setIconId(preAction.getIconId());
        }
        EventBus.getDefault().post(state);
    }

    /**
     * The close build type only finishes. Otherwise CLEAR_TOP returns to the editor already in the
     * task and removes this page and anything above it.
     */
    private void returnToEditor() {
        if (buildType == BUILD_TYPE_CLOSE) {
            finish();
        } else {
            Class toActivity = buildType == BUILD_TYPE_AUTOMATION ?
                    AutomationEditPage.class : SceneEditActivity.class;
            Intent intent = new Intent(ActionBuildActivity.this, toActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private ActionParams findIrcodeParam(ActionEntity action) {
        for (ActionParams p : action.getParams()) {
            if ("PD.ircode".equals(p.getParamId())) {
                return p;
            }
        }
        return null;
    }

    /**
     * Copies the edited action's parameter values onto the matching item, adding the ones it lacks.
     */
    private void publishItem2(ActionItem item) {
        if (preAction == null) {
            return;
        }
        if (!item.getAction().getActionDefinitionId().equals(preAction.getActionDefinitionId())) {
            return;
        }
        // Parameters are matched by id. A missing one is appended as preAction's own parameter
        // object, so both actions then hold the same instance.
        for (ActionParams param : preAction.getParams()) {
            boolean k = false;
            for (ActionParams a : item.getAction().getParams()) {
                if (param.getParamId().equals(a.getParamId())) {
                    a.setValue(param.getValue());
                    k = true;
                    break;
                }
            }
            if (!k) {
                item.getAction().getParams().add(param);
            }
        }
    }

    /**
     * Routes by the first parameter's id, or by the second's when there are exactly two and the
     * second id contains "index". Returns false for ids it does not handle, and for an empty list,
     * so the caller posts the action directly.
     */
    private boolean dispatchParamClick(ActionEntity action) {
        if (action.getParams().size() == 0) {
            return false;
        }
        List<ActionParams> params = action.getParams();
        String k = params.get(0).getParamId();
        int uiType = params.get(0).getUiType();

        if (params.size() == 2) {
            // Prefer the index parameter when there is one
            if (params.get(1).getParamId().toLowerCase().contains("index")) {
                k = params.get(1).getParamId();
                uiType = params.get(1).getUiType();
            }
        }
        switch (k) {
            case "PD.alarmIndex":
                openLinkageRing(action);
                break;
            case "PD.alarmVol":
                // uiType 20 opens the ring page for alarm volume; any other value opens the enum
                // picker.
                if (uiType == 20) {
                    openLinkageRing(action);
                } else {
                    showEnumPicker(action);
                }
                break;
            case "PD.ARGBvalue":
            case "PD.color":
            case "PD.lightARGB":
                applyPreParams(action);
                IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10005, buildType == BUILD_TYPE_SCENE, index);
                break;
            case "PD.colorTemperature":
                applyPreParams(action);
                IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 100041, buildType == BUILD_TYPE_SCENE, index);
                break;
            case "PD.assignStatus":
                IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action,
                        AutomationTextBuilder.hasAssignStatus(action) ? 100031
                        : 10003,
                        buildType == BUILD_TYPE_SCENE, index);

                break;
            case "PD.brightness":
            case "PD.lightnessLevel":
                showIntegerPicker(action, action.getActionName());
                break;
            case "PD.enum":
            case "PD.fanLevel":
            case "PD.horiAngle":
            case "PD.horizSwing":
            case "PD.index":
            case "PD.level":
            case "PD.mode":
            case "PD.playlistIndex":
                IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10006, buildType == BUILD_TYPE_SCENE, index);
                break;
            case "PD.hopePlaylist":
                IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10013, buildType == BUILD_TYPE_SCENE, index);
                break;
            case "PD.doolbellVol":
            case "PD.lockVol":
                showEnumPicker(action);
                break;
            case "PD.ircode":
                // ircodeOpenMode stays true unless loading saw preAction type 1 for an IR code
                // action.
                if (ircodeOpenMode) {
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10008, buildType == BUILD_TYPE_SCENE, index);
                } else {
                    IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action, 10007, buildType == BUILD_TYPE_SCENE, index);
                }
                break;
            case "PD.musicIndex":
            case "PD.vol":

                LinkageRingMainActivity.startForAction(this, action, index, buildType == BUILD_TYPE_SCENE);
                break;
            case "PD.position":
                IFTTTDetailBuildActivity.startForAction(ActionBuildActivity.this, action,
                        10002, buildType == BUILD_TYPE_SCENE, index);
                break;
            case "PD.resIndex":
                // The state list gets the routing parameter's current value, plus a flag that is
                // false only for uiType 17.
                StatesListActivity.launchForAction(ActionBuildActivity.this, 1,
                        index, action.getParamById(k).getValue()
                        , action, buildType == BUILD_TYPE_SCENE, uiType != 17);
                break;
            case "PD.picker":
                showCustomPicker(action);
                break;
            case "PD.power":
                showInputDialog(action);
                break;
            case "PD.temp":
                // PD.temp goes through the numeric picker with temperature conversion turned on.
                showNumericPicker(action, true);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Whole values print without a decimal part, for example 25.0 gives "25"; other values go
     * through DecimalUtils.round.
     */
    private String formatFloat(float inc) {
        int c = (int) inc;
        if (inc - c != 0) {
            return String.valueOf(DecimalUtils.round(inc));
        }
        return String.valueOf(c);
    }

    /**
     * Builds options with TriggerOptions from the definition key, range and step. Stored
     * temperatures are converted to the display unit before building and converted back on pick.
     */
    private void showNumericPicker(ActionEntity action, boolean isTemp) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        currentIntValue = -1;
        currentEntity = action;
        currentParam = currentEntity.getParams().get(0);
        String unit = currentParam.getParamUnit();
        if ("local".equals(unit)) {
            unit = "";
        }
        int selectedIndex;
        try {
            if (DateUtils3.isNumeric(currentParam.getDefaultValue())) {
                currentIntValue = (int) Float.parseFloat(currentParam.getDefaultValue());
            }
            int end = (int) (Float.parseFloat(currentParam.getMaxValue()));
            int start = (int) (Float.parseFloat(currentParam.getMinValue()));

            if (!TextUtils.isEmpty(currentParam.getValue()) && TextUtils.isDigitsOnly(currentParam.getValue())) {
                currentIntValue = Integer.parseInt(currentParam.getValue());
            }
            // Temperatures are stored in hundredths of a degree Celsius
            if (isTemp) {
                // For example, stored 2500 shows as 25 in Celsius. In Fahrenheit it shows as 2500
                // * 0.018 + 32 = 77 with the unit set to ℉.
                if (useCelsius) {
                    currentIntValue /= 100;
                    end /= 100;
                    start /= 100;
                } else {
                    // The current value is rounded, but the range ends are truncated.
                    currentIntValue = Math.round(currentIntValue * 0.018F + 32.0F);
                    end = (int) (end * 0.018F + 32.0F);
                    start = (int) (start * 0.018F + 32.0F);
                    unit = "\u2109";
                }
            }
            // Emptying the previous list only matters if something else still holds it, since
            // options is replaced next.
            if (options != null && !options.isEmpty()) {
                options.clear();
            }
            options = TriggerOptions.buildValueList(FastClickHelper.getDefinitionKey(action.getActionDefinitionId()),
                    end, start,
                    (int) FastClickHelper.parseStep(currentParam.getStep(), -1.0F));
            // A value that matches no option selects the first one.
            selectedIndex = indexOfValue(options, currentIntValue);
        } catch (NumberFormatException ex) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            return;
        }

        picker = new SinglePickerDialog<>(this, currentParam.getParamName(), options);
        picker.setTitle(currentParam.getParamName());
        picker.setLabel(unit);
        picker.setCurrentItem(selectedIndex);
        String localUnit = unit;
        picker.setOnItemPickListener(item -> {
            picker.dismiss();
            currentEntity.setSubjectId(subjectId);
            currentEntity.setSubjectName(subjectName);
            currentEntity.setSubjectModel(subjectModel);
            // Lux and Kpa units are stored with a leading space on the parameter before posting.
            if (localUnit.contains("Lux") || localUnit.contains("Kpa")) {
                String spacedUnit = " " + localUnit;
                this.currentParam.setParamUnit(spacedUnit);
            }
            if (isTemp) {
                if (useCelsius) {
                    // For example, Celsius 25 stores 2500, and Fahrenheit 77 stores round((77 -
                    // 32) / 0.018) = 2500.
                    currentParam.setValue(String.valueOf(Integer.valueOf(item) * 100));
                } else {
                    currentParam.setValue(String.valueOf(Math.round((Integer.valueOf(item) - 32) / 0.018F)));
                }
            } else {
                currentParam.setValue(item);
            }
            ActionItemState state = new ActionItemState(currentEntity);
            if (preAction != null) {
                state.setPosition(index);
                currentEntity.state = preAction.state;
                currentEntity.setBeginTimeBand(preAction.getBeginTimeBand());
                currentEntity.setEndTimeBand(preAction.getEndTimeBand());
                currentEntity.setSubjectType(preAction.getSubjectType());
                currentEntity.setSubjectName(preAction.getSubjectName());
                currentEntity.setIconId(preAction.getIconId());
            }
            EventBus.getDefault().post(state);

            Class toActivity = buildType == BUILD_TYPE_AUTOMATION ?
                    AutomationEditPage.class : SceneEditActivity.class;
            Intent intent = new Intent(ActionBuildActivity.this, toActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        picker.show();
    }

    /**
     * Returns the position of the first option equal to the value as text, or 0 for no match or a
     * null list.
     */
    private int indexOfValue(List<String> value, int current) {
        if (value == null) {
            return 0;
        }
        String cur = "" + current;
        for (String v : value) {
            if (cur.equals(v)) {
                return value.indexOf(v);
            }
        }
        return 0;
    }

    /**
     * Reuses the edited action's parameters when the action definition is the same.
     */
    private void applyPreParams(ActionEntity action) {
        // Matching uses definition keys, so full ids that reduce to the same key count as the same
        // action. The other id is read through preAction before the null check below.
        String preActionDef = action == null ? null : FastClickHelper.getDefinitionKey(preAction.getActionDefinitionId());
        String actionDefId = FastClickHelper.getDefinitionKey(action.getActionDefinitionId());

        if (preAction != null) {
            if (actionDefId.equals(preActionDef)) {
                action.setParams(preAction.getParams());
            }
        }
    }

    /**
     * Shows options the caller already built. The caller must set currentEntity and currentParam
     * first, as showDecimalRangePicker does.
     */
    private void showListPicker(ActionEntity action, int selectedIndex, List<String> options) {
        if (options == null || options.isEmpty()) {
            return;
        }
        picker = new SinglePickerDialog<>(this, currentParam.getParamName(), options);
        picker.setLabel(currentParam.getParamUnit());
        picker.setTitle(action.getActionName());
        picker.setCurrentItem(selectedIndex);
        picker.setOnItemPickListener(item -> {
            picker.dismiss();

            currentEntity.setSubjectId(subjectId);
            currentEntity.setSubjectName(subjectName);
            currentEntity.setSubjectModel(subjectModel);

            // PD.humi and PD.temp picks are scaled back up by 100; for example, "21.5" stores
            // "2150.0". A pick that isDecimal rejects leaves the value unchanged.
            if (!"PD.humi".equals(currentParam.getParamId())
                    && !"PD.temp".equals(currentParam.getParamId())) {
                currentParam.setValue(item);
            } else if (DateUtils3.isDecimal(item)) {
                float value = Float.parseFloat(item) * 100.0F;
                currentParam.setValue(String.valueOf(value));
            }
            String actionDefId = FastClickHelper.getDefinitionKey(action.getActionDefinitionId());

            // Same set_alarm_vol handling as in showEnumPicker.
            if ("set_alarm_vol".equals(actionDefId)) {
                for (ActionParams p : action.getParams()) {
                    p.setValue(String.valueOf(p.getParamEnum().get(item)));
                }
            }
            ActionItemState state = new ActionItemState(currentEntity);
            if (preAction != null) {
                state.setPosition(index);
                currentEntity.state = preAction.state;
                currentEntity.setBeginTimeBand(preAction.getBeginTimeBand());
                currentEntity.setEndTimeBand(preAction.getEndTimeBand());
                currentEntity.setSubjectType(preAction.getSubjectType());
                currentEntity.setSubjectName(preAction.getSubjectName());
                currentEntity.setIconId(preAction.getIconId());
            }
            EventBus.getDefault().post(state);
            Class toActivity = buildType == BUILD_TYPE_AUTOMATION ?
                    AutomationEditPage.class : SceneEditActivity.class;
            Intent intent = new Intent(ActionBuildActivity.this, toActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        picker.show();
    }

    /**
     * Uses the last parameter and builds float options from min to max by step, scaling the value
     * and range of PD.humi and PD.temp down by 100 but not the step. For example, min 1000, max
     * 3000 and step 1 on PD.temp give 21 options "10" to "30".
     */
    private void showDecimalRangePicker(ActionEntity action) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        currentEntity = action;
        currentParam = currentEntity.getParams().get(currentEntity.getParams().size() - 1);

        int selectedIndex = 0;
        List<String> options = new ArrayList<>();
        try {
            float defaultValue = FastClickHelper.parseFloat(currentParam.getDefaultValue());
            // The current value replaces the default only when the original value is all digits.
            if (!TextUtils.isEmpty(currentParam.getOriginValue()) && TextUtils.isDigitsOnly(currentParam.getOriginValue())) {
                defaultValue = FastClickHelper.parseFloat(currentParam.getValue());
            }
            float start = FastClickHelper.parseFloat(currentParam.getMinValue());
            float end = FastClickHelper.parseFloat(currentParam.getMaxValue());
            if ("PD.humi".equals(currentParam.getParamId()) || "PD.temp".equals(currentParam.getParamId())) {
                defaultValue = defaultValue / 100.0F;
                start = start / 100.0F;
                end = end / 100.0F;
            }
            float temp = start;
            float s = FastClickHelper.parseStep(currentParam.getStep(), 1.0F);

            int i = 0;
            while (temp <= end) {
                String item = formatFloat(temp);
                options.add(item);
                // Selection uses an exact float comparison against the accumulated value; with no
                // equal option, index 0 stays selected.
                if (defaultValue == temp) {
                    selectedIndex = i;
                }
                i++;
                temp += s;
            }
            if (selectedIndex >= options.size()) {
                selectedIndex = 0;
            }
        } catch (NumberFormatException ex) {
            Toast.makeText(AppContextHolder.getContext(), "error", Toast.LENGTH_SHORT).show();
            return;
        }
        showListPicker(action, selectedIndex, options);
    }

    /**
     * Delegates to SliderParamHelper. The value it returns is stored in the first parameter and
     * posted, and the editor is reopened with CLEAR_TOP.
     */
    private void showCustomPicker(ActionEntity action) {
        if (action == null || action.getParams() == null || action.getParams().isEmpty()) {
            return;
        }
        currentEntity = action;
        SliderParamHelper.showActionSlider(this, currentEntity,
                value -> {
                    currentEntity.setSubjectId(subjectId);
                    currentEntity.setSubjectName(subjectName);
                    currentEntity.setSubjectModel(subjectModel);
                    currentEntity.getParams().get(0).setValue(value);

                    ActionItemState state = new ActionItemState(currentEntity);
                    if (preAction != null) {
                        state.setPosition(index);
                        currentEntity.state = preAction.state;
                        currentEntity.setBeginTimeBand(preAction.getBeginTimeBand());
                        currentEntity.setEndTimeBand(preAction.getEndTimeBand());
                        currentEntity.setSubjectType(preAction.getSubjectType());
                        currentEntity.setSubjectName(preAction.getSubjectName());
                        currentEntity.setIconId(preAction.getIconId());
                    }
                    EventBus.getDefault().post(state);
                    Class toActivity = buildType == BUILD_TYPE_AUTOMATION ?
                            AutomationEditPage.class : SceneEditActivity.class;
                    Intent intent = new Intent(ActionBuildActivity.this, toActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                });
    }

}
