package com.evririo.aqara.position;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.position.ui.fragment.room.RoomManagerFragment;
import com.evririo.aqara.service.bean.HomeEntity;

import position.common.RoutePaths;

/**
 * The room management of a home, opened from the home settings' rooms cell: the home's room manager
 * (add, rename, delete, sort) in the position page.
 */
public class PositionManageActivity {

    public static void startForHome(Activity activity, HomeEntity homeEntity) {
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .withParcelable(RoomManagerFragment.EXTRA_HOME_KEY, homeEntity)
                .withString("extra_path", RoutePaths.roomManagerFragment).navigation(activity);
    }
}
