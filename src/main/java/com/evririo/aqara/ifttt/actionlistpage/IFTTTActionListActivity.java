package com.evririo.aqara.ifttt.actionlistpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import java.util.ArrayList;

import app.device.util2.PageSkipUtils;

/**
 * The list of actions to add, hosting IFTTTActionListFragment: from the scene editor (build mode,
 * for the home or for one device) or from a home-alert linkage (linkage mode, with its devices).
 */
public class IFTTTActionListActivity extends BaseActivity {

    public static final String EXTRA_POSITION_ID = "positionId";
    public static final String EXTRA_DID = "did";
    public static final String EXTRA_LINKAGE_GROUP_ID = "linkageGroupId";
    public static final String EXTRA_DID_LIST = "didList";

    /**
     * Actions to add to the scene being edited in the home positionId.
     */
    public static void start(Context context, String positionId, String sceneId) {
        Intent intent = new Intent(context, IFTTTActionListActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Actions to add to a scene of the device did.
     */
    public static void startWithDevice(Context context, String positionId, String did) {
        Intent intent = new Intent(context, IFTTTActionListActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        intent.putExtra(EXTRA_DID, did);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Actions for the home-alert linkage linkageGroupId over the devices didList.
     */
    public static void startLinkage(Context context, String positionId, String linkageGroupId, ArrayList<String> didList) {
        Intent intent = new Intent(context, IFTTTActionListActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        intent.putExtra(EXTRA_LINKAGE_GROUP_ID, linkageGroupId);
        intent.putStringArrayListExtra(EXTRA_DID_LIST, didList);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ifttt_list);
        if (savedInstanceState == null) {
            String positionId = getIntent().getStringExtra(EXTRA_POSITION_ID);
            String linkageGroupId = getIntent().getStringExtra(EXTRA_LINKAGE_GROUP_ID);
            IFTTTActionListFragment fragment;
            if (linkageGroupId != null) {
                fragment = IFTTTActionListFragment.newLinkageInstance(positionId, linkageGroupId,
                        getIntent().getStringArrayListExtra(EXTRA_DID_LIST));
            } else {
                String did = getIntent().getStringExtra(EXTRA_DID);
                if (did != null) {
                    ArrayList<String> didList = new ArrayList<>();
                    didList.add(did);
                    fragment = IFTTTActionListFragment.newInstanceWithDidList(positionId, 102, "", didList);
                } else {
                    fragment = IFTTTActionListFragment.newBuildInstance(positionId);
                }
            }
            loadRootFragment(R.id.fl_content, fragment);
        }
    }
}
