/*
 * Backs the position screens. It holds the selected home, location and room ids, publishes homes
 * and rooms as LiveData, and wraps repository and PositionApi calls as RxJava Singles. Homes and
 * server-side rooms are fetched through the ISupportPosition service, which is looked up with
 * ARouter. Each response is turned into an ApiResult on the computation scheduler and posted to
 * homesLiveData or roomsLiveData, and every subscription is kept in one CompositeDisposable that
 * onCleared clears. Rooms picked by id take a separate path: postRoomsQuery sets roomsPairTrigger,
 * and roomsPairLiveData switches to the repository's observable for those ids. The PositionApi
 * requests in renamePosition, updateTimeZone and removeHome are sent only when the returned Single
 * is subscribed.
 */
package com.evririo.aqara.position;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.position.entity.AddressEntity;
import com.evririo.aqara.position.entity.LocationEntity;
import com.evririo.aqara.position.entity.RecommendPositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.PositionDeleteCallback;
import app.home.ui.PositionManager;
import app.home.ui.PositionRemoveCallback;
import app.home.ui.PositionSaveCallback;
import position.callback.PositionRepository2;
import app.api.requests.PositionApi;
import app.net.error.RxSchedulers;
import app.net.scene.ApiResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

/**
 * ViewModel scoped to the Application, so it can hand that Application to the repository singleton
 * without holding an Activity.
 */
public class PositionViewModel extends AndroidViewModel {

    /**
     * Assigned in the constructor, which runs after the field initializers. roomsPairLiveData
     * still works because its switchMap lambda reads this field only when a trigger value arrives,
     * which is after construction.
     */
    public PositionRepository2 repository;
    /*Houses*/
    public MutableLiveData<ApiResult<List<HomeEntity>>> homesLiveData = new MutableLiveData<>();

    /*Houses&Rooms*/
    public MutableLiveData<ApiResult<List<RoomsEntity>>> roomsLiveData = new MutableLiveData<>();

    /*Rooms in specific houses*/
    public MutableLiveData<Pair<String, List<String>>> roomsPairTrigger = new MutableLiveData<>();

