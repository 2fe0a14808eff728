package app.device.position;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;

import app.common.mvp.BasePresenter2;
import app.common.mvp.BaseView;
import app.gateway.model.ItemInfo;

import x.a.a.g;

public class AddDeviceContract {

    public AddDeviceContract() {
    }

    /**
     * Presenter for naming and placing a new device: home, room, name and position selection.
     */
    public interface Presenter extends BasePresenter2<View> {
        /**
         * load home info
         */
        List<HomeEntity> getHomeList();

        HomeEntity getHomeById(String homeId);

        void saveRoom(RoomsEntity room);

        void saveName(String name, String homeId);

        PosSetNameInfo getPosName();

        /**
         * The meaning of position and index is defined by the implementation, not this contract.
         */
        void setPosition(int position, int index);

        String getDeviceName();

        void resetPosition();

        /**
         * Loads devices related to the given id and model; results are reported through the view.
         */
        void loadDevices(String did, String model);

        boolean isSupported();

        boolean isEditable();

        /**
         * Bind the selected device to the current one, as in the sub-device bind flow.
         */
        void bindDevices(BaseDeviceEntity currentDevice, BaseDeviceEntity selectedDevice);

        void renameDevice(String did, String name);

        String getName2(ItemInfo item);

        List<PosSetNameInfo> getPosSetNameInfoList();

    }

    /**
     * Views receive room items as a g instance and errors with both code and message.
     */
    public interface View extends BaseView {
        void showRoom(g items);

        void showName(String name, String detail);

        void showSaveSuccess();

        void showPosition(int current);

        void showLoading();

        void showError(int code, String message);

        void showEmpty();
    }
}
