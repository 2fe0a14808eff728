/*
 * Keeps one shared record of the selected position: the home and panel lists, the current and
 * cached home and room, and the chosen home and position ids. setCurrent and restoreSelection
 * choose a position. They update the fields, post the ids through LiveData, and write the ids and
 * name to the share_data preference file, which init reads back. Ids are sorted by prefix ("real1"
 * home, "real2" room, "BP" panel), which drives lookup and removal. LiveData posts reach observers
 * later on the main thread, so getValue right after a post still returns the old value; several
 * methods read preferences directly for this reason.
 */
package app.location.timezone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.core.livedata.ProtectedUnPeekLiveData;
import com.drabevan.external.core.livedata.UnPeekLiveData;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.MainLooperHelper;
import com.drabevan.external.utils.log.Logs;
import com.drabevan.external.utils.prefer.Prefer;
import com.drabevan.module.position.model.repository.PositionRepository;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.PanelEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import app.arms.base.util.context.AppContextHolder;

/**
 * Home or Room Helper
 */
public class PositionHelper {

    /**
     * Keys in PREF_FILE_NAME. NAME_KEY, POSITION_FAVORITE_KEY and FAVORITE_NAME_KEY are written by
     * setHomeName, setFavoritePanel and setCurrent, and removed by reset.
     */
    public static final String NAME_KEY = "name";
    public static final String POSITION_FAVORITE_KEY = "position_favorite";
    public static final String FAVORITE_NAME_KEY = "favorite_name";
    public static final String GLOBAL_ADDRESS_KEY = "global_address";
    public static final String WALL_PAPER_URL_KEY = "wall_paper_url";
    /**
     * Boolean keys of the Bundle that setCurrent posts through changeData.
     */
    public static final String IS_HOME_CHANGED_KEY = "is_home_changed";
    public static final String IS_ROOM_CHANGED_KEY = "is_room_changed";
    public static final String IS_NO_SET_ADDRESS_KEY = "is_no_set_address";
    public static final String POSITION_ALERT_HINT_KEY = "position_alert_hint";

    /**
     * {@link #getTypeOf(String)}
     */
    public static final int TYPE_NONE = -1;
    /**
     * Values returned by getTypeOf; TYPE_BP is 3, so compare against the constants, not against
     * list positions.
     */
    public static final int TYPE_HOME = 0;
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_BP = 3;
    /**
     * Strings returned by getTypeFromId and matched by removeByType's switch. Only BP_PREFIX
     * equals the prefix actually tested on ids; homes and rooms are detected by "real1" and
     * "real2".
     */
    public static final String HOME_PREFIX = "home";
    public static final String ROOM_PREFIX = "room";
    public static final String BP_PREFIX = "BP";


    /**
     * Type of the chosen position (positionIdData). It can differ from favoriteType when a panel
     * is the favorite.
     */
    public int currentType = TYPE_NONE;
    /**
     * Id and label of the favorite or current position. After setFavoritePanel they hold a panel
     * while positionIdData still holds the chosen home or room.
     */
    public String positionId;
    public String displayName;

    /**
     * Starts as TYPE_HOME. setFavoritePanel sets it to TYPE_BP, and init and setCurrent recompute
     * it from positionId.
     */
    public int favoriteType = TYPE_HOME;

    //the homes data
    public List<HomeEntity> homeList;
    //the panels data
    public List<PanelEntity> panelList;
    /**
     * Non-null after construction, but reset sets it to null, so readers such as getTimeZone and
     * isCurrentHomeOwner check for null.
     */
    public HomeEntity currentHome;
    /**
     * Null means the whole home is selected. getCurrentRoom hides this by returning a new empty
     * RoomsEntity.
     */
    public RoomsEntity currentRoom = null;

    //cached home and room, kept apart from the current ones
    public RoomsEntity cachedRoom;
    public HomeEntity cachedHome;
    public Drawable wallpaper;

