/*
 * Fetches the tabs' unread counts with a GET and turns the callback into a Single. The JSON text
 * becomes a TabUnReadMsgEntity, and a failure becomes an ApiException2 carrying the server's code
 * and message.
 */
package app.config3;

import com.evririo.aqara.message.bean.TabUnReadMsgEntity;

import app.account.HttpManager;
import app.device.util2.JsonUtils;
import app.device.util2.ResultCallback;
import app.net.api.ApiResponse;
import app.net.error.ApiException2;

import io.reactivex.Single;

/**
 * The unread counts of the message-centre tabs, asked from the network on each load.
 */
public final class QueryTabUnReadMessageResource extends NetworkOnlyResource<TabUnReadMsgEntity> {

    public QueryTabUnReadMessageResource() {
    }

    @Override
    public Single<ApiResponse<TabUnReadMsgEntity>> createCall() {
        // The empty string is the query passed with the path; the request is sent again on each
        // subscription.
        return Single.create(emitter -> HttpManager.getInstance().getWithQuery("app/v1.0/vendor/app/message/tab/unread/query", "",
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // A null text, or a parse that yields null, falls back to an empty entity,
                        // because an RxJava Single may not emit null.
                        TabUnReadMsgEntity entity = data == null ? null : JsonUtils.fromJson(data, TabUnReadMsgEntity.class);
                        emitter.onSuccess(ApiResponse.create(entity == null ? new TabUnReadMsgEntity() : entity));
                    }

                    @Override
                    public void onFailed(int error, String message) {
                        // Keeps the error code and message so observers can show them.
                        emitter.onError(new ApiException2(error, message));
                    }
                }));
    }

    @Override
    public TabUnReadMsgEntity emptyValue() {
        // A fresh entity whose counts keep their default values.
        return new TabUnReadMsgEntity();
    }
}
