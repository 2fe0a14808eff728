/*
 * Holds the signed-in user's homes and rooms in memory, the chosen home and room, and the
 * favourite panels, and wraps the server requests that load and change them. Choosing a place goes
 * through setCurrent, which writes both ids to the preferences and republishes the current
 * position id and home through LiveData, so init can restore the choice after a restart. Network
 * calls become Singles through request, which reports server failures as failed ApiResults rather
 * than errors. Deletes and creates then apply their results to the lists in memory. init(Context)
 * must run first, because every preferences access reads the context it stores.
 */
package com.drabevan.module.position;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.api.position.ISupportPosition;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.PanelEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.HttpManager;
import app.api.requests.PositionApi;
import app.device.util2.ResultCallback;
import app.home.ui.PositionManager;
import app.net.scene.ApiResult;
import app.position.PositionPaths;
import com.drabevan.external.utils.json.JsonsKt;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import position.callback.PositionRepository2;

/**
 * The position service that PositionManager hands every call on to: the signed-in user's homes
 * with their rooms as last loaded, the chosen home and room (kept in the "share_data" preferences
 * under PositionManager's keys, so a restart opens the same place), the home panels, and the
 * requests that load and change them through PositionApi, PositionRepository2 and, for the panels,
 * the panel endpoints (bodies as AssetPathHelper builds them).
 */
@Route(path = PositionPaths.positionSupportServicePath)
public class PositionSupportService implements ISupportPosition {

    private static final String PREFS = "share_data";
    private static final String PANEL_LIST_QUERY = "app/v1.0/lumi/app/panel/query/list";
    private static final String PANEL_ADD = "app/v1.0/lumi/app/panel/add";
    /** The panels' type: the favourites. */
    private static final String PANEL_TYPE = "love";
    private static final String PANEL_UPDATE = "app/v1.0/lumi/app/panel/update";
    private static final String PANEL_DELETE = "app/v1.0/lumi/app/panel/delete";

    /**
     * Copy-on-write lists let the lookups iterate over a snapshot while another thread replaces or
     * edits the lists.
     */
    private final List<HomeEntity> homes = new CopyOnWriteArrayList<>();
    private final List<PanelEntity> panels = new CopyOnWriteArrayList<>();
    /**
     * Publishes the id from getCurrentPositionId: the room's id when a room is chosen, else the
     * home's.
     */
    private final MutableLiveData<String> currentPosition = new MutableLiveData<>();
    private final MutableLiveData<HomeEntity> currentHome = new MutableLiveData<>();
    private final MutableLiveData<String> wallpaperUrl = new MutableLiveData<>();
    /**
     * Carries the last switch's ids to the one-shot observer that switchPosition registers.
     */
    private final MutableLiveData<Bundle> switched = new MutableLiveData<>();
    /**
     * Holds the subscriptions started here, so stop can dispose of them all at once.
     */
    private final CompositeDisposable loads = new CompositeDisposable();
    private Context context;
    /**
     * Empty, never null, means no home is chosen; setCurrent turns null into empty.
     */
    private String currentHomeId = "";
    private String currentRoomId = "";
    /**
     * The home count the server last reported; isPositionEnabled treats any value above zero as
     * positions being in use.
     */
    private int positionMode;
    /**
     * True while loadCurrentPositions fetches, so getPositionStatus can answer STATE_LOADING for
     * an id not yet known.
     */
    private boolean loading;

    @Override
    public void init(Context context) {
        // The application context does not tie the service to the caller's lifetime, and prefs()
        // needs it before init() can read the saved choice.
        this.context = context.getApplicationContext();
        init();
    }

    @Override
    public void init() {
        SharedPreferences prefs = prefs();
        currentHomeId = prefs.getString(PositionManager.KEY_CHOSEN_HOME, "");
        currentRoomId = prefs.getString(PositionManager.KEY_CHOSEN_POSITION, "");
        // The wallpaper URL is restored along with the choice, and is empty when none was saved.
        publish(wallpaperUrl, prefs.getString(PositionManager.KEY_WALL_PAPER_URL, ""));
        // Publishes the saved ids; until the homes load, the published current home is null.
        publishCurrent();
    }

