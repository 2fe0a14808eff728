/*
 * Provides one shared access point for homes, rooms, panels, wallpapers and device positions. Most
 * methods look up a position service or a wallpaper service through ARouter on each call and turn
 * its ApiResult streams into ResultCallback calls, RxJava Singles or LiveData values.
 * loadCurrentPositions feeds homeListLiveData, and cleanPositionInstance swaps that LiveData for a
 * new object, so observers have to fetch it again after a clean. The class also holds a few fields
 * of its own: the panels filled by loadPanels, and the currentHome, currentRoom, selectedHome and
 * wallpaperDrawable set by callers. Several service completions post a ResultEvent on EventBus.
 */
package app.home.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drabevan.api.position.ISupportPosition;
import com.drabevan.api.position.IWallpaper;
import com.drabevan.external.utils.EncryptUtils;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.evririo.aqara.device.bean.Position;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import app.locale.RegionHelper;
import app.location.timezone.PositionHelper;
import com.evririo.aqara.service.bean.PanelEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import position.callback.PositionRepository2;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.api.requests.PositionApi;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;
import app.core.common.base.context.AppContext;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * position 帮助类
 */
public class PositionManager {
    public static final String BP_PREFIX = "BP";
    public static final int PAGE_SIZE = 100;
    public static final int ROOM_PAGE_SIZE = 100;
    public static final String KEY_CHOSEN_POSITION = "choosed_position";
    public static final String KEY_CHOSEN_HOME = "choosed_home";
    public static final String KEY_NAME = "name";
    public static final String KEY_POSITION_FAVORITE = "position_favorite";
    public static final String KEY_FAVORITE_NAME = "favorite_name";
    public static final String KEY_GLOBAL_ADDRESS = "global_address";
    public static final String KEY_WALL_PAPER_URL = "wall_paper_url";
    public static final String KEY_HOME_CHANGED = "is_home_changed";
    public static final String KEY_ROOM_CHANGED = "is_room_changed";
    public static final String KEY_NO_SET_ADDRESS = "is_no_set_address";
    public static final String KEY_POSITION_ALERT_HINT = "position_alert_hint";
    public static final String KEY_CLOSE_HOME_EDIT = "close_home_edit_window";
    public static final int STATE_INVALID = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_LOADING = 3;
    public static final String TYPE_HOME = "home";
    public static final String TYPE_ROOM = "room";
    /**
     * Cleared and refilled by loadPanels after each successful response, but only when that call
     * was given a non-null callback.
     */
    public List<PanelEntity> panels = new ArrayList<>();
    /**
     * Written on the main thread by loadCurrentPositions. cleanPositionInstance replaces this
     * object, so a reference kept by a caller stops receiving results after a clean.
     */
    public MutableLiveData<ApiResult<List<HomeEntity>>> homeListLiveData = new MutableLiveData<>();
    /**
     * Starts as null and is only returned by getHomeListSource. Because the field is public, other
     * code may assign it.
     */
    public MutableLiveData<ApiResult<List<HomeEntity>>> homeListSource = null;
    /**
     * Holds the subscription from the latest loadCurrentPositions call. Each call overwrites it,
     * and cleanPositionInstance disposes whichever one it holds at that moment.
     */
    public Disposable positionDisposable = null;
    /**
     * When non-null, getCurrentHome returns this value instead of asking the service. It is set
     * only through setCurrentHome or by direct assignment.
     */
    public HomeEntity currentHome;
    /**
     * The home whose settings are open (the home setting pages edit it); null when none is.
     */
    public HomeEntity selectedHome;
    /**
     * Updated only by notifyCurrentHome, which runs after switchPosition completes. It changes
     * only when the new home's JSON differs from the home it already holds.
     */
    @Deprecated
    public MutableLiveData<HomeEntity> currentHomeData = new MutableLiveData<>();
    /**
     * Set by setCurrentRoom and returned by getCachedRoom. getCurrentRoom asks the service and
     * does not read this field.
     */
    public RoomsEntity currentRoom;
    public Drawable wallpaperDrawable;

    /**
     * The instance is created when Holder is first used, and every later call returns that same
     * object. The constructor is public, so an instance built with new has its own LiveData and
     * fields and does not share the singleton's state.
     */
    public static PositionManager getDefault() {
        return Holder.get();
    }
    public PositionManager() { }
    /**
     * The route is resolved through ARouter on every call and the result is not stored, so every
     * forwarding method below repeats the lookup.
     */
    private ISupportPosition getPositionService() {
        return (ISupportPosition) ARouter.getInstance().build("/position/PositionSupportService").navigation();
    }
    /**
     * Resolved through ARouter on every call in the same way as the position service.
     */
    private IWallpaper getWallpaperService() {
        return (IWallpaper) ARouter.getInstance().build("/wallpaper/IWallpaper").navigation();
    }

    public void resetService() {
        getPositionService().reset();
    }

    public void refreshPositions() {
        getPositionService().refreshPositions();
    }

    public void initService() {
        getPositionService().init();
    }

