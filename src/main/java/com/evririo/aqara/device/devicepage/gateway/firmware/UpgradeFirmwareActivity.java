/*
 * Shows a title bar and the current firmware version that the caller passes in. Both launch
 * overloads build on newIntent for did, parentId, version and the battery and sub-device flags;
 * one adds mainVersion and the other adds model and nextPage. launchFirmwareUpgrade builds its own
 * intent with model and the two check flags, and starts it through PageSkipUtils from any context.
 * onCreate reads only the current version; the other extras travel with the intent but are not
 * read here.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import app.device.util2.PageSkipUtils;

/**
 * The firmware upgrade page of a device (or of a sub-device through its gateway): shows the
 * firmware version the device runs. The setting pages also open it by class name with the same
 * extras.
 */
public class UpgradeFirmwareActivity extends AppCompatActivity {

    /**
     * The keys are plain strings, so pages that open this activity by class name can put the same
     * extras.
     */
    private static final String EXTRA_DID = "did";
    private static final String EXTRA_MODEL = "model";
    private static final String EXTRA_PARENT_ID = "parentId";
    private static final String EXTRA_CURRENT_VERSION = "currentVersion";
    private static final String EXTRA_MAIN_VERSION = "mainVersion";
    private static final String EXTRA_BATTERY = "isBattery";
    private static final String EXTRA_SUB_DEVICE = "isSubDevice";
    private static final String EXTRA_NEXT_PAGE = "nextPage";
    private static final String EXTRA_CHECK_PROTOCOL = "isCheckProtocol";
    private static final String EXTRA_FORCE_CHECK = "isForceCheck";

    public static void launch(Activity activity, String did, String parentId, String currentVersion,
                              String mainVersion, boolean battery, boolean subDevice) {
        // mainVersion is added on top of the common extras that newIntent puts.
        activity.startActivity(newIntent(activity, did, parentId, currentVersion, battery, subDevice)
                .putExtra(EXTRA_MAIN_VERSION, mainVersion));
    }

    public static void launch(Activity activity, String did, String model, String parentId,
                              String currentVersion, boolean battery, boolean subDevice, String nextPage) {
        // model and nextPage go only on this overload's intent.
        activity.startActivity(newIntent(activity, did, parentId, currentVersion, battery, subDevice)
                .putExtra(EXTRA_MODEL, model)
                .putExtra(EXTRA_NEXT_PAGE, nextPage));
    }

    /**
     * Opens the page from any context (the device settings service): the model's firmware, with
     * whether the protocol is to be checked and whether the check is forced.
     */
    public static void launchFirmwareUpgrade(Context context, String model, String did, String parentId,
                                             String currentVersion, boolean isCheckProtocol, boolean isForceCheck) {
        Intent intent = new Intent(context, UpgradeFirmwareActivity.class)
                .putExtra(EXTRA_MODEL, model)
                .putExtra(EXTRA_DID, did)
                .putExtra(EXTRA_PARENT_ID, parentId)
                .putExtra(EXTRA_CURRENT_VERSION, currentVersion)
                .putExtra(EXTRA_CHECK_PROTOCOL, isCheckProtocol)
                .putExtra(EXTRA_FORCE_CHECK, isForceCheck);
        // This intent carries no battery or sub-device flag, unlike the two launch overloads.
        PageSkipUtils.startIntent(context, intent);
    }

    private static Intent newIntent(Activity activity, String did, String parentId, String currentVersion,
                                    boolean battery, boolean subDevice) {
        // Shared by both launch overloads, so any change to these extras reaches both.
        return new Intent(activity, UpgradeFirmwareActivity.class)
                .putExtra(EXTRA_DID, did)
                .putExtra(EXTRA_PARENT_ID, parentId)
                .putExtra(EXTRA_CURRENT_VERSION, currentVersion)
                .putExtra(EXTRA_BATTERY, battery)
                .putExtra(EXTRA_SUB_DEVICE, subDevice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_firmware);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.firmware_upgrade));
        // The back button only closes the page.
        titleBar.setOnLeftClickListener(this::finish);
        String version = getIntent().getStringExtra(EXTRA_CURRENT_VERSION);
        TextView versionView = findViewById(R.id.tv_firmware_version);
        // With no version the label is followed by a single space and nothing else.
        versionView.setText(getString(R.string.firmware_version) + " " + (version != null ? version : ""));
    }
}
