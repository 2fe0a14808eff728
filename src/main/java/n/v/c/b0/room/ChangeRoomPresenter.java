/*
 * Presents the rooms under a parent position so a device can be moved into an existing or newly
 * created room. selectPosition asks PositionManager for the position status: status 0 observes the
 * stored positions directly, while status 1 first loads recommendations and the parent id and then
 * observes. Each observed result is turned into room entities, and recommended names that already
 * exist are dropped before both lists go to the view; after that the device's "real2" position is
 * looked up once. createRoom either creates a room and then binds the device to it, or binds the
 * device to a given id. The view model, parent id, room list, recommendations and real position
 * are shared across these steps.
 */
package n.v.c.b0.room;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.evririo.aqara.device.bean.Position;
import com.evririo.aqara.position.PositionViewModel;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.entity.RecommendPositionEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import app.home.ui.PositionManager;
import app.core.common.base.mvp.BasePresenter;
import app.net.error.RxSchedulers;
import app.net.scene.ApiResult;
import app.device.util2.MainThreadCallback;
import app.camera.p2p.DeviceRepository;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChangeRoomPresenter extends BasePresenter<RoomContract.View> implements RoomContract.Presenter {

    /**
     * The LiveData is kept so its observers can be removed before a new id is observed; otherwise
     * old and new sources would both call showRooms.
     */
    public LiveData<ApiResult<List<PositionDbEntity>>> positionLiveData;
    public String positionId;
    /**
     * Starts from the recommendation list and loses every name that also appears among the
     * observed positions.
     */
    public List<RoomsEntity> recommendedRooms = new ArrayList<>();
    public PositionViewModel viewModel;
    public String did;
    public List<RoomsEntity> roomList = new ArrayList<>();
    /**
     * Set to false when an empty or null result is shown; loadRooms then does nothing.
     */
    public boolean hasMore = true;
    /**
     * An empty value means the real position is not known yet, and showRooms then starts
     * loadDevicePositions.
     */
    public String realPositionId = "";

    /**
     * The view model is created lazily and only when the view is a BaseActivity, which also serves
     * as the lifecycle owner. If no view model can be obtained, nothing is observed.
     */
    private void observePositions() {
        if (viewRef.get() == null) {
            return;
        }
        if (viewModel == null && viewRef.get() instanceof BaseActivity) {
            viewModel = ViewModelProviders.of((BaseActivity) viewRef.get()).get(PositionViewModel.class);
        }
        if (viewModel != null) {
            if (positionLiveData != null) {
                positionLiveData.removeObservers((BaseActivity) viewRef.get());
            }
            positionLiveData = viewModel.getPositionsLiveData(positionId);
            positionLiveData.observe((BaseActivity) viewRef.get(), result -> {
                if (result == null) {
                    return;
                }
                // Loading results are rendered like success results, so any data they carry
                // appears before the final result. Both replace the list as page 0.
                if (result.getType() == ApiResult.TYPE_SUCCESS) {
                    showRooms(toRoomEntities(result.getData()), 0);
                } else if (result.getType() == ApiResult.TYPE_LOADING) {
                    showRooms(toRoomEntities(result.getData()), 0);
                } else if(result.getType() == ApiResult.TYPE_ERROR) {
                    if (isViewAttached()) {
                        getView().onError2(result.getCode(), result.getMessage());
                    }
                }
            });
        }
    }

    private void loadRecommendedRooms(String positionId) {
        if (viewModel == null && viewRef.get() instanceof BaseActivity) {
            viewModel = ViewModelProviders.of((BaseActivity) viewRef.get()).get(PositionViewModel.class);
        }
        // Zip waits for both the recommendations and the fetched positions. An empty
        // recommendation list leaves the earlier recommendations in place.
        Single.zip(viewModel.getRecommendPositions(), viewModel.fetchPositionsRx(positionId), (recommendPositionEntities, positionDbEntities) -> {
            if (!recommendPositionEntities.isEmpty()) {
                recommendedRooms.clear();
                for (RecommendPositionEntity recommendPositionEntity : recommendPositionEntities) {
                    RoomsEntity roomsEntity = new RoomsEntity();
                    roomsEntity.setRoomName(recommendPositionEntity.getRoomName());
                    roomsEntity.setBackground(recommendPositionEntity.getBackground());
                    recommendedRooms.add(roomsEntity);
                }
            }
            // The parent id becomes the parent of the first fetched position, so the fetch must
            // return at least one entry. Only after that is set does the subscriber call
            // observePositions.
            this.positionId = positionDbEntities.get(0).getParentPositionId();
            return this.positionId;
        }).compose(RxSchedulers.singleSchedulers())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) viewRef.get(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(s -> {
                    observePositions();
                }, this::handleError);
    }

    /**
     * Copies id, name, default flag, saved time and background into each room entity. It walks
     * recommendations backwards, so removals do not shift indexes still to be visited; for
     * example, [Kitchen, Bedroom, Kitchen] against a position named Kitchen removes index 2 and
     * then 0, leaving [Bedroom].
     */
    private List<RoomsEntity> toRoomEntities(List<PositionDbEntity> data) {
        List<RoomsEntity> results = new ArrayList<>();
        for (PositionDbEntity s : data) {
            RoomsEntity r = new RoomsEntity();
            r.setRoomId(s.getPositionId());
            r.setRoomName(s.getPositionName());
            r.setDefault(s.isDefault());
            r.setCreateTime(s.getSavedTime());
            r.setBackground(s.getBackground());
            results.add(r);
            for (int i = recommendedRooms.size() - 1; i >= 0; i--) {
                if (recommendedRooms.get(i).getRoomName().equals(s.getPositionName())) {
                    recommendedRooms.remove(i);
                }
            }
        }
        return results;
    }

    private void createPosition(String did, String roomName) {
        if (viewModel == null && viewRef.get() instanceof BaseActivity) {
            viewModel = ViewModelProviders.of((BaseActivity) viewRef.get()).get(PositionViewModel.class);
        }
        // The new room goes under the current parent id with the current room count as its order
        // and a fixed default background. When creation succeeds, the device is bound to the
        // returned room id, and that subscription is tracked in compositeDisposable.
        viewModel.createRoom(this.positionId, roomList.size(), roomName, "http://cdn.example/service/icon/background/default1.png", false)
                .compose(RxSchedulers.singleSchedulers())
                .as((AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) viewRef.get(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(res -> compositeDisposable.add(bindDeviceRoom(did, res.getRoomId())), this::handleError);
    }

    /**
     * Results are dropped when the view is detached or has no host context, so the view callbacks
     * below run only on a live view. Loading results trigger nothing.
     */
    private Disposable bindDeviceRoom(String did, final String roomId) {
        /**
         *  修改设备的位置
         */
        return DeviceRepository.getInstance(viewRef.get().getHostContext()).bindDevice(did, roomId)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<ApiResult<String>>) stringApiResult -> isViewAttached() && ((RoomContract.View) viewRef.get()).getHostContext() != null)
                .subscribe(stringApiResult -> {
                    if (stringApiResult.getType() == ApiResult.TYPE_SUCCESS) {
                        getView().onRoomAdded(roomId);
                    } else if (stringApiResult.getType() == ApiResult.TYPE_ERROR) {
                        // Codes 601 and 603 map to error type 3, code 403 maps to type 2, and any
                        // other code maps to type 1.
                        switch (stringApiResult.getCode()) {
                            case 601:
                            case 603:
                                getView().showErrorType(3);
                                break;
                            case 403:
                                getView().showErrorType(2);
                                break;
                            default:
                                getView().showErrorType(1);
                                break;
                        }
                    }
                }, this::handleError);
    }

    public void setDid(String did) {
        this.did = did;
    }

    @Override
    public void loadRooms() {
        // The page query is offset by the number of rooms already held, and its emitted value is
        // not read here.
        if (!hasMore) {
            return;
        }
        if (viewModel != null) {
            compositeDisposable.add(viewModel.queryPositionDbPage(positionId, roomList.size())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe());
        }
    }

    @Override
    public String getParentPositionId2() {
        return this.positionId;
    }

    @Override
    public void selectPosition(String positionId) {
        // a parent position that is already set takes precedence
        if (this.positionId != null) {
            positionId = this.positionId;
        }
        // Status 0 stores the id and observes at once. Status 1 goes through loadRecommendedRooms,
        // which sets the parent id itself before observing. Any other status does nothing.
        int status = PositionManager.getDefault().getPositionStatus(positionId);
        switch (status) {
            case 0:
                this.positionId = positionId;
                observePositions();
                break;
            case 1:
                loadRecommendedRooms(positionId);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadDevicePositions(String did) {
        // Only entries whose did matches are searched. Among their positions, any id containing
        // "real2" is taken, and the last match wins. The view is told only when the list is
        // non-empty, and without a match realPositionId keeps its earlier value.
        PositionManager.getDefault().loadDevicePositions(did, new MainThreadCallback<List<DevicePositionInfo>>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (isViewAttached()) {
                    getView().onError2(code, msg);
                }
            }

            @Override
            public void onSuccessMain(List<DevicePositionInfo> devicePositionInfos) {
                if (isViewAttached()) {
                    if (devicePositionInfos != null && devicePositionInfos.size() > 0) {
                        for (DevicePositionInfo pos : devicePositionInfos) {
                            if (pos.getDid().equals(did)) {
                                for (Position position : pos.getPositionList()) {
                                    if (position.getPositionId().contains("real2")) {
                                        realPositionId = position.getPositionId();
                                    }
                                }
                            }
                        }
                       getView().showRealPosition(realPositionId);
                    }
                }
            }
        });
    }

    /**
     * Page 0 clears the list first, so the size check then passes. For example, page 0 leaves a
     * size of 0, which equals 0, and the results are added. Any other page is added only when it
     * equals the current size.
     */
    private void showRooms(List<RoomsEntity> results, int page) {
        if (page == 0) {
            roomList.clear();
        }
        if (results == null || results.isEmpty()) {
            hasMore = false;
        }
        if (isViewAttached()) {
            if (results != null && page == roomList.size()) {
                roomList.addAll(results);
            }
            getView().showRooms(roomList, recommendedRooms);
            // While no real position is known, every showRooms call repeats the device position
            // lookup.
            if (TextUtils.isEmpty(realPositionId)) {
                loadDevicePositions(did);
            } else {
                getView().showRealPosition(realPositionId);
            }
        }
    }

    /**
     * If the view is detached or has no host context, nothing happens. A custom room is created by
     * name under the current parent id, and parentPositionId is not used on that path. Otherwise
     * parentPositionId is the room the device is bound to, and an empty value is ignored.
     */
    @Override
    public void createRoom(final String did, String parentPositionId, String roomName, boolean isCustomize) {
        if (!isViewAttached()) {
            return;
        }
        if (viewRef.get().getHostContext() == null) {
            return;
        }
        if (isCustomize) {
            createPosition(did, roomName);
        } else {
            if (TextUtils.isEmpty(parentPositionId)) {
                return;
            }
            compositeDisposable.add(bindDeviceRoom(did, parentPositionId));
        }

    }


    @Override
    public void detachView() {
        // The held rooms are dropped before the base class detaches the view.
        if (roomList != null) {
            roomList.clear();
        }
        super.detachView();
    }
}
