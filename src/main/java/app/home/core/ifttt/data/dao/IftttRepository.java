/*
 * Keeps scene and automation lists for a position in a local Room database and fetches them from
 * the server through IftttApi, either as LiveData built on NetworkBoundResource or as RxJava
 * Singles. The LiveData fetchers supply hooks that read the dao, decide whether to ask the server,
 * parse the JSON body and write the parsed rows back, so the dao's live queries can show the
 * refreshed rows. Each Single method wraps one IftttApi call and hands its emitter to a callback
 * class that receives the server response. Several paged variants parse the body themselves and
 * then trim and insert rows inside one database transaction. Two TimedThrottle instances, one for
 * automations and one for scenes, are shared by every fetcher, and a failed fetch removes its key
 * again.
 */
package app.home.core.ifttt.data.dao;

import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.SceneResponseEntity;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.evririo.aqara.ifttt.bean.SceneDetailEntity;
import com.evririo.aqara.ifttt.bean.SceneResultEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.AlertCardBuildEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.requests.IftttApi;
import app.ifttt.dao.IftttDao;
import app.ifttt.dao.RepositoryCallback;
import app.ifttt.dao.DeleteAutomationCallback;
import app.ifttt.dao.AlertCardListCallback;
import app.ifttt.dao.SceneCreateCallback;
import app.ifttt.dao.UpdateAutomationCallback;
import app.ifttt.dao.SceneDeleteCallback;
import app.ifttt.dao.CreateAutomationCallback;
import app.ifttt.dao.SaveSceneNameCallback;
import app.ifttt.dao.SaveAutomationNameCallback;
import app.ifttt.dao.SceneRepositoryCallback;
import app.ifttt.dao.CopySceneCallback;
import app.ifttt.dao.SetAutomationEnableCallback;
import app.ifttt.dao.DeleteScenePositionsCallback;
import app.ifttt.dao.PanelPagingCallback;
import app.ifttt.dao.PassThroughCallback;
import app.ifttt.dao.SubjectBlocksCallback;
import app.ifttt.dao.AliasListCallback;
import app.ifttt.dao.SceneDetailCallback;
import app.ifttt.dao.SceneResultCallback;
import app.ifttt.dao.TriggerCodeCallback;
import n.v.c.i.repo.NetworkBoundResource;
import app.net.result.Result;
import app.net.scene.ApiResult;
import app.throttle.TimedThrottle;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class IftttRepository {
    /**
     * Set once by getInstance under the class lock and returned on every later call; calling the
     * public constructor directly creates a separate repository that does not replace this one.
     */
    public static IftttRepository instance;
    /**
     * Every local query and write goes through this dao, and the response callbacks reach it
     * through the static getDao(IftttRepository).
     */
    public IftttDao dao;
    public BaseRoomDb database;
    public MediatorLiveData<ApiResult<List<AutomationEntity>>> automationsLiveData = new MediatorLiveData<>();
    /**
     * Keyed by position id and consulted only when recordId is 0 in the automation fetchers; it is
     * built with a ten-minute window.
     */
    public TimedThrottle<String> automationCache = new TimedThrottle<>(10, TimeUnit.MINUTES);
    /**
     * Shared by every scene fetcher. The list fetchers key it by position id and fetchSceneEntity
     * keys it by scene id, so both kinds of key live in the same throttle.
     */
    public TimedThrottle<String> sceneCache = new TimedThrottle<>(10, TimeUnit.MINUTES);

    /**
     * Takes the database and dao as given, so a caller can supply its own pair; getInstance is the
     * path that builds both from the app database.
     */
    public IftttRepository(BaseRoomDb database, IftttDao mockIftttDao) {
        this.database = database;
        this.dao = mockIftttDao;
    }

    /**
     * Synchronized on the class, so concurrent first calls still build only one repository; later
     * calls ignore the context they pass and return the existing instance.
     */
    public static synchronized IftttRepository getInstance(Context context) {
        if (instance == null) {
            BaseRoomDb db = BaseRoomDb.getInstance(context);
            instance = new IftttRepository(db, db.getUserInfoDao());
        }
        return instance;
    }

    /**
     * Returns the dao's live query directly and sends no request; rows appear here only after one
     * of the fetchers below has stored them for this position.
     */
    public LiveData<List<AutomationEntity>> loadAutomations(String puid) {
        return dao.queryAutomationsByPosition(puid);
    }

    public LiveData<List<SceneEntity>> loadScenes(String puid) {
        return dao.queryScenesByPosition(puid);
    }

    /**
     * Local delete only; setAutomationState is the method that sends a scene delete to the server.
     */
    public void removeScene(String id) {
        dao.deleteScene(id);
    }

    /**
     * The dao stores the flag as an integer, with true as 1 and false as 0. Only the local row
     * changes; saveNicks is the method that sends the enable request to the server.
     */
    public void updateAutomationEnable(String id, boolean enable) {
        dao.updateAutomationEnable(id, enable ? 1 : 0);
    }

    public void removeAutomation(String id) {
        dao.deleteAutomationById(id);
    }

    /**
     * reloadFromDb is returned by shouldReloadFromDb and also gates saveCallResult. When it is
     * false, the server list is still parsed, but this resource writes nothing to the database.
     */
    public LiveData<ApiResult<List<AutomationEntity>>> fetchAutomations(String puid, int recordId, String sceneName, String linkageType, String triggerType, int size, boolean forceFetch, boolean reloadFromDb) {

        return new NetworkBoundResource<List<AutomationEntity>, String>() {

            @Override
            public boolean shouldReloadFromDb() {
                return reloadFromDb;
            }

            @Override
            public LiveData<List<AutomationEntity>> loadFromDb() {
                return getDao().queryAutomationsByPosition(puid);
            }

            @Override
            public boolean shouldFetch(List<AutomationEntity> automations) {
                // Example: with forceFetch false, 5 cached rows and recordId 20, the result is
                // false and no request is made. With recordId 0 the answer comes from
                // tryAcquire(puid). A null or empty cached list always leads to a fetch.
                return forceFetch || automations == null
                        || automations.isEmpty()
                        || (recordId == 0 && getAutomationCache().tryAcquire(puid));
            }

            @Override
            public void onFetchFailed() {
                // Drops this position's key from the automation throttle, so the tryAcquire that
                // let this failed fetch through does not count against the next attempt.
                getAutomationCache().remove(puid);
            }

            @Override
            public void saveCallResult(List<AutomationEntity> sceneEntities) {
                if (shouldReloadFromDb()) {
                    try {
                        // Trim and insert share one transaction. endTransaction in the finally
                        // block commits only if setTransactionSuccessful was reached, so an
                        // exception in either dao call rolls both back and the old rows stay.
                        getDatabase().beginTransaction();
                        // The trim gets the page's recordId along with puid and runs before the
                        // new page is inserted.
                        getDao().trimAutomations(puid, recordId);
                        getDao().insertAutomations(sceneEntities);
                        getDatabase().setTransactionSuccessful();
                    } finally {
                        getDatabase().endTransaction();
                    }
                }
            }

            @Override
            public List<AutomationEntity> processResponse(Result.SuccessResult<String> response) {
                String jsonData = response.getValue();
                JSONObject object = JSON.parseObject(jsonData);
                // The body is an object whose "ifttts" field holds the automation array. A null
                // parse result is replaced by an empty list, so neither the loop nor the save step
                // ever sees null.
                String ifttArray = object.getString("ifttts");
                List<AutomationEntity> entities = JSON.parseArray(ifttArray, AutomationEntity.class);
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                for (AutomationEntity entity : entities) {
                    // Every parsed row is tagged with the requesting position id, which is the key
                    // queryAutomationsByPosition(puid) reads back.
                    entity.setPositionId(puid);
                }
                return entities;
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create(emitter -> {
                    // The request starts when the Single is subscribed. RepositoryCallback holds
                    // this repository and the emitter, and the response reaches the resource
                    // through that emitter.
                    IftttApi.queryLinkagesByPosition(puid, recordId, sceneName, linkageType, triggerType, size, new RepositoryCallback(IftttRepository.this, emitter));
                });
            }
        }.getResult();
    }
    /**
     * Writes only the model value of the local rows matching the entity's linkage group id;
     * nothing is sent to the server.
     */
    public  void updateAutomationGroup(AutomationEntity menus){
        getDao().updateAutomationModel(menus.getLinkageGroupId(),menus.getModel());
    }




    /**
     * Unlike fetchAutomations there is no reload switch: saveCallResult always trims and inserts
     * the parsed scenes, and the scene throttle replaces the automation one.
     */
    public LiveData<ApiResult<List<SceneEntity>>> fetchScenes(String puid, String sceneName, String deviceType, String keyword, int recordId, int size, boolean forceFetch) {
        return new NetworkBoundResource<List<SceneEntity>, String>() {

            @Override
            public LiveData<List<SceneEntity>> loadFromDb() {
                return getDao().queryScenesByPosition(puid);
            }

            @Override
            public boolean shouldFetch(List<SceneEntity> sceneEntities) {
                // Same rule as the automation fetchers, but checked against sceneCache. For
                // example, recordId 0 with 4 cached scenes fetches only if tryAcquire(puid) allows
                // it, while any recordId above 0 with cached rows does not fetch.
                return forceFetch || sceneEntities == null
                        || sceneEntities.isEmpty()
                        || (recordId == 0 && getSceneCache().tryAcquire(puid));
            }

            @Override
            public void onFetchFailed() {
                getSceneCache().remove(puid);
            }

            @Override
            public void saveCallResult(List<SceneEntity> sceneEntities) {
                try {
                    getDatabase().beginTransaction();
                    // The trim and insert are atomic, so an exception inside them leaves the
                    // position's previous scene rows in place.
                    getDao().trimScenes(puid, recordId);
                    getDao().insertScenes(sceneEntities);
                    getDatabase().setTransactionSuccessful();
                } finally {
                    getDatabase().endTransaction();
                }
            }

            @Override
            public List<SceneEntity> processResponse(Result.SuccessResult<String> response) {
                String jsonData = response.getValue();
                JSONObject object = JSON.parseObject(jsonData);
                // Scenes sit under the "scenes" field of the response object. Each parsed scene is
                // tagged with puid so that queryScenesByPosition(puid) finds it.
                String scenesData = object.getString("scenes");
                List<SceneEntity> scenes = JSON.parseArray(scenesData, SceneEntity.class);
                if (scenes == null) {
                    scenes = new ArrayList<>();
                }
                for (SceneEntity entity : scenes) {
                    entity.setPositionId(puid);
                }
                return scenes;
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create(emitter -> {
                    IftttApi.queryScenesByPosition(puid, sceneName, deviceType, keyword, recordId, size, new RepositoryCallback(IftttRepository.this, emitter));
                });
            }
        }.getResult();
    }

    /**
     * Same request, throttle rule and parsing as fetchScenes. The difference is the
     * shouldReloadFromDb override at the end of this resource, which decides whether
     * saveCallResult writes.
     */
    public LiveData<ApiResult<List<SceneEntity>>> fetchScenesUncached(String puid, String sceneName, String deviceType, String keyword, int recordId, int size, boolean forceFetch) {
        return new NetworkBoundResource<List<SceneEntity>, String>() {

            @Override
            public LiveData<List<SceneEntity>> loadFromDb() {
                return getDao().queryScenesByPosition(puid);
            }

            @Override
            public boolean shouldFetch(List<SceneEntity> sceneEntities) {
                return forceFetch || sceneEntities == null
                        || sceneEntities.isEmpty()
                        || (recordId == 0 && getSceneCache().tryAcquire(puid));
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create(emitter -> {
                    IftttApi.queryScenesByPosition(puid, sceneName, deviceType, keyword, recordId, size, new RepositoryCallback(IftttRepository.this, emitter));
                });
            }

            @Override
            public void onFetchFailed() {
                // A failure here also releases the puid key that fetchScenes and fetchScenesPaged
                // check, because all three use the same scene throttle.
                getSceneCache().remove(puid);
            }

            @Override
            public void saveCallResult(List<SceneEntity> sceneEntities) {
                // shouldReloadFromDb() is always false here, so results are never stored
                if (shouldReloadFromDb()) {
                    try {
                        getDatabase().beginTransaction();
                        getDao().trimScenes(puid, recordId);
                        getDao().insertScenes(sceneEntities);
                        getDatabase().setTransactionSuccessful();
                    } finally {
                        getDatabase().endTransaction();
                    }
                }
            }

            @Override
            public List<SceneEntity> processResponse(Result.SuccessResult<String> response) {
                String jsonData = response.getValue();
                JSONObject object = JSON.parseObject(jsonData);
                String scenesData = object.getString("scenes");
                List<SceneEntity> scenes = JSON.parseArray(scenesData, SceneEntity.class);
                if (scenes == null) {
                    scenes = new ArrayList<>();
                }
                for (SceneEntity entity : scenes) {
                    entity.setPositionId(puid);
                }
                return scenes;
            }

            @Override
            public boolean shouldReloadFromDb() {
                return false;
            }
        }.getResult();
    }

    /**
     * Paged scene fetch through queryPositionScenes, which takes only position, recordId and size.
     * Storage is unconditional, as in fetchScenes.
     */
    public LiveData<ApiResult<List<SceneEntity>>> fetchScenesPaged(String puid, int recordId, int size, boolean forceFetch) {
        return new NetworkBoundResource<List<SceneEntity>, String>() {

            @Override
            public LiveData<List<SceneEntity>> loadFromDb() {
                return getDao().queryScenesByPosition(puid);
            }

            @Override
            public boolean shouldFetch(List<SceneEntity> sceneEntities) {
                return forceFetch || sceneEntities == null
                        || sceneEntities.isEmpty()
                        || (recordId == 0 && getSceneCache().tryAcquire(puid));
            }

            @Override
            public void onFetchFailed() {
                getSceneCache().remove(puid);
            }

            @Override
            public void saveCallResult(List<SceneEntity> sceneEntities) {
                try {
                    getDatabase().beginTransaction();
                    getDao().trimScenes(puid, recordId);
                    getDao().insertScenes(sceneEntities);
                    getDatabase().setTransactionSuccessful();
                } finally {
                    getDatabase().endTransaction();
                }
            }

            @Override
            public List<SceneEntity> processResponse(Result.SuccessResult<String> response) {
                String jsonData = response.getValue();
                JSONObject object = JSON.parseObject(jsonData);
                String scenesData = object.getString("scenes");
                List<SceneEntity> scenes = JSON.parseArray(scenesData, SceneEntity.class);
                if (scenes == null) {
                    scenes = new ArrayList<>();
                }
                for (SceneEntity entity : scenes) {
                    entity.setPositionId(puid);
                }
                return scenes;
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create(emitter -> {
                    // No name, device type or keyword filters are sent on this path.
                    IftttApi.queryPositionScenes(puid, recordId, size, new RepositoryCallback(IftttRepository.this, emitter));
                });
            }
        }.getResult();
    }

    /**
     * Keeps the server list in memory rather than in the database. saveCallResult stores it in
     * cosetEntities, and loadFromDb wraps whatever that field holds at the moment it is called.
     */
    public LiveData<ApiResult<List<SceneEntity>>> fetchSceneList(String puid, boolean reloadFromDb) {
        return new NetworkBoundResource<List<SceneEntity>, String>() {
            // Belongs to this one resource object, so every call to fetchSceneList starts from
            // null and nothing is shared between calls.
            public List<SceneEntity> cosetEntities = null;

            @Override
            public boolean shouldFetch(List<SceneEntity> entities) {
                // No throttle is checked here. A fetch happens whenever reloadFromDb is set or the
                // held list is null or empty; a new resource holds null, so its first check
                // fetches.
                return reloadFromDb || entities == null || entities.isEmpty();
            }

            @Override
            public void onFetchFailed() {
                // Clears puid in the shared scene throttle, which changes the next throttled check
                // in fetchScenes, fetchScenesUncached and fetchScenesPaged for this position.
                getSceneCache().remove(puid);
            }

            @Override
            public LiveData<List<SceneEntity>> loadFromDb() {
                // setValue is a LiveData main-thread operation, so this hook has to run on the
                // main thread. A new LiveData is built on each call, so earlier returned instances
                // are not updated later.
                MutableLiveData<List<SceneEntity>> data = new MediatorLiveData<>();
                data.setValue(cosetEntities);
                return data;
            }

            @Override
            public void saveCallResult(List<SceneEntity> entities) {
                cosetEntities = entities;
            }


            @Override
            public Single<Result<String>> createCall() {
                return Single.create(emitter -> {
                    IftttApi.querySceneList(puid, new RepositoryCallback(IftttRepository.this, emitter));
                });
            }

            @Override
            public List<SceneEntity> processResponse(Result.SuccessResult<String> response) {
                String body = response.getValue();
                // Here the whole body is a JSON array of SceneResponseEntity rather than an object
                // with a "scenes" field, so each element is copied field by field into a
                // SceneEntity.
                List<SceneResponseEntity> scenes = JSON.parseArray(body, SceneResponseEntity.class);
                if (scenes == null) {
                    scenes = new ArrayList<>();
                }
                List<SceneEntity> sceneEntityList = new ArrayList<>();
                for (SceneResponseEntity entityIcoin : scenes) {
                    SceneEntity sceneById = new SceneEntity();
                    sceneById.setChannel(entityIcoin.getChannel());
                    sceneById.setCreateDate(entityIcoin.getCreateDate());
                    sceneById.setCreateTime(entityIcoin.getCreateTime());
                    sceneById.setIconId(entityIcoin.getIconId());
                    sceneById.setName(entityIcoin.getName());
                    // The response's boolean becomes the integer SceneEntity stores: true is 1 and
                    // false is 0.
                    sceneById.setEnable(entityIcoin.isEnable() ? 1 : 0);
                    sceneById.setSceneId(entityIcoin.getSceneId());
                    sceneById.setUpdateDate(entityIcoin.getUpdateDate());
                    sceneById.setUpdateTime(entityIcoin.getUpdateTime());
                    // These rows get no positionId, unlike the rows from the other scene parsers.
                    sceneEntityList.add(sceneById);
                }

                return sceneEntityList;
            }

        }.getResult();
    }

    /**
     * Same request and field copying as fetchSceneList, but with no resource and no database
     * write. It emits the converted list paired with its size.
     */
    public Single<ApiResult<Pair<Integer, List<SceneEntity>>>> fetchSceneListWithCount(String puid) {
        // The Single is typed Object because the callback emits a Result, and map then sorts
        // success from error with instanceof.
        return Single.<Object>create(emitter -> {
            IftttApi.querySceneList(puid, new RepositoryCallback(IftttRepository.this, emitter));
        })
                .observeOn(Schedulers.io())
                .map(response -> {
                    if (response instanceof Result.SuccessResult) {
                        String body = (String) ((Result.SuccessResult) response).getValue();
                        List<SceneResponseEntity> scenes = JSON.parseArray(body, SceneResponseEntity.class);
                        if (scenes == null) {
                            scenes = new ArrayList<>();
                        }
                        List<SceneEntity> sceneEntityList = new ArrayList<>();
                        for (SceneResponseEntity entityIcoin : scenes) {
                            SceneEntity sceneById = new SceneEntity();
                            sceneById.setChannel(entityIcoin.getChannel());
                            sceneById.setCreateDate(entityIcoin.getCreateDate());
                            sceneById.setCreateTime(entityIcoin.getCreateTime());
                            sceneById.setIconId(entityIcoin.getIconId());
                            sceneById.setName(entityIcoin.getName());
                            sceneById.setEnable(entityIcoin.isEnable() ? 1 : 0);
                            sceneById.setSceneId(entityIcoin.getSceneId());
                            sceneById.setUpdateDate(entityIcoin.getUpdateDate());
                            sceneById.setUpdateTime(entityIcoin.getUpdateTime());
                            sceneEntityList.add(sceneById);
                        }
                        // Both branches give the list size, so the pair's first value is the
                        // number of converted scenes; for example, 7 scenes give (7, list) and
                        // none give (0, empty list).
                        int count = sceneEntityList.size() > 0 ? sceneEntityList.size() : 0;
                        Pair<Integer, List<SceneEntity>> pair = new Pair<>(count, sceneEntityList);
                        // positionId is set after the pair is built, but the pair holds the same
                        // list objects, so the tags are visible through it.
                        for (SceneEntity entity : sceneEntityList) {
                            entity.setPositionId(puid);
                        }
                        return ApiResult.success(pair);
                    } else if (response instanceof Result.ErrorResult) {
                        Result.ErrorResult errorResult = ((Result.ErrorResult) response);
                        // The error's code and message pass through unchanged; any other Result
                        // type becomes code -1.
                        return ApiResult.<Pair<Integer, List<SceneEntity>>>failure(errorResult.getCode(), errorResult.getMessage());
                    } else {
                        return ApiResult.<Pair<Integer, List<SceneEntity>>>failure(-1, "unknow error");
                    }
                });
    }

    /**
     * Same as fetchAutomations with the reload switch removed: saveCallResult always trims and
     * inserts the parsed page.
     */
    public LiveData<ApiResult<List<AutomationEntity>>> fetchAutomationsPaged(String puid, int recordId, String sceneName, String linkageType, String triggerType, int size, boolean forceFetch) {
        return new NetworkBoundResource<List<AutomationEntity>, String>() {


            @Override
            public LiveData<List<AutomationEntity>> loadFromDb() {
                return getDao().queryAutomationsByPosition(puid);
            }

            @Override
            public boolean shouldFetch(List<AutomationEntity> automations) {
                return forceFetch || automations == null
                        || automations.isEmpty()
                        || (recordId == 0 && getAutomationCache().tryAcquire(puid));
            }

            @Override
            public void onFetchFailed() {
                getAutomationCache().remove(puid);
            }

            @Override
            public void saveCallResult(List<AutomationEntity> sceneEntities) {

                try {
                    getDatabase().beginTransaction();
                    getDao().trimAutomations(puid, recordId);
                    getDao().insertAutomations(sceneEntities);
                    getDatabase().setTransactionSuccessful();
                } finally {
                    getDatabase().endTransaction();
                }

            }

            @Override
            public List<AutomationEntity> processResponse(Result.SuccessResult<String> response) {
                String jsonData = response.getValue();
                JSONObject object = JSON.parseObject(jsonData);
                String ifttArray = object.getString("ifttts");
                List<AutomationEntity> entities = JSON.parseArray(ifttArray, AutomationEntity.class);
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                for (AutomationEntity entity : entities) {
                    entity.setPositionId(puid);
                }
                return entities;
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create(emitter -> {
                    IftttApi.queryLinkagesByPosition(puid, recordId, sceneName, linkageType, triggerType, size, new RepositoryCallback(IftttRepository.this, emitter));
                });
            }
        }.getResult();
    }

    /**
     * The request runs on an io thread. DeleteAutomationCallback receives the id along with the
     * emitter and this repository.
     */
    public Single<ApiResult<String>> deleteLinkageItem(String sceneId) {
        return Single.<ApiResult<String>>create(emitter -> {
            IftttApi.deleteLinkage(sceneId, new DeleteAutomationCallback(this, emitter, sceneId));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the NetworkBoundResource fetchers, this method writes to the database itself inside
     * map on an io thread and reports the server's "count" value instead of the page size.
     */
    public Single<ApiResult<Pair<Integer, List<AutomationEntity>>>> fetchAutomationPage(String puid, int recordId, String sceneName, String linkageType, String triggerType, int size) {
        return Single.<Object>create(emitter -> {
            IftttApi.queryLinkagesByPosition(puid, recordId, sceneName, linkageType, triggerType, size, new RepositoryCallback(IftttRepository.this, emitter));
        })
                .observeOn(Schedulers.io())
                .map(response -> {
                    if (response instanceof Result.SuccessResult) {
                        String jsonData = (String) ((Result.SuccessResult) response).getValue();
                        JSONObject object = JSON.parseObject(jsonData);
                        String ifttArray = object.getString("ifttts");
                        List<AutomationEntity> entities = JSON.parseArray(ifttArray, AutomationEntity.class);
                        // The count is read from the response's own "count" field, so it can
                        // differ from the number of entries in this page.
                        int count = object.getInteger("count");
                        Pair<Integer, List<AutomationEntity>> pair = new Pair<>(count, entities);
                        // With no "ifttts" array, nothing is trimmed or stored and the pair
                        // carries a null list. An empty array still runs trimAutomations but skips
                        // the insert.
                        if (entities != null) {
                            for (AutomationEntity entity : entities) {
                                entity.setPositionId(puid);
                            }
                            try {
                                // Uses the fields directly; they are the same objects the private
                                // getters return.
                                database.beginTransaction();
                                dao.trimAutomations(puid, recordId);
                                if (!entities.isEmpty()) {
                                    dao.insertAutomations(entities);
                                }
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                        }
                        return ApiResult.success(pair);
                    } else if (response instanceof Result.ErrorResult) {
                        Result.ErrorResult errorResult = ((Result.ErrorResult) response);
                        return ApiResult.<Pair<Integer, List<AutomationEntity>>>failure(errorResult.getCode(), errorResult.getMessage());
                    } else {
                        return ApiResult.<Pair<Integer, List<AutomationEntity>>>failure(-1, "unknow error");
                    }
                });

    }

    /**
     * There is no subscribeOn, so the request starts on the subscribing thread, and
     * AlertCardListCallback supplies the emitted list.
     */
    public Single<List<AlertCardBuildEntity>> fetchAlertCardList(String serviceId) {
        return Single.create(emitter -> {
            IftttApi.queryServiceAction(serviceId, new AlertCardListCallback(this, emitter));
        });
    }

    /**
     * subjectId fills the first argument and is used for positionId tagging and the trim. An empty
     * string follows it, then puid in the slot that fetchScenes fills with deviceType, then the
     * keyword.
     */
    public Single<ApiResult<Pair<Integer, List<SceneEntity>>>> fetchScenePage(String subjectId, String puid, String keyword, int recordId, int size) {
        return Single.<Object>create(emitter -> {
            IftttApi.queryScenesByPosition(subjectId, "", puid, keyword, recordId, size, new RepositoryCallback(IftttRepository.this, emitter));
        })
                .observeOn(Schedulers.io())
                .map(response -> {
                    if (response instanceof Result.SuccessResult) {
                        String jsonData = (String) ((Result.SuccessResult) response).getValue();
                        JSONObject object = JSON.parseObject(jsonData);
                        String ifttArray = object.getString("scenes");
                        List<SceneEntity> entities = JSON.parseArray(ifttArray, SceneEntity.class);
                        int count = object.getInteger("count");
                        Pair<Integer, List<SceneEntity>> pair = new Pair<>(count, entities);
                        if (entities != null) {
                            for (SceneEntity entity : entities) {
                                entity.setPositionId(subjectId);
                            }

                            try {
                                database.beginTransaction();
                                // The trim runs even when the page is empty, and only a non-empty
                                // page is inserted afterwards.
                                dao.trimScenes(subjectId, recordId);
                                if (!entities.isEmpty()) {
                                    dao.insertScenes(entities);
                                }
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                        }

                        return ApiResult.success(pair);
                    } else if (response instanceof Result.ErrorResult) {
                        Result.ErrorResult errorResult = ((Result.ErrorResult) response);
                        return ApiResult.<Pair<Integer, List<SceneEntity>>>failure(errorResult.getCode(), errorResult.getMessage());
                    } else {
                        return ApiResult.<Pair<Integer, List<SceneEntity>>>failure(-1, "unknow error");
                    }
                });

    }

    /**
     * Same parsing, counting and transactional storage as fetchScenePage, but requested through
     * queryPositionScenes and tagged with puid.
     */
    public Single<ApiResult<Pair<Integer, List<SceneEntity>>>> fetchPositionScenes(String puid, int recordId, int size) {
        return Single.<Object>create(emitter -> {
            IftttApi.queryPositionScenes(puid, recordId, size, new RepositoryCallback(IftttRepository.this, emitter));
        })
                .observeOn(Schedulers.io())
                .map(response -> {
                    if (response instanceof Result.SuccessResult) {
                        String jsonData = (String) ((Result.SuccessResult) response).getValue();
                        JSONObject object = JSON.parseObject(jsonData);
                        String ifttArray = object.getString("scenes");
                        List<SceneEntity> entities = JSON.parseArray(ifttArray, SceneEntity.class);
                        int count = object.getInteger("count");
                        Pair<Integer, List<SceneEntity>> pair = new Pair<>(count, entities);
                        if (entities != null) {
                            for (SceneEntity entity : entities) {
                                entity.setPositionId(puid);
                            }
                            try {
                                database.beginTransaction();
                                dao.trimScenes(puid, recordId);
                                if (!entities.isEmpty()) {
                                    dao.insertScenes(entities);
                                }
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                        }
                        return ApiResult.success(pair);
                    } else if (response instanceof Result.ErrorResult) {
                        Result.ErrorResult errorResult = ((Result.ErrorResult) response);
                        return ApiResult.<Pair<Integer, List<SceneEntity>>>failure(errorResult.getCode(), errorResult.getMessage());
                    } else {
                        return ApiResult.<Pair<Integer, List<SceneEntity>>>failure(-1, "unknow error");
                    }
                });

    }

    /**
     * subscribeOn places the create request on an io thread. SceneCreateCallback receives the edit
     * entity along with the emitter.
     */
    public Single<ApiResult<SceneEntity>> createScene(SceneEditEntity entity) {
        return Single.<ApiResult<SceneEntity>>create(emitter -> {
            IftttApi.createScene(entity, new SceneCreateCallback(this, emitter, entity));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * renameLinkage takes the name first and then the id, while the callback receives them as
     * linkageId then name. There is no subscribeOn, so the call starts on the subscribing thread.
     */
    public Single<ApiResult<String>> saveAutomationByName(String name, String linkageId) {
        return Single.create(emitter -> {
            IftttApi.renameLinkage(name, linkageId,
                    new UpdateAutomationCallback(this, emitter, linkageId, name));
        });
    }

    /**
     * Sends IftttApi.deleteScene for the given id, with the result handled by SceneDeleteCallback;
     * there is no subscribeOn.
     */
    public Single<ApiResult<String>> setAutomationState(String automationId) {
        return Single.create(emitter -> {
            IftttApi.deleteScene(automationId, new SceneDeleteCallback(this, emitter, automationId));

        });
    }

    /**
     * Starts on the subscribing thread; CreateAutomationCallback receives the edit entity it was
     * built from.
     */
    public Single<ApiResult<AutomationEntity>> createAutomation(AutomationEditEntity entity) {
        return Single.create(emitter -> {
            IftttApi.createAutomation(entity, new CreateAutomationCallback(this, emitter, entity));
        });
    }

    /**
     * The rename request is issued on an io thread, and the callback receives both the id and the
     * new name.
     */
    public Single<ApiResult<String>> updateSceneName(String sceneId, String newName) {
        return Single.<ApiResult<String>>create(emitter -> {
            IftttApi.renameScene(sceneId, newName, new SaveSceneNameCallback(this, emitter, sceneId, newName));
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The icon change is reported through SaveAutomationNameCallback, which receives sceneId and
     * iconId.
     */
    public Single<ApiResult<String>> updateSceneIcon(String sceneId, String iconId) {
        return Single.<ApiResult<String>>create(emitter -> {
            IftttApi.updateSceneIcon(sceneId, iconId, new SaveAutomationNameCallback(this, emitter, sceneId, iconId));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Issues IftttApi.copyLinkage with the target position and type, and SceneRepositoryCallback
     * reports the outcome.
     */
    public Single<ApiResult<String>> moveScene(String sceneId, String positionId, int type) {
        return Single.<ApiResult<String>>create(emitter -> {
            IftttApi.copyLinkage(sceneId, positionId, type, new SceneRepositoryCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Issues IftttApi.copyScene with the same arguments as moveScene, and CopySceneCallback
     * reports the outcome.
     */
    public Single<ApiResult<String>> assignScene(String sceneId, String positionId, int type) {
        return Single.<ApiResult<String>>create(emitter -> {
            IftttApi.copyScene(sceneId, positionId, type, new CopySceneCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * state is sent as the id to enableLinkage. No local row is written here; the callback
     * receives both values.
     */
    public Single<ApiResult<String>> saveNicks(String state, boolean enable) {
        return Single.create(emitter -> {
            IftttApi.enableLinkage(state, enable, new SetAutomationEnableCallback(this, emitter, state, enable));
        });
    }

    /**
     * forceRefresh removes the scene id from the throttle before the resource is built, so the
     * following shouldFetch decides through a fresh tryAcquire(sceneId).
     */
    public LiveData<ApiResult<SceneEntity>> fetchSceneEntity(String puid, String sceneId, boolean forceRefresh) {
        if (forceRefresh) {
            getSceneCache().remove(sceneId);
        }
        return new NetworkBoundResource<SceneEntity, String>() {
            @Override
            public LiveData<SceneEntity> loadFromDb() {
                return getDao().querySceneById(sceneId);
            }

            @Override
            public boolean shouldFetch(SceneEntity sceneEntity) {
                // Fetches when there is no local row; otherwise the throttle decides for this
                // scene id.
                return sceneEntity == null || getSceneCache().tryAcquire(sceneId);
            }

            @Override
            public void onFetchFailed() {
                getSceneCache().remove(sceneId);
            }

            @Override
            public void saveCallResult(SceneEntity sceneEntities) {
                // Stores the single parsed scene, which processResponse has already tagged with
                // puid.
                getDao().insertScene(sceneEntities);
            }

            @Override
            public SceneEntity processResponse(Result.SuccessResult<String> response) {
                String jsonData = response.getValue();
                // The whole body is parsed as one scene object, with no wrapper field.
                SceneEntity scene = JSON.parseObject(jsonData, SceneEntity.class);
                scene.setPositionId(puid);
                return scene;
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create(emitter -> {
                    IftttApi.querySceneDetail(sceneId, new RepositoryCallback(IftttRepository.this, emitter));
                });
            }


        }.getResult();
    }

    /**
     * The list of ids and the resource id go to deleteScenePositions on an io thread.
     */
    public Single<ApiResult<String>> deleteScenePositionList(List<String> aclIds, String resourceId) {
        return Single.<ApiResult<String>>create(emitter -> {
            IftttApi.deleteScenePositions(aclIds, resourceId, new DeleteScenePositionsCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs on io, and PanelPagingCallback turns the response into the paging entity.
     */
    public Single<PanelPagingResponseEntity> fetchPanelPage(PanelPagingRequestEntity entity) {
        return Single.<PanelPagingResponseEntity>create(emitter -> {
            IftttApi.queryPanelBlocks(entity, new PanelPagingCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs on io, and PassThroughCallback emits the response as a String.
     */
    public Single<String> sortBlocks(BlockSortRequestEntity entity) {
        return Single.<String>create(emitter -> {
            IftttApi.assignBlocks(entity, new PassThroughCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Note the argument order: the API takes enabled before pageToken.
     */
    public Single<PanelPagingResponseEntity> fetchPanelPageByPosition(String positionId, String panelId, String pageToken, boolean enabled) {
        return Single.<PanelPagingResponseEntity>create(emitter -> {
            IftttApi.querySubjectBlocks(positionId, panelId, enabled, pageToken, new SubjectBlocksCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs on io, requesting queryCategoryIcons, and AliasListCallback wraps the string list.
     */
    public Single<ApiResult<List<String>>> fetchStringList(String id) {
        return Single.<ApiResult<List<String>>>create(emitter -> {
            IftttApi.queryCategoryIcons(id, new AliasListCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletes every local scene row for the position through deleteScenesByPosition, with no
     * server call.
     */
    public void removeSceneById(String positionId) {
        dao.deleteScenesByPosition(positionId);
    }

    /**
     * Deletes the local automation rows of the position through deleteAutomationsByPosition, not
     * scene rows.
     */
    public void removeSceneEntries(String positionId) {
        dao.deleteAutomationsByPosition(positionId);
    }

    /**
     * Clears scene rows of every position locally; the automation table is untouched.
     */
    public void clearSceneData() {
        dao.deleteAllScenes();
    }

    public void clearAutomationData() {
        dao.deleteAllAutomations();
    }

    /**
     * Calls queryExecuteResult with SceneDetailCallback and has no subscribeOn, so the request
     * starts on the subscribing thread.
     */
    public Single<SceneResultEntity> fetchSceneResult(String triggerCode) {
        return Single.create(
                emitter -> {
                    IftttApi.queryExecuteResult(triggerCode, new SceneDetailCallback(this, emitter));
                }
        );
    }

    /**
     * Calls queryExecuteDetail with SceneResultCallback on an io thread.
     */
    public Single<SceneDetailEntity> fetchSceneDetail(String triggerCode) {
        return Single.<SceneDetailEntity>create(
                emitter -> {
                    IftttApi.queryExecuteDetail(triggerCode, new SceneResultCallback(this, emitter));
                }
        ).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the scene on the server, and TriggerCodeCallback emits a String; there is no
     * subscribeOn.
     */
    public Single<String> scenesTrigger(String sceneId) {
        return Single.create(
                emitter -> {
                    IftttApi.runScene(sceneId, new TriggerCodeCallback(this, emitter));
                }
        );
    }


    /**
     * Used by the anonymous NetworkBoundResource subclasses above; the static overload below
     * serves code outside this class.
     */
    private IftttDao getDao() {
        return dao;
    }

    /**
     * The repository's dao, for the response callbacks (app.ifttt.dao) that store what the server
     * returned.
     */
    public static IftttDao getDao(IftttRepository repository) {
        return repository.dao;
    }

    private BaseRoomDb getDatabase() {
        return database;
    }

    private TimedThrottle<String> getAutomationCache() {
        return automationCache;
    }

    private TimedThrottle<String> getSceneCache() {
        return sceneCache;
    }


}
