/*
 * Runs the waiting screen shown while a gateway joins the network, for one of four join flows
 * chosen by the integer "deviceJoinType" argument. Each static factory packs its flow's arguments
 * into a Bundle, createPresenter picks the matching presenter from that integer, and onCreateView
 * hands the arguments to it through initData. The presenter then calls back into the view methods
 * here to add or update status rows, show error hints with matching hint-button actions, open the
 * set-name, failure or reset-guide screens, and report success. Success arrives either as an
 * EventBus DeviceGatewayEvent or through showGatewayDevice, and both end in onGatewayConnected,
 * which releases the timer, the EventBus registration, the broadcast receiver and the exit dialog.
 * Fields such as connectStage, errorCode, setNameShown and settingsPromptAllowed carry state
 * between these callbacks and the click handlers.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.dialog.InfoHintDialog;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity;
import com.evririo.aqara.device.adddevicepage.gateway.AddGatewayPresenterForAP;
import com.evririo.aqara.device.adddevicepage.gateway.guide.AddGatewayResetGuideActivity;
import com.evririo.aqara.device.adddevicepage.gateway.guide.RecommendedAutoActivity;
import com.evririo.aqara.device.adddevicepage.gateway.view.viewbinder.GatewayAddProgressBinder;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceFailFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.AddGatewayDeviceFailFragment;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.base.context.AppContext;
import app.device.util2.FastClickHelper;
import app.device.gateway.AddGatewayPresenterForBLE;
import app.device.gateway.ConfigContract;
import app.device.gateway.LanDeviceJoinPresenter;
import app.device.gateway.LteGatewayPresenter;
import app.device.gateway.status.GatewayAddProgressBean;
import app.device.gateway.status.GatewayAddStatusAdapter;
import app.device.gateway.status.GatewayAddStatusBean;
import app.bluetooth.gateway.model.DeviceGatewayEvent;
import app.bluetooth.gateway.model.IntHolder;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import app.ui.dialog.CustomAlertDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class AddGatewayWaitingPageFragment extends AddDeviceBaseFragment<ConfigContract.ConfigPresenter> implements ConfigContract.ConfigView, EasyPermissions.PermissionCallbacks {
    /**
     * Keys for the argument Bundle. The factories write under them, and the Bundle is passed whole
     * to the presenter through initData.
     */
    public static final String DEVICE_IP_KEY = "device_ip";
    public static final String DEVICE_AP_KEY = "device_ap";
    public static final String POSITION_ID_KEY2 = "position_id";
    public static final String CONNECT_TYPE_KEY = "connectType";
    public static final String WIFI_NAME_KEY = "wifi_name";
    public static final String WIFI_PWD_KEY = "wifi_pwd";
    public static final String LTE_4G_INFO_KEY = "LTE_4G_info";
    public static final String BIND_KEY_KEY = "bindkey";
    public static final String EMPTY_STRING = "";
    public static final String ETHERNET_DEVICE_INFO_KEY = "ethernet_device_info";
    /**
     * Holds the same string as ETHERNET_DEVICE_INFO_KEY, so both names read and write one Bundle
     * entry.
     */
    public static final String ETHERNET_DEVICE_INFO_KEY_ALT = "ethernet_device_info";
    /**
     * Starting value of timeoutSeconds.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 80;
    /**
     * Values for connectStage. It starts at -1 before any of them is set, hideLoading3 sets
     * STAGE_CONNECTING, and a connected gateway sets STAGE_IDLE.
     */
    public static final int STAGE_IDLE = 0;
    public static final int STAGE_CONNECTING = 2;
    public static final int STAGE_DONE = 3;
    /**
     * Static and assigned again in every onCreate from the application context, so every instance
     * shares the last value assigned.
     */
    public static ConnectivityManager connectivityManager;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(com.evririo.aqarahome.R.id.rv_content)
    public RecyclerView mRecycleView;
    @BindView(R.id.tv_hint)
    public TextView mTvErrorHint;
    @BindView(R.id.tv_hint_btn)
    public TextView mTvErrorHintBtn;
    @BindView(R.id.iv_hint_image)
    public ImageView ivHintImg;
    @BindView(com.evririo.aqarahome.R.id.tv_retry)
    public TextView mRetryBtn;
    public String deviceAddress;
    public boolean ready = false;
    public WifiManager wifiManager;
    public int timeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
    public CustomAlertDialog hintDialog;
    public Items items;
    public MultiTypeAdapter multiTypeAdapter;
    public int pendingStep;
    /**
     * Four stage images; currentIconRes starts at the first of them.
     */
    public int[] gatewayStages = new int[]{R.mipmap.add_0, R.mipmap.add_1, R.mipmap.add_2, R.mipmap.add_3};
    public ConnectivityManager.NetworkCallback networkCallback;
    public int scanIndex;
    public int retryCount;
    public int errorCode;
    public boolean setNameShown;
    public int currentIconRes = gatewayStages[0];
    public boolean needsWriteSettings = false;
    public BroadcastReceiver networkReceiver;
    public CustomAlertDialog exitDialog;

    public int connectStage = -1;
    public volatile boolean cancelled = false;
    public volatile boolean stopped = false;
    public Disposable disposable = null;
    /**
     * Gates the one-time jump to the system write-settings page in requestWifiNetwork. The jump
     * clears it, an IntHolder value of 2 clears it, and a value of 3 sets it again.
     */
    public boolean settingsPromptAllowed = true;

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter to open settings on every resume, including each return from another
        // screen.
        presenter.openSettings();
    }

    /**
     * Join type 100 has no case of its own in createPresenter, so it falls to the default AP
     * presenter. The device IP goes under DEVICE_AP_KEY and the AP name under "modelHead".
     */
    public static AddGatewayWaitingPageFragment newApInstance(String deviceIp, String positionId, String wifiName, String wifiPwd, String deviceAp, String deviceName) {
        AddGatewayWaitingPageFragment fragment = new AddGatewayWaitingPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_AP_KEY, deviceIp);
        bundle.putString(POSITION_ID_KEY2, positionId);
        bundle.putString(WIFI_NAME_KEY, wifiName);
        bundle.putString(WIFI_PWD_KEY, wifiPwd);
        bundle.putString("modelHead", deviceAp);
        bundle.putString("device_name", deviceName);
        bundle.putInt("deviceJoinType", 100);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Join type 300 selects AddGatewayPresenterForBLE. The ScanResult is stored under the ethernet
     * device info key.
     */
    public static AddGatewayWaitingPageFragment newWifiScanInstance(ScanResult deviceInfo, String positionId, String wifiName, String wifiPwd, String model, String gatewayName) {
        AddGatewayWaitingPageFragment fragment = new AddGatewayWaitingPageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ETHERNET_DEVICE_INFO_KEY, deviceInfo);
        bundle.putString(POSITION_ID_KEY2, positionId);
        bundle.putString(WIFI_NAME_KEY, wifiName);
        bundle.putString(WIFI_PWD_KEY, wifiPwd);
        bundle.putString("modelHead", model);
        bundle.putString("gateway_id", gatewayName);
        bundle.putInt("deviceJoinType", 300);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Join type 200 selects LanDeviceJoinPresenter. showContent reads the LANDeviceEntity back
     * under the same key string.
     */
    public static AddGatewayWaitingPageFragment newLanInstance(LANDeviceEntity deviceInfo, String positionId, String model) {
        AddGatewayWaitingPageFragment fragment = new AddGatewayWaitingPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(POSITION_ID_KEY2, positionId);
        bundle.putString("modelHead", model);
        bundle.putParcelable(ETHERNET_DEVICE_INFO_KEY_ALT, deviceInfo);
        bundle.putInt("deviceJoinType", 200);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Join type 400 selects LteGatewayPresenter. It also makes initViews add a progress row and
     * makes showMessage open the failure page.
     */
    public static AddGatewayWaitingPageFragment newLteInstance(String deviceInfo, String positionId, String deviceName) {
        AddGatewayWaitingPageFragment fragment = new AddGatewayWaitingPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LTE_4G_INFO_KEY, deviceInfo);
        bundle.putString(POSITION_ID_KEY2, positionId);
        bundle.putString(CONNECT_TYPE_KEY, deviceName);
        bundle.putInt("deviceJoinType", 400);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showLoading() {
        // Acts only after hideLoading3 has moved connectStage to STAGE_CONNECTING; any other stage
        // ignores the call.
        if (connectStage == STAGE_CONNECTING)
            delayRetry(20);
    }

    @Override
    public void hideLoading3() {
        // The stage is set before the Wi-Fi disconnect, so showLoading calls that follow the
        // disconnect already see the connecting stage.
        connectStage = STAGE_CONNECTING;
        wifiManager.disconnect();
    }


    @Override
    public void showProgress(String title, int status) {
        // Status 616 leaves this page and shows the gateway failure fragment, but only when the
        // host is AddDeviceMainActivity. No row is added in that case.
        if (status == 616) {
            getActivity().onBackPressed();
            if (getActivity() instanceof AddDeviceMainActivity) {
                ((AddDeviceMainActivity) getActivity()).showFragment(AddGatewayDeviceFailFragment.newInstance(), false);
            }
            return;
        }
        // Both hints are hidden on every progress update. Lunar models then make the main hint
        // visible again, because for them it replaces the list.
        mTvErrorHintBtn.setVisibility(View.GONE);
        mTvErrorHint.setVisibility(View.GONE);
        if (DeviceModelUtils.isLunarModel(getArguments().getString("modelHead"))) {
            mTvErrorHint.setVisibility(View.VISIBLE);
        }
        // A last row with status 0 is kept and a new row is appended; any other status is
        // overwritten in place. Example: with rows [A(0)], showProgress("B", 2) appends B, and a
        // following showProgress("C", 1) replaces B with C.
        if (items.isEmpty()) {
            GatewayAddStatusBean gatewayAddStatusBean = new GatewayAddStatusBean(title, status);
            items.add(gatewayAddStatusBean);
            multiTypeAdapter.notifyItemInserted(items.size() - 1);
        } else {
            GatewayAddStatusBean lastStatusBean = (GatewayAddStatusBean) items.get(items.size() - 1);
            if (lastStatusBean.getStatus() == 0) {
                GatewayAddStatusBean gatewayAddStatusBean = new GatewayAddStatusBean(title, status);
                items.add(gatewayAddStatusBean);
                multiTypeAdapter.notifyItemInserted(items.size() - 1);
            } else {
                lastStatusBean.setTitle(title);
                lastStatusBean.setStatus(status);
                multiTypeAdapter.notifyItemChanged(items.size() - 1);
            }
        }
        // Keeps the newest step on screen.
        mRecycleView.scrollToPosition(items.size() - 1);
        // Status 1 shows the retry button; every other status hides it.
        if (status == 1) {
            mRetryBtn.setVisibility(View.VISIBLE);
        } else {
            mRetryBtn.setVisibility(View.GONE);
        }
    }

    private void showExitDialog() {
        // Built once, on first use, and reused afterwards. "Yes" opens the tips screen through
        // showHint, "no" only dismisses, and releaseResources dismisses it.
        if (exitDialog == null) {
            exitDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getString(R.string.common_exit_tips))
                    .setLeftTextWithCallback(getString(R.string.no), (v, dialog) -> dialog.dismiss())
                    .setRightTextWithCallback(getActivity().getString(R.string.yes), (v, dialog) -> {
                        showHint(AddGatewayTipsFragment.class.getName());
                        dialog.dismiss();
                    }).setCancelable(true)
                    .build();
        }

        exitDialog.show();
    }

    private void disposeTimer() {
        // disposable stays null until a timer is assigned, and the isDisposed check prevents a
        // second dispose.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    public void showEmpty() {
        // Once the fragment is detached, getActivity and getString are no longer usable, so the
        // call is dropped.
        if (!isAdded())
            return;
        String model = getArguments().getString("modelHead");
        // One toilet model and all window-opener models go straight to the tips screen without the
        // reset prompt.
        if (TextUtils.equals(model, "aqara.toilet.ccn01")) {
            showHint(AddGatewayTipsFragment.class.getName());
            return;
        }
        if (CastHelper.isWindowOpener(model)) {
            showHint(AddGatewayTipsFragment.class.getName());
            return;
        }
        // All other models get a reset prompt whose OK button runs showContent, which picks the
        // reset guide for the model.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.device_join_failed_please_reset_device))
                .setOkText(AppContext.get().getString(R.string.ok), v -> {
                    showContent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        builder.build().show();
    }

    @Override
    public void showContent() {
        // Without arguments no model can be chosen, so the exit dialog is shown instead.
        if (getArguments() == null) {
            resetViewCreated();
            return;
        }
        String model = getArguments().getString("modelHead");
        // Routing by model: three listed models go to the tips screen, one controller model calls
        // showHint with null, and any other non-null model opens the reset guide for its gateway
        // type. A null model falls back to the device stored under the ethernet key.
        if (TextUtils.equals(model, "aqara.toilet.ccn01") || TextUtils.equals(model, "lumi.airer.acn02") || TextUtils.equals(model, "lumi.curtain.hagl08")) {
            showHint(AddGatewayTipsFragment.class.getName());
        } else if (TextUtils.equals(model, "lumi.controller.a4acn1")) {
            showHint(null);
        } else if (model != null) {
            AddGatewayResetGuideActivity.startFromFragmentWithModel(this,
                    CastHelper.getGatewayType(getArguments().getString("modelHead")),
                    getArguments().getString("modelHead"));
        } else {
            if (getArguments().getParcelable(ETHERNET_DEVICE_INFO_KEY) != null) {
                LANDeviceEntity ethernetDevice = getArguments().getParcelable(ETHERNET_DEVICE_INFO_KEY);
                String dModel;
                // A stored device with an empty model uses the fixed default model string instead.
                if (ethernetDevice != null && !TextUtils.isEmpty(ethernetDevice.getModel())) {
                    dModel = ethernetDevice.getModel();

                } else {
                    dModel = "lumi.gateway.ira";
                }
                AddGatewayResetGuideActivity.
                        startFromFragmentWithModel(this, CastHelper.getGatewayType(dModel), dModel);
            } else {
                // With neither a model nor a stored device, the exit dialog is shown.
                resetViewCreated();
            }
        }
    }

    private void loadInitData() {
        // The presenter reads the join flow's values from the same Bundle the factory filled.
        presenter.initData(getArguments());
    }

    @Override
    public void showName(String oldName) {
        showHint(AddGatewayTipsFragment.class.getName());
    }

    @Override
    public ConfigContract.ConfigPresenter createPresenter() {
        // getInt returns 0 when the key is absent, so a missing join type, like 100, falls to the
        // default AP branch.
        int joinType = getArguments().getInt("deviceJoinType");
        switch (joinType) {
            default:
                AddGatewayPresenterForAP presenterForAP = new AddGatewayPresenterForAP();
                // Only the AP flow registers a receiver. The AP presenter's own receiver hears
                // connectivity, network-state and Wi-Fi-state broadcasts, and releaseResources
                // unregisters it and clears the field.
                networkReceiver = presenterForAP.connectivityReceiver;
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                if (getActivity() != null) {
                    getActivity().registerReceiver(networkReceiver, filter);
                }
                return presenterForAP;
            case 200:
                return new LanDeviceJoinPresenter();
            case 300:
                return new AddGatewayPresenterForBLE();
            case 400:
                return new LteGatewayPresenter();
        }
    }

    @Override
    public void showMessage(int gatewayStatus, String deviceName) {
        // Saved so that viewClick can choose the hint-button action matching the last reported
        // error.
        errorCode = gatewayStatus;
        switch (gatewayStatus) {
            // Codes 0 and 6 differ only in their text resource. Both format deviceName into a
            // prompt to switch to the device AP by hand and show an HTML link hint.
            case 0: {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHintBtn.setVisibility(View.VISIBLE);
                String deviceAp = getString(R.string.device_join_switch_ap_manually, deviceName);
                mTvErrorHint.setText(deviceAp);
                mTvErrorHintBtn.setText(Html.fromHtml(getString(R.string.manually_switch_2_device_ap_hint)));
                break;
            }
            case 1: {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHintBtn.setVisibility(View.VISIBLE);
                mTvErrorHint.setText(getResources().getString(R.string.network_error));
                mTvErrorHintBtn.setText(getString(R.string.device_join_warning_content));
                break;
            }
            // For codes 2 and 5, deviceName is shown as the hint text itself rather than being
            // formatted into a string.
            case 2:
            case 5: {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHintBtn.setVisibility(View.VISIBLE);
                mTvErrorHint.setText(deviceName);
                mTvErrorHintBtn.setText(getString(R.string.device_join_warning_content));
                break;
            }

            case 3: {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHintBtn.setVisibility(View.VISIBLE);
                mTvErrorHint.setText(getString(R.string.device_join_failed));
                mTvErrorHintBtn.setText(getString(R.string.device_join_bluetooth_connect_failed));
                break;
            }
            case 4: {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHintBtn.setVisibility(View.VISIBLE);
                mTvErrorHint.setText(getString(R.string.device_join_bluetooth_wifi_wrong));
                mTvErrorHintBtn.setText(getString(R.string.device_join_connect_failed));
                break;
            }
            case 6: {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHintBtn.setVisibility(View.VISIBLE);
                String deviceApUser = getString(R.string.device_join_switch_ap_manually_by_user, deviceName);
                mTvErrorHint.setText(deviceApUser);
                mTvErrorHintBtn.setText(Html.fromHtml(getString(R.string.manually_switch_2_device_ap_hint)));
                break;
            }
        }
        // In the LTE flow every code, including ones with no case above, also opens the failure
        // page with the stored code.
        if (getArguments().getInt("deviceJoinType") == 400) {
            openFragment(AddDeviceFailFragment.newInstance(true, 1, errorCode, ""), true);
        }
    }


    @Override
    public void showRetry() {
        mRetryBtn.setVisibility(View.VISIBLE);
        mRetryBtn.setText(getResources().getString(R.string.confirm));
        // Once the set-name page has been offered, the retry button, now labelled confirm, reopens
        // that page instead of calling presenter.retry.
        setNameShown = true;
        openFragment(AddDeviceSetNameFragment.newInstance(presenter.getSelectedDevice()), true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 18805 for this fragment to act.
        if (requestCode == 18805 && resultCode == 18805) {
            showHint(AddGatewayTipsFragment.class.getName());
        }
    }

    private void initViews() {
        // The list holds two row types: status rows from showProgress and a progress row used only
        // in the LTE flow.
        items = new Items();
        multiTypeAdapter = new MultiTypeAdapter(items);
        multiTypeAdapter.register(GatewayAddStatusBean.class, new GatewayAddStatusAdapter());
        // When the progress row fires, the failure page opens with code 100, but only if this
        // fragment is visible. The callback returns null because its interface requires a return
        // value.
        GatewayAddProgressBinder progressBinder = new GatewayAddProgressBinder(() -> {
            if (isSupportVisible()) {
                openFragment(AddDeviceFailFragment.newInstance(true, 1, 100, ""), true);
            }
            return null;
        });
        multiTypeAdapter.register(GatewayAddProgressBean.class, progressBinder);
        mRecycleView.setAdapter(multiTypeAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The title bar's back arrow asks for confirmation before leaving.
        mTitleBar.setOnLeftClickListener(this::showExitDialog);
        if (getArguments().getInt("deviceJoinType") == 400) {
            // The LTE flow starts with a progress row built from 60 before any status row arrives.
            items.add(new GatewayAddProgressBean(60));
            multiTypeAdapter.notifyDataSetChanged();
        }
        // Lunar models replace the list with connecting text and an image; viewClick repeats this
        // on retry.
        if (DeviceModelUtils.isLunarModel(getArguments().getString("modelHead"))) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText(R.string.feedback_state_connecting);
            mRecycleView.setVisibility(View.GONE);
            ivHintImg.setImageResource(R.drawable.device_connecting);
        }
    }

    @Override
    public boolean resetViewCreated() {
        // Any reset request from the base class turns into the exit confirmation dialog.
        showExitDialog();
        return true;
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System services come from the application context, so they do not hold this activity.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The guard is needed because EventBus rejects a second registration of the same
        // subscriber.
        registerEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gateway_add_waiting_page, container, false);
        // Views are bound before initViews uses them. items and the adapter exist before initData,
        // so presenter callbacks such as showProgress find them.
        ButterKnife.bind(this, view);
        initViews();
        loadInitData();
        return view;
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Release runs before the list is cleared and before the base class tears down.
        releaseResources();
        if (items != null)
            items.clear();
        super.onDestroy();
    }

    /**
     * Runs from both onGatewayConnected and onDestroy, so each step checks its own state. The
     * receiver field is cleared so that a second call does not unregister it again.
     */
    private void releaseResources() {
        disposeTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (networkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (exitDialog != null)
            exitDialog.dismiss();
    }

    /**
     * 请求WiFi传输类型的网络，结果在networkCallback中处理
     * 缺少权限时，按参数决定是否跳转到修改系统设置页面或提示用户
     */
    private void requestWifiNetwork(boolean needRequestSettings) {
        // Does nothing without an activity or without a callback to deliver results to.
        if (getActivity() == null) {
            return;
        }
        if (networkCallback == null) {
            return;
        }
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest networkRequest = builder.build();
            // requestNetwork throws SecurityException when the app lacks the permission to change
            // network state.
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        } catch (SecurityException e1) {
            if (needRequestSettings) {
                // Only on API 23 exactly, and only while settingsPromptAllowed is true, the app's
                // write-settings page opens once. needsWriteSettings records that this happened.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    if (getContext() != null && settingsPromptAllowed) {
                        needsWriteSettings = true;
                        settingsPromptAllowed = false;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        Uri uri = Uri.parse("package:" + getContext().getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                // The call made after returning from settings passes false, so a second failure
                // shows a rationale toast instead of reopening settings.
                Toast.makeText(getActivity(), getString(R.string.change_network_state_permission_rationale), Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(deviceAddress)) {
                    return;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑定网络
     */
    private void unbindNetwork() {
        // No callback means nothing was requested, so there is nothing to undo.
        if (networkCallback == null) {
            return;
        }
        try {
            // Unregister failures are logged and ignored, and the callback is cleared in every
            // case.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        networkCallback = null;
        // Passing null restores the default network. API 23 and later use bindProcessToNetwork;
        // older versions use the static setProcessDefaultNetwork.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGatewayConnected(DeviceGatewayEvent event) {
        // Delivered on the main thread. Raw JSON in the event, when present, is parsed and
        // overwrites the event's gateway before it is shown.
        connectStage = STAGE_IDLE;
        if (event.getResult() != null)
            event.setGateway(JSON.parseObject(event.getResult(), DeviceGatewayEntity.class));
        // This also unregisters from EventBus, so later gateway events no longer reach this
        // fragment.
        releaseResources();
        hideLoading5();
        showDevice(event.getGateway(), false);
    }

    @Override
    public void showDevice(BaseDeviceEntity deviceModel, boolean flag) {
        // Closes the loading state and returns connectStage to STAGE_IDLE, so showLoading stops
        // acting.
        dismissLoading();
        connectStage = STAGE_IDLE;
    }

    @Override
    public void showGatewayDevice(DeviceGatewayEvent gateway) {
        // A direct path from the presenter to the same handler, skipped when detached because that
        // handler touches the activity.
        if (isAdded())
            onGatewayConnected(gateway);
    }

    @OnClick({com.evririo.aqarahome.R.id.tv_retry, R.id.tv_hint_btn})
    public void viewClick(View view) {
        int id = view.getId();
        // The hint button's action follows the errorCode saved by showMessage. Codes 0 and 6 open
        // Wi-Fi settings, 1 and 2 open info dialogs, and other codes do nothing.
        if (id == R.id.tv_hint_btn) {
            if (!isAdded())
                return;
            switch (errorCode) {
                case 0:
                case 6:
                    if (getActivity() != null) {
                        FastClickHelper.openWifiSettings(getActivity());
                    }
                    break;
                case 1:
                    showInfoDialog(getString(R.string.device_join_warning_content), getString(R.string.network_error_tips));
                    break;
                case 2:
                    showInfoDialog(getString(R.string.device_join_warning_content), getString(R.string.network_error_close_wifi_helper));
                    break;
            }
        } else if (id == com.evririo.aqarahome.R.id.tv_retry) {
            // After showRetry, the button reopens the set-name page; before it, the button asks
            // the presenter to retry.
            if (setNameShown)
                openFragment(AddDeviceSetNameFragment.newInstance(presenter.getSelectedDevice()), true);
            else {
                presenter.retry();
                if (DeviceModelUtils.isLunarModel(getArguments().getString("modelHead"))) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(R.string.feedback_state_connecting);
                    mRecycleView.setVisibility(View.GONE);
                    ivHintImg.setImageResource(R.drawable.device_connecting);
                }
            }
        }
    }

    private void showInfoDialog(String title, String content) {
        InfoHintDialog.Builder dialog = new InfoHintDialog.Builder().setTitle(title).
        setContent(content);
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.build().show(getChildFragmentManager(), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Granted permissions go to the presenter together with the request code it used.
        presenter.onResult(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    private void delayRetry(int timeout) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActivityLifecycleEvent(IntHolder event) {
        // A value of 2 blocks the settings jump. A later value of 3 lifts the block and requests
        // the network again without offering settings.
        if (event.getValue() == 2) {
            settingsPromptAllowed = false;
        } else if (event.getValue() == 3) {
            if (!settingsPromptAllowed) {
                settingsPromptAllowed = true;
                needsWriteSettings = false;
                requestWifiNetwork(false);
            }
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // After the base class's lazy load, the presenter is told through onBack.
        presenter.onBack();
    }

    @Override
    public void showTemplates(List<AutoTemplate> templates) {
        // The templates are copied into a new ArrayList because the activity start call takes that
        // type.
        RecommendedAutoActivity.start(getActivity(), new ArrayList<>(templates));
    }
}
