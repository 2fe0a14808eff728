package com.evririo.aqara.device.devicegroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a device page's attributes shown together, with the kind of group it is.
 */
public class DeviceGroup {
    public String groupType;
    public List<String> attrList = new ArrayList<>();
}
