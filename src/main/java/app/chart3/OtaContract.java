package app.chart3;

/**
 * The firmware upgrade (OTA) web page: it tracks the online devices, subscribes to their upgrade
 * progress and results, and uploads firmware files.
 */
public interface OtaContract {

    interface OtaViewContract extends WebContract.WebViewContract {

        void showMiJiaGuide();

        void onDevicesLoaded();

        void showDeviceListError(int code, String message);

        void onUploadSuccess(String js);

        void showUploadError(String message, String js);
    }

    interface OtaPresenterContract<T extends OtaViewContract> extends WebContract.WebPresenterContract<T> {

        void loadOnlineDevices();

        void stopOnlineTracking();

        void subscribeUpgradeStatus();

        void unsubscribeUpgradeStatus();

        void uploadFile(String callbackApi, String firmwareFilePath);
    }
}
