/*
 * Describes a network-only resource that marks a message-center tab as read. Each fetch goes
 * through createCall, which wraps a TabReadSubscriber in a Single, and processResponse unwraps the
 * response string. shouldFetch always returns true, useDB returns false, loadFromDb yields an
 * absent LiveData, and saveResponseResult stores nothing, so no result is cached or read back.
 */
package app.config3;

import androidx.lifecycle.LiveData;

import com.drabevan.external.http.AbsentLiveData;

import app.net.api.ApiResponse;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;

public final class TabReadResource extends NetworkBoundResource<String, String> {
    public final MsgCenterRepository repository;
    public final int tabCode;
    public final String familyId;

    public TabReadResource(MsgCenterRepository msgCenterRepository, int tabCode, String familyId) {
        this.repository = msgCenterRepository;
        this.tabCode = tabCode;
        this.familyId = familyId;
    }

    @Override
    @NotNull
    public Single<ApiResponse<String>> createCall() {
        return Single.create(new TabReadSubscriber<>(this));
    }

    @Override
    @NotNull
    public String processResponse(@Nullable ApiResponse.ApiSuccessResponse<String> successResult) {
        String value;
        // A null response or null data becomes an empty string, so callers never receive null.
        return (successResult == null || (value = successResult.getData()) == null) ? "" : value;
    }

    @Override
    @NotNull
    public LiveData<String> loadFromDb() {
        return AbsentLiveData.Companion.create();
    }

    @Override
    public void saveResponseResult(@Nullable String data) {
    }

    @Override
    public boolean shouldFetch(@Nullable String data) {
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
