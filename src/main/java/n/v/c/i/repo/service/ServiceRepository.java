/*
 * Gives access to service data through a shared instance that wraps the service DAO.
 * observeService and getServiceTypes build NetworkBoundResource instances that read and write
 * through the DAO and combine cache with network. The fetch methods wrap callback-based request
 * APIs in Single.create, using small callback classes that turn failures into errors. Clearing
 * deletes all stored service rows.
 */
package n.v.c.i.repo.service;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity;
import com.evririo.aqara.ifttt.bean.SceneResultEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.cache.ServiceDao;
import n.v.c.i.repo.NetworkBoundResource;
import app.net.scene.ApiResult;
import app.net.result.Result;
import app.throttle.TimedThrottle;
import app.api.requests.IftttApi;
import app.api.requests.ServiceRequests;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import io.reactivex.SingleEmitter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ServiceRepository {
    public ServiceDao serviceDao;
    public static ServiceRepository instance;
    public TimedThrottle<String> cache = new TimedThrottle<String>(4, TimeUnit.SECONDS);


    public ServiceRepository(final BaseRoomDb db, ServiceDao serviceDao) {
        this.serviceDao = serviceDao;
    }

    public static ServiceDao daoOf(ServiceRepository repository) {
        return repository.serviceDao;
    }

    /**
     * Each call builds a separate ServiceResource; because its shouldFetch always returns true,
     * each one fetches from the network once its database source emits.
     */
    public LiveData<ApiResult<ServiceEntity>> observeService(String panelId) {
        return new ServiceResource(this, panelId).getResult();
    }

    public Single<List<BlockDetailEntity>> fetchBlocks(String panelId) {

        // The request starts when the Single is subscribed, not when fetchBlocks is called.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            ServiceRequests.queryBlockList(panelId, new BlockListParseCallback(this, emitter));
        }).map(jsonBlockList -> {
            // A null parse result is replaced by an empty list, so subscribers never receive null.
            List<BlockDetailEntity> blocks = JSON.parseArray(jsonBlockList, BlockDetailEntity.class);
            return blocks == null ? new ArrayList<BlockDetailEntity>() : blocks;
        });
    }

    public Single<SceneResultEntity> fetchSceneResult(String triggerCode) {
        return Single.create((SingleOnSubscribe<SceneResultEntity>) emitter -> {
            IftttApi.queryExecuteResult(triggerCode, new SceneResultCallback(this, emitter));
        });
    }

    public Single<String> fetchTriggerCode(String ruleId) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // Runs the rule and emits the triggerCode field that TriggerCodeCallback reads from
            // the reply.
            IftttApi.runScene(ruleId, new TriggerCodeCallback(this, emitter));
        });
    }

    public Single<String> fetchAllBlocks(String panelId) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // Subscribes with an empty list and emits the raw reply; observeOn delivers it on
                // the main thread.
                ServiceRequests.subscribeServices(new ArrayList<>(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        // 放到 emitter 上
                        emitter.onSuccess(msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        emitter.onError(new ApiException2(code, msg));
                    }
                });
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Lazily creates the shared repository; synchronized so concurrent first calls build only one
     * instance.
     */
    public synchronized static ServiceRepository getInstance(Context context) {
        if (instance == null) {
            final BaseRoomDb db = BaseRoomDb.getInstance(context);
            instance = new ServiceRepository(db, db.getLogDao());
        }
        return instance;
    }

    public Single clearAllAsync() {
        // subscribeOn(io) runs the delete on a background thread at subscription, and true is
        // emitted once it returns.
        return Single.create((SingleOnSubscribe<Object>) emitter -> {
            serviceDao.deleteAllServices();
            emitter.onSuccess(true);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public LiveData<ApiResult<ServiceTypeDbEntity>> getServiceTypes(boolean forceRefresh) {
        return new NetworkBoundResource<ServiceTypeDbEntity, String>() {

            @Override
            public boolean shouldFetch(ServiceTypeDbEntity data) {
                // Refetch when forced, when no row is stored, or when the row is older than
                // 21,600,000 ms (6 hours); a row saved 7 hours ago is 25,200,000 ms old and is
                // refetched.
                return forceRefresh || data == null || (System.currentTimeMillis() - data.getUpdateTime() > 6 * 60 * 60 * 1000);
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create((SingleOnSubscribe<Result<String>>) emitter -> {
                    // ServiceTypeCallback reports failures as ErrorResult values, so they take the
                    // error branch of fetchFromNetwork.
                    ServiceRequests.querServiceTypes(ServiceRequests.inactiveStatus, new ServiceTypeCallback(this, emitter));
                });
            }

            @Override
            public LiveData<ServiceTypeDbEntity> loadFromDb() {
                return daoOf(ServiceRepository.this).loadServiceType();
            }

            @Override
            public void saveCallResult(ServiceTypeDbEntity item) {
                // The update time is set again at save, and that is the value the 6-hour check
                // reads.
                item.setUpdateTime(System.currentTimeMillis());
                daoOf(ServiceRepository.this).insertServiceType(item);
            }

            @Override
            public ServiceTypeDbEntity processResponse(Result.SuccessResult<String> response) {
                ServiceTypeDbEntity entity = new ServiceTypeDbEntity();
                entity.setUpdateTime(System.currentTimeMillis());
                entity.setContent(response.toString());
                return entity;
            }

            @Override
            public void onFetchFailed() {

            }
        }.getResult();
    }

    /*
     * 清理ServiceEntity缓存
     * */
    public void clearCache() {
        // Runs the delete synchronously on the caller's thread, unlike clearAllAsync.
        serviceDao.deleteAllServices();
    }

    public LiveData<ServiceEntity> getService(String panelId) {
        // A plain database read with no network fetch.
        return daoOf(this).findByPositionId(panelId);
    }

}
