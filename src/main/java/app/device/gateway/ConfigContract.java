/*
 * Declares the view and presenter interfaces for a device configuration screen. The presenter is
 * bound to ConfigView through BasePresenter2. It receives the screen's Bundle extras, retry, back
 * and result events. The view receives device and gateway results, progress per device id, coded
 * messages, template lists and the empty, content and loading states.
 */
package app.device.gateway;

import android.os.Bundle;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.bluetooth.gateway.model.DeviceGatewayEvent;

public interface ConfigContract {
    interface ConfigView extends BaseView {
        void showDevice(BaseDeviceEntity deviceEntity, boolean isSuccess);

        void showGatewayDevice(DeviceGatewayEvent gatewayEvent);

        void showProgress(String deviceDid, int progress);

        void showMessage(int code, String message);

        void showRetry();

        void showTemplates(List<AutoTemplate> templates);

        void showEmpty();

        void showContent();

        void showLoading();

        void hideLoading3();

        void showName(String name);
    }

    interface ConfigPresenter extends BasePresenter2<ConfigView> {

        void retry();

        void initData(Bundle extras);

        void onBack();

        void finishConfig();

        /**
         * Receives an error code together with the selected string entries.
         */
        void onResult(int errorCode, List<String> selected);

        BaseDeviceEntity getSelectedDevice();

        void openSettings();
    }
}
