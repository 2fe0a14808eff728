/*
 * Starts from any Context and, on first creation only, hands the device id to the automation list
 * as a one-item list.
 */
package com.evririo.aqara.ifttt.automationpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import java.util.ArrayList;

/**
 * The automations of one device (its settings page's "automation" entry): hosts the automation
 * list in its device mode (AutomationListFragment.TYPE_PAGE) for the device's id.
 */
public class DeviceAutomationActivity extends BaseActivity {

    public static final String EXTRA_DID = "did";

    public static void start(Context context, String did) {
        Intent intent = new Intent(context, DeviceAutomationActivity.class);
        intent.putExtra(EXTRA_DID, did);
        // A non-activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is required or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ifttt_list);
        // After a recreation the FragmentManager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ArrayList<String> didList = new ArrayList<>();
            String did = getIntent().getStringExtra(EXTRA_DID);
            // A missing did gives an empty list rather than a list holding null.
            if (did != null) {
                didList.add(did);
            }
            loadRootFragment(R.id.fl_content, AutomationListFragment.newInstance(AutomationListFragment.TYPE_PAGE, didList));
        }
    }
}
