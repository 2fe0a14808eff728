package com.evririo.aqara.device.devicepage.subdevice.vrf;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The settings page of one indoor unit of a VRF gateway. Written from its caller
 * RoomAirCtrlPresenter (the row's setting menu): only the starter, with the gateway's did and the
 * unit's resource and name; the page body is in no file.
 */
public class RoomAirCtrlMoreSettingActivity extends BaseActivity {

    public static void launch(Context context, String did, StateBean bean) {
        Intent intent = new Intent(context, RoomAirCtrlMoreSettingActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("attr", bean.getAttr());
        intent.putExtra("name", bean.getName());
        PageSkipUtils.startIntent(context, intent);
    }
}
