package com.evririo.aqara.ring.view;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import app.device.util2.PageSkipUtils;

/**
 * The ring and music page of an alarm or music action. The "data" extra holds the action,
 * "isScene" says whether a scene (true) or an automation (false) is edited, and "preIndex" is the
 * position of the edited action, -1 for a new one.
 */
public class LinkageRingMainActivity extends BaseActivity {

    /**
     * A new action of an automation.
     */
    public static void startForAction(Context context, ActionEntity action) {
        startForAction(context, action, -1, false);
    }

    /**
     * The action at index of an automation.
     */
    public static void startForAction(Context context, ActionEntity action, int index) {
        startForAction(context, action, index, false);
    }

    /**
     * A new action of a scene.
     */
    public static void startForAction2(Context context, ActionEntity action) {
        startForAction(context, action, -1, true);
    }

    /**
     * The action at index of a scene.
     */
    public static void startForAction2(Context context, ActionEntity action, int index) {
        startForAction(context, action, index, true);
    }

    public static void startForAction(Context context, ActionEntity action, int index, boolean isScene) {
        Intent intent = new Intent(context, LinkageRingMainActivity.class);
        intent.putExtra("data", action);
        intent.putExtra("isScene", isScene);
        intent.putExtra("preIndex", index);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * The alarm ring of the trigger at index (-1 for a new one) of an automation.
     */
    public static void startForTrigger(Context context, TriggerEntity trigger, int index, int type, boolean isScene) {
        Intent intent = new Intent(context, LinkageRingMainActivity.class);
        intent.putExtra("data", trigger);
        intent.putExtra("type", type);
        intent.putExtra("isScene", isScene);
        intent.putExtra("preIndex", index);
        PageSkipUtils.startIntent(context, intent);
    }
}