    /**
     * Mediator exposed to observers. release detaches homeSource from it and replaces it with a
     * fresh instance.
     */
    public MediatorLiveData<ApiResponseWithJava<List<HomeEntity>>> homeListData = new MediatorLiveData<>();
    public LiveData<ApiResponseWithJava<List<HomeEntity>>> lastHomeSource = null;
    public LiveData<ApiResponseWithJava<List<HomeEntity>>> homeSource = null;
    //home or room的changed
    public MutableLiveData<HomeEntity> currentHomeData = new MutableLiveData<>();
    //status of data
    public MutableLiveData<Integer> statusData = new MutableLiveData<>();
    //some simple event
    public UnPeekLiveData<Integer> eventData = new UnPeekLiveData<>();
    //家 or 房间变更通知
    public MutableLiveData<Bundle> changeData = new MutableLiveData<>();
    //用于文本通知
    public MutableLiveData<String> textData = new MutableLiveData<>();
    /**
     * Compared with the home list size in needsReload.
     */
    public int index = 0;

    public static final String PREF_FILE_NAME = "share_data";
    public static final String CHOOSED_POSITION_KEY = "choosed_position";
    public static final String CHOOSED_HOME_KEY = "choosed_home";
    /**
     * The chosen home id only. positionIdData holds either that home id or a room id, depending on
     * what setCurrent received.
     */
    public MutableLiveData<String> choosedHomeIdData = new MutableLiveData<>();
    public MutableLiveData<String> positionIdData = new MutableLiveData<>();
    // Id of the last home deleted from the home list (posted by the position module's PositionViewModel).
    public MutableLiveData<String> deletedPosition = new MutableLiveData<>();

    /**
     * Name of the home, or of the room when setCurrent got a room; mirrored to NAME_KEY.
     */
    public String homeName = "";
    //the number of homes the server reports (home list query), kept by PositionRepository
    public int homeCount = 0;
    public static final int MAX_COUNT = 50;

    /**
     * Lists start empty and mutable so setHomeList and reset can clear and refill them in place;
     * currentHome starts as an empty entity, not null.
     */
    public PositionHelper() {


        this.positionId = "";
        this.displayName = "";

        this.currentHome = new HomeEntity();
        this.currentRoom = null;

        this.homeList = new ArrayList<>();
        this.panelList = new ArrayList<>();
    }

    /**
     * When the LiveData is empty or missing, this posts the stored chosen position. The post
     * arrives later, so the returned value is still the one held before the call. saveCurrent
     * covers this by reading the preference itself when the result is empty.
     */
    private String getChoosedHomeId() {
        if (choosedHomeIdData != null) {
            if (TextUtils.isEmpty(choosedHomeIdData.getValue())) {
                choosedHomeIdData.postValue(readPref(CHOOSED_POSITION_KEY));
            }
        } else {
            choosedHomeIdData = new MutableLiveData<>();
            choosedHomeIdData.postValue(readPref(CHOOSED_POSITION_KEY));
        }

        return choosedHomeIdData.getValue();
    }


    /**
     * Returns the single instance created by InstanceHolder; the constructor is public, so other
     * instances are possible but do not share its state.
     */
    public static PositionHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public HomeEntity getCurrentHome() {
        return currentHome;
    }

    /**
     * Copies the entries into the existing list rather than swapping it. References obtained from
     * getHomeList therefore see the new contents. The method is synchronized with commit on this
     * instance.
     */
    public synchronized void setHomeList(List<HomeEntity> newHomeList) {
        homeList.clear();
        homeList.addAll(newHomeList);
    }

    /**
     * Unlike setHomeList, this keeps the caller's list itself, so removePanel and reset later
     * mutate that list.
     */
    public void setPanelList(List<PanelEntity> newPanelList) {
        panelList = newPanelList;
    }


    /**
     * If no position is held yet, the stored one is posted; observers get it once the post is
     * delivered, not on this call's return value.
     */
    public LiveData<String> getPositionIdData() {
        if (TextUtils.isEmpty(positionIdData.getValue())) {
            positionIdData.postValue(readPref(CHOOSED_POSITION_KEY));
        }
        return positionIdData;
    }

    public LiveData<String> getHomeIdData() {
        return choosedHomeIdData;
    }

    /**
     * Preference is written at once while the LiveData update is posted, so readPref sees the new
     * id before observers do.
     */
    public void setChoosedPosition(String id) {
        Prefer.INSTANCE.putString(CHOOSED_POSITION_KEY, id, PREF_FILE_NAME);
        positionIdData.postValue(id);
    }

