package com.evririo.aqara.user.minepage.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;

/**
 * The "Me" tab of the main screen. The page itself (the avatar, the nickname and the menu list)
 * is BaseMineFragment's; this is the class the app knows, with the position service its router
 * glue (MineFragment$$ARouter$$Autowired) fills in.
 */
public class MineFragment extends BaseMineFragment {

    @Autowired(name = "/position/PositionSupportService")
    public ISupportPosition positionSupportService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The position service is injected before the page (and its presenter) is created.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }
}
