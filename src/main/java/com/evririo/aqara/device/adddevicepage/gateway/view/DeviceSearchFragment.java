/*
 * Searches for a device to add by scanning Wi-Fi access points, by LAN discovery over mDNS and
 * multicast, or by Bluetooth LE scans, chosen by a join type, and lists what it finds so the user
 * can pick one. readArguments fills joinType, deviceModel, the name and the icon from the fragment
 * arguments and registers the Wi-Fi receiver and, for type 300, the Bluetooth receiver.
 * restartSearch runs on resume, when a device is selected in the shared view model, after the
 * not-found dialog and on Wi-Fi or Bluetooth events from EventBus; it starts the searches for the
 * current type. Each search writes into its own list (wifiDevices, lanDevices, bleDevices) and
 * calls refreshDeviceList, which rebuilds adapterItems as header, results, then footer.
 * stopAllSearch disposes the search subscriptions; it runs on pause, on timeout, on errors and on
 * a tapped item, which opens the next page chosen by the type of the item's data.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.druk.rx2dnssd.Rx2DnssdBindable;
import com.evririo.aqara.R;
import com.evririo.aqara.application.receiver.BluetoothReceiver;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceCategoryViewModel;
import com.evririo.aqara.fastlink.WifiReceiver;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.automation.listener.ActionCell;
import n.v.c.h.bluetooth.BluetoothStatusEvent;
import app.account.GatewayConnector;
import app.device.util2.MainThreadCallback;
import app.device.util2.PermissionUtils2;
import app.ble.gateway.DeviceFrame;
import app.ble.gateway.GatewayBleManager;
import app.device.gateway.wifiset.DeviceSearchAdapter;
import app.device.gateway.wifiset.DeviceSearchItem;
import app.camera.p2p.DeviceModelUtils;
import app.home.ui.PositionManager;
import app.wifi.WifiHelper;
import app.locale.BaseUrlManager;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.item.ActionItemBean;
import app.ui.widget.item.ActionItemFactory;
import app.wifi2.WifiScanResultBean;
import app.wifi2.WifiSsidState;
import app.core.common.base.context.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;

/**
 * 根据入网方式搜索设备的设备列表页面
 */
@SuppressLint("AutoDispose")
public class DeviceSearchFragment extends AddDeviceBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, EasyPermissions.PermissionCallbacks {
    /**
     * Argument key for the join type; readArguments reads the same key by its literal text, so the
     * two must stay equal.
     */
    public static final String DEVICE_JOIN_TYPE_KEY = "deviceJoinType";
    @BindView(com.drabevan.commonui.R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.drabevan.commonui.R.id.rv_items)
    public RecyclerView mDeviceListRecycleView;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    /**
     * Set in onPause and cleared in onResume; BleStatusChangeEvent only starts or stops searches
     * while this is false.
     */
    public boolean paused;
    /**
     * Selects the searches in restartSearch: 100 is Wi-Fi only, 200 LAN only, 202 LAN and Wi-Fi,
     * 300 Bluetooth LE and Wi-Fi, and any other value starts none. It is set from the arguments
     * and from the shared view model's category index.
     */
    public int joinType;
    /**
     * Model being searched for, taken from the join-info entity or the modelHead argument; it is
     * matched against Wi-Fi names and LAN models and picks the BLE filter code.
     */
    public String deviceModel;
    public String deviceName;
    /**
     * Shown as the right text of every found row; it starts empty and changes only when a
     * join-info entity is passed.
     */
    public String deviceIcon = "";
    /**
     * Room handed to the next page; onCreate sets it to the current position value, and the room
     * lookup may replace it with the default room id.
     */
    public String roomId;
    public String deployEnvCode;
    public WifiReceiver wifiReceiver;
    /**
     * Backing list of the adapter; refreshDeviceList rebuilds it, and after initViews6 the header
     * is its first entry.
     */
    public Items adapterItems = new Items();
    /**
     * One result list per transport; each search replaces only its own list, and refreshDeviceList
     * merges all three.
     */
    public List<ActionItemBean> wifiDevices = new ArrayList<>();
    public List<ActionItemBean> lanDevices = new ArrayList<>();
    public List<ActionItemBean> bleDevices = new CopyOnWriteArrayList<>();
    /**
     * Keyed by Bluetooth address. It drops repeat advertisements from the same device, and the
     * Wi-Fi mapper uses it to hide networks whose upper-cased BSSID equals an address already
     * found over Bluetooth.
     */
    public ConcurrentMap<String, ActionItemBean> bleDeviceMap = new ConcurrentHashMap<>();

    /**
     * Header row with the search hint and spinner state; updateHeaderStatus changes it in place.
     */
    public DeviceSearchItem headerItem = new DeviceSearchItem(false);
    /**
     * Spacer row, added after the results only when at least one device row exists.
     */
    public ActionCell footerItem = new ActionCell(true, false);
    public BaseMultiTypeAdapter adapter;
    public CategoryDeviceItemEntity categoryItem;
    /**
     * A null or disposed subscription means that search is not running; each start method returns
     * early while its subscription is live, so repeated restartSearch calls do not start a second
     * copy.
     */
    public Disposable apSearchSubscription;
    public Disposable lanSearchSubscription;
    public Disposable bleSearchSubscription;
    public CustomAlertDialog pendingDialog;
    /**
     * Non-null while the not-found dialog is open; showNotFoundDialog returns early then, so
     * several timed-out searches open only one dialog.
     */
    public CustomAlertDialog notFoundDialog;
    /**
     * Created on first use by dismissLoadingDelayed, stopped by stopAllSearch, and stopped and
     * cleared in onDestroy.
     */
    public GatewayBleManager bleScanner;

