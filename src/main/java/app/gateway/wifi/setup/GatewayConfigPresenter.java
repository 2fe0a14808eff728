/*
 * Drives a gateway Wi-Fi setup flow: it checks that the connected 2.4 GHz SSID matches the chosen
 * gateway type, gets a pairing token for a room, and passes mac, SSID and that token to
 * GatewayConnector.fastLinkGateway. It then reloads the linked gateway's info and the home's
 * devices of the same model, so the view can learn whether a new device replaces an old offline
 * one. State moves through public fields: the link callback sets did, which showLoading fetches;
 * onGatewayResult sets model, which filters device lists; finishPage fills roomId and
 * pairingToken, which connectGateway reads. Every call into the view is guarded by a null check on
 * viewRef.
 */
package app.gateway.wifi.setup;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import app.account.GatewayConnector;
import app.bluetooth.gateway.model.DeviceGatewayEvent;
import app.camera.p2p.DeviceReplaceChecker;
import app.camera.p2p.WifiHelper;
import app.base.BasePresenter;
import app.device.DeviceRepository;
import app.device.common.WifiUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.NetworkUtils2;
import app.device.util2.ResultCallback;
import app.home.ui.PositionManager;

public class GatewayConfigPresenter extends BasePresenter<WifiSetupContract.WifiSetupPresenter> implements WifiSetupContract.WifiSetupView {

    /**
     * Set by checkGatewayReady to the connected 2.4 GHz SSID, and returned by getWifiPassword.
     */
    public String ssid;
    /**
     * Filled from the "did" key of the fast-link reply; showLoading fetches info for this id and
     * getSelectedWifiName returns it, so both see null until a link succeeds.
     */
    public String did = null;
    /**
     * Prefix that filterByModel matches against; set by onGatewayResult. While it is null,
     * startsWith throws NullPointerException for each device, the catch swallows it, and every
     * filtered list comes back empty.
     */
    public String model;
    /**
     * The home's devices of the current model, replaced after showLoading and scanned by
     * onDeviceResult for an offline device of the same model.
     */
    public List<BaseDeviceEntity> deviceList = new ArrayList<>();
    /**
     * Bind key fetched for roomId by finishPage; connectGateway sends it as is, so it stays null
     * unless finishPage has succeeded first.
     */
    public String pairingToken = null;
    /**
     * Last non-null manager given to connectToWifi, reused when a later call passes null.
     */
    public WifiManager wifiManager;
    /**
     * Null until loadRooms picks a room; finishPage branches on it.
     */
    public String roomId = null;
    public String cachedHomeId;

    public DeviceGatewayEntity.GatewayType gatewayType;

