/*
 * Completes a create-home request. The server's JSON reply becomes a PositionDbEntity, and fields
 * it lacks are filled from the entity that was sent. The home and its sub-positions are then
 * written to the database in one transaction before the single succeeds. Network failures and
 * empty replies end the single with an error instead.
 */
package position.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import app.device.util2.ResultCallback;
import app.home.ui.PositionManager;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Stores the created home with its rooms and counts it in the position total; fields the server
 * leaves out are taken from the entity that was sent. An empty reply counts as failure.
 */
public class HomeUpdateCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public final PositionDbEntity entity;

    public HomeUpdateCallback(PositionRepository2 repository2, SingleEmitter emitter, PositionDbEntity entity) {
        this.repository2 = repository2;
        this.emitter = emitter;
        this.entity = entity;
    }

    @Override
    public void onSuccess(String data) {
        // An empty reply has no home to store, so nothing is written and the single fails.
        if (TextUtils.isEmpty(data)) {
            emitter.onError(new Throwable("create failed"));
            return;
        }
        PositionDbEntity result = JSON.parseObject(data, PositionDbEntity.class);
        if (result.getTimeZone() == null) {
            result.setTimeZone(entity.getTimeZone());
        }
        if (TextUtils.isEmpty(result.getBackground())) {
            result.setBackground(entity.getBackground());
        }
        // The count comes from the reply's own sub-position list, so three rooms in the list give
        // a room count of 3.
        result.setRoomCount(result.getSubPositionList().size());
        result.setSavedTime(System.currentTimeMillis());
        repository2.getDatabase().beginTransaction();
        try {
            repository2.positionDao.insert(result);
            // A home with no rooms skips the bulk insert.
            if (!result.getSubPositionList().isEmpty()) {
                repository2.positionDao.insertAll(result.getSubPositionList());
            }
            repository2.getDatabase().setTransactionSuccessful();
            // This runs only after the transaction is marked successful. An exception from either
            // insert skips it, and the finally block then rolls both writes back.
            PositionManager.getDefault().setPositionMode(PositionManager.getDefault().getPositionTotal() + 1);
        } finally {
            repository2.getDatabase().endTransaction();
        }
        emitter.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
