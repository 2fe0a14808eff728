/*
 * Handles one page of lock history for fetchLogs. It parses count and resultList, writes the logs
 * to the local database in a transaction, and emits the count with the list. The repository's
 * static getDb and getDao supply the database and DAO.
 */
package app.camera.p2p;

import io.reactivex.SingleEmitter;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

public class LogPageCallback implements ResultCallback<String> {
    public final DeviceRepository repository;
    public final SingleEmitter callback;
    public final int limit;
    public final String lockId;
    public final boolean addSentinel;

    public LogPageCallback(DeviceRepository repository, SingleEmitter callback, int limit, String lockId, boolean sentinel) {
        this.repository = repository;
        this.callback = callback;
        this.limit = limit;
        this.lockId = lockId;
        addSentinel = sentinel;
    }

    @Override
    public void onSuccess(String response) {
        // An empty response emits a zero count and an empty list, with no database work.
        if (TextUtils.isEmpty(response)) {
            callback.onSuccess(new Pair<>(0, new ArrayList<>()));
            return;
        }
        JSONObject jsonObject = JSON.parseObject(response);
        // The response must carry count, because the value is unboxed into an int.
        int count = jsonObject.getInteger("count");
        List<LogEntity> logs = JSON.parseArray(jsonObject.getString("resultList"), LogEntity.class);
        if (logs != null && !logs.isEmpty()) {
            try {
                DeviceRepository.getDb(repository).beginTransaction();
                // When the server holds more logs than one page, stored logs for the lock are cut
                // at the last returned log's timestamp before the insert. For example, with limit
                // 20, a count of 57 trims and a count of 12 does not.
                if (count > limit) {
                    DeviceRepository.getDao(repository).deleteLogsBefore(lockId, logs.get(logs.size() - 1).timeStamp);
                }
                DeviceRepository.getDao(repository).insertLogs(logs);
                DeviceRepository.getDb(repository).setTransactionSuccessful();
            } catch (Exception e) {
                callback.onError(new ApiException2(-1, e.getMessage()));
            } finally {
                DeviceRepository.getDb(repository).endTransaction();
            }
        }
        if (logs == null)
            logs = new ArrayList<>();
        // The marker is added after the insert, so it appears only in the emitted list and never
        // in the database.
        if (addSentinel) logs.add(new LogEntity(2147483647L, Integer.MAX_VALUE));
        callback.onSuccess(new Pair<>(count, logs));
    }

    @Override
    public void onFailed(int favCode, String description) {
        callback.onError(new ApiException2(favCode, description));
    }
}
