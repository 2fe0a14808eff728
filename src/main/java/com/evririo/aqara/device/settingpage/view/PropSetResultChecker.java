/*
 * Checks one device query response to see whether a property write has taken effect, and on a
 * match ends the fragment's wait.
 */
package com.evririo.aqara.device.settingpage.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class PropSetResultChecker implements Runnable {
    public final PropSetCallback callback;
    public final String response;

    public PropSetResultChecker(PropSetCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        JSONArray parseArray = JSON.parseArray(this.response);
        // A null array leaves the wait running, so the next poll or the timeout decides.
        if (parseArray != null) {
            int size = parseArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject item = parseArray.getJSONObject(i);
                // Resource-id queries key items by resourceId and raw queries by attr, matching
                // the API the polling chose.
                String key = item.getString(this.callback.isResourceId ? "resourceId" : "attr");
                if (TextUtils.equals(this.callback.prop, key) && TextUtils.equals(this.callback.targetValue, item.getString("value"))) {
                    // Both the poll and the timeout stop before the callbacks run, so neither
                    // fires after success.
                    this.callback.fragment.stopTimeoutCountDown();
                    this.callback.fragment.onSettingFinish();
                    this.callback.fragment.onSettingFinish(this.callback.prop, this.callback.targetValue);
                    return;
                }
            }
        }
    }
}