    /**
     * 蓝牙扫描的过滤码
     */
    public String bleFilterCode = "5AA50001";
    /**
     * Scoped to the activity; its category index sets joinType and its selected device restarts
     * the search.
     */
    public DeviceCategoryViewModel categoryViewModel;
    /**
     * 开始搜索的时间
     */
    public long searchStartTime;

    /**
     * Obtained in startWifiScan; startApScan calls startScan on it, so startWifiScan has to run
     * before the access-point loop.
     */
    public WifiManager wifiManager;
    /**
     * Model and name strings used by initGatewayMatchers, where each searched model is paired with
     * further substrings that also count as a match in a scanned name.
     */
    public static final String GATEWAY_ACN_MODEL = "lumi-gateway-acn";
    public static final String GATEWAY_AEU_MODEL = "lumi-gateway-aeu";
    public static final String CHINA_M1S_NAME = "ChinaIOT-lumi-M1S";

    public static final String GATEWAY_M1S_MODEL = "lumi-gateway-m1s";
    public static final String AQARA_HUB_NAME = "Aqara Hub";
    public static final String GATEWAY_AQHM_MODEL = "lumi-gateway-aqhm";
    public static final String RALLATOR_P3_MODEL = "lumi-rallator-p3";

    public static final String AIRER_ACN02_MODEL = "lumi-airer-acn02";
    public static final String CURTAIN_HAGL08_MODEL = "lumi-curtain-hagl08";

    public static final String GATEWAY_ACN02_MODEL = "lumi-gateway-acn02";
    public static final String SMART_WINDOW_PREFIX = "Smart_Window_";
    public static final String TOILET_CCN01_MODEL = "aqara-toilet-ccn01";

    /**
     * The arrays build dashed model strings by replacing dots, because startWifiScan dashes
     * deviceModel before matching.
     */
    public static final String[] AIRER_MODELS = {"lumi-airer"};

    public static final String[] CURTAIN_MODELS = {"lumi.curtain.hagl08".replace(".", "-")};
    public static final String[] AIRCONDITION_MODELS = {"lumi.rallator.acn04".replace(".", "-"),
            "lumi.aircondition.acn04".replace(".", "-"),
            "lumi.aircondition.acn05".replace(".", "-")};

    /**
     * getModelByIndex reads MODEL_NAMES at the index found in MODEL_KEYWORDS, so the two arrays
     * are parallel. Both are empty here, so indexOfModelKeyword returns -1 for every name.
     */
    public static final String[] MODEL_KEYWORDS = {};
    public static final String[] MODEL_NAMES = {};

    /**
     * Returns the model at the index that indexOfModelKeyword found for a keyword.
     */
    private String getModelByIndex(int index) {
        return MODEL_NAMES[index];
    }

    public static final String GATEWAY_AQCN02_MODEL = "lumi-gateway-aqcn02";
    public static final String GATEWAY_AQHM_ALT_MODEL = "lumi-gateway-aqhm";
    public static final String TOILET_NAME = "aqara-toilet";
    public static final String WINDOW_OPENER_HOCN01_MODEL = "aqara-wopener-hocn01";
    public static final String WINDOW_OPENER_HOCN02_MODEL = "aqara-wopener-hocn02";
    public static final String WINDOW_OPENER_HOCN03_MODEL = "aqara-wopener-hocn03";
    public static final String WINDOW_OPENER_HOCN04_MODEL = "aqara-wopener-hocn04";
    public static final String GATEWAY_AQCN02_ALT_MODEL = "lumi-gateway-aqcn02";

    /**
     * Pairs of a searched model and its extra name substrings; initGatewayMatchers fills it in
     * onCreate and onDestroy clears it.
     */
    public List<Pair<String, List<String>>> gatewayMatchers = new ArrayList<>();

