/*
 * Keeps homes, rooms of a home and rooms by id as trigger-driven LiveData: a request method sets a
 * trigger, and switchMap swaps in the matching repository LiveData, whose entities are converted
 * to HomeEntity or RoomsEntity. The homes conversion also records currentHome, registers it with
 * PositionManager and changes the default time zone whenever the home matching the current
 * position is emitted. Create, rename, delete, address and location calls return Singles built
 * from the repository or from PositionApi callbacks holding an emitter. It has no subscriptions of
 * its own to clean up.
 */
package com.evririo.aqara.position;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.position.entity.AddressEntity;
import com.evririo.aqara.position.entity.LocationEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import app.home.ui.PositionBakDeleteCallback;
import app.home.ui.PositionBakRemoveCallback;
import app.home.ui.PositionBakSaveCallback;
import app.home.ui.PositionManager;
import app.module.core.home.position.repository.PositionRepository2;
import app.api.requests.PositionApi;
import app.net.error.RxSchedulers;
import app.device.util2.DateUtils3;
import app.net.scene.ApiResult;

import io.reactivex.Single;
import s.a.o0;

/**
 * ViewModel scoped to the Application; every LiveData and Single here goes through the one
 * PositionRepository2 instance.
 */
public class PositionViewModel_bak extends AndroidViewModel {

    /**
     * Set in the constructor. The switchMap lambdas below read it only once their triggers have a
     * value, which is after construction.
     */
    public PositionRepository2 repository;
    /*Houses*/
    public MutableLiveData<Boolean> homeTrigger = new MutableLiveData<>();
    /**
     * The map function runs every time the repository LiveData emits while observed, so its side
     * effects on PositionManager, currentHome and the time zone repeat on each emission. The
     * boolean trigger is passed through to observeHomes.
     */
    public LiveData<ApiResult<List<HomeEntity>>> homesLiveData =
            Transformations.switchMap(homeTrigger,
                    aBoolean -> {
                        return Transformations.map(repository.observeHomes(aBoolean), input -> {
                            // every status except 2 carries data to convert
                            if (input.getType() != 2) {
                                List<HomeEntity> homes = new ArrayList<>();
                                HomeEntity home;
                                // Each PositionEntity carries the home in getPositionDbEntity and
                                // its rooms in getPositionDbEntityList.
                                for (PositionEntity item : input.getData()) {
                                    PositionDbEntity dbEntity = item.getPositionDbEntity();
                                    home = new HomeEntity();
                                    home.setHomeId(dbEntity.getPositionId());
                                    home.setHomeName(dbEntity.getPositionName());
                                    home.setRoomCount(dbEntity.getRoomCount());
                                    home.setCreateTime(dbEntity.getSavedTime());
                                    home.setTimeZone(dbEntity.getTimeZone());
                                    home.setTimeZoneCity(dbEntity.getTimeZoneRegion());
                                    home.setBackground(dbEntity.getBackground());
                                    home.setPermission(dbEntity.getPermission());
                                    home.setShareCount(dbEntity.getShareCount());
                                    home.setShareId(dbEntity.getShareId());
                                    home.setLocationId(dbEntity.getLocationId());
                                    home.setSummerTimeZoneAutoSwitch(dbEntity.getSummerTimeZoneAutoSwitch());
                                    List<RoomsEntity> roomsList = new ArrayList<>();
                                    RoomsEntity room;
                                    for (PositionDbEntity db : item.getPositionDbEntityList()) {
                                        room = new RoomsEntity();
                                        room.setRoomId(db.getPositionId());
                                        room.setRoomName(db.getPositionName());
                                        room.setDefault(db.isDefault());
                                        room.setCreateTime(db.getSavedTime());
                                        room.setBackground(db.getBackground());
                                        roomsList.add(room);
                                    }
                                    // The home id must not be null here. Only the home equal to
                                    // PositionManager's current position is registered.
                                    if (home.getHomeId().equals(PositionManager.getDefault().getCurrentPositionValue())) {
                                        PositionManager.getDefault().addHome(home);
                                        currentHome = home;
                                        // TimeZone.setDefault changes the default for the whole
                                        // process, so later date handling anywhere in the app
                                        // follows this home's zone.
                                        TimeZone.setDefault(DateUtils3.parseTimeZone(home.getTimeZone()));
                                    }
                                    // Rooms are attached after the current-home check. currentHome
                                    // is this same object, so it still ends up holding them.
                                    home.setRooms(roomsList);
                                    homes.add(home);
                                }
                                return input.withData(homes);
                            } else {
                                // Status 2 sends a null list, as in the other two LiveData.
                                return input.withData(null);
                            }
                        });
                    });

