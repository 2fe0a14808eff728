/*
 * Holds the shared selection of home, room and favourite position, keeps it in the "share_data"
 * preferences, and wraps the position API and repository calls that create, load, reorder and
 * delete homes, rooms and panels. The instance returned by getInstance owns the in-memory homes
 * and panels lists and the chosen and favourite ids, and the load, select and sync methods rewrite
 * these together. Home data comes from the repository's observed homes through a mapped LiveData
 * into homesLiveData. Each emission rebuilds homes, resolves currentHome and currentRoom from
 * choosedPositionId, and then runs syncChoosedHome. Selection changes are written to preferences,
 * mostly under keys prefixed with the user id, and announced through ResultEvent objects and
 * currentHomeLiveData.
 */
package app.home.ui;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.evririo.aqara.device.bean.Position;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.PanelEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.MainHandler;
import app.account.UserManager;
import app.net.error.RxSchedulers;
import app.core.client.base.app.AppContext;
import app.api.requests.PositionApi;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;
import app.camera.p2p.DeviceRepository;
import app.core.client.position.data.repo.PositionRepository2;
import app.core.client.scene.data.repo.IftttRepository;
import app.log.Logger;

import io.reactivex.Single;

/**
 * 管理家庭、房间与面板的选择状态及相关请求
 */

public class HomeManager {
    /**
     * u through F are preference keys and Bundle keys. u, v and w are usually stored with the user
     * id in front, so user "42" gives "42choosed_position". x and y are stored without a prefix,
     * and B and C label the flags in the selection Bundle.
     */
    public static final String u = "choosed_position";
    public static final String v = "choosed_home";
    public static final String w = "name";
    public static final String x = "position_favorite";
    public static final String y = "favorite_name";
    public static final String z = "global_address";
    public static final String A = "wall_paper_url";
    public static final String B = "is_home_changed";
    public static final String C = "is_room_changed";
    public static final String D = "is_no_set_address";
    public static final String E = "position_alert_hint";
    public static final String F = "close_home_edit_window";
    public static final int G = -1;
    public static final int H = 0;
    public static final int I = 1;
    public static final int J = 3;
    /**
     * K, L and M are compared with FastClickHelper.getPositionType in removeByType and getRoomIds.
     * M is the same string as the "BP" prefix that resolveHomeType maps to 3.
     */
    public static final String K = "home";
    public static final String L = "room";
    public static final String M = "BP";
    /**
     * N is the page size: 50 for home pages and fetchRooms, and N / 5 = 10 for loadRooms.
     */
    public static final int N = 50;
    public static final int O = 100;
    /**
     * currentHome starts as an empty HomeEntity, but clearSelection sets it to null, so readers
     * such as isCurrentHomeOwner and getChoosedTimeZone test for null.
     */
    public HomeEntity currentHome = new HomeEntity();
    /**
     * currentRoom is null whenever the selection is a whole home rather than one of its rooms;
     * getCurrentRoom and getCurrentRoomId turn that into an empty entity or "".
     */
    public RoomsEntity currentRoom = null;
    /**
     * loadPositionsFromServer, replaceHomes and clearSelection clear and refill this list instance
     * in place, so a reference returned by getHomes keeps seeing later reloads.
     */
    public List<HomeEntity> homes = new ArrayList<>();
    /**
     * fetchPanels and clearSelection refill the current list in place, but setPanels swaps the
     * reference, and after that a list taken earlier from getPanels no longer follows changes.
     */
    public List<PanelEntity> panels = new ArrayList<>();
    /**
     * clearSelection resets these strings to "" rather than null, because setChoosedName and
     * syncChoosedHome call equals on choosedPositionId directly.
     */
    public String choosedHomeId = "";
    /**
     * choosedPositionId holds either a home id or a room id. When it names a room, the load path
     * sets choosedHomeId to that room's parent home.
     */
    public String choosedPositionId = "";
    public String choosedName = "";
    /**
     * favoritePositionId may also hold a panel id (see setFavoritePanel). When it equals
     * choosedPositionId, setChoosedName and syncChoosedHome copy the new name into favoriteName as
     * well.
     */
    public String favoritePositionId = "";
    public String favoriteName = "";
    public Drawable background;
    /**
     * sharedHome and sharedRoom change only through their setters and clearSelection.
     * getSharedHome returns an empty entity in place of null, but getSharedRoom returns the field
     * as is.
     */
    public HomeEntity sharedHome;
    public RoomsEntity sharedRoom;

    /**
     * totalCount is the home total reported through loadPositionPage. 0 means not yet known, and
     * hasMoreHomes counts that as more to load.
     */
    public int totalCount = 0;
    /**
     * homeType and favoriteType hold resolveHomeType results for the chosen and favourite
     * positions, or J when a panel is the favourite.
     */
    public int homeType = -1;
    public int favoriteType = 0;
    /**
     * homesLiveData forwards each result of positionSource. resetLiveData swaps it for a new
     * instance, so observers should fetch it again through getHomesLiveData after a reset.
     */
    public MediatorLiveData<ApiResult<List<HomeEntity>>> homesLiveData = new MediatorLiveData<>();
    public LiveData<ApiResult<List<HomeEntity>>> pendingSource = null;

    public Comparator<RoomsEntity> roomComparator = (o1, o2) -> o1.getCreateTime() - o2.getCreateTime() > 0 ? 1 : -1;
    /**
     * positionSource is the mapped repository stream now attached to homesLiveData. It is kept so
     * the next load or reset can detach it before a new one is added.
     */
    public LiveData<ApiResult<List<HomeEntity>>> positionSource = null;
    /**
     * currentHomeLiveData receives the home on every selectHomeAndRoom call, and whenever a load
     * resolves a non-empty choosedPositionId.
     */
    public MutableLiveData<HomeEntity> currentHomeLiveData = new MutableLiveData<>();


    public HomeManager() {
    }

    /**
     * The holder class is initialised on first access to INSTANCE, and the JVM runs class
     * initialisation once, so getInstance gives the same object on every thread.
     */
    public static class SingletonHolder {
        public static final HomeManager INSTANCE = new HomeManager();

        public static HomeManager getInstance() {
            return INSTANCE;
        }
    }

    public static HomeManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private synchronized void refresh() {

    }

    // 选中第一个家庭，同时重置收藏位置
    private void resetSelectionToFirstHome() {
        if (homes != null && homes.size() > 0) {
            String lastPositionId = choosedPositionId;
            choosedPositionId = homes.get(0).getHomeId();
            choosedName = homes.get(0).getHomeName();
            favoritePositionId = choosedPositionId;
            favoriteName = choosedName;
            homeType = resolveHomeType(favoritePositionId);
            favoriteType = resolveHomeType(favoritePositionId);
            currentHome = homes.get(0);
            choosedHomeId = currentHome.getHomeId();
            currentRoom = null;
            if (AppContext.get() != null) {
                PrefsUtils.put(AppContext.get(), v, choosedHomeId, "share_data");
                PrefsUtils.put(AppContext.get(), u, choosedPositionId, "share_data");
                PrefsUtils.put(AppContext.get(), w, choosedName, "share_data");
                PrefsUtils.put(AppContext.get(), y, "", "share_data");
                PrefsUtils.put(AppContext.get(), x, "", "share_data");
            }
            if (!lastPositionId.equals(choosedPositionId)) {
                EventBus.f().c(new ResultEvent(101));
            }
        }
    }

