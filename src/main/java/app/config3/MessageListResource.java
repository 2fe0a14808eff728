/*
 * Wraps one page request of messages as a NetworkBoundResource that never touches a database.
 * loadFromDb gives an absent LiveData, nothing is saved, and every load fetches. createCall hands
 * the whole resource to MsgListEmitter, and processResponse unwraps the list from the
 * MsgListEntity answer.
 */
package app.config3;

import androidx.lifecycle.LiveData;

import com.drabevan.external.http.AbsentLiveData;
import com.evririo.aqara.architecture.repository.NetworkBoundResource;
import com.evririo.aqara.message.bean.MessageEntity;
import com.evririo.aqara.message.bean.MsgListEntity;

import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiResponse;

import io.reactivex.Single;

/**
 * One page (offset, limit) of a message-centre tab, fetched from the network each time (no
 * local store); the push tab also names its position.
 */
public final class MessageListResource extends NetworkBoundResource<List<MessageEntity>, MsgListEntity> {
    public final MsgCenterRepository repository;
    public final Integer offset;
    public final Integer limit;
    public final Integer tabCode;
    public final String positionId;

    public MessageListResource(MsgCenterRepository repository, Integer offset, Integer limit, Integer tabCode, String positionId) {
        this.repository = repository;
        this.offset = offset;
        this.limit = limit;
        this.tabCode = tabCode;
        this.positionId = positionId;
    }

    @Override
    public Single<ApiResponse<MsgListEntity>> createCall() {
        // Passing this gives the emitter the repository, the page bounds, the tab and the
        // position.
        return Single.create(new MsgListEmitter(this));
    }

    @Override
    public List<MessageEntity> processResponse(ApiResponse.ApiSuccessResponse<MsgListEntity> apiResponse) {
        // Any level of the answer may be null; a missing level yields an empty list, so observers
        // never receive null.
        if (apiResponse != null && apiResponse.getData() != null && apiResponse.getData().data != null) {
            return apiResponse.getData().data;
        }
        return new ArrayList<>();
    }

    @Override
    public LiveData<List<MessageEntity>> loadFromDb() {
        // An empty source, since with no local store there is nothing to show before the fetch.
        return AbsentLiveData.Companion.create();
    }

    @Override
    public void saveResponseResult(List<MessageEntity> data) {
    }

    @Override
    public boolean shouldFetch(List<MessageEntity> data) {
        // Always true, so every load asks the network.
        return true;
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public boolean useDB() {
        // false keeps the base class off its database path.
        return false;
    }
}
