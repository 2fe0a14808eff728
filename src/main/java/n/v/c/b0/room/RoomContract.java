/*
 * The MVP contract for the room-change screen: the view shows rooms, recommendations, the device's
 * real position, a room-added result and error types, and the presenter loads, selects and creates
 * rooms. ChangeRoomPresenter in this document implements the presenter and drives these view
 * calls.
 */
package n.v.c.b0.room;

import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

public interface RoomContract {


    interface View extends BaseView {


        /**
         * allRooms holds the existing rooms, and recommendedRooms holds the recommendations whose
         * names are not among them.
         */
        void showRooms(List<RoomsEntity> allRooms, List<RoomsEntity> recommendedRooms);

        void showRealPosition(String realPosition);

        void onRoomAdded(String roomId);

        /**
         * 展示错误提示类型
         * @param type
         */
        void showErrorType(int type);

    }



    interface Presenter extends BasePresenter2<View> {


        /**
         * 加载房间
         */
        void loadRooms();

        /**
         * 获取父级的id
         * @return
         */
        String getParentPositionId2();

        /**
         * 选择位置
         */
        void selectPosition(String positionId);

        /**
         * load device positions
         * @param did
         */
        void loadDevicePositions(String did);

        /**
         * When isCustomize is true, a new room named roomName is created and the device is bound
         * to it. Otherwise the device is bound to parentPositionId directly.
         */
        void createRoom(String did, String parentPositionId, String roomName, boolean isCustomize);

    }
}