    @Override
    public void reset() {
        // Clears the loaded data but keeps the chosen ids, so the same home can be found again
        // after the next load; meanwhile the published home becomes null.
        homes.clear();
        panels.clear();
        positionMode = 0;
        publishCurrent();
    }

    @Override
    public void refreshPositions() {
        // The subscription is kept in loads so stop can cancel it; failures are only printed.
        loads.add(loadCurrentPositions(true).subscribe(result -> { }, Throwable::printStackTrace));
    }

    @Override
    public void clean() {
        // stop cancels pending loads and clears the loading flag, reset drops the data, and
        // setCurrent then writes empty ids to the preferences and publishes them.
        stop();
        reset();
        setCurrent("", "");
    }

    @Override
    public void stop() {
        loads.clear();
        loading = false;
    }

    @Override
    public void savePanels(List<PanelEntity> panels) {
        this.panels.clear();
        if (panels != null) {
            this.panels.addAll(panels);
        }
    }

    @Override
    public void resetCache() {
        // Removes the saved keys rather than writing empty values; the ids in memory are cleared
        // to match before reset publishes them.
        prefs().edit().remove(PositionManager.KEY_CHOSEN_HOME).remove(PositionManager.KEY_CHOSEN_POSITION).apply();
        currentHomeId = "";
        currentRoomId = "";
        // The local position store is emptied too, and its outcome, success or error, is ignored.
        loads.add(PositionRepository2.getInstance(context).clearAllPositions().subscribe(done -> { }, error -> { }));
        reset();
    }

    @Override
    public String getCurrentPositionId() {
        return TextUtils.isEmpty(currentRoomId) ? currentHomeId : currentRoomId;
    }

    @Override
    public LiveData<String> getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public LiveData<HomeEntity> getCurrentHomeLiveData() {
        return currentHome;
    }

    /**
     * STATE_ACTIVE for the chosen home or room, STATE_IDLE for another known one, STATE_LOADING
     * while the homes load, else STATE_INVALID.
     */
    @Override
    public int getPositionStatus(String positionId) {
        // The chosen place is checked before any lookup, so the chosen id answers ACTIVE even
        // while its home is not loaded.
        if (TextUtils.isEmpty(positionId)) {
            return PositionManager.STATE_INVALID;
        }
        if (positionId.equals(getCurrentPositionId())) {
            return PositionManager.STATE_ACTIVE;
        }
        if (getHomeById(positionId) != null || getRoomById(positionId) != null) {
            return PositionManager.STATE_IDLE;
        }
        // An unknown id counts as LOADING only while a fetch is in flight; once it ends, the id is
        // INVALID.
        return loading ? PositionManager.STATE_LOADING : PositionManager.STATE_INVALID;
    }

    /** The homes and rooms known. */
    @Override
    public int getPositionCount() {
        // For example, two homes, one with three rooms and one with no room list, give 2 + 3 + 0 =
        // 5.
        int count = homes.size();
        for (HomeEntity home : homes) {
            count += home.getRooms() == null ? 0 : home.getRooms().size();
        }
        return count;
    }

    @Override
    public RoomsEntity getCurrentRoom() {
        return getRoomById(currentRoomId);
    }

    @Override
    public String getCurrentHomeName() {
        HomeEntity home = getCurrentHome();
        return home == null ? "" : home.getHomeName();
    }

    @Override
    public String getCurrentRoomName() {
        RoomsEntity room = getCurrentRoom();
        return room == null ? "" : room.getRoomName();
    }

    /** The user's home count as the server last told it (the position mode). */
    @Override
    public int getHomeCount() {
        return positionMode;
    }

    @Override
    public void selectPosition(String positionId) {
        HomeEntity home = getHomeById(positionId);
        // A home id chooses that home with no room; a room id chooses the room and the home that
        // owns it; an unknown id changes nothing.
        if (home != null) {
            setCurrent(home.getHomeId(), "");
            return;
        }
        HomeEntity owner = homeOfRoom(positionId);
        if (owner != null) {
            setCurrent(owner.getHomeId(), positionId);
        }
    }

