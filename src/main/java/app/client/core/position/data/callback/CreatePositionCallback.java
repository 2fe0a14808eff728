/*
 * Stores a newly created position from a server reply. fastjson parses the body into a
 * PositionDbEntity, and a missing time zone or background is copied from the entity that was sent.
 * The position and its sub-positions are then inserted in one database transaction, and the stored
 * entity is emitted on the SingleEmitter. An empty body or a failure code ends the Single with an
 * error instead.
 */
package app.client.core.position.data.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import app.client.core.common.util.ResultCallback;
import app.home.ui.PositionManager;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * 新建位置成功后写入数据库并累加位置总数
 */
public class CreatePositionCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;
    private final PositionDbEntity sourceEntity;

    public CreatePositionCallback(PositionRepository2 repository,
                                  SingleEmitter callback,
                                  PositionDbEntity source) {
        this.repository = repository;
        this.callback = callback;
        this.sourceEntity = source;
    }

    @Override
    public void onSuccess(String model) {
        // An empty or null body fails at once with a plain Throwable, before any parsing or
        // database work.
        if (TextUtils.isEmpty(model)) {
            callback.onError(new Throwable("create failed"));
            return;
        }
        long saveTime = System.currentTimeMillis();
        PositionDbEntity result = JSON.parseObject(model, PositionDbEntity.class);
        if (result.getTimeZone() == null) {
            result.setTimeZone(sourceEntity.getTimeZone());
        }
        if (TextUtils.isEmpty(result.getBackground())) {
            result.setBackground(sourceEntity.getBackground());
        }
        // The room count follows the reply's sub-position list, so a reply with 3 sub-positions is
        // stored with a room count of 3.
        result.setRoomCount(result.subPositionList.size());
        result.setSavedTime(saveTime);
        // Both inserts share one transaction; endTransaction in the finally block rolls back when
        // an insert throws before setTransactionSuccessful.
        repository.getDatabaseOf().beginTransaction();
        try {
            repository.getPositionDao().insert(result);
            if (!result.getSubPositionList().isEmpty()) {
                repository.getPositionDao().insertAll(result.getSubPositionList());
            }
            repository.getDatabaseOf().setTransactionSuccessful();
            // Reached only after both inserts succeed; a current total of 2 is passed on as 3.
            PositionManager.getDefault().setPositionMode(PositionManager.getDefault().getPositionTotal() + 1);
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
