package com.evririo.aqara.ifttt.automationpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.homealert.editpage.HomeAlertIFTTTEditFragmentPage;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.PageSkipUtils;

/**
 * The automation editing page. Its extras are read by AutomationEditPresenter.initData.
 */
public class AutomationEditPage extends BaseActivity {

    public static final int VIEW_TYPE_AUTOMATION = 0;
    public static final int VIEW_TYPE_ALERT = 1;

    /**
     * The page body is HomeAlertIFTTTEditFragmentPage, which reads this page's extras as its
     * arguments. It sits on the back stack, as the page pops itself when saved or left; the page
     * closes once nothing is left on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeAlertIFTTTEditFragmentPage page = new HomeAlertIFTTTEditFragmentPage();
        page.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        loadRootFragment(android.R.id.content, page, true, false);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> { if (getSupportFragmentManager().getBackStackEntryCount() == 0) finish(); });
    }

    /**
     * Opens an existing automation for editing.
     */
    public static void startEditLinkage(Context context, String linkageId, String name) {
        Intent intent = new Intent(context, AutomationEditPage.class);
        intent.putExtra("linkageGroupId", linkageId);
        intent.putExtra("name", name);
        intent.putExtra("isUpdate", true);
        intent.putExtra("view_type_key", VIEW_TYPE_AUTOMATION);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens an existing home-alert linkage for editing.
     */
    public static void startAlertEdit(Context context, String linkageId, String name) {
        Intent intent = new Intent(context, AutomationEditPage.class);
        intent.putExtra("linkageGroupId", linkageId);
        intent.putExtra("name", name);
        intent.putExtra("isUpdate", true);
        intent.putExtra("view_type_key", VIEW_TYPE_ALERT);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the editor for a new automation in the home positionId.
     */
    public static void startCreate(Context context, String positionId) {
        Intent intent = new Intent(context, AutomationEditPage.class);
        intent.putExtra("positionId", positionId);
        intent.putExtra("view_type_key", VIEW_TYPE_AUTOMATION);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the editor for a new automation in the home positionId for the devices didList (the
     * "didList" extra the editor's pages read).
     */
    public static void startCreateWithDidList(Context context, String positionId, ArrayList<String> didList) {
        Intent intent = new Intent(context, AutomationEditPage.class);
        intent.putExtra("positionId", positionId);
        intent.putStringArrayListExtra("didList", didList);
        intent.putExtra("view_type_key", VIEW_TYPE_AUTOMATION);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Whether one of the action's rules is among the cube trigger values; none match when there
     * are no values.
     */
    public static boolean hasMatchingRule(List<String> cubeTriggerValues, ActionEntity action) {
        if (cubeTriggerValues == null || action.getRules() == null) {
            return false;
        }
        for (String rule : action.getRules()) {
            if (cubeTriggerValues.contains(rule)) {
                return true;
            }
        }
        return false;
    }
}
