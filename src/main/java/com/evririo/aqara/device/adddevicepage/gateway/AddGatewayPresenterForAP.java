/*
 * Takes a device through setup over its own Wi-Fi access point, acting as the presenter behind a
 * ConfigContract.ConfigView. transitionToStep is the state machine: it stores currentStep and
 * starts that step's work, and the async callbacks advance the flow by calling it again. These
 * callbacks are the RxJava chains, the connectivity broadcast receiver, the NetworkCallback and
 * the TCP callback. The forward path fetches a bind key for a room, joins the phone to the device
 * AP, and then sends the home Wi-Fi credentials and bind key to the device by HTTP, UDP,
 * mDNS-located UDP or TCP. It ends by confirming the server-side bind through bind-key polling, a
 * device-info fetch or finishConfig. The steps share mutable fields: currentStep, bindKey, did,
 * currentNetwork, startTime and the capability flags that initData derives from the model. onBack
 * resets to STEP_TIMEOUT and restarts the flow, while retry re-runs the work of the active step.
 */
package com.evririo.aqara.device.adddevicepage.gateway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.github.druk.rx2dnssd.BonjourService;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.event.IFTTTRefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lumisdk.Lumisdk;

import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.account.GatewayConnector;
import app.account.MainHandler;
import app.net.error.ApiException2;
import app.net.retry.RetryWithDelay;
import app.device.util2.MainThreadCallback;
import app.device.util2.NetworkUtils2;
import app.device.util2.PermissionUtils2;
import app.crypto.AppLauncher;
import app.home.ui.PositionManager;
import app.core.client.ifttt.IftttRepository;
import app.device.DeviceRepository;
import app.device.gateway.ConfigContract;
import app.device.gateway.GatewayApiSubscriber;
import app.wifi.tcp.HopoTcpMessager;
import app.main.core.module.adddevice.lan.MdnsDiscovery;
import app.camera.p2p.CastHelper;
import app.wifi.WifiHelper;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

/**
 * Presenter for adding a gateway through its access point.
 * <p>
 * This presenter handles:
 * - Network state monitoring and recovery
 * - Device discovery via mDNS
 * - Bind key retrieval
 * - Device connection verification
 */
