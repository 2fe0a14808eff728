/*
 * Parses a JSON reply string into a JSONObject and flattens its "data" entries onto the top level.
 * An offline-status key is derived from "state" along the way, so callers can read each value
 * directly by its dataKey.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.json.JsonsKt;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

public final class SleepDataMapper<T, R> implements Function<String, JSONObject> {
    public static final SleepDataMapper INSTANCE = new SleepDataMapper();

    SleepDataMapper() {
    }

    @Override
    @NotNull
    public final JSONObject apply(@NotNull String it) {
        JSONObject bean = JsonsKt.toBean(it, JSONObject.class);
        // getIntValue reads a missing state as 0, and the result is stored as text; for example
        // state 1 gives device_offline_status "1".
        bean.put("device_offline_status", String.valueOf(bean.getIntValue("state")));
        Iterable iterable = bean.getJSONArray("data");
        // A reply without a data array is returned with only the status key added.
        if (iterable == null) {
            return bean;
        }
        Iterator iterator = iterable.iterator();
        // Copy each data entry's value, and its timestamp under "<dataKey>_time", onto the top-level object
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Entries that are not objects are skipped. A repeated dataKey overwrites the earlier
            // value; for example {"dataKey":"hr","value":"60","time":1000} sets hr to "60" and
            // hr_time to 1000.
            if (next instanceof JSONObject) {
                bean.put(((JSONObject) next).getString("dataKey"), ((JSONObject) next).getString("value"));
                JSONObject item = (JSONObject) next;
                bean.put(item.getString("dataKey") + "_time", Long.valueOf(item.getLongValue("time")));
            }
        }
        return bean;
    }
}
