/*
 * Adds a gateway by moving the phone between networks. It fetches a bind key for a room, joins the
 * gateway's own Wi-Fi access point, and sends the home Wi-Fi credentials and key to the gateway.
 * It then returns to the home network, asks the server to bind and opens the naming page. The G2
 * variant skips the Wi-Fi steps and polls the bind result for a supplied key. A single state
 * field, read by the broadcast receiver, network callback, timers and server callbacks, decides
 * which step each event resumes. onCreateView must run first, because it obtains the Wi-Fi and
 * connectivity managers that the later steps use.
 */
package com.evririo.aqara.device.adddevicepage.gateway.homekit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.core.client.ifttt.IftttRepository;
import app.account.MainHandler;
import app.device.util2.MainThreadCallback;
import app.device.util2.NetworkUtils2;
import app.device.util2.PageSkipUtils;
import app.device.util2.PermissionUtils2;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;
import app.account.GatewayConnector;
import device.gateway.HomeKitBindFactory;
import app.device.adddevice.gatewaybind.BindContract;
import app.bluetooth.gateway.model.IntHolder;
import app.wifi.WifiHelper;
import app.home.ui.PositionManager;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.device.adddevicepage.bean.BindUserWithHomeKit;
import com.evririo.aqara.device.adddevicepage.bean.HomeKitDeviceInfo;
import com.evririo.aqara.device.adddevicepage.bean.HomeKitGatewayResult;
import com.evririo.aqara.device.adddevicepage.gateway.guide.RecommendedAutoActivity;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceFailFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as both view and presenter of the bind contract. Permission results reach
 * onPermissionsGranted and onPermissionsDenied through EasyPermissions, which
 * onRequestPermissionsResult calls.
 */
public class AddHomekitGatewayFragmentPro extends AddDeviceBaseFragment<BindContract.BindView2> implements BindContract.BindPresenter, EasyPermissions.PermissionCallbacks {
    /**
     * Step values held in state. STATE_NONE marks a finished flow; proceedWithBind, for example,
     * turns a late gateway reply in that state into a failure page.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_CHECK_WIFI = 0;
    /**
     * Derived from STATE_CHECK_WIFI: 0 + 2 = 2 and 0 + 3 = 3, so no step uses the value 1.
     */
    public static final int STATE_AP_CONNECT = STATE_CHECK_WIFI + 2;
    public static final int STATE_QUERY_BIND = STATE_CHECK_WIFI + 3;
    public static final int STATE_WIFI_SENT = 4;
    public static final int STATE_SWITCH_HOME_WIFI = 5;
    public static final int STATE_BINDING = 6;

    /**
     * Request code whose grant, in onPermissionsGranted, resumes the step that state points at.
     */
    public static final int REQUEST_CODE_LOCATION = 1000;
    public static final int RESULT_OK = 0;
    public static final int RESULT_PENDING = 1;
    public static final int RESULT_RETRY = 2;
    public static final int RESULT_TIMEOUT = 8;
    public static final int RESULT_WIFI_ERROR = 9;

    @BindView(com.evririo.aqara.R.id.iv_gateway)
    public ImageView mIvGateway;
    @BindView(com.evririo.aqara.R.id.round_progress_bar)
    public RoundProgressBar mRoundProgressBar;
    @BindView(com.evririo.aqarahome.R.id.tv_retry)
    public TextView mTvRetry;
    @BindView(com.evririo.aqarahome.R.id.retry_btn)
    public TextView mRetryBtn;
    @BindView(com.evririo.aqara.R.id.retry_layout)
    public RelativeLayout mRetryLayout;
    @BindView(com.drabevan.commonui.R.id.tv_tips)
    public TextView mTvTips;
    @BindView(com.evririo.aqarahome.R.id.retryBut)
    public TextView mRedRetryBtn;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    /**
     * Four frames that updateIcon cycles through once per second while waiting.
     */
    public int[] gatewayIcons = {com.evririo.aqara.R.mipmap.add_0, com.evririo.aqara.R.mipmap.add_1,
            com.evririo.aqara.R.mipmap.add_2, com.evririo.aqara.R.mipmap.add_3};
    /**
     * Countdown length in seconds; resetState copies it into countdown. Callbacks test countdown <
     * waitSeconds to tell that at least one tick has passed.
     */
    public int waitSeconds = 60;
    /**
     * Guards requestBindKey against overlapping requests; each rooms or bind-key callback clears
     * it.
     */
    public boolean requesting = false;
    public String wifiSsid = "";
    public String wifiPassword = "";
    public String extraInfo = "";

    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;

    public int state = STATE_NONE;
    /**
     * Number of ticks seen by the access-point retry stream set up in onViewCreated; after five
     * ticks that stream stops.
     */
    public int pollCount = 0;
    /**
     * Start time of the last Wi-Fi join. A value of -1 or 0 means no join is pending, which
     * checkWifiSwitchTimeout treats as nothing to time out.
     */
    public long switchStartTime = -1L;
    /**
     * Lets checkWifiState switch Wi-Fi off once; the receiver then switches it back on.
     */
    public boolean firstWifiToggle = true;

    public Disposable timerSubscription;
    public Disposable tickSubscription;

    /**
     * Code shown on the failure page when the countdown runs out during binding.
     */
    public int failCode = 0;
    public int countdown;
    public ConnectivityManager.NetworkCallback networkCallback;
    public String gatewaySsid;
    public String positionId = null;
    public ConnectivityChangeReceiver connectivityReceiver;
    /**
     * Set while a bind call is in flight, so the 5-second rebind ticks and delayed retries do not
     * stack calls.
     */
    public volatile boolean bindInProgress;
    public boolean bindCheckRunning = false;

    public volatile String bindKey = null;
    public boolean isG2Gateway = false;
    public BindUserWithHomeKit bindUser;
    public HomeKitDeviceInfo deviceInfo;

