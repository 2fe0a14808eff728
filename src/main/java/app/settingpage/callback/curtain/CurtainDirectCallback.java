/*
 * Turns a JSON string result into one integer for a SingleEmitter. The numeric value under the
 * "curtain_direct" key is emitted. Every other outcome, including an empty object or a parse
 * error, emits 3. A failed request becomes an ApiException2 error instead.
 */
package app.settingpage.callback.curtain;

import app.net.error.ApiException2;
import app.device.util2.DateUtils3;
import app.device.util2.ResultCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.settingpage.view.curtain.CurtainSettingModel;

import java.util.Set;

import io.reactivex.SingleEmitter;

public class CurtainDirectCallback implements ResultCallback<String> {

    public final CurtainSettingModel model;
    public final SingleEmitter<Integer> callback;


    public CurtainDirectCallback(CurtainSettingModel model,
                                  SingleEmitter<Integer> callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Any missing or unusable "curtain_direct" value falls back to 3.
        try {
            // Malformed JSON throws here, and the catch below handles it.
            JSONObject jsonObject = JSON.parseObject(result);
            Set<String> strings = jsonObject.keySet();
            if (!strings.isEmpty()) {
                // Walks every key, but only "curtain_direct" is handled. All other keys pass
                // through the switch with no effect.
                for (String key : strings) {
                    switch (key) {
                        case "curtain_direct": {
                            String id = jsonObject.getString("curtain_direct");
                             // Example: {"curtain_direct":"1"} emits 1. A value of "abc" breaks
                             // out of the switch, the loop ends, and the default after the loop
                             // emits 3.
                             if (DateUtils3.isNumeric(id)){
                                // The return keeps the fallback after the loop from emitting a
                                // second value. If parseInt throws, the catch emits 3 instead.
                                callback.onSuccess(Integer.parseInt(id));
                                return;
                             }
                            break;
                        }
                    }
                }
                callback.onSuccess(3);
            } else {
                callback.onSuccess(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSuccess(3);
        }
    }

    @Override
    public void onFailed(int code, String error) {
        callback.onError(new ApiException2(code,error));
    }

}
