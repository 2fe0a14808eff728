/*
 * Runs the waiting screen for adding a multi-mode gateway. It moves the phone onto the gateway's
 * hotspot, pins the process to that Wi-Fi network and asks the presenter to send the home Wi-Fi
 * credentials. It then moves back to the home network and polls the server until the gateway is
 * bound. connectState steers every callback: STATE_INIT at start, STATE_CONNECT_HOTSPOT while
 * reaching the hotspot, STATE_WAIT_WIFI after switching back, and STATE_DONE once a result or
 * failure page is reached. A 500 ms timer animates the tips and opens the failure page when
 * progress passes MAX_PROGRESS, while Wi-Fi events from EventBus, presenter callbacks and delayed
 * handler posts re-enter the same state checks under several retry counters.
 */
package com.evririo.aqara.device.adddevicepage.gateway.multigateway;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.device.adddevicepage.bean.BindUserWithHomeKit;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceFailFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceReplaceFragment;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.fastlink.WifiReceiver;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.home.ui.PositionManager;
import app.account.MainHandler;
import app.device.util2.PermissionUtils2;
import app.device.util2.MainThreadCallback;
import app.device.util2.FastClickHelper;
import app.wifi.WifiHelper;
import app.ui.dialog.CustomAlertDialog;
import app.gateway.wifi.setup.WifiSetupContract;
import app.gateway.wifi.setup.GatewayConfigPresenter;
import app.bluetooth.gateway.model.DeviceGatewayEvent;
import app.device.DeviceRepository;
import device.gateway.HomeKitBindFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.Flowable;
import io.reactivex.Single;