    // 收藏位置恢复为当前选中的位置
    private void resetFavoriteToChoosed() {
        favoritePositionId = choosedPositionId;
        favoriteName = choosedName;
        favoriteType = homeType;
        if (AppContext.get() != null) {
            PrefsUtils.put(AppContext.get(), y, "", "share_data");
            PrefsUtils.put(AppContext.get(), x, "", "share_data");
        }
        EventBus.f().c(new ResultEvent(102));
    }

    // 选中第一个家庭，收藏位置不变
    private void chooseFirstHome() {
        choosedPositionId = homes.get(0).getHomeId();
        choosedName = homes.get(0).getHomeName();
        homeType = resolveHomeType(choosedPositionId);
        currentHome = homes.get(0);
        choosedHomeId = currentHome.getHomeId();
        currentRoom = null;
        if (AppContext.get() != null) {
            PrefsUtils.put(AppContext.get(), v, choosedHomeId, "share_data");
            PrefsUtils.put(AppContext.get(), u, choosedPositionId, "share_data");
            PrefsUtils.put(AppContext.get(), w, choosedName, "share_data");
        }
        EventBus.f().c(new ResultEvent(103));
    }

    /**
     * 加载本地化数据
     */
    public void restoreFromPrefs(Context context) {
        // The chosen values are read from user-prefixed keys, so UserManager must already hold
        // user info. Missing keys come back as "" through readStringPref's default.
        choosedHomeId = readStringPref(context, UserManager.getInstance().getUserInfo().getUserId() + v);
        choosedPositionId = readStringPref(context, UserManager.getInstance().getUserInfo().getUserId() + u);
        choosedName = readStringPref(context, UserManager.getInstance().getUserInfo().getUserId() + w);
        // The favourites come from the unprefixed keys and fall back to the chosen values when
        // empty. For example, a stored favourite "" with chosen "real1abc" gives
        // favoritePositionId "real1abc" and favoriteType 0.
        favoritePositionId = readStringPref(context, x);
        favoritePositionId = TextUtils.isEmpty(favoritePositionId) ? choosedPositionId : favoritePositionId;
        favoriteName = readStringPref(context, y);
        favoriteName = TextUtils.isEmpty(favoriteName) ? choosedName : favoriteName;
        homeType = resolveHomeType(choosedPositionId);
        favoriteType = resolveHomeType(favoritePositionId);
    }