    @Override
    public List<HomeEntity> getHomeList() {
        // Returns a copy, so callers that change it leave the held list as it is.
        return new ArrayList<>(homes);
    }

    @Override
    public List<PanelEntity> getPanelList() {
        return new ArrayList<>(panels);
    }

    @Override
    public HomeEntity getCurrentHome() {
        return getHomeById(currentHomeId);
    }

    @Override
    public boolean hasHomeData() {
        return !homes.isEmpty();
    }

    /** A home is chosen and loaded. */
    @Override
    public boolean isPositionReady() {
        return getCurrentHome() != null;
    }

    @Override
    public boolean isPositionEnabled() {
        return positionMode > 0;
    }

    @Override
    public int getPositionTotal() {
        return positionMode;
    }

    @Override
    public void syncPositions() {
        refreshPositions();
    }

    @Override
    public void refreshCurrentPosition(Function0<Unit> onRefreshed) {
        // Republishes the current ids and home without any request, then calls back at once on the
        // same thread.
        publishCurrent();
        onRefreshed.invoke();
    }

    @Override
    public LiveData<String> getWallpaperUrl() {
        return wallpaperUrl;
    }

    @Override
    public RoomsEntity getRoomById(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        for (HomeEntity home : homes) {
            for (RoomsEntity room : rooms(home)) {
                if (roomId.equals(room.getRoomId())) {
                    return room;
                }
            }
        }
        return null;
    }

    @Override
    public List<RoomsEntity> getRoomsByHome(String homeId) {
        HomeEntity home = getHomeById(homeId);
        // Returns a copy; an unknown home gives an empty list.
        return home == null ? new ArrayList<>() : new ArrayList<>(rooms(home));
    }

    /** The name of the chosen place: the room's when a room is chosen, else the home's. */
    @Override
    public String getPositionDescription() {
        RoomsEntity room = getCurrentRoom();
        return room != null ? room.getRoomName() : getCurrentHomeName();
    }

    @Override
    public void setPositionName(String name) {
        HomeEntity home = getCurrentHome();
        if (home != null) {
            // Renames the loaded home in memory only; publishing again lets observers of the
            // current home see the new name.
            home.setHomeName(name);
            publishCurrent();
        }
    }

    @Override
    public void setCurrentHomeId(String homeId) {
        setCurrent(homeId, "");
    }

    @Override
    public void setCurrentRoomId(String roomId) {
        HomeEntity owner = homeOfRoom(roomId);
        // A room not found in any loaded home keeps the current home and is chosen under it.
        setCurrent(owner == null ? currentHomeId : owner.getHomeId(), roomId);
    }

    @Override
    public void setWallpaper(String url) {
        // Saved before publishing, so init restores the same wallpaper after a restart.
        prefs().edit().putString(PositionManager.KEY_WALL_PAPER_URL, url).apply();
        publish(wallpaperUrl, url);
    }

    @Override
    public void setPositionMode(int mode) {
        positionMode = mode;
    }

    @Override
    public void removeHome(String homeId) {
        HomeEntity home = getHomeById(homeId);
        if (home == null) {
            return;
        }
        homes.remove(home);
        // The home count drops with the home but never below zero.
        positionMode = Math.max(0, positionMode - 1);
        if (homeId.equals(currentHomeId)) {
            // Removing the chosen home chooses the first one left, or nothing when none is left.
            setCurrent(homes.isEmpty() ? "" : homes.get(0).getHomeId(), "");
        }
    }

    @Override
    public void removeRoom(String roomId) {
        HomeEntity home = homeOfRoom(roomId);
        if (home == null) {
            return;
        }
        // getRooms is not null here: homeOfRoom found the room through rooms(), which creates the
        // list when it is missing.
        home.getRooms().remove(getRoomById(roomId));
        home.setRoomCount(home.getRooms().size());
        if (roomId.equals(currentRoomId)) {
            // Removing the chosen room falls back to its home alone.
            setCurrent(currentHomeId, "");
        }
    }

