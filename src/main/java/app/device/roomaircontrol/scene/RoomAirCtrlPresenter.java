/*
 * Backs a page listing the room air-control states of one device, which the user either manages or
 * picks as a scene or automation value. The constructor reads the launch Intent into a mode and
 * subject fields and maps room ids to names from the cached home. Attaching the view calls
 * hideMenus, which fetches the state aliases, groups them by room and flattens them into
 * stateList. Taps and picks then change the selection counters and the view's menu state.
 * openMenus turns the selection into a TriggerState or ActionItemState posted on EventBus and then
 * moves to an edit page. EventBus registration spans the constructor to detachView.
 */
package app.device.roomaircontrol.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.ctrlac.HvacControlActivity;
import com.evririo.aqara.device.devicepage.subdevice.vrf.RoomAirCtrlMoreSettingActivity;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StateBean;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.IFTTTDetailBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.api.requests.ResourceApi;
import app.device.util2.FastClickHelper;
import app.device.util2.ListUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.camera.p2p.DeviceModelUtils;
import app.home.ui.PositionManager;
import app.automation.listener.ActionCell;
import app.ifttt.actionbuild.ActionItemState;
import app.ifttt.automation.ui.TriggerState;
import app.ui.picker.SinglePickerDialog;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as presenter to the view type it is parameterised with, and the view reached through
 * viewRef receives every callback below.
 */