public class AddGatewayPresenterForAP extends BasePresenter<ConfigContract.ConfigView>
        implements ConfigContract.ConfigPresenter {

    // ==================== Status Constants ====================
    public static final int STATUS_LOADING = 2;
    /**
     * The STATUS_* values are the second argument of view.showProgress: 0 means success, 1 failed,
     * 2 loading, and 3 asks the user to join the AP by hand. queryBindInfo also passes 616 in that
     * slot when the region is not supported.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_MANUAL = 3;

    // ==================== State Machine Constants ====================
    public static final int STEP_TIMEOUT = -1;
    /**
     * Step values are used by transitionToStep and retry. STEP_TIMEOUT (-1) is the reset state
     * entered by onBack, and the connectivity receiver ignores broadcasts while it is active.
     */
    public static final int STEP_RESOLVE_ROOM = 1;
    public static final int STEP_CONNECT_WIFI = 2;
    public static final int STEP_CONNECT_DEVICE = 3;
    public static final int STEP_DISCOVER_NETWORK = 4;
    public static final int STEP_BIND_WIFI_CHANNEL = 5;
    public static final int STEP_BIND_USER_INFO = 6;

    // ==================== Retry Configuration ====================
    public static final int NO_RETRY = -1;
    public static final int MAX_RETRY = 8;

    // ==================== State ====================
    public int currentStep = STEP_TIMEOUT;
    /**
     * This is the number of further 5-second AP checks that scheduleWifiCheck may make before it
     * reports failure. It starts at 0, so before any reset the first failed check fails at once.
     * markTimeout sets it to 4.
     */
    public int wifiCheckRetriesLeft;
    /**
     * Each manual retry() in STEP_CONNECT_DEVICE uses one; at 0, retry shows the empty view
     * instead. Nothing in this class raises it again.
     */
    public int connectRetriesLeft = 1;
    /**
     * This is the same budget as connectRetriesLeft, but for manual retries in
     * STEP_BIND_USER_INFO.
     */
    public int userInfoBindRetriesLeft = 1;

    // ==================== Disposables ====================
    public Disposable wifiCheckDisposable;
    public Disposable pendingDisposable;
    /**
     * It is kept in its own field so queryBindInfo can see that a poll is still running and not
     * start a second one.
     */
    public Disposable queryBindDisposable;
    /**
     * It is also added to compositeDisposable, so it is disposed together with the presenter's
     * other subscriptions.
     */
    public Disposable mdnsDisposable;

    // ==================== Device Info ====================
    public String deviceModel;
    /**
     * The device id comes from the device's reply during configuration, or from the bind-result
     * query. getSelectedDevice returns null while it is empty.
     */
    public String did;
    /**
     * The server issues this key in requestBindKey and it is sent to the device with the Wi-Fi
     * credentials. queryBindInfo then polls the bind result with the same key.
     */
    public String bindKey;
    public String deviceName;
    /**
     * finishConfig, queryBindInfo or sendPositionInfo fill this entity. applyTemplates reads its
     * did, so it is set before templates are applied.
     */
    public BaseDeviceEntity device;

    // ==================== Network Configuration ====================
    public String wifiSsid = "";
    /**
     * These are the home Wi-Fi credentials from initData. sendMessageToGateway and sendTcpMessage
     * return without doing anything if either is null or empty.
     */
    public String wifiPassword = "";
    /**
     * This is the SSID of the device's access point, stored without quotes. Comparisons wrap it in
     * quotes to match the form WifiInfo.getSSID reports.
     */
    public String deviceAp = "";
    /**
     * This is the room or home id the device is bound to. resolveRoomId fills it when initData
     * left it empty.
     */
    public String positionId = "";

    // ==================== Network Callbacks ====================
    public ConnectivityManager connectivityManager;
    /**
     * It is created lazily once and then reused on every request. detachView unregisters it.
     */
    public ConnectivityManager.NetworkCallback networkCallback;
    public WifiManager wifiManager;
    /**
     * This is the Wi-Fi Network reported by networkCallback.onAvailable. When it is set, the HTTP
     * and mDNS paths bind the process to it and the UDP senders receive it. Traffic meant for the
     * device then goes over the AP rather than over mobile data.
     */
    public Network currentNetwork;

    // ==================== Flags ====================
    public boolean supportBindKey = true;
    /**
     * The flags default to HTTP fast link with a bind key, and initData overrides them per model.
     * The device's reply can clear supportBindKey later, which changes how STEP_BIND_USER_INFO
     * confirms the bind.
     */
    public boolean supportHttpFastLink = true;
    public boolean sendPositionInfoToGateway = false;
    public boolean discoverByMdns = false;
    /**
     * It is read only by handleBindFailure and stays false unless something outside this class
     * sets it.
     */
    public boolean returnToHomeWifiOnFailure = false;
    /**
     * This is true only after bindProcessToNetwork or setProcessDefaultNetwork succeeded.
     * unbindProcessNetwork checks it, so the process binding is cleared only when this presenter
     * made one.
     */
    public boolean isProcessBoundToNetwork;

    /**
     * Transitions to a target step and starts the work of that step.
     */
    private void transitionToStep(int nextStep) {
        // STEP_TIMEOUT is handled before the equality check, so entering it resets the check
        // budget even when it is already the current step.
        if (nextStep == STEP_TIMEOUT) {
            currentStep = nextStep;
            markTimeout();
            return;
        }

        // Re-entering the active step does nothing. The broadcast, the 5-second timer and the
        // network callback can all ask for the same next step, and this keeps that step's work
        // from starting twice.
        if (nextStep == currentStep) {
            return;
        }

        currentStep = nextStep;

        switch (currentStep) {
            case STEP_RESOLVE_ROOM:
                resolveRoomId();
                break;
            case STEP_CONNECT_WIFI:
                // The app joins the AP itself after a Wi-Fi permission check when
                // isGooglePlayChannel() is false, and on that channel below Android 10. On that
                // channel on Android 10 or later, connectToDevice only shows a prompt to join
                // manually.
                if (!AppLauncher.isGooglePlayChannel()) {
                    checkPermissionAndConnect();
                } else if (isAndroid10OrLater()) {
                    connectToDevice();
                } else {
                    checkPermissionAndConnect();
                }
                break;
            case STEP_CONNECT_DEVICE:
                // The phone must still be on the device AP. If it has left, the flow falls back to
                // STEP_CONNECT_WIFI, which reconnects first.
                if (!isConnectedToWifi(deviceAp)) {
                    transitionToStep(STEP_CONNECT_WIFI);
                    return;
                }
                // Any earlier process binding is cleared before sending. The HTTP and mDNS paths
                // bind again to currentNetwork on their own.
                unbindProcessNetwork();
                // Models matched by CastHelper.isWindowOpener use the TCP channel in
                // sendTcpMessage. Every other model goes through sendMessageToGateway.
                if (CastHelper.isWindowOpener(deviceModel)) {
                    sendTcpMessage();
                } else {
                    sendMessageToGateway();
                }
                break;
            case STEP_DISCOVER_NETWORK:
                Logger.debug("\u5f00\u59cb\u53d1\u73b0");
                // On API 23 the network request is skipped and the device step starts at once. On
                // every other version the flow waits for networkCallback.onAvailable to move to
                // STEP_CONNECT_DEVICE.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    transitionToStep(STEP_CONNECT_DEVICE);
                } else {
                    registerNetworkCallbackWithRetry();
                }
                break;
            case STEP_BIND_USER_INFO:
                viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connection_server),
                        STATUS_LOADING);
                Logger.debug("STEP_BIND_USER_INFO isSupportBindKey: " + isSupportBindKey()
                        + ", sendPositionInfo2Gateway = " + sendPositionInfoToGateway);
                // The flags choose how the bind is confirmed: polling the server by bind key,
                // waiting for the device to appear, or setting its position directly with
                // finishConfig.
                if (isSupportBindKey()) {
                    queryBindInfo();
                } else if (sendPositionInfoToGateway) {
                    sendPositionInfo();
                } else {
                    finishConfig();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets the current SSID from the connected WiFi.
     */
    public String getCurrentSsid() {
        // The result is empty unless the supplicant has finished associating. The quotes WifiInfo
        // adds are stripped, so a reported "Home" is returned as Home.
        String ssid = "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            ssid = wifiInfo.getSSID();
        }
        return ssid.replace("\"", "");
    }


    // ==================== Network Callback ====================

    public ConnectivityChangeReceiver connectivityReceiver = new ConnectivityChangeReceiver();
    /**
     * sendTcpMessage replaces it on each call, and it holds the session whose callback reports the
     * result.
     */
    public HopoTcpMessager tcpMessager;

    /**
     * Handles WiFi connectivity changes.
     */
    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        /**
         * Broadcasts are ignored while the flow is reset or Wi-Fi is off, and only
         * STEP_CONNECT_WIFI reacts to them. If initData skipped fetching wifiManager because no
         * view context was present, it is fetched here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentStep == STEP_TIMEOUT) {
                return;
            }

            if (wifiManager == null) {
                wifiManager = (WifiManager) AppContext.get().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
            }

            if (!wifiManager.isWifiEnabled()) {
                return;
            }

            if (currentStep == STEP_CONNECT_WIFI) {
                handleConnectivityChange(intent);
            }
        }

        private void handleConnectivityChange(Intent intent) {
            // Without a known AP name there is nothing to match against.
            if (TextUtils.isEmpty(deviceAp)) {
                return;
            }

            // The name is wrapped in quotes, so it compares equal to both the broadcast's extra
            // info and the quoted SSID built below.
            String expectedSsid = String.format("\"%s\"", deviceAp);

            // Only the legacy connectivity broadcast is handled. A change that leaves no
            // connectivity, or one on a network type other than Wi-Fi, is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                boolean noConnectivity = bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (!noConnectivity) {
                    int networkType = bundle.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE);
                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                        String extraInfo = bundle.getString(ConnectivityManager.EXTRA_EXTRA_INFO);
                        // When EXTRA_EXTRA_INFO is empty, the SSID is read from WifiManager and
                        // quoted again, so both sources are compared in the same quoted form.
                        String targetSsid = TextUtils.isEmpty(extraInfo)
                                ? String.format("\"%s\"", getCurrentSsid())
                                : extraInfo;

                        // A match cancels the pending 5-second check, so the timer cannot request
                        // a second transition after this one.
                        if (expectedSsid.equals(targetSsid)) {
                            if (wifiCheckDisposable != null && !wifiCheckDisposable.isDisposed()) {
                                wifiCheckDisposable.dispose();
                            }

                            // With mobile data up, STEP_DISCOVER_NETWORK first obtains the Wi-Fi
                            // Network object used for binding. Without mobile data the flow talks
                            // to the device at once.
                            if (NetworkUtils2.isMobileNetworkAvailable()) {
                                transitionToStep(STEP_DISCOVER_NETWORK);
                            } else {
                                transitionToStep(STEP_CONNECT_DEVICE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initData(Bundle args) {
        // A missing argument key gives null here. The TextUtils.isEmpty checks used later treat
        // null the same as an empty string.
        positionId = args.getString("position_id");
        deviceAp = args.getString("device_ap");
        // The system managers are fetched only when a view with a host context is attached. The
        // connectivity receiver fetches wifiManager later if it is still missing.
        if (viewRef.get() != null && viewRef.get().getHostContext() != null) {
            wifiManager = (WifiManager) AppContext.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) AppContext.get().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        wifiSsid = args.getString("wifi_name");
        wifiPassword = args.getString("wifi_pwd");
        deviceName = args.getString("device_name");
        deviceModel = args.getString("modelHead");
        // A null model becomes an empty string so the contains checks below cannot throw.
        deviceModel = deviceModel == null ? "" : deviceModel;

        // Model rules, in order: "lumi.gateway.aqhm" uses HTTP fast link; "lumi.gateway.ira" and
        // "lumi.gateway.sacn01" use plain UDP; "lumi.rallator.p3" is found by mDNS with the
        // default flags; other rallator, gateway, hub, toilet and sgwa models send the position
        // over UDP; all remaining models use plain UDP with a bind key.
        if (deviceModel.contains("lumi.gateway.aqhm")) {
            supportHttpFastLink = true;
            supportBindKey = true;
            sendPositionInfoToGateway = false;
        } else if (!deviceModel.contains("lumi.gateway.ira") && !deviceModel.equals("lumi.gateway.sacn01")) {
            // The exact-match branch keeps the default flags, HTTP fast link and bind key, and
            // discoverByMdns makes sendMessageToGateway take the mDNS path before its HTTP check.
            // Every branch leaves supportBindKey true; only a device reply clears it later.
            if ("lumi.rallator.p3".equals(deviceModel)) {
                discoverByMdns = true;
            } else if (!deviceModel.contains("lumi.rallator") && !deviceModel.contains("lumi.gateway")
                    && !deviceModel.contains("lumi.hub") && !deviceModel.contains("aqara.toilet")
                    && !deviceModel.contains("lumi.plug.sgwa")) {
                supportHttpFastLink = false;
                supportBindKey = true;
                sendPositionInfoToGateway = false;
            } else {
                supportHttpFastLink = false;
                supportBindKey = true;
                sendPositionInfoToGateway = true;
            }
        } else {
            supportHttpFastLink = false;
            supportBindKey = true;
            sendPositionInfoToGateway = false;
        }
        Logger.debug("initData supportBindkey = " + supportBindKey
                + ", sendPositionInfo2Gateway = " + sendPositionInfoToGateway);
        Logger.debug("\u8bbe\u5907\u4fe1\u606f", deviceModel, Boolean.valueOf(discoverByMdns));
    }

    @Override
    public void onResult(int requestType, List<String> grantedPermissions) {
        // The flow resumes only for request type 109 with CHANGE_WIFI_STATE among the granted
        // permissions. Any other result leaves it waiting, and connectToDevice itself still
        // requires STEP_CONNECT_WIFI.
        if (requestType == 109 &&
                grantedPermissions.contains("android.permission.CHANGE_WIFI_STATE")) {
            // Permission granted, continue device setup
            connectToDevice();
        }
    }

    @Override
    public void detachView() {
        // The process-wide network binding and the network request are undone when the view goes
        // away. Without this, the app's traffic would stay pinned to the device AP network.
        super.detachView();
        unbindProcessNetwork();
        releaseNetworkCallback();
    }

    private void releaseNetworkCallback() {
        // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
        // registered. That exception is swallowed, so this method also works before the first
        // request. The field is kept for reuse.
        if (networkCallback == null) {
            return;
        }
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException ignored) {
            // The callback was not registered
        }
    }

    private void registerNetworkCallbackWithRetry() {
        if (networkCallback == null) {
            // The callback object is created once and kept. Each retry releases it and then
            // requests the network again with the same object.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(android.net.Network network) {
                    super.onAvailable(network);
                    // If the view has gone, the callback unregisters itself and drops any process
                    // binding instead of moving the flow forward.
                    if (!isViewAttached()) {
                        connectivityManager.unregisterNetworkCallback(this);
                        unbindProcessNetwork();
                        return;
                    }

                    // Networks that become available while another step is active are ignored.
                    if (currentStep != STEP_DISCOVER_NETWORK) {
                        return;
                    }

                    // The network is stored for later process binding and for the UDP sockets. The
                    // transition is posted to the main thread because onAvailable is not called on
                    // it.
                    currentNetwork = network;
                    MainHandler.post2(() -> transitionToStep(STEP_CONNECT_DEVICE));
                }
            };
        }

        // A registered callback is released first, since the same callback cannot be requested twice.
        releaseNetworkCallback();
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // The request asks for Wi-Fi transport without cellular, so onAvailable reports the
            // Wi-Fi network (the device AP) even when mobile data is the default.
            builder.removeTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest request = builder.build();
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (SecurityException e) {
            Logger.info(e.getMessage());
        }
    }

    // ==================== Location Resolution ====================

    /**
     * Resolves current room ID and fetches rooms if needed.
     */
    private void resolveRoomId() {
        // An empty positionId falls back to the current room's id, or to the current position
        // value when no room is selected.
        if (TextUtils.isEmpty(positionId)) {
            positionId = PositionManager.getDefault().getCurrentRoom() == null
                    ? PositionManager.getDefault().getCurrentPositionValue()
                    : PositionManager.getDefault().getCurrentRoom().getRoomId();
        }

        // The bind key is requested only once the position's rooms are loaded. Otherwise
        // fetchRooms loads them and comes back through resolveRoomId.
        if (ensureRoomLoaded(positionId)) {
            requestBindKey();
        }
    }

    /**
     * Checks if room is loaded and triggers fetch if needed.
     */
    private boolean ensureRoomLoaded(String homeId) {
        // A status of 1 is treated as loaded. Any other value starts a fetch and returns false, so
        // the caller waits for that fetch.
        int status = PositionManager.getDefault().getPositionStatus(homeId);
        if (status != 1) {
            fetchRooms(homeId);
            return false;
        }
        return true;
    }

    /**
     * Fetches rooms from server.
     */
    private void fetchRooms(String homeId) {
        // With no id, the cached home id is preferred over the current position value.
        if (homeId == null) {
            homeId = PositionManager.getDefault().getCurrentPositionValue();
            if (PositionManager.getDefault().getHomeCache() != null) {
                homeId = PositionManager.getDefault().getHomeCache().getHomeId();
            }
        }

        PositionManager.getDefault().loadRoomsDefault(homeId, 0,
                new MainThreadCallback<List<RoomsEntity>>() {
                    @Override
                    public void onFailedMain(int code, String msg) {
                        // A failed room fetch still goes on to the bind key with whatever
                        // positionId holds.
                        requestBindKey();
                    }

                    @Override
                    public void onSuccessMain(List<RoomsEntity> rooms) {
                        // The default room is preferred, else the first room, and the chosen id
                        // goes back through resolveRoomId to check its load status again. For
                        // rooms [A, B] where B is the default, positionId becomes B's id.
                        if (rooms != null && rooms.size() > 0) {
                            for (RoomsEntity room : rooms) {
                                if (room.isDefault()) {
                                    positionId = room.getRoomId();
                                    resolveRoomId();
                                    return;
                                }
                            }
                            positionId = rooms.get(0).getRoomId();
                            resolveRoomId();
                        } else {
                            // An empty or null room list also goes straight to the bind key.
                            requestBindKey();
                        }
                    }
                });
    }

    // ==================== Bind Key Request ====================

    /**
     * Requests the bind key for the current position, then connects to the device AP.
     */
    private void requestBindKey() {
        // The key fetch is retried once after 1 second. The result is delivered on the main thread
        // and dropped if the view has detached. The reply must be JSON with a non-empty bindKey
        // field, or the step is reported as failed.
        compositeDisposable.add(DeviceRepository.getInstance()
                .getBindKey(positionId)
                .toFlowable()
                .retryWhen(new RetryWithDelay(1, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<String>) element -> isViewAttached())
                .subscribe(response -> {
                    if (TextUtils.isEmpty(response)) {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_get_config_info_failed),
                                STATUS_FAILED);
                        return;
                    }

                    bindKey = JSON.parseObject(response).getString("bindKey");

                    if (TextUtils.isEmpty(bindKey)) {
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_get_config_info_failed),
                                STATUS_FAILED);
                        return;
                    }

                    // startTime records when the bind key was obtained. sendMessageToGateway and
                    // sendTcpMessage compare against it before they use bindKey.
                    startTime = System.currentTimeMillis();
                    transitionToStep(STEP_CONNECT_WIFI);
                }, throwable -> {
                    // Once the retry is used up, an error shows the failure text along with
                    // showMessage type 1.
                    viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_get_config_info_failed),
                            STATUS_FAILED);
                    viewRef.get().showMessage(1, "");
                }));
    }

    /**
     * Binds the device to the selected position.
     */
    @Override
    public void finishConfig() {
        // A position is required. Without one the view receives error -1 with a fixed message, and
        // nothing is sent to the server.
        if (TextUtils.isEmpty(positionId)) {
            viewRef.get().onError2(-1,
                    "\u5f53\u524d\u4f4d\u7f6e\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u9009\u540e\u518d\u5165\u7f51");
            return;
        }

        // The device's position is set on the server, with up to 8 retries 5 seconds apart. A
        // non-empty reply is parsed as the device and checked for automation templates; an empty
        // reply counts as success.
        compositeDisposable.add(DeviceRepository.getInstance()
                .setDeviceParamRx(did, positionId)
                .toFlowable()
                .retryWhen(new RetryWithDelay(8, 5000))
                .filter((Predicate<String>) element -> isViewAttached())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!TextUtils.isEmpty(response)) {
                        device = JSON.parseObject(response, BaseDeviceEntity.class);
                    }

                    if (!TextUtils.isEmpty(response)) {
                        device = JSON.parseObject(response, BaseDeviceEntity.class);
                        unpackBindResult(response);
                    } else {
                        onBindSuccess();
                    }
                }, throwable -> {
                    // Code 607 switches to waiting for the device info through sendPositionInfo.
                    // Code 602 shows a hint that depends on the model and stops. Any other error,
                    // including errors that are not ApiException2, goes to handleBindFailure.
                    if (throwable instanceof ApiException2) {
                        ApiException2 ex = (ApiException2) throwable;
                        if (ex.getCode() == 607) {
                            sendPositionInfo();
                        } else if (ex.getCode() == 602) {
                            if (TextUtils.equals(deviceModel, "aqara.toilet.ccn01")) {
                                viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_totilet_fail),
                                        STATUS_FAILED);
                            } else {
                                viewRef.get().showProgress(
                                        AppContext.get().getString(R.string.device_join_blue_light_flash_retry_hint),
                                        STATUS_FAILED);
                            }
                            return;
                        }
                    }
                    handleBindFailure();
                }));
    }

    // ==================== Bind Result Handling ====================

    /**
     * Processes bind operation result and extracts automation templates if present.
     */
    private void unpackBindResult(String json) {
        // A reply that parses to null, or one without template ids, ends the flow as success.
        // Otherwise the templates are applied first, and success follows from their callback.
        BindGatewayResult result = JSON.parseObject(json, BindGatewayResult.class);
        if (result == null) {
            onBindSuccess();
            return;
        }

        List<AutoTemplate> templates = result.getTemplateIds();
        if (templates != null && templates.size() > 0) {
            applyTemplates(templates);
        } else {
            onBindSuccess();
        }
    }

    /**
     * Applies automation templates to the device.
     */
    private void applyTemplates(List<AutoTemplate> templates) {
        String positionId;
        // Templates go to the current room, or to the cached home id when no room is selected. If
        // the resulting id is empty, the current position value is used instead.
        if (PositionManager.getDefault().getCurrentRoom() == null) {
            positionId = PositionManager.getDefault().getHomeCache().getHomeId();
        } else {
            positionId = PositionManager.getDefault().getCurrentRoom().getRoomId();
        }
        if (TextUtils.isEmpty(positionId)) {
            positionId = PositionManager.getDefault().getCurrentPositionValue();
        }

        // Both outcomes end in onBindSuccess, but only while the view is attached. A failure is
        // first passed to onError2. Success first shows the templates and then posts
        // IFTTTRefreshEvent on EventBus after onBindSuccess.
        IftttRepository.getInstance().applyTemplates(templates, positionId,
                device.getDid(), new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String msg) {
                        if (isViewAttached()) {
                            viewRef.get().onError2(code, msg);
                            onBindSuccess();
                        }
                    }

                    @Override
                    public void onSuccessMain(String content) {
                        if (isViewAttached()) {
                            viewRef.get().showTemplates(templates);
                            onBindSuccess();
                            EventBus.getDefault().post(new IFTTTRefreshEvent());
                        }
                    }
                });
    }

    /**
     * Validates bind operation response.
     */
    public static String checkBindResponse(String json) throws Exception {
        // The bind-result reply is turned into errors that queryBindInfo's handlers read. An empty
        // reply, unparsable JSON, a missing code or code 1 become ApiException2 code 4. Codes 2
        // and 616 keep their own value. Any other code returns the JSON unchanged, so {"code":0}
        // passes through.
        if (TextUtils.isEmpty(json)) {
            throw new ApiException2(4, json);
        }

        try {
            Integer code = JSON.parseObject(json).getInteger("code");
            if (code == null || code.intValue() == 1) {
                throw new ApiException2(4, json);
            }
            if (code.intValue() == 2) {
                throw new ApiException2(2, json);
            }
            if (code.intValue() == 616) {
                throw new ApiException2(616, json);
            }
            return json;
        } catch (JSONException e) {
            throw new ApiException2(4, json);
        }
    }

    // ==================== Timeout & Retry ====================

    /**
     * Resets the number of AP connection checks that may still be retried.
     */
    public void markTimeout() {
        // This sets a budget of four retries. It runs on reset and after each failed connection
        // report, so the next attempt starts with the full budget.
        wifiCheckRetriesLeft = 4;
    }

    public long startTime;

    /**
     * SDK 29 is Android 10, so this is always the opposite of isAndroid10OrLater.
     */
    private boolean isBelowAndroid10() {
        return Build.VERSION.SDK_INT < 29;
    }

    private boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Checks the AP connection again after 5 seconds.
     */
    public void scheduleWifiCheck() {
        // Any pending check is cancelled first, so at most one timer is active.
        if (wifiCheckDisposable != null && !wifiCheckDisposable.isDisposed()) {
            wifiCheckDisposable.dispose();
        }

        // A check is scheduled only while the flow is waiting for the AP; in any other step this
        // only cancels the old timer.
        if (currentStep == STEP_CONNECT_WIFI) {
            wifiCheckDisposable = Single.timer(5L, TimeUnit.SECONDS).toFlowable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // After 5 seconds, a phone on the AP moves on as in the receiver. If it is
                        // not on the AP and retries are left, one is used and retry() calls
                        // connectToDevice again, which can schedule another check. If none are
                        // left, failure is shown. With a budget of 4, up to five checks run (at
                        // least 25 seconds) before failure.
                        if (isConnectedToWifi(deviceAp)) {
                            if (NetworkUtils2.isMobileNetworkAvailable()) {
                                transitionToStep(STEP_DISCOVER_NETWORK);
                            } else {
                                transitionToStep(STEP_CONNECT_DEVICE);
                            }
                        } else {
                            if (wifiCheckRetriesLeft > 0) {
                                wifiCheckRetriesLeft--;
                                retry();
                            } else {
                                markTimeout();
                                viewRef.get().showProgress(
                                        AppContext.get().getString(R.string.device_join_connect_device_failed),
                                        STATUS_FAILED);
                                viewRef.get().showMessage(0, deviceAp);
                            }
                        }
                    });
        }
    }

    @Override
    public void openSettings() {
        // A check is scheduled only when the phone is already on the AP. Otherwise this method
        // does nothing.
        if (isConnectedToWifi(deviceAp)) {
            scheduleWifiCheck();
        }
    }

    // ==================== Device Connection ====================

    /**
     * Initiates connection to device AP.
     */
    public void connectToDevice() {
        // The method runs only in STEP_CONNECT_WIFI, so a late permission result or retry cannot
        // restart the AP join in another step.
        if (currentStep != STEP_CONNECT_WIFI) {
            return;
        }

        // Update UI based on device capabilities
        if (!AppLauncher.isGooglePlayChannel()) {
            viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_connecting_device),
                    STATUS_LOADING);
        } else {
            // STATUS_MANUAL shows a prompt naming deviceAp so the user can join it by hand. The
            // connectivity receiver, or openSettings once the phone is on the AP, then moves the
            // flow on.
            if (isAndroid10OrLater()) {
                String message = AppContext.get().getString(
                        R.string.device_join_switch_ap_manually_by_user, deviceAp);
                viewRef.get().showProgress(message, STATUS_MANUAL);
            } else {
                viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_connecting_device),
                        STATUS_LOADING);
            }
        }

        // Check if already connected
        if (isConnectedToWifi(deviceAp)) {
            if (NetworkUtils2.isMobileNetworkAvailable()) {
                transitionToStep(STEP_DISCOVER_NETWORK);
            } else {
                transitionToStep(STEP_CONNECT_DEVICE);
            }
            return;
        }

        // Skip auto-connection on Android 10+ Google Play builds
        if (AppLauncher.isGooglePlayChannel() && isAndroid10OrLater()) {
            return;
        }

        // Attempt connection
        compositeDisposable.add(Single.just(deviceAp)
                .toFlowable()
                .observeOn(Schedulers.io())
                .map(ssid -> WifiHelper.getInstance().connect(ssid, null))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Boolean>) aBoolean -> isViewAttached())
                .subscribe(success -> {
                    if (!success) {
                        markTimeout();
                        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_connect_device_failed),
                                STATUS_FAILED);
                        viewRef.get().showMessage(0, deviceAp);
                    } else {
                        scheduleWifiCheck();
                    }
                }));
    }

    /**
     * Connects to the device AP once the Wi-Fi permissions are granted.
     */
    private void checkPermissionAndConnect() {
        // Without Wi-Fi permissions, a request is made only if the context is an Activity. Either
        // way the method returns, and onResult continues after a grant.
        if (!PermissionUtils2.hasWifiPermissions(AppContext.get())) {
            if (getContext() instanceof Activity) {
                PermissionUtils2.requestWifiPermission((Activity) getContext());
            }
            return;
        }
        connectToDevice();
    }

    // ==================== User Info Binding ====================

    /**
     * Starts device discovery via mDNS.
     */
    private void discoverMdnsGateway() {
        // The whole process is bound to the AP network before discovery, so the mDNS queries go
        // over it. The flag records whether binding succeeded; before API 23 the static
        // setProcessDefaultNetwork is used instead.
        if (currentNetwork != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isProcessBoundToNetwork = connectivityManager.bindProcessToNetwork(currentNetwork);
            } else {
                isProcessBoundToNetwork = ConnectivityManager.setProcessDefaultNetwork(currentNetwork);
            }
        }

        // Each batch of services becomes a list of entities with an IPv4 address and port, so
        // address a.b.c.d on port p gives "a.b.c.d:p". The md TXT record becomes the model and the
        // service name the name. Services without an IPv4 address are skipped. Only the first
        // batch is taken, and discovery is resubscribed up to 3 times after an error.
        mdnsDisposable = MdnsDiscovery.INSTANCE.discover("_aqara._tcp.")
                .map(bonjourServices -> {
                    List<LANDeviceEntity> discoveredDevices = new ArrayList<>();
                    for (BonjourService service : bonjourServices) {
                        if (service.getInet4Address() != null) {
                            LANDeviceEntity entity = new LANDeviceEntity();
                            String address = service.getInet4Address().getHostAddress();
                            address = address + ":" + service.getPort();
                            entity.setModel(service.getTxtRecords().get("md"));
                            entity.setAddress(address);
                            entity.setName(service.getServiceName());
                            discoveredDevices.add(entity);
                        }
                    }
                    return discoveredDevices;
                })
                .firstOrError()
                .retry(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        lanDeviceEntities -> {
                            // An empty first batch ends discovery without any message. Otherwise
                            // the configuration goes only to the first device found.
                            if (!lanDeviceEntities.isEmpty()) {
                                Logger.debug("MDNS发现：", lanDeviceEntities.toString());
                                sendToDiscoveredGateway(lanDeviceEntities.get(0));
                            }
                        },
                        throwable -> {
                            Logger.debug("MDNS丢失：", throwable.toString());
                            // Once the retries fail, the failure is shown and the process binding
                            // is dropped.
                            viewRef.get().showProgress(
                                    AppContext.get().getString(R.string.device_join_send_msg_2_device_failed),
                                    STATUS_FAILED);
                            unbindProcessNetwork();
                        }
                );

        compositeDisposable.add(mdnsDisposable);
    }

    /**
     * Sends position configuration to discovered gateway.
     */
    private void sendToDiscoveredGateway(LANDeviceEntity device) {
        // A device and a positionId are both required; without either, nothing is sent and no
        // progress is shown.
        if (device != null && !TextUtils.isEmpty(positionId)) {
            Logger.debug("biu biu biu -->> send to gateway info ", positionId, device.getAddress());

            viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_sending_msg_2_device),
                    STATUS_LOADING);

            String ipAddress = device.getAddress();

            // Credentials and bind key are sent by UDP to the discovered address over
            // currentNetwork, with up to 2 delayed retries 1 second apart.
            compositeDisposable.add(Single.just(true)
                    .flatMap((Function<Boolean, SingleSource<String>>) s -> GatewayConnector.sendConfigByUdpToIp(
                            wifiSsid, wifiPassword, bindKey, ipAddress, currentNetwork))
                    .toFlowable()
                    .retryWhen(new RetryWithDelay(2, 1000))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (TextUtils.isEmpty(response)) {
                            Logger.debug("网关未返回正确的设备信息,返回数据内容：" + response);
                            viewRef.get().showProgress(
                                    AppContext.get().getString(R.string.device_join_parse_device_info_failed),
                                    STATUS_FAILED);
                            return;
                        }

                        try {
                            JSONObject json = JSON.parseObject(response);
                            Logger.debug("biu biu --->> device info:", response);
                            // The device id is read from the did field. The process binding is
                            // released once the reply has parsed, before did is checked.
                            did = json.getString("did");
                            unbindProcessNetwork();

                            if (TextUtils.isEmpty(did)) {
                                Logger.debug("从网关返回的信息中解析数据失败，网关返回数据是：" + response);
                                viewRef.get().showProgress(
                                        AppContext.get().getString(R.string.device_join_parse_device_info_failed),
                                        STATUS_FAILED);
                            } else {
                                viewRef.get().showProgress(
                                        AppContext.get().getString(R.string.device_join_send_msg_2_device_success),
                                        STATUS_SUCCESS);
                                // The bind-check step starts first, and then the phone is sent
                                // back to the home Wi-Fi. That skips the case where
                                // isGooglePlayChannel() is true on Android 10 or later, where
                                // sendWifiCredentials would return anyway.
                                transitionToStep(STEP_BIND_USER_INFO);

                                // Switch back to the home Wi-Fi if needed
                                if (!AppLauncher.isGooglePlayChannel()) {
                                    sendWifiCredentials();
                                } else if (isBelowAndroid10()) {
                                    sendWifiCredentials();
                                }
                            }
                        } catch (Exception e) {
                            Logger.debug("配网信息解析失败，失败原因:" + e.getMessage());
                            viewRef.get().showProgress(
                                    AppContext.get().getString(R.string.device_join_parse_device_info_failed),
                                    STATUS_FAILED);
                        }
                    }, throwable -> {
                        viewRef.get().showProgress(
                                AppContext.get().getString(R.string.device_join_send_msg_2_device_failed),
                                STATUS_FAILED);
                        throwable.printStackTrace();
                    })
            );
        }
    }

    /**
     * Sends the Wi-Fi credentials and bind key to the gateway over HTTP or UDP.
     */
    private void sendMessageToGateway() {
        // Both credentials and STEP_CONNECT_DEVICE are required. Otherwise the method returns with
        // no change to the UI, and the flow stays where it is.
        if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPassword)) {
            return;
        }

        if (currentStep != STEP_CONNECT_DEVICE) {
            return;
        }

        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_connect_device_success),
                STATUS_SUCCESS);
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_sending_msg_2_device),
                STATUS_LOADING);

        // Models found by mDNS are located first, and the HTTP and UDP paths below are skipped for
        // them.
        if (discoverByMdns) {
            Logger.debug("\u6b63\u5728\u7ed1\u5b9a\u5230wifi\u901a\u9053");
            discoverMdnsGateway();
            return;
        }

        if (isSupportHttpFastLink()) {
            // For HTTP fast link the process is bound to the AP network, so the request reaches
            // the device even when mobile data is up.
            if (currentNetwork != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isProcessBoundToNetwork = connectivityManager.bindProcessToNetwork(currentNetwork);
                } else {
                    isProcessBoundToNetwork = ConnectivityManager.setProcessDefaultNetwork(currentNetwork);
                }
            }

            compositeDisposable.add(GatewayConnector.sendConfigByHttp(wifiSsid, wifiPassword, bindKey)
                    .toFlowable()
                    .filter((Predicate<String>) element -> isViewAttached())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(response -> {
                        // The reply may wrap its fields in result. A missing bindKey clears
                        // supportBindKey, so the bind step uses sendPositionInfo or finishConfig
                        // instead of polling. device_id becomes did: an id made of 00 plus word
                        // characters drops the 00 and is lowercased, so 00ABC123 gives the prefix
                        // plus abc123, while ABC123 stays ABC123 after the prefix. An empty id
                        // leaves did unchanged.
                        if (TextUtils.isEmpty(response)) {
                            throw new ApiException2(4, response);
                        }
                        JSONObject json = JSON.parseObject(response);
                        JSONObject result = json.getJSONObject("result");
                        if (result != null) {
                            json = result;
                        }
                        String responseBindKey = json.getString("bindKey");
                        String deviceId = json.getJSONObject("gateway_info").getString("device_id");
                        supportBindKey = !TextUtils.isEmpty(responseBindKey);
                        Logger.debug("sendMessage2Gateway gatewayFastLinkHTTP = " + json);
                        if (TextUtils.isEmpty(deviceId)) {
                            return "";
                        }
                        did = "lumi." + (deviceId.matches("00\\w+") ? deviceId.substring(2).toLowerCase() : deviceId);
                        return "";
                    })
                    .retryWhen(new RetryWithDelay(5, 5000))
                    .subscribe(ignored -> {
                        viewRef.get().showProgress(
                                AppContext.get().getString(R.string.device_join_send_msg_2_device_success),
                                STATUS_SUCCESS);
                        unbindProcessNetwork();
                        transitionToStep(STEP_BIND_USER_INFO);
                        if (!AppLauncher.isGooglePlayChannel()) {
                            sendWifiCredentials();
                        } else if (isBelowAndroid10()) {
                            sendWifiCredentials();
                        }
                    }, throwable -> {
                        viewRef.get().showProgress(
                                AppContext.get().getString(R.string.device_join_send_msg_2_device_failed),
                                STATUS_FAILED);
                        unbindProcessNetwork();
                        // An error with no message, or with exactly that status body, stops after
                        // the failure text. Any other error also asks the user to rejoin the AP
                        // when the phone has left it.
                        if (throwable.getMessage() == null) {
                            return;
                        }
                        if (throwable.getMessage().equals("{\"status\":-70410}")) {
                            return;
                        }
                        if (!isConnectedToWifi(deviceAp)) {
                            viewRef.get().showMessage(0, deviceAp);
                        }
                    }));
            return;
        }

        // Start over when the bind key was fetched more than ten minutes ago
        if (isSupportBindKey() && System.currentTimeMillis() - startTime > 600000L) {
            // Because supportBindKey is true here, onBack restarts from STEP_RESOLVE_ROOM, which
            // fetches a new key. When isGooglePlayChannel() is true on Android 10 or later and the
            // phone is still on the AP, onBack instead asks the user to switch networks and stops.
            onBack();
            return;
        }

        // On the UDP path, the variant that carries the position is used when
        // sendPositionInfoToGateway is set. Both variants use currentNetwork and get 3 retries 3
        // seconds apart.
        compositeDisposable.add(Single.just(Boolean.valueOf(sendPositionInfoToGateway))
                .flatMap((Function<Boolean, SingleSource<String>>) withPosition -> withPosition.booleanValue()
                        ? GatewayConnector.sendConfigWithPositionByUdp(wifiSsid, wifiPassword, bindKey, positionId,
                        currentNetwork)
                        : GatewayConnector.sendConfigByUdpToTarget(wifiSsid, wifiPassword, bindKey, currentNetwork))
                .retryWhen(new RetryWithDelay(3, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<String>) element -> isViewAttached())
                .subscribe(response -> {
                    if (TextUtils.isEmpty(response)) {
                        viewRef.get().showProgress(
                                AppContext.get().getString(R.string.device_join_parse_device_info_failed),
                                STATUS_FAILED);
                        return;
                    }

                    try {
                        JSONObject json = JSON.parseObject(response);
                        // When did is missing, one is built from the mac field, with a different
                        // prefix for one specific model. For mac 112233, did becomes that prefix
                        // followed by 112233.
                        did = json.getString("did");
                        if (TextUtils.isEmpty(did)) {
                            String mac = json.getString("mac");
                            if (!TextUtils.isEmpty(mac)) {
                                if (TextUtils.equals(deviceModel, "aqara.toilet.ccn01")) {
                                    did = "lumi1." + mac;
                                } else {
                                    did = "lumi." + mac;
                                }
                            }
                        }
                        Logger.debug("sendMessage2Gateway sendMsg2GatewayByUDPWithPosition = " + response);
                        // Clearing the flag before the transition below matters, because
                        // STEP_BIND_USER_INFO reads it to choose how to confirm the bind.
                        if (TextUtils.isEmpty(json.getString("bindKey"))) {
                            supportBindKey = false;
                        }
                        unbindProcessNetwork();
                        if (TextUtils.isEmpty(did)) {
                            viewRef.get().showProgress(
                                    AppContext.get().getString(R.string.device_join_parse_device_info_failed),
                                    STATUS_FAILED);
                        } else {
                            viewRef.get().showProgress(
                                    AppContext.get().getString(R.string.device_join_send_msg_2_device_success),
                                    STATUS_SUCCESS);
                            transitionToStep(STEP_BIND_USER_INFO);
                            if (!AppLauncher.isGooglePlayChannel()) {
                                sendWifiCredentials();
                            } else if (isBelowAndroid10()) {
                                sendWifiCredentials();
                            }
                        }
                    } catch (Exception e) {
                        viewRef.get().showProgress(
                                AppContext.get().getString(R.string.device_join_parse_device_info_failed),
                                STATUS_FAILED);
                    }
                }, throwable -> viewRef.get().showProgress(
                        AppContext.get().getString(R.string.device_join_send_msg_2_device_failed),
                        STATUS_FAILED)));
    }

    /**
     * Sends the Wi-Fi credentials to the device over TCP.
     */
    public void sendTcpMessage() {
        // The preconditions and the ten-minute bind key age check are the same as on the UDP path.
        Logger.info("tcp信息通道");
        if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPassword)) {
            return;
        }

        if (currentStep != STEP_CONNECT_DEVICE) {
            return;
        }

        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_connect_device_success),
                STATUS_SUCCESS);
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_sending_msg_2_device),
                STATUS_LOADING);

        if (isSupportBindKey() && System.currentTimeMillis() - startTime > 600000L) {
            onBack();
            return;
        }

        // The target IP comes from Lumisdk. The messager sends the credentials and bind key, and
        // its callback treats code 0 as success and anything else as failure.
        final String targetIP = Lumisdk.justGetTargetDeviceIPAddress();
        tcpMessager = new HopoTcpMessager(targetIP, wifiSsid, wifiPassword, bindKey);
        tcpMessager.setCallback(new HopoTcpMessager.BindResultCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    viewRef.get().showProgress(
                            AppContext.get().getString(R.string.device_join_send_msg_2_device_success),
                            STATUS_SUCCESS);
                    transitionToStep(STEP_BIND_USER_INFO);

                    // The result is the same as the nested channel and version checks in the other
                    // send paths.
                    if (!AppLauncher.isGooglePlayChannel() || isBelowAndroid10()) {
                        sendWifiCredentials();
                    }
                } else {
                    viewRef.get().showProgress(
                            AppContext.get().getString(R.string.device_join_send_msg_2_device_failed),
                            STATUS_FAILED);
                }
            }
        });
        tcpMessager.connect();
    }

    /**
     * Reconnects the phone to the home Wi-Fi.
     */
    public void sendWifiCredentials() {
        // Nothing happens when the phone is already on the home network, or when
        // isGooglePlayChannel() is true on Android 10 or later. Otherwise the join runs on the io
        // scheduler and its result is not used.
        if (isConnectedToWifi(wifiSsid)) {
            return;
        }

        if (AppLauncher.isGooglePlayChannel() && isAndroid10OrLater()) {
            return;
        }

        compositeDisposable.add(Single.just(wifiSsid)
                .toFlowable()
                .observeOn(Schedulers.io())
                .map(ssid -> WifiHelper.getInstance().connect(wifiSsid, wifiPassword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {}));
    }

    /**
     * Waits until the device is reported by the server.
     */
    private void sendPositionInfo() {
        // The callback-style fetchDeviceInfo is wrapped in a Single whose emitter
        // GatewayApiSubscriber receives. It gets 8 retries 5 seconds apart only when the device
        // received the position over UDP; otherwise the first error fails. For example, when
        // finishConfig hands over after code 607 with that flag false, there is no retry.
        compositeDisposable.add(Single.create((SingleOnSubscribe<BaseDeviceEntity>) emitter ->
                        DeviceRepository.getInstance().fetchDeviceInfo(did, new GatewayApiSubscriber(this, emitter)))
                .toFlowable()
                .filter((Predicate<BaseDeviceEntity>) entity -> isViewAttached())
                .retryWhen(new RetryWithDelay(sendPositionInfoToGateway ? 8 : 0, 5000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    device = entity;
                    onBindSuccess();
                }, throwable -> handleBindFailure()));
    }

    /**
     * Queries the bind result of the gateway by its bind key.
     */
    public void queryBindInfo() {
        // A poll that is still running is left alone, so repeated entries into STEP_BIND_USER_INFO
        // or retries do not start parallel polls.
        Disposable queryBindDisposable = this.queryBindDisposable;
        if (queryBindDisposable != null && !queryBindDisposable.isDisposed()) {
            return;
        }

        // Replies pass through checkBindResponse before RetryWithDelay(8, 5000), so the codes
        // mapped to errors there are retried like request errors. A passing reply yields the
        // device entity and its did.
        this.queryBindDisposable = DeviceRepository.getInstance()
                .queryBindResult(bindKey)
                .toFlowable()
                .map(AddGatewayPresenterForAP::checkBindResponse)
                .retryWhen(new RetryWithDelay(8, 5000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!TextUtils.isEmpty(response)) {
                        device = JSON.parseObject(response, BaseDeviceEntity.class);
                        did = device.getDid();
                        unpackBindResult(response);
                    } else {
                        onBindSuccess();
                    }
                }, throwable -> {
                    if (throwable instanceof ApiException2) {
                        ApiException2 ex = (ApiException2) throwable;
                        // Code 2 goes straight to the generic failure. Code 616 shows a region
                        // message with 616 as the status and stops. For any other ApiException2,
                        // the message is parsed as JSON, and a code field of "1" shows the retry
                        // hint unless CastHelper.isWindowOpener matches the model.
                        if (ex.getCode() == 2) {
                            handleBindFailure();
                            return;
                        }
                        if (ex.getCode() == 616) {
                            viewRef.get().showProgress(
                                    AppContext.get().getString(R.string.device_not_support_region), 616);
                            return;
                        }
                        try {
                            if ("1".equals(JSON.parseObject(throwable.getMessage()).getString("code"))
                                    && !CastHelper.isWindowOpener(deviceModel)) {
                                viewRef.get().showProgress(
                                        AppContext.get().getString(R.string.device_join_blue_light_flash_retry_hint),
                                        STATUS_FAILED);
                                return;
                            }
                        } catch (Exception ignored) {
                            // The message is not JSON; report the generic failure below
                        }
                    }
                    handleBindFailure();
                });
        compositeDisposable.add(this.queryBindDisposable);
    }

    /**
     * Reports that the device failed to connect to the server.
     */
    private void handleBindFailure() {
        // showMessage type 0 with the home SSID is used only when returnToHomeWifiOnFailure is set
        // on Android 10 or later; otherwise type 2 is used.
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connect_server_failed),
                STATUS_FAILED);
        if (returnToHomeWifiOnFailure && isAndroid10OrLater()) {
            viewRef.get().showMessage(0, wifiSsid);
        } else {
            viewRef.get().showMessage(2, "");
        }
    }

    /**
     * Handles successful device binding.
     */
    private void onBindSuccess() {
        // This is the end of a successful flow: no further step is started, and the view is told
        // to show its retry action.
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connect_server_success),
                STATUS_SUCCESS);
        viewRef.get().showRetry();
    }

    /**
     * Releases the process binding to the device network.
     */
    private void unbindProcessNetwork() {
        // Passing null clears the process binding. The flag keeps this from running when this
        // presenter made no binding, and it is reset so a second call does nothing.
        if (!isProcessBoundToNetwork) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        isProcessBoundToNetwork = false;
    }

    /**
     * A null or empty ssid counts as not connected. The stored name is quoted before the
     * comparison, so deviceAp AP_1 matches a reported "AP_1". While association is unfinished, the
     * comparison is against an empty string and fails.
     */
    private boolean isConnectedToWifi(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currentSsid = wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED
                ? wifiInfo.getSSID() : "";
        return String.format("\"%s\"", ssid).equals(currentSsid);
    }

    public boolean isSupportBindKey() {
        return supportBindKey;
    }

    public boolean isSupportHttpFastLink() {
        return supportHttpFastLink;
    }

    // ==================== Retry ====================

    @Override
    public void retry() {
        // The work of the current step runs again directly, not through transitionToStep, which
        // would ignore a request for the step that is already active. In STEP_TIMEOUT nothing
        // runs.
        switch (currentStep) {
            case STEP_RESOLVE_ROOM:
                resolveRoomId();
                break;
            case STEP_CONNECT_WIFI:
                // Permissions are checked again, and connectToDevice follows once onResult reports
                // the grant.
                if (!PermissionUtils2.hasWifiPermissions(getView().getHostContext())) {
                    PermissionUtils2.requestWifiPermission((Activity) getView().getHostContext());
                    return;
                }
                connectToDevice();
                break;
            case STEP_CONNECT_DEVICE:
                // Each manual retry here uses up one of connectRetriesLeft. Starting from 1, the
                // first retry sends again and the second one shows the empty view.
                if (connectRetriesLeft <= 0) {
                    viewRef.get().showEmpty();
                    return;
                }
                connectRetriesLeft--;

                if (!isConnectedToWifi(deviceAp)) {
                    transitionToStep(STEP_CONNECT_WIFI);
                    return;
                }
                sendMessageToGateway();
                break;
            case STEP_DISCOVER_NETWORK:
                // This repeats the version split of transitionToStep: API 23 goes straight to the
                // device step, and other versions request the Wi-Fi network again.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    transitionToStep(STEP_CONNECT_DEVICE);
                } else {
                    registerNetworkCallbackWithRetry();
                }
                break;
            case STEP_BIND_USER_INFO:
                // This uses the same one-retry budget pattern with userInfoBindRetriesLeft and the
                // same choice of confirmation method as transitionToStep.
                if (userInfoBindRetriesLeft <= 0) {
                    viewRef.get().showEmpty();
                    return;
                }
                userInfoBindRetriesLeft--;
                viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_device_connection_server),
                        STATUS_LOADING);
                if (isSupportBindKey()) {
                    queryBindInfo();
                } else if (sendPositionInfoToGateway) {
                    sendPositionInfo();
                } else {
                    finishConfig();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the configuration flow from the first step.
     */
    @Override
    public void onBack() {
        // Resetting to STEP_TIMEOUT refills the check budget and makes the receiver ignore
        // broadcasts. Because the current step is no longer the old one, the transition at the end
        // can enter a step that was active before.
        transitionToStep(STEP_TIMEOUT);
        viewRef.get().showProgress(AppContext.get().getString(R.string.device_join_connecting_device),
                STATUS_LOADING);

        // While the phone is still on the device AP, it is sent back to the home Wi-Fi first. When
        // isGooglePlayChannel() is true on Android 10 or later, the user is asked to switch
        // (showMessage type 0) and the flow waits in STEP_TIMEOUT.
        if (isConnectedToWifi(deviceAp)) {
            if (!AppLauncher.isGooglePlayChannel()) {
                sendWifiCredentials();
            } else {
                if (isBelowAndroid10()) {
                    sendWifiCredentials();
                } else {
                    if (viewRef.get() != null) {
                        viewRef.get().showMessage(0, wifiSsid);
                    }
                    return;
                }
            }
        }

        // Return to appropriate step for retry
        if (!isSupportBindKey()) {
            // Without a bind key, the key fetch is skipped and the AP join starts again. Otherwise
            // the room and a fresh bind key come first.
            transitionToStep(STEP_CONNECT_WIFI);
        } else {
            transitionToStep(STEP_RESOLVE_ROOM);
        }
    }

    // ==================== Getters ====================

    @Override
    public BaseDeviceEntity getSelectedDevice() {
        // The result is null until a did is known. If no server entity was received, a minimal one
        // is built from did and deviceName and kept in device for later calls.
        if (TextUtils.isEmpty(did)) {
            return null;
        }

        if (device == null) {
            device = new BaseDeviceEntity();
            device.setDid(did);
            device.setDeviceName(deviceName);
        }

        return device;
    }


}
