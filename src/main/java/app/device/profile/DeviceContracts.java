/*
 * Groups the MVP contracts for three device screens: control, block and profiles, each with a view
 * and a presenter. Views extend BaseView, and presenters extend BasePresenter2 typed on their
 * view. The presenter implementations in this package call these view methods from main-thread
 * handlers after checking that the view is still attached. ControlViewBase declares the same four
 * methods as ControlView.
 */
package app.device.profile;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import java.util.List;

import app.client.core.base.mvp.BasePresenter2;
import app.client.core.base.mvp.BaseView;

public class DeviceContracts {

    public interface ControlView extends BaseView {
        void onDone();

        void onRefresh();

        void onResult(String result);

        void onControlSuccess();

    }

    public interface ControlPresenter extends BasePresenter2<ControlView> {

        void setLightLevel(String deviceId, int value);

        void delete(String deviceId);

        void rename(String deviceId, String name);

        void updateData(String deviceId, JSONObject data);

        /**
         * ControlPresenterImpl gives these parameters different names, so position alone decides
         * meaning. The tenth parameter, the int, is compared with 1 there to choose
         * onControlSuccess over onResult.
         */
        void sendControlCommand(String type, String subId, String subName, String unit, String devId, String desc, String name, String value, String className, int isNightLight, String submitId);

    }


    public interface ControlViewBase extends BaseView {
        void onDone();

        void onRefresh();

        void onResult(String result);

        void onControlSuccess();
    }



    public interface BlockView extends BaseView {
        void showBlockDetail(BlockDetailEntity detail);

        void showUpdated();

        void showPowerStatus(boolean powerStatus);

        void showLightLevel(int lightLevel);
    }

    public interface BlockPresenter extends BasePresenter2<BlockView> {
        void loadBlockDetail(String deviceId);

        void setPowerStatus(String deviceId, boolean powerStatus);

        void setLightLevel(String deviceId, int lightLevel);

        void updateDeviceData(String deviceId, JSONObject attributeContent);
    }


    public interface ProfilesView extends BaseView {
        void showProfiles(List<ProfilesEntity.DefaultCustomActionsBean> profiles);
    }

    public interface ProfilesPresenter extends BasePresenter2<ProfilesView> {
        /**
         * The implementation appends a trailing add entry only when canAdd is true and the merged
         * list has fewer than maxSize items.
         */
        void loadProfiles(String deviceId, String currentValue, String type, String cardModel, int maxSize, boolean canAdd);
    }
}
