/*
 * Groups the interfaces of an add-device flow. One Presenter is typed against plain BaseView, and
 * a View handles the device list and selection. CategoryListView extends CategoryView, so a
 * category list screen also handles category errors and show or visibility state. FragmentView
 * exposes the host BaseFragment and a LifecycleOwner, so a presenter can tie its work to the
 * host's lifecycle.
 */
package app.device.position;

import androidx.lifecycle.LifecycleOwner;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.bean.SupportGatewayInfo;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.gateway.model.TextLabel;

/**
 * Contract for adding device UI
 */
public class AddDeviceUiContract {

    /**
     * The view type is BaseView rather than the View below, so a presenter bound through this
     * interface sees only BaseView methods unless it casts.
     */
    public interface Presenter extends BasePresenter2<BaseView> {
        void showCategory(String categoryName);

        void setDeviceCount(String deviceName, int count);

        void selectCategory(CategoryDeviceItemEntity categoryDeviceItemEntity);

        List<TextLabel> getCategories();

        void getDeviceInfo(String deviceName);

        void updateDevice(String deviceName, BaseDeviceEntity deviceEntity);

        /**
         * Takes two device-name strings, the same pair that getDisplayName receives.
         */
        void addCategoryDevice(CategoryDeviceItemEntity categoryDeviceItemEntity, String deviceName1, String deviceName);

        CharSequence getDisplayName(String deviceName1, String deviceName);

        void showSubCategory(String categoryById);

        void removeDevice(String deviceName);

        void showDevices(List<String> list);

        void checkDevice(String deviceName, String deviceModel);

        void addDevice(BaseDeviceEntity deviceEntity);

        int[] getDeviceIcons(String deviceName);

        void showLoading();
    }

    public interface View extends BaseView {
        void showDeviceList();

        void setDeviceSelected(BaseDeviceEntity deviceEntity, boolean selected);

        void showEmptyView();

        void showDeviceError(int code, String message);

        void onDeviceAdded(BaseDeviceEntity deviceEntity);

        void onDeviceRemoved(BaseDeviceEntity deviceEntity);

        void showDeviceTitle(String deviceName);
    }


    /**
     * Adds the full category list to CategoryView's error and state callbacks.
     */
    public interface CategoryListView extends CategoryView {
        void showCategoryList(List<AddDeviceListCategoryEntitiy> deviceEntities);

    }

    public interface CategoryView extends BaseView {
        void showCategoryError(int code, String message);

        /**
         * The two flags are independent: one tells whether the category was shown, the other
         * whether it is visible.
         */
        void showCategoryState(CategoryDeviceItemEntity categoryDeviceItemEntity, boolean showed, boolean visible);
    }

    public interface FragmentView extends BaseView {
        /**
         * Receives both the previous and the new category together with its name, so a view can
         * reset the old selection while applying the new one.
         */
        void onCategoryChanged(CategoryDeviceItemEntity preCategoryDeviceItemEntity,
                               CategoryDeviceItemEntity categoryDeviceItemEntity, String categoryName);

        BaseFragment getBaseFragment();

        void showCategories(List<CategoryDeviceItemEntity> categoryDeviceItemEntities);

        LifecycleOwner getLifecycleOwner();

        void setLoading(boolean loading);

        void showGateways(List<SupportGatewayInfo> deviceList);
    }

}
