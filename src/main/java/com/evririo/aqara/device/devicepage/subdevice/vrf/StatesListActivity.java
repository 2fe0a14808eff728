package com.evririo.aqara.device.devicepage.subdevice.vrf;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import app.device.util2.PageSkipUtils;

/**
 * The list of an air conditioner unit's states (VRF/VRV), picked for an action. The extras carry
 * the page type, the position of the edited action (-1 for a new one), the unit's resIndex, the
 * action, whether a scene (true) or an automation is edited, and whether a state is to be checked.
 */
public class StatesListActivity extends BaseActivity {

    public static void launchForAction(Context context, int type, int index, String resIndex, ActionEntity action, boolean isScene, boolean checkable) {
        Intent intent = new Intent(context, StatesListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("preIndex", index);
        intent.putExtra("resIndex", resIndex);
        intent.putExtra("data", action);
        intent.putExtra("isScene", isScene);
        intent.putExtra("checkable", checkable);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the list to pick a state as the trigger at index (-1 for a new one) of an automation,
     * or of the security settings when isFromSecurity.
     */
    public static void launchForTriggerFromSecurity(Context context, int type, int index, String resIndex, TriggerEntity trigger, boolean checkable, boolean isFromSecurity) {
        Intent intent = new Intent(context, StatesListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("preIndex", index);
        intent.putExtra("resIndex", resIndex);
        intent.putExtra("data", trigger);
        intent.putExtra("checkable", checkable);
        intent.putExtra("isFromSecurityEdit", isFromSecurity);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the list to pick a state as a trigger: the extras carry the page that opened it (its
     * class name), the unit's resIndex, the trigger and whether a state is to be checked.
     */
    public static void start(Context context, String sourceName, String resIndex, TriggerEntity trigger, boolean checkable) {
        Intent intent = new Intent(context, StatesListActivity.class);
        intent.putExtra("source", sourceName);
        intent.putExtra("resIndex", resIndex);
        intent.putExtra("data", trigger);
        intent.putExtra("checkable", checkable);
        PageSkipUtils.startIntent(context, intent);
    }
}
