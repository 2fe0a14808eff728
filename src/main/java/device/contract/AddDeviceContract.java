/*
 * Groups the MVP contracts for the add-device screens as nested interfaces. Three view interfaces
 * receive callbacks: one for gateway items, one for the device list and one for single-device
 * actions. There is one presenter interface, and a category list view builds on the gateway view.
 * No behaviour lives here, so implementers supply every method. The presenter is typed against the
 * base view rather than any one of these views, so which view it works with is up to its
 * implementation.
 */
package device.contract;

import androidx.lifecycle.LifecycleOwner;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.gateway.model.TextLabel;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.bean.SupportGatewayInfo;

import java.util.List;

public class AddDeviceContract {
    public interface DeviceGatewayView extends BaseView {
        void showItemStatus(CategoryDeviceItemEntity item, boolean expanded, boolean changed);

        void showErrorCode(int code, String msg);
    }

    public interface DeviceListView extends BaseView {
        void setRefreshing(boolean status);

        void showNoGateway();

        void showGateways(List<SupportGatewayInfo> gateways);

        void showItems(List<CategoryDeviceItemEntity> items);

        /**
         * The change kind arrives as a free String, so implementer and caller must agree on its
         * values; the parent item travels with the changed item.
         */
        void showItemChange(CategoryDeviceItemEntity item, CategoryDeviceItemEntity parent, String type);

        void showGatewayStatus(boolean connected, SupportGatewayInfo gateway);

        /**
         * These two accessors tie an implementation to an androidx lifecycle owner and a host
         * fragment; a view with neither cannot satisfy this contract.
         */
        LifecycleOwner getLifecycleOwner();

        BaseFragment getHostFragment();
    }

    public interface DeviceActionView extends BaseView {
        void showProgress();

        void showEmpty();

        void showDeviceDetail(BaseDeviceEntity device);

        void showDeviceState(BaseDeviceEntity device, boolean state);

        void showToast(String message);

        void showDeviceRemoved(BaseDeviceEntity device);
    }

    public interface AddDevicePresenter2 extends BasePresenter2<BaseView> {
        List<TextLabel> getCategories();

        void selectCategoryItem(CategoryDeviceItemEntity item);

        void addCategoryItem(CategoryDeviceItemEntity item, String itemName, String iconUrl);

        void selectModel(String model);

        void bindDevice(String mac, BaseDeviceEntity device);

        void refreshDevices();

        CharSequence getStatusText(String status, String model);

        void verifyDevice(String mac, String model);

        void updateDeviceStatus(String mac, int status);

        int[] getDeviceIconIds(String model);

        void selectDevice(BaseDeviceEntity device);

        void reloadList();

        void loadDeviceDetail(String mac);

        void removeDevices(List<String> macs);

        void connectGateway(String gatewayId, SupportGatewayInfo gateway, boolean result);

        void deleteDevice(String mac);

        void showDeviceError(String e);

        void hideLoading();
    }

    /**
     * Implementers also inherit showItemStatus and showErrorCode from the gateway view, so a
     * category list must handle item status and error codes as well.
     */
    public interface CategoryListView extends DeviceGatewayView {
        void showCategories(List<AddDeviceListCategoryEntitiy> categories);
    }
}
