/*
 * Declares the gateway bind contract in two parts: BindPresenter holds the callbacks that
 * GatewayBindPresenter sends back to the screen (error, found device, bind result, timeout and
 * busy checks), and BindView2 holds the steps the screen asks the presenter to run.
 */
package app.device.adddevice.gatewaybind;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

public interface BindContract {


     interface BindPresenter extends BaseView {

         void showError(int errorCode, int index);

        void onDeviceFound(BaseDeviceEntity baseDeviceEntity);


        void setBindSuccess(boolean isSuccess);

        boolean isTimeout();

        boolean isOperating();
    }

    interface BindView2 extends BasePresenter2<BindPresenter> {

        void startBinding();

        boolean hasGatewayInfo();

        void bindGateway(int retries);

        void loadHomeId();

        void queryGatewayInfo(String json, String did);

        void syncTimeZone();

    }
}
