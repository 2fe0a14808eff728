package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

/**
 * One entry of a ui element's valueList: the device value and the name and icon shown for it.
 */
@Keep
public class CommonInfoValueListItem {

    public String value;

    public String name;

    public String icon;

    public CommonInfoValueListItem() {
    }
}