    @Override
    public void addHome(HomeEntity home) {
        // A home already held under the same id is ignored, and a home added while none is chosen
        // becomes the chosen one.
        if (home != null && getHomeById(home.getHomeId()) == null) {
            homes.add(home);
            if (TextUtils.isEmpty(currentHomeId)) {
                setCurrent(home.getHomeId(), "");
            }
        }
    }

    /** The chosen home, or an empty home (no id) while none is loaded. */
    @Override
    public HomeEntity getHomeCache() {
        HomeEntity home = getCurrentHome();
        return home != null ? home : new HomeEntity();
    }

    @Override
    public HomeEntity getHomeById(String homeId) {
        if (TextUtils.isEmpty(homeId)) {
            return null;
        }
        for (HomeEntity home : homes) {
            if (homeId.equals(home.getHomeId())) {
                return home;
            }
        }
        return null;
    }

    @Override
    public HomeEntity findHomeByName(String homeName) {
        // The first match wins; a null name matches a home whose name is null.
        for (HomeEntity home : homes) {
            if (TextUtils.equals(homeName, home.getHomeName())) {
                return home;
            }
        }
        return null;
    }

    @Override
    public Single<ApiResult<String>> loadRooms(String homeId, int pageIndex, int pageSize) {
        return request(callback -> PositionApi.getPositions(pageIndex, pageSize, homeId, callback));
    }

    @Override
    public Single<HomeEntity> createHome(PositionDbEntity home) {
        // Once the store creates it, the home and its sub-positions are converted and added in
        // memory, and the home is chosen when none was.
        return PositionRepository2.getInstance(context).updateHome(home).map(created -> {
            HomeEntity entity = toHome(created, created.getSubPositionList());
            addHome(entity);
            return entity;
        });
    }

    @Override
    public Single<String> createRoom(String roomName, String parentId, boolean isDefault, int pos, String background) {
        PositionDbEntity room = new PositionDbEntity();
        room.setPositionName(roomName);
        room.setParentPositionId(parentId);
        room.setDefault(isDefault);
        room.setBackground(background);
        room.setType(PositionManager.TYPE_ROOM);
        return PositionRepository2.getInstance(context).createRoom(room, pos).map(created -> {
            HomeEntity home = getHomeById(parentId);
            if (home != null) {
                List<RoomsEntity> rooms = rooms(home);
                // The insert index is clamped to the list: pos 5 with three rooms inserts at 3,
                // the end, and pos -1 inserts at 0.
                rooms.add(Math.max(0, Math.min(pos, rooms.size())), toRoom(created));
                home.setRoomCount(rooms.size());
            }
            // The created room is emitted as JSON.
            return JsonsKt.toJson(created);
        });
    }

    @Override
    public void switchPosition(HomeEntity home, RoomsEntity room, Function1<Bundle, Unit> onSwitched) {
        // A home not yet held is added, so the lookups in setCurrent and publishCurrent can find
        // it.
        if (getHomeById(home.getHomeId()) == null) {
            homes.add(home);
        }
        setCurrent(home.getHomeId(), room == null ? "" : room.getRoomId());
        Bundle bundle = new Bundle();
        bundle.putString(PositionManager.KEY_CHOSEN_HOME, currentHomeId);
        bundle.putString(PositionManager.KEY_CHOSEN_POSITION, currentRoomId);
        // setValue needs the main thread, so switchPosition must be called on it. The value is set
        // before observing because observeForever hands a new observer the value already held, so
        // onSwitched gets this bundle at once and the observer then removes itself.
        switched.setValue(bundle);
        new BundleObserveOnceTask(switched, onSwitched).run();
    }

    /** The first page of positions of the type: the homes, or the rooms of the chosen home. */
    @Override
    public Single<ApiResult<String>> checkPositionExist(int pageSize, int seqId, String type) {
        // Room checks are scoped to the chosen home; any other type queries positions with no
        // parent.
        String parentId = PositionManager.TYPE_ROOM.equals(type) ? currentHomeId : null;
        return request(callback -> PositionApi.getPositions(0, pageSize, parentId, callback));
    }