    /**
     * Shares the monitor of this object with loadCurrentPositions. Java monitors are reentrant, so
     * the nested synchronized call does not block.
     */
    public synchronized void reloadPositions() {
        loadCurrentPositions(true);
    }

    /**
     * The steps run in this order: clean the service, send a failure to the current LiveData,
     * replace that LiveData, then dispose the running load. The load's subscriber reads the
     * homeListLiveData field when each value arrives, so disposing it stops a late result from
     * landing in the new LiveData.
     */
    public void cleanPositionInstance() {
        Logs.d("clean position instance");
        getPositionService().clean();
        // postValue can be called from any thread. The failure reaches the old object's observers
        // later, on the main thread, after the field already points at the new object.
        homeListLiveData.postValue(ApiResult.failure(-1, "clean instance,no need create new home"));
        homeListLiveData = null;
        homeListLiveData = new MediatorLiveData<>();
        if (positionDisposable != null && !positionDisposable.isDisposed()) {
            positionDisposable.dispose();
        }
    }

    public void stopPositionService(Context context) {
        getPositionService().stop();
    }

    public void savePanels(List<PanelEntity> lists) {
        getPositionService().savePanels(lists);
    }
    public void resetPositionCache(Context context) {
        getPositionService().resetCache();
    }
    public String getCurrentPositionId() {
        return getPositionService().getCurrentPositionId();
    }
    @Deprecated
    public String getCurrentPositionValue() {
        // LiveData.getValue returns null when the service has not set a value yet, so callers can
        // receive null here.
        return getPositionService().getCurrentPosition().getValue();
    }
    public LiveData<HomeEntity> getCurrentHomeLiveData() {
        return getPositionService().getCurrentHomeLiveData();
    }
    public int getPositionStatus(String positionId) {
        return getPositionService().getPositionStatus(positionId);
    }

    public int getPositionCount() {
        return getPositionService().getPositionCount();
    }

    public RoomsEntity getCurrentRoom() {
        return getPositionService().getCurrentRoom();
    }

    public String getCurrentHomeName() {
        return getPositionService().getCurrentHomeName();
    }

    public String getCurrentRoomName() {
        return getPositionService().getCurrentRoomName();
    }

    public int getHomeCount() {
        return getPositionService().getHomeCount();
    }

    public void selectPosition(String positionId) {
        getPositionService().selectPosition(positionId);
    }

    public List<HomeEntity> getHomeList() {
        return getPositionService().getHomeList();
    }

    public List<PanelEntity> getPanelList() {
        return getPositionService().getPanelList();
    }

    public MutableLiveData<ApiResult<List<HomeEntity>>> getHomeListLiveData() {
        return homeListLiveData;
    }
    public LiveData<ApiResult<List<HomeEntity>>> getHomeListSource() {
        return homeListSource;
    }
    public HomeEntity getCurrentHome() {
        // A locally set home takes priority. The service is asked only when setCurrentHome has not
        // set a value or has set null.
        if (currentHome == null) {
            return getPositionService().getCurrentHome();
        }
        return this.currentHome;
    }

    public HomeEntity getSelectedHome() {
        return selectedHome;
    }

    public void setSelectedHome(HomeEntity selectedHome) {
        this.selectedHome = selectedHome;
    }

    /**
     * Whether the user created the home whose settings are open (the current home when none is):
     * permission 0 is the owner's.
     */
    public boolean isHomeOwner() {
        HomeEntity home = selectedHome != null ? selectedHome : getCurrentHome();
        return home != null && home.getPermission() == 0;
    }

    /**
     * The id of the current home, "" when there is none.
     */
    public String getCurrentHomeId() {
        HomeEntity home = getCurrentHome();
        return home == null || home.getHomeId() == null ? "" : home.getHomeId();
    }

    /**
     * Homes follow summer time on their own only in the regions outside mainland China (which has
     * none).
     */
    /**
     * The type of the position: 0 a home, 1 a room (by the id's prefix), -1 for any other id.
     */
    public int getPositionType(String positionId) {
        String type = PositionHelper.getTypeFromId(positionId);
        if (PositionHelper.HOME_PREFIX.equals(type)) {
            return 0;
        }
        if (PositionHelper.ROOM_PREFIX.equals(type)) {
            return 1;
        }
        return -1;
    }

    public boolean isSummerTimeSupported() {
        return !RegionHelper.isChinaRegion();
    }

    @Deprecated
    public RoomsEntity getCachedRoom() {
        return currentRoom;
    }
    public Drawable getWallpaperDrawable() {
        return wallpaperDrawable;
    }

    public boolean hasHomeData() {
        return getPositionService().hasHomeData();
    }

    public boolean isPositionReady() {
        return getPositionService().isPositionReady();
    }

    public boolean isPositionEnabled() {
        return getPositionService().isPositionEnabled();
    }

    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> getPositionPage() {
        // The total that the service reports is passed as the page argument of loadPositionPage,
        // which then fetches with PAGE_SIZE.
        return loadPositionPage(getPositionService().getPositionTotal());
    }
    public void syncPositions() {
        getPositionService().syncPositions();
    }

    public LiveData<String> getCurrentPositionLiveData() {
        return getPositionService().getCurrentPosition();
    }

