/*
 * Declares the MVP pairing for a home setup page. The Presenter exposes the homes, rooms and
 * naming info the page shows, and actions such as selecting a room, adding or renaming devices,
 * creating a room and submitting. The View declares the callbacks the page receives.
 */
package app.device.position.presenter;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.client.core.base.mvp.BaseView;

import app.gateway.model.ItemInfo;
import me.drakeet.multitype.Items;

public class HomeSetupContract {

    /**
     * Because BasePresenter2 is typed on this contract's View, a Presenter implementation is bound
     * to that View type rather than to any BaseView.
     */
    public interface Presenter extends BasePresenter2<View> {
        List<HomeEntity> getHomeList();
        PosSetNameInfo getPosSetNameInfo();

        boolean isSelected();

        List<PosSetNameInfo> getPosSetNameInfoList();

        void selectRoom(RoomsEntity data);

        String resolveName(ItemInfo parent);

        void addDevice(BaseDeviceEntity dev);

        void renameItem(String name, String id);

        void createRoom(String s, String s1);

        void setCoordinates(int width, int height);

        void updateDeviceName(String deviceName, String sid);

        /**
         * The declaration fixes no rule for an id that matches no home.
         */
        HomeEntity getHomeById(String id);

        String getRoomName();

        void submit();

        boolean hasPermission();
    }

    /**
     * Extends BaseView and receives the page's events, such as the submit's success, back press,
     * tab change and refresh.
     */
    public interface View extends BaseView {
        void refreshSubmitState();

        void onItemSelected(Items items);

        void onSubmitSuccess();

        void onTabChanged(int position);

        void onRefresh();

        void onBackPressed();
    }
}