    @Override
    public Observable<ApiResult<List<HomeEntity>>> loadCurrentPositions(boolean forceRefresh) {
        // Computed before the early return: when homes are held, it emits them first as a loading
        // result, ahead of the fetched one.
        Observable<ApiResult<List<HomeEntity>>> cached = homes.isEmpty()
                ? Observable.empty()
                : Observable.just(ApiResult.loading(getHomeList()));
        // Without forcing, held homes answer at once as a single success and nothing is fetched.
        if (!forceRefresh && !homes.isEmpty()) {
            return Observable.just(ApiResult.success(getHomeList()));
        }
        loading = true;
        // Only the first page is fetched. A success emits the homes held at that moment, and a
        // failure carries the page's code and message. doFinally clears the flag on error or
        // disposal as well.
        Observable<ApiResult<List<HomeEntity>>> fetched = loadPositionPage(0, PositionManager.PAGE_SIZE)
                .map(page -> {
                    loading = false;
                    return page.isSuccess()
                            ? ApiResult.success(getHomeList())
                            : ApiResult.<List<HomeEntity>>failure(page.errorCode, page.message);
                })
                .doFinally(() -> loading = false)
                .toObservable();
        // concat emits the cached result, if there is one, before it subscribes to the fetch.
        return Observable.concat(cached, fetched);
    }

    @Override
    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> loadPositionPage(int page, int pageSize) {
        // Wraps the repository's page again as an ApiResult of the same pair, keeping the error
        // code and message on failure.
        return PositionRepository2.getInstance(context).fetchHomePage(page, pageSize).map(result -> result.isSuccess()
                ? ApiResult.success(new Pair<>(result.data.first, result.data.second))
                : ApiResult.<Pair<Integer, List<PositionEntity>>>failure(result.errorCode, result.message));
    }

    @Override
    public Single<ApiResult<Pair<Integer, List<PositionDbEntity>>>> queryPositionDbPage(String parentId, int pageIdx, int pageSize) {
        return PositionRepository2.getInstance(context).fetchRoomPage(parentId, pageIdx, pageSize).map(result -> result.isSuccess()
                ? ApiResult.success(new Pair<>(result.data.first, result.data.second))
                : ApiResult.<Pair<Integer, List<PositionDbEntity>>>failure(result.errorCode, result.message));
    }

    @Override
    public List<HomeEntity> convertToHomes(List<PositionEntity> positionEntities) {
        List<HomeEntity> result = new ArrayList<>();
        for (PositionEntity position : positionEntities) {
            // Entries without a home record are skipped.
            if (position.getPositionDbEntity() != null) {
                result.add(toHome(position.getPositionDbEntity(), position.getPositionDbEntityList()));
            }
        }
        return result;
    }

    /**
     * Takes the loaded homes in place of the ones held; the chosen home stays chosen while it is
     * among them, else the first home is chosen.
     */
    @Override
    public void setHomeList(List<HomeEntity> homes, Function1<Boolean, Unit> onSaved) {
        this.homes.clear();
        if (homes != null) {
            this.homes.addAll(homes);
        }
        if (getCurrentHome() == null) {
            setCurrent(this.homes.isEmpty() ? "" : this.homes.get(0).getHomeId(), "");
        } else {
            // The chosen room is kept only while it can still be found among the loaded homes.
            setCurrent(currentHomeId, getRoomById(currentRoomId) == null ? "" : currentRoomId);
        }
        // on the main thread, after the current home published from a load lands: the pages read it on the event
        new Handler(Looper.getMainLooper()).post(() -> onSaved.invoke(true));
    }

    @Override
    public Single<ApiResult<String>> loadPanels() {
        return request(callback -> HttpManager.getInstance().getWithParams(PANEL_LIST_QUERY,
                Collections.<String, Object>singletonMap("type", PANEL_TYPE), callback)).map(result -> {
            if (result.isSuccess()) {
                // the favourites page reads the loaded panels from here (getPanelList)
                savePanels(JSONArray.parseArray(result.data, PanelEntity.class));
            }
            return result;
        });
    }