    /*Houses&Rooms*/
    public MutableLiveData<Pair<String, Boolean>> roomsTrigger = new MutableLiveData<>();
    /**
     * The trigger pair is (home id, force flag). observeRoomsOfHome takes them in the reverse
     * order: flag first.
     */
    public LiveData<ApiResult<List<RoomsEntity>>> roomsLiveData =
            Transformations.switchMap(roomsTrigger, input ->
                    Transformations.map(repository.observeRoomsOfHome(input.second, input.first), result -> {
                        // For status 2 the list is replaced with null, so observers get no rooms;
                        // any other status has its entities converted, background included.
                        if (result.getType() != 2) {
                            List<RoomsEntity> rooms = new ArrayList<>();
                            RoomsEntity room;
                            for (PositionDbEntity item : result.getData()) {
                                room = new RoomsEntity();
                                room.setRoomId(item.getPositionId());
                                room.setRoomName(item.getPositionName());
                                room.setDefault(item.isDefault());
                                room.setCreateTime(item.getSavedTime());
                                room.setBackground(item.getBackground());
                                rooms.add(room);
                            }
                            return result.withData(rooms);
                        } else {
                            return result.withData(null);
                        }
                    }));
    /*Rooms in specific houses*/
    public MutableLiveData<Pair<String, List<String>>> roomsPairTrigger = new MutableLiveData<>();

    /**
     * Same id-based lookup as in the newer ViewModel, pairing the home id with the converted
     * rooms. Background is not copied here.
     */
    public LiveData<ApiResult<Pair<String, List<RoomsEntity>>>> roomsPairLiveData =
            Transformations.switchMap(roomsPairTrigger, trigger ->
                    Transformations.map(repository.observePositionsByIds(trigger.second), input -> {
                        if (input.getType() != 2) {
                            List<RoomsEntity> rooms = new ArrayList<>();
                            for (PositionDbEntity item : input.getData()) {
                                RoomsEntity room = new RoomsEntity();
                                room.setRoomId(item.getPositionId());
                                room.setRoomName(item.getPositionName());
                                room.setDefault(item.isDefault());
                                room.setCreateTime(item.getSavedTime());
                                rooms.add(room);
                            }
                            return input.withData(Pair.create(trigger.first, rooms));
                        } else {
                            return input.withData(Pair.create(trigger.first, null));
                        }
                    })
            );
    /**
     * Page length passed to both paged queries.
     */
    public static final int PAGE_SIZE = 50;
    /*Loading Trigger*/
    public MutableLiveData<Boolean> loadingTrigger = new MutableLiveData<>();

    public MutableLiveData<Boolean> refreshingTrigger = new MutableLiveData<>();

    /**
     * Orders rooms by createTime, oldest first. Long.compare avoids the overflow a subtraction
     * could cause; for example 100 against 200 gives a negative result.
     */
    public Comparator<RoomsEntity> roomComparator = (o1, o2) -> Long.compare(o1.getCreateTime(), o2.getCreateTime());

    /**
     * Null until the homes LiveData emits a home that matches PositionManager's current position.
     */
    public HomeEntity currentHome;


    public PositionViewModel_bak(@NonNull Application application) {
        super(application);
        repository = PositionRepository2.getInstance(application);

    }

    public LiveData<ApiResult<List<HomeEntity>>> getHomesLiveData() {
        return homesLiveData;
    }

    public LiveData<ApiResult<Pair<String, List<RoomsEntity>>>> getRoomsPairLiveData() {
        return roomsPairLiveData;
    }

