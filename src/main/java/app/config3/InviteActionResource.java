package app.config3;

import androidx.lifecycle.LiveData;

import com.drabevan.external.http.AbsentLiveData;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;

import app.api.requests.ShareApi;
import app.net.api.ApiResponse;

import io.reactivex.Single;

/**
 * Answers a home-share invitation from the message centre: result 1 accepts, 0 refuses.
 */
public final class InviteActionResource extends NetworkBoundResource<String, String> {
    public final String shareId;
    public final int result;

    public InviteActionResource(String shareId, int result) {
        this.shareId = shareId;
        this.result = result;
    }

    @Override
    public Single<ApiResponse<String>> createCall() {
        return Single.create(emitter -> ShareApi.replyShareInvite(shareId, result, new DelTabAllMessageCallback(emitter)));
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
