package app.config3;

import androidx.lifecycle.LiveData;

import com.drabevan.external.http.AbsentLiveData;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;

import app.net.api.ApiResponse;

/**
 * A message-centre request that is asked from the network on each load and keeps no local copy.
 */
public abstract class NetworkOnlyResource<T> extends NetworkBoundResource<T, T> {

    /**
     * What a successful answer without data gives.
     */
    public abstract T emptyValue();

    @Override
    public T processResponse(ApiResponse.ApiSuccessResponse<T> apiResponse) {
        if (apiResponse != null && apiResponse.getData() != null) {
            return apiResponse.getData();
        }
        return emptyValue();
    }

    @Override
    public LiveData<T> loadFromDb() {
        return AbsentLiveData.Companion.create();
    }

    @Override
    public void saveResponseResult(T data) {
    }

    @Override
    public boolean shouldFetch(T data) {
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
