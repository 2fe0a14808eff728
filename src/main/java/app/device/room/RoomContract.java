/*
 * Declares the two sides of the room-list screen. RoomPresenter extends BaseView and covers
 * loading, adding, deleting, searching and selecting rooms. It also binds list items and exposes
 * the host lifecycle owner, fragment and application. RoomView extends BasePresenter2 typed on
 * RoomPresenter and reports progress, refresh completion, errors, the empty state and loaded
 * rooms.
 */
package app.device.room;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evririo.aqara.service.bean.RoomsEntity;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

import me.drakeet.multitype.Items;

public interface RoomContract {

    interface RoomPresenter extends BaseView {
        void onLoadRooms();

        void onAddRoom(String room);

        void onDeleteRoom(String roomId);

        void bindRoomList(Items items, boolean reFillAdapter);

        void onSearch(String txt);

        void setLoading(boolean onLoading, boolean showLoading);

        void onItemSelected(int position, String selectedId);

        LifecycleOwner getLifecycleOwner();

        Fragment getHostFragment();

        Application getHostApplication();
    }

    interface RoomView extends BasePresenter2<RoomPresenter> {
        void showProgress();

        void dismissProgress();

        void onRefreshComplete();

        void showError(String txt);

        void showEmpty();

        void showRooms(RoomsEntity roomList);
    }
}
