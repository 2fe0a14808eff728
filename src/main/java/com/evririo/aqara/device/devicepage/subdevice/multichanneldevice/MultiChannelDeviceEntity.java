/*
 * Holds property keys for a multi-channel device; three are patterns where %d takes a channel
 * number, so String.format(PROP_CHANNEL_STATUS, 1) gives "ctrl_ch1_status".
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class MultiChannelDeviceEntity extends BaseDeviceEntity {
    public static final String PROP_GET_POWER = "get_power";
    public static final String PROP_CHANNEL_STATUS = "ctrl_ch%d_status";
    public static final String PROP_LOAD_POWER_PREFIX = "load_power_%d";
    public static final String PROP_LOAD_ENERGY_PREFIX = "cost_energy_%d";
}
