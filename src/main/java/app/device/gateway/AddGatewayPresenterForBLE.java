/*
 * Adds a gateway found over Bluetooth, step by step. onBack fetches the position's bind key, and
 * connectGateway opens a GatewayBleManager and queues the register request. The BleEventListener
 * callbacks then move the handshake on: onComplete logs in, onStart sends the Wi-Fi JSON,
 * onMessage records a did, and onStop closes the link and polls the server by bind key. Every
 * listener callback here posts its work to the main thread, and some check bleManager first, so
 * events from a released manager are dropped. bindKey, did, device and bleManager are the state
 * these steps share, and releaseBle runs before each restart, on every error and on detach.
 */
package app.device.gateway;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.gateway.AddGatewayPresenterForAP;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;

import app.account.MainHandler;
import app.ble.gateway.BleEventListener;
import app.ble.gateway.DeviceKeyManager;
import app.ble.gateway.GatewayBleManager;
import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.device.DeviceRepository;
import app.home.ui.PositionManager;
import app.locale.RegionHelper;
import app.log.Logger;
import app.net.retry.RetryWithDelay;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Adds a gateway found over Bluetooth (join type 300): gets the position's bind key, connects to
 * the gateway, registers and logs in (GatewayBleManager's handshake), sends it the Wi-Fi and the
 * bind key as user data, and when the gateway ends the session polls the server for the join
 * result by the bind key, as the access-point flow does.
 */
public class AddGatewayPresenterForBLE extends BasePresenter<ConfigContract.ConfigView>
        implements ConfigContract.ConfigPresenter, BleEventListener {

    /**
     * The status passed with each progress text to the view's showProgress: 0 marks a finished
     * step, 1 a failed one and 2 one still running.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_LOADING = 2;
    /** The page's hint for a failed Bluetooth connection. */
    public static final int MESSAGE_BLUETOOTH_FAILED = 3;
    /** The page's hint for a join the server did not confirm. */
    public static final int MESSAGE_SERVER_FAILED = 2;

    /**
     * Filled from the page arguments in initData; positionId may be empty there and is then
     * resolved in onBack.
     */
    public ScanResult scanResult;
    public String positionId;
    public String wifiSsid;
    public String wifiPassword;
    public String deviceModel;
    public String deviceName;
    /**
     * Read from the bind key response in onBack; it goes into configData for the gateway and is
     * the key queryBindResult polls by.
     */
    public String bindKey;
    /**
     * First the did the gateway reports in onMessage, then the one the server returns in
     * queryBindResult.
     */
    public String did;
    public BaseDeviceEntity device;
    /**
     * Non-null only from connectGateway until releaseBle; the posted callbacks test it to ignore
     * events after a release.
     */
    public GatewayBleManager bleManager;
    /**
     * Held apart from compositeDisposable so queryBindResult can tell whether a poll is still
     * running.
     */
    public Disposable queryBindDisposable;

    @Override
    public void initData(Bundle args) {
        scanResult = args.getParcelable("ethernet_device_info");
        positionId = args.getString("position_id");
        wifiSsid = args.getString("wifi_name");
        wifiPassword = args.getString("wifi_pwd");
        deviceModel = args.getString("modelHead");
        deviceName = args.getString("gateway_id");
    }

    /**
     * Starts (or starts again) the whole flow from the bind key.
     */
    @Override
    public void onBack() {
        // Any earlier connection is closed first, so a retry always builds a fresh
        // GatewayBleManager.
        releaseBle();
        if (TextUtils.isEmpty(positionId)) {
            // With no position given, the current room's id is used, or the current position value
            // when no room is selected.
            positionId = PositionManager.getDefault().getCurrentRoom() == null
                    ? PositionManager.getDefault().getCurrentPositionValue()
                    : PositionManager.getDefault().getCurrentRoom().getRoomId();
        }
        showProgress(R.string.device_join_query_bindkey_info, STATUS_LOADING);
        // Converted to a Flowable so RetryWithDelay(1, 1000) can retry a failed request; the
        // filter drops a result that arrives after the view detached.
        compositeDisposable.add(DeviceRepository.getInstance().getBindKey(positionId)
                .toFlowable()
                .retryWhen(new RetryWithDelay(1, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> isViewAttached())
                .subscribe(response -> {
                    // An empty response leaves bindKey null; otherwise its "bindKey" field is
                    // read, so {"bindKey":"k1"} gives "k1".
                    bindKey = TextUtils.isEmpty(response) ? null : JSON.parseObject(response).getString("bindKey");
                    if (TextUtils.isEmpty(bindKey)) {
                        showProgress(R.string.device_join_get_config_info_failed, STATUS_FAILED);
                        return;
                    }
                    connectGateway();
                }, throwable -> {
                    showProgress(R.string.device_join_get_config_info_failed, STATUS_FAILED);
                    getView().showMessage(1, "");
                }));
    }

    private void connectGateway() {
        // Without the scanned device there is nothing to connect to, so the flow stops silently
        // here.
        if (scanResult == null || getView() == null) {
            return;
        }
        showProgress(R.string.device_join_connecting_device, STATUS_LOADING);
        bleManager = new GatewayBleManager(getView().getHostContext());
        bleManager.setGattCallbacks(this);
        // connectBle and sendRegisterReq are called back to back, with no wait for onDeviceReady
        // in between.
        bleManager.connectBle(scanResult.getDevice());
        // Queued behind the connection: sent once the gateway's services are set up.
        bleManager.sendRegisterReq(DeviceKeyManager.INSTANCE.isLogin(), DeviceKeyManager.INSTANCE.getKeyLength());
    }

    /** The Wi-Fi settings and the bind key, in the same fields the access-point flow sends. */
    private byte[] configData() {
        // The JSON the gateway receives carries the ssid, passwd, lang, country_domain, bindKey
        // and timeZone fields, e.g. {"ssid":"home","passwd":"pw",...}.
        JSONObject object = new JSONObject();
        object.put("ssid", wifiSsid);
        object.put("passwd", wifiPassword);
        object.put("lang", AppContext.get().getResources().getConfiguration().locale.getLanguage());
        object.put("country_domain", RegionHelper.getCurrentFastlinkUrl());
        object.put("bindKey", bindKey);
        object.put("timeZone", TimeZone.getDefault().getID());
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Third of the handshake steps: after registering, the gateway is asked to log in.
     */
    @Override
    public void onComplete() {
        // Registered: log in with the keys just agreed.
        MainHandler.post2(() -> {
            // The posted runnable may run after releaseBle, so a cleared manager means the step is
            // skipped.
            if (bleManager != null) {
                bleManager.sendStartLogin();
            }
        });
    }

    @Override
    public void onStart() {
        // Logged in: the gateway gets the Wi-Fi settings.
        MainHandler.post2(() -> {
            if (bleManager == null) {
                return;
            }
            // Marks the connection step done, then shows the sending step as running while the
            // data goes out.
            showProgress(R.string.device_join_connect_device_success, STATUS_SUCCESS);
            showProgress(R.string.device_join_sending_msg_2_device, STATUS_LOADING);
            bleManager.sendUserData(configData());
        });
    }

    @Override
    public void onMessage(String message) {
        Logger.debug("gateway message:", message);
        try {
            // A message without a did, or with an empty one, keeps the last known did; text that
            // fails to parse is only logged.
            String replyDid = JSON.parseObject(message).getString("did");
            if (!TextUtils.isEmpty(replyDid)) {
                did = replyDid;
            }
        } catch (Exception e) {
            Logger.info("gateway message is not JSON:", message);
        }
    }

    /**
     * Once the gateway ends the session the link is closed before the server poll starts.
     */
    @Override
    public void onStop() {
        // The gateway has what it needs and ends the session; it now joins the server.
        MainHandler.post2(() -> {
            showProgress(R.string.device_join_send_msg_2_device_success, STATUS_SUCCESS);
            releaseBle();
            queryBindResult();
        });
    }

    @Override
    public void onError(int code, String message) {
        Logger.info("gateway error:", code, message);
        MainHandler.post2(() -> {
            // A handshake error fails the current step and shows the Bluetooth hint with the
            // gateway's message.
            showProgress(R.string.device_join_send_msg_2_device_failed, STATUS_FAILED);
            if (getView() != null) {
                getView().showMessage(MESSAGE_BLUETOOTH_FAILED, message);
            }
            releaseBle();
        });
    }

    @Override
    public void onDeviceError(BluetoothDevice bluetoothDevice) {
        MainHandler.post2(() -> {
            showProgress(R.string.device_join_connect_device_failed, STATUS_FAILED);
            if (getView() != null) {
                getView().showMessage(MESSAGE_BLUETOOTH_FAILED, "");
            }
            releaseBle();
        });
    }

    // Nordic's BleManagerCallbacks (GatewayBleManager's connection events): the handshake's own
    // steps arrive through the methods above; a device without the gateway service or a GATT
    // error fails the join like a failed request.
    @Override
    public void onDeviceNotSupported(BluetoothDevice bluetoothDevice) {
        // Both Nordic error callbacks end the join exactly as onDeviceError does.
        onDeviceError(bluetoothDevice);
    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String message, int errorCode) {
        onDeviceError(bluetoothDevice);
    }

    /**
     * The remaining connection events need no action, because the BleEventListener methods above
     * drive the progress.
     */
    @Override
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice, boolean optionalServicesFound) {
    }

    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onBondingRequired(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onBonded(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onBondingFailed(BluetoothDevice bluetoothDevice) {
    }

    private void queryBindResult() {
        // A poll still running is not started twice, e.g. if onStop arrives again.
        if (queryBindDisposable != null && !queryBindDisposable.isDisposed()) {
            return;
        }
        showProgress(R.string.device_join_device_connection_server, STATUS_LOADING);
        // Each response goes through checkBindResponse; an error raised there or by the request
        // reaches RetryWithDelay(8, 5000), and once retrying gives up the error handler shows the
        // server hint.
        queryBindDisposable = DeviceRepository.getInstance().queryBindResult(bindKey)
                .toFlowable()
                .map(AddGatewayPresenterForAP::checkBindResponse)
                .retryWhen(new RetryWithDelay(8, 5000))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> isViewAttached())
                .subscribe(response -> {
                    // A returned device with a did replaces the did the gateway reported.
                    device = JSON.parseObject(response, BaseDeviceEntity.class);
                    if (device != null && !TextUtils.isEmpty(device.getDid())) {
                        did = device.getDid();
                    }
                    showProgress(R.string.device_join_device_connect_server_success, STATUS_SUCCESS);
                    getView().showRetry();
                }, throwable -> {
                    // The error path lacks the view filter of the success path, so it checks
                    // attachment here.
                    if (!isViewAttached()) {
                        return;
                    }
                    showProgress(R.string.device_join_device_connect_server_failed, STATUS_FAILED);
                    getView().showMessage(MESSAGE_SERVER_FAILED, AppContext.get().getString(R.string.device_join_device_connect_server_failed));
                });
        compositeDisposable.add(queryBindDisposable);
    }

    private void showProgress(int textRes, int status) {
        if (getView() != null) {
            getView().showProgress(AppContext.get().getString(textRes), status);
        }
    }

    private void releaseBle() {
        if (bleManager != null) {
            bleManager.release();
            bleManager = null;
        }
    }

    @Override
    public void retry() {
        onBack();
    }

    @Override
    public void finishConfig() {
    }

    @Override
    public void onResult(int errorCode, List<String> selected) {
    }

    @Override
    public BaseDeviceEntity getSelectedDevice() {
        if (device == null) {
            device = new BaseDeviceEntity();
            device.setDid(did);
            device.setDeviceName(deviceName);
        }
        return device;
    }

    @Override
    public void openSettings() {
    }

    @Override
    public void detachView() {
        // The BLE link is closed before the base presenter detaches, so callbacks no longer reach
        // a gone view.
        releaseBle();
        super.detachView();
    }
}