public class AddMultiGatewayWaitingFragment extends AddDeviceBaseFragment<WifiSetupContract.WifiSetupView>
        implements WifiSetupContract.WifiSetupPresenter, EasyPermissions.PermissionCallbacks {

    /**
     * Taken from the application context in onCreateView; used to read the current SSID and to
     * drop the current Wi-Fi association.
     */
    public WifiManager wifiManager;
    /**
     * Static, so every instance of this fragment shares it; each onCreateView assigns it again.
     */
    public static ConnectivityManager connectivityManager;
    /**
     * The home Wi-Fi password and SSID, read from the "pwd" and "wifi" arguments; the phone is
     * sent back to this network in the STATE_WAIT_WIFI phase.
     */
    public String wifiPassword;
    public String wifiSsid;
    public DeviceGatewayEntity.GatewayType gatewayType;
    /**
     * The gateway's hotspot SSID from the "gatewayssid" argument; the phone must be on this
     * network before connectGateway is called.
     */
    public String gatewaySsid;
    /**
     * Built lazily once, matching any Wi-Fi transport; the callback is created in
     * bindNetworkAndConnect and set back to null by unbindNetworkCallback.
     */
    public NetworkRequest networkRequest;
    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Phases of the add flow held in connectState; STATE_DONE also makes onProgressChanged a
     * no-op, so the failure page opens at most once.
     */
    public static final int STATE_DONE = 0;
    public static final int STATE_INIT = 1;
    public static final int STATE_CONNECT_HOTSPOT = 2;
    public static final int STATE_WAIT_WIFI = 3;

    /**
     * Non-null only between registerWifiReceiver and stopListening, so stopListening unregisters
     * it at most once.
     */
    public WifiReceiver wifiReceiver;

    public static final int RETRY_LIMIT = 8;
    /**
     * Progress goes up by one on every second 500 ms tick, so going past 80 takes about 80 seconds
     * from startCountdown before the timeout fires.
     */
    public static final int MAX_PROGRESS = 80;


    @BindView(R.id.round_progress_bar)
    public RoundProgressBar mRoundProgressBar;

    @BindView(R.id.retry_layout)
    public RelativeLayout mRetryLayout;

    @BindView(com.drabevan.commonui.R.id.tv_tips)
    public TextView mTvTips;

    @BindView(com.evririo.aqarahome.R.id.tv_retry)
    public TextView mTvRetry;


    @BindView(com.evririo.aqarahome.R.id.retry_btn)
    public TextView mRetryBtn;

    @BindView(R.id.iv_gateway)
    public ImageView mIvTips;

    @BindView(com.evririo.aqarahome.R.id.retryBut)
    public TextView mRedRetryBtn;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    /**
     * Counts elapsed steps, not remaining ones: startCountdown resets it to 0 and the bar shows
     * MAX_PROGRESS minus this value, so the ring drains.
     */
    public int progress = MAX_PROGRESS;
    public int pendingCode = 0;

    /**
     * Retry budgets seeded by startAddFlow: switchWifiRetries limits retryConnectWifi,
     * connectRetries limits checkWifiConnection, and retryCount limits re-polls after failure code
     * 20.
     */
    public int switchWifiRetries;
    public int connectRetries;
    public int retryCount;
    public int retryIndex = 0;
    /**
     * Four frames shown one after another, one per second, while waiting.
     */
    public int[] tipImages = new int[]{
            R.mipmap.add_0,
            R.mipmap.add_1,
            R.mipmap.add_2,
            R.mipmap.add_3
    };
    public int stepIndex;
    /**
     * While true, onTimerTick returns at once, so progress and the timeout are frozen as long as
     * an error screen is up.
     */
    public boolean errorShown = false;
    /**
     * Stays -1 until startAddFlow sets STATE_INIT; no switch branch reacts to it.
     */
    public int connectState = -1;
    public volatile boolean bindingFlag = false;
    public volatile boolean retryPending = false;

    public Disposable timerDisposable = null;
    public CustomAlertDialog retryDialog;
    /**
     * Hotspot rounds left; setSaveEnabled decrements it and startAddFlow sets it to 5.
     */
    public int connectRound = 2;

    /**
     * Reported as the timeout code when non-zero; otherwise the timeout reports 100.
     */
    public int lastErrorCode = 0;
    /**
     * Device id received in onWifiNameChanged. When set, polling goes through queryBindState; when
     * null, it goes through dismissLoadingDelayed.
     */
    public String pendingDid = null;

    public BindUserWithHomeKit bindInfo;
    public String gatewayModel;
    /**
     * Set while a bind or room lookup request is in flight, so repeated triggers do not start
     * overlapping requests.
     */
    public volatile boolean bindInProgress;
    /**
     * Restored by showStatusMessage("") so the animation resumes on the frame it last showed.
     */
    public int currentTipImage = tipImages[0];
    /**
     * Set before opening the next page so onDeviceStatusChanged does not open the set-name page
     * twice.
     */
    public boolean navigated = false;
    /**
     * Room resolved by bindToHomeRoom. Once non-null, dismissLoadingDelayed skips the room lookup.
     */
    public String roomId = null;
    /**
     * queryRetries limits consecutive failed fetchDeviceSetting calls; retryGatewayQuery only runs
     * while queryMaxRetries is above zero.
     */
    public int queryRetries;
    public int queryMaxRetries;


    /**
     * Requires the bundle built by newInstance. The title is written several times, and the
     * gateway-type title set last is what stays on screen.
     */
    private void initViews() {
        Bundle argument = getArguments();
        gatewayType = (DeviceGatewayEntity.GatewayType) argument.getSerializable("gatewaytype");
        String name = presenter.getWifiNameOf(gatewayType);
        if (name != null) {
            mTitleBar.setTextCenter(name);
        }
        // Underlines the retry text by adding a paint flag while keeping the flags already set.
        mRetryBtn.getPaint().setFlags(mRetryBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        wifiSsid = argument.getString("wifi");
        wifiPassword = argument.getString("pwd");
        gatewaySsid = argument.getString("gatewayssid");
        mRoundProgressBar.setMax(MAX_PROGRESS);
        mRoundProgressBar.setProgress(MAX_PROGRESS);
        mTitleBar.setTextCenter(getResources().getString(R.string.gateway_def));
        // Default model string, replaced for the three gateway types below. It is passed to
        // presenter.onGatewayResult when the flow starts and on dialog retry.
        gatewayModel = "lumi.gateway";
        if (gatewayType == DeviceGatewayEntity.GatewayType.AcGateway) {
            mTitleBar.setTextCenter(getResources().getString(R.string.gateway_ac));
            gatewayModel = "lumi.rallator";
        } else if (gatewayType == DeviceGatewayEntity.GatewayType.CameraGateway) {
            mTitleBar.setTextCenter(getResources().getString(R.string.gateway_camera));
            gatewayModel = "lumi.camera";
        } else if (gatewayType == DeviceGatewayEntity.GatewayType.PlugGateway) {
            mTitleBar.setTextCenter(getResources().getString(R.string.gateway_socket));
            gatewayModel = "lumi.plug.sgwacn01";
        }
        mRedRetryBtn.setVisibility(View.GONE);
        mIvTips.setImageResource(tipImages[0]);
        mTvTips.setText(R.string.device_add_device_wait_tip1);
        // The back arrow returns to the Wi-Fi setup page instead of popping just this fragment.
        mTitleBar.setOnLeftClickListener(this::resetViewCreated);
    }

    /**
     * Polls the code result for pendingDid, but only while the phone is back on home Wi-Fi. A
     * state of 0 ends the flow, and setting errorShown stops the timer from timing out. Failures
     * are ignored because updateProgress calls this again every six progress steps.
     */
    private void queryBindState() {
        if (connectState != STATE_WAIT_WIFI) {
            return;
        }
        DeviceRepository.getInstance().fetchCodeResult(pendingDid, new MainThreadCallback<Integer>() {
            @Override
            public void onSuccessMain(Integer state) {
                // The callback can arrive after the fragment is detached, when views and presenter
                // state can no longer be used.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (state == 0) {
                    connectState = STATE_DONE;
                    errorShown = true;
                    presenter.showLoading();
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
            }
        });
    }

    /**
     * Reached when onWifiNameChanged gets a null id; this error has no retry, and its button
     * restores the normal view and then calls presenter.finishPage.
     */
    private void showBindKeyError() {
        errorShown = true;
        mRetryLayout.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        mRetryBtn.setText("");
        mIvTips.setImageResource(R.mipmap.find_wifi_abnor);
        mTitleBar.setTextCenter(getString(R.string.connect_error_tips));
        mTvRetry.setText(getString(R.string.add_gateway_query_bindkey_fail));
        mRoundProgressBar.setVisibility(View.INVISIBLE);
        mRedRetryBtn.setVisibility(View.VISIBLE);
        mRedRetryBtn.setOnClickListener(v -> {
            showStatusMessage("");
            presenter.finishPage();
        });
    }

    /**
     * Built once and reused on later calls. The retry button resends onGatewayResult with the same
     * arguments startAddFlow uses.
     */
    private void showConnectFailDialog() {
        if (retryDialog == null) {
            retryDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.begin_connect_fail_title))
                    .setLeftText(getString(R.string.cancel), v -> {
                        dismissRetryDialog();
                    })
                    .setRightText(getString(R.string.retry_connect), v -> {
                        dismissRetryDialog();
                        hideLoading5();
                        presenter.onGatewayResult(gatewayModel, gatewayType, 2);
                    })
                    .build();
        }
        retryDialog.show();
    }


    /**
     * Terminal hotspot failure screen from setSaveEnabled. Its button restores the waiting view,
     * re-enters STATE_CONNECT_HOTSPOT and tries the hotspot again with whatever connectRetries is
     * left.
     */
    private void showAddFailure() {
        errorShown = true;
        mRetryLayout.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        mRetryBtn.setText("");
        mIvTips.setImageResource(R.mipmap.find_wifi_abnor);
        mTitleBar.setTextCenter(getString(R.string.connect_error_tips));
        mTvRetry.setText(getString(R.string.add_dev_fail_19));
        mRoundProgressBar.setVisibility(View.INVISIBLE);
        mRedRetryBtn.setVisibility(View.VISIBLE);
        mRedRetryBtn.setOnClickListener(v -> {
            showStatusMessage("");
            connectState = STATE_CONNECT_HOTSPOT;
            errorShown = false;
            checkWifiConnection();
        });
    }


    /**
     * 跳转到系统wifi列表界面
     */
    private void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }


    /**
     * Each step is guarded, so this can run from several exits (success, failure, view
     * destruction) without double-unregistering.
     */
    private void stopListening() {
        cancelTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (wifiReceiver != null) {
            getActivity().unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * Exceptions are swallowed because the callback may already be unregistered, for example by
     * its own onAvailable when the activity was gone. ConnectivityManager rejects a second
     * unregister.
     */
    private void unbindNetworkCallback() {
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkCallback = null;
        }
        // Clearing the process binding sends app traffic back to the system default network; the
        // pre-M call is the older equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    /**
     * Re-queries the device setting for the selected gateway. A success resets the failure budget
     * to 10 and resumes bind polling; each failure retries at once until queryRetries reaches 0,
     * so at most 10 extra calls run before it stops silently.
     */
    private void retryGatewayQuery() {
        if (queryMaxRetries <= 0) {
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }
        DeviceRepository.getInstance().fetchDeviceSetting(presenter.getSelectedWifiName(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String state) {
                queryRetries = 10;
                if (pendingDid == null) {
                    dismissLoadingDelayed();
                } else {
                    queryBindState();
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (queryRetries > 0) {
                    queryRetries--;
                    retryGatewayQuery();
                }
            }
        });


    }

    /**
     * WifiInfo.getSSID returns the name wrapped in double quotes, so the target is quoted before
     * comparing: "Home" is compared as "\"Home\"". Until the supplicant reports COMPLETED the
     * compared value stays empty, so the result is false.
     */
    private boolean isConnectedToSsid(String targetSsid) {
        String bssid = "";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED) {
            bssid = info.getSSID();
        }
        return String.format("\"%s\"", targetSsid).equals(bssid);
    }

    /**
     * Resolves a room for the first bound device. With a null id it falls back to the current
     * position value, preferring the cached home id. It then calls dismissLoadingDelayed again,
     * which skips this branch once roomId is set.
     */
    private void bindToHomeRoom(String deviceId) {
        String selectedId = deviceId;
        if (selectedId == null) {
            selectedId = PositionManager.getDefault().getCurrentPositionValue();
            if (PositionManager.getDefault().getHomeCache() != null) {
                selectedId = PositionManager.getDefault().getHomeCache().getHomeId();
            }

        }
        final String finalDeviceId = selectedId;

        PositionManager.getDefault().loadRoomsDefault(selectedId, 0, new MainThreadCallback<List<RoomsEntity>>() {
            @Override
            public void onSuccessMain(List<RoomsEntity> roomsEntities) {
                // Cleared on both outcomes so the next dismissLoadingDelayed call is not blocked.
                // On failure roomId stays null, and the next call looks up the room again.
                bindInProgress = false;
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (roomsEntities != null && roomsEntities.size() > 0) {
                    for (RoomsEntity roomsEntity : roomsEntities) {
                        // The first room flagged default wins; otherwise the first room in the
                        // list is used. An empty or null list makes the home id itself the roomId.
                        if (roomsEntity.isDefault()) {
                            roomId = roomsEntity.getRoomId();
                            dismissLoadingDelayed();
                            return;
                        }
                    }
                    roomId = roomsEntities.get(0).getRoomId();
                    dismissLoadingDelayed();
                } else {
                    roomId = finalDeviceId;
                    dismissLoadingDelayed();
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                bindInProgress = false;
            }
        });
    }

    /**
     * An empty message restores the waiting view and clears errorShown, which lets the timer run
     * again. Any other message shows the error layout and freezes progress.
     */
    private void showStatusMessage(String message) {
        mRedRetryBtn.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(message)) {
            mTvRetry.setText("");
            mRetryLayout.setVisibility(View.GONE);
            mIvTips.setImageResource(currentTipImage);
            mTvTips.setVisibility(View.VISIBLE);
            mRoundProgressBar.setVisibility(View.VISIBLE);
            mTitleBar.setTextCenter(getString(R.string.add_device));
            errorShown = false;
            return;
        }

        errorShown = true;
        // Names the network the user should join: the home Wi-Fi in STATE_INIT or STATE_WAIT_WIFI,
        // otherwise the gateway hotspot.
        String ssid = gatewaySsid;
        if (connectState == STATE_WAIT_WIFI || connectState == STATE_INIT) {
            ssid = wifiSsid;
        }

        if (message.contains(ssid)) {
            int index;
            SpannableString spannableString = new SpannableString(message);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
            // Only an occurrence after the first character is colored. For message "Join ABC" and
            // SSID "ABC", the last index is 5, so characters 5 to 8 get the primary color and the
            // button shows generic text. An occurrence at index 0 leaves the text plain and puts
            // the SSID on the button.
            if ((index = message.lastIndexOf(ssid)) > 0) {
                spannableString.setSpan(colorSpan, index, index + ssid.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mRetryBtn.setText(getString(R.string.send_message_2_gateway_error_btn));
            } else {
                mRetryBtn.setText(ssid);
            }
            mTvRetry.setText(spannableString);
        } else {
            mRetryBtn.setText(ssid);
            mTvRetry.setText(message);
        }

        mTitleBar.setTextCenter(getString(R.string.connect_error_tips));
        mIvTips.setImageResource(R.mipmap.find_wifi_abnor);
        mTvTips.setVisibility(View.GONE);
        mRoundProgressBar.setVisibility(View.INVISIBLE);
        mRetryLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Drops any earlier callback and process binding first, so only one callback is registered at
     * a time, then listens for Wi-Fi networks.
     */
    private void bindNetworkAndConnect() {
        unbindNetworkCallback();
        if (networkRequest == null) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            networkRequest = builder.build();
        }
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Once the activity is gone the callback unregisters itself; networkCallback
                    // keeps the reference, which is why unbindNetworkCallback tolerates a failing
                    // unregister.
                    if (getActivity() == null) {
                        connectivityManager.unregisterNetworkCallback(this);
                        return;
                    }
                    // Acts only in the hotspot phase and only on the gateway's network. Binding
                    // the process to it makes the presenter's connectGateway traffic use that
                    // network and not the system default.
                    if (connectState == STATE_CONNECT_HOTSPOT && isConnectedToSsid(gatewaySsid)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        bindingFlag = true;
                        presenter.connectGateway(getActivity(), gatewayType, gatewaySsid, wifiSsid, wifiPassword);

                    }
                }
            };
        }
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    /**
     * Resets all per-attempt flags and progress before starting a fresh timer, so a restart never
     * inherits an old error code or frozen state.
     */
    private void startCountdown() {
        if (isDetached()) {
            return;
        }
        cancelTimer();
        errorShown = false;
        retryPending = false;
        navigated = false;
        bindingFlag = false;
        progress = 0;
        lastErrorCode = 0;
        // ticks every 500 ms to animate the tips and advance the progress
        timerDisposable = Flowable.interval(0L, 500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .map(this::onTimerTick)
                .onErrorReturn(check -> false)
                .onTerminateDetach()
                .subscribe(done -> {
                    if (done) {
                        stopListening();
                    }
                }, e -> {
                    e.printStackTrace();
                    onProgressChanged(0, 0);
                });
        // With no pending device id the flow enters STATE_INIT and calls presenter.finishPage.
        // With one, it goes straight back to the hotspot step through onWifiNameChanged.
        if (pendingDid == null) {
            connectState = STATE_INIT;
            presenter.finishPage();
        } else {
            onWifiNameChanged(pendingDid);
        }
    }

    /**
     * Drives the phone onto the gateway hotspot, but only while the fragment is visible and in
     * STATE_CONNECT_HOTSPOT. When already connected it goes straight to bindNetworkAndConnect.
     */
    private void checkWifiConnection() {
        if (!isVisible() || getActivity() == null) {
            return;
        }
        if (connectState != STATE_CONNECT_HOTSPOT) {
            return;
        }
        WifiInfo wifi = wifiManager.getConnectionInfo();
        if (!isConnectedToSsid(gatewaySsid)) {
            // The connect call runs on the io scheduler and its result is handled on the main
            // thread, where the views and connectState are touched.
            disposables.add(Single.just(1).toFlowable()
                    .subscribeOn(Schedulers.io())
                    .map(s -> {
                        System.currentTimeMillis();
                        return WifiHelper.getInstance().connect(gatewaySsid, null);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(success -> {
                        // Counting from connectRetries of 3, a hotspot that is never joined gets
                        // four attempts (3, 2, 1, 0) before the error shows. If connect reports
                        // success but the SSID is not up yet, the count can drop to -1 and stop
                        // quietly, leaving the Wi-Fi event or network callback to carry on.
                        if (!success && connectRetries <= 0) {
                            if (isAdded() && getActivity() != null) {
                                showStatusMessage(getString(R.string.switch_wifi_erro_hint));
                            }
                        } else {
                            connectRetries--;
                            if (isConnectedToSsid(gatewaySsid)) {
                                if (!isAdded() || getActivity() == null) {
                                    return success;
                                }
                                bindNetworkAndConnect();
                            } else if (connectRetries >= 0) {
                                checkWifiConnection();
                            }
                        }
                        return success;
                    })
                    .subscribe());
        } else {
            bindNetworkAndConnect();
        }
    }

    private void dismissRetryDialog() {
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
    }

    private void cancelTimer() {
        if (this.timerDisposable != null && !this.timerDisposable.isDisposed()) {
            this.timerDisposable.dispose();
        }
    }

    /**
     * Seeds every retry budget before any connection work. The countdown starts here only if the
     * Wi-Fi permission is already held; otherwise onPermissionsGranted starts it, because
     * connectState is already STATE_INIT.
     */
    private void startAddFlow() {
        presenter.onGatewayResult(gatewayModel, gatewayType, 2);
        switchWifiRetries = 3;
        connectRetries = 3;
        connectRound = 5;
        retryCount = 5;
        queryRetries = 10;
        queryMaxRetries = 2;
        connectState = STATE_INIT;
        if (PermissionUtils2.requestWifiNetworkPermission(getActivity())) {
            startCountdown();
        }
    }


    /**
     * The EventBus registration doubles as the guard, so the receiver is created and registered
     * once per listening period; stopListening reverses both.
     */
    private void registerWifiReceiver() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            wifiReceiver = new WifiReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            getActivity().registerReceiver(wifiReceiver, filter);
        }
    }


    @Override
    public void refreshView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // In the hotspot phase this ends the flow on the failure page with code 20 and error type
        // 0.
        if (connectState == STATE_CONNECT_HOTSPOT) {
            onProgressChanged(20, 0);
        }
    }

    /**
     * Forces the hotspot phase and starts joining the gateway SSID again; the Wi-Fi event or
     * network callback that follows continues from there.
     */
    @Override
    public void resetView() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        connectState = STATE_CONNECT_HOTSPOT;
        wifiManager.disconnect();
        WifiHelper.getInstance().connect(gatewaySsid, null);
    }

    /**
     * A non-null id starts the hotspot step. The 50 ms delay posts the disconnect and the check to
     * the handler, so the current association is dropped before the SSID is examined. A null id
     * ends on the bind-key error.
     */
    @Override
    public void onWifiNameChanged(String did) {
        if (did != null) {
            connectState = STATE_CONNECT_HOTSPOT;
            pendingDid = did;
            MainHandler.postDelayed(() -> {
                wifiManager.disconnect();
                checkWifiConnection();
            }, 50);
        } else {
            showBindKeyError();
        }
    }

    @Override
    public boolean resetViewCreated() {
        ((AddDeviceMainActivity) getActivity()).popBackTo(false, AddGatewayWifiSetFragment.class.getName());
        return true;
    }


    /**
     * Main bind-polling step of the STATE_WAIT_WIFI phase, used only when no pendingDid is set and
     * a selected gateway name exists. It rebuilds bindInfo on each call and returns early while
     * another request is in flight.
     */
    public void dismissLoadingDelayed() {
        if (connectState != STATE_WAIT_WIFI) {
            return;
        }
        if (pendingDid != null || presenter.getSelectedWifiName() == null) {
            return;
        }
        bindInfo = HomeKitBindFactory.buildHomeKitBind(getContext(),presenter.getSelectedWifiName());
        if(bindInfo == null){
            return;
        }
        if (bindInProgress) {
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (bindInfo == null) {
            if (TextUtils.isEmpty(presenter.getSelectedWifiName())) {
                return;
            } else {
                bindInfo = HomeKitBindFactory.buildHomeKitBind(getContext(),presenter.getSelectedWifiName());
            }
        }
        bindInProgress = true;
        // The room is looked up once, when the first device is placed in a home; bindToHomeRoom
        // calls back into this method when it is done.
        if (roomId == null && bindInfo.getDids() !=null && bindInfo.getDids().size() > 0) {
            BindUserWithHomeKit.DeviceInfo deviceInfo = bindInfo.getDids().get(0);
            if ("home".equals(deviceInfo.getPositionType())) {
                bindToHomeRoom(deviceInfo.getPositionId());
                return;
            }
        }
        DeviceRepository.getInstance().bindUserWithHomeKit(bindInfo, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String response) {
                bindInProgress = false;
                // An empty response is final and opens the failure page with code 500.
                if (TextUtils.isEmpty(response)) {
                    onProgressChanged(500, 1);
                    return;
                }
                BindGatewayResult result = JSON.parseObject(response, BindGatewayResult.class);
                // An unparseable body stops here; bindInProgress is already cleared, so the next
                // Wi-Fi event or tick can try again.
                if (result == null) {
                    return;
                }
                int code = result.getCode();
                // Code 0 ends the flow. 626 and 607 go through retryGatewayQuery, 601 is polled
                // again after 2 s, 624 fails at once, and any other code is polled again after 5
                // s.
                if (626 == code || 607 == code) {
                    retryGatewayQuery();
                } else if (code == 0) {
                    connectState = STATE_DONE;
                    errorShown = true;
                    presenter.showLoading();
                } else if (601 == code) {
                    if (progress >= 0 && getActivity() != null && !getActivity().isFinishing()) {
                        MainHandler.postDelayed(() -> {
                            if (pendingDid == null) {
                                dismissLoadingDelayed();
                            } else {
                                queryBindState();
                            }
                        }, 2000);
                    } else {
                        onProgressChanged(code, 1);
                    }
                } else if (624 == code) {
                    onProgressChanged(code, 1);
                } else {
                    if (progress >= 0 && getActivity() != null && !getActivity().isFinishing()) {
                        MainHandler.postDelayed(() -> {
                            if (pendingDid == null) {
                                dismissLoadingDelayed();
                            } else {
                                queryBindState();
                            }
                        }, 5000);
                    } else {
                        onProgressChanged(code, 1);
                    }
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                bindInProgress = false;
                // 601, 602 and -1 are polled again after 5 s. 602 is remembered so that a later
                // timeout reports 602 instead of 100.
                if (code == 601 || code == 602 || code == -1) {
                    if (code == 602) {
                        lastErrorCode = code;
                    }
                    MainHandler.postDelayed(() -> {
                        if (pendingDid == null) {
                            dismissLoadingDelayed();
                        } else {
                            queryBindState();
                        }
                    }, 5000);
                } else if (code == 20) {
                    lastErrorCode = 0;
                    // retryCount starts at 5, so code 20 allows six delayed re-polls, each 3 s
                    // apart (the count drops from 5 to -1). After that, and on every later code 20
                    // since the count is not reset, the phone reconnects to home Wi-Fi instead.
                    if (retryCount < 0) {
                        retryConnectWifi();
                    } else {
                        retryCount--;
                        MainHandler.postDelayed(() -> {
                            if (pendingDid == null) {
                                dismissLoadingDelayed();
                            } else {
                                queryBindState();
                            }
                        }, 3000);
                    }
                } else if (607 == code) {
                    retryGatewayQuery();
                } else if (500 == code) {
                    if (pendingDid == null) {
                        dismissLoadingDelayed();
                    } else {
                        queryBindState();
                    }
                } else {
                    onProgressChanged(code, 1);
                }
            }
        });

    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_homekit_gateway, container,
                false);
        // Both managers come from the application context and must exist before initViews and
        // startAddFlow run.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Views must be bound before initViews touches them, and listeners must be registered
        // before startAddFlow so that early Wi-Fi events are not missed.
        ButterKnife.bind(this, view);
        registerWifiReceiver();
        initViews();
        startAddFlow();
        return view;
    }


    @Override
    public WifiSetupContract.WifiSetupView createPresenter() {
        return new GatewayConfigPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and listeners, and releases the process network binding so the app is
        // not left pinned to the gateway hotspot after the view is gone.
        stopListening();
        unbindNetworkCallback();
        super.onDestroyView();
    }

    /**
     * Failure exit shared by the timeout, refreshView and the bind results. The STATE_DONE guard
     * makes it open the failure page at most once; errorType is 0 from the timer and refreshView,
     * and 1 from bind results.
     */
    @Override
    public void onProgressChanged(int errorCode, int errorType) {
        if (this.connectState != STATE_DONE) {
            this.connectState = STATE_DONE;
            stopListening();
            openFragment(AddDeviceFailFragment.newInstance(true, errorType, errorCode, this.presenter.getSelectedWifiName()), true);
            unbindNetworkCallback();
        }

    }

    /**
     * Releases the hotspot binding before leaving, and marks navigation so later events do not
     * open another page.
     */
    private void goToReplaceDevice(BaseDeviceEntity deviceEntity) {
        unbindNetworkCallback();
        navigated = true;
        openFragment(AddDeviceReplaceFragment.newGatewayInstance(deviceEntity), false);
    }

    private void goToSetName(BaseDeviceEntity deviceEntity) {
        unbindNetworkCallback();
        navigated = true;
        openFragment(AddDeviceSetNameFragment.newInstance(deviceEntity), false);
    }

    /**
     * Called by the presenter and by onGatewayConnected; the navigated flag keeps a second call
     * from stacking another set-name page.
     */
    @Override
    public void onDeviceStatusChanged(BaseDeviceEntity entity, boolean isJump) {
        dismissLoading();
        connectState = STATE_DONE;
        if (!navigated) {
            goToSetName(entity);
        }
    }

    @Override
    public void onWifiListLoaded(DeviceGatewayEvent deviceGatewayEvent) {
        if (isAdded()) {
            onGatewayConnected(deviceGatewayEvent);
        }
    }

    /**
     * Ignores events for any gateway other than the selected one. When the event carries raw JSON,
     * the gateway entity is re-parsed from it before moving on to naming.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGatewayConnected(DeviceGatewayEvent event) {
        if (event.getGateway() != null && event.getGateway().getDid() != null
                && event.getGateway().getDid().equals(presenter.getSelectedWifiName())) {
            connectState = STATE_DONE;
            if (event.getResult() != null) {
                event.setGateway(JSON.parseObject(event.getResult(), DeviceGatewayEntity.class));
            }
            this.stopListening();
            hideLoading5();
            onDeviceStatusChanged(event.getGateway(), false);
        }
    }

    /**
     * Forwards results to EasyPermissions, which calls back into onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnectStateChange(WifiInfo ssid) {
        // This local shadows the gatewaySsid field. It holds the quoted SSID of the completed
        // connection, or "" while disconnected or still connecting.
        String gatewaySsid = "";
        if (ssid != null && ssid.getSupplicantState() == SupplicantState.COMPLETED) {
            gatewaySsid = ssid.getSSID();
        }
        switch (connectState) {
            case STATE_CONNECT_HOTSPOT:
                // In the hotspot phase, joining the hotspot clears any error and binds the
                // network; landing on some other network retries the hotspot check. An empty SSID
                // is ignored.
                if (String.format("\"%s\"", this.gatewaySsid).equals(gatewaySsid)) {
                    if (errorShown) {
                        showStatusMessage("");
                    }
                    bindNetworkAndConnect();
                } else if (!TextUtils.isEmpty(gatewaySsid)) {
                    checkWifiConnection();
                }
                break;
            case STATE_WAIT_WIFI:
                // The error is cleared only on return to the home Wi-Fi, but bind polling runs on
                // every event in this phase.
                if (String.format("\"%s\"", this.wifiSsid).equals(gatewaySsid)) {
                    if (errorShown) {
                        showStatusMessage("");
                    }
                }
                if (pendingDid == null) {
                    dismissLoadingDelayed();
                } else {
                    queryBindState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the flow to the home Wi-Fi phase. Passing false drops pendingDid, so polling switches
     * to dismissLoadingDelayed; the hotspot binding is released before reconnecting.
     */
    @Override
    public void onSwitchChanged(boolean enabled) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        connectState = STATE_WAIT_WIFI;
        if (!enabled) {
            pendingDid = null;
        }
        unbindNetworkCallback();
        retryConnectWifi();
    }

    /**
     * If already on home Wi-Fi, it polls right away. Otherwise it retries a rejected connect call
     * immediately: with switchWifiRetries at 3 that means four calls before the error shows. An
     * accepted connect relies on the next Wi-Fi event to resume polling.
     */
    public void retryConnectWifi() {
        unbindNetworkCallback();
        if (isConnectedToSsid(wifiSsid)) {
            connectState = STATE_WAIT_WIFI;
            if (pendingDid == null) {
                dismissLoadingDelayed();
            } else {
                queryBindState();
            }
        } else {

            if (!WifiHelper.getInstance().connect(wifiSsid, wifiPassword)) {
                if (switchWifiRetries <= 0) {
                    showStatusMessage(getString(R.string.switch_wifi_erro_hint));
                } else {
                    switchWifiRetries--;
                    retryConnectWifi();
                }
            }
        }
    }

    /**
     * Debounced; sends the user to the system Wi-Fi list to join the named network by hand.
     */
    @OnClick(com.evririo.aqarahome.R.id.retry_btn)
    public void retry() {
        if (FastClickHelper.isFastClick(this)) {
            return;
        }
        openWifiSettings();
    }

    @Override
    public void setSaveEnabled(boolean retry) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!retryPending) {
            bindingFlag = false;
        }
        // From 5, rounds 4 down to 1 each retry the hotspot 2 s later with a fresh connectRetries
        // of 3. Once the count reaches 0, a true argument shows the terminal failure screen.
        connectRound--;
        if (connectRound > 0) {
            connectRetries = 3;
            MainHandler.postDelayed(this::checkWifiConnection, 2000);
        } else if (retry) {
            MainHandler.post(() -> {
                showAddFailure();
            });
        }
    }

    /**
     * Resumes whichever phase was waiting on the permission. Denial is not handled, so the flow
     * stays paused.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (connectState) {
            case STATE_INIT:
            case STATE_CONNECT_HOTSPOT:
                startCountdown();
                break;
            case STATE_WAIT_WIFI:
                retryConnectWifi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }


    /**
     * Always returns false, so the subscriber never sees true and the stream runs until
     * cancelTimer disposes it. Past MAX_PROGRESS it fails with the remembered code or 100.
     */
    private boolean onTimerTick(long timer) {
        if (errorShown) {
            return false;
        }
        if (this.progress > MAX_PROGRESS) {
            cancelTimer();
            onProgressChanged(lastErrorCode != 0 ? lastErrorCode : 100, 0);
            return false;
        }

        // Only even ticks advance progress, giving one step per second while the tip images still
        // update on every tick.
        boolean flag = timer % 2 == 0;
        updateProgress(flag, timer);
        return false;
    }

    private void updateProgress(boolean isSet, long timer) {
        if (isDetached()) {
            return;
        }
        // Each image stays up for two ticks: ticks 0 and 1 show frame 0, ticks 2 and 3 show frame
        // 1, and tick 8 wraps back to frame 0.
        currentTipImage = tipImages[(int) (timer / 2 % 4)];
        mIvTips.setImageResource(currentTipImage);
        if (isSet && progress <= MAX_PROGRESS) {
            mRoundProgressBar.setProgress(MAX_PROGRESS - progress);
            progress = progress + 1;
            // Progress is checked after the increment, so with a pending id the code result is
            // polled at progress 5, 11, 17 and so on, every six seconds.
            if (pendingDid != null && progress % 6 == 5) {
                queryBindState();
            }
        }
        // Progress only changes on even ticks, so this check runs once, about 29 s after start. A
        // phone still off the hotspot gets the switch error; otherwise the network is bound.
        if (isSet && progress == 30 && connectState == STATE_CONNECT_HOTSPOT) {
            if (!isConnectedToSsid(gatewaySsid)) {
                showStatusMessage(getString(R.string.switch_2_gateway_ap_error_hint));
            } else {
                bindNetworkAndConnect();
            }
        }

    }

    /**
     * The bundle keys must match those read in initViews.
     */
    public static AddMultiGatewayWaitingFragment newInstance(String ssid, String pwd, String gatewaySsid, DeviceGatewayEntity.GatewayType gatewaytype) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gatewaytype", gatewaytype);
        bundle.putString("wifi", ssid);
        bundle.putString("pwd", pwd);
        bundle.putString("gatewayssid", gatewaySsid);
        AddMultiGatewayWaitingFragment fragment = new AddMultiGatewayWaitingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


}