    /** A new favourite under the name, with the blocks in their order (the favourite editor's save). */
    @Override
    public Single<ApiResult<String>> savePanelOrder(String name, String blocksJson) {
        JSONObject body = new JSONObject();
        body.put("type", PANEL_TYPE);
        JSONArray sids = new JSONArray();
        // Only each block's sid goes into the body, in the blocks' order: blocks with sids a then
        // b give {"type":"love","sids":["a","b"],"name":name}.
        for (BlockOrderBeanEntity block : JsonsKt.toList(blocksJson, BlockOrderBeanEntity.class)) {
            sids.add(block.getSid());
        }
        body.put("sids", sids);
        body.put("name", name);
        return request(callback -> HttpManager.getInstance().postJsonObject(PANEL_ADD, body, callback));
    }

    @Override
    public Single<ApiResult<String>> savePanel(String panelId, String name, String blocksJson) {
        JSONObject body = new JSONObject();
        // Unlike savePanelOrder, the update names the panel by its id and sends no type.
        body.put("panelId", panelId);
        JSONArray sids = new JSONArray();
        for (BlockOrderBeanEntity block : JsonsKt.toList(blocksJson, BlockOrderBeanEntity.class)) {
            sids.add(block.getSid());
        }
        body.put("sids", sids);
        body.put("name", name);
        return request(callback -> HttpManager.getInstance().postJsonObject(PANEL_UPDATE, body, callback));
    }

    @Override
    public Single<ApiResult<String>> deletePanel(String panelId) {
        JSONObject body = new JSONObject();
        body.put("panelId", panelId);
        return request(callback -> HttpManager.getInstance().postJsonObject(PANEL_DELETE, body, callback)).map(result -> {
            if (result.isSuccess()) {
                // For an id not held, findPanel returns null, and removing null leaves the list as
                // it is.
                panels.remove(findPanel(panelId));
            }
            return result;
        });
    }

    /** Emits the homes left once the home or room is deleted. */
    @Override
    public Single<ApiResult<Integer>> deletePosition(String positionId) {
        return request(callback -> PositionApi.deletePosition(positionId, callback)).map(result -> {
            // A failed delete changes nothing locally.
            if (!result.isSuccess()) {
                return ApiResult.<Integer>failure(result.errorCode, result.message);
            }
            PositionRepository2.getInstance(context).deletePosition(positionId);
            // An id that is not a held home is treated as a room, and removeRoom ignores an id it
            // can't find.
            if (getHomeById(positionId) != null) {
                removeHome(positionId);
            } else {
                removeRoom(positionId);
            }
            // Emits the number of homes left after the removal.
            return ApiResult.success(homes.size());
        });
    }

    /** Puts each device into the position of the same place in the list. */
    @Override
    public Single<ApiResult<String>> bindDevices(List<String> positionIds, List<String> devices) {
        List<Single<ApiResult<String>>> requests = new ArrayList<>();
        // Pairs ids by index and stops at the shorter list: three positions and two devices send
        // two requests.
        for (int i = 0; i < Math.min(positionIds.size(), devices.size()); i++) {
            String positionId = positionIds.get(i);
            String did = devices.get(i);
            requests.add(request(callback -> PositionApi.bindDevice(did, positionId, callback)));
        }
        if (requests.isEmpty()) {
            return Single.just(ApiResult.success(""));
        }
        // concat sends the requests one after another. Failures arrive as results, not errors, so
        // every request is sent. The reduction keeps the first failed result, or the last result
        // when all succeed: success, failure, success gives the failure.
        return Single.concat(requests).reduce((last, next) -> last.isSuccess() ? next : last).toSingle();
    }

    /** The position itself for a room, the home's rooms for a home. */
    @Override
    public List<String> getRoomIds(String positionId) {
        HomeEntity home = getHomeById(positionId);
        if (home == null) {
            // An unknown id gives an empty list.
            return getRoomById(positionId) == null ? new ArrayList<>() : Collections.singletonList(positionId);
        }
        List<String> ids = new ArrayList<>();
        for (RoomsEntity room : rooms(home)) {
            ids.add(room.getRoomId());
        }
        return ids;
    }