    /**
     * Becomes false when the write-settings page opens or the lifecycle event with value 2
     * arrives; handleActivityLifecycleEvent sets it back.
     */
    public boolean resumed = true;
    /**
     * Last text given to showError(String); it is shown again if a later network request is
     * refused.
     */
    public String lastError = null;
    public int currentIcon = gatewayIcons[0];
    public CustomAlertDialog exitDialog;
    /**
     * Posted with a delay by the bind callbacks, so it checks isAdded because it may run after the
     * fragment has left.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) return;
            if (!isG2Gateway) {
                startBinding();
            } else {
                startBindRequest();
            }
        }
    };

    /**
     * Retry budgets, refilled by resetState and spent by the branches that retry.
     */
    public int errorRetries;
    public int wifiRetries;
    public int bindPollCount;
    public int switchWifiRetries;
    public int gatewayRetries;
    public int queryRetries;
    public int apRetries;
    public int spareRetries;
    /**
     * Time the receiver last switched Wi-Fi back on, used to space those switches at least 500 ms
     * apart.
     */
    public long lastWifiEnableTime;

    /**
     * Arguments for the standard path; onCreate reads the three keys back.
     */
    public static AddHomekitGatewayFragmentPro newInstanceWifi(String wifi, String pwd, String gatewaySsid) {
        AddHomekitGatewayFragmentPro fragment = new AddHomekitGatewayFragmentPro();
        Bundle args = new Bundle();
        args.putString("wifi", wifi);
        args.putString("pwd", pwd);
        args.putString("gatewayssid", gatewaySsid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for the G2 path. onViewCreated reads isG2 and bindKey and then polls the bind
     * result instead of switching networks.
     */
    public static AddHomekitGatewayFragmentPro newInstanceG2(String wifi, String pwd, String posId, String bindKey) {
        AddHomekitGatewayFragmentPro fragment = new AddHomekitGatewayFragmentPro();
        Bundle args = new Bundle();
        args.putString("wifi", wifi);
        args.putString("pwd", pwd);
        args.putString("posId", posId);
        args.putString("bindKey", bindKey);
        args.putBoolean("isG2", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gatewaySsid stays null for the G2 arguments, which carry no gatewayssid key.
        if (getArguments() != null) {
            wifiSsid = getArguments().getString("wifi");
            wifiPassword = getArguments().getString("pwd");
            gatewaySsid = getArguments().getString("gatewayssid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.activity_add_homekit_gateway, container, false);
        ButterKnife.bind(this, view);
        initViews(view);
        // Setting up the receiver also fetches the Wi-Fi and connectivity managers, so it must
        // happen before onViewCreated starts any step.
        setupWifiReceiver();
        return view;
    }

    @Override
    public void onDestroy() {
        // Teardown ends by clearing the process network binding, so the app's traffic is not left
        // pinned to the gateway access point after the page is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (getActivity() != null && connectivityReceiver != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        releaseNetworkCallback();
        unbindProcessNetwork();
        super.onDestroy();
    }

    private void releaseNetworkCallback() {
        if (networkCallback != null && connectivityManager != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                // The callback was not registered.
            }
        }
        // Set to null so that registerNetworkRequest has nothing to request until
        // registerNetworkCallback builds a new callback.
        networkCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first tick reaches the main thread through its queue. resetState below therefore
        // sets countdown to waitSeconds before any tick is handled.
        startCountdown();
        resetState();

        mRoundProgressBar.setProgress(countdown);
        // resetState cleared this.bindKey, so the key is read again from the arguments.
        // newInstanceWifi sets no bindKey, so on the standard path this local value stays null.
        isG2Gateway = getArguments().getBoolean("isG2", false);
        String bindKey = getArguments().getString("bindKey");

        if (!isG2Gateway) {
            waitSeconds = 60;
            this.bindKey = null;
            state = STATE_CHECK_WIFI;
        } else {
            this.bindKey = bindKey;
            // The G2 path starts directly in STATE_BINDING with failCode 100, the same code the
            // countdown reports when no other failure was recorded.
            failCode = 100;
            state = STATE_BINDING;
        }

        // Periodically retries joining the gateway access point, giving up after a few attempts
        tickSubscription = Observable.interval(1500L, 3000L, TimeUnit.MILLISECONDS)
                .onTerminateDetach()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> {
                    // Ticks arrive 1.5, 4.5, 7.5, 10.5 and 13.5 seconds after view creation. The
                    // sixth tick, at 16.5 seconds, disposes the stream and shows the access-point
                    // error if the join is still pending.
                    ++pollCount;
                    if (pollCount <= 5) {
                        if (state == STATE_AP_CONNECT) {
                            connectToGatewayAp();
                        }
                    } else {
                        tickSubscription.dispose();
                        if (state == STATE_AP_CONNECT) {
                            showError(getString(com.evririo.aqara.R.string.switch_2_gateway_ap_error_hint));
                        }
                    }
                    return tick;
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe();
        // Also kept in disposables, alongside the AutoDispose binding to ON_DESTROY.
        disposables.add(tickSubscription);

        if (!isG2Gateway) {
            // Tests the argument value, not the field. With no supplied key the server is asked
            // for one; a supplied key skips directly to the access-point step.
            if (bindKey == null) {
                requestBindKey();
            } else {
                setBindSuccess(true);
            }
        } else {
            startBindRequest();
        }
    }

    /**
     * Returns every counter and flag to the start of a run. positionId, bindKey and deviceInfo are
     * cleared, so the room, key and device are looked up again.
     */
    private void resetState() {
        errorRetries = 3;
        wifiRetries = 3;
        bindPollCount = 3;
        this.positionId = null;
        this.bindKey = null;
        this.failCode = 0;
        this.pollCount = 0;
        this.countdown = waitSeconds;
        this.requesting = false;
        this.bindInProgress = false;
        this.bindCheckRunning = false;
        this.deviceInfo = null;
        this.resumed = true;
        switchWifiRetries = 3;
        gatewayRetries = 3;
        queryRetries = 2;
        apRetries = 3;
        spareRetries = 3;
    }

    @Override
    public void setBindSuccess(boolean success) {
        // Drops the current Wi-Fi before the access-point step, so the gateway join starts
        // disconnected. Only STATE_CHECK_WIFI advances, so a repeated call later in the flow does
        // nothing beyond the disconnect.
        wifiManager.disconnect();
        requesting = false;
        if (state == STATE_CHECK_WIFI) {
            state = STATE_AP_CONNECT;
            connectToGatewayAp();
        }
    }

    public void connectToGatewayAp() {
        if (state != STATE_AP_CONNECT) {
            return;
        }
        // Already on the gateway network, so no join is needed: only the callback that routes
        // traffic and sends the credentials is registered.
        if (isConnectedToWifi(gatewaySsid)) {
            registerNetworkCallback();
            return;
        }
        disposables.add(Single.just(1)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .map(i -> {
                    System.currentTimeMillis();
                    // The join runs on an I/O thread with a null password, and its result is
                    // handled back on the main thread.
                    return WifiHelper.getInstance().connect(gatewaySsid, null);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(success -> {
                    // While apRetries remains, the attempt counts as started even if connect
                    // returned false, and switchStartTime lets checkWifiSwitchTimeout retry after
                    // 8 seconds. The callback is registered here only if the join has already
                    // completed; otherwise onGatewayWifiEvent registers it.
                    if (success || apRetries > 0) {
                        switchStartTime = System.currentTimeMillis();
                        if (isConnectedToWifi(gatewaySsid)) {
                            registerNetworkCallback();
                        }
                    } else if (isAdded() && getActivity() != null) {
                        showError(getString(com.evririo.aqara.R.string.switch_2_gateway_ap_error_hint));
                    }
                    return success;
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe());
    }

    /**
     * Clears the process-wide network binding: bindProcessToNetwork on M and later, the static
     * setProcessDefaultNetwork before that.
     */
    private void unbindProcessNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    /**
     * Unbinds first so that an earlier gateway binding does not affect the new request. Each call
     * unregisters the previous callback before making a new one.
     */
    private void registerNetworkCallback() {
        unbindProcessNetwork();
        releaseNetworkCallback();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // The fragment has lost its activity, so the callback unregisters itself instead
                // of acting.
                if (getActivity() == null) {
                    connectivityManager.unregisterNetworkCallback(this);
                    return;
                }
                // Acts only while still in the access-point step and actually on the gateway SSID,
                // because the request below matches any Wi-Fi network.
                if (state == STATE_AP_CONNECT && isConnectedToWifi(gatewaySsid)) {
                    // Route this process's traffic through the gateway's access point
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // With the process bound to the gateway network, the credentials and bind key
                    // can reach the gateway.
                    queryBindKey();
                }
            }
        };
        // The value true selects first-attempt handling of a refused request, which opens the
        // write-settings page.
        registerNetworkRequest(true);
    }

    /**
     * On a SecurityException with flag true, on API level 23 with the page resumed, the countdown
     * pauses and the write-settings page for this package opens. The repeat made on return passes
     * false, so it shows a rationale toast and the last error text instead.
     */
    private void registerNetworkRequest(boolean androidMFlag) {
        if (networkCallback == null) return;
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest request = builder.build();
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (SecurityException e) {
            if (androidMFlag) {
                if (Build.VERSION.SDK_INT == 23 && getContext() != null && resumed) {
                    stopCountdown();
                    resumed = false;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getActivity(), getString(com.evririo.aqara.R.string.change_network_state_permission_rationale), Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(lastError)) {
                    showError(lastError);
                }
            }
        }
    }

    public void requestBindKey() {
        // Runs only in STATE_CHECK_WIFI with no request pending. showError("") restores the
        // waiting screen and restarts the countdown.
        if (state == STATE_CHECK_WIFI && !requesting) {
            showError("");
            requesting = true;
            // Without a room id the rooms are loaded first. loadRoomsForHome picks a room and
            // calls back into this method with positionId set.
            if (positionId == null) {
                loadDefaultRooms();
            } else {
                DeviceRepository.getInstance().fetchBindKey(positionId, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int errorCode, String errorMsg) {
                        // A failed fetch clears requesting, so the red retry button can call this
                        // method again.
                        if (isAdded() && getActivity() != null) {
                            requesting = false;
                            showBindKeyFailure();
                        }
                    }

                    @Override
                    public void onSuccessMain(String result) {
                        if (isAdded() && getActivity() != null) {
                            bindKey = result;
                            // The new key moves the flow from STATE_CHECK_WIFI to the access-point
                            // step.
                            setBindSuccess(true);
                        }
                    }
                });
            }
        }
    }

    private void loadDefaultRooms() {
        loadRoomsForHome(null);
    }

    /**
     * Checks the gateway on the server after a 626 or 607 bind code, then tries binding again.
     * Server failures retry while gatewayRetries lasts. Each successful lookup spends one
     * queryRetries.
     */
    private void queryGatewayDevice() {
        if (queryRetries <= 0) return;
        DeviceRepository.getInstance().fetchDeviceSetting(deviceInfo.getId(), new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (gatewayRetries > 0) {
                    --gatewayRetries;
                    queryGatewayDevice();
                }
            }

            @Override
            public void onSuccessMain(String result) {
                // A successful lookup refills the server-failure budget to 10, more than the 3 set
                // by resetState, before binding again.
                gatewayRetries = 10;
                --queryRetries;
                if (!isG2Gateway) {
                    startBinding();
                } else {
                    startBindRequest();
                }
            }
        });
    }

    public void checkWifiState() {
        state = STATE_CHECK_WIFI;
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (!PermissionUtils2.requestWifiNetworkPermission(getActivity())) {
            stopCountdown();
            return;
        }
        // Switching Wi-Fi on returns at once; the outcome arrives later as a broadcast.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            return;
        }
        if (isConnectedToWifi(wifiSsid)) {
            requestBindKey();
            return;
        }
        // On the first pass Wi-Fi is switched off once. The receiver sees it disabled and switches
        // it back on, so the next pass starts from a fresh connection.
        if (firstWifiToggle) {
            wifiManager.setWifiEnabled(false);
            firstWifiToggle = false;
            return;
        }
        System.currentTimeMillis();
        // The error appears only when the join fails and no wifiRetries remain. Otherwise the
        // start time is recorded so checkWifiSwitchTimeout can retry after 8 seconds.
        if (!WifiHelper.getInstance().connect(wifiSsid, wifiPassword) && wifiRetries <= 0) {
            showError(getString(com.evririo.aqara.R.string.switch_wifi_erro_hint));
        } else {
            switchStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Leaves the gateway network for the home network, then binds. The process binding is cleared
     * first, so server calls go out over the new network.
     */
    public void switchToHomeWifi() {
        state = STATE_SWITCH_HOME_WIFI;
        unbindProcessNetwork();
        if (isConnectedToWifi(wifiSsid)) {
            if (!isG2Gateway) {
                startBinding();
            } else {
                startBindRequest();
            }
            return;
        }
        System.currentTimeMillis();
        // Even after a successful join, the home SSID must show as completed before binding
        // starts; anything else reports the Wi-Fi error.
        if (WifiHelper.getInstance().connect(wifiSsid, wifiPassword)) {
            if (isConnectedToWifi(wifiSsid)) {
                if (!isG2Gateway) {
                    startBinding();
                } else {
                    startBindRequest();
                }
            } else {
                showError(getString(com.evririo.aqara.R.string.switch_wifi_erro_hint));
            }
        } else {
            showError(getString(com.evririo.aqara.R.string.switch_wifi_erro_hint));
        }
    }

    /**
     * Polls the server for the bind result of bindKey, and only code 0 ends the flow here. For
     * other codes and errors, the 5-second tick in startCountdown asks again and the countdown
     * reports the failure.
     */
    private void startBindRequest() {
        disposables.add(DeviceRepository.getInstance().queryBindResult(bindKey)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    JSONObject json = JSON.parseObject(result);
                    // When parsing gives null, the result handler reports the failure.
                    if (json == null) {
                        handleBindResult(result);
                        return;
                    }
                    // Integer.valueOf(0).equals avoids unboxing a missing code, which would be
                    // null.
                    if (Integer.valueOf(0).equals(json.getInteger("code"))) {
                        state = STATE_NONE;
                        stopCountdown();
                        if (!TextUtils.isEmpty(result)) {
                            handleBindResult(result);
                        } else {
                            requestDeviceEntity(json.getString("did"));
                        }
                    }
                }, err -> {
                }));
    }

    private synchronized void startBinding() {
        // Sets STATE_BINDING even when it returns early, so the countdown's 5-second tick keeps
        // calling this method until a call can start.
        state = STATE_BINDING;
        if (bindInProgress) return;
        if (bindUser == null) {
            // Without a device from the gateway reply, there is nothing to bind yet.
            if (deviceInfo == null) return;
            bindUser = HomeKitBindFactory.buildHomeKitBind(getActivity(), deviceInfo.getId());
        }
        bindInProgress = true;
        // If no room is chosen and the first device's position type is home, that home's rooms are
        // loaded first. loadRoomsForHome clears bindInProgress and, with deviceInfo set, calls
        // back here with positionId filled in.
        if (positionId == null && bindUser.getDids() != null && bindUser.getDids().size() > 0) {
            BindUserWithHomeKit.DeviceInfo info = bindUser.getDids().get(0);
            if ("home".equals(info.getPositionType())) {
                loadRoomsForHome(info.getPositionId());
                return;
            }
        }
        DeviceRepository.getInstance().bindUserWithHomeKit(bindUser, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                bindInProgress = false;
                // Failures are acted on only after the first countdown tick and while the activity
                // is alive; otherwise nothing happens and the countdown decides.
                if (countdown < waitSeconds && getActivity() != null && !getActivity().isFinishing()) {
                    failCode = errorCode;
                    // Codes 601, 602, -1 and 500 retry after 3 seconds and keep their code in
                    // failCode for the timeout page.
                    if (errorCode == 601 || errorCode == 602 || errorCode == -1) {
                        if (errorCode == 602) {
                            failCode = 602;
                        }
                        MainHandler.postDelayed2(retryRunnable, 3000L);
                    } else if (errorCode == 500) {
                        MainHandler.postDelayed2(retryRunnable, 3000L);
                    } else if (errorCode == 20) {
                        // Code 20 retries while errorRetries lasts. Starting at 3, it is spent
                        // through 2, 1, 0 and -1, so four retries run before the phone is sent
                        // back to the home network.
                        failCode = 0;
                        if (errorRetries < 0) {
                            switchToHomeWifi();
                        } else {
                            errorRetries--;
                            MainHandler.postDelayed2(retryRunnable, 3000L);
                        }
                    } else if (errorCode == 626 || errorCode == 607) {
                        failCode = 0;
                        queryGatewayDevice();
                    } else {
                        showError(errorCode, 1);
                    }
                }
            }

            @Override
            public void onSuccessMain(String result) {
                bindInProgress = false;
                // An empty body is treated as a server error and opens the failure page with code
                // 500.
                if (TextUtils.isEmpty(result)) {
                    state = STATE_NONE;
                    showError(500, 1);
                    return;
                }
                BindGatewayResult data = JSON.parseObject(result, BindGatewayResult.class);
                // An unparsable body returns without a retry; the countdown's 5-second tick or its
                // timeout takes over.
                if (data == null) return;
                int code = data.getCode();
                if (code == 626 || code == 607) {
                    queryGatewayDevice();
                } else if (code == 0) {
                    state = STATE_NONE;
                    stopCountdown();
                    applyBindResult(data);
                } else if (code == 601) {
                    if (countdown < waitSeconds && getActivity() != null && !getActivity().isFinishing()) {
                        MainHandler.postDelayed2(retryRunnable, 2000L);
                    } else {
                        showError(code, 1);
                    }
                } else if (code == 624) {
                    showError(code, 1);
                } else if (countdown < waitSeconds && getActivity() != null && !getActivity().isFinishing()) {
                    MainHandler.postDelayed2(retryRunnable, 5000L);
                } else {
                    showError(code, 1);
                }
            }
        });
    }