    /**
     * displayName changes only when the chosen position equals positionId, so a favorite panel's
     * label is not overwritten. For example, with chosen position "real1a" and positionId "BP7",
     * displayName is left alone.
     */
    public void setHomeName(String name) {
        Prefer.INSTANCE.putString(NAME_KEY, name, PREF_FILE_NAME);
        this.homeName = name;
        if (TextUtils.equals(positionIdData.getValue(), positionId))
            displayName = name;
    }


    public MutableLiveData<HomeEntity> getCurrentHomeData() {
        return currentHomeData;
    }

    public ProtectedUnPeekLiveData<Integer> getEventData() {
        return eventData;
    }

    /**
     * Loads lazily from NAME_KEY when empty; the loaded name is cached in homeName.
     */
    public String getHomeName() {
        if (TextUtils.isEmpty(homeName)) {
            homeName = readPref(NAME_KEY);
        }
        return homeName;
    }


    public int getCurrentType() {
        return currentType;
    }

    public List<PanelEntity> getPanelList() {
        return panelList;
    }


    public MediatorLiveData<ApiResponseWithJava<List<HomeEntity>>> getHomeListData() {
        return homeListData;
    }

    /**
     * Never returns null: an empty HomeEntity stands in when nothing is cached, whereas
     * getCachedRoom may return null.
     */
    public HomeEntity getCachedHome() {
        return cachedHome == null ? new HomeEntity() : cachedHome;
    }

    public void setCachedHome(HomeEntity home) {
        this.cachedHome = home;
    }

    public RoomsEntity getCachedRoom() {
        return cachedRoom;
    }

    public void setCachedRoom(RoomsEntity room) {
        this.cachedRoom = room;
    }

    public RoomsEntity getCurrentRoom() {
        return currentRoom == null ? new RoomsEntity() : currentRoom;
    }

    /**
     * Returns "" rather than null when no room is selected.
     */
    public String getCurrentRoomId() {
        return currentRoom == null ? "" : currentRoom.getRoomId();
    }

    public Drawable getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(Drawable wallpaper) {
        this.wallpaper = wallpaper;
    }


    /**
     * Falls back to the chosen position's current LiveData value, which may still be empty if its
     * post has not been delivered yet.
     */
    public String getFavoritePosition() {
        String favoriteId = readPref(POSITION_FAVORITE_KEY);
        if (TextUtils.isEmpty(favoriteId)) {
            favoriteId = getPositionIdData().getValue();
        }
        return favoriteId;
    }

