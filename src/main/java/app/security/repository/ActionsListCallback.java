/*
 * Turns a JSON object response into a list of ActionEntity objects for a wrapped callback.
 * onSuccess parses each entry's value as an ActionEntity, sets the entry key on it and collects
 * it. onFailed passes the error code and message straight through.
 */
package app.security.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.device.util2.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class ActionsListCallback implements ResultCallback<String> {
    public final ResultCallback callback;

    public ActionsListCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(@Nullable String result) {
        ArrayList arrayList = new ArrayList();
        // A null or empty result skips parsing, so the wrapped callback still gets onSuccess with
        // an empty list rather than a failure.
        if (result != null && result.length() != 0) {
            // Each key of the response is the subject id of the action stored as its value.
            JSONObject jsonObject = JSON.parseObject(result);
            Iterator it = jsonObject.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ActionEntity actionEntity = JSON.parseObject(entry.getValue().toString(), ActionEntity.class);
                // Set after parsing, so the key replaces any subject id the value itself carried.
                actionEntity.setSubjectId((String) entry.getKey());
                arrayList.add(actionEntity);
            }
        }
        this.callback.onSuccess(arrayList);
    }

    @Override
    public void onFailed(int errorCode, @Nullable String msg) {
        this.callback.onFailed(errorCode, msg);
    }
}
