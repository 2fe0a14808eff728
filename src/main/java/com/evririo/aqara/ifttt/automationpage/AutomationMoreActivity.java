/*
 * Shows only a rename dialog, with no layout of its own, over the page that started it. start
 * packs the linkage id, name, enable flag and view type into the intent. onCreate prefills the
 * dialog with the name and sends the new name to IftttApi.renameLinkage on confirm. On success it
 * posts the change event and closes; cancel just closes.
 */
package com.evririo.aqara.ifttt.automationpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.account.MainHandler;
import app.api.requests.IftttApi;
import app.device.util2.PageSkipUtils;
import app.device.util2.ResultCallback;
import app.module.core.ifttt.event.AutomationChangeEvent;
import app.ui.dialog.ClearableEditDialog;

/**
 * The "more" page of an automation or alert opened from its edit page: renames it on the cloud
 * and tells the edit page the new name with an AutomationChangeEvent of type 100.
 */
public class AutomationMoreActivity extends BaseActivity {

    public static void startAutomationEdit(Context context, AutomationEntity entity) {
        start(context, entity, AutomationEditPage.VIEW_TYPE_AUTOMATION);
    }

    public static void startAlertEdit(Context context, AutomationEntity entity) {
        start(context, entity, AutomationEditPage.VIEW_TYPE_ALERT);
    }

    /**
     * enable is passed along only so it can be copied into the change event after a successful
     * rename.
     */
    private static void start(Context context, AutomationEntity entity, int viewType) {
        Intent intent = new Intent(context, AutomationMoreActivity.class);
        intent.putExtra("linkageGroupId", entity.getLinkageGroupId());
        intent.putExtra("name", entity.getName());
        intent.putExtra("enable", entity.getEnable());
        intent.putExtra("view_type_key", viewType);
        PageSkipUtils.startIntent(context, intent);
    }

    public ClearableEditDialog renameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String linkageId = getIntent().getStringExtra("linkageGroupId");
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setTitle(getString(R.string.rename))
                .setText(getIntent().getStringExtra("name"))
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        renameDialog.setLeftClickListener(text -> finish());
        // Both results are moved to the main thread with MainHandler.post2 before the dialog is
        // touched or the event is posted.
        renameDialog.setRightClickListener(name -> IftttApi.renameLinkage(name, linkageId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A fresh entity with only id, name and enable set; its other fields keep their
                // defaults (0 or null).
                AutomationEntity entity = new AutomationEntity();
                entity.setLinkageGroupId(linkageId);
                entity.setName(name);
                // Falls back to 1 when the extra is missing.
                entity.setEnable(getIntent().getIntExtra("enable", 1));
                MainHandler.post2(() -> {
                    EventBus.getDefault().post(new AutomationChangeEvent(100, entity, true));
                    renameDialog.dismiss();
                    finish();
                });
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the dialog stays open, so the user can try again or cancel.
                MainHandler.post2(() -> showError(code, message));
            }
        }));
        renameDialog.show();
    }
}