    /**
     * 保存本地化偏好参数
     */
    public void saveSelection(Context context) {
        // Only the three chosen values are written, under user-prefixed keys; favourites are left
        // alone. Afterwards a ResultEvent with code 101 is built and passed to EventBus.f().c.
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + v, choosedHomeId, "share_data");
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + u, choosedPositionId, "share_data");
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + w, choosedName, "share_data");
        EventBus.f().c(new ResultEvent(101));
    }

    // 按当前家庭保存
    public void saveCurrentHome(Context context) {
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + v, choosedHomeId, "share_data");
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + u, choosedHomeId, "share_data");
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + w, currentHome.getHomeName(), "share_data");
    }

    public void removeSavedPosition() {
        // Each of these remove helpers does nothing while AppContext.get() is null, and only
        // touches its user-prefixed key.
        if (AppContext.get() != null) {
            removePref(AppContext.get(), UserManager.getInstance().getUserInfo().getUserId() + u);
        }
    }

    public void removeSavedName() {
        if (AppContext.get() != null) {
            removePref(AppContext.get(), UserManager.getInstance().getUserInfo().getUserId() + w);
        }
    }

    public void removeSavedHomeId() {
        if (AppContext.get() != null) {
            removePref(AppContext.get(), UserManager.getInstance().getUserInfo().getUserId() + v);
        }
    }

    /**
     * 清理
     */
    public void clearSelection() {
        // G is -1, the same value resolveHomeType returns for empty ids. After a clear, the types
        // therefore read as no kind.
        homeType = G;
        favoriteType = G;
        choosedHomeId = "";
        choosedPositionId = "";
        choosedName = "";
        favoritePositionId = "";
        favoriteName = "";
        // currentHome stays null from here until a load or selectHomeAndRoom sets it again, so
        // getCurrentHome can return null.
        currentHome = null;
        currentRoom = null;
        sharedHome = null;
        sharedRoom = null;
        // The lists are emptied in place, so callers that already hold them see them empty.
        homes.clear();
        panels.clear();
        // postValue lets this run off the main thread. The value is applied later on the main
        // thread, and observers then receive null rather than an ApiResult.
        homesLiveData.postValue(null);
        // Only the unprefixed forms of v, u and w are removed here; removeSavedHomeId,
        // removeSavedPosition and removeSavedName handle the user-prefixed keys.
        if (AppContext.get() != null) {
            removePref(AppContext.get(), v);
            removePref(AppContext.get(), u);
            removePref(AppContext.get(), w);
            removePref(AppContext.get(), x);
            removePref(AppContext.get(), y);
        }
    }

    // 在主线程重建家庭列表数据源
    public void resetLiveData() {
        // Detaching and replacing homesLiveData waits for the main thread, while
        // currentHomeLiveData is replaced at once on the calling thread. Observers attached to
        // either old instance get nothing more from this manager.
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (positionSource != null) {
                    homesLiveData.removeSource(positionSource);
                }
                homesLiveData = null;
                homesLiveData = new MediatorLiveData<>();
            }
        });
        currentHomeLiveData = null;
        currentHomeLiveData = new MutableLiveData<>();
    }


    /**
     * 更新 所有家庭 房间 信息
     */

    public synchronized void loadPositionsFromServer() {
        // Detaching the previous mapping first stops repeated calls from stacking sources on the
        // mediator. Each stacked mapping would otherwise keep rewriting homes and the selection on
        // every repository update.
        if (positionSource != null) {
            this.homesLiveData.removeSource(positionSource);
        }

        // The mapping runs on the main thread each time the repository emits while homesLiveData
        // has an active observer, so the state changes inside it happen only while something
        // observes. Any result type other than 2 is rebuilt into HomeEntity objects; type 2 passes
        // on with null data.
        positionSource = Transformations.map(PositionRepository2.getInstance(AppContext.get()).observeHomes(true), result -> {
            if (result.getType() != 2) {
                List<HomeEntity> homes = new ArrayList<>();
                // getData() is iterated without a null check, so every result whose type is not 2
                // has to carry a list.
                for (PositionEntity positionEntity : result.getData()) {
                    // home
                    PositionDbEntity parentDb = positionEntity.getPositionDbEntity();
                    HomeEntity homeEntity = new HomeEntity();
                    homeEntity.setHomeId(parentDb.getPositionId());
                    homeEntity.setHomeName(parentDb.getPositionName());
                    homeEntity.setRoomCount(parentDb.getRoomCount());
                    homeEntity.setCreateTime(parentDb.getSavedTime());
                    homeEntity.setBackground(parentDb.getBackground());
                    homeEntity.setPermission(parentDb.getPermission());
                    homeEntity.setShareCount(parentDb.getShareCount());
                    homeEntity.setTimeZone(parentDb.getTimeZone());
                    homeEntity.setShareId(parentDb.getShareId());
                    homeEntity.setLocationId(parentDb.getLocationId());
                    homeEntity.setSummerTimeZoneAutoSwitch(parentDb.getSummerTimeZoneAutoSwitch());

                    // rooms
                    List<RoomsEntity> roomsEntities = new ArrayList<>();
                    // Each child position becomes a RoomsEntity. If its id equals
                    // choosedPositionId, that room and its home become current: chosen "r5" inside
                    // home "h1" sets currentHome to h1, choosedHomeId to "h1" and currentRoom to
                    // r5.
                    for (PositionDbEntity child : positionEntity.getPositionDbEntityList()) {
                        RoomsEntity entity = new RoomsEntity();
                        entity.setRoomId(child.getPositionId());
                        entity.setRoomName(child.getPositionName());
                        entity.setDefault(child.isDefault());
                        entity.setCreateTime(child.getSavedTime());
                        entity.setBackground(child.getBackground());
                        roomsEntities.add(entity);

                        if (child.getPositionId().equals(getChoosedPositionId())) {
                            currentHome = homeEntity;
                            choosedHomeId = currentHome.getHomeId();
                            currentRoom = entity;
                        }
                    }

                    // When the chosen position is the home itself, only currentHome and
                    // choosedHomeId are set here; currentRoom is not touched.
                    if (homeEntity.getHomeId().equals(getChoosedPositionId())) {
                        currentHome = homeEntity;
                        choosedHomeId = currentHome.getHomeId();
                    }

                    homeEntity.setRooms(roomsEntities);
                    homes.add(homeEntity);
                }

                // The shared list is refilled rather than replaced. syncChoosedHome then checks
                // that choosedHomeId still exists in it and falls back to the first home if it
                // does not.
                this.homes.clear();
                this.homes.addAll(homes);
                syncChoosedHome(this.homes);

                // An empty chosen position selects the first home through selectHomeAndRoom, which
                // persists and publishes it. Otherwise the home resolved above is posted directly.
                if (TextUtils.isEmpty(getChoosedPositionId())) {
                    Logger.log(new Object[]{"BIU BIU --->> WTF ??------->", String.valueOf(this) + ":" + getChoosedPositionId()});
                    if (!this.homes.isEmpty()) {
                        selectHomeAndRoom(this.homes.get(0), null, AppContext.get());
                    }
                } else {
                    currentHomeLiveData.postValue(currentHome);
                }
                result.getType();
                // Observers of homesLiveData receive this local list, which is a separate
                // ArrayList from this.homes.
                return result.withData(homes);
            }
            return result.withData(null);
        });


        // Each mapped result is copied into the mediator with setValue, which is allowed because
        // mediator sources deliver on the main thread.
        homesLiveData.addSource(positionSource, apiResult -> {
            homesLiveData.setValue(apiResult);
        });

    }


    public MutableLiveData<HomeEntity> getCurrentHomeLiveData() {
        // Returns whichever instance is current; after resetLiveData this is a new object.
        return currentHomeLiveData;
    }

    // homeId 判断
    public int resolveHomeType(String homeId) {
        // Classification uses the id prefix only, tested in this order: "real1" gives 0, "real2"
        // gives 1, "BP" gives 3, and anything else gives -1. "BP07" gives 3, "room9" gives -1, and
        // an empty or null id stops here with -1.
        if (TextUtils.isEmpty(homeId)) {
            return -1;
        }
        return homeId.startsWith("real1") ? 0 :
                (homeId.startsWith("real2") ? 1 :
                        (homeId.startsWith("BP") ? 3 : -1));
    }


    public HomeEntity getCurrentHome() {
        return currentHome;
    }

    public int getHomeType() {
        return homeType;
    }

    public RoomsEntity getCurrentRoom() {
        // A missing room produces a new empty RoomsEntity on each call. It is not stored, so
        // changes made to it are lost.
        return currentRoom == null ? new RoomsEntity() : currentRoom;
    }

    public String getCurrentRoomId() {
        // Returns "" rather than null when no room is selected, so callers can compare the result
        // without a null check.
        return currentRoom == null ? "" : currentRoom.getRoomId();
    }

    public String getFavoritePositionId() {
        return favoritePositionId;
    }

    public void setFavoritePositionId(String favoritePositionId) {
        this.favoritePositionId = favoritePositionId;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    public String getChoosedPositionId() {
        return choosedPositionId;
    }

    public void setChoosedPositionId(String choosedId) {
        this.choosedPositionId = choosedId;
    }

    public void setChoosedName(String choosedName) {
        // choosedPositionId must be non-null because equals is called on it. The name is also
        // written under the literal key "name" (the same string as w) with no user prefix.
        this.choosedName = choosedName;
        if (choosedPositionId.equals(favoritePositionId)) {
            this.favoriteName = choosedName;
        }
        if (AppContext.get() != null) {
            PrefsUtils.put(AppContext.get(), "name", choosedName, "share_data");
        }
    }

    public List<PanelEntity> getPanels() {
        return panels;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public LiveData<ApiResult<List<HomeEntity>>> getPositionSourceLive() {
        return positionSource;
    }

    public MediatorLiveData<ApiResult<List<HomeEntity>>> getHomesLiveData() {
        return homesLiveData;
    }

    public HomeEntity getSharedHome() {
        // Gives an unstored empty HomeEntity when nothing is shared, so its fields read as
        // defaults.
        return sharedHome == null ? new HomeEntity() : sharedHome;
    }

    public RoomsEntity getSharedRoom() {
        return sharedRoom;
    }

    public Drawable getBackground() {
        return background;
    }

    public boolean hasMoreHomes() {
        // totalCount 0 always gives true. With totalCount 120 and 50 homes loaded the result is
        // true, and with 120 loaded it is false.
        return totalCount == 0 || totalCount > homes.size();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isCurrentHomeOwner() {
        // True only when a current home exists and its permission field is 0.
        return currentHome != null && currentHome.getPermission() == 0;
    }

    public boolean isSharedHomeOwner() {
        return sharedHome != null && sharedHome.getPermission() == 0;
    }

    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> loadMoreHomes() {
        // The next page starts after the homes already held: with 50 homes loaded, the request
        // starts at offset 50 and asks for N = 50 more.
        return loadPositionPage(homes.size());
    }

    private String readStringPref(Context context, String key) {
        // Returns "" for an absent key because "" is the default passed in. The cast assumes the
        // stored value is a String.
        return (String) PrefsUtils.get(context, key, "", "share_data");
    }

    private Integer readIntPref(Context context, String key, int def) {
        return (Integer) PrefsUtils.get(context, key, def, "share_data");
    }

    public void updateHomeRooms(HomeEntity homeState) {
        // The stored home keeps its own room list, which is cleared and refilled from homeState's
        // rooms. If no home has that id, nothing changes.
        HomeEntity home = findHomeById(homeState.getHomeId());
        if (home != null) {
            home.getRooms().clear();
            home.getRooms().addAll(homeState.getRooms());
        }
    }

    public HomeEntity findHomeById(String homeId) {
        // Linear search that returns the first home with an equal id, or null when none matches.
        for (HomeEntity homeState : homes) {
            if (homeState.getHomeId().equals(homeId)) {
                return homeState;
            }
        }
        return null;
    }


    public HomeEntity findHomeByRoomId(String roomId) {
        // An empty or null id returns null before searching. Otherwise the result is the first
        // home whose room list holds that room id.
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        for (HomeEntity homeState : homes) {
            for (RoomsEntity roomsEntity : homeState.getRooms()) {
                if (roomsEntity.getRoomId().equals(roomId)) {
                    return homeState;
                }
            }
        }
        return null;
    }

    public RoomsEntity findRoomById(String roomId) {
        // Scans every room of every home and returns the first room with an equal id; a null id
        // matches nothing and gives null.
        for (HomeEntity homeState : homes) {
            for (RoomsEntity roomsEntity : homeState.getRooms()) {
                if (roomsEntity.getRoomId().equals(roomId)) {
                    return roomsEntity;
                }
            }
        }
        return null;
    }


    private void removePref(Context context, String key) {
        PrefsUtils.remove(context, key, "share_data");
    }


    public void setCurrentHome(HomeEntity homeState) {
        this.currentHome = homeState;
    }

    public void setSharedHome(HomeEntity homeState) {
        this.sharedHome = homeState;
    }

    public void setSharedRoom(RoomsEntity roomsEntity) {
        this.sharedRoom = roomsEntity;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }




    public void setPanels(List<PanelEntity> panels) {
        // Replaces the list reference instead of copying, so later fetchPanels and removePanel
        // calls change the caller's list.
        this.panels = panels;
    }

    public void removePanel(String panelId) {
        // Stops at the first matching id, so any later entry with the same id stays in the list.
        for (int i = 0; i < this.panels.size(); i++) {
            if (this.panels.get(i).getPanelId().equals(panelId)) {
                this.panels.remove(i);
                break;
            }
        }
    }

    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> loadPositionPage(int offset) {
        // Requests N = 50 homes from offset. The lambda given to i sets totalCount from the pair's
        // first element only when the result type is 1, and returns the result unchanged; type 1
        // with (120, list) sets totalCount to 120.
        return PositionRepository2.getInstance(AppContext.get())
                .fetchHomePage(offset, N).i(result -> {
                    if (result.getType() == 1) {
                        totalCount = result.getData().first;
                    }
                    return result;
                });
    }

    public Single<ApiResult<Pair<Integer, List<PositionDbEntity>>>> queryPositionDbPage(String homeId, int pageSize, int offset) {
        // Mind the order: this method takes pageSize before offset, but fetchRoomPage receives
        // offset before pageSize.
        return PositionRepository2.getInstance(AppContext.get())
                .fetchRoomPage(homeId, offset, pageSize);
    }



    public synchronized void replaceHomes(List<HomeEntity> homeStates) {
        // The list instance is kept and only its contents are swapped, so references from getHomes
        // see the new homes.
        this.homes.clear();
        this.homes.addAll(homeStates);
    }


    public void syncChoosedHome(List<HomeEntity> homeStates) {
        String choosedHome;
        String choosedId;
        boolean hasHome;
        boolean invalidId;

        // An empty in-memory home id is first refilled from the user-prefixed preference and
        // stored back through setChoosedHomeId.
        choosedId = getChoosedHomeId();
        if (TextUtils.isEmpty(choosedId) && AppContext.get() != null) {
            choosedId = readStringPref(AppContext.get(), UserManager.getInstance().getUserInfo().getUserId() + v);
            setChoosedHomeId(choosedId);
        }

        hasHome = false;
        // hasHome becomes true only if some entry in homeStates has exactly this id; an empty id
        // skips the search.
        if (!TextUtils.isEmpty(choosedId)) {
            for (HomeEntity home : homeStates) {
                if (TextUtils.equals(home.getHomeId(), choosedId)) {
                    hasHome = true;
                    break;
                }
            }
        }

        // For example, choosedHomeId "h2" with homeStates [h1, h3] makes invalidId true, because
        // h2 is no longer present.
        invalidId = TextUtils.isEmpty(choosedId) || !hasHome;


        choosedHome = getChoosedPositionId();
        // The chosen position gets the same preference refill as the home id before it is checked.
        if (TextUtils.isEmpty(choosedHome) && AppContext.get() != null) {
            choosedHome = readStringPref(AppContext.get(), UserManager.getInstance().getUserInfo().getUserId() + u);
            setChoosedPositionId(choosedHome);
        }

        // Reselection happens when either id is missing or the home is gone, and only when
        // homeStates has entries; the first home then becomes home, position and name.
        // setChoosedName also writes the unprefixed "name" key.
        boolean positionRemoved = TextUtils.isEmpty(choosedHome) || invalidId;
        if (homeStates != null && !homeStates.isEmpty() && positionRemoved) {
            HomeEntity first = homeStates.get(0);
            currentHome = first;
            this.choosedHomeId = first.getHomeId();
            setChoosedPositionId(first.getHomeId());
            setChoosedName(first.getHomeName());
            // saveSelection persists the choice and includes the ResultEvent(101) step. Without a
            // context, that step is still run directly, so listeners are told about the change in
            // either case.
            if (AppContext.get() != null) {
                saveSelection(AppContext.get());
            } else {
                EventBus.f().c(new ResultEvent(101));
            }
        } else if (TextUtils.isEmpty(getChoosedName()) && AppContext.get() != null) {
            choosedName = readStringPref(AppContext.get(), UserManager.getInstance().getUserInfo().getUserId() + w);
            if (this.choosedPositionId.equals(this.favoritePositionId)) {
                this.favoriteName = choosedName;
            }
        }
    }

    public void setFavoritePanel(@NonNull PanelEntity item, Context context) {
        // A null item returns without change even though the parameter is annotated non-null. The
        // chosen position is not changed; only the favourite fields and the unprefixed x and y
        // keys take the panel's id and name.
        if (item == null) {
            return;
        }
        favoritePositionId = item.getPanelId();
        favoriteName = item.getName();
        favoriteType = HomeManager.J;
        PrefsUtils.put(context, HomeManager.x, item.getPanelId(), "share_data");
        PrefsUtils.put(context, HomeManager.y, item.getName(), "share_data");
    }



    public Single<ApiResult<Pair<Integer, List<PositionDbEntity>>>> queryPositions(String homeId, int pageSize, int offset) {
        // Delegates with the same argument order, so the pageSize/offset swap noted in
        // queryPositionDbPage applies here too.
        return queryPositionDbPage(homeId, pageSize, offset);
    }

    public List<HomeEntity> convertToHomes(List<PositionEntity> positionEntities) {
        // Only id, name, room count, create time and background are copied onto each home, fewer
        // fields than the load path copies. this.homes is not touched, but currentHome and
        // choosedHomeId change when a home id equals choosedPositionId.
        List<HomeEntity> homes = new ArrayList<>();
        for (PositionEntity positionEntity : positionEntities) {
            PositionDbEntity parentDb = positionEntity.getPositionDbEntity();
            HomeEntity homeEntity = new HomeEntity();
            homeEntity.setHomeId(parentDb.getPositionId());
            homeEntity.setHomeName(parentDb.getPositionName());
            homeEntity.setRoomCount(parentDb.getRoomCount());
            homeEntity.setCreateTime(parentDb.getSavedTime());
            homeEntity.setBackground(parentDb.getBackground());

            List<RoomsEntity> roomsEntities = new ArrayList<>();
            for (PositionDbEntity child : positionEntity.getPositionDbEntityList()) {
                RoomsEntity entity = new RoomsEntity();
                entity.setRoomId(child.getPositionId());
                entity.setRoomName(child.getPositionName());
                entity.setDefault(child.isDefault());
                entity.setCreateTime(child.getSavedTime());
                entity.setBackground(child.getBackground());
                roomsEntities.add(entity);
            }

            if (homeEntity.getHomeId().equals(getChoosedPositionId())) {
                currentHome = homeEntity;
                choosedHomeId = currentHome.getHomeId();
            }

            homeEntity.setRooms(roomsEntities);
            homes.add(homeEntity);
        }
        return homes;
    }

    public void updateBackgrounds(JSONArray homeArray, ResultCallback<String> callback) {
        // The server is updated first and nothing local changes on failure. On success the same
        // homeArray is read again, so the caller should leave it unchanged until the callback
        // arrives.
        PositionApi.updateBackgrounds(homeArray, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) callback.onFailed(code, message);
            }

            @Override
            public void onSuccess(String t) {
                // Elements that are not JSONObject are skipped. For each other element,
                // "positionId" and "backPicUrl" are written to the repository before the caller's
                // callback runs.
                for (Object object : homeArray) {
                    if (!(object instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject json = (JSONObject) object;
                    String homeId = json.getString("positionId");
                    String background = json.getString("backPicUrl");
                    PositionRepository2.getInstance(AppContext.get().getApplicationContext())
                            .updatePosition(homeId, background);
                }
                if (callback != null) callback.onSuccess(t);
            }
        });
    }



    public void fetchRoomsPage(String homeId, int page, int limit, ResultCallback<List<RoomsEntity>> callback) {
        // An empty homeId returns without calling the callback at all. The parsed rooms go only to
        // the callback and are not merged into homes.
        if (TextUtils.isEmpty(homeId)) return;
        PositionApi.fetchRooms(page, limit, homeId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                List<RoomsEntity> rs = JSON.parseArray(t, RoomsEntity.class);
                if (callback != null) callback.onSuccess(rs);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) callback.onFailed(code, message);
            }
        });
    }

    public void fetchRooms(String homeId, int page, ResultCallback<List<RoomsEntity>> callback) {
        if (TextUtils.isEmpty(homeId)) return;
        // Always asks for N = 50 rooms per page.
        fetchRoomsPage(homeId, page, N, callback);
    }


    public void fetchDevicePositions(String did, ResultCallback<List<DevicePositionInfo>> callback) {
        // The callback is used without a null check, so callers must pass one. Failures are
        // reported with code -1 instead of the server's code.
        PositionApi.fetchDevicePositions(did, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                callback.onFailed(-1, msg);
            }

            @Override
            public void onSuccessMain(String s) {
                List<Position> positions = JSON.parseArray(s, Position.class);
                Map<String, DevicePositionInfo> positionMap = new HashMap<>();
                List<DevicePositionInfo> devicePositionInfos = new ArrayList<>();
                if (positions != null) {
                    // Positions are grouped by device id in first-seen order: [A:p1, B:p2, A:p3]
                    // becomes [A:[p1, p3], B:[p2]].
                    for (Position p :
                            positions) {
                        if (positionMap.get(p.getDid()) == null) {
                            List<Position> p1 = new ArrayList<>();
                            p1.add(p);
                            DevicePositionInfo dpi = new DevicePositionInfo(p.getDid(), p1);
                            positionMap.put(p.getDid(), dpi);
                            devicePositionInfos.add(dpi);
                        } else {
                            positionMap.get(p.getDid()).getPositionList().add(p);
                        }
                    }
                    callback.onSuccess(devicePositionInfos);
                } else {
                    callback.onFailed(-1, "device position information is null.");
                }
            }
        });
    }

    public void fetchHomeById(String positionId, ResultCallback<HomeEntity> callback) {
        // An empty id fails at once with code G (-1). On the network path the callback is used
        // without a null check.
        if (TextUtils.isEmpty(positionId)) {
            if (callback != null) callback.onFailed(G, "positionId is empty");
            return;
        }

        PositionApi.fetchHome(positionId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                HomeEntity homeStateTemp = JSON.parseObject(t, HomeEntity.class);
                callback.onSuccess(homeStateTemp);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public void queryCount(String positionId, ResultCallback<Integer> callback) {
        PositionApi.fetchCount(positionId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                // A response without "count" is reported as 0 rather than as a failure.
                Integer count = JSON.parseObject(t).getInteger("count");
                callback.onSuccess(count == null ? 0 : count.intValue());
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public void updateListOrder(String homeId, List<String> roomIds, int level, ResultCallback<String> callback) {
        // Empty input is reported as success with the message "no thing to change", and no request
        // is sent.
        if (TextUtils.isEmpty(homeId) || roomIds == null || roomIds.size() == 0) {
            if (callback != null) {
                callback.onSuccess("no thing to change");
            }
            return;
        }

        PositionApi.updateListOrder(homeId, roomIds, level, callback);
    }

    public void deleteRoom(String roomId, String homeId, int page, ResultCallback<String> callback) {
        // An empty room id counts as success and sends no request.
        if (TextUtils.isEmpty(roomId)) {
            if (callback != null) callback.onSuccess("no thing to delete");
            return;
        }
        PositionApi.deletePosition(roomId, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(String t) {
                // The wallpaper is cleared only when the deleted room is PositionManager's current
                // position. The repository then gets page - 1, so page 2 passes 1, and the
                // caller's callback runs after both local steps.
                if (PositionManager.getDefault().getCurrentPositionValue().equals(roomId)) {
                    PositionManager.getDefault().setWallpaper(null);
                }

                PositionRepository2.getInstance(AppContext.get()).deleteRoom(roomId, homeId, page - 1);
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }



    public void updateTimeZone(String homeId, String timeZoneId, String timeZoneCity, ResultCallback<String> callback) {
        // A missing home or time zone id is reported as success and nothing is sent; timeZoneCity
        // may be empty.
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(timeZoneId)) {
            if (callback != null) {
                callback.onSuccess("no thing to change");
            }
            return;
        }
        PositionApi.updateTimeZone(homeId, timeZoneId, timeZoneCity, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(String t) {
                // After server success the order is: repository row first, then the
                // ResultEvent(106) step, then every in-memory home with a matching id, and finally
                // the caller's callback.
                PositionRepository2.getInstance(AppContext.get().getApplicationContext())
                        .updatePositionDetails(homeId, timeZoneId, timeZoneCity);
                EventBus.f().c(new ResultEvent(106));

                for (HomeEntity home : homes) {
                    if (TextUtils.equals(home.getHomeId(), homeId)) {
                        home.setTimeZone(timeZoneId);
                        home.setTimeZoneCity(timeZoneCity);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }

    public void updateRoomOrder(List<RoomsEntity> rooms, ResultCallback<String> callback) {
        // Null or empty input returns without calling either callback.
        if (rooms == null || rooms.size() == 0) {
            return;
        }

        PositionApi.updateRoomOrder(rooms, new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                if (callback != null) callback.onSuccess(t);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) callback.onFailed(code, message);
            }
        });
    }

    public Single<HomeEntity> createHome(String newName) {
        // The new home is typed "home" and gets the device time zone from
        // DateUtils3.getTimeZone().
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setPositionName(newName);
        positionDbEntity.setTimeZone(DateUtils3.getTimeZone());
        positionDbEntity.setType("home");
        return PositionRepository2.getInstance(AppContext.get())
                .updateHome(positionDbEntity).i(positionEntity -> {
                    // The lambda builds the HomeEntity. The first sub-position, if there is one,
                    // becomes its only room, marked default. The result is not added to homes.
                    HomeEntity result = new HomeEntity();
                    result.setHomeName(positionEntity.getPositionName());
                    result.setHomeId(positionEntity.getPositionId());
                    result.setRoomCount(positionEntity.getRoomCount());
                    RoomsEntity roomsEntity = new RoomsEntity();
                    if (positionEntity.getSubPositionList().size() > 0) {
                        roomsEntity.setRoomName(((PositionDbEntity) positionEntity.getSubPositionList().get(0)).getPositionName());
                        roomsEntity.setRoomId(((PositionDbEntity) positionEntity.getSubPositionList().get(0)).getPositionId());
                        roomsEntity.setDefault(true);
                        result.getRooms().add(roomsEntity);
                    }
                    return result;
                });
    }

    public Single<RoomsEntity> createRoom(String homeId, int page, String roomName, boolean defaultRoom) {
        // The room is typed "room", linked to homeId through the parent position id, and page goes
        // to the repository unchanged.
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setPositionName(roomName);
        positionDbEntity.setType("room");
        positionDbEntity.setParentPositionId(homeId);
        positionDbEntity.setDefault(defaultRoom);

        return PositionRepository2.getInstance(AppContext.get())
                .createRoom(positionDbEntity, page).i(newPosition -> {
                    RoomsEntity roomsEntity = new RoomsEntity();
                    roomsEntity.setDefault(newPosition.isDefault());
                    roomsEntity.setRoomName(newPosition.getPositionName());
                    roomsEntity.setRoomId(newPosition.getPositionId());
                    roomsEntity.setRoomDesc(newPosition.getPositionDescriptions());
                    return roomsEntity;
                });
    }

    public Single clearSelectionAndRepo(Context context) {
        // Memory and preferences are cleared right away, before the returned repository Single is
        // subscribed.
        clearSelection();
        return PositionRepository2.getInstance(context).clearAllPositions();
    }


    public void loadRoomsForHome(int index, int limit, String homeId, ResultCallback<String> callback) {
        // Rooms from the server are merged into the matching entry of homes, and the callback only
        // reports an outcome string.
        PositionApi.fetchRooms(index, limit, homeId, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) callback.onFailed(code, message);
            }

            @Override
            public void onSuccess(String t) {
                List<RoomsEntity> rooms = JSON.parseArray(t, RoomsEntity.class);
                List<RoomsEntity> results = new ArrayList<>();
                if (rooms != null && rooms.size() > 0) {
                    for (int i = 0; i < homes.size(); i++) {
                        HomeEntity homeStateTemp = homes.get(i);
                        if (homeStateTemp.getHomeId().equals(homeId)) {
                            // For index > 0, existing rooms keep their order, unseen ids are
                            // appended, and default rooms go to the front: existing [r1, r2] plus
                            // server [r2, r3(default), r4] gives [r3, r1, r2, r4].
                            if (index > 0) {
                                List<RoomsEntity> curRooms = homeStateTemp.getRooms();
                                results.addAll(curRooms);
                                for (RoomsEntity room : rooms) {
                                    boolean found = false;
                                    for (RoomsEntity temp : curRooms) {
                                        if (temp.getRoomId().equals(room.getRoomId())) {
                                            found = true;
                                        }
                                    }

                                    if (!found) {
                                        if (room.isDefault()) {
                                            results.add(0, room);
                                        } else {
                                            results.add(room);
                                        }
                                    }
                                }
                            } else {
                                // For index 0 the home's rooms are replaced by the server list,
                                // with each default room moved to the front; several defaults end
                                // up in reverse order: [a, b(d), c(d)] gives [c, b, a].
                                for (RoomsEntity room : rooms) {
                                    if (room.isDefault()) {
                                        results.add(0, room);
                                    } else {
                                        results.add(room);
                                    }
                                }
                            }
                            homeStateTemp.getRooms().clear();
                            homeStateTemp.getRooms().addAll(results);
                            break;
                        }
                    }

                    // With homes present this reports "ok" even if homeId matched none of them. No
                    // homes at all gives code 66, and an empty server list gives "empty" without
                    // touching homes.
                    if (getHomes().size() == 0) {
                        if (callback != null) callback.onFailed(66, "no home exist");
                    } else {
                        if (callback != null) callback.onSuccess("ok");
                    }

                } else {
                    if (callback != null) callback.onSuccess("empty");
                }
            }
        });
    }

    public void loadRooms(int index, String homeId, ResultCallback<String> callback) {
        // Loads pages of N / 5 = 10 rooms.
        loadRoomsForHome(index, N / 5, homeId, callback);
    }




    public void fetchDevicePositionsForDevices(List<BaseDeviceEntity> devices, ResultCallback<List<DevicePositionInfo>> callback) {
        // Uses the same grouping by device id as fetchDevicePositions, and also calls the callback
        // without a null check.
        PositionApi.fetchPositionsOfDevices(devices, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                callback.onFailed(-1, msg);
            }

            @Override
            public void onSuccessMain(String result) {
                List<Position> positions = JSON.parseArray(result, Position.class);
                Map<String, DevicePositionInfo> positionMap = new HashMap<>();
                List<DevicePositionInfo> devicePositionInfos = new ArrayList<>();
                if (positions != null) {
                    for (Position p :
                            positions) {
                        if (positionMap.get(p.getDid()) == null) {
                            List<Position> p1 = new ArrayList<>();
                            p1.add(p);
                            DevicePositionInfo dpi = new DevicePositionInfo(p.getDid(), p1);
                            positionMap.put(p.getDid(), dpi);
                            devicePositionInfos.add(dpi);
                        } else {
                            positionMap.get(p.getDid()).getPositionList().add(p);
                        }
                    }
                    callback.onSuccess(devicePositionInfos);
                } else {
                    callback.onFailed(-1, "device position information is null.");
                }
            }
        });
    }

    public void fetchDevicePositionOf(BaseDeviceEntity device, ResultCallback<DevicePositionInfo> callback) {
        // Groups like fetchDevicePositions, but server failures keep their own code here instead
        // of -1.
        PositionApi.fetchPositionOfDevice(device, new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                List<Position> positions = JSON.parseArray(t, Position.class);
                Map<String, DevicePositionInfo> positionMap = new HashMap<>();
                List<DevicePositionInfo> devicePositionInfos = new ArrayList<>();
                if (positions != null) {
                    for (Position p :
                            positions) {
                        if (positionMap.get(p.getDid()) == null) {
                            List<Position> p1 = new ArrayList<>();
                            p1.add(p);
                            DevicePositionInfo dpi = new DevicePositionInfo(p.getDid(), p1);
                            positionMap.put(p.getDid(), dpi);
                            devicePositionInfos.add(dpi);
                        } else {
                            positionMap.get(p.getDid()).getPositionList().add(p);
                        }
                    }
                    // Only the first grouped entry is returned. An empty array is reported as a failure.
                    if (devicePositionInfos.isEmpty()) {
                        callback.onFailed(-1, "device position information is empty.");
                        return;
                    }
                    callback.onSuccess(devicePositionInfos.get(0));
                } else {
                    callback.onFailed(-1, "device position information is null.");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public void updateMapping(String id, String positionId, ResultCallback<String> callback) {
        // Pass-through: the callback goes straight to PositionApi, and no local state changes.
        PositionApi.updateMapping(id, positionId, callback);
    }

    public void updateSortOrder(List<String> goalPositionId, List<String> dragPostiionId, ResultCallback<String> callback) {
        // Pass-through with no local update; the two lists are sent as given.
        PositionApi.updateSortOrder(goalPositionId, dragPostiionId, callback);
    }


    public void fetchHomeList(ResultCallback<String> callback) {
        // Hands back the raw response text; nothing is parsed or stored in homes.
        PositionApi.fetchHomes(new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                if (callback != null) callback.onSuccess(t);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) callback.onFailed(code, message);
            }
        });
    }


    public Single<String> queryHomeName(String positionId) {
        // The emitter is passed only to PicUrlCallback together with this manager, so the Single
        // finishes only when that callback completes it.
        return Single.<String>create(emitter -> {
            PositionApi.fetchPositionInfo(positionId, new PicUrlCallback(HomeManager.this,emitter));

        }).j();
    }

    public Single<String> changePosition(String positionId, String value) {
        // Empty arguments succeed with "no thing to change" and send no request. Otherwise
        // PositionChangeCallback receives the manager, the emitter, the id and the value, and the
        // request starts on each subscription.
        return Single.<String>create(emitter -> {
            if (TextUtils.isEmpty(positionId) || TextUtils.isEmpty(value)) {
                emitter.onSuccess("no thing to change");
                return;
            }
            PositionApi.changePosition(positionId, value, new PositionChangeCallback(HomeManager.this, emitter, positionId, value));
        }).j().a(RxSchedulers.transformer());
    }


    public void updateRoomBackground(String picUrl, String positionId, ResultCallback<String> callback) {
        // The repository row gets the new picture URL only after server success; on failure
        // nothing local changes.
        PositionApi.updateBackground(picUrl, positionId, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(String t) {
                PositionRepository2.getInstance(AppContext.get().getApplicationContext()).updatePosition(positionId, picUrl);
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }

    public void deleteHome(String positionId, ResultCallback<String> callback) {
        // An empty id counts as success and sends no request.
        if (TextUtils.isEmpty(positionId)) {
            if (callback != null) callback.onSuccess("no thing to delete");
            return;
        }

        FastClickHelper.getPositionType(positionId);
        PositionApi.deletePosition(positionId, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(String t) {
                // After server success PositionManager is reinitialised if the deleted position is
                // its current one. Then the repository position, its devices, its scene entries
                // and its scenes, all keyed by positionId, are removed before the callback.
                // In-memory homes are left for removeHome or removeByType.
                if (PositionManager.getDefault().getCurrentPositionValue().equals(positionId)) {
                    PositionManager.getDefault().initService();
                }
                PositionRepository2.getInstance(AppContext.get())
                        .deletePosition(positionId);

                DeviceRepository.getInstance(AppContext.get()).deleteDevices(positionId);

                IftttRepository.getInstance(AppContext.get()).removeSceneEntries(positionId);
                IftttRepository.getInstance(AppContext.get()).removeSceneById(positionId);

                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }

    public void removeHome(String homeId) {
        // Removes only the first home with this id, then stops.
        for (int i = 0; i < homes.size(); i++) {
            if (homes.get(i).getHomeId().equals(homeId)) {
                homes.remove(i);
                break;
            }
        }
    }

    public void removeRoom(String positionId) {
        // Stops after the first matching room across all homes, and lowers that home's roomCount
        // by one.
        for (HomeEntity homeState : homes) {
            for (int i = 0; i < homeState.getRooms().size(); i++) {
                if (homeState.getRooms().get(i).getRoomId().equals(positionId)) {
                    homeState.getRooms().remove(i);
                    homeState.setRoomCount(homeState.getRoomCount() - 1);
                    return;
                }
            }
        }
    }

    public void removeByType(String positionId) {
        // The type string picks which list to search; any type other than K, L or M leaves every
        // list unchanged.
        switch (FastClickHelper.getPositionType(positionId)) {
            case K:
                removeHome(positionId);
                break;
            case L:
                removeRoom(positionId);
                break;
            case M:
                removePanel(positionId);
                break;
        }
        refresh();
    }

    public String getChoosedTimeZone() {
        // Returns null when no current home is set, for example right after clearSelection.
        return currentHome == null ? null : currentHome.getTimeZone();
    }

    public String getChoosedHomeId() {
        return choosedHomeId;
    }


    public void setChoosedHomeId(String choosedHomeId) {
        this.choosedHomeId = choosedHomeId;
    }

    public String getChoosedName() {
        return choosedName;
    }

    public List<HomeEntity> getHomes() {
        return homes;
    }

    public List<RoomsEntity> getRoomsOfHome(@NonNull String homeId) {
        // Returns the stored home's own room list, so changes to it change that home; an unknown
        // id gets a new empty list.
        HomeEntity home = findHomeById(homeId);
        if (home == null) return new ArrayList<>();
        return home.getRooms();
    }

    public List<String> getRoomIds(String homeId) {
        // Only ids whose type equals K are expanded. Their rooms come from PositionManager rather
        // than from this manager's homes.
        List<String> roomIds = new ArrayList<>();
        if (FastClickHelper.getPositionType(homeId).equals(K)) {
            for (RoomsEntity roomsEntity : PositionManager.getDefault().getRoomsByHome(homeId)) {
                roomIds.add(roomsEntity.getRoomId());
            }
        }

        return roomIds;
    }

    public void selectHomeAndRoom(@NonNull HomeEntity home, @Nullable RoomsEntity room, Context context) {
        // A null home returns before any state changes, even though the parameter is annotated
        // non-null.
        if (home == null) {
            return;
        }
        // Both flags are computed before the fields below are overwritten, and they compare
        // against the old state. With choosedHomeId "h1", picking h2 sets homeChanged. Picking h1
        // with room r3 while no room was current sets only roomChanged. A null room always leaves
        // roomChanged false.
        boolean homeChanged = (home != null && this.currentHome == null)
                || (home != null && this.currentHome != null && !home.getHomeId().equals(this.choosedHomeId));
        boolean roomChanged = (room != null && this.currentRoom == null)
                || (room != null && this.currentRoom != null && !room.getRoomId().equals(this.currentRoom.getRoomId()));

        currentHome = home;
        currentRoom = room;
        choosedHomeId = home.getHomeId();
        // The chosen position is the room when one is given, otherwise the home: room r3 gives
        // "r3" and its room name, and no room gives the home id and home name.
        choosedPositionId = room == null ? home.getHomeId() : room.getRoomId();
        choosedName = room == null ? home.getHomeName() : room.getRoomName();

        // 收藏位置同步为当前选中位置
        this.favoritePositionId = choosedPositionId;
        this.favoriteName = choosedName;
        // Both types come from the same id here, because the favourite was just set to the chosen
        // position.
        this.homeType = resolveHomeType(this.favoritePositionId);
        this.favoriteType = resolveHomeType(this.favoritePositionId);
        // context must be non-null and UserManager must have user info, because the user id
        // prefixes these keys.
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + v, choosedHomeId, "share_data");
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + u, choosedHomeId, "share_data");
        PrefsUtils.put(context, UserManager.getInstance().getUserInfo().getUserId() + w, home.getHomeName(), "share_data");

        // The favourite keys are blanked rather than removed, so restoreFromPrefs falls back to
        // the chosen values on the next start.
        PrefsUtils.put(context, x, "", "share_data");
        PrefsUtils.put(context, y, "", "share_data");


        // The change flags travel in a Bundle under B and C inside the ResultEvent with code 101.
        Bundle data = new Bundle();
        data.putBoolean(B, homeChanged);
        data.putBoolean(C, roomChanged);
        EventBus.f().c(new ResultEvent(101, null, data));

        // postValue lets this method be called off the main thread; observers get the home once
        // the main thread runs.
        currentHomeLiveData.postValue(home);

    }

    public void renamePositions(String positionId, String newName, ResultCallback<String> callback) {
        updateSortOrder(Collections.singletonList(positionId),
                Collections.singletonList(newName), callback);
    }

    public void fetchPanels(ResultCallback<List<PanelEntity>> callback) {
        // The list is refilled in place once a response arrives. An empty body gives the callback
        // an empty list, and otherwise the callback gets the parsed list as it is. On failure
        // panels keeps its previous contents.
        PositionApi.fetchPanels(new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                panels.clear();
                if (TextUtils.isEmpty(t)) {
                    refresh();
                    if (callback != null) callback.onSuccess(new ArrayList<>());
                    return;
                }
                List<PanelEntity> panelEntities = JSON.parseArray(t, PanelEntity.class);
                if (panelEntities != null && panelEntities.size() > 0) {
                    panels.addAll(panelEntities);
                }
                refresh();
                if (callback != null) callback.onSuccess(panelEntities);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }


    public void updatePanelBlockOrder(String panelId, List<BlockOrderBeanEntity> blocks, ResultCallback<String> callback) {
        // An empty panel id returns without calling either callback and sends no request.
        if (TextUtils.isEmpty(panelId)) {
            return;
        }
        PositionApi.updatePanelBlockOrder(panelId, blocks, new ResultCallback<String>() {
            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    public void updatePanelBlocks(PanelEntity panel, List<BlockOrderBeanEntity> blocks, ResultCallback<String> callback) {
        // Both the panel id and the panel name are required; if either is missing, or panel is
        // null, the call fails with -1 before any request.
        if (panel == null || TextUtils.isEmpty(panel.getPanelId()) || TextUtils.isEmpty(panel.getName())) {
            if (callback != null) callback.onFailed(-1, "no panelEntity info");
            return;
        }
        PositionApi.updatePanelBlocks(panel.getPanelId(), panel.getName(), blocks, callback);
    }

    public void deleteRoomEntity(RoomsEntity room, ResultCallback<String> callback) {
        // Only the server delete runs; room must be non-null, and local lists and the repository
        // are not updated here.
        PositionApi.deletePosition(room.getRoomId(), callback);
    }

    public void deleteHomeEntity(HomeEntity item, ResultCallback<String> callback) {
        // Delegates to deleteHome, so an empty home id counts as success.
        deleteHome(item.getHomeId(), callback);
    }

    public void deletePanel(String positionId, ResultCallback<String> callback) {
        // Unlike deleteHome, an empty id here is reported as a failure with -1.
        if (TextUtils.isEmpty(positionId)) {
            if (callback != null) {
                callback.onFailed(-1, "no panel id");
            }
            return;
        }
        PositionApi.deletePanel(positionId, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(String t) {
                // Local removal happens only after server success; panels loses the entry only
                // when getPositionType classifies the id as M.
                removeByType(positionId);
                refresh();
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }
}
