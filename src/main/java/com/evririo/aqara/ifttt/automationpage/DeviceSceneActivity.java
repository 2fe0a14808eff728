/*
 * Starts from any Context and, on first creation only, passes the position id and device id extras
 * unchanged to SceneListFragment.newInstance; launch does the same as start.
 */
package com.evririo.aqara.ifttt.automationpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.scenelistpage.SceneListFragment;

/**
 * The scenes of one device (its settings page's "scene" entry): hosts the scene list of the
 * device's position, filtered to the device.
 */
public class DeviceSceneActivity extends BaseActivity {

    public static final String EXTRA_POSITION_ID = "positionId";
    public static final String EXTRA_DID = "did";

    public static void start(Context context, String positionId, String did) {
        Intent intent = new Intent(context, DeviceSceneActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        intent.putExtra(EXTRA_DID, did);
        // A non-activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is required or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String positionId, String did) {
        start(context, positionId, did);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ifttt_list);
        // After a recreation the FragmentManager restores the scene list itself; adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            // If an extra is missing, getStringExtra returns null and that null reaches the
            // fragment.
            loadRootFragment(R.id.fl_content, SceneListFragment.newInstance(
                    getIntent().getStringExtra(EXTRA_POSITION_ID), getIntent().getStringExtra(EXTRA_DID)));
        }
    }
}
