/*
 * Posts a JSON body naming the message to the read endpoint each time the Single is subscribed. It
 * yields the response text, or an empty string when there is none.
 */
package app.config3;

import com.alibaba.fastjson.JSONObject;

import app.account.HttpManager;
import app.net.api.ApiResponse;

import io.reactivex.Single;

/**
 * Marks one system message read on the server; the answer is the raw response text.
 */
public final class ReadSysMessageResource extends NetworkOnlyResource<String> {
    public final int msgId;

    public ReadSysMessageResource(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public Single<ApiResponse<String>> createCall() {
        return Single.create(emitter -> {
            // The body holds only msgId; for message 12 it is {"msgId":12}.
            JSONObject object = new JSONObject();
            object.put("msgId", msgId);
            HttpManager.getInstance().postJson("app/v1.0/vendor/app/message/read", object, new DelTabAllMessageCallback(emitter));
        });
    }

    @Override
    public String emptyValue() {
        return "";
    }
}