    /**
     * Falls back to getHomeName, which itself falls back to NAME_KEY.
     */
    public String getFavoriteName() {
        String favoriteName = readPref(FAVORITE_NAME_KEY);
        if (TextUtils.isEmpty(favoriteName)) {
            favoriteName = getHomeName();
        }
        return favoriteName;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    /**
     * Stores the given panel as the favorite position.
     */
    public void setFavoritePanel(@NonNull PanelEntity panel, Context context) {
        if (panel == null) return;
        positionId = panel.getPanelId();
        displayName = panel.getName();
        favoriteType = TYPE_BP;
        Prefer.INSTANCE.putString(POSITION_FAVORITE_KEY, panel.getPanelId(), PREF_FILE_NAME);
        Prefer.INSTANCE.putString(FAVORITE_NAME_KEY, panel.getName(), PREF_FILE_NAME);
    }


    /**
     * True when no index is set (0) or it points past the list. For example, index 3 with two
     * homes is true, and index 2 with two homes is false.
     */
    public boolean needsReload() {
        return index == 0 || index > homeList.size();
    }

    public void init() {
        // The chosen position and home are posted from preferences. getFavoritePosition runs in
        // the same call, before the post is delivered, so when no favorite is stored the chosen
        // position read here is used. currentType comes from the chosen position, while favoriteType comes
        // from the favorite.
        String positionId = readPref(CHOOSED_POSITION_KEY);
        String homeId = readPref(CHOOSED_HOME_KEY);
        choosedHomeIdData.postValue(homeId);
        positionIdData.postValue(positionId);
        homeName = readPref(NAME_KEY);

        this.positionId = getFavoritePosition();
        if (TextUtils.isEmpty(this.positionId)) this.positionId = positionId;
        this.displayName = getFavoriteName();
        this.currentType = getTypeOf(positionId);
        this.favoriteType = getTypeOf(this.positionId);
    }

    /**
     * True only when a current home exists and its permission value is 0.
     */
    public boolean isCurrentHomeOwner() {
        return currentHome != null && currentHome.getPermission() == 0;
    }

    public boolean isCachedHomeOwner() {
        return cachedHome != null && cachedHome.getPermission() == 0;
    }

    /**
     * @param positionId
     * @return {@link #HOME_PREFIX}, {@link #ROOM_PREFIX} or {@link #BP_PREFIX} for the id, else an empty string
     */
    public static String getTypeFromId(String positionId) {

        if (TextUtils.isEmpty(positionId)) return "";
        if (positionId.startsWith("real1"))
            return HOME_PREFIX;
        if (positionId.startsWith("real2")) {
            return ROOM_PREFIX;
        }

        if (positionId.startsWith("BP")) {
            return BP_PREFIX;
        }
        return "";
    }

    public void setCurrentHome(HomeEntity homeEntity) {
        this.currentHome = homeEntity;
    }

    /**
     * Never returns null: a missing home, a null zone and an empty zone all give "".
     */
    public String getTimeZone() {
        if (currentHome == null) return "";
        return !TextUtils.isEmpty(currentHome.getTimeZone()) ? currentHome.getTimeZone() : "";
    }

    /**
     * Returns the home id of a home or room id.
     */
    public String getHomeIdOf(String id) {
        if (TextUtils.isEmpty(id)) return "";
        if (id.startsWith("real1"))
            return id;
        if (id.startsWith("real2")) {
            HomeEntity homeEntity = PositionHelper.getInstance().findHomeByRoomId(id);
            if (homeEntity != null)
                return homeEntity.getHomeId();
        }
        return "";
    }

    /**
     * isHomeChanged compares the new home with the chosen home id in LiveData, not with
     * currentHome's id; isRoomChanged is false whenever room is null. The position becomes the
     * room id if given, else the home id, and homeName takes that entity's name. Both favorite
     * preferences are blanked, dropping any favorite panel. The change Bundle is posted before
     * currentHomeData, so observers of changeData are scheduled first.
     */
    public void setCurrent(@NonNull HomeEntity home, @Nullable RoomsEntity room) {
        Logs.d("set current position -- " + home.toString());
        boolean isHomeChanged = false;
        boolean isRoomChanged = false;

        if ((home != null && this.currentHome == null) || (home != null && this.currentHome != null && !home.getHomeId().equals(choosedHomeIdData.getValue())))
            isHomeChanged = true;

        if ((room != null && this.currentRoom == null) || (room != null && this.currentRoom != null && !room.getRoomId().equals(currentRoom.getRoomId())))
            isRoomChanged = true;
        this.currentHome = home;
        this.currentRoom = room;

        String homeId = home.getHomeId();
        choosedHomeIdData.postValue(homeId);
        String positionId = room == null ? home.getHomeId() : room.getRoomId();
        positionIdData.postValue(positionId);
        this.homeName = room == null ? home.getHomeName() : room.getRoomName();
        this.positionId = positionId;
        this.displayName = this.homeName;
        this.currentType = getTypeOf(positionId);
        this.favoriteType = getTypeOf(this.positionId);
        Prefer.INSTANCE.putString(CHOOSED_HOME_KEY, homeId, PREF_FILE_NAME);

        //保存到SP
        Prefer.INSTANCE.putString(CHOOSED_POSITION_KEY, positionId, PREF_FILE_NAME);
        Prefer.INSTANCE.putString(NAME_KEY, this.homeName, PREF_FILE_NAME);
        Prefer.INSTANCE.putString(POSITION_FAVORITE_KEY, "", PREF_FILE_NAME);
        Prefer.INSTANCE.putString(FAVORITE_NAME_KEY, "", PREF_FILE_NAME);

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_HOME_CHANGED_KEY, isHomeChanged);
        bundle.putBoolean(IS_ROOM_CHANGED_KEY, isRoomChanged);
        changeData.postValue(bundle);
        currentHomeData.postValue(home);
        Logs.d("PositionHelper", "set current position " + home.getHomeId());
    }

    /**
     * @param id panelId,realHomeId,realRoomId
     * @return {@link #TYPE_BP},{@link #TYPE_HOME},{@link #TYPE_ROOM} {@link #TYPE_NONE}
     */
    public int getTypeOf(String id) {
        if (TextUtils.isEmpty(id)) return TYPE_NONE;
        int type = TYPE_NONE;
        if (id.startsWith("real1"))
            type = TYPE_HOME;
        if (id.startsWith("real2"))
            type = TYPE_ROOM;
        if (id.startsWith("BP"))
            type = TYPE_BP;
        return type;
    }


