package com.evririo.aqara.device.settingpage.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Checks one query response for the property the fragment is waiting on and finishes the setting
 * when it matches.
 */
public final class PropSetResultChecker implements Runnable {
    public final PropSetCallback callback;
    public final String response;

    public PropSetResultChecker(PropSetCallback callback2, String str) {
        this.callback = callback2;
        this.response = str;
    }

    @Override
    public final void run() {
        // A null parse result skips the whole check, leaving the poll and timeout running.
        JSONArray parseArray = JSON.parseArray(this.response);
        if (parseArray != null) {
            int size = parseArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject jSONObject = parseArray.getJSONObject(i);
                // Entries are keyed by "resourceId" or "attr" depending on how the property was
                // queried.
                String string = jSONObject.getString(this.callback.isResourceId ? "resourceId" : "attr");
                if (TextUtils.equals(this.callback.prop, string) && TextUtils.equals(this.callback.targetValue, jSONObject.getString("value"))) {
                    // Stops polling and the timeout before notifying, so a later tick cannot
                    // report the same result twice.
                    this.callback.fragment.stopTimeoutCountDown();
                    this.callback.fragment.onSettingFinish();
                    BaseMoreSettingFragment baseMoreSettingFragment = this.callback.fragment;
                    String str2 = this.callback.prop;
                    String str3 = this.callback.targetValue;
                    baseMoreSettingFragment.onSettingFinish(str2, str3);
                    // Only the first matching entry is reported.
                    return;
                }
            }
        }
    }
}
