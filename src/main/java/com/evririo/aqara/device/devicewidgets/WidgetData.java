package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

/**
 * The current value of one data key of a device, as the view-data payload gives it
 * ({dataKey, value}); loading stays true while a change sent for it waits for its reply.
 */
@Keep
public class WidgetData {
    public String dataKey = "";
    public String value = "";
    public boolean loading;

    public WidgetData() {
    }

    public WidgetData(String dataKey, String value) {
        this.dataKey = dataKey;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