    private void applyBindResult(BindGatewayResult data) {
        if (data == null) {
            showError(30, 1);
            return;
        }
        List<AutoTemplate> templates = data.getTemplateIds();
        bindDevicesToTemplates(data.getDid(), templates);
    }

    /**
     * Picks a room id: the home's default room, else its first room, else the home id itself when
     * the home has no rooms. A null homeId means the current home, replaced by the cached home
     * when one exists.
     */
    private void loadRoomsForHome(String homeId) {
        if (homeId == null) {
            PositionManager positionManager = PositionManager.getDefault();
            homeId = positionManager.getCurrentHomeId();
            if (positionManager.getHomeCache() != null) {
                homeId = positionManager.getHomeCache().getHomeId();
            }
        }
        String defaultHomeId = homeId;
        PositionManager.getDefault().loadRoomsDefault(homeId, 0, new MainThreadCallback<List<RoomsEntity>>() {
            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                // Both guards are cleared before any branch, so either caller, requestBindKey or
                // startBinding, can run again.
                bindInProgress = false;
                requesting = false;
                if (isAdded() && getActivity() != null) {
                    // Code 20 shows the bind-key retry screen; other codes open the failure page
                    // with retry type 0.
                    if (errorCode == 20) {
                        showBindKeyFailure();
                    } else {
                        showError(errorCode, 0);
                    }
                }
            }

            @Override
            public void onSuccessMain(List<RoomsEntity> rooms) {
                bindInProgress = false;
                requesting = false;
                if (isAdded() && getActivity() != null) {
                    if (rooms != null && rooms.size() > 0) {
                        for (RoomsEntity entity : rooms) {
                            if (entity.isDefault()) {
                                positionId = entity.getRoomId();
                                // deviceInfo decides which caller to resume: when set, the bind
                                // step; when unset, the bind-key step.
                                if (deviceInfo != null) {
                                    startBinding();
                                } else {
                                    requestBindKey();
                                }
                                return;
                            }
                        }
                        positionId = rooms.get(0).getRoomId();
                        if (deviceInfo != null) {
                            startBinding();
                        } else {
                            requestBindKey();
                        }
                    } else {
                        positionId = defaultHomeId;
                        if (deviceInfo != null) {
                            startBinding();
                        } else {
                            requestBindKey();
                        }
                    }
                }
            }
        });
    }

    private synchronized void requestDeviceEntity(String did) {
        // bindCheckRunning keeps a single lookup in flight; a second call while one runs, or a
        // call with a null did, does nothing.
        if (!bindCheckRunning && did != null) {
            bindCheckRunning = true;
            DeviceRepository.getInstance().fetchDeviceInfo(did, new MainThreadCallback<BaseDeviceEntity>() {
                @Override
                public void onFailedMain(int errorCode, String errorMsg) {
                    bindCheckRunning = false;
                    if (isAdded() && getActivity() != null) {
                        showError(errorCode, 1);
                    }
                }

                @Override
                public void onSuccessMain(BaseDeviceEntity entity) {
                    bindCheckRunning = false;
                    if (isAdded() && getActivity() != null) {
                        if (entity != null) {
                            onDeviceFound(entity);
                        } else {
                            // A successful but empty lookup opens the failure page with code 8.
                            showError(8, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies the returned automation templates, but only when a device was learned from the
     * gateway. On every path, success or failure, it ends by fetching the device entity.
     */
    private void bindDevicesToTemplates(String did, List<AutoTemplate> templates) {
        if (deviceInfo == null) {
            requestDeviceEntity(did);
            return;
        }
        if (templates != null && templates.size() > 0) {
            PositionManager positionManager = PositionManager.getDefault();
            // The location is the current room, or the cached home when no room is selected.
            String locationId = positionManager.getCurrentRoom() == null
                    ? positionManager.getHomeCache().getHomeId()
                    : positionManager.getCurrentRoom().getRoomId();
            IftttRepository.getInstance().applyTemplates(templates, locationId, deviceInfo.getId(),
                    new MainThreadCallback<String>() {
                        @Override
                        public void onFailedMain(int errorCode, String errorMsg) {
                            showError(errorCode, errorMsg);
                            requestDeviceEntity(did);
                        }

                        @Override
                        public void onSuccessMain(String result) {
                            // The template list is copied into a new ArrayList for the activity.
                            RecommendedAutoActivity.start(
                                    getActivity(),
                                    new ArrayList<>(templates)
                            );
                            requestDeviceEntity(did);
                        }
                    });
        } else {
            requestDeviceEntity(did);
        }
    }

    @Override
    public void onDeviceFound(BaseDeviceEntity entity) {
        hideLoading5();
        showSetName(entity);
    }

    @Override
    public void showError(int errorCode, int buttonRetryType) {
        // Ends the flow by setting STATE_NONE and stopping the countdown before the failure page
        // opens. The process network binding is cleared even when the fragment is no longer added.
        state = STATE_NONE;
        stopCountdown();
        hideLoading5();
        if (isAdded()) {
            HomeKitDeviceInfo info = deviceInfo;
            openFragment(
                    AddDeviceFailFragment.newInstanceWithG2(
                            true,
                            buttonRetryType,
                            errorCode,
                            info == null ? null : info.getId(),
                            isG2Gateway
                    ),
                    true
            );
        }
        unbindProcessNetwork();
    }

    private void clearError() {
        showError("");
    }

    /**
     * Empty text restores the waiting screen and restarts the countdown; non-empty text stops the
     * countdown and shows the retry panel.
     */
    private void showError(String message) {
        lastError = message;
        if (TextUtils.isEmpty(message)) {
            showWaitTip();
            mTitleBar.setTextCenter(getString(com.evririo.aqara.R.string.add_device));
            mRoundProgressBar.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.VISIBLE);
            mIvGateway.setImageResource(currentIcon);
            mRetryLayout.setVisibility(View.GONE);
            startCountdown();
        } else {
            stopCountdown();
            String ssid = wifiSsid;
            // The SSID named in the message depends on the step: the gateway's during the
            // access-point and query steps, the home network's otherwise.
            if (state == STATE_AP_CONNECT || state == STATE_QUERY_BIND) {
                ssid = gatewaySsid;
            }
            if (message.contains(ssid)) {
                SpannableString msg = new SpannableString(message);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(com.evririo.aqara.R.color.colorPrimary));
                // The last occurrence is coloured. For the message "Join Home now" and the SSID
                // "Home", index 5 gives a span from 5 to 9. An SSID at index 0 is not coloured,
                // and its name goes on the button instead.
                int index = message.lastIndexOf(ssid);
                if (index > 0) {
                    msg.setSpan(span, index, index + ssid.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mRetryBtn.setText(getString(com.evririo.aqara.R.string.send_message_2_gateway_error_btn));
                } else {
                    mRetryBtn.setText(ssid);
                }
                mTvRetry.setText(msg);
            } else {
                mRetryBtn.setText(ssid);
                mTvRetry.setText(message);
            }
            mTitleBar.setTextCenter(getString(com.evririo.aqara.R.string.connect_error_tips));
            mRoundProgressBar.setVisibility(View.INVISIBLE);
            mIvGateway.setImageResource(com.evririo.aqara.R.mipmap.find_wifi_abnor);
            mTvTips.setVisibility(View.GONE);
            mRetryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry screen for a failed bind-key or room lookup; its red button restores the waiting
     * screen and asks for the key again.
     */
    private void showBindKeyFailure() {
        stopCountdown();
        mRetryLayout.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        mRetryBtn.setText("");
        mIvGateway.setImageResource(com.evririo.aqara.R.mipmap.find_wifi_abnor);
        mTitleBar.setTextCenter(getString(com.evririo.aqara.R.string.connect_error_tips));
        mTvRetry.setText(getString(com.evririo.aqara.R.string.add_gateway_query_bindkey_fail));
        mRoundProgressBar.setVisibility(View.INVISIBLE);
        mRedRetryBtn.setVisibility(View.VISIBLE);
        mRedRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearError();
                requestBindKey();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Retry screen for a failed access-point join; its red button restores the waiting screen and
     * tries the join again.
     */
    private void showConnectGatewayFailure() {
        stopCountdown();
        mRetryLayout.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        mRetryBtn.setText("");
        mIvGateway.setImageResource(com.evririo.aqara.R.mipmap.find_wifi_abnor);
        mTitleBar.setTextCenter(getString(com.evririo.aqara.R.string.connect_error_tips));
        mTvRetry.setText(getString(com.evririo.aqara.R.string.add_dev_fail_19));
        mRoundProgressBar.setVisibility(View.INVISIBLE);
        mRedRetryBtn.setVisibility(View.VISIBLE);
        mRedRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearError();
                connectToGatewayAp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * WifiInfo reports the SSID in double quotes, so the target Home is compared as the quoted
     * "Home". Only a COMPLETED supplicant state counts; any other state compares against an empty
     * string and fails.
     */
    private boolean isConnectedToWifi(String target) {
        WifiInfo info = wifiManager.getConnectionInfo();
        String connected = "";
        if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED) {
            connected = info.getSSID();
        }
        String expected = String.format("\"%s\"", target);
        return expected.equals(connected);
    }

    private void queryBindKey() {
        // Sends the home Wi-Fi name, password and bindKey to the gateway over the bound
        // access-point network, but only while the fragment is visible.
        if (!isVisible() || getActivity() == null) return;
        state = STATE_QUERY_BIND;
        // Missing credentials end the flow with code 20 and retry type 0.
        if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPassword)) {
            showError(20, 0);
            return;
        }
        GatewayConnector
                .fastLinkGateway(getActivity(), wifiSsid, wifiPassword, bindKey, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int errorCode, String errorMsg) {
                        if (!isAdded() || getActivity() == null) return;
                        // Three resends, one second apart, then failure: code 19 when mobile data
                        // is available, otherwise 9.
                        if (bindPollCount > 0) {
                            bindPollCount--;
                            MainHandler.postDelayed2(() -> queryBindKey(), 1000L);
                        } else if (NetworkUtils2.isMobileNetworkAvailable()) {
                            showError(19, 1);
                        } else {
                            showError(9, 1);
                        }
                    }

                    @Override
                    public void onSuccessMain(String json) {
                        // From here the gateway has the credentials, and the reply is parsed for
                        // the device to bind.
                        state = STATE_WIFI_SENT;
                        if (TextUtils.isEmpty(json)) {
                            showError(9, 1);
                            DeviceRepository.getInstance().fetchSystemConfig(null);
                            return;
                        }
                        HomeKitGatewayResult info = JSON.parseObject(json, HomeKitGatewayResult.class);
                        // A reply without a bind key clears bindKey.
                        if (info != null && info.getBindKey() == null) {
                            bindKey = null;
                        }
                        if (info == null) {
                            showError(9, 1);
                            DeviceRepository.getInstance().fetchSystemConfig(null);
                            return;
                        }
                        deviceInfo = null;
                        List<HomeKitDeviceInfo> deviceList = info.getDevice_list();
                        // The first device whose model contains the gateway marker becomes
                        // deviceInfo; the others are ignored.
                        if (null != deviceList && !deviceList.isEmpty()) {
                            for (HomeKitDeviceInfo entity : deviceList) {
                                String model = entity.getModel();
                                if (!TextUtils.isEmpty(model) && model.contains("lumi.gateway")) {
                                    deviceInfo = entity;
                                    break;
                                }
                            }
                        }
                        // The bind step runs from this callback whether the config fetch succeeds
                        // or fails.
                        DeviceRepository.getInstance().fetchSystemConfig(new ResultCallback<String>() {
                            private void proceedWithBind() {
                                // STATE_NONE means the flow has already failed or timed out, so
                                // the failure page is shown instead of binding.
                                if (state == STATE_NONE) {
                                    showError(0, 1);
                                    return;
                                }
                                unbindProcessNetwork();
                                if (!isG2Gateway) {
                                    startBinding();
                                } else {
                                    startBindRequest();
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                proceedWithBind();
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                proceedWithBind();
                            }
                        });
                        // With a device found, the waiting screen is restored and the bind request
                        // body is built from its id; otherwise startBinding would build it itself.
                        if (deviceInfo != null) {
                            showError("");
                            bindUser = HomeKitBindFactory.buildHomeKitBind(getActivity(), deviceInfo.getId());
                        } else {
                            showToast("发送信息到网关成功，但是未获取到正确的设备信息");
                        }
                    }
                });
    }

    public void showToast(final String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkWifiSwitchTimeout() {
        // For the two join steps, a retry waits until 8 seconds have passed since switchStartTime.
        // For example, with a join started at time t and wifiRetries at 3, a check at t plus 9
        // seconds spends one retry. At zero retries the error text is shown, and the home-network
        // step retries without waiting.
        if (switchStartTime <= 0) return;
        switch (state) {
            case STATE_CHECK_WIFI:
                if (wifiRetries > 0 && System.currentTimeMillis() - switchStartTime > 8000L) {
                    wifiRetries--;
                    requestBindKey();
                } else if (wifiRetries <= 0) {
                    showError(getString(com.evririo.aqara.R.string.switch_wifi_erro_hint));
                }
                break;
            case STATE_AP_CONNECT:
                if (apRetries > 0 && System.currentTimeMillis() - switchStartTime > 8000L) {
                    apRetries--;
                    connectToGatewayAp();
                } else if (apRetries <= 0) {
                    showError(getString(com.evririo.aqara.R.string.switch_2_gateway_ap_error_hint));
                }
                break;
            case STATE_SWITCH_HOME_WIFI:
                if (switchWifiRetries > 0) {
                    switchWifiRetries--;
                    switchToHomeWifi();
                } else if (switchWifiRetries <= 0) {
                    showError(getString(com.evririo.aqara.R.string.switch_wifi_erro_hint));
                }
                break;
        }
    }

    /**
     * Reacts to Wi-Fi broadcasts for the current step. A broadcast that finds Wi-Fi off switches
     * it back on, at most once per 500 ms, and nothing else happens until Wi-Fi is on.
     */
    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!wifiManager.isWifiEnabled()) {
                long loadTime = System.currentTimeMillis() - lastWifiEnableTime;
                if (loadTime > 500) {
                    wifiManager.setWifiEnabled(true);
                    lastWifiEnableTime = System.currentTimeMillis();
                }
                return;
            }
            // Only the access-point and home-network steps react; other states ignore the
            // broadcast.
            switch (state) {
                case STATE_AP_CONNECT:
                    onGatewayWifiEvent(context, intent);
                    break;
                case STATE_SWITCH_HOME_WIFI:
                    onStandardWifiEvent(context, intent);
                    break;
                case STATE_NONE:
                    break;
            }
        }

        private void onGatewayWifiEvent(Context context, Intent intent) {
            if (TextUtils.isEmpty(gatewaySsid)) return;
            String target = String.format("\"%s\"", gatewaySsid);
            // Only a CONNECTIVITY_ACTION reporting a connected Wi-Fi network is considered; the
            // other filtered actions return here.
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) return;
            Bundle bundle = intent.getExtras();
            boolean disconnected = bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            int networkType = bundle.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE);
            if (disconnected || networkType != ConnectivityManager.TYPE_WIFI) return;
            // The SSID comes from the broadcast's extra info, falling back to WifiHelper, and is
            // compared in its quoted form.
            String connected = bundle.getString(ConnectivityManager.EXTRA_EXTRA_INFO);
            if (TextUtils.isEmpty(connected)) {
                connected = WifiHelper.getInstance().getConnectedSsid();
            }
            // Reaching the gateway registers the network callback, whose onAvailable routes
            // traffic and sends the credentials. Clearing switchStartTime prevents a timeout
            // retry.
            if (target.equals(connected)) {
                startAddDevice(context);
                clearError();
                registerNetworkCallback();
                switchStartTime = -1L;
            } else if (!TextUtils.isEmpty(connected) && !connected.equals("<unknown ssid>")) {
                if (apRetries > 0) {
                    apRetries--;
                    connectToGatewayAp();
                } else {
                    showError(getString(com.evririo.aqara.R.string.switch_2_gateway_ap_error_hint));
                }
            }
        }

        /**
         * Applies the same checks to the home SSID. A match resumes the bind-key request; a
         * mismatch calls checkWifiState again while wifiRetries lasts.
         */
        private void onApWifiEvent(Context context, Intent intent) {
            if (TextUtils.isEmpty(wifiSsid)) return;
            String target = String.format("\"%s\"", wifiSsid);
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) return;
            Bundle bundle = intent.getExtras();
            boolean disconnected = bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            int networkType = bundle.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE);
            if (disconnected || networkType != ConnectivityManager.TYPE_WIFI) return;
            String connected = bundle.getString(ConnectivityManager.EXTRA_EXTRA_INFO);
            if (TextUtils.isEmpty(connected)) {
                connected = WifiHelper.getInstance().getConnectedSsid();
            }
            if (target.equals(connected)) {
                startAddDevice(context);
                requestBindKey();
                clearError();
                switchStartTime = -1L;
            } else if (!TextUtils.isEmpty(connected) && !connected.equals("<unknown ssid>")) {
                if (wifiRetries > 0) {
                    wifiRetries--;
                    checkWifiState();
                } else {
                    showError(getString(com.evririo.aqara.R.string.switch_wifi_erro_hint));
                }
            }
        }

        private void onStandardWifiEvent(Context context, Intent intent) {
            // With no home SSID to wait for, the flow moves to STATE_NONE.
            if (TextUtils.isEmpty(wifiSsid)) {
                state = STATE_NONE;
            } else {
                String target = String.format("\"%s\"", wifiSsid);
                if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) return;
                Bundle bundle = intent.getExtras();
                boolean disconnected = bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                int networkType = bundle.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE);
                if (disconnected || networkType != ConnectivityManager.TYPE_WIFI) return;
                String connected = bundle.getString(ConnectivityManager.EXTRA_EXTRA_INFO);
                if (TextUtils.isEmpty(connected)) {
                    connected = WifiHelper.getInstance().getConnectedSsid();
                }
                // Back on the home network, the bind step starts.
                if (target.equals(connected)) {
                    startAddDevice(context);
                    clearError();
                    if (!isG2Gateway) {
                        startBinding();
                    } else {
                        startBindRequest();
                    }
                    switchStartTime = -1L;
                } else if (!TextUtils.isEmpty(connected) && !connected.equals("<unknown ssid>")) {
                    if (switchWifiRetries > 0) {
                        switchWifiRetries--;
                        switchToHomeWifi();
                    } else {
                        showError(getString(com.evririo.aqara.R.string.switch_wifi_erro_hint));
                    }
                }
            }
        }
    }

    /**
     * Registers the receiver once, for Wi-Fi state, network state, connectivity and scan
     * broadcasts, and fetches both managers at the same time. Without an activity only the state
     * is reset, and the managers stay null.
     */
    private void setupWifiReceiver() {
        if (getActivity() == null || getActivity().isFinishing()) {
            resetState();
            return;
        }
        if (connectivityReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            connectivityReceiver = new ConnectivityChangeReceiver();
            getActivity().registerReceiver(connectivityReceiver, filter);
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        resetState();
    }

    // Ticks once per second; when the countdown runs out the flow ends with a failure page
    private void startCountdown() {
        // A running timer is kept, so calls from showError("") while waiting do not restart it.
        if (timerSubscription != null && !timerSubscription.isDisposed()) return;
        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(tick -> {
                    // Runs out after the tick at countdown 0, about 61 seconds for a waitSeconds
                    // of 60. Wi-Fi steps report code 100 with retry type 0; binding reports
                    // failCode; other steps report failCode if it is set, else 100.
                    if (countdown < 0) {
                        if (!timerSubscription.isDisposed()) {
                            timerSubscription.dispose();
                        }
                        int code = 100;
                        int retryType = 1;
                        if (state == STATE_AP_CONNECT || state == STATE_CHECK_WIFI || state == STATE_SWITCH_HOME_WIFI) {
                            retryType = 0;
                        } else if (state == STATE_BINDING) {
                            code = failCode;
                        } else if (failCode != 0) {
                            code = failCode;
                        }
                        state = STATE_NONE;
                        showError(code, retryType);
                        return;
                    }
                    // On every fifth tick while binding, at countdown 59, 54, 49 and so on, the
                    // bind call is repeated. startBinding's bindInProgress guard skips it while a
                    // call is running.
                    if (countdown % 5 == 4 && state == STATE_BINDING) {
                        if (!isG2Gateway) {
                            startBinding();
                        } else {
                            startBindRequest();
                        }
                    }
                    updateIcon(countdown);
                    --countdown;
                }, this::handleError);
        disposables.add(timerSubscription);
    }

    private void updateIcon(int tick) {
        if (isDetached()) return;
        // The frame index is 3 - tick % 4: countdown 60 shows frame 3, 59 frame 0, 58 frame 1 and
        // 57 frame 2, so the frames advance once per second.
        currentIcon = gatewayIcons[3 - tick % 4];
        mIvGateway.setImageResource(currentIcon);
        mRoundProgressBar.setProgress(countdown);
    }

    private void stopCountdown() {
        // Also clears switchStartTime, so no Wi-Fi timeout retry follows. The field is set to null
        // so that startCountdown can create a new timer.
        switchStartTime = -1L;
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
            disposables.remove(timerSubscription);
        }
        timerSubscription = null;
    }

    public void initViews(View view) {
        hideLoading5();
        mRedRetryBtn.setVisibility(View.GONE);
        mTitleBar.setOnLeftClickListener(this::onBackPressedSupport);
        // Underlines the retry link by adding the flag to its paint.
        mRetryBtn.getPaint().setFlags(mRetryBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mIvGateway = (ImageView) view.findViewById(com.evririo.aqara.R.id.iv_gateway);
        mRoundProgressBar = (RoundProgressBar) view.findViewById(com.evririo.aqara.R.id.round_progress_bar);
        mRoundProgressBar.setVisibility(View.VISIBLE);
        mTvTips = (TextView) view.findViewById(com.drabevan.commonui.R.id.tv_tips);
        showWaitTip();
    }

    private void showWaitTip() {
        mTvTips.setText(com.evririo.aqara.R.string.device_add_device_wait_tip1);
    }

    private void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void showExitDialog() {
        // The dialog is built once and reused on later back presses.
        if (exitDialog == null) {
            exitDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getString(com.evririo.aqara.R.string.common_exit_tips))
                    .setLeftTextWithCallback(getString(com.evririo.aqara.R.string.no), (view, dialog) -> dialog.dismiss())
                    .setRightTextWithCallback(getActivity().getString(com.evririo.aqara.R.string.yes), (view, dialog) -> {
                        showHint(null);
                        dialog.dismiss();
                    })
                    .setCancelable(true)
                    .build();
        }
        exitDialog.show();
    }

    @OnClick(com.evririo.aqarahome.R.id.retry_btn)
    public void retry() {
        // The underlined retry link depends on the step: Wi-Fi steps open the system Wi-Fi
        // settings, binding repeats the bind call, and the query step resends the credentials.
        if (state == STATE_AP_CONNECT || state == STATE_CHECK_WIFI || state == STATE_SWITCH_HOME_WIFI) {
            openWifiSettings();
        } else if (state == STATE_BINDING) {
            if (!isG2Gateway) {
                startBinding();
            } else {
                startBindRequest();
            }
        } else if (state == STATE_QUERY_BIND) {
            queryBindKey();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back always asks for confirmation and reports the press as handled.
        showExitDialog();
        return true;
    }

    @Override
    public boolean isTimeout() {
        return false;
    }

    @Override
    public boolean isOperating() {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Grants for other request codes are ignored; a grant for this code resumes whichever
        // Wi-Fi step is current.
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (state == STATE_CHECK_WIFI) {
                requestBindKey();
            } else if (state == STATE_AP_CONNECT) {
                connectToGatewayAp();
            } else if (state == STATE_SWITCH_HOME_WIFI) {
                switchToHomeWifi();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    private void showSetName(BaseDeviceEntity entity) {
        if (isDetached()) return;
        // The naming page takes over, and the process network binding is cleared.
        openFragment(AddDeviceSetNameFragment.newInstance(entity), true);
        unbindProcessNetwork();
    }

    private void startAddDevice(final Context context) {
        // Does nothing on API level 23; otherwise, while the fragment is visible, starts
        // AddDeviceMainActivity through PageSkipUtils.
        if (Build.VERSION.SDK_INT == 23) {
            return;
        }
        if (isVisible()) {
            Intent intent = new Intent(context, AddDeviceMainActivity.class);
            PageSkipUtils.startIntent(context, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActivityLifecycleEvent(IntHolder holder) {
        // Value 2 marks the page as not resumed. Value 3, while not resumed, restarts the
        // countdown and repeats the network request with flag false, so a refusal now shows the
        // rationale toast instead of opening settings.
        if (holder.getValue() == 2) {
            resumed = false;
        } else if (holder.getValue() == 3 && !resumed) {
            resumed = true;
            startCountdown();
            registerNetworkRequest(false);
        }
    }

    private void handleBindResult(String result) {
        // An unparsable result opens the failure page with code 30; a result without templates
        // goes directly to the device lookup.
        BindGatewayResult data = JSON.parseObject(result, BindGatewayResult.class);
        if (data == null) {
            showError(30, 1);
            return;
        }
        List<AutoTemplate> templates = data.getTemplateIds();
        if (templates == null || templates.size() <= 0) {
            requestDeviceEntity(data.getDid());
        } else {
            bindDevicesToTemplates(data.getDid(), templates);
        }
    }
}