    /**
     * Linear scan returning the first match or null. It calls equals on each entry's id, so
     * entries must have non-null ids.
     */
    public HomeEntity findHomeById(String homeId) {

        for (HomeEntity homeEntity : homeList) {
            if (homeEntity.getHomeId().equals(homeId))
                return homeEntity;
        }
        return null;
    }

    /**
     * Does nothing when the home is not in homeList.
     */
    public void setRoomCount(String homeId, int count) {
        HomeEntity homeEntity = findHomeById(homeId);
        if (homeEntity == null) return;
        homeEntity.setRoomCount(count);
    }


    /**
     * A null or empty list is ignored, leaving the old rooms. Otherwise the home's own room list
     * is cleared and refilled in place.
     */
    public void setRooms(String homeId, List<RoomsEntity> roomsEntities) {
        HomeEntity homeEntity = findHomeById(homeId);
        if (homeEntity != null) {
            if (roomsEntities != null && roomsEntities.size() > 0) {
                homeEntity.getRooms().clear();
                homeEntity.getRooms().addAll(roomsEntities);
            }
        }
    }

    /**
     * 查找指定Id的房间
     *
     * @param roomId roomId
     * @return RoomsEntity
     */
    public RoomsEntity findRoomById(String roomId) {
        for (HomeEntity homeEntity : homeList) {
            List<RoomsEntity> roomsEntities = homeEntity.getRooms();
            for (RoomsEntity roomsEntity : roomsEntities) {
                if (roomsEntity.getRoomId().equals(roomId))
                    return roomsEntity;
            }
        }
        return null;
    }

    /**
     * remove home, room or panel
     */
    public void removeByType(String id) {
        switch (getTypeFromId(id)) {
            case HOME_PREFIX:
                removeHome(id);
                break;
            case ROOM_PREFIX:
                removeRoom(id);
                break;
            case BP_PREFIX:
                removePanel(id);
                break;
        }
        commit();
    }


    /**
     * 根据房间Id删除
     */
    public void removeRoom(String roomId) {
        for (HomeEntity homeEntity : homeList) {
            for (int i = 0; i < homeEntity.getRooms().size(); i++) {
                RoomsEntity roomsEntity = homeEntity.getRooms().get(i);
                if (roomsEntity.getRoomId().equals(roomId)) {
                    homeEntity.getRooms().remove(i);
                    homeEntity.setRoomCount(homeEntity.getRooms().size());
                    return;
                }
            }
        }

    }

    /**
     * Removes only the first home with this id and leaves the current selection unchanged.
     */
    public void removeHome(String homeId) {
        for (int i = 0; i < homeList.size(); i++) {
            if (homeList.get(i).getHomeId().equals(homeId)) {
                homeList.remove(i);
                return;
            }
        }
    }

