/*
 * Turns the response of ShareApi.getUnreadShareMessageCount into the Integer that
 * ShareRepository.fetchUnreadCount emits, by reading the count field of a JSON object. A failure
 * is emitted as an ApiException2.
 */
package share.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

public class UnreadCountCallback  implements ResultCallback<String> {

    public final ShareRepository repository;

    public final io.reactivex.SingleEmitter callback;

    public UnreadCountCallback(ShareRepository repository, io.reactivex.SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        int count = 0;
        // Any exception while parsing is swallowed, and the Single still succeeds with 0. For
        // example, {"count":3} emits 3, and a body with no count field also gives 0.
        try {
            JSONObject data = JSON.parseObject(response);
            count = data.getIntValue("count");
        } catch (Exception ignore) {}
        this.callback.onSuccess(count);
    }

    @Override
    public void onFailed(int code, String message) {
        this.callback.onError(new ApiException2(code, message));
    }
}