    private void setCurrent(String homeId, String roomId) {
        // Null becomes empty, so these fields are never null.
        currentHomeId = homeId == null ? "" : homeId;
        currentRoomId = roomId == null ? "" : roomId;
        // Both keys are written together on each change, so the saved pair matches the ids in
        // memory.
        prefs().edit()
                .putString(PositionManager.KEY_CHOSEN_HOME, currentHomeId)
                .putString(PositionManager.KEY_CHOSEN_POSITION, currentRoomId)
                .apply();
        publishCurrent();
    }

    private void publishCurrent() {
        publish(currentPosition, getCurrentPositionId());
        publish(currentHome, getCurrentHome());
    }

    private static <T> void publish(MutableLiveData<T> data, T value) {
        // setValue works only on the main thread; from any other thread postValue hands the value
        // over, and when several posts land before the main thread runs, only the last is
        // delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private HomeEntity homeOfRoom(String roomId) {
        for (HomeEntity home : homes) {
            for (RoomsEntity room : rooms(home)) {
                // A null roomId never matches, and rooms without an id are skipped.
                if (room.getRoomId() != null && room.getRoomId().equals(roomId)) {
                    return home;
                }
            }
        }
        return null;
    }

    private static List<RoomsEntity> rooms(HomeEntity home) {
        // Creates and stores an empty list when none is set, so callers can add to the list they
        // get back.
        if (home.getRooms() == null) {
            home.setRooms(new ArrayList<>());
        }
        return home.getRooms();
    }

    private PanelEntity findPanel(String panelId) {
        for (PanelEntity panel : panels) {
            if (TextUtils.equals(panelId, panel.getPanelId())) {
                return panel;
            }
        }
        return null;
    }

    private static HomeEntity toHome(PositionDbEntity position, List<PositionDbEntity> rooms) {
        HomeEntity home = new HomeEntity();
        home.setHomeId(position.getPositionId());
        home.setHomeName(position.getPositionName());
        home.setHomeDesc(position.getPositionDescriptions());
        home.setOption(position.getOption());
        home.setTimeZone(position.getTimeZone());
        home.setTimeZoneCity(position.getTimeZoneRegion());
        home.setBackground(position.getBackground());
        home.setLocationId(position.getLocationId());
        home.setShareId(position.getShareId());
        // Nullable fields are copied only when set; otherwise the HomeEntity keeps its own value.
        if (position.getPermission() != null) {
            home.setPermission(position.getPermission());
        }
        if (position.getShareCount() != null) {
            home.setShareCount(position.getShareCount());
        }
        if (position.getSummerTimeZoneAutoSwitch() != null) {
            home.setSummerTimeZoneAutoSwitch(position.getSummerTimeZoneAutoSwitch());
        }
        home.setCreateTime(position.getSavedTime());
        if (rooms != null) {
            for (PositionDbEntity room : rooms) {
                home.getRooms().add(toRoom(room));
            }
        }
        // The room count is taken from the list after the rooms are added.
        home.setRoomCount(home.getRooms().size());
        return home;
    }

    private static RoomsEntity toRoom(PositionDbEntity position) {
        RoomsEntity room = new RoomsEntity(position.getPositionName(), position.getPositionId(), position.getBackground());
        room.setRoomDesc(position.getPositionDescriptions());
        room.setOption(position.getOption());
        room.setDefault(position.isDefault());
        return room;
    }

    /** Runs one request and emits its answer as a success, or its code and message as a failure. */
    private static Single<ApiResult<String>> request(Request request) {
        // Both callbacks complete the Single with a value and neither calls onError, so callers
        // must check isSuccess to tell a failure.
        return Single.create(emitter -> request.send(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                emitter.onSuccess(ApiResult.success(data));
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onSuccess(ApiResult.failure(code, message));
            }
        }));
    }

    private interface Request {
        void send(ResultCallback<String> callback);
    }
}
