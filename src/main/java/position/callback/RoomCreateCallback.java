/*
 * Completes a create-room request. The server's JSON reply is stored as a PositionDbEntity whose
 * user-facing fields come from the entity that was sent. The parent home's room count is updated
 * in the same database transaction, and then the single emits the stored room.
 */
package position.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Stores the created room with the name, background, default flag and home that were sent, and
 * sets the home's room count to orderId + 1 (orderId is the new room's zero-based place). An empty
 * reply counts as failure.
 */
public class RoomCreateCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public final PositionDbEntity entity;

    public final int orderId;

    public RoomCreateCallback(PositionRepository2 repository2, SingleEmitter emitter, PositionDbEntity entity, int orderId) {
        this.repository2 = repository2;
        this.emitter = emitter;
        this.entity = entity;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String data) {
        // An empty reply gives no room to store, so the database is left untouched and the single
        // fails.
        if (TextUtils.isEmpty(data)) {
            emitter.onError(new Throwable("create failed"));
            return;
        }
        PositionDbEntity result = JSON.parseObject(data, PositionDbEntity.class);
        // These four fields overwrite whatever the reply holds, so the stored row carries what the
        // caller sent.
        result.setPositionName(entity.getPositionName());
        result.setBackground(entity.getBackground());
        result.setDefault(entity.isDefault());
        result.setParentPositionId(entity.getParentPositionId());
        repository2.getDatabase().beginTransaction();
        try {
            repository2.positionDao.insert(result);
            // The count is set from orderId, not incremented from stored rows, so orderId 2 sets
            // the parent's count to 3.
            repository2.positionDao.updateRoomCount(entity.getParentPositionId(), orderId + 1);
            repository2.getDatabase().setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls back the
            // room insert and the count change together.
            repository2.getDatabase().endTransaction();
        }
        emitter.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
