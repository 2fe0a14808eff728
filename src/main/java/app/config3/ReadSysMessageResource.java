package app.config3;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.http.AbsentLiveData;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;

import app.account.HttpManager;
import app.net.api.ApiResponse;

import io.reactivex.Single;

/**
 * Marks one system message read on the server; the answer is the raw response text.
 */
public final class ReadSysMessageResource extends NetworkBoundResource<String, String> {
    public final int msgId;

    public ReadSysMessageResource(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public Single<ApiResponse<String>> createCall() {
        return Single.create(emitter -> {
            JSONObject object = new JSONObject();
            object.put("msgId", msgId);
            HttpManager.getInstance().postJson("app/v1.0/vendor/app/message/read", object, new DelTabAllMessageCallback(emitter));
        });
    }

    @Override
    public String processResponse(ApiResponse.ApiSuccessResponse<String> apiResponse) {
        if (apiResponse != null && apiResponse.getData() != null) {
            return apiResponse.getData();
        }
        return "";
    }

    @Override
    public LiveData<String> loadFromDb() {
        return AbsentLiveData.Companion.create();
    }

    @Override
    public void saveResponseResult(String data) {
    }

    @Override
    public boolean shouldFetch(String data) {
        return true;
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public boolean useDB() {
        return false;
    }
}
