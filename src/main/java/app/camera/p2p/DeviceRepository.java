/*
 * Serves device lists, bind and unbind actions and lock logs by pairing network calls with a local
 * database reached through DeviceDao. Each callback-style API call is wrapped in an RxJava Single
 * whose emitter goes to one of the callback classes in this package. Those callbacks write through
 * the static getDb and getDao accessors and then emit. List screens use NetworkBoundResource
 * subclasses that read cached rows by position and fetch on request or when the cache is empty.
 * Multi-row writes run inside explicit transactions ended in finally.
 */
package app.camera.p2p;

import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.lock.bean.StatisticsQueryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.throttle.TimedThrottle;
import n.v.c.i.repo.NetworkBoundResource;
import app.net.scene.ApiResult;
import app.net.result.Result;
import app.net.result.Result.ErrorResult;
import app.net.result.Result.SuccessResult;
import app.device.dao.DeviceDao;
import app.main.core.net.api.LockApi;
import app.api.requests.DeviceApi;
import app.api.requests.PositionApi;
import app.net.error.ApiException2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class DeviceRepository {
    public BaseRoomDb db;
    public DeviceDao dao;
    /**
     * Shared instance set once by getInstance; repositories built directly with the public
     * constructor are separate from it.
     */
    public static DeviceRepository instance;
    public TimedThrottle<String> cache = new TimedThrottle<>(10, TimeUnit.MINUTES);

    public DeviceRepository(BaseRoomDb db, DeviceDao dao) {
        this.db = db;
        this.dao = dao;
    }

    /**
     * Synchronized so concurrent first calls build only one repository; the DAO comes from the
     * shared BaseRoomDb for the given context.
     */
    public static synchronized DeviceRepository getInstance(Context context) {
        if (instance == null) {
            BaseRoomDb db = BaseRoomDb.getInstance(context);
            instance = new DeviceRepository(db, db.getServiceTypeDao());
        }
        return instance;
    }

    /**
     * Cache-first device list for one position. Rows come from the database, and a fetch runs when
     * clearData is set or the cached list is null or empty. The parsed response is not stored,
     * because saveCallResult is empty.
     */
    public LiveData<ApiResult<List<BaseDeviceEntity>>> loadDeviceList(String positionId, String homePositionId, String name, String sort, int pageNo, int pageSize, boolean clearData) {
        return new NetworkBoundResource<List<BaseDeviceEntity>, String>() {

            @Override
            public void saveCallResult(List<BaseDeviceEntity> entityList) {
            }

            @Override
            public List<BaseDeviceEntity> processResponse(SuccessResult<String> apiResponse) {
                // Pulls the "devices" array out of the response object; a null parse result is
                // replaced by an empty list, so callers do not get null.
                String json = apiResponse.getValue();
                JSONObject jsonObject = JSON.parseObject(json);
                List<BaseDeviceEntity> devices = JSON.parseArray(jsonObject.getString("devices"), BaseDeviceEntity.class);
                if (devices == null) {
                    devices = new ArrayList<>();
                }
                return devices;
            }

            @Override
            public LiveData<List<BaseDeviceEntity>> loadFromDb() {
                return dao.getDevicesByPosition(positionId);
            }

            @Override
            public boolean shouldFetch(List<BaseDeviceEntity> listResponse) {
                // Example: clearData false with 3 cached rows skips the fetch, while clearData
                // true refetches even a full cache.
                return clearData || listResponse == null || listResponse.isEmpty();
            }

            @Override
            public Single<Result<String>> createCall() {
                // DeviceListCallback emits both outcomes through onSuccess, so this Single carries
                // a Result instead of erroring.
                return Single.create((SingleOnSubscribe<Result<String>>) emitter -> {
                    DeviceApi.queryPositionDevicesFiltered(positionId, sort, name, pageNo, pageSize, new DeviceListCallback(this, emitter));
                });
            }

            @Override
            public void onFetchFailed() {

            }


            @Override
            public boolean shouldReloadFromDb() {
                return false;
            }
        }.getResult();
    }

    /**
     * Uses the same fetch rules as loadDeviceList, but fetched devices are saved under the
     * position so later cache reads include them.
     */
    public LiveData<ApiResult<List<BaseDeviceEntity>>> refreshDeviceList(String positionId, String homePositionId, String name, String sort, int pageNo, int pageSize, boolean clearData) {
        return new NetworkBoundResource<List<BaseDeviceEntity>, String>() {
            @Override
            public void saveCallResult(List<BaseDeviceEntity> entityList) {
                if (entityList == null) {
                    return;
                }
                // Each device is stamped with homePositionId. The position is trimmed for pageNo
                // and the page inserted in one transaction, so a failed write commits neither
                // step.
                try {
                    db.beginTransaction();
                    for (BaseDeviceEntity device : entityList) {
                        device.setHomePositionId(homePositionId);
                    }
                    dao.trimDevicesByPosition(positionId, pageNo);
                    // An empty page still trims but inserts nothing; for example, page 3 with zero
                    // devices only runs trimDevicesByPosition(positionId, 3).
                    if (!entityList.isEmpty()) dao.insertDevices(entityList);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            @Override
            public List<BaseDeviceEntity> processResponse(SuccessResult<String> apiResponse) {
                String json = apiResponse.getValue();
                JSONObject jsonObject = JSON.parseObject(json);
                List<BaseDeviceEntity> devices = JSON.parseArray(jsonObject.getString("devices"), BaseDeviceEntity.class);
                if (devices == null) {
                    devices = new ArrayList<>();
                }
                return devices;
            }

            @Override
            public LiveData<List<BaseDeviceEntity>> loadFromDb() {
                return dao.getDevicesByPosition(positionId);
            }

            @Override
            public boolean shouldFetch(List<BaseDeviceEntity> listResponse) {
                return clearData || listResponse == null || listResponse.isEmpty();
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create((SingleOnSubscribe<Result<String>>) emitter -> {
                    DeviceApi.queryPositionDevicesFiltered(positionId, sort, name, pageNo, pageSize, new DeviceRefreshCallback(this, emitter));
                });
            }

            @Override
            public void onFetchFailed() {

            }
        }.getResult();
    }

    /**
     * Fetches one page without LiveData and emits the server's "count" together with the devices.
     * API failures become failure results rather than Single errors.
     */
    public Single<ApiResult<Pair<Integer, List<BaseDeviceEntity>>>> loadDevicePage(String positionId, String homePositionId, String name, String sort, int pageNo, int pageSize) {
        return Single.create((SingleOnSubscribe<Object>) emitter -> {
            DeviceApi.queryPositionDevicesFiltered(positionId, sort, name, pageNo, pageSize, new DevicePageCallback(DeviceRepository.this, emitter));
        }).observeOn(Schedulers.io()).map(result -> {
            ApiResult<Pair<Integer, List<BaseDeviceEntity>>> apiResult = null;
            // SuccessResult and ErrorResult come from DevicePageCallback; any other type falls
            // back to code -1.
            if (result instanceof SuccessResult) {
                String json = ((SuccessResult<String>) result).getValue();
                JSONObject jsonObject = JSON.parseObject(json);
                List<BaseDeviceEntity> devices = JSON.parseArray(jsonObject.getString("devices"), BaseDeviceEntity.class);
                // Only a non-null list touches the database; a null parse skips trimming and
                // reports an empty list.
                if (devices != null) {
                    for (BaseDeviceEntity device : devices) {
                        device.setHomePositionId(homePositionId);
                    }
                    try {
                        db.beginTransaction();
                        dao.trimDevicesByPosition(positionId, pageNo);
                        if (!devices.isEmpty()) dao.insertDevices(devices);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {

                    } finally {
                        db.endTransaction();
                    }
                } else {
                    devices = new ArrayList<>();
                }
                // count is read apart from the array, so it can exceed one page; for example, 45
                // in total with a 20-row page gives (45, 20 devices).
                apiResult = ApiResult.success(new Pair<>(jsonObject.getInteger("count"), devices));
            } else if (result instanceof ErrorResult) {
                ErrorResult errorResult = (ErrorResult) result;
                apiResult = ApiResult.failure(errorResult.getCode(), errorResult.getMessage());
            } else {
                apiResult = ApiResult.failure(-1, "unknow error");
            }
            return apiResult;
        });
    }

    public LiveData<List<BaseDeviceEntity>> getCachedDevices(String positionId) {
        return dao.getDevicesByPosition(positionId);
    }

    public LiveData<List<String>> getCachedDeviceIds(String position) {
        return dao.getPositionIdsForDevice(position);
    }

    /**
     * On success, BindCallback records the position in the cache before emitting; failures arrive
     * as ApiResult failures. subscribeOn(io) starts the API call on the io scheduler.
     */
    public Single<ApiResult<String>> bindDevice(String sn, String position) {
        return Single.create((SingleOnSubscribe<ApiResult<String>>) emitter -> {
            PositionApi.bindDevice(sn, position, new BindCallback(DeviceRepository.this, emitter, sn, position));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Calls the unbind API for did. On success, DeleteCallback removes the device's logs and row;
     * on failure the Single errors. No scheduler is set, so the call starts on the subscribing
     * thread.
     */
    public Single<ApiResult<String>> fetchSecret(String did) {
        return Single.create((SingleOnSubscribe<ApiResult<String>>) emitter -> {
            DeviceApi.unbindDevice(did, new DeleteCallback(DeviceRepository.this, emitter, did));
        });
    }

    /**
     * Called by BindCallback after a successful bind to store the device's position.
     */
    public void saveDeviceCache(String id, String position) {
        dao.updateDevicePosition(id, position);
    }

    public void saveDevice(BaseDeviceEntity deviceEntity) {
        dao.insertDevice(deviceEntity);
    }

    /**
     * A null or empty list commits an empty transaction. Insert exceptions are printed and not
     * rethrown, and endTransaction runs either way.
     */
    public void saveDevices(List<BaseDeviceEntity> deviceEntity) {
        try {
            db.beginTransaction();
            if (deviceEntity != null && !deviceEntity.isEmpty()) dao.insertDevices(deviceEntity);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void updateDevice(String did, String name) {
        dao.updateDeviceName(did, name);
    }

    public void deleteDevices(String positionId) {
        dao.deleteDevicesByPositionOrHome(positionId);
    }

    public void clearDevices() {
        dao.deleteAllDevices();
    }

    public void deleteLogs(String did) {
        dao.deleteLogsByDevice(did);
    }

    public void clearCacheAll() {
        dao.deleteAllLogs();
    }

    public LiveData<List<LogEntity>> getLogs(String did, int limit) {
        return dao.getRecentLogs(did, limit);
    }

    /**
     * Queries lock logs through the other DeviceRepository and stores each page in a transaction
     * before passing it on. A write failure is rethrown as ApiException2 with code -20, so the
     * Single errors instead of emitting.
     */
    public Single<Pair<Integer, List<LogEntity>>> loadLogs(String did, long start, long end, int pageNo, int pageSize, List<String> ops) {
        return app.device.DeviceRepository.queryLockLogs(did, start, end, pageNo, pageSize, ops).map(pair -> {
            try {
                db.beginTransaction();
                dao.insertLogs(pair.second);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw new ApiException2(-20, e.getMessage());
            } finally {
                db.endTransaction();
            }
            return pair;
        });
    }

    public Single<List<StatisticsQueryEntity>> queryStatistics(String did, long start, long end, int interval, String field, String group, String valueField, String groupField, int action) {
        return app.device.DeviceRepository.queryStatisticsAverage(did, start, end, interval, field, group, valueField, groupField, action);
    }

    /**
     * Same as fetchLogs, with no marker entry appended.
     */
    public Single<Pair<Integer, List<LogEntity>>> loadLogsByType(String deviceId, List<String> operations, long startTime, long endTime, int eventType, int pageNo, int pageSize) {
        return fetchLogs(deviceId, operations, startTime, endTime, eventType, pageNo, pageSize, false);
    }

    public Single<Pair<String, List<LogEntity>>> queryLogs(String did, List<String> op, List<String> events, long start, long end, String keyword, int limit, List<Integer> sources) {
        return app.device.DeviceRepository.scanLockLogs(did, op, events, start, end, keyword, limit, sources);
    }

    /**
     * Wraps the callback-based queryDeviceAttrs in a Single; StringCallback emits the raw string
     * or errors.
     */
    public Single<String> queryUserList(String did, List<String> keys) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            app.device.DeviceRepository.getInstance().queryDeviceAttrs(did, keys, new StringCallback(DeviceRepository.this, emitter));
        });
    }

    /**
     * pageSize doubles as the limit that LogPageCallback compares with the server count, and
     * sentinel decides whether a marker entry is appended.
     */
    public Single<Pair<Integer, List<LogEntity>>> fetchLogs(String lockId, List<String> operations, long startTime, long endTime, int eventType, int pageNo, int pageSize, boolean sentinel) {
        return Single.create((SingleOnSubscribe<Pair<Integer, List<LogEntity>>>) emitter -> {
            LockApi.queryLockHistory(lockId, startTime, endTime, operations, eventType, pageNo, pageSize, new LogPageCallback(this, emitter, pageSize, lockId, sentinel));
        });
    }

    /**
     * Static accessors let the callback classes reach the database and DAO for their writes.
     */
    public static BaseRoomDb getDb(DeviceRepository repository) {
        return repository.db;
    }

    public static DeviceDao getDao(DeviceRepository repository) {
        return repository.dao;
    }
}
