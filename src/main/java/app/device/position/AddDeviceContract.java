/*
 * Declares the MVP contract for a screen that assigns a device to a home and room. The Presenter
 * offers home lookup, room creation and selection, icon and position changes, device binding and
 * submit. The View receives item lists, the current position, save success, loading and error
 * callbacks.
 */
package app.device.position;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.gateway.model.ItemInfo;

import me.drakeet.multitype.Items;

public class AddDeviceContract {

    public AddDeviceContract() {
    }

    /**
     * Bound through BasePresenter2 to this contract's own View type, so an implementation can call
     * the View methods below.
     */
    public interface Presenter extends BasePresenter2<View> {
        /**
         * load home info
         */
        List<HomeEntity> getHomeList();

        HomeEntity getHomeById(String homeId);

        void saveRoom(RoomsEntity room);

        void updateIcon(String index, String iconId);

        PosSetNameInfo getPosSetNameInfo();

        void setPosition(int position, int index);

        String getHomeId();

        void submit();

        /**
         * Creates a room with the given name and background in the home and selects it.
         */
        void addRoom(String name, String background);

        boolean isSupported();

        boolean isEditable();

        void bindDevices(BaseDeviceEntity currentDevice, BaseDeviceEntity selectedDevice);

        void selectRoom(String name, String background);

        String getServiceId(ItemInfo item);

        List<PosSetNameInfo> getPosSetNameInfoList();

    }

    /**
     * Views receive room items as an Items instance and errors with both code and message.
     */
    public interface View extends BaseView {
        void showItems(Items items);

        void showRangeSettingDialog(String model, String devDid);

        void showSaveSuccess();

        void showPosition(int current);

        void hideLoading();

        /**
         * Errors carry a numeric code as well as the message, so a view can branch on the code.
         */
        void showError(int code, String message);

        void onEditStateChanged();
    }
}