    /**
     * switchMap drops the previous id query whenever a new trigger arrives. The converted rooms
     * are paired with the trigger's home id, so observers know which home the list belongs to.
     * Example: trigger ("h1", ["r1","r2"]) yields Pair("h1", [r1, r2]). Only the id, name, default
     * flag and saved time are copied, so background stays unset.
     */
    public LiveData<ApiResult<Pair<String, List<RoomsEntity>>>> roomsPairLiveData =
            Transformations.switchMap(roomsPairTrigger, trigger ->
                    Transformations.map(repository.observePositionsByIds(trigger.second), input -> {
                        // every status except 2 carries data to convert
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
                            // Status 2 keeps the home id but sends a null list, so observers must
                            // handle a null second element.
                            return input.withData(Pair.create(trigger.first, null));
                        }
                    })
            );
    /**
     * Page length for every paged call here. requestRooms also asks for this many rooms starting
     * at index 0.
     */
    public static final int PAGE_SIZE = 50;
    /*Loading Trigger*/
    public MutableLiveData<Boolean> loadingTrigger = new MutableLiveData<>();

    public MutableLiveData<Boolean> refreshingTrigger = new MutableLiveData<>();

    /**
     * Returns the repository's LiveData directly, always with the refresh flag set to true. Each
     * call may give a new LiveData, so observe the result once.
     */
    public LiveData<ApiResult<List<PositionDbEntity>>> getPositionsLiveData(String homeId) {
        return repository.observeRoomsOfHome(true, homeId);
    }

    /**
     * The Flowable round-trip lets RxSchedulers.flowableSchedulers() be composed. singleOrError
     * then turns the single item back into a Single, and an empty stream becomes an error.
     */
    public Single<List<PositionDbEntity>> fetchPositionsRx(String homeId) {
        return repository.fetchRoomsByHome(homeId).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    // homeId
    public String homeId;
    public String locationId;
    public String roomId;

    /**
     * Holds every subscription started by loadHomes and loadRoomsFromServer until onCleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /**
     * Reads the PositionManager cache and not the homeId field, so the two can differ.
     */
    public HomeEntity getCurrentHome() {
        return PositionManager.getDefault().getHomeCache();
    }

    public PositionViewModel(@NonNull Application application) {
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
        return repository.fetchLocations().toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<List<RecommendPositionEntity>> getRecommendPositions() {
        return repository.fetchRecommendPositions().toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * The lambda runs once per subscription, so each subscribe sends a new rename request. The
     * Single finishes only through the emitter passed to PositionSaveCallback, and no scheduler
     * transformer is composed here.
     */
    public Single<String> renamePosition(String positionId, String name) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            PositionApi.changePositionName(positionId, name,
                    new PositionSaveCallback(this, emitter, positionId, name));
        }).toFlowable().singleOrError();
    }

    public String getRoomId() {
        return roomId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLocationId() {
        return locationId;
    }

    /**
     * The service is looked up by route path on every call and cast to ISupportPosition.
     */
    private ISupportPosition getPositionSupportService() {
        return (ISupportPosition) ARouter.getInstance().build("/position/PositionSupportService").navigation();
    }

    /**
     * synchronized serialises additions to the shared CompositeDisposable. Each call adds a new
     * subscription, and earlier ones stay active until onCleared.
     */
    public synchronized void loadHomes(boolean isRefreshTrigger) {
        disposables.add(getPositionSupportService().loadCurrentPositions(isRefreshTrigger)
                .observeOn(Schedulers.computation())
                .map(response -> {
                    List<HomeEntity> result = response.data;
                    if (response.isSuccess()) {
                        return ApiResult.success(result);
                    } else if (response.isLoading()) {
                        return ApiResult.loading(result);
                    } else {
                        return ApiResult.<List<HomeEntity>>failure(response.errorCode, response.message);

                    }
                }).subscribe(listApiResult -> homesLiveData.postValue(listApiResult)));

    }

    /**
     * Always loads the first page: index 0 with PAGE_SIZE (50) entries.
     */
    public void requestRooms(String homeId, boolean isRefreshTrigger) {
        loadRoomsFromServer(isRefreshTrigger, homeId, 0, PAGE_SIZE);
    }

    public void refreshHomes(boolean refresh) {
        loadHomes(refresh);
    }

    /**
     * setValue must be called on the main thread. roomsPairLiveData then switches to the
     * repository query for these room ids.
     */
    public void postRoomsQuery(String homeId, List<String> rooms) {
        roomsPairTrigger.setValue(Pair.create(homeId, rooms));
    }

    /**
     * No scheduler is composed here, so the caller picks the threads.
     */
    public Single<ApiResult<Pair<Integer, List<PositionEntity>>>> queryPositionPage(int page) {
        return repository.fetchHomePage(page, PAGE_SIZE).toFlowable().singleOrError();
    }

    public Single<ApiResult<Pair<Integer, List<PositionDbEntity>>>> queryPositionDbPage(String positionId, int page) {
        return repository.fetchRoomPage(positionId, page, PAGE_SIZE);
    }

    /**
     * Builds an unsaved "home" entity stamped with the current time. The id comes back from the
     * repository on the saved entity.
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
        return repository.updateHome(positionDbEntity).map(savedEntity -> {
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
            // getSubPositionList must not be null. The first sub-position becomes the home's
            // single default room. Example: a saved home with sub-positions [A, B] gives a
            // HomeEntity with rooms [A marked default]. With no sub-positions the room list is
            // left as it was.
            if (!savedEntity.getSubPositionList().isEmpty()) {
                room.setRoomName(savedEntity.getSubPositionList().get(0).getPositionName());
                room.setRoomId(savedEntity.getSubPositionList().get(0).getPositionId());
                room.setDefault(true);
                homeEntity.getRooms().add(room);
            }
            return homeEntity;
        }).toFlowable().singleOrError();
    }


    public String getHomeId() {
        return homeId;
    }

    /**
     * Wraps PositionApi.deletePosition for positionId. The Single's outcome depends on the emitter
     * passed to PositionDeleteCallback together with timeZone and isDST.
     */
    public Single<String> updateTimeZone(String positionId, String timeZone, int isDST) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            PositionApi.deletePosition(positionId, new PositionDeleteCallback(this, emitter, positionId, timeZone, isDST));
        }).toFlowable().singleOrError();
    }

    /**
     * Runs on each subscription; the result is delivered through the emitter held by
     * PositionRemoveCallback.
     */
    public Single<String> removeHome(String positionId) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            PositionApi.deletePosition(positionId, new PositionRemoveCallback(this, emitter, positionId));
        }).toFlowable().singleOrError();
    }

    /**
     * sort goes to the repository with the new entity, whose parent is homeId. The returned
     * RoomsEntity takes the id assigned on save.
     */
    public Single<RoomsEntity> createRoom(String homeId, int sort, String roomName, String background, boolean isDefault) {
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setPositionName(roomName);
        positionDbEntity.setBackground(background);
        positionDbEntity.setType("room");
        positionDbEntity.setParentPositionId(homeId);
        positionDbEntity.setDefault(isDefault);
        return repository.createRoom(positionDbEntity, sort)
                .map(dbEntity -> {
                    RoomsEntity rooms = new RoomsEntity();
                    rooms.setDefault(dbEntity.isDefault());
                    rooms.setBackground(dbEntity.getBackground());
                    rooms.setRoomName(dbEntity.getPositionName());
                    rooms.setRoomId(dbEntity.getPositionId());
                    rooms.setRoomDesc(dbEntity.getPositionDescriptions());
                    return rooms;
                });
    }

    /**
     * Each room's createTime becomes the stored saved time, and the home's id becomes every room's
     * parent. The repository receives the home id and 0 with the list.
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
     * Like the other repository Singles, this one is routed through flowableSchedulers and then
     * singleOrError.
     */
    public Single<AddressEntity> getAddress(double latitude, double longitude, String lang) {
        return repository.fetchAddress(latitude, longitude, lang)
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<String> updateLocation(String homeId, LocationEntity locationEntity, final int flag) {
        return repository.saveLocation(homeId, locationEntity, flag)
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }


    public Single<List<LocationEntity>> queryLocations(String country, String input) {
        return repository.searchLocations(country, input)
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * Static accessor, so code holding only the ViewModel can reach the shared repository.
     */
    public static PositionRepository2 getRepository(PositionViewModel viewModel) {
        return viewModel.repository;
    }

    /**
     * synchronized for the same reason as loadHomes. The response data is a JSON string, and an
     * empty or null string leaves the room list empty.
     */
    public synchronized void loadRoomsFromServer(Boolean needRefresh, String homeId, int index, int size) {
        disposables.add(getPositionSupportService().loadRooms(homeId, index, size)
                .observeOn(Schedulers.computation())
                .subscribe(roomsEntityApiResponse -> {
                    List<RoomsEntity> rooms = new ArrayList<>();
                    if (!TextUtils.isEmpty(roomsEntityApiResponse.data)) {
                        // The JSON is parsed into PositionDbEntity, and each entry is converted to
                        // a RoomsEntity that keeps its background, unlike the entries from
                        // roomsPairLiveData.
                        List<PositionDbEntity> db = JsonsKt.toList(roomsEntityApiResponse.data, PositionDbEntity.class);
                        int length = db.size();
                        for (int i = 0; i < length; i++) {
                            PositionDbEntity item = db.get(i);
                            RoomsEntity room = new RoomsEntity();
                            room.setRoomId(item.getPositionId());
                            room.setRoomName(item.getPositionName());
                            room.setDefault(item.isDefault());
                            room.setCreateTime(item.getSavedTime());
                            room.setBackground(item.getBackground());
                            rooms.add(room);
                        }
                    }
                    // Parsed rooms take priority over the status. A loading or error response that
                    // still carries 3 rooms is posted as success with those 3. With no rooms,
                    // error goes before loading. A response that is none of success, error or
                    // loading and has no rooms posts nothing.
                    if (roomsEntityApiResponse.isSuccess() || rooms.size() > 0) {
                        roomsLiveData.postValue(ApiResult.success(rooms));
                    } else if (roomsEntityApiResponse.isError()) {
                        roomsLiveData.postValue(ApiResult.failure(roomsEntityApiResponse.errorCode, roomsEntityApiResponse.message));
                    } else if (roomsEntityApiResponse.isLoading()) {
                        roomsLiveData.postValue(ApiResult.loading(rooms));
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // clear disposes the active subscriptions so no later postValue reaches LiveData of a
        // cleared ViewModel. It is called before super.onCleared.
        disposables.clear();
        super.onCleared();
    }
}
