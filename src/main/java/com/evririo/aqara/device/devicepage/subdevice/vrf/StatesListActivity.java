package com.evririo.aqara.device.devicepage.subdevice.vrf;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import app.device.roomaircontrol.scene.RoomAirCtrlPresenter;
import app.device.util2.PageSkipUtils;

/**
 * The list of an air conditioner unit's states (VRF/VRV), picked for an action: the automation
 * editors' name for RoomAirCtrlListActivity. The extras carry, under the names its presenter
 * reads, the page type, the position of the edited action (-1 for a new one), the unit's resIndex,
 * the action, whether a scene (true) or an automation is edited, and whether a state is to be checked.
 */
public class StatesListActivity extends RoomAirCtrlListActivity {

    public static void launchForAction(Context context, int type, int index, String resIndex, ActionEntity action, boolean isScene, boolean checkable) {
        Intent intent = new Intent(context, StatesListActivity.class);
        intent.putExtra("mode", type);
        intent.putExtra("index", index);
        intent.putExtra("acStateValue", resIndex);
        intent.putExtra("actionEntity", action);
        intent.putExtra("isScene", isScene);
        intent.putExtra("isSingleChoice", checkable);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the list to pick a state as the trigger at index (-1 for a new one) of an automation,
     * or of the security settings when isFromSecurity.
     */
    public static void launchForTriggerFromSecurity(Context context, int type, int index, String resIndex, TriggerEntity trigger, boolean checkable, boolean isFromSecurity) {
        Intent intent = new Intent(context, StatesListActivity.class);
        intent.putExtra("mode", type);
        intent.putExtra("index", index);
        intent.putExtra("acStateValue", resIndex);
        intent.putExtra("triggerEntity", trigger);
        intent.putExtra("isSingleChoice", checkable);
        intent.putExtra("isFromSecurityEdit", isFromSecurity);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the list to pick a state as a trigger: the extras carry the page that opened it (its
     * class name), the unit's resIndex, the trigger and whether a state is to be checked.
     */
    public static void start(Context context, String sourceName, String resIndex, TriggerEntity trigger, boolean checkable) {
        Intent intent = new Intent(context, StatesListActivity.class);
        intent.putExtra("mode", RoomAirCtrlPresenter.MODE_JUMP);
        intent.putExtra("jump_class_name", sourceName);
        intent.putExtra("acStateValue", resIndex);
        intent.putExtra("triggerEntity", trigger);
        intent.putExtra("isSingleChoice", checkable);
        PageSkipUtils.startIntent(context, intent);
    }
}