    /**
     * Binds the views, sets the title bar's cancel action, disables pull-to-refresh and registers
     * three row binders for header, device row and spacer. A device click is routed by the type of
     * the row's data. A LAN entity opens the LAN waiting page. A Wi-Fi ScanResult opens Wi-Fi
     * setup with join type 100. A Bluetooth LE ScanResult opens the waiting page for models
     * accepted by DeviceModelUtils.isLunarModel, or Wi-Fi setup with type 300 otherwise.
     */
    private void initViews6(View view) {
        ButterKnife.bind(this, view);
        mTitleBar.setTextViewLeft(getString(R.string.cancel));
        mTitleBar.getTvLeft().setTextColor(getResources().getColor(R.color.color_666666));
        // Cancel goes through resetViewCreated, which runs onDestroy first to release the
        // receivers and the scanner.
        mTitleBar.setOnLeftClickListener(this::resetViewCreated);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays disabled; refreshDeviceList still clears its refreshing flag.
        mSwipeRefreshLayout.setEnabled(false);
        adapter = new BaseMultiTypeAdapter();
        adapter.register(DeviceSearchItem.class, new DeviceSearchAdapter());
        adapter.register(ActionItemBean.class, new LifeHelperViewBinder(view1 -> {
            // A click on a view without a tag is only tracked and leaves the searches running.
            if (view1.getTag() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                return;
            }
            if (view1.getTag() instanceof ActionItemBean) {
                RecycleActionBean tag = (ActionItemBean) view1.getTag();
                if (tag.getData() instanceof LANDeviceEntity) {
                    openFragment(AddGatewayWaitingPageFragment.newLanInstance((LANDeviceEntity) tag.getData(), roomId, deviceModel), true);
                } else if (tag.getData() instanceof ScanResult) {
                    // The SSID overrides the model passed on when it contains a keyword from
                    // MODEL_KEYWORDS; otherwise deviceModel is used.
                    String model_temp = deviceModel;
                    int modelIndex = indexOfModelKeyword(((ScanResult) tag.getData()).SSID);
                    if (modelIndex != -1) {
                        model_temp = getModelByIndex(modelIndex);
                    }
                    openFragment(AddGatewayWifiSetFragment.newInstanceForJoin(100, ((ScanResult) tag.getData()).SSID, roomId, model_temp, deviceName), true);
                } else if (tag.getData() instanceof android.bluetooth.le.ScanResult) {
                    if (DeviceModelUtils.isLunarModel(deviceModel)) {
                        // gateway_id is put in the arguments only by newInstanceWithGateway; with
                        // the other factories this reads null.
                        openFragment(AddGatewayWaitingPageFragment.newWifiScanInstance((android.bluetooth.le.ScanResult) tag.getData(), roomId, deviceName, "", deviceModel, getArguments().getString("gateway_id")), true);
                    } else {
                        openFragment(AddGatewayWifiSetFragment.newInstanceForEthernet((android.bluetooth.le.ScanResult) tag.getData(), 300, roomId, deviceModel, deviceName), true);
                    }
                }
            }
            // Every tagged click stops all searches before the next page takes over, even when the
            // data type matches none of the branches.
            stopAllSearch();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.setItems(adapterItems);
        mDeviceListRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeviceListRecycleView.setAdapter(adapter);

        // The list starts with only the header, so the hint shows before any search reports.
        adapterItems.clear();
        adapterItems.add(headerItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取默认房间id
     */
    private void ensureRoomLoaded(String defaultHomeId) {
        // A status of 1 skips the lookup; any other status looks for a default room.
        int positionStatus = PositionManager.getDefault().getPositionStatus(defaultHomeId);
        if (positionStatus != 1) {
            loadRoomList(defaultHomeId);
        }
    }

    /**
     * Takes the default room from the cached home when the cache has one. Otherwise it loads the
     * rooms and picks the default room, or the first room when none is marked default. Without a
     * home id it uses the current position value, or the cached home's id when a cache exists.
     */
    private void loadRoomList(String defaultHomeId) {
        if (PositionManager.getDefault().getHomeCache() != null) {
            for (RoomsEntity roomsEntity : PositionManager.getDefault().getHomeCache().getRooms()) {
                if (roomsEntity.isDefault()) {
                    roomId = roomsEntity.getRoomId();
                    return;
                }
            }
        }
        String homeId = defaultHomeId;
        if (homeId == null) {
            homeId = PositionManager.getDefault().getCurrentPositionValue();
            if (PositionManager.getDefault().getHomeCache() != null) {
                homeId = PositionManager.getDefault().getHomeCache().getHomeId();
            }
        }
        PositionManager.getDefault().loadRoomsDefault(homeId, 0, new MainThreadCallback<List<RoomsEntity>>() {
            @Override
            public void onFailedMain(int errCode, String msg) {
            }

            @Override
            public void onSuccessMain(List<RoomsEntity> value) {
                // The callback can come back after the fragment is detached; roomId is then left
                // as it is.
                if (!isAdded()) {
                    return;
                }
                if (value != null && value.size() > 0) {
                    for (RoomsEntity roomsEntity : value) {
                        if (roomsEntity.isDefault()) {
                            roomId = roomsEntity.getRoomId();
                            return;
                        }
                    }
                    // Example: rooms A and B, neither marked default, give A's id; an empty or
                    // null list, or a failed load, leaves roomId unchanged.
                    roomId = value.get(0).getRoomId();
                }
            }
        });

    }

    /**
     * Observes the activity-scoped view model with this fragment as lifecycle owner. Each
     * selected-device change stores the entity and calls restartSearch, which does nothing without
     * an activity or with an unknown joinType.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            categoryViewModel = ViewModelProviders.of(getActivity()).get(DeviceCategoryViewModel.class);
            categoryViewModel.getCategoryIndex().observe(this, idx -> joinType = idx);
            categoryViewModel.getSelectedDevice().observe(this, entity -> {
                categoryItem = entity;
                restartSearch();
            });
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Runs this fragment's onDestroy before the base reset, so receivers, the EventBus
     * registration, the lists and the scanner are released. If onDestroy runs again later, its
     * null and registration checks skip the unregister calls already made.
     */
    @Override
    public boolean resetViewCreated() {
        onDestroy();
        return super.resetViewCreated();
    }

    /**
     * True when deviceModel is a substring of a listed name, not the reverse: "lumi.gateway.iragl"
     * matches, "lumi.gateway.iragl6x" does not, and an empty string matches every entry.
     */
    private boolean isUnsupportedModel(String deviceModel) {
        return "lumi.gateway.iragl6".contains(deviceModel)
                || "lumi.gateway.iragl5".contains(deviceModel)
                || "lumi.gateway.iragl7".contains(deviceModel)
                || "lumi.gateway.sacn01".contains(deviceModel)
                || "lumi.gateway.sacn".contains(deviceModel);
    }

    /**
     * 校验是否是当前搜索的设备
     *
     * @param model model
     * @param name  name
     * @return true -> 是 false -> 否
     */
    public boolean matchesDevice(String model, String name) {
        if (TextUtils.isEmpty(name) || model == null) {
            return false;
        }
        // Tests run in order: the keyword table, the exclusion for the RUS and RU environments,
        // the model as a substring of the name, then the alias lists. Example: model
        // "lumi-gateway-m1s" and SSID "lumi-gateway-acn_1234" fail the substring test but match
        // through the alias list of GATEWAY_M1S_MODEL.
        int indexOfModelKeyword = indexOfModelKeyword(name);
        if (indexOfModelKeyword != -1) {
            return true;
        }
        // In the RUS or RU deploy environment a name containing the dashed aqhm01 model is
        // rejected before the substring and alias tests, even when the searched model would match
        // it.
        List<String> countryCodes = Arrays.asList("RUS", "RU");
        if (countryCodes.contains(deployEnvCode)
                && name.contains("lumi.gateway.aqhm01".replace(".", "-"))) {
            return false;
        }
        if (name.contains(model)) {
            return true;
        }
        // An alias list applies only when the model equals the matcher's model exactly; a null
        // list is skipped.
        for (Pair<String, List<String>> element : gatewayMatchers) {
            String gatewayModel = element.first;
            List<String> gatewayNames = element.second;
            if (model.equals(gatewayModel) && gatewayNames != null) {
                for (String gatewayName : gatewayNames) {
                    if (name.contains(gatewayName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of the first keyword that is a substring of the name, or -1 for a null
     * name or no match; when keywords overlap, the earlier one wins.
     */
    private int indexOfModelKeyword(String modelName) {
        if (modelName == null) {
            return -1;
        }
        for (int i = 0; i < MODEL_KEYWORDS.length; i++) {
            if (modelName.contains(MODEL_KEYWORDS[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets up state that later calls depend on: deployEnvCode and the matchers are used by
     * matchesDevice when Wi-Fi results arrive, and roomId is needed by the next page.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second call from registering this instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // roomId starts as the current position value and is also passed to ensureRoomLoaded as
        // the home id; that lookup may then replace it with a room id.
        roomId = PositionManager.getDefault().getCurrentPositionValue();
        deployEnvCode = BaseUrlManager.getInstance().getCurrentBaseUrlEntity().getDeployEnvCode();
        initGatewayMatchers();
        ensureRoomLoaded(roomId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds the title bar, refresh layout and list that initViews6 binds.
        View v = inflater.inflate(R.layout.layout_common_recycle_view, container, false);
        initViews6(v);
        return v;
    }

    /**
     * Releases what onCreate, startWifiScan and startBluetoothScan set up, clears the Wi-Fi and
     * LAN results, the LAN entities and the matchers, and stops the BLE scanner. Receivers are
     * unregistered only while an activity is available, but their fields are cleared either way.
     */
    @Override
    public void onDestroy() {
        if (wifiReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = null;
        if (bluetoothReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(bluetoothReceiver);
        }
        bluetoothReceiver = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adapterItems != null) {
            adapterItems.clear();
        }
        if (wifiDevices != null) {
            wifiDevices.clear();
        }
        if (lanDevices != null) {
            lanDevices.clear();
        }
        if (lanEntities != null) {
            lanEntities.clear();
        }
        if (gatewayMatchers != null) {
            gatewayMatchers.clear();
        }
        if (bleScanner != null) {
            bleScanner.stopScan();
            bleScanner = null;
        }
        super.onDestroy();
    }

    /**
     * Marking paused lets Bluetooth events that arrive while paused clear results without
     * restarting searches.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        stopAllSearch();
    }

    /**
     * Only request code 109 is handled; a denial shows the turn-on-Wi-Fi toast while the fragment
     * is added.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 109) {
            if (isAdded()) {
                showToast(getString(R.string.wifi_open_wifi_first));
            }
        }
    }

    /**
     * A grant for request 109 switches Wi-Fi on.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 109) {
            WifiHelper.getInstance().setWifiEnabled(true);
        }
    }

    /**
     * Bluetooth on restarts the search for the join type. Any other state stops only the BLE
     * search when Wi-Fi is enabled, or every search otherwise; wifiManager is null until
     * startWifiScan runs, and then every search stops. These branches apply only while not paused.
     * Whether paused or not, any state other than on drops all Bluetooth results and redraws the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BleStatusChangeEvent(BluetoothStatusEvent event) {
        if (!paused) {
            if (event.getState() == BluetoothAdapter.STATE_ON) {
                restartSearch();
            } else {
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    if (bleSearchSubscription != null && !bleSearchSubscription.isDisposed()) {
                        bleSearchSubscription.dispose();
                        bleSearchSubscription = null;
                    }
                } else {
                    stopAllSearch();
                }
            }
        }
        if (event.getState() != BluetoothAdapter.STATE_ON) {
            bleDevices.clear();
            bleDeviceMap.clear();
            refreshDeviceList();
        }

    }

    /**
     * Re-reads the arguments; the receivers are not registered twice because startWifiScan and
     * startBluetoothScan check for existing ones.
     */
    @Override
    public void onRefresh() {
        readArguments();
    }

    /**
     * Forwards the results to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Every resume restarts the search; start methods whose subscription is still live return
     * early.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        restartSearch();
    }

    /**
     * Reading the arguments here, before onResume calls restartSearch, sets joinType and
     * deviceModel before the searches start.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
    }


    /**
     * Starts the Bluetooth LE search. It asks for location permission and stops when that is
     * missing, and returns without scanning when Bluetooth is off or a BLE search is live.
     * Subscribing resets the timer and the BLE collections and starts the scanner. The filter runs
     * on an io thread, decodes each advertisement and keeps only the first result per address
     * whose serial number equals bleFilterCode, ignoring case.
     */
    private void dismissLoadingDelayed() {
        if (bleScanner == null) {
            bleScanner = new GatewayBleManager(get_mActivity());
        }
        if (!PermissionUtils2.hasLocationPermissions(getActivity())) {
            PermissionUtils2.requestLocationPermission(getActivity());
            return;
        }
        if (!bleScanner.isBleEnabled()) {
            return;
        }
        if (bleSearchSubscription != null && !bleSearchSubscription.isDisposed()) {
            return;
        }

        if ("lumi.lunar.acn01".equals(deviceModel)) {
            bleFilterCode = "00010E57";
        }
        if ("lumi.light.cwac02".equals(deviceModel)) {
            bleFilterCode = "00000E6E";
        }
        // The emitter is handed to the scanner, which pushes its scan results into this stream;
        // onTerminateDetach drops those references when the stream ends.
        bleSearchSubscription = Observable.create((ObservableOnSubscribe<android.bluetooth.le.ScanResult>) emitter -> bleScanner.setBleDeviceEmitter(emitter))
                .onTerminateDetach()
                .doOnSubscribe(disposable -> {
                    searchStartTime = System.currentTimeMillis();
                    bleDevices.clear();
                    bleDeviceMap.clear();
                    bleScanner.startScan();
                })
                .filter(scanResult -> {
                    final String address = scanResult.getDevice().getAddress();
                    final String deviceName = scanResult.getDevice().getName();
                    DeviceFrame deviceFrame = new DeviceFrame();
                    if (scanResult.getScanRecord() == null) {
                        return false;
                    }
                    deviceFrame.parseFrame(scanResult.getScanRecord().getBytes());
                    // A frame is considered when its decode status is valid, or always while the
                    // default filter code is set; its serial number must then equal the filter
                    // code.
                    if (deviceFrame.decodeStatus().isValid() || bleFilterCode.equals("5AA50001")) {
                        if (bleFilterCode.toLowerCase().equals(deviceFrame.getSerialNumber().toLowerCase())) {
                            // 同一地址只加入一次
                            if (bleDeviceMap.containsKey(address)) {
                                return false;
                            }
                            ActionItemBean itemBean = ActionItemFactory.createBLEDevice(scanResult);
                            itemBean.setRightText(deviceIcon);
                            // The map and the list are filled here, on the scan thread, and read
                            // on the main thread. That is why both are concurrent collections.
                            bleDeviceMap.put(address, itemBean);
                            bleDevices.add(itemBean);
                            return true;
                        }
                    }
                    return false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Each new BLE device clears the Wi-Fi rows before the redraw, so only BLE and
                    // LAN rows show until the next Wi-Fi scan list arrives.
                    Logger.debug("搜索设备：", response);
                    wifiDevices.clear();
                    refreshDeviceList();
                    Logger.debug("biu biu --->>> retry -->> find device by Ble", bleDevices.size());
                    if (isSearchTimedOut()) {
                        stopAllSearch();
                        showNotFoundDialog();
                    }
                }, (t) -> {
                    // A scan error stops every search, not only the BLE one, and shows the error's
                    // message.
                    Logger.info("蓝牙扫描失败", t);
                    stopAllSearch();
                    showToast(t.getMessage());
                });
        disposables.add(bleSearchSubscription);
    }


    /**
     * Runs an mDNS scan and a multicast scan in parallel and merges the two sets in a HashSet, so
     * entities that are equal under LANDeviceEntity.equals appear once. The pair runs at most 100
     * rounds in total, and each round's merged set reaches the main thread.
     */
    private void startLanSearch() {
        if (lanSearchSubscription != null && !lanSearchSubscription.isDisposed()) {
            return;
        }
        searchStartTime = System.currentTimeMillis();
        isUnsupportedModel(deviceModel);
        // Created on first use and dropped by stopAllSearch after its service stops, so each new
        // LAN search gets a fresh instance.
        if (dnssdBindable == null) {
            dnssdBindable = new Rx2DnssdBindable(AppContext.get());
        }
        lanSearchSubscription = Single.zip(GatewayConnector.scanLanDevicesByMdns(dnssdBindable, 2),
                GatewayConnector.scanLanDevicesByMulticast(2), (set, set2) -> {
                    HashSet<LANDeviceEntity> tmpList = new HashSet<>();
                    tmpList.addAll(set);
                    tmpList.addAll(set2);
                    return tmpList;
                }).toFlowable().repeat(100L).observeOn(AndroidSchedulers.mainThread())
                .filter(ignore -> isAdded())
                .subscribe(tmpList -> {
                    // Results that arrive after the fragment is detached are filtered out before
                    // this point. Each round fully replaces the LAN entities and rows.
                    lanDevices.clear();
                    lanEntities.clear();
                    if (tmpList != null) {
                        lanEntities.addAll(tmpList);
                    }
                    for (LANDeviceEntity lanDeviceEntity : lanEntities) {
                        // Substring test with deviceModel as given, with dots, unlike the dashed
                        // form used for Wi-Fi: "lumi.gateway" keeps every entity whose model
                        // contains it.
                        if (lanDeviceEntity.getModel().contains(deviceModel)) {
                            ActionItemBean bean = ActionItemFactory.createLanDevice(lanDeviceEntity);
                            bean.setRightText(deviceIcon);
                            lanDevices.add(bean);
                        }
                    }
                    refreshDeviceList();
                    Logger.debug("biu biu --->>> retry -->> find device by ethernet");
                    // When no device is in any list three minutes after the latest start, all
                    // searches stop and the not-found dialog opens.
                    if (isSearchTimedOut()) {
                        stopAllSearch();
                        showNotFoundDialog();
                    }
                }, (t) -> {
                    stopAllSearch();
                    showToast(t.getMessage());
                });
        disposables.add(lanSearchSubscription);
    }

    /**
     * With Wi-Fi on and location permission granted it starts the access-point loop; without
     * permission it only asks for it. With Wi-Fi off it shows a toast and either asks for the
     * Wi-Fi permission or switches Wi-Fi on.
     */
    private void startWifiSearch() {
        if (!isAdded()) {
            return;
        }
        // if wifi is on
        if (WifiHelper.getInstance().isWifiEnabled()) {

            if (!PermissionUtils2.hasLocationPermissions(getActivity())) {
                PermissionUtils2.requestLocationPermission(getActivity());
            } else {
                // open ap loop
                startApScan();
            }
        } else {
            showToast(getString(R.string.wifi_open_wifi_first));
            if (!PermissionUtils2.hasWifiPermissions(getActivity())) {
                PermissionUtils2.requestWifiPermission(getActivity());
            } else {
                WifiHelper.getInstance().setWifiEnabled(true);
            }
        }
    }

    /**
     * Each known type first marks the header as searching, then starts its searches; type 300
     * starts BLE before Wi-Fi. Unknown types leave the header and the searches untouched.
     */
    private void restartSearch() {
        if (getActivity() == null) {
            return;
        }
        Logger.debug("mDeviceJoinType", joinType);
        switch (joinType) {
            case 100:
                updateHeaderStatus(getActivity().getString(R.string.device_join_start_searching_device), true);
                startWifiSearch();
                break;
            case 200:
                updateHeaderStatus(getActivity().getString(R.string.device_join_start_searching_device), true);
                startLanSearch();
                break;
            case 202:
                updateHeaderStatus(getActivity().getString(R.string.device_join_start_searching_device), true);
                startLanSearch();
                startWifiSearch();
                break;
            case 300:
                updateHeaderStatus(getActivity().getString(R.string.device_join_start_searching_device), true);
                dismissLoadingDelayed();
                startWifiSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Takes model, icon and name from the join-info entity, or model and name from plain arguments
     * when no entity is given; the icon then keeps its previous value. Types 100 and 202 register
     * the Wi-Fi receiver, type 300 registers the Bluetooth receiver too, and type 200 registers
     * neither.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        joinType = arguments.getInt("deviceJoinType");

        Logger.info("mDeviceJoinType = " + joinType);
        deviceName = "";
        CategoryDeviceItemEntity deviceItemEntity = getArguments().getParcelable("device_join_info");
        if (deviceItemEntity != null) {
            deviceModel = deviceItemEntity.getModel();
            deviceIcon = deviceItemEntity.getDeviceIcon();
            deviceName = deviceItemEntity.getDeviceName();
        } else {
            deviceModel = arguments.getString("modelHead");
            deviceName = arguments.getString("device_name");
        }
        switch (joinType) {
            case 100:
            case 202:
                startWifiScan();
                break;
            case 300:
                startBluetoothScan();
                startWifiScan();
                break;
            default:
                break;
        }
    }

    /**
     * Clears first, so repeated calls add no duplicates. Example: GATEWAY_ACN02_MODEL also matches
     * names containing CHINA_M1S_NAME, and the four window-opener models share
     * SMART_WINDOW_PREFIX.
     */
    private void initGatewayMatchers() {
        gatewayMatchers.clear();
        gatewayMatchers.add(createGatewayMatcher(GATEWAY_M1S_MODEL, GATEWAY_ACN_MODEL, GATEWAY_AEU_MODEL));
        gatewayMatchers.add(createGatewayMatcher(GATEWAY_AQHM_MODEL, AQARA_HUB_NAME, GATEWAY_AQHM_ALT_MODEL));
        gatewayMatchers.add(createGatewayMatcher(RALLATOR_P3_MODEL, AIRCONDITION_MODELS));
        gatewayMatchers.add(createGatewayMatcher(TOILET_CCN01_MODEL, TOILET_NAME));
        gatewayMatchers.add(createGatewayMatcher(AIRER_ACN02_MODEL, AIRER_MODELS));
        gatewayMatchers.add(createGatewayMatcher(CURTAIN_HAGL08_MODEL, CURTAIN_MODELS));
        gatewayMatchers.add(createGatewayMatcher(GATEWAY_ACN02_MODEL, CHINA_M1S_NAME));
        gatewayMatchers.add(createGatewayMatcher(GATEWAY_AQCN02_MODEL, GATEWAY_AQCN02_ALT_MODEL));
        gatewayMatchers.add(createGatewayMatcher(WINDOW_OPENER_HOCN01_MODEL, SMART_WINDOW_PREFIX));
        gatewayMatchers.add(createGatewayMatcher(WINDOW_OPENER_HOCN02_MODEL, SMART_WINDOW_PREFIX));
        gatewayMatchers.add(createGatewayMatcher(WINDOW_OPENER_HOCN03_MODEL, SMART_WINDOW_PREFIX));
        gatewayMatchers.add(createGatewayMatcher(WINDOW_OPENER_HOCN04_MODEL, SMART_WINDOW_PREFIX));
    }

    /**
     * Wraps the names in a fixed-size list backed by the varargs array.
     */
    private Pair<String, List<String>> createGatewayMatcher(String gatewayModel, String... names) {
        return new Pair<>(gatewayModel, Arrays.asList(names));
    }

    /**
     * Registers WifiReceiver for Wi-Fi state and scan-result broadcasts once and builds the stream
     * that turns scan lists into rows. Lists reach the stream through scanResultsEmitter from
     * wifiListChangevent; matching runs on the thread that emits, and only the replacement of
     * wifiDevices runs on the main thread.
     */
    private void startWifiScan() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            wifiReceiver = new WifiReceiver();
            getActivity().registerReceiver(wifiReceiver, intentFilter);
            // The emitter is stored serialized because EventBus ASYNC delivery may call onNext
            // from several threads at once.
            disposables.add(Observable.create((ObservableOnSubscribe<List<ScanResult>>) emitter -> scanResultsEmitter = emitter.serialize())
                    .onTerminateDetach()
                    .map(scanResultBeans -> {
                        List<ActionItemBean> list = new ArrayList<>();
                        // The model is dashed first, so "lumi.gateway.acn02" becomes
                        // "lumi-gateway-acn02", the form used in the matcher table.
                        String name = deviceModel.replace(".", "-");
                        for (ScanResult scanResult : scanResultBeans) {
                            if (matchesDevice(name, scanResult.SSID)) {
                                // A network whose upper-cased BSSID is already a Bluetooth address
                                // key is skipped, so a device found both ways is listed once, as a
                                // Bluetooth row.
                                if (bleDeviceMap.containsKey(scanResult.BSSID.toUpperCase())) {
                                    continue;
                                }
                                ActionItemBean itemBean = ActionItemFactory.createWiFiDevice(scanResult);
                                itemBean.setRightText(deviceIcon);
                                list.add(itemBean);
                            }
                        }
                        return list;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(actionItemBeans -> {
                        // Each scan list fully replaces the Wi-Fi rows, so networks that drop out
                        // of range disappear at the next scan.
                        wifiDevices.clear();
                        wifiDevices.addAll(actionItemBeans);
                        refreshDeviceList();
                    }));
        }
    }

    /**
     * Set when the stream in startWifiScan is subscribed; it is null before that, and
     * wifiListChangevent then drops scan lists.
     */
    public ObservableEmitter<List<ScanResult>> scanResultsEmitter;

    /**
     * Runs on an EventBus background thread and forwards non-empty scan lists while the emitter is
     * live.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void wifiListChangevent(WifiScanResultBean resultBean) {
        List<ScanResult> scanResults = resultBean.getScanResults();
        if (scanResults == null || scanResults.isEmpty()) {
            return;
        }
        for (ScanResult scanResult : scanResults) {
        }
        if (!scanResults.isEmpty() && scanResultsEmitter != null && !scanResultsEmitter.isDisposed()) {
            scanResultsEmitter.onNext(scanResults);
        }
    }

    /**
     * A connected Wi-Fi state restarts the search; otherwise searches stop only when BLE cannot go
     * on, because there is no scanner or Bluetooth is off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiStatusChangeEvent(WifiSsidState event) {
        if (event.isConnected()) {
            restartSearch();
        } else {
            if (bleScanner == null || !bleScanner.isBleEnabled()) {
                stopAllSearch();
            }
        }
    }

    /**
     * Registers the Bluetooth state receiver once and switches the adapter on when it is off; the
     * scan itself starts from restartSearch for join type 300.
     */
    private void startBluetoothScan() {

        if (bluetoothReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            bluetoothReceiver = new BluetoothReceiver();
            getActivity().registerReceiver(bluetoothReceiver, intentFilter);
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }


    }

    /**
     * Registered by startBluetoothScan and unregistered in onDestroy.
     */
    public BroadcastReceiver bluetoothReceiver;

    /**
     * Cancel resets the page through resetViewCreated. Continue restarts the search, and each
     * start method that runs records a new start time, which restarts the timeout. Both buttons
     * clear notFoundDialog, so a later timeout can show it again.
     */
    private void showNotFoundDialog() {
        if (!isAdded()) {
            return;
        }
        if (notFoundDialog != null) {
            return;
        }
        notFoundDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.device_join_not_find_device))
                .setLeftTextWithCallback(getString(R.string.cancel),
                        (view, dialog) -> {
                            notFoundDialog = null;
                            dialog.dismiss();
                            resetViewCreated();
                        })
                .setRightTextWithCallback(getActivity().getString(R.string.device_join_continue_scan),
                        (view, dialog) -> {
                            notFoundDialog = null;
                            dialog.dismiss();
                            restartSearch();
                        }).setCancelable(true).build();
        notFoundDialog.show();
    }

    /**
     * Polls on the main thread, first after 2 seconds and then every 5 seconds. Each tick requests
     * a new Wi-Fi scan, or stops all searches and shows the not-found dialog once three minutes
     * pass with nothing found. Example: started at 0 s, ticks run at 2, 7, …, 177 and 182 s; the
     * tick at 182 s is the first past three minutes.
     */
    private void startApScan() {
        if (!isAdded()) {
            return;
        }
        if (apSearchSubscription != null && !apSearchSubscription.isDisposed()) {
            return;
        }
        searchStartTime = System.currentTimeMillis();
        DeviceSearchFragment self = this;
        apSearchSubscription = Observable.interval(2, 5, TimeUnit.SECONDS)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ignore -> isAdded())
                .subscribe(aLong -> {
                    Logger.debug("biu biu --->>> retry -->> find device by AP", isSearchTimedOut());
                    if (isSearchTimedOut()) {
                        stopAllSearch();
                        showNotFoundDialog();
                    } else {
                        //如果暂未结束 继续扫描
                        wifiManager.startScan();
                    }
                }, t -> {
                    handleError(t);
                }, () -> {
                    self.showNotFoundDialog();
                });

    }

    /**
     * Marks the header idle and disposes each live search, nulling the fields so the start methods
     * can run again. Stopping the LAN search also stops the DNS-SD service and drops the bindable;
     * an exception from that stop is only printed. The BLE scanner is stopped but kept for reuse.
     */
    private void stopAllSearch() {
        if (isAdded()) {
            updateHeaderStatus(getActivity().getString(R.string.device_join_not_start_2_search_device), false);
        }
        if (apSearchSubscription != null && !apSearchSubscription.isDisposed()) {
            apSearchSubscription.dispose();
            apSearchSubscription = null;
        }
        if (lanSearchSubscription != null && !lanSearchSubscription.isDisposed()) {
            lanSearchSubscription.dispose();
            lanSearchSubscription = null;
            try {
                dnssdBindable.getDNSSD().onServiceStopped();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dnssdBindable = null;
        }
        if (bleSearchSubscription != null && !bleSearchSubscription.isDisposed()) {
            bleSearchSubscription.dispose();
            bleSearchSubscription = null;
        }
        if (bleScanner != null) {
            bleScanner.stopScan();
        }

    }

    /**
     * True only when more than 180000 ms (three minutes) have passed since the latest start and
     * all three result lists are empty; one found device keeps it false.
     */
    private boolean isSearchTimedOut() {
        return System.currentTimeMillis() - searchStartTime > (1000 * 60 * 3) && wifiDevices.isEmpty() && lanDevices.isEmpty() && bleDevices.isEmpty();
    }

    /**
     * Rebuilds in a fixed order: header, Wi-Fi, LAN, then BLE rows. The footer is added only when
     * the list holds more than the header. The pull-to-refresh spinner is also ended here.
     */
    private void refreshDeviceList() {
        adapterItems.clear();
        adapterItems.add(headerItem);
        adapterItems.addAll(wifiDevices);
        adapterItems.addAll(lanDevices);
        adapterItems.addAll(bleDevices);
        if (adapterItems.size() > 1) {
            adapterItems.add(footerItem);
        }
        adapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Entities from the latest LAN round, replaced every round; lanDevices holds only those whose
     * model matches.
     */
    public HashSet<LANDeviceEntity> lanEntities = new HashSet<>();
    public Rx2DnssdBindable dnssdBindable;

    /**
     * Passes model and name as plain strings; readArguments uses them only when no join-info
     * entity is present, and the icon stays empty.
     */
    public static DeviceSearchFragment newInstance(int joinType, String deviceModelHead, String deviceName) {
        DeviceSearchFragment deviceSearchFragment = new DeviceSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DEVICE_JOIN_TYPE_KEY, joinType);
        bundle.putString("modelHead", deviceModelHead);
        bundle.putString("device_name", deviceName);
        deviceSearchFragment.setArguments(bundle);
        return deviceSearchFragment;
    }

    /**
     * Passes the whole entity, from which readArguments takes model, icon and name.
     */
    public static DeviceSearchFragment newInstanceWithEntity(int joinType, CategoryDeviceItemEntity deviceItemEntity) {
        DeviceSearchFragment deviceSearchFragment = new DeviceSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DEVICE_JOIN_TYPE_KEY, joinType);
        bundle.putParcelable("device_join_info", deviceItemEntity);
        deviceSearchFragment.setArguments(bundle);
        return deviceSearchFragment;
    }

    /**
     * Also stores gateway_id, which is read when a Bluetooth LE row is tapped for a model accepted
     * by isLunarModel.
     */
    public static DeviceSearchFragment newInstanceWithGateway(int joinType, CategoryDeviceItemEntity deviceItemEntity, String gatewayId) {
        DeviceSearchFragment deviceSearchFragment = new DeviceSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DEVICE_JOIN_TYPE_KEY, joinType);
        bundle.putParcelable("device_join_info", deviceItemEntity);
        bundle.putString("gateway_id", gatewayId);

        deviceSearchFragment.setArguments(bundle);
        return deviceSearchFragment;
    }

    /**
     * Changes the header in place and redraws only its row; once the list is built, indexOf finds
     * the header at position 0.
     */
    private void updateHeaderStatus(String hint, boolean isSearching) {
        headerItem.setHint(hint);
        headerItem.setSearching(isSearching);
        adapter.notifyItemChanged(adapterItems.indexOf(headerItem));
    }


}