    /**
     * Keeps showLoading to one device-info fetch at a time; cleared by either fetch callback or by
     * onGatewayResult. It is cleared before the device list loads, so a second call can start
     * while the first list is still loading.
     */
    public volatile boolean refreshing = false;
    /**
     * Fetches info for did, then the home's devices filtered by model, stores that list and sends
     * the gateway, wrapped in a DeviceGatewayEvent, to onWifiListLoaded. A null result sends
     * nothing. If the list fails to load, the event is still sent and deviceList keeps its old
     * contents.
     */
    @Override
    public synchronized void showLoading() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        DeviceRepository.getInstance().fetchDeviceInfo(did, new MainThreadCallback<BaseDeviceEntity>() {
            @Override
            public void onFailedMain(int errorCode, String desc) {
                refreshing = false;
            }

            @Override
            public void onSuccessMain(BaseDeviceEntity result) {
                refreshing = false;
                if (result != null) {
                    // Held in a local so both inner callbacks can build the event from the same
                    // entity.
                    BaseDeviceEntity myFriendsGatewayDevice = result;
                    loadDevices(PositionManager.getDefault().getHomeCache().getHomeId(), new ResultCallback<List<BaseDeviceEntity>>() {


                        @Override
                        public void onSuccess(final List<BaseDeviceEntity> data) {
                            if (viewRef.get() != null) {
                                setDeviceList(data);
                                DeviceGatewayEvent deviceGatewayEvent = new DeviceGatewayEvent();
                                final DeviceGatewayEntity deviceGatewayEntity = new DeviceGatewayEntity();
                                deviceGatewayEntity.updateFromEntity(myFriendsGatewayDevice);
                                deviceGatewayEvent.setGateway(deviceGatewayEntity);
                                if (viewRef.get() != null) {
                                    viewRef.get().onWifiListLoaded(deviceGatewayEvent);

                                }
                            }

                        }


                        // deviceList is not touched here, so onDeviceResult later compares against
                        // whatever list was there before.
                        @Override
                        public void onFailed(int errorCode, String desc) {
                            DeviceGatewayEvent deviceGatewayEvent = new DeviceGatewayEvent();
                            final DeviceGatewayEntity deviceGatewayEntity = new DeviceGatewayEntity();
                            deviceGatewayEntity.updateFromEntity(myFriendsGatewayDevice);
                            deviceGatewayEvent.setGateway(deviceGatewayEntity);
                            if (viewRef.get() != null) {
                                viewRef.get().onWifiListLoaded(deviceGatewayEvent);

                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps finishPage to one request at a time; each callback of fetchBindKey and loadRooms
     * clears it.
     */
    public volatile boolean loading = false;
    @Override
    public String getWifiPassword() {
        return ssid;
    }
    @Override
    public String getSelectedWifiName() {
        return did;
    }
    /**
     * Two steps. With no roomId it only calls loadRooms, which picks a room and calls back here.
     * With a roomId it fetches a bind key, stores it as pairingToken and reports it through
     * onWifiNameChanged.
     */
    @Override
    public synchronized void finishPage() {
        if (loading)
            return;
        loading = true;
        if (roomId == null) {
            loadRooms();
        } else {
            DeviceRepository.getInstance().fetchBindKey(roomId, new MainThreadCallback<String>() {


                @Override
                public void onSuccessMain(String result) {
                    loading = false;
                    if (viewRef.get() != null) {
                        setPairingToken(result);
                        viewRef.get().onWifiNameChanged(result);
                    }
                }

                @Override
                public void onFailedMain(int errorCode, String desc) {
                    loading = false;
                    if (viewRef.get() != null) {
                        // Error code 20 is reported as onWifiNameChanged(null); any other code
                        // goes to onProgressChanged(code, 0). loadRooms splits its failures the
                        // same way.
                        if (errorCode != 20) {
                            viewRef.get().onProgressChanged(errorCode, 0);
                        } else {
                            viewRef.get().onWifiNameChanged(null);
                        }
                    }
                }
            });
        }
    }
    @Override
    public boolean checkGatewayReady(Context context, DeviceGatewayEntity.GatewayType type) {
        ssid = WifiUtils.getConnected2GhzSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        if (type == DeviceGatewayEntity.GatewayType.DefaultGateway) {
            if (ssid.contains("lumi-gateway") || ssid.contains("lumi-hub")) {
                return true;
            } else {
                return false;
            }
        } else if (type == type.AcGateway) {
            if (ssid.contains("lumi-rallator")) {
                return true;
            } else {
                return false;
            }
        } else if (type == type.CameraGateway) {
            if (ssid.contains("lumi-camera")) {
                return true;
            } else {
                return false;
            }
        } else if (type == type.PlugGateway) {
            // Plug and HomeKit types both start with "lumi-plug", so each needs its longer
            // substring to tell them apart.
            if (ssid.contains("lumi-plug-sgwacn01")) {
                return true;
            } else {
                return false;
            }
        } else if (type == DeviceGatewayEntity.GatewayType.HomeKitGateway) {
            if (ssid.contains("lumi-plug-v3")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    @Override
    public String getWifiNameOf(DeviceGatewayEntity.GatewayType type) {
        if (getContext() == null)
            return null;
        switch (type) {
            case DefaultGateway:
                return getContext().getString(R.string.gateway_def);
            case HomeKitGateway:
                return getContext().getString(R.string.homekit_gateway_title);
            case AcGateway:
                return getContext().getString(R.string.gateway_ac);
            case CameraGateway:
                return getContext().getString(R.string.camera);
            case PlugGateway:
                return getContext().getString(R.string.plug_gateway);
            case DongleGateway:
                return getContext().getString(R.string.dongle);
            case MultiGateway:
                return getContext().getString(R.string.mulitgateway);
        }
        return getContext().getString(R.string.gateway_def);
    }
    @Override
    public void onGatewayResult(String model, DeviceGatewayEntity.GatewayType type, int version) {
        refreshing = false;
        this.model = model;
        this.gatewayType = type;
    }

    /**
     * Keeps devices whose model starts with this.model. Example: prefix "gw.a" keeps "gw.a1" and
     * drops "gw.b1". Devices with a null model are skipped, and an exception on one item is
     * printed and skips only that item.
     */
    private List<BaseDeviceEntity> filterByModel(List<BaseDeviceEntity> result) {
        List<BaseDeviceEntity> devices = new ArrayList<>();
        for (BaseDeviceEntity d : result) {
            try {
                if (d.getModel() != null) {
                    if (d.getModel().startsWith(model)) {
                        devices.add(d);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return devices;
    }
    @Override
    public boolean connectGateway(Context context, DeviceGatewayEntity.GatewayType gatewayType, String password, String mac, String ssid) {
        this.gatewayType = gatewayType;
        final boolean mobileAvailable = NetworkUtils2.isMobileNetworkAvailable();
        GatewayConnector.fastLinkGateway(context.getApplicationContext(), mac, ssid, pairingToken, new ResultCallback<String>() {


            @Override
            public void onSuccess(String result) {
                // The did stored here is the id showLoading later fetches.
                did = JSON.parseObject(result).getString("did");
                String bindKey = JSON.parseObject(result).getString("bindKey");
                if (viewRef.get() != null) {
                    // Reports true only when the reply carries a bindKey.
                    viewRef.get().onSwitchChanged(bindKey != null);
                }
            }


            @Override
            public void onFailed(int errorCode, String desc) {
                if (viewRef.get() != null) {
                    viewRef.get().setSaveEnabled(mobileAvailable);
                }
            }
        });
        return true;
    }


    @Override
    public boolean isValidWifiName(String ssid) {
        List<ScanResult> result = WifiUtils.scanWifiBySsid(((Activity) getContext()), ssid, false);
        return result == null || result.size() <= 0;
    }

    @Override
    public boolean connectToWifi(WifiManager manager, String ssid, String password) {
        if (manager != null) {
            wifiManager = manager;
        }
        // the reported SSID is wrapped in double quotes
        WifiInfo currentConnection = wifiManager.getConnectionInfo();
        // Skips reconnecting only when the SSID matches and the supplicant has reached COMPLETED;
        // a connection still associating goes on to connectWifi. Example: ssid Home is compared
        // with "Home" in quotes.
        if (currentConnection.getSSID().equals("\"" + ssid + "\"")
                && currentConnection.getSupplicantState() == SupplicantState.COMPLETED) {
            return true;
        }
        return WifiHelper.connectWifi(manager == null ? wifiManager : manager, ssid, password);
    }


    @Override
    public void onDeviceResult(final BaseDeviceEntity device, int version) {
        // 判断有没有旧的同型号设备
        if (deviceList != null && deviceList.size() > 0) {
            boolean different = false;
            for (BaseDeviceEntity deviceItem : deviceList) {
                // Only offline devices count, so an online device of the same model never triggers
                // the replace check.
                if (!deviceItem.isOnline()) {
                    if (deviceItem.getModel().equals(device.getModel())
                            && deviceItem.getParentDeviceId().equals(device.getParentDeviceId())
                            && !deviceItem.getDid().equals(device.getDid())) {
                        different = true;
                    }
                }
            }
            // Example: the list holds offline did 1 with model m and parent p, and the new device
            // is did 2 with model m and parent p, so the checker is asked. If the new device is
            // also did 1, the result is false and no check is made.
            if (different) {
                String homeId = PositionManager.getDefault().getHomeCache().getHomeId();
                DeviceReplaceChecker.getInstance().checkDeviceReplace(device.getDid(), homeId, device.getModel(), new MainThreadCallback<Boolean>() {


                    @Override
                    public void onSuccessMain(Boolean result) {
                        if (viewRef.get() != null) {
                            viewRef.get().onDeviceStatusChanged(device, result);
                        }
                    }


                    @Override
                    public void onFailedMain(int errorCode, String desc) {
                        if (viewRef.get() != null) {
                            viewRef.get().onDeviceStatusChanged(device, false);
                        }
                    }
                });
            } else {
                if (viewRef.get() != null) {
                    viewRef.get().onDeviceStatusChanged(device, false);
                }
            }
        } else {
            if (viewRef.get() != null) {
                viewRef.get().onDeviceStatusChanged(device, false);
            }
        }
    }


    /**
     * Thin wrapper so the home id source can change without touching showLoading.
     */
    private void loadDevices(String homeId, ResultCallback<List<BaseDeviceEntity>> callback) {
        loadDevicesForHome(homeId, callback);
    }

    private void loadDevicesForHome(String homeId, ResultCallback<List<BaseDeviceEntity>> callback) {
        // If the view has detached, the callback is never called on success, so showLoading's
        // chain stops without sending an event.
        DeviceRepository.getInstance().queryDevicesByIds(homeId, null, new MainThreadCallback<List<BaseDeviceEntity>>() {


            @Override
            public void onSuccessMain(List<BaseDeviceEntity> data) {
                if (viewRef.get() != null) {
                    List<BaseDeviceEntity> result = filterDevices(data);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailedMain(int errorCode, String desc) {
                callback.onFailed(errorCode, desc);
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (deviceList != null) {
            deviceList.clear();
        }
    }


    private void setDeviceList(List<BaseDeviceEntity> deviceList) {
        this.deviceList = deviceList;
    }


    private void setPairingToken(String token) {
        this.pairingToken = token;
    }


    /**
     * Uses the current position value as the home id, replaced by the cached home's id when a
     * cache exists. It picks the default room, else the first room, else the home id itself as
     * roomId. It then calls finishPage again, which now takes the bind-key branch.
     */
    private void loadRooms() {
        final String positionValue;
        String homeId = PositionManager.getDefault().getCurrentPositionValue();
        if (PositionManager.getDefault().getHomeCache() != null) {
            homeId = PositionManager.getDefault().getHomeCache().getHomeId();
        }
        positionValue = homeId;
        PositionManager.getDefault().loadRoomsDefault(homeId, 0, new MainThreadCallback<List<RoomsEntity>>() {


            @Override
            public void onSuccessMain(List<RoomsEntity> rooms) {
                // Cleared before the nested finishPage call; if it were still set, that call would
                // return at once.
                loading = false;
                if (viewRef.get() != null) {
                    if (rooms != null && rooms.size() > 0) {
                        for (RoomsEntity room : rooms) {
                            if (room.isDefault()) {
                                roomId = room.getRoomId();
                                finishPage();
                                return;
                            }
                        }
                        roomId = rooms.get(0).getRoomId();
                        finishPage();
                    } else {
                        roomId = positionValue;
                        finishPage();
                    }
                }
            }

            @Override
            public void onFailedMain(int errorCode, String desc) {
                loading = false;
                if (viewRef.get() != null) {
                    if (errorCode != 20) {
                        viewRef.get().onProgressChanged(errorCode, 0);
                    } else {
                        viewRef.get().onWifiNameChanged(null);
                    }
                }
            }


        });
    }


    /**
     * Thin wrapper around filterByModel for the device lists.
     */
    private List<BaseDeviceEntity> filterDevices(List<BaseDeviceEntity> data) {
        return filterByModel(data);
    }


}