    public void notifyPositionChanged(Context context) {
        // Runs after the service has refreshed the current position. The callback returns null
        // because its function type expects a return value.
        getPositionService().refreshCurrentPosition(() -> {
            EventBus.getDefault().post(new ResultEvent(101));
            return null;
        });
    }

    public String getWallpaperUrl() {
        // The service's LiveData may hold no value yet. Both null and an empty string come back as
        // "".
        String url = getPositionService().getWallpaperUrl().getValue();
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public RoomsEntity getRoomById(String roomId) {
        return getPositionService().getRoomById(roomId);
    }

    public List<RoomsEntity> getRoomsByHome(@NonNull String homeId) {
        return getPositionService().getRoomsByHome(homeId);
    }

    public String getPositionDescription() {
        return getPositionService().getPositionDescription();
    }

    public void setPositionName(String homeName) {
        getPositionService().setPositionName(homeName);
    }

    public void setCurrentHomeId(String homeId) {
        getPositionService().setCurrentHomeId(homeId);
    }

    public void setCurrentRoomId(String roomId) {
        getPositionService().setCurrentRoomId(roomId);
    }

    public void setWallpaper(String url) {
        getPositionService().setWallpaper(url);
    }

    public void setPositionMode(int mode) {
        getPositionService().setPositionMode(mode);
    }

    public int getPositionTotal() {
        return getPositionService().getPositionTotal();
    }

    public void removeHome(String homeId) {
        getPositionService().removeHome(homeId);
    }

    public void removeRoom(String roomId) {
        getPositionService().removeRoom(roomId);
    }

    public void addHome(HomeEntity homeEntity) {
        getPositionService().addHome(homeEntity);
    }

    public HomeEntity getHomeCache() {
        return getPositionService().getHomeCache();
    }

    public HomeEntity getHomeById(String homeId) {
        return getPositionService().getHomeById(homeId);
    }

    /**
     * The home (of the loaded homes) whose rooms hold roomId; null when none does.
     */
    public HomeEntity getHomeByRoomId(String roomId) {
        // A linear search that returns the first home whose rooms contain the id. Homes whose room
        // list is null are skipped rather than causing an error.
        List<HomeEntity> homes = getHomeList();
        if (homes == null || roomId == null) {
            return null;
        }
        for (HomeEntity home : homes) {
            if (home.getRooms() == null) {
                continue;
            }
            for (RoomsEntity room : home.getRooms()) {
                if (roomId.equals(room.getRoomId())) {
                    return home;
                }
            }
        }
        return null;
    }

    public HomeEntity findHomeByName(String localHomeName) {
        return getPositionService().findHomeByName(localHomeName);
    }

    public void saveRooms(List<RoomsEntity> roomsEntities, ResultCallback<String> callback) {
        // A null or empty list returns without calling the callback, so a caller that waits for a
        // callback never gets one.
        if (roomsEntities == null || roomsEntities.size() == 0) {
            return;
        }
        PositionApi.saveRooms(roomsEntities, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (callback != null) {
                    callback.onFailed(errorCode, message);
                }
            }
        });
    }

    public void checkPositionBySize(int pageSize, String type, ResultCallback<String> callback) {
        // Forwards to checkPositionExist with a fixed seqId of 10.
        checkPositionExist(pageSize, 10, type, callback);
    }

    public void deletePositionById(String positionId, String type, ResultCallback<String> callback) {
        // Only success and error results reach the callback; any other status, such as loading, is
        // ignored. String.valueOf turns null data into the text "null".
        getPositionService().deletePosition(positionId).toObservable().subscribe(ret -> {
            if (callback != null) {
                if (ret.isSuccess()) {
                    callback.onSuccess(String.valueOf(ret.data));
                } else if (ret.isError()) {
                    callback.onFailed(ret.errorCode, ret.message);
                }
            }
        });
    }

    public void loadRooms(String homeId, int pageIndex, int pageSize, ResultCallback<List<RoomsEntity>> callback) {
        // An empty homeId returns without a request and without calling the callback.
        if (TextUtils.isEmpty(homeId)) {
            return;
        }
        getPositionService().loadRooms(homeId, pageIndex, pageSize).subscribe(loadRoomJsonResult -> {
            if (callback != null) {
                if (loadRoomJsonResult.isSuccess()) {
                    // The success data is JSON text, which is parsed into a list of rooms before
                    // the callback receives it.
                    List<RoomsEntity> rooms = JsonsKt.toList(loadRoomJsonResult.data, RoomsEntity.class);
                    callback.onSuccess(rooms);
                } else if (loadRoomJsonResult.isError()) {
                    callback.onFailed(loadRoomJsonResult.errorCode, loadRoomJsonResult.message);
                }
            }
        });
    }

    public void loadRoomsDefault(String homeId, int pageIndex, ResultCallback<List<RoomsEntity>> callback) {
        if (TextUtils.isEmpty(homeId)) {
            return;
        }
        // The homeId check above duplicates the one in loadRooms, and this method always uses
        // ROOM_PAGE_SIZE (100) as the page size.
        loadRooms(homeId, pageIndex, ROOM_PAGE_SIZE, callback);
    }

    public Single<HomeEntity> createHome(String homeName) {
        // The entity is built right away with the device's time zone and type "home". The service
        // request starts only when the returned Single is subscribed, and it runs again on each
        // subscription.
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setPositionName(homeName);
        positionDbEntity.setTimeZone(DateUtils3.getTimeZone());
        positionDbEntity.setType(TYPE_HOME);
        return Single.create((SingleOnSubscribe<HomeEntity>) emitter -> {
            getPositionService().createHome(positionDbEntity).subscribe(positionEntity -> {
                emitter.onSuccess(positionEntity);
            }, throwable -> {
                emitter.onError(throwable);
            });
        });
    }

    @Deprecated
    public Single<RoomsEntity> createRoomLegacy(String homeId, int id, String roomName, String background, boolean isDefault) {
        // Unlike createRoom, this goes through PositionRepository2 rather than the service. It
        // then copies the default flag, name, id and descriptions of the created position into a
        // RoomsEntity.
        PositionDbEntity addRoom = new PositionDbEntity();
        addRoom.setPositionName(roomName);
        addRoom.setBackground(background);
        addRoom.setType(TYPE_ROOM);
        addRoom.setParentPositionId(homeId);
        addRoom.setDefault(isDefault);
        return PositionRepository2.getInstance(AppContext.get()).createRoom(addRoom, id).map(positionEntity -> {
            RoomsEntity rooms = new RoomsEntity();
            rooms.setDefault(positionEntity.isDefault());
            rooms.setRoomName(positionEntity.getPositionName());
            rooms.setRoomId(positionEntity.getPositionId());
            rooms.setRoomDesc(positionEntity.getPositionDescriptions());
            return rooms;
        });
    }


    public Single<RoomsEntity> createRoom(String parentId, int pos, String roomName, boolean isDefault, String bg) {
        return Single.create((SingleOnSubscribe<RoomsEntity>) emitter -> {
            // The service takes its arguments in a different order (name, parent, default flag,
            // position, background) from this method's parameters. Errors from the service are
            // passed straight on through emitter::onError.
            getPositionService().createRoom(roomName, parentId, isDefault, pos, bg).toObservable().subscribe(roomStr -> {
                // An empty response string is reported as an error, so the returned stream succeeds
                // only for a non-empty room JSON.
                if (!TextUtils.isEmpty(roomStr)) {
                    RoomsEntity rooms = new RoomsEntity();
                    // The response JSON is parsed as a PositionDbEntity, and four of its fields
                    // are copied into the RoomsEntity.
                    PositionDbEntity roomEntity = JsonsKt.toBean(roomStr, PositionDbEntity.class);
                    rooms.setDefault(roomEntity.isDefault());
                    rooms.setRoomName(roomEntity.getPositionName());
                    rooms.setRoomId(roomEntity.getPositionId());
                    rooms.setRoomDesc(roomEntity.getPositionDescriptions());
                    emitter.onSuccess(rooms);
                } else {
                    emitter.onError(new ApiException2(-1, "room information is empty."));
                }
            }, emitter::onError);
        });
    }

    public Single initPositionRepository(Context context) {
        // The service is initialised immediately. The Single that clears all positions in
        // PositionRepository2 is handed back for the caller to subscribe to.
        initService();
        return PositionRepository2.getInstance(context).clearAllPositions();
    }

    public Single<String> changePositionNames(String positionId, String positionName) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // An empty id or name succeeds at once with "no thing to change" and sends no request.
            if (TextUtils.isEmpty(positionId) || TextUtils.isEmpty(positionName)) {
                emitter.onSuccess("no thing to change");
                return;
            }
            PositionApi.changePositionName(positionId, positionName, new PositionNameChangeCallback(this, emitter, positionId, positionName));
        }).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public void fetchWallpapers(ResultCallback<String> callback) {
        getWallpaperService().getWallpapers().toObservable().subscribe(listApiResult -> {
            if (callback == null) {
                return;
            }
            // An empty result counts as success, so the callback can receive empty or null data on
            // success.
            if (listApiResult.isSuccess() || listApiResult.isEmpty()) {
                callback.onSuccess(listApiResult.data);
            } else if (listApiResult.isError()) {
                callback.onFailed(listApiResult.errorCode, listApiResult.message);
            }
        });
    }


    public Single<String> queryWallpaperUrl(String position) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            getWallpaperService().getPositionWallpaper(position).subscribe(positionBackgroundEntityApiResult -> {
                // A result that is neither success nor error emits nothing, so the Single keeps
                // waiting for a later result on the same stream.
                if (positionBackgroundEntityApiResult.isSuccess()) {
                    emitter.onSuccess(positionBackgroundEntityApiResult.data);
                } else if (positionBackgroundEntityApiResult.isError()) {
                    emitter.onError(new ApiException2(positionBackgroundEntityApiResult.errorCode, positionBackgroundEntityApiResult.message));
                }
            });
        });
    }

    public void saveWallpaperOrder(JSONArray jsonArray, ResultCallback<String> callback) {
        // The array is sent as JSON text produced by toString. A null array throws before any
        // request is made.
        getWallpaperService().saveWallpaperOrder(jsonArray.toString()).toObservable().subscribe(stringApiResult -> {
            if (callback == null) {
                return;
            }
            if (stringApiResult.isSuccess()) {
                callback.onSuccess(stringApiResult.data);
            } else if (stringApiResult.isError()) {
                callback.onFailed(stringApiResult.errorCode, stringApiResult.message);
            }
        });
    }

    public void moveItemsInGroup(String groupId, List<String> deviceIdList, int order, ResultCallback<String> result) {
        // A missing group id or an empty device list succeeds with "no thing to change" and sends
        // no request. Otherwise the caller's callback goes directly to PositionApi.
        if (TextUtils.isEmpty(groupId) || deviceIdList == null || deviceIdList.size() == 0) {
            if (result != null) {
                result.onSuccess("no thing to change");
            }
            return;
        }
        PositionApi.moveItemsInGroup(groupId, deviceIdList, order, result);
    }

    public void switchPosition(@NonNull HomeEntity homeEntity, @Nullable RoomsEntity roomsEntity , Context context) {
        // Once the service has switched, the ResultEvent carries the bundle the service returns.
        // notifyCurrentHome then updates currentHomeData.
        getPositionService().switchPosition(homeEntity, roomsEntity, bundle -> {
            EventBus.getDefault().post(new ResultEvent(101 , null , bundle));
            notifyCurrentHome(homeEntity, "set current");
            return null;
        });
    }

    public void updateHomeRooms(HomeEntity newHomeEntity) {
        // The rooms of the cached home are replaced in place, so every holder of that HomeEntity
        // sees the new list. Nothing happens when the service has no home with that id. Both room
        // lists are expected to be non-null.
        HomeEntity cachedHome = getHomeById(newHomeEntity.getHomeId());
        if (cachedHome != null) {
            cachedHome.getRooms().clear();
            cachedHome.getRooms().addAll(newHomeEntity.getRooms());
        }
    }

    public String getNameById(String id) {
        // The home list comes from the service on each call. Each home's own id is checked before
        // its rooms, the first match wins, and every home is expected to have a non-null room
        // list.
        if (TextUtils.isEmpty(id) || getHomeList() == null) {
            return "";
        }
        for (HomeEntity eachHome : getHomeList()) {
            if (id.equals(eachHome.getHomeId())) {
                return eachHome.getHomeName();
            }

            for (RoomsEntity eachRoom : eachHome.getRooms()) {
                if (id.equals(eachRoom.getRoomId())) {
                    return eachRoom.getRoomName();
                }
            }
        }
        return "";
    }

    public void loadDevicePositions(String deviceId, ResultCallback<List<DevicePositionInfo>> result) {
        // Any failure is reported with the code -1, whatever code the API gave. The result
        // callback must be non-null.
        PositionApi.queryDevicePositions(deviceId, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String message) {
                result.onFailed(-1, message);
            }

            @Override
            public void onSuccessMain(String strings) {
                // The response is a flat JSON array of Position entries that may repeat a device
                // id. These entries are grouped by device, and the groups keep the order in which
                // each device id first appears.
                List<Position> positionList = JSON.parseArray(strings, Position.class);
                // The map finds an existing group by device id, and the list keeps the order of
                // the groups. For example, entries A/r1, B/r2, A/r3 give [A:[r1,r3], B:[r2]].
                Map<String, DevicePositionInfo> positionInfoMap = new HashMap<>();
                List<DevicePositionInfo> infos = new ArrayList<>();
                if (positionList != null) {
                    for (Position eachPosition : positionList) {
                        DevicePositionInfo temp = positionInfoMap.get(eachPosition.getDid());
                        if (temp == null) {
                            List<Position> positionSub = new ArrayList<>();
                            positionSub.add(eachPosition);
                            DevicePositionInfo positionInfo = new DevicePositionInfo(eachPosition.getDid(), positionSub);
                            positionInfoMap.put(eachPosition.getDid(), positionInfo);
                            infos.add(positionInfo);
                        } else {
                            // Appends the entry to the list already held by the existing group for
                            // this device. No new group is created.
                            positionInfoMap.get(eachPosition.getDid()).getPositionList().add(eachPosition);
                        }
                    }
                    result.onSuccess(infos);
                } else {
                    // A response that parses to null becomes a failure, while an empty array
                    // becomes success with an empty list.
                    result.onFailed(-1, "device position information is null.");
                }
            }
        });
    }

    @Deprecated
    public void setCurrentHome(HomeEntity currentHome) {
        this.currentHome = currentHome;
    }


    public void noopUpdate(String positionId, String positionName, String homeNamePrefixedByLetter, ResultCallback<String> result) {
    }


    public void updateWallpaper(String positionId, String url, ResultCallback<String> result) {
        // The wallpaper service takes the URL first and the position id second. Results that are
        // neither success nor error are ignored.
        getWallpaperService().setPositionWallpaper(url, positionId).toObservable().subscribe(stringApiResult -> {
            if (result == null) {
                return;
            }
            if (stringApiResult.isSuccess()) {
                result.onSuccess(stringApiResult.data);
            } else if (stringApiResult.isError()) {
                result.onFailed(stringApiResult.errorCode, stringApiResult.message);
            }
        });
    }

    @Deprecated
    public void setCurrentRoom(RoomsEntity currentRoom) {
        this.currentRoom = currentRoom;
    }
    public void checkPositionExist(int pageSize, int seqId, String type, ResultCallback<String> callback) {
        // On success there are three outcomes. Empty data gives "empty". Non-empty data with at
        // least one home in the service's list gives "ok". Non-empty data with no homes fails with
        // code 66. The service's home list must not be null.
        getPositionService().checkPositionExist(pageSize, seqId, type).unsubscribeOn(Schedulers.io()).subscribe(ret -> {
            if (callback != null) {
                if (ret.isSuccess()) {
                    if (TextUtils.isEmpty(ret.data)) {
                        callback.onSuccess("empty");
                    } else {
                        if (getHomeList().size() > 0) {
                            callback.onSuccess("ok");
                        } else {
                            callback.onFailed(66, "no home exist");
                        }
                    }
                } else if (ret.isError()) {
                    callback.onFailed(ret.errorCode, ret.message);
                }
            }
        });
    }

    public synchronized void loadCurrentPositions(boolean forceRefresh) {
        // Each result is turned into a new ApiResult on a computation thread. It is then delivered
        // with setValue on the main thread, because LiveData.setValue must run there.
        positionDisposable = getPositionService().loadCurrentPositions(forceRefresh)
                .observeOn(Schedulers.computation())
                .map(listApiResult -> {
                    List<HomeEntity> homeEntities = listApiResult.data;
                    // Any non-empty list counts as success, whatever the status. For example, an
                    // error result that carries 2 homes is published as success with those 2
                    // homes. A loading result keeps whatever data it carries.
                    if (listApiResult.isSuccess() || listApiResult.isEmpty() || (homeEntities != null && homeEntities.size() > 0)) {
                        return ApiResult.success(homeEntities);
                    } else if(listApiResult.isLoading()) {
                        return ApiResult.loading(homeEntities);
                    }else {
                        return ApiResult.<List<HomeEntity>>failure(listApiResult.errorCode, listApiResult.message);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listApiResult -> homeListLiveData.setValue(listApiResult));
    }

    @Deprecated
    private void notifyCurrentHome(HomeEntity newHome, String from) {
        Logs.d("notify current position from " + from);
        HomeEntity currentHomeData = this.currentHomeData.getValue();
        // A null home or one with an empty id is only logged, so observers are not notified.
        if (newHome == null || TextUtils.isEmpty(newHome.getHomeId())) {
            Logs.e("set current position home id is empty,no need to notify ui");
            return;
        }
        // The first home is set synchronously, which requires the main thread. Later homes are
        // compared on a newly created single-thread executor, and postValue is used because that
        // comparison runs off the main thread.
        if (currentHomeData != null) {
            Executors.newSingleThreadExecutor().submit(() -> {
                // The two homes are compared by the MD5 of their JSON, so a change in any
                // serialised field triggers a new post, while an identical copy does not.
                if (TextUtils.equals(EncryptUtils.encryptMD5ToString(JsonsKt.toJson(currentHomeData)), EncryptUtils.encryptMD5ToString(JsonsKt.toJson(newHome)))) {
                    Logs.d("same home,no need to notify ui");
                } else {
                    Logs.d("compare md5,not same home,need to notify ui");
                    this.currentHomeData.postValue(newHome);
                }
            });
        } else {
            Logs.d("current home is null,need to notify ui");
            this.currentHomeData.setValue(newHome);
        }

    }

    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> loadPositionPage(int page) {
        // The page always uses PAGE_SIZE (100). The pair from the service is copied through
        // getFirst and getSecond into an android.util.Pair.
        return Single.create((SingleOnSubscribe<ApiResult<Pair<Integer, List<PositionEntity>>>>) emitter -> {
            getPositionService().loadPositionPage(page, PAGE_SIZE)
                    .observeOn(Schedulers.computation())
                    .subscribe(ret -> {
                        if (ret.isSuccess()) {
                            emitter.onSuccess(ApiResult.success(new Pair(ret.data.getFirst(), ret.data.getSecond())));
                        } else if (ret.isError()) {
                            // An error becomes an ApiException2 that keeps the service's code and
                            // message. Results that are neither success nor error emit nothing.
                            emitter.onError(new ApiException2(ret.errorCode, ret.message));
                        }
                    });
        });
    }

    public Single<ApiResult<Pair<Integer,List<PositionDbEntity>>>> queryPositionDbPage(String parentId, int pageIdx, int pageSize) {
        // Works the same way as loadPositionPage, but with the caller's parent id and page size.
        return Single.create((SingleOnSubscribe<ApiResult<Pair<Integer, List<PositionDbEntity>>>>) emitter -> {
            getPositionService().queryPositionDbPage(parentId, pageIdx, pageSize)
                    .observeOn(Schedulers.computation())
                    .subscribe(ret -> {
                        if (ret.isSuccess()) {
                            emitter.onSuccess(ApiResult.success(new Pair(ret.data.getFirst(), ret.data.getSecond())));
                        } else if (ret.isError()) {
                            emitter.onError(new ApiException2(ret.errorCode, ret.message));
                        }
                    });
        });
    }

    public Single<ApiResult<Pair<Integer,List<PositionDbEntity>>>> queryPositions(String parentId, int pageIdx, int pageSize) {
        return queryPositionDbPage(parentId, pageIdx, pageSize);
    }

    public List<HomeEntity> convertToHomes(List<PositionEntity> positionEntities) {
        // Always returns a new, non-null list. For null or empty input, the service is not called.
        List<HomeEntity> homes = new ArrayList<>();
        if(positionEntities != null && positionEntities.size() > 0) {
            List<HomeEntity> data = getPositionService().convertToHomes(positionEntities);
            // When the service converts nothing, an empty list is returned and the case is logged.
            if(data.size() <= 0) {
                Logs.e("convert2HomeEntity", "home json is empty");
                return homes;
            }
            homes.addAll(data);
        }
        return homes;
    }

    public void setHomeList(List<HomeEntity> homes) {
        // A null or empty list is only logged, so this method cannot clear the service's home
        // list. A ResultEvent is posted after the service has stored a non-empty list.
        if (homes != null && homes.size() > 0) {
            getPositionService().setHomeList(homes , (r) -> {
                EventBus.getDefault().post(new ResultEvent(101));
                return null;
            });
        }else {
            Logs.e("home list is empty");
        }
    }


    public void setWallpaperDrawable(Drawable wallpaperDrawable) {
        this.wallpaperDrawable = wallpaperDrawable;
    }


    public void loadDevicePositionsFromList(List<BaseDeviceEntity> deviceList, ResultCallback<List<DevicePositionInfo>> result) {
        // Groups the entries by device id in the same way as loadDevicePositions, but queries the
        // whole device list in one request.
        PositionApi.queryDevicesPositions(deviceList, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String message) {
                result.onFailed(-1, message);
            }

            @Override
            public void onSuccessMain(String strings) {
                List<Position> positionList = JSON.parseArray(strings, Position.class);
                Map<String, DevicePositionInfo> positionInfoMap = new HashMap<>();
                List<DevicePositionInfo> infos = new ArrayList<>();
                if (positionList != null) {
                    for (Position eachPosition : positionList) {
                        DevicePositionInfo temp = positionInfoMap.get(eachPosition.getDid());
                        if (temp == null) {
                            List<Position> positionSub = new ArrayList<>();
                            positionSub.add(eachPosition);
                            DevicePositionInfo positionInfo = new DevicePositionInfo(eachPosition.getDid(), positionSub);
                            positionInfoMap.put(eachPosition.getDid(), positionInfo);
                            infos.add(positionInfo);
                        } else {
                            positionInfoMap.get(eachPosition.getDid()).getPositionList().add(eachPosition);
                        }
                    }
                    result.onSuccess(infos);
                } else {
                    result.onFailed(-1, "device position information is null.");
                }
            }
        });
    }

    public void loadDevicePosition(BaseDeviceEntity entity, ResultCallback<DevicePositionInfo> result) {
        // Uses the same grouping, but passes on only the first device's group. Unlike the list
        // variants, it keeps the API's own error code.
        PositionApi.queryDevicePosition(entity, new ResultCallback<String>() {
            @Override
            public void onSuccess(String strings) {
                List<Position> positionList = JSON.parseArray(strings, Position.class);
                Map<String, DevicePositionInfo> positionInfoMap = new HashMap<>();
                List<DevicePositionInfo> infos = new ArrayList<>();
                if (positionList != null) {
                    for (Position eachPosition : positionList) {
                        DevicePositionInfo temp = positionInfoMap.get(eachPosition.getDid());
                        if (temp == null) {
                            List<Position> positionSub = new ArrayList<>();
                            positionSub.add(eachPosition);
                            DevicePositionInfo positionInfo = new DevicePositionInfo(eachPosition.getDid(), positionSub);
                            positionInfoMap.put(eachPosition.getDid(), positionInfo);
                            infos.add(positionInfo);
                        } else {
                            positionInfoMap.get(eachPosition.getDid()).getPositionList().add(eachPosition);
                        }
                    }
                    // An empty array and a null parse both end in the same failure message.
                    if (infos.isEmpty()) {
                        result.onFailed(-1, "device position information is null.");
                    } else {
                        result.onSuccess(infos.get(0));
                    }
                } else {
                    result.onFailed(-1, "device position information is null.");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                result.onFailed(errorCode, message);
            }
        });
    }

    public void updateNames(String id, String newName, ResultCallback<String> callback) {
        PositionApi.updateName(id, newName, callback);
    }

    /**
     * Holding the instance in a nested class delays its creation until getDefault first touches
     * Holder.
     */
    public static class Holder {
        public static final PositionManager INSTANCE = new PositionManager();

        public static PositionManager get() {
            return Holder.INSTANCE;
        }
    }
    public void loadPanels(ResultCallback<List<PanelEntity>> callback) {
        // All work inside the subscriber depends on a non-null callback. Without one, a successful
        // response leaves the panels field unchanged.
        getPositionService().loadPanels().toObservable().subscribe(ret -> {
            if (callback != null) {
                if (ret.isSuccess()) {
                    // Panels are cleared before the data is checked. An empty response therefore
                    // leaves the field empty and gives the callback a new empty list.
                    panels.clear();
                    String data = ret.data;
                    if (TextUtils.isEmpty(data)) {
                        callback.onSuccess(new ArrayList<>());
                        return;
                    }
                    List<PanelEntity> panelEntities = JSON.parseArray(data, PanelEntity.class);
                    if (panelEntities != null && panelEntities.size() > 0) {
                        panels.addAll(panelEntities);
                    }
                    // The callback receives the parsed list itself, which can be null or empty
                    // when the JSON holds no panels.
                    callback.onSuccess(panelEntities);
                } else if (ret.isError()) {
                    callback.onFailed(ret.errorCode, ret.message);
                }
            }
        });
    }

    public void savePanelOrder(String panelId, List<BlockOrderBeanEntity> entities, ResultCallback<String> callback) {
        // Invalid input returns without calling the callback, whereas savePanel reports invalid
        // input as a failure with code -1.
        if (!TextUtils.isEmpty(panelId) && entities != null && entities.size() > 0) {
            getPositionService().savePanelOrder(panelId, JsonsKt.toJson(entities)).toObservable().subscribe(ret -> {
                if (callback != null) {
                    if (ret.isSuccess()) {
                        callback.onSuccess(ret.data);
                    } else if(ret.isError()){
                        callback.onFailed(ret.errorCode, ret.message);
                    }
                }
            });
        }
    }

    public void savePanel(PanelEntity panelEntity, List<BlockOrderBeanEntity> entities, ResultCallback<String> callback) {
        // Needs a panel id, a panel name and at least one block order entry. If any of these is
        // missing, the method fails with -1 before any request.
        if (panelEntity == null || TextUtils.isEmpty(panelEntity.getPanelId()) || TextUtils.isEmpty(panelEntity.getName()) || entities == null || entities.size() <= 0) {
            if (callback != null) {
                callback.onFailed(-1, "no panelEntity info");
            }
            return;
        }

        getPositionService().savePanel(panelEntity.getPanelId(), panelEntity.getName(), JsonsKt.toJson(entities)).toObservable().subscribe(ret -> {
            if (callback != null) {
                if (ret.isSuccess()) {
                    callback.onSuccess(ret.data);
                } else if(ret.isError()){
                    callback.onFailed(ret.errorCode, ret.message);
                }
            }
        });
    }

    public void deletePanel(String pannelId, ResultCallback<String> callback) {
        // An empty id fails with -1 and sends no request.
        if (TextUtils.isEmpty(pannelId)) {
            if (callback != null) {
                callback.onFailed(-1, "no panel id");
            }
            return;
        }
        getPositionService().deletePanel(pannelId).toObservable().subscribe(ret -> {
            if (callback != null) {
                if (ret.isSuccess()) {
                    callback.onSuccess(ret.data);
                } else if (ret.isError()) {
                    callback.onFailed(ret.errorCode, ret.message);
                }
            }
        });
    }

    public void deleteRoom(RoomsEntity roomsEntity, ResultCallback<String> resultCallback) {
        // Passes TYPE_ROOM as the type, and the room entity must be non-null.
        deletePositionById(roomsEntity.getRoomId(), TYPE_ROOM, resultCallback);
    }

    public void deleteHome(HomeEntity homeEntity, ResultCallback<String> resultCallback) {
        // Passes TYPE_HOME as the type, and the home entity must be non-null.
        deletePositionById(homeEntity.getHomeId(), TYPE_HOME, resultCallback);
    }
    public void deletePosition(String positionId, ResultCallback<Integer> callback) {
        // Gives the service's Integer data to the callback unchanged, whereas deletePositionById
        // turns it into a String first.
        getPositionService().deletePosition(positionId).toObservable().subscribe(ret -> {
            if (callback != null) {
                if (ret.isSuccess()) {
                    callback.onSuccess(ret.data);
                } else if (ret.isError()) {
                    callback.onFailed(ret.errorCode, ret.message);
                }
            }
        });
    }

    public void bindDevices(List<String> positionIds, List<String> devices, ResultCallback<String> callback) {
        // Both id lists are passed to the service as they are, and results that are neither
        // success nor error are ignored.
        getPositionService().bindDevices(positionIds, devices).toObservable().subscribe(ret -> {
            if (callback != null) {
                if (ret.isSuccess()) {
                    callback.onSuccess(ret.data);
                } else if(ret.isError()){
                    callback.onFailed(ret.errorCode, ret.message);
                }
            }
        });
    }

    public List<String> getRoomIds(String positionId) {
        return getPositionService().getRoomIds(positionId);
    }
}
