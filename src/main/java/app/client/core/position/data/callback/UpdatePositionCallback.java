/*
 * Stores a room added under a parent position. The reply is parsed into a PositionDbEntity, and
 * its name, background, default flag and parent id are overwritten from the entity that was sent.
 * In one transaction the room is inserted and the parent's room count set, then the stored entity
 * is emitted. An empty body or a failure code ends the Single with an error.
 */
package app.client.core.position.data.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import app.client.core.common.util.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * 新增房间
 */
public class UpdatePositionCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;
    private final PositionDbEntity sourceEntity;
    /**
     * The parent's room count is written as index + 1, so index 4 gives a count of 5.
     */
    private final int index;

    public UpdatePositionCallback(PositionRepository2 repository,
                                  SingleEmitter callback,
                                  PositionDbEntity source,
                                  int index) {
        this.repository = repository;
        this.callback = callback;
        this.sourceEntity = source;
        this.index = index;
    }

    @Override
    public void onSuccess(String model) {
        if (TextUtils.isEmpty(model)) {
            callback.onError(new Throwable("create failed"));
            return;
        }
        PositionDbEntity result = JSON.parseObject(model, PositionDbEntity.class);
        // For these four fields the sent values replace whatever the reply held.
        result.setPositionName(sourceEntity.getPositionName());
        result.setBackground(sourceEntity.getBackground());
        result.setDefault(sourceEntity.isDefault());
        result.setParentPositionId(sourceEntity.getParentPositionId());
        repository.getDatabaseOf().beginTransaction();
        try {
            repository.getPositionDao().insert(result);
            repository.getPositionDao().updateRoomCount(sourceEntity.getParentPositionId(), index + 1);
            repository.getDatabaseOf().setTransactionSuccessful();
        } finally {
            repository.getDatabaseOf().endTransaction();
        }
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        callback.onError(new ApiException2(errorCode, message));
    }
}