    public LiveData<ApiResult<List<RoomsEntity>>> getRoomsLiveData() {
        return roomsLiveData;
    }

    public Single<List<LocationEntity>> getLocations() {
        return repository.fetchLocations().j().a(RxSchedulers.flowableSchedulers());
    }

    /**
     * Returns the repository's LiveData directly, with the refresh flag fixed to true.
     */
    public LiveData<ApiResult<List<PositionDbEntity>>> getPositionsLiveData(String homeId) {
        return repository.observeRoomsOfHome(true, homeId);
    }

    /**
     * Uses PositionApi.updatePositionName. The emitter is handed to PositionBakSaveCallback, which
     * must complete the Single.
     */
    public Single<String> renamePosition(String positionId, String name) {
        return k0.a((o0<String>) emitter -> {
                    PositionApi.updatePositionName(positionId, name,
                            new PositionBakSaveCallback(this, emitter, positionId, name));
                }
        ).j();
    }

    /**
     * Returns the field filled by the homes mapping, not a PositionManager cache, so it stays null
     * until homesLiveData has been observed and emitted.
     */
    public HomeEntity getCurrentHome() {
        return currentHome;
    }


    /**
     * setValue requires the main thread. roomsLiveData then switches to the repository LiveData
     * for this home.
     */
    public void requestRooms(String home, boolean forceUpdate) {
        Pair<String, Boolean> trigger = new Pair<>(home, forceUpdate);
        roomsTrigger.setValue(trigger);
    }

    /**
     * Drives homesLiveData; the flag is passed as is to observeHomes.
     */
    public void requestHomes(boolean forceUpdate) {
        homeTrigger.setValue(forceUpdate);
    }

    /**
     * Drives roomsPairLiveData with the home id and the room ids to look up.
     */
    public void requestRoomsPair(String homeId, List<String> rooms) {
        roomsPairTrigger.setValue(Pair.create(homeId, rooms));
    }

    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> queryPositionPage(int page) {
        return repository.fetchHomePage(page, PAGE_SIZE).j();
    }

    public Single<ApiResult<Pair<Integer, List<PositionDbEntity>>>> queryPositionDbPage(String positionId, int page) {
        return repository.fetchRoomPage(positionId, page, PAGE_SIZE);
    }

    /**
     * Same home construction as the newer ViewModel: a "home" entity stamped with the current
     * time, with the id read back from the saved entity.
     */
    public Single<HomeEntity> createHome(String homeName, String timeZone, String background, String locationId, int summerTimeZoneAutoSwitch) {
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setTimeZone(timeZone);
        positionDbEntity.setPositionName(homeName);
        positionDbEntity.setSavedTime(System.currentTimeMillis());
        positionDbEntity.setBackground(background);
        positionDbEntity.setLocationId(locationId);
        positionDbEntity.setType("home");
        positionDbEntity.setSummerTimeZoneAutoSwitch(summerTimeZoneAutoSwitch);
        return repository.updateHome(positionDbEntity).i(savedEntity -> {
            HomeEntity homeEntity = new HomeEntity();
            homeEntity.setHomeName(savedEntity.getPositionName());
            homeEntity.setHomeId(savedEntity.getPositionId());
            homeEntity.setRoomCount(savedEntity.getRoomCount());
            homeEntity.setTimeZone(savedEntity.getTimeZone());
            homeEntity.setTimeZoneCity(savedEntity.getTimeZoneRegion());
            homeEntity.setBackground(savedEntity.getBackground());
            homeEntity.setCreateTime(savedEntity.getSavedTime());

            homeEntity.setLocationId(savedEntity.getLocationId());
            homeEntity.setSummerTimeZoneAutoSwitch(savedEntity.getSummerTimeZoneAutoSwitch());
            RoomsEntity room = new RoomsEntity();
            // getSubPositionList must not be null. Only its first entry is added, as the default
            // room.
            if (!savedEntity.getSubPositionList().isEmpty()) {
                room.setRoomName(savedEntity.getSubPositionList().get(0).getPositionName());
                room.setRoomId(savedEntity.getSubPositionList().get(0).getPositionId());
                room.setDefault(true);
                homeEntity.getRooms().add(room);
            }
            return homeEntity;
        }).j();
    }

