package com.evririo.aqara.device.devicepage.subdevice.ctrlac;

import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;

/**
 * Device entity for an air-conditioning (HVAC) controller: the AC partner's device, whose packed
 * AC state (ac_state) it shares.
 */
public class ControlHvacDevice extends RallaTorDevice {
}
