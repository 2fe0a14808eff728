package com.evririo.aqara.device.devicepage.subdevice.curtain;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a curtain motor; its properties are kept in the base class's status map.
 * The properties read by default are those of the common curtain motors and the pos_limit that
 * the hagl04/06/07 motors set their travel range in (CurtainPresenter.onDeviceReady reads either on
 * the first read; it swaps in the model's own set when it subscribes; the panel pages replace the
 * list with theirs).
 */
public class CurtainDevice extends BaseDeviceEntity {

    public CurtainDevice() {
        super();
        propList.add("cfg_param");
        propList.add("curtain_open_percentage");
        propList.add("curtain_running_status");
        propList.add("curtain_status");
        propList.add("pos_limit");
    }
}
