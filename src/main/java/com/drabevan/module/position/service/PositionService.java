package com.drabevan.module.position.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;
import com.evririo.aqara.position.PositionCreateActivity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import position.common.RoutePaths;

/**
 * The position service ("/position/IPosition"): opens the position module's pages for moving a
 * device to another room and for a home's settings, and the add-room page; each callback gets the
 * room the page ends with.
 */
@Route(path = "/position/IPosition")
public final class PositionService implements IPosition {

    /** The room the change-room page moved the device to; observed once per changePosition call. */
    public static final MutableLiveData<RoomsEntity> changedRoom = new MutableLiveData<>();

    private Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The observer of the latest changePosition call; replaced by the next call. */
    private Observer<RoomsEntity> pendingRoomObserver;

    /** The subscriber of the latest addRoom call; replaced by the next call. */
    private RoomCreatedSubscriber pendingRoomSubscriber;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void changePosition(String did, String positionId, Function1<RoomsEntity, Unit> callback) {
        // One-shot observer: delivers the next room the page posts, then detaches itself
        mainHandler.post(() -> {
            if (pendingRoomObserver != null) {
                changedRoom.removeObserver(pendingRoomObserver);
            }
            pendingRoomObserver = new Observer<RoomsEntity>() {
            private boolean skippedCurrent = changedRoom.getValue() == null;

            @Override
            public void onChanged(RoomsEntity room) {
                // observeForever first replays the room of an earlier call; only the next one counts
                if (!skippedCurrent) {
                    skippedCurrent = true;
                    return;
                }
                changedRoom.removeObserver(this);
                callback.invoke(room);
            }
            };
            changedRoom.observeForever(pendingRoomObserver);
        });
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("position_id", positionId);
        openPage(RoutePaths.changeRoomFragment, bundle);
    }

    @Override
    public void addRoom(HomeEntity home, Function1<RoomsEntity, Unit> callback) {
        // The add-room page posts the created room as ResultEvent 109 ("room_entity") before it
        // closes
        if (pendingRoomSubscriber != null && EventBus.getDefault().isRegistered(pendingRoomSubscriber)) {
            EventBus.getDefault().unregister(pendingRoomSubscriber);
        }
        pendingRoomSubscriber = new RoomCreatedSubscriber(callback);
        EventBus.getDefault().register(pendingRoomSubscriber);
        PositionCreateActivity.start(context, home);
    }

    @Override
    public void openHomeSetting(HomeEntity home) {
        PositionManager.getDefault().setCurrentHome(home);
        // The settings page shows the selected home
        PositionManager.getDefault().setSelectedHome(home);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_home", home);
        openPage(RoutePaths.homeSettingFragment, bundle);
    }

    /**
     * The face settings of the home, for the device (a camera) whose face detection is turned on
     * the first time: the face manager page with the device's id.
     */
    @Override
    public void openPositionSetting(String did) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", did);
        openPage(RoutePaths.faceManagerFragment, bundle);
    }

    /**
     * Opens a page of the module in PositionActivity, which loads the fragment registered under
     * the path.
     */
    private void openPage(String path, Bundle bundle) {
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .with(bundle)
                .withString("extra_path", path)
                .navigation(context);
    }

    /**
     * Hands the room of the first ResultEvent 109 to the callback, then unregisters.
     */
    public static final class RoomCreatedSubscriber {
        private final Function1<RoomsEntity, Unit> callback;

        RoomCreatedSubscriber(Function1<RoomsEntity, Unit> callback) {
            this.callback = callback;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRoomCreated(ResultEvent event) {
            if (event.getCode() != ResultEvent.CODE_109 || event.getExtras() == null) {
                return;
            }
            EventBus.getDefault().unregister(this);
            RoomsEntity room = event.getExtras().getParcelable("room_entity");
            callback.invoke(room);
        }
    }
}