    /**
     * Removes only the first matching panel from whatever list setPanelList installed.
     */
    public void removePanel(String panelId) {
        for (int i = 0; i < panelList.size(); i++) {
            if (panelList.get(i).getPanelId().equals(panelId)) {
                panelList.remove(i);
                return;
            }
        }
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setChoosedHomeId(String homeId) {
        choosedHomeIdData.postValue(homeId);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public LiveData<ApiResponseWithJava<List<HomeEntity>>> getHomeSource() {
        return homeSource;
    }

    /**
     * Builds one HomeEntity per entry, with its rooms taken from the entry's nested list. A home
     * whose id equals the chosen position becomes currentHome and its id is posted as the chosen
     * home. A room id in positionIdData never matches here, so currentHome is kept.
     */
    public List<HomeEntity> convertPositions(List<PositionEntity> oldList) {
        List<HomeEntity> homeEntities = new ArrayList<>();
        for (PositionEntity oldHomeEntity : oldList) {
            PositionDbEntity positionDbEntity = oldHomeEntity.getPositionDbEntity();
            HomeEntity homeEntity = new HomeEntity();
            homeEntity.setHomeId(positionDbEntity.getPositionId());
            homeEntity.setHomeName(positionDbEntity.getPositionName());
            homeEntity.setRoomCount(positionDbEntity.getRoomCount());
            homeEntity.setCreateTime(positionDbEntity.getSavedTime());
            homeEntity.setBackground(positionDbEntity.getBackground());
            List<RoomsEntity> roomEntities = new ArrayList<>();
            for (PositionDbEntity positionDbEntity1 : oldHomeEntity.getPositionDbEntityList()) {
                RoomsEntity roomsEntity = new RoomsEntity();
                roomsEntity.setRoomId(positionDbEntity1.getPositionId());
                roomsEntity.setRoomName(positionDbEntity1.getPositionName());
                roomsEntity.setDefault(positionDbEntity1.isDefault());
                roomsEntity.setCreateTime(positionDbEntity1.getSavedTime());
                roomsEntity.setBackground(positionDbEntity1.getBackground());
                roomEntities.add(roomsEntity);
            }
            if (homeEntity.getHomeId().equals(getPositionIdData().getValue())) {
                currentHome = homeEntity;
                choosedHomeIdData.postValue(currentHome.getHomeId());
            }
            homeEntity.setRooms(roomEntities);
            homeEntities.add(homeEntity);
        }
        return homeEntities;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the home that holds the room, or null for an empty id or an unknown room.
     */
    public HomeEntity findHomeByRoomId(String id) {
        if (TextUtils.isEmpty(id)) return null;
        for (HomeEntity homeEntity : homeList) {
            List<RoomsEntity> roomsEntities = homeEntity.getRooms();
            for (RoomsEntity roomsEntity : roomsEntities) {
                if (roomsEntity.getRoomId().equals(id))
                    return homeEntity;
            }
        }
        return null;
    }

    /**
     * Returns an empty list unless the id is a home id; a home missing from homeList also gives an
     * empty list.
     */
    public List<String> getRoomIds(String id) {
        List<String> roomIds = new ArrayList<>();
        if (PositionHelper.getTypeFromId(id).equals(HOME_PREFIX)) {
            List<RoomsEntity> roomsEntities = PositionHelper.getInstance().getRooms(id);
            for (RoomsEntity room : roomsEntities) {
                roomIds.add(room.getRoomId());
            }
        }
        return roomIds;
    }

    /**
     * Returns the home's own room list, so changes to it alter the loaded data; an unknown home
     * gets a new empty list.
     */
    public List<RoomsEntity> getRooms(@NonNull String homeId) {
        HomeEntity homeEntity = findHomeById(homeId);
        if (homeEntity == null) {
            return new ArrayList<>();
        } else {
            return homeEntity.getRooms();
        }
    }

    /**
     * 0 for a home not in homeList, otherwise the stored roomCount, which may differ from
     * getRooms(homeId).size().
     */
    public int getRoomCount(String homeId) {
        HomeEntity homeEntity = findHomeById(homeId);
        if (homeEntity == null) return 0;
        return homeEntity.getRoomCount();
    }

    public List<HomeEntity> getHomeList() {
        return homeList;
    }

    /**
     * These three remove only the stored preference; the fields and LiveData keep their values.
     */
    public void removeChoosedHome() {
        Prefer.INSTANCE.remove(CHOOSED_HOME_KEY, PREF_FILE_NAME);
    }

    public void removeChoosedPosition() {
        Prefer.INSTANCE.remove(CHOOSED_POSITION_KEY, PREF_FILE_NAME);
    }

    public void removeName() {
        Prefer.INSTANCE.remove(NAME_KEY, PREF_FILE_NAME);
    }

    /**
     * Keeps the stored home id when the LiveData has none yet, writes "" for a null position, and
     * writes homeName as is.
     */
    public void saveCurrent() {
        String choosedHomeId = getChoosedHomeId();
        Prefer.INSTANCE.putString(CHOOSED_HOME_KEY, TextUtils.isEmpty(choosedHomeId) ? readPref(CHOOSED_HOME_KEY) : choosedHomeId, PREF_FILE_NAME);
        String positionId = this.positionIdData.getValue() == null ? "" : positionIdData.getValue();
        Prefer.INSTANCE.putString(CHOOSED_POSITION_KEY, positionId, PREF_FILE_NAME);
        Prefer.INSTANCE.putString(NAME_KEY, homeName, PREF_FILE_NAME);
    }

    /**
     * Restores the chosen home, falling back to the first home of the list.
     */
    public void restoreSelection(List<HomeEntity> homes) {
        String chosedHomeId = "";
        if (!TextUtils.isEmpty(getHomeIdData().getValue())) {
            chosedHomeId = getHomeIdData().getValue();
        } else {
            chosedHomeId = Prefer.INSTANCE.getString(CHOOSED_HOME_KEY, "", PREF_FILE_NAME);
            setChoosedHomeId(chosedHomeId);
        }
        String chosenPositionId = "";
        boolean isChangeToDefaultHome = TextUtils.isEmpty(chosedHomeId);
        if (homes != null && homes.size() > 0 && !TextUtils.isEmpty(chosedHomeId)) {
            isChangeToDefaultHome = true;
            for (HomeEntity home : homes) {
                if (TextUtils.equals(home.getHomeId(), chosedHomeId)) {
                    isChangeToDefaultHome = false;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(getPositionIdData().getValue())) {
            chosenPositionId = getPositionIdData().getValue();
        } else {
            chosenPositionId = Prefer.INSTANCE.getString(CHOOSED_POSITION_KEY, "", PREF_FILE_NAME);
            setChoosedPosition(chosenPositionId);
        }
        // The && binds first: (position set and stored home still valid) or no homes. For example,
        // homes [A, B] with stored home "C" go to the else branch, which selects A and posts 101.
        // Stored home B with a room position selects B with no room, so the position becomes B's
        // home id.
        if (!TextUtils.isEmpty(chosenPositionId) && !isChangeToDefaultHome || homes == null || homes.isEmpty()) {
            if (homes != null && !homes.isEmpty()) {
                boolean isOk = false;
                for (HomeEntity homeEntity : homes) {
                    if (TextUtils.equals(chosedHomeId, homeEntity.getHomeId())) {
                        isOk = true;
                        Logs.d("set current position from match home id");
                        setCurrent(homeEntity, null);
                        break;
                    }
                }
                if (!isOk) {
                    Logs.d("set current position from default first home data");
                    setCurrent(homes.get(0), null);
                }
                return;
            } else {
                // With no homes, only the name is restored and no selection is made; displayName
                // follows it only when no favorite differs.
                if (TextUtils.isEmpty(getHomeName())) {
                    homeName = Prefer.INSTANCE.getString(NAME_KEY, "", PREF_FILE_NAME);
                    if (TextUtils.equals(positionIdData.getValue(), positionId))
                        displayName = homeName;
                }
            }
        } else {
            HomeEntity homeEntity = homes.get(0);
            Logs.d("set current position from use first home data");
            setCurrent(homeEntity, null);
            statusData.postValue(101);
            eventData.postValue(101);
        }
    }


    /**
     * Types go back to TYPE_HOME, not TYPE_NONE. The lists are cleared in place, so references
     * from getHomeList and getPanelList become empty. All five position preferences are removed.
     */
    public void reset() {
        currentType = TYPE_HOME;
        favoriteType = TYPE_HOME;
        choosedHomeIdData.postValue("");
        positionIdData.postValue("");
        homeName = "";
        positionId = "";
        displayName = "";
        currentHome = null;
        currentRoom = null;
        cachedHome = null;
        cachedRoom = null;

        homeList.clear();
        panelList.clear();
        homeListData.postValue(null);
        removePref(AppContextHolder.getContext(), CHOOSED_HOME_KEY);
        removePref(AppContextHolder.getContext(), CHOOSED_POSITION_KEY);
        removePref(AppContextHolder.getContext(), NAME_KEY);
        removePref(AppContextHolder.getContext(), POSITION_FAVORITE_KEY);
        removePref(AppContextHolder.getContext(), FAVORITE_NAME_KEY);
        PositionRepository.Companion.getInstance().cleanInstance();
    }

    /**
     * The mediator work is queued to the main thread, as LiveData's removeSource must be called
     * there. reset and the currentHomeData swap run at once on the calling thread, so they may
     * complete before that block. Observers of the old currentHomeData receive no further updates.
     */
    public void release() {
        MainLooperHelper.Companion.getInstance().runOnMainThread(() -> {
            if (homeSource != null) {
                homeListData.removeSource(homeSource);
            }
            homeListData.postValue(ApiResponseWithJava.otherError("clean instance,no need create new home", new ArrayList<HomeEntity>()));
            //释放资源
            homeListData = null;
            homeListData = new MediatorLiveData<>();
        });

        currentHomeData = null;
        currentHomeData = new MutableLiveData<>();
        reset();
        PositionRepository.Companion.getInstance().cleanInstance();
    }

    public void update() {
    }

    /**
     * Missing keys read as "".
     */
    private String readPref(String key) {
        return Prefer.INSTANCE.getString(key, "", PREF_FILE_NAME);
    }

    private synchronized void commit() {
    }

    /**
     * Removes the key from PREF_FILE_NAME; the context argument is not used by the removal.
     */
    private void removePref(Context context, String key) {
        Prefer.INSTANCE.remove(key, PREF_FILE_NAME);

    }

    /**
     * Expects homeList to hold at least one home. Unlike selectFirstHome, it leaves positionId,
     * displayName and the favorite preferences unchanged.
     */
    private void applyFirstHome() {
        String firstHomeId = homeList.get(0).getHomeId();
        positionIdData.postValue(firstHomeId);
        homeName = homeList.get(0).getHomeName();
        currentType = getTypeOf(firstHomeId);

        currentHome = homeList.get(0);
        final String finalHomeId = currentHome.getHomeId();
        choosedHomeIdData.postValue(finalHomeId);

        this.currentRoom = null;
        Prefer.INSTANCE.putString(CHOOSED_HOME_KEY, finalHomeId, PREF_FILE_NAME);
        Prefer.INSTANCE.putString(CHOOSED_POSITION_KEY, firstHomeId, PREF_FILE_NAME);
        Prefer.INSTANCE.putString(NAME_KEY, homeName, PREF_FILE_NAME);
    }

    /**
     * select first home in the list
     */
    private void selectFirstHome() {
        if (homeList == null || homeList.size() <= 0) return;
        String oldPositionId = positionIdData.getValue();
        String finalHomeId = homeList.get(0).getHomeId();
        positionIdData.postValue(finalHomeId);
        homeName = homeList.get(0).getHomeName();
        positionId = finalHomeId;
        displayName = homeName;
        currentType = getTypeOf(finalHomeId);
        favoriteType = getTypeOf(positionId);
        currentHome = homeList.get(0);
        // setValue may only be called on the main thread, so the update is handed to
        // runOnMainThread.
        MainLooperHelper.Companion.getInstance().runOnMainThread(() -> choosedHomeIdData.setValue(currentHome.getHomeId()));

        this.currentRoom = null;
        Prefer.INSTANCE.putString(CHOOSED_HOME_KEY, choosedHomeIdData.getValue(), PREF_FILE_NAME);
        Prefer.INSTANCE.putString(CHOOSED_POSITION_KEY, finalHomeId, PREF_FILE_NAME);
        Prefer.INSTANCE.putString(NAME_KEY, homeName, PREF_FILE_NAME);
        Prefer.INSTANCE.putString(FAVORITE_NAME_KEY, "", PREF_FILE_NAME);
        Prefer.INSTANCE.putString(POSITION_FAVORITE_KEY, "", PREF_FILE_NAME);
        oldPositionId.equals(positionIdData);
    }

    /**
     * The id of the position (home) the app is showing now, as the position service keeps it.
     */
    public String getCurrentPositionValue() {
        // Delegates to PositionManager; none of these four reads this helper's own fields.
        return app.home.ui.PositionManager.getDefault().getCurrentPositionValue();
    }

    /**
     * The id of the current position, as the position service keeps it.
     */
    public String getCurrentPositionId() {
        return app.home.ui.PositionManager.getDefault().getCurrentPositionId();
    }

    /**
     * Whether the position data is loaded, as the position service knows it.
     */
    public boolean isPositionReady() {
        return app.home.ui.PositionManager.getDefault().isPositionReady();
    }

    /**
     * Whether the user may edit the current home's scenes and automations (the home's owner).
     */
    public boolean canEdit() {
        // Uses PositionManager's owner check, not isCurrentHomeOwner on this helper.
        return app.home.ui.PositionManager.getDefault().isHomeOwner();
    }

    /**
     * Holds the single instance, created once when InstanceHolder is first loaded.
     */
    public static class InstanceHolder {
        public static final PositionHelper INSTANCE = new PositionHelper();

        public static PositionHelper getInstance() {
            return INSTANCE;
        }
    }

}
