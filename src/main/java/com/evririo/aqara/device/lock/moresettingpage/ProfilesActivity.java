/*
 * Hosts one profile fragment, either a ProfilesEditFragment or a ProfilesSettingFragment. Each
 * starter builds the fragment into the static pendingFragment and then launches the activity, and
 * onCreate adds it to fl_profiles_container and clears the slot. A second start before onCreate
 * replaces the earlier fragment, because the slot holds one fragment.
 */
package com.evririo.aqara.device.lock.moresettingpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.colorpicker.ProfilesEditFragment;
import com.evririo.aqara.common.ui.colorpicker.ProfilesSettingFragment;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import app.device.util2.PageSkipUtils;

public class ProfilesActivity extends BaseActivity {

    /**
     * Tag under which the hosted fragment is added.
     */
    public final static String fragmentTag = ProfilesActivity.class.getSimpleName();
    /**
     * Static hand-off from the starters to onCreate; it holds the last prepared fragment until it
     * is added to the container.
     */
    public static Fragment pendingFragment = null;

    public static void startEdit(Context context, String did, String model, int setting_type, int cmin, int cmax) {
        pendingFragment = ProfilesEditFragment.newInstance(context, did, model, setting_type, cmin, cmax);
        PageSkipUtils.startIntent(context, new Intent(context, ProfilesActivity.class));
    }

    public static void startSettingDefault(Context context, String did, String model, int setting_type, int cmin, ProfilesEntity.DefaultCustomActionsBean actionsBean, BlockDetailEntity mInfo) {
        // The default variant passes -1 for both cmax and sid.
        startSetting(context, did, model, setting_type, cmin, -1, -1, actionsBean, mInfo);
    }

    public static void startSetting(Context context, String did, String model, int setting_type, int cmin, int cmax, int sid, ProfilesEntity.DefaultCustomActionsBean actionsBean, BlockDetailEntity mInfo) {
        pendingFragment = ProfilesSettingFragment.newInstance(context, did, model, setting_type, cmin, cmax, sid, actionsBean, mInfo);
        PageSkipUtils.startIntent(context, new Intent(context, ProfilesActivity.class));
    }


    private void dismissLoadingDelayed() {
        if (pendingFragment != null) {
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved. Clearing the slot afterwards stops a later creation from adding the same
            // instance again.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_profiles_container, pendingFragment, fragmentTag)
                    .commitAllowingStateLoss();
            pendingFragment = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles);
        // When state is restored, the fragment manager brings back the earlier fragment itself, so
        // adding again would duplicate it; pendingFragment is left untouched in that case.
        if (savedInstanceState == null) {
            dismissLoadingDelayed();
        }

    }
}
