package com.evririo.aqara.device.devicepage.subdevice.ctrlac;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StateBean;

import app.device.util2.PageSkipUtils;

/**
 * The air conditioner (HVAC) control page. Written from its callers RoomAirCtrlPresenter and the device list
 * page: only the starters, for an HVAC device itself and for one indoor unit of a VRF gateway (the gateway's did, the unit's name, the model and
 * the unit's resource); the page body, the view of app.ui.hvac.HvacPresenter, is in no file.
 */
public class HvacControlActivity extends BaseActivity {

    public static void startWithRoomAirCtrlBean(Context context, String did, String name, String model, StateBean bean) {
        Intent intent = new Intent(context, HvacControlActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", name);
        intent.putExtra("model", model);
        intent.putExtra("attr", bean.getAttr());
        intent.putExtra("resIndex", bean.getIftttParamValue());
        PageSkipUtils.startIntent(context, intent);
    }

    /** The page of an HVAC device itself (the device list page opens it for a tapped device). */
    public static void start(Context context, String did, String name, String model) {
        Intent intent = new Intent(context, HvacControlActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", name);
        intent.putExtra("model", model);
        PageSkipUtils.startIntent(context, intent);
    }
}
