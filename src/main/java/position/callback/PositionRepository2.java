/*
 * Keeps positions, meaning homes and the rooms under them, in a Room database and keeps it in step
 * with PositionApi. Observe methods return NetworkBoundResource LiveData. Their hooks read the DAO
 * and decide from forceRefresh, empty data or the TimedThrottle whether to call the network. They
 * then parse the JSON string reply with fastjson and write it back. Fetch methods wrap one API
 * callback in an RxJava Single. Home replies also push the home count and home list into
 * PositionManager, and multi-step writes share the beginTransaction, setTransactionSuccessful and
 * endTransaction pattern, so a thrown exception leaves the earlier rows in place.
 */
package position.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.position.entity.AddressEntity;
import com.evririo.aqara.position.entity.LocationEntity;
import com.evririo.aqara.position.entity.RecommendPositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import n.v.c.i.repo.NetworkBoundResource;
import app.net.scene.ApiResult;
import app.net.result.Result;
import app.throttle.TimedThrottle;
import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import app.position.dao2.PositionDao;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class PositionRepository2 {
    /**
     * Created lazily by getInstance; being public, it can also be read directly.
     */
    public static PositionRepository2 instance;
    public PositionDao positionDao;
    public BaseRoomDb database;
    /**
     * Throttle shared by all observers: observeHomes keys it with "home" and observeRoomsOfHome
     * with the home id, and each onFetchFailed removes its key so a later observe is not held
     * back.
     */
    public TimedThrottle<String> cache = new TimedThrottle<>(20, TimeUnit.MINUTES);
    /**
     * JSON keys of a home list reply: HOMES_KEY holds the homes array as a string, and
     * HOME_COUNT_KEY holds the count.
     */
    public static final String HOME_COUNT_KEY = "homeCount";
    public static final String HOMES_KEY = "homes";
    public final long CACHE_EXPIRE_MS = 43200000L;

    /**
     * Synchronized so that concurrent first calls build one instance; the Context matters only on
     * that first call, and the DAO comes from getSceneDao on the shared BaseRoomDb.
     */
    public static synchronized PositionRepository2 getInstance(Context context) {
        if (instance == null) {
            BaseRoomDb baseRoomDb = BaseRoomDb.getInstance(context);
            instance = new PositionRepository2(baseRoomDb, baseRoomDb.getSceneDao());
        }
        return instance;
    }

    public PositionRepository2(BaseRoomDb db, PositionDao dao) {
        this.positionDao = dao;
        database = db;
    }

    public BaseRoomDb getDatabase() {
        return database;
    }

    /**
     * Deletes through deleteOldestChildren(start, parent) and inserts in one transaction; with an
     * empty list the delete still runs and only the insert is skipped.
     */
    private void replaceRoomsOfParent(List<PositionDbEntity> rooms, String parent, int start) {
        try {
            database.beginTransaction();
            positionDao.deleteOldestChildren(start, parent);
            if (!rooms.isEmpty()) {
                positionDao.insertAll(rooms);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    public void setDatabase(BaseRoomDb database) {
        this.database = database;
    }

    /**
     * Nothing is requested until subscription, because the API call sits inside Single.create; no
     * scheduler is applied here.
     */
    public Single<List<RecommendPositionEntity>> fetchRecommendPositions() {
        return Single
                .create((SingleOnSubscribe<List<RecommendPositionEntity>>) emitter -> {
                    PositionApi.getRecommendPositions(new RecommendPositionsCallback(this, emitter));
                });
    }

    /**
     * Rooms of one home, read from the DAO and refreshed with a single request for page 0 of size
     * 50, with homeId as the parent.
     */
    public LiveData<ApiResult<List<PositionDbEntity>>> observeRoomsOfHome(boolean forceRefresh, String homeId) {
        return new NetworkBoundResource<List<PositionDbEntity>, String>() {
            @Override
            public Single<Result<String>> createCall() {
                return Single.create((SingleOnSubscribe<Result<String>>) emitter -> {
                    PositionApi.getPositions(0, 50, homeId, new RoomsCallback(this, emitter));
                });
            }

            @Override
            public boolean shouldFetch(List<PositionDbEntity> data) {
                // Example: with forceRefresh false and 4 cached rows, the result rests on
                // cache.tryAcquire(homeId); with forceRefresh true the check short-circuits and
                // the throttle is not touched.
                return forceRefresh
                        || null == data
                        || data.isEmpty()
                        || cache.tryAcquire(homeId);
            }

            @Override
            public LiveData<List<PositionDbEntity>> loadFromDb() {
                return positionDao.queryChildren(homeId);
            }

            @Override
            public void onFetchFailed() {
                // Clears this home's own throttle entry so the next observe can retry the
                // network at once.
                cache.remove(homeId);
            }

            @Override
            public void saveCallResult(List<PositionDbEntity> item) {
                replaceRoomsOfParent(item, homeId, 0);
            }

            @Override
            public List<PositionDbEntity> processResponse(Result.SuccessResult<String> response) {
                // An empty or null body yields an empty list instead of reaching fastjson.
                if (TextUtils.isEmpty(response.getValue())) {
                    return new ArrayList<>();
                }
                return parseRooms(homeId, response.getValue());
            }
        }.getResult();
    }

    /**
     * Home list with its rooms embedded, requested as page 0 of size 50 with a null parent; the
     * throttle key "home" is shared by all callers of this method.
     */
    public LiveData<ApiResult<List<PositionEntity>>> observeHomes(boolean forceRefresh) {
        return new NetworkBoundResource<List<PositionEntity>, String>() {
            @Override
            public boolean shouldFetch(List<PositionEntity> data) {
                return forceRefresh
                        || null == data
                        || data.isEmpty()
                        || cache.tryAcquire("home");
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create((SingleOnSubscribe<Result<String>>) emitter -> {
                    PositionApi.getPositions(0, 50, null, new HomesCallback(this, emitter));
                });
            }

            @Override
            public LiveData<List<PositionEntity>> loadFromDb() {
                // Reads only rows whose type is "home", the type parseHomes gives home rows.
                return positionDao.observePositionsByType("home");
            }

            @Override
            public void onFetchFailed() {
                cache.remove("home");
            }

            @Override
            public void saveCallResult(List<PositionEntity> item) {
                // Passes page 0 to saveHomesWithRooms, which runs deleteOlderByType with it before
                // inserting.
                saveHomesWithRooms(item, 0);
            }

            @Override
            public List<PositionEntity> processResponse(Result.SuccessResult<String> response) {
                if (TextUtils.isEmpty(response.getValue())) {
                    return new ArrayList<>();
                }
                JSONObject json = JSON.parseObject(response.getValue());
                String homeString = json.getString(HOMES_KEY);
                // getIntValue yields 0 when the key is absent. The count goes to setPositionMode
                // before parseHomes runs, and parseHomes then stores the home list in
                // PositionManager. Example: {"homes":"[...]","homeCount":2} sets mode 2.
                int homeSize = json.getIntValue(HOME_COUNT_KEY);
                PositionManager.getDefault().setPositionMode(homeSize);
                return parseHomes(homeString);
            }
        }.getResult();
    }


    /**
     * Raw Single that emits true after deleteAll; subscribeOn(io) moves the DAO call off the
     * subscriber's thread.
     */
    public Single clearAllPositions() {
        return Single
                .create((SingleOnSubscribe<Object>) emitter -> {
                    positionDao.deleteAll();
                    emitter.onSuccess(true);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the home count from the reply together with one page of homes, saving that page
     * locally along the way.
     */
    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> fetchHomePage(final int pageNo, final int pageSize) {
        return Single
                .create((SingleOnSubscribe<Object>) emitter -> {
                    // HomePageCallback sends failures through onSuccess too, so they reach the map
                    // below as ErrorResult rather than as a Single error.
                    PositionApi.getPositions(pageNo, pageSize, null, new HomePageCallback(this, emitter));
                })
                .observeOn(Schedulers.io())
                .map(response -> {
                    // observeOn(io) runs this map, including parsing and the database transaction,
                    // on an io thread whatever thread the callback fires on.
                    if (response instanceof Result.SuccessResult) {
                        Result.SuccessResult<String> result = (Result.SuccessResult<String>) response;
                        String json = result.getValue();
                        if (TextUtils.isEmpty(json)) {
                            // Empty body: count 0, no rows, and nothing is written to the
                            // database.
                            return ApiResult.success(new Pair<>(0, new ArrayList<>()));
                        }
                        JSONObject jsonObject = JSON.parseObject(json);
                        String homeString = jsonObject.getString(HOMES_KEY);
                        int homeSize = jsonObject.getIntValue(HOME_COUNT_KEY);
                        List<PositionEntity> positionEntities = parseHomes(homeString);
                        // Saved before returning, so the DAO already holds this page when the
                        // subscriber receives it; pageNo is the value handed to deleteOlderByType.
                        saveHomesWithRooms(positionEntities, pageNo);
                        return ApiResult.success(new Pair<>(homeSize, positionEntities));
                    } else if (response instanceof Result.ErrorResult) {
                        Result.ErrorResult errorResult = (Result.ErrorResult) response;
                        return ApiResult.failure(errorResult.getCode(), errorResult.getMessage());
                    } else {
                        // Reached only when the emitted object is neither Result subtype.
                        return ApiResult.failure(-1, "unknow error");
                    }
                });
    }


    /**
     * The name is written through updateBackground, inside a transaction of its own.
     */
    public void updatePosition(String positionId, String name) {
        try {
            database.beginTransaction();
            positionDao.updateBackground(name, positionId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the same deferred Single.create wrapping as fetchRecommendPositions, with no scheduler
     * set.
     */
    public Single<List<LocationEntity>> fetchLocations() {
        return Single
                .create((SingleOnSubscribe<List<LocationEntity>>) emitter -> {
                    PositionApi.getLocations(new LocationsCallback(this, emitter));
                });
    }

    /**
     * Both writes target roomId in one transaction: the location id is set to parentId and the
     * time zone to newParentId.
     */
    public void updateRoomParent(String roomId, String parentId, String newParentId) {
        try {
            database.beginTransaction();
            positionDao.updateLocationId(parentId, roomId);
            positionDao.updateTimeZone(newParentId, roomId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 获取某个home下的room，非分页
     */
    public Single<List<PositionDbEntity>> fetchRoomsByHome(String homeId) {
        return Single
                .create((SingleOnSubscribe<List<PositionDbEntity>>) emitter -> {
                    PositionApi.getRooms(homeId, new RoomsByHomeCallback(this, emitter));
                });
    }

    /**
     * Unlike fetchHomePage, the first element of the Pair is fixed at -1 here instead of a count
     * read from the reply.
     */
    public Single<ApiResult<Pair<Integer, List<PositionDbEntity>>>> fetchRoomPage(String parentId, int pageNo, int pageSize) {
        return Single
                .create((SingleOnSubscribe<Object>) emitter -> {
                    PositionApi.getPositions(pageNo, pageSize, parentId, new FetchRoomPageCallback(this, emitter));
                })
                .observeOn(Schedulers.io())
                .map(response -> {
                    if (response instanceof Result.SuccessResult) {
                        Result.SuccessResult<String> realResponse = (Result.SuccessResult<String>) response;
                        // parseRooms stamps parentId on each room built from the reply;
                        // replaceRoomsOfParent then deletes by pageNo and inserts the page in one
                        // transaction.
                        List<PositionDbEntity> item = parseRooms(parentId, realResponse.getValue());
                        replaceRoomsOfParent(item, parentId, pageNo);
                        return ApiResult.success(new Pair<>(-1, item));
                    } else if (response instanceof Result.ErrorResult) {
                        Result.ErrorResult errorResult = (Result.ErrorResult) response;
                        return ApiResult.failure(errorResult.getCode(), errorResult.getMessage());
                    } else {
                        return ApiResult.failure(-1, "unknow error");
                    }
                });
    }

    /**
     * The description is written through updatePositionName as a single DAO call, without an
     * explicit transaction.
     */
    public void updatePositionDescription(String positionId, String description) {
        positionDao.updatePositionName(description, positionId);
    }

    /**
     * Positions for a list of ids; shouldFetch returns true, so the network is requested whatever
     * the cached rows are.
     */
    public LiveData<ApiResult<List<PositionDbEntity>>> observePositionsByIds(List<String> ids) {
        return new NetworkBoundResource<List<PositionDbEntity>, String>() {
            @Override
            public Single<Result<String>> createCall() {
                return Single.create((SingleOnSubscribe<Result<String>>) emitter -> {
                    PositionApi.getPositionsByIds(ids, new PositionsByIdCallback(this, emitter));
                });
            }

            @Override
            public LiveData<List<PositionDbEntity>> loadFromDb() {
                return positionDao.queryPositionsByIds(ids);
            }

            @Override
            public void onFetchFailed() {
                cache.remove("home");
            }

            @Override
            public void saveCallResult(List<PositionDbEntity> item) {
                savePositions(item);
            }

            @Override
            public List<PositionDbEntity> processResponse(Result.SuccessResult<String> response) {
                if (TextUtils.isEmpty(response.getValue())) {
                    return new ArrayList<>();
                }
                String json = response.getValue();
                List<PositionDbEntity> entityList = parsePositionDbEntities(json);
                // processResponse writes the parsed rows itself through savePositions, which
                // inserts without deleting anything first.
                savePositions(entityList);
                return entityList;
            }

            @Override
            public boolean shouldFetch(List<PositionDbEntity> data) {
                return true;
            }
        }.getResult();
    }

    /**
     * Only entities whose type is "home" are sent to updateHome; HomeUpdateCallback receives the
     * entity along with the emitter, and subscribeOn(io) runs the call on an io thread.
     */
    public Single<PositionDbEntity> updateHome(PositionDbEntity entity) {
        return Single
                .create((SingleOnSubscribe<PositionDbEntity>) emitter -> {
                    if ("home".equals(entity.getType())) {
                        PositionApi.updateHome(entity, new HomeUpdateCallback(this, emitter, entity));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The API receives the name, parent id, background and default flag, while RoomCreateCallback
     * receives the whole entity and orderId.
     */
    public Single<PositionDbEntity> createRoom(PositionDbEntity entity, int orderId) {
        return Single
                .create((SingleOnSubscribe<PositionDbEntity>) emitter -> {
                    PositionApi.createRoom(entity.getPositionName(), entity.getParentPositionId(), entity.getBackground(), entity.isDefault(),
                            new RoomCreateCallback(this, emitter, entity, orderId));
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * Builds an entity holding only positionId and hands it to positionDao.delete.
     */
    public void deletePosition(String positionId) {
        PositionDbEntity entity = new PositionDbEntity();
        entity.setPositionId(positionId);
        positionDao.delete(entity);
    }


    /**
     * The home's room count and the delete share one transaction so the count stays consistent
     * with the removal.
     */
    public void deleteRoom(String roomId, String homeId, int index) {
        PositionDbEntity entity = new PositionDbEntity();
        entity.setPositionId(roomId);
        try {
            database.beginTransaction();
            // updateRoomCount(homeId, index) runs before the delete; if either call throws,
            // neither change commits.
            positionDao.updateRoomCount(homeId, index);
            positionDao.delete(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * name is written through updateTimeZone and description through updateTimeZoneRegion,
     * together or not at all.
     */
    public void updatePositionDetails(String positionId, String name, String description) {
        try {
            database.beginTransaction();
            positionDao.updateTimeZone(name, positionId);
            positionDao.updateTimeZoneRegion(description, positionId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * index is written for positionId through updateSummerTimeAutoSwitch, in a transaction of its
     * own.
     */
    public void updatePositionOrder(String positionId, int index) {
        try {
            database.beginTransaction();
            positionDao.updateSummerTimeAutoSwitch(positionId, index);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * replace all saved positions with the given home and its rooms
     */
    public void saveHome(PositionEntity item) {
        try {
            database.beginTransaction();
            // deleteAll removes every stored position, not only this home's. Because it shares the
            // transaction with the inserts, a failed insert brings the old rows back.
            positionDao.deleteAll();
            positionDao.insert(item.getPositionDbEntity());
            positionDao.insertAll(item.getPositionDbEntityList());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void saveRooms(List<PositionDbEntity> item, String parent, int start) {
        replaceRoomsOfParent(item, parent, 0);
    }

    /**
     * As with the other fetch methods, the request starts on subscription, on the subscriber's
     * thread, since no scheduler is set.
     */
    public Single<AddressEntity> fetchAddress(final double latitude, final double longitude, final String key) {
        return Single.create((SingleOnSubscribe<AddressEntity>) emitter -> {
            PositionApi.getAddress(latitude, longitude, key, new AddressCallback(this, emitter));
        });
    }

    /**
     * SaveLocationCallback receives positionId, the entity and versionNo along with the emitter.
     */
    public Single<String> saveLocation(final String positionId, final LocationEntity entity, final int versionNo) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            PositionApi.saveLocation(positionId, entity, versionNo, new SaveLocationCallback(this, emitter, entity, positionId, versionNo));
        });
    }

    public Single<List<LocationEntity>> searchLocations(String searchWord, String lang) {
        return Single.create((SingleOnSubscribe<List<LocationEntity>>) emitter -> {
            PositionApi.searchLocations(searchWord, lang, new SearchLocationsCallback(this, emitter));
        });
    }

    /**
     * One page of a parent's rooms. Unlike observeRoomsOfHome, it never consults the throttle and
     * fetches only on forceRefresh or when the page query returns nothing.
     */
    public LiveData<ApiResult<List<PositionDbEntity>>> observeRoomPage(String parentId,
                                                                       int pageNo,
                                                                       int pageSize,
                                                                       boolean forceRefresh) {
        return new NetworkBoundResource<List<PositionDbEntity>, String>() {

            @Override
            public LiveData<List<PositionDbEntity>> loadFromDb() {
                return positionDao.queryChildrenPage(parentId, pageNo, pageSize);
            }

            @Override
            public boolean shouldFetch(List<PositionDbEntity> items) {
                return forceRefresh || null == items || items.isEmpty();
            }

            @Override
            public Single<Result<String>> createCall() {
                return Single.create((SingleOnSubscribe<Result<String>>) emitter -> {
                    PositionApi.getPositions(pageNo, pageSize, parentId, new ObserveRoomPageCallback(this, emitter));
                });
            }

            @Override
            public void saveCallResult(List<PositionDbEntity> items) {
                // A null list is skipped entirely, so no delete runs and the stored page stays as
                // it was.
                if (null == items) {
                    return;
                }
                try {
                    database.beginTransaction();
                    // Same delete-then-insert as replaceRoomsOfParent, with pageNo as the start
                    // argument.
                    positionDao.deleteOldestChildren(pageNo, parentId);
                    if (!items.isEmpty()) {
                        positionDao.insertAll(items);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public List<PositionDbEntity> processResponse(Result.SuccessResult<String> response) {
                List<PositionDbEntity> entities = new ArrayList<>();
                String json = response.getValue();
                if (TextUtils.isEmpty(json)) {
                    return entities;
                }
                // Maps each RoomsEntity field for field as parseRooms does, with parentId as the
                // parent.
                List<RoomsEntity> rooms = JSON.parseArray(json, RoomsEntity.class);
                int size = rooms.size();
                for (int i = 0; i < size; i++) {
                    RoomsEntity sub = rooms.get(i);
                    PositionDbEntity positionDbEntity = new PositionDbEntity();
                    positionDbEntity.setType("room");
                    positionDbEntity.setPositionName(sub.getRoomName());
                    positionDbEntity.setPositionId(sub.getRoomId());
                    positionDbEntity.setDefault(sub.isDefault());
                    positionDbEntity.setParentPositionId(parentId);
                    positionDbEntity.setPositionDescriptions(sub.getRoomDesc());
                    positionDbEntity.setSavedTime(sub.getCreateTime());
                    positionDbEntity.setBackground(sub.getBackground());
                    entities.add(positionDbEntity);
                }
                return entities;
            }

            @Override
            public void onFetchFailed() {
            }
        }.getResult();
    }

    /**
     * Wipes all positions on the caller's thread with a single DAO call, unlike clearAllPositions,
     * which runs on io.
     */
    public void clearAll() {
        positionDao.deleteAll();
    }


    /**
     * Example: parentId "h1" and a one-element array with roomId "r1" yield one row of type
     * "room", id "r1" and parent "h1"; empty or null json gives an empty list.
     */
    private List<PositionDbEntity> parseRooms(final String parentId, final String json) {
        List<PositionDbEntity> entities = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return entities;
        }
        List<RoomsEntity> rooms = JSON.parseArray(json, RoomsEntity.class);
        int size = rooms.size();
        for (int i = 0; i < size; i++) {
            RoomsEntity sub = rooms.get(i);
            PositionDbEntity positionDbEntity = new PositionDbEntity();
            positionDbEntity.setType("room");
            positionDbEntity.setPositionName(sub.getRoomName());
            positionDbEntity.setPositionId(sub.getRoomId());
            positionDbEntity.setDefault(sub.isDefault());
            positionDbEntity.setParentPositionId(parentId);
            positionDbEntity.setPositionDescriptions(sub.getRoomDesc());
            positionDbEntity.setSavedTime(sub.getCreateTime());
            positionDbEntity.setBackground(sub.getBackground());
            entities.add(positionDbEntity);
        }
        return entities;
    }

    /**
     * Runs deleteOlderByType for pageNo, then inserts each home row followed by its rooms, all in
     * one transaction.
     */
    private void saveHomesWithRooms(List<PositionEntity> items, int pageNo) {
        try {
            database.beginTransaction();
            positionDao.deleteOlderByType(pageNo, "home");
            for (PositionEntity item : items) {
                positionDao.insert(item.getPositionDbEntity());
                List<PositionDbEntity> rooms = item.getPositionDbEntityList();
                if (!rooms.isEmpty()) {
                    //去掉默认的rooom
                    if (rooms.get(rooms.size() - 1).isDefault()) {
                        // Only the last room is checked, and the list is changed in place.
                        // Example: rooms [A, B, D] where D is default insert A and B only.
                        PositionDbEntity deleteEntity = rooms.remove(rooms.size() - 1);
                    }
                    positionDao.insertAll(rooms);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds rows without deleting any first; an empty list skips the insert but still commits the
     * empty transaction.
     */
    private void savePositions(List<PositionDbEntity> positions) {
        try {
            database.beginTransaction();
            if (!positions.isEmpty()) {
                positionDao.insertAll(positions);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private List<PositionDbEntity> parsePositionDbEntities(String json) {
        List<PositionDbEntity> ret = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return ret;
        }
        // parseArray's result is checked for null, and that case also becomes an empty list.
        List<PositionDbEntity> entities = JSON.parseArray(json, PositionDbEntity.class);
        if (null == entities) {
            return new ArrayList<>();
        }
        return entities;
    }


    /**
     * Builds one PositionEntity per home, holding its home row and its room rows, after handing
     * the parsed HomeEntity list to PositionManager.
     */
    private List<PositionEntity> parseHomes(String homeString) {
        List<PositionEntity> ret = new ArrayList<>();
        if (TextUtils.isEmpty(homeString)) {
            return ret;
        }
        List<HomeEntity> homeEntities = JSON.parseArray(homeString, HomeEntity.class);
        // Called before the mapping loop, so PositionManager already holds the list if mapping
        // later throws.
        PositionManager.getDefault().setHomeList(homeEntities);
        for (int i = 0; i < homeEntities.size(); i++) {
            HomeEntity entity = homeEntities.get(i);
            PositionEntity home = new PositionEntity();
            PositionDbEntity positionDbEntity = new PositionDbEntity();
            positionDbEntity.setPositionName(entity.getHomeName());
            positionDbEntity.setTimeZone(entity.getTimeZone());
            // The server's time zone city is stored as the time zone region.
            positionDbEntity.setTimeZoneRegion(entity.getTimeZoneCity());
            positionDbEntity.setPositionId(entity.getHomeId());
            positionDbEntity.setOption(entity.getOption());
            positionDbEntity.setRoomCount(entity.getRoomCount());
            positionDbEntity.setType("home");
            positionDbEntity.setSavedTime(entity.getCreateTime());
            positionDbEntity.setBackground(entity.getBackground());
            positionDbEntity.setPermission(entity.getPermission());
            positionDbEntity.setShareCount(entity.getShareCount());
            positionDbEntity.setShareId(entity.getShareId());
            positionDbEntity.setLocationId(entity.getLocationId());
            positionDbEntity.setSummerTimeZoneAutoSwitch(entity.getSummerTimeZoneAutoSwitch());
            List<PositionDbEntity> entities = new ArrayList<>();
            // Expects getRooms() to be non-null for every home; each room takes the home's id as
            // its parent and type "room".
            int size = entity.getRooms().size();
            for (int j = 0; j < size; j++) {
                RoomsEntity room = entity.getRooms().get(j);
                PositionDbEntity c = new PositionDbEntity();
                c.setType("room");
                c.setPositionName(room.getRoomName());
                c.setPositionId(room.getRoomId());
                c.setDefault(room.isDefault());
                c.setParentPositionId(entity.getHomeId());
                c.setPositionDescriptions(room.getRoomDesc());
                c.setSavedTime(room.getCreateTime());
                c.setBackground(room.getBackground());
                entities.add(c);
            }
            home.setPositionDbEntity(positionDbEntity);
            home.setPositionDbEntityList(entities);
            ret.add(home);
        }
        return ret;
    }

}