public class RoomAirCtrlPresenter extends BasePresenter<SlideContract.SlidePresenter>
        implements SlideContract.SlideView {

    /**
     * The mode constants are the values accepted in the "mode" Intent extra. They decide which
     * extras are read and what openMenus and setSlideMode do.
     */
    public static final int MODE_DEVICE = 0;
    public static final int MODE_ACTION = 1;
    public static final int MODE_TRIGGER = 2;
    public static final int MODE_JUMP = 3;
    public Context context;
    /**
     * Flattened adapter rows. StateBean items are mixed with ActionCell header, footer or spacer
     * cells, so indexes here count those cells too.
     */
    public Items stateList = new Items();
    /**
     * State lists keyed by room id. States without a room option are filed under defaultRoomId.
     */
    public HashMap<String, List<StateBean>> roomStateMap = new HashMap<>();
    public HashMap<String, String> roomNameMap = new HashMap<>();
    public HomeEntity homeEntity;
    public String defaultRoomId;
    /**
     * Total number of StateBean rows loaded, recomputed on each successful load.
     */
    public int selectedCount = 0;
    /**
     * Number of rows currently marked selected. Together with selectedCount it drives
     * refreshSelectionState and resetSlide.
     */
    public int selectedNum = 0;
    /**
     * Index into stateList, not into a room list, of the single-choice selection. -1 means nothing
     * is selected.
     */
    public int selectedIndex = -1;
    public int mode;
    public String subjectId;
    public String subjectModel;
    public String subjectName;
    public boolean isFromSecurityEdit;
    public String jumpClassName;
    public int actionIndex;
    /**
     * Value passed in from an existing action or trigger. Rows whose iftttParamValue equals it
     * start selected when the list loads.
     */
    public String acStateValue;
    public boolean isScene;
    public boolean isSingleChoice;
    public TriggerEntity triggerEntity;
    public ActionEntity actionEntity;
    public SinglePickerDialog<String> brightnessPicker;
    public String brightnessValue;
    /**
     * Both strings are sent with the alias query only when non-empty. They are taken from the
     * entity's first param and its group.
     */
    public String ext = "";
    public String group = "";

    /**
     * Registers with EventBus before the Intent is read. The matching unregister is in detachView,
     * so each presenter built must be detached.
     */
    public RoomAirCtrlPresenter(Context context, Intent intent) {
        EventBus.getDefault().register(this);
        this.context = context;
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // An Intent without "mode" falls back to MODE_DEVICE. isFromSecurityEdit is read for every
        // mode.
        mode = intent.getIntExtra("mode", MODE_DEVICE);
        isFromSecurityEdit = intent.getBooleanExtra("isFromSecurityEdit", false);
        switch (mode) {
            case MODE_DEVICE:
                subjectId = intent.getStringExtra("did");
                subjectModel = intent.getStringExtra("model");
                subjectName = intent.getStringExtra("deviceName");
                break;
            case MODE_ACTION:
                // The isScene default differs per mode: true for actions here, false for triggers
                // below. It picks SceneEditActivity or AutomationEditPage in jumpToEditPage.
                isScene = intent.getBooleanExtra("isScene", true);
                actionIndex = intent.getIntExtra("index", -1);
                acStateValue = intent.getStringExtra("acStateValue");
                isSingleChoice = intent.getBooleanExtra("isSingleChoice", false);
                // The parcelable entity is dereferenced at once, so an action-mode launch must
                // carry "actionEntity".
                actionEntity = intent.getParcelableExtra("actionEntity");
                subjectId = actionEntity.getSubjectId();
                subjectModel = actionEntity.getSubjectModel();
                subjectName = actionEntity.getSubjectName();
                List<ActionParams> actionParams = actionEntity.getParams();
                if (ListUtils.isNotEmpty(actionParams) && actionParams.size() > 0)
                    ext = actionParams.get(0).getExt();
                group = actionEntity.getGroup();
                break;
            case MODE_TRIGGER:
                isScene = intent.getBooleanExtra("isScene", false);
                actionIndex = intent.getIntExtra("index", -1);
                acStateValue = intent.getStringExtra("acStateValue");
                isSingleChoice = intent.getBooleanExtra("isSingleChoice", false);
                triggerEntity = intent.getParcelableExtra("triggerEntity");
                subjectId = triggerEntity.getSubjectId();
                subjectModel = triggerEntity.getSubjectModel();
                subjectName = triggerEntity.getSubjectName();
                List<TriggerParams> triggerParams = triggerEntity.getParams();
                if (ListUtils.isNotEmpty(triggerParams) && triggerParams.size() > 0)
                    ext = triggerParams.get(0).getExt();
                group = triggerEntity.getGroup();
                break;
            case MODE_JUMP:
                jumpClassName = intent.getStringExtra("jump_class_name");
                break;
        }

        // Without a cached home the room maps stay empty and defaultRoomId stays null. Ungrouped
        // states are then filed under a null key.
        homeEntity = PositionManager.getDefault().getHomeCache();
        if (homeEntity == null) return;
        List<RoomsEntity> rooms = homeEntity.getRooms();
        for (RoomsEntity room : rooms) {
            roomNameMap.put(room.getRoomId(), room.getRoomName());
            // If several rooms are flagged default, the last one iterated wins.
            if (room.isDefault()) {
                defaultRoomId = room.getRoomId();
            }
        }
    }

    @Override
    public void attachView(SlideContract.SlidePresenter slidePresenter) {
        super.attachView(slidePresenter);
        // Outside device mode the menu state is pushed first, so it reflects the counters before
        // the list has loaded.
        if (mode != MODE_DEVICE) {
            refreshSelectionState();
        }
        hideMenus();
    }

    @Override
    public void detachView() {
        // Each room list is emptied before the map itself, then the base detach runs and EventBus
        // is unregistered last.
        if (stateList != null) {
            stateList.clear();
        }
        if (roomStateMap != null) {
            for (Map.Entry<String, List<StateBean>> entry : roomStateMap.entrySet()) {
                List<StateBean> stateBeans = entry.getValue();
                if (stateBeans == null) {
                    continue;
                }
                entry.getValue().clear();
            }
            roomStateMap.clear();
        }
        if (roomNameMap != null) {
            roomNameMap.clear();
        }
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getPosition() {
        return mode;
    }

    @Override
    public void resetSlide() {
        // Toggles select-all. With selectedCount 3 and selectedNum 1 every row gets selected; with
        // 3 of 3 all get cleared.
        selectAll(selectedNum < selectedCount);
    }

    @Override
    public void openMenus() {
        // Device mode opens settings only once the position data is ready; otherwise the call is
        // silently ignored.
        if (mode == MODE_DEVICE) {
            if (!PositionManager.getDefault().isPositionReady()) {
                return;
            }
            SettingPageActivity.start(context, subjectId, subjectModel);
        } else if (mode == MODE_ACTION) {
            // VRV models route through the action definition id; other models send the selected
            // states at once.
            if (DeviceModelUtils.isVrvModel(subjectModel)) {
                handleActionDefinition();
            } else {
                applyActionParamsAndSend();
            }
        } else if (mode == MODE_TRIGGER) {
            // Passing null leaves any PD.status trigger param unchanged.
            applyTriggerStatus(null);
        }
    }

    @Override
    public boolean isSlideEnabled() {
        // Slide support is tied to single-choice mode.
        return isSingleChoice;
    }

    @Override
    public void hideMenus() {
        // Loads the state aliases and rebuilds the list. Nothing runs without an attached view.
        // Room lists are emptied first so the loop below does not append to stale rows.
        if (viewRef.get() == null) return;
        for (String key : roomStateMap.keySet()) {
            roomStateMap.get(key).clear();
        }
        // The view is signalled with 16 before the request, 32 on success and 48 on failure.
        viewRef.get().onPositionChanged(16);
        Map<String, Object> params = new HashMap<>();
        params.put("subjectId", subjectId);
        if (!TextUtils.isEmpty(ext)) {
            params.put("ext", ext);
        }
        if (!TextUtils.isEmpty(group)) {
            params.put("group", group);
        }
        ResourceApi.queryResourceAliases(params, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() == null) return;
                viewRef.get().onPositionChanged(32);
                JSONArray jsonArray = JSON.parseArray(data);
                // An empty or missing array only tells the view to init the slide and returns.
                // Earlier rows and counters are kept.
                if (jsonArray == null || jsonArray.size() == 0) {
                    viewRef.get().initSlide();
                    return;
                }
                stateList.clear();
                selectedCount = 0;
                selectedNum = 0;
                selectedIndex = -1;
                List<StateBean> listStates = JSON.parseArray(data, StateBean.class);
                for (StateBean states : listStates) {
                    // A pre-selection match bumps selectedNum before any rows exist. selectedIndex
                    // is resolved afterwards by updateSelectedIndex.
                    if (!TextUtils.isEmpty(acStateValue) && acStateValue.equals(states.getIftttParamValue())) {
                        states.setSelected(true);
                        selectedNum++;
                    }
                    if (TextUtils.isEmpty(states.getOptions())) {
                        List<StateBean> tempList = roomStateMap.get(defaultRoomId);
                        if (tempList == null) {
                            tempList = new ArrayList<>();
                        }
                        // Writing the default room id into options keeps later reads of the bean's
                        // room consistent with the map key.
                        states.setOptions(defaultRoomId);
                        tempList.add(states);
                        roomStateMap.put(defaultRoomId, tempList);
                    } else {
                        List<StateBean> tempList = roomStateMap.get(states.getOptions());
                        if (tempList == null) {
                            tempList = new ArrayList<>();
                        }
                        tempList.add(states);
                        roomStateMap.put(states.getOptions(), tempList);
                    }
                }

                // Rooms are flattened in HashMap iteration order, which is not insertion order. In
                // device mode two rooms A(2) and B(1) give [headerA, a1, a2, headerB, b1, footer
                // "3"], and selectedCount becomes 3.
                for (String key : roomStateMap.keySet()) {
                    if (mode == MODE_DEVICE) {
                        stateList.add(new ActionCell(false, false, roomNameMap.get(key)));
                    }
                    stateList.addAll(roomStateMap.get(key));
                    selectedCount += roomStateMap.get(key).size();
                }
                if (mode == MODE_DEVICE) {
                    stateList.add(new ActionCell(true, false, context.getString(R.string.downloaded_room_air_ctrl_count, selectedCount)));
                } else {
                    // Picker modes get a blank cell at each end instead of room headers and a
                    // count footer. This shifts every state row index by one.
                    stateList.add(0, new ActionCell(false, false, null));
                    stateList.add(new ActionCell(false, false, null));
                }
                if (selectedNum > 0) {
                    updateSelectedIndex();
                }
                if (mode != MODE_DEVICE) {
                    refreshSelectionState();
                }
                // onModeChanged(-1) refreshes the whole list. onMenuSelected then gets the
                // resolved index, or -1 when no row matched acStateValue.
                viewRef.get().onModeChanged(-1);
                viewRef.get().onMenuSelected(selectedIndex);
            }

            @Override
            public void onFailedMain(int errorCode, String message) {
                if (viewRef.get() == null) return;
                viewRef.get().onPositionChanged(48);
                viewRef.get().onError2(errorCode, message);
            }
        });
    }

    @Override
    public Items getAdapter() {
        return stateList;
    }

    private void selectAll(boolean isAll) {
        if (viewRef.get() == null) return;
        // Only StateBean rows change; ActionCell rows are skipped. selectedNum is then set
        // directly rather than recounted.
        for (Object state : stateList) {
            if (state instanceof StateBean) {
                ((StateBean) state).setSelected(isAll);
            }
        }
        viewRef.get().onModeChanged(-1);
        selectedNum = isAll ? selectedCount : 0;
        refreshSelectionState();
    }

    @Override
    public void selectItem(StateBean stateBean) {
        if (viewRef.get() == null) return;
        viewRef.get().onItemClick(stateBean);
    }

    @Override
    public void setSlideMode(int position) {
        // The position must point at a StateBean; a header or spacer cell here would fail the
        // cast.
        StateBean stateBean = (StateBean) stateList.get(position);
        if (mode == MODE_DEVICE) {
            HvacControlActivity.startWithRoomAirCtrlBean(context, subjectId, stateBean.getName(), subjectModel, stateBean);
        } else if (mode == MODE_ACTION || mode == MODE_TRIGGER) {
            if (isSingleChoice) {
                // In single choice the previous row is cleared and refreshed by its own index
                // before the new one is marked. The count is then forced to 1.
                if (selectedIndex >= 0) {
                    ((StateBean) stateList.get(selectedIndex)).setSelected(false);
                    StateBean preStateBean = (StateBean) stateList.get(selectedIndex);
                    viewRef.get().onModeChanged(stateList.indexOf(preStateBean));
                }
                stateBean.setSelected(true);
                selectedIndex = position;
                selectedNum = 1;
                // Only actions whose definition key is "adjust_brightness" open the picker. The
                // picked value is used later, when the action is sent.
                if (actionEntity != null && "adjust_brightness".equals(FastClickHelper.getDefinitionKey(actionEntity.getActionDefinitionId()))) {
                    showBrightnessPicker(actionEntity);
                }
            } else {
                // In multi choice each tap toggles the row and moves selectedNum by one in the
                // matching direction.
                stateBean.setSelected(!stateBean.isSelected());
                if (stateBean.isSelected()) {
                    selectedNum++;
                } else {
                    selectedNum--;
                }
            }
            viewRef.get().onModeChanged(position);
            refreshSelectionState();
        }
    }

    private void updateSelectedIndex() {
        // Scans the whole list, so with several selected rows the last one found sets
        // selectedIndex.
        for (Object stateBean : stateList) {
            if (stateBean instanceof StateBean && ((StateBean) stateBean).isSelected()) {
                selectedIndex = stateList.indexOf(stateBean);
            }
        }
    }

    private void refreshSelectionState() {
        if (viewRef.get() == null) return;
        // Example with selectedCount 3: selectedNum 0 gives (false, false), 2 gives (true, false)
        // and 3 gives (true, true).
        boolean isCheck = selectedNum > 0;
        boolean isSelectAll = selectedNum == selectedCount && selectedNum > 0;
        viewRef.get().onMenuStateChanged(isCheck, isSelectAll);
    }

    @Override
    public String getDeviceName() {
        return subjectName;
    }

    /**
     * State 0 reloads the list. State 1 carries a picked brightness string or AC status and sends
     * the action with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomAirCtrlEvent(ValueHolder event) {
        if (event.getState() == 0) {
            hideMenus();
        } else if (event.getState() == 1) {
            // The value is stored in the field because applyActionParamsAndSend reads
            // brightnessValue rather than taking a parameter.
            brightnessValue = (String) event.getValue();
            applyActionParamsAndSend();
        }
    }

    private void applyTriggerStatus(String brightnessValue) {
        // Triggers are applied only in single choice, and they use the row at selectedIndex. The
        // trigger entity read from the Intent is modified in place, with no copy.
        if (isSingleChoice) {
            StateBean stateBean = (StateBean) stateList.get(selectedIndex);
            triggerEntity.setStatus(1);
            TriggerState state = new TriggerState();
            state.setIndex(actionIndex);
            state.setTrigger(triggerEntity);
            List<TriggerParams> params = triggerEntity.getParams();
            for (int i = 0; i < params.size(); i++) {
                TriggerParams param = params.get(i);
                // PD.resIndex gets the chosen state's value and display name. PD.status is
                // overwritten only when a non-empty value was passed.
                if ("PD.resIndex".equals(param.getParamId())) {
                    param.setValue(stateBean.getIftttParamValue());
                    param.setParamName(stateBean.getName());
                } else if ("PD.status".equals(param.getParamId()) && !TextUtils.isEmpty(brightnessValue)) {
                    param.setValue(brightnessValue);
                }
            }
            // The state is posted with the launching index before navigating, so the edit page
            // subscribers receive it.
            EventBus.getDefault().post(state);
            jumpToEditPage();
        }
    }

    private void applyActionParamsAndSend() {
        // Posts one ActionItemState per selected row. Each is built from actionEntity through
        // update, with its params rebuilt from copies of the source params.
        for (Object stateBean : stateList) {
            if (stateBean instanceof StateBean && ((StateBean) stateBean).isSelected()) {
                ActionEntity actionDetail = new ActionEntity();
                actionDetail.update(actionEntity);
                actionDetail.getParams().clear();
                ActionItemState state = new ActionItemState(actionDetail);
                actionDetail.setStatus(1);
                // Only the first selected row carries the launching position. The index is then
                // reset to -1, so later rows are posted without one.
                if (actionIndex >= 0) {
                    state.setPosition(actionIndex);
                    actionIndex = -1;
                }
                List<ActionParams> params = actionEntity.getParams();
                for (int i = 0; i < params.size(); i++) {
                    ActionParams param = params.get(i);
                    ActionParams temp = new ActionParams();
                    temp.update(param);
                    actionDetail.getParams().add(temp);
                    if ("PD.resIndex".equals(temp.getParamId())) {
                        temp.setValue(((StateBean) stateBean).getIftttParamValue());
                        temp.setParamName(((StateBean) stateBean).getName());
                    } else if (!TextUtils.isEmpty(brightnessValue)) {
                        if ("PD.status".equals(temp.getParamId())) {
                            temp.setValue(brightnessValue);
                        } else if ("PD.brightness".equals(temp.getParamId())) {
                            temp.setValue(brightnessValue);
                        }
                    }
                }
                EventBus.getDefault().post(state);
            }
        }
        // Navigation runs even when no row was selected and nothing was posted.
        jumpToEditPage();
    }

    private void handleActionDefinition() {
        // hvac_on and hvac_off send at once. hvac_ctrl opens the detail builder with request code
        // 10003 and the launching index. Any other key does nothing.
        switch (FastClickHelper.getDefinitionKey(actionEntity.getActionDefinitionId())) {
            case "hvac_on":
            case "hvac_off":
                applyActionParamsAndSend();
                break;
            case "hvac_ctrl":
                IFTTTDetailBuildActivity.startForAction(context, actionEntity, 10003, false, actionIndex);
                break;
        }
    }

    private void jumpToEditPage() {
        if (mode != MODE_JUMP) {
            // From a security edit the current Activity is just finished, returning to the caller.
            // Otherwise the scene or automation editor is brought forward with CLEAR_TOP.
            if (isFromSecurityEdit) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                Class targetClass = isScene ? SceneEditActivity.class : AutomationEditPage.class;
                Intent intent = new Intent(context, targetClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PageSkipUtils.startIntent(context, intent);
            }
        } else {
            try {
                // MODE_JUMP resolves its target by class name through reflection. An unknown name
                // finishes the Activity instead.
                Intent intent = new Intent(context, Class.forName(jumpClassName));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PageSkipUtils.startIntent(context, intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    private void showBrightnessPicker(ActionEntity actionDetail) {
        // Needs at least one param, because the first param describes the picker's range, unit and
        // start value.
        if (actionDetail == null || actionDetail.getParams() == null || actionDetail.getParams().size() == 0)
            return;
        if (brightnessPicker != null && brightnessPicker.isShowing()) {
            brightnessPicker.dismiss();
        }
        ActionParams param = (ActionParams) actionDetail.getParams().get(0);
        int i = 1;
        int pos = 0;
        try {
            // The start value is the param's current value if set, else its default. If parsing
            // fails i stays 1 and pos stays 0.
            if (!TextUtils.isEmpty(param.getValueReal())) {
                i = Integer.parseInt(param.getValue());
            } else {
                i = Integer.parseInt(param.getDefaultValue());
            }
            pos = i;
        } catch (NumberFormatException e) {
            // ignore
        }
        // Pre-filled so that sending without touching the picker still uses the start value.
        brightnessValue = String.valueOf(i);
        List<String> temp = new ArrayList<>();
        try {
            float min = Float.parseFloat(param.getMinValue());
            float max = Float.parseFloat(param.getMaxValue());
            // Builds integer labels from min to max inclusive, with fractions truncated. With min
            // 1, max 100 and value 40 the list is "1".."100" and pos is 39, which shows "40".
            for (int k = (int) min; k <= (int) max; k++) {
                temp.add(String.valueOf(k));
            }
            if (i > min) {
                pos = i - (int) min;
            } else {
                pos = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        brightnessPicker = new SinglePickerDialog<>(context, param.getParamName(), temp);
        brightnessPicker.setLabel(param.getParamUnit());
        brightnessPicker.setTitle(AppContext.get().getString(R.string.autoscene_brightness));
        brightnessPicker.setCurrentItem(pos);
        // Picking only stores the value. The action is sent later, through openMenus or a state-1
        // event.
        brightnessPicker.setOnItemPickListener(item -> {
            brightnessPicker.dismiss();
            brightnessValue = item;
        });
        brightnessPicker.show();
    }

    @Override
    public void removeItem(StateBean stateBean) {
        // Hands the device id and the chosen state to the more-settings page, which handles the
        // change.
        RoomAirCtrlMoreSettingActivity.launch(context, subjectId, stateBean);
    }

    @Override
    public void renameItem(StateBean stateBean, String newName) {
        // A successful rename posts a ValueHolder event so that subscribers react to the change.
        ResourceApi.setResourceAlias(subjectId, stateBean.getAttr(), newName, null, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                EventBus.getDefault().post(new ValueHolder());
            }

            @Override
            public void onFailedMain(int errorCode, String message) {
                // Failure reports reach the view only while it is still attached.
                if (viewRef.get() == null) return;
                viewRef.get().onError2(errorCode, message);
            }
        });
    }
}