    /**
     * Calls PositionApi.deletePosition for positionId and passes timeZone and isDST along to
     * PositionBakDeleteCallback with the emitter.
     */
    public Single<String> updateTimeZone(String positionId, String timeZone, int isDST) {
        return k0.a((o0<String>) emitter -> {
            PositionApi.deletePosition(positionId, new PositionBakDeleteCallback(this, emitter, positionId, timeZone, isDST));
        }).j();
    }

    /**
     * The request is made inside the subscribe lambda; PositionBakRemoveCallback receives the
     * emitter and the id.
     */
    public Single<String> removeHome(String positionId) {
        return k0.a((o0<String>) emitter -> {
            PositionApi.deletePosition(positionId, new PositionBakRemoveCallback(this, emitter, positionId));
        }).j();
    }

    /**
     * Takes no background, so the stored room and the returned RoomsEntity carry none.
     */
    public Single<RoomsEntity> createRoom(String homeId, int sort, String roomName, boolean isDefault) {
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setPositionName(roomName);
        positionDbEntity.setType("room");
        positionDbEntity.setParentPositionId(homeId);
        positionDbEntity.setDefault(isDefault);
        return repository.createRoom(positionDbEntity, sort).j()
                .i(dbEntity -> {
                    RoomsEntity rooms = new RoomsEntity();
                    rooms.setDefault(dbEntity.isDefault());
                    rooms.setRoomName(dbEntity.getPositionName());
                    rooms.setRoomId(dbEntity.getPositionId());
                    rooms.setRoomDesc(dbEntity.getPositionDescriptions());
                    return rooms;
                });
    }

    /**
     * Converts every room of the home, parenting each one to the home id and using its createTime
     * as the saved time, then stores the list with the home id and 0.
     */
    public void saveRooms(HomeEntity homeEntity) {
        List<PositionDbEntity> roomList = new ArrayList<>();
        for (int i = 0; i < homeEntity.getRooms().size(); i++) {
            RoomsEntity roomsEntity = homeEntity.getRooms().get(i);
            PositionDbEntity positionDbEntity = new PositionDbEntity();
            positionDbEntity.setType("room");
            positionDbEntity.setPositionName(roomsEntity.getRoomName());
            positionDbEntity.setPositionId(roomsEntity.getRoomId());
            positionDbEntity.setDefault(roomsEntity.isDefault());
            positionDbEntity.setParentPositionId(homeEntity.getHomeId());
            positionDbEntity.setPositionDescriptions(roomsEntity.getRoomDesc());
            positionDbEntity.setSavedTime(roomsEntity.getCreateTime());
            positionDbEntity.setBackground(roomsEntity.getBackground());
            roomList.add(positionDbEntity);
        }
        repository.saveRooms(roomList, homeEntity.getHomeId(), 0);
    }

    /**
     * Address lookup by coordinates and language, passed through flowableSchedulers.
     */
    public Single<AddressEntity> getAddress(double latitude, double longitude, String lang) {
        return repository.fetchAddress(latitude, longitude, lang)
                .j()
                .a(RxSchedulers.flowableSchedulers());
    }

    /**
     * flag is passed unchanged to the repository's saveLocation.
     */
    public Single<String> updateLocation(String homeId, LocationEntity locationEntity, final int flag) {
        return repository.saveLocation(homeId, locationEntity, flag)
                .j()
                .a(RxSchedulers.flowableSchedulers());
    }


    /**
     * Searches locations by country and the typed input through the repository.
     */
    public Single<List<LocationEntity>> queryLocations(String country, String input) {
        return repository.searchLocations(country, input)
                .j()
                .a(RxSchedulers.flowableSchedulers());
    }

    /**
     * Static accessor for code that holds only this ViewModel.
     */
    public static PositionRepository2 getRepository(PositionViewModel_bak viewModel) {
        return viewModel.repository;
    }
}
