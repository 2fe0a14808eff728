/*
 * Drives the gateway pairing screen. isGatewayWifi reads the current 2.4 GHz SSID, and bindGateway
 * runs the fast link and stores the MAC from its reply. onGatewayConnected sets the model prefix.
 * loadDevices then fetches the new device as "lumi." plus that MAC, loads the home's devices
 * filtered by the prefix, and reports the gateway to the view. checkDeviceConflict compares a
 * device against that cached list. Each result goes to the view only while it is still attached.
 */
package app.device.gateway;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenter;
import app.core.common.base.mvp.BaseView;
import app.account.GatewayConnector;
import app.device.util2.MainThreadCallback;
import app.device.util2.NetworkUtils2;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;
import app.device.common.WifiUtils;
import app.camera.p2p.DeviceReplaceChecker;
import app.camera.p2p.WifiHelper;
import app.bluetooth.gateway.model.DeviceGatewayEvent;
import app.home.ui.PositionManager;

public class GatewayConnectPresenter extends BasePresenter<BaseView> implements GatewayContract.GatewayPresenter {
    /**
     * Set from the "mac" field of a successful fast-link reply and used to build the device id in
     * loadDevices.
     */
    public String mac = null;
    public String ssid;
    /**
     * Set by onGatewayConnected; filterByModel keeps only models that start with it.
     */
    public String modelPrefix;
    public String extraInfo;
    public DeviceGatewayEntity.GatewayType gatewayType;
    public WifiManager wifiManager;

    public List<BaseDeviceEntity> deviceList = new ArrayList<>();
    /**
     * Guards against overlapping device fetches. It is reset when a fetch ends either way and also
     * by onGatewayConnected.
     */
    public volatile boolean loading = false;

    @Override
    public synchronized void loadDevices() {
        // Together with synchronized, this drops a second call while a fetch is in flight instead
        // of queuing it.
        if (loading) {
            return;
        }

        loading = true;
        DeviceRepository.getInstance().fetchDeviceInfo("lumi." + mac, new MainThreadCallback<BaseDeviceEntity>() {
            @Override
            public void onFailedMain(int code, String error) {
                loading = false;
            }

            @Override
            public void onSuccessMain(BaseDeviceEntity device) {
                loading = false;

                if (device == null) {
                    return;
                }

                // Without a cached home there is no id to list devices by, so the gateway is
                // reported with deviceList left as it was.
                if (PositionManager.getDefault().getHomeCache() == null) {
                    reportDevice(device);
                    return;
                }

                fetchDevices(PositionManager.getDefault().getHomeCache().getHomeId(), new ResultCallback<List<BaseDeviceEntity>>() {
                    @Override
                    public void onSuccess(List<BaseDeviceEntity> devices) {
                        // The list is replaced only while a view is attached, so a detached screen
                        // keeps its cleared list.
                        if (viewRef.get() == null) {
                            return;
                        }

                        deviceList = devices;
                        reportDevice(device);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // A failed list query still reports the gateway; only the conflict data is
                        // missing.
                        reportDevice(device);
                    }
                });
            }
        });
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public String getMac() {
        return mac;
    }

    /**
     * Wraps the fetched entity in a DeviceGatewayEntity inside a DeviceGatewayEvent for the view.
     */
    private void reportDevice(BaseDeviceEntity device) {
        DeviceGatewayEvent deviceGateway = new DeviceGatewayEvent();
        DeviceGatewayEntity gatewayEntity = new DeviceGatewayEntity();
        gatewayEntity.updateFromEntity(device);
        deviceGateway.setGateway(gatewayEntity);

        if (viewRef.get() != null) {
            ((GatewayContract.GatewayView) viewRef.get()).showGatewayDevice(deviceGateway);
        }
    }

    private void fetchDevices(String homeId, ResultCallback<List<BaseDeviceEntity>> callback) {
        DeviceRepository.getInstance().queryDevicesByIds(homeId, null, new MainThreadCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onFailedMain(int code, String error) {
                callback.onFailed(code, error);
            }

            @Override
            public void onSuccessMain(List<BaseDeviceEntity> devices) {
                // If the view is gone, neither callback method runs, so the caller never hears
                // back.
                if (viewRef.get() == null) {
                    return;
                }

                List<BaseDeviceEntity> deviceModels = filterByModel(devices);
                callback.onSuccess(deviceModels);
            }
        });
    }

    /**
     * For example, with prefix "lumi.gateway" the model "lumi.gateway.aqcn02" is kept and
     * "lumi.plug.x" is dropped. Entities with a null model are skipped, and an exception on one
     * entity is printed without ending the loop.
     */
    private List<BaseDeviceEntity> filterByModel(List<BaseDeviceEntity> devices) {
        List<BaseDeviceEntity> list = new ArrayList<>();

        for (BaseDeviceEntity entity : devices) {
            try {
                if (entity.getModel() != null && entity.getModel().startsWith(modelPrefix)) {
                    list.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    @Override
    public CharSequence getResetTips(Context context, DeviceGatewayEntity.GatewayType type) {
        // The type is recorded before the context check, so it is kept even when null is returned.
        gatewayType = type;
        if (context == null) {
            return null;
        }
        // Both branches build the same three parts: a lead-in string, a colored middle string and
        // a closing string. The two groups differ in the lead-in and middle resources and in the
        // span color.
        SpannableStringBuilder spannableStringBuilder;
        switch (type) {
            case DefaultGateway:
            case HomeKitGateway:
                spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(context.getResources().getString(R.string.reset_device_tips1_ten));
                spannableStringBuilder.append(context.getResources().getString(R.string.reset_gateway_tips2_def), new ForegroundColorSpan(-26368)
                        , SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(context.getResources().getString(R.string.reset_device_tips3));
                return spannableStringBuilder;
            case AcGateway:
            case CameraGateway:
            case PlugGateway:
            case DongleGateway:
                spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(context.getResources().getString(R.string.reset_device_tips1_five));
                spannableStringBuilder.append(context.getResources().getString(R.string.reset_gateway_tips2_ac), new ForegroundColorSpan(-65536)
                        , SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(context.getResources().getString(R.string.reset_device_tips3));
                return spannableStringBuilder;
            default:
                // Types without reset tips get empty text rather than null.
                return new SpannableStringBuilder();
        }
    }

    /**
     * Returns two slots, primary and secondary. Types with one image leave the second slot null,
     * and types not listed return both null. For example, AcGateway with "lumi.rallator.p3" gives
     * {"acgateway", "acgateway_yellow"}.
     */
    @Override
    public String[] getImageNames(DeviceGatewayEntity.GatewayType type, String model) {
        gatewayType = type;
        String[] images = new String[2];

        switch (type) {
            case DefaultGateway:
                images[0] = "gateway";
                images[1] = "gateway_yellow";
                break;
            case HomeKitGateway:
                if ("lumi.gateway.aqcn02".equals(model) || "lumi.gateway.aqcn03".equals(model)) { // Link-Hub
                    images[0] = "link_hub_young.gif";
                } else {
                    images[0] = "homekit_gateway";
                    images[1] = "homekit_gateway_yellow";
                }
                break;
            case AcGateway:
                images[0] = "acgateway";
                images[1] = "acgateway_red";

                if ("lumi.rallator.p3".equals(model)) {
                    images[1] = "acgateway_yellow";
                }
                break;
            case CameraGateway:
                images[0] = "link_camera_g2";
                break;
            case PlugGateway:
                images[0] = "link_plug1";
                images[1] = "link_plug2";
                break;
            case DongleGateway:
                images[0] = "link_mi_rallator1";
                images[1] = "link_mi_rallator2";
                break;
            case APGateway:
                // Starts from a default image, and the two model checks then override it.
                images[0] = "d_closestool";
                if ("lumi.curtain.hagl08".equals(model)) {
                    images[0] = "d_curtain_a1";
                }

                if ("lumi.airer.acn02".equals(model)) {
                    images[0] = "d_clothes_drying";
                }
                break;
            case MultiGateway:
                if ("lumi.gateway.sacn".equals(model)) {
                    images[0] = "link_hub_anhe1";
                    images[1] = "link_hub_anhe2";
                } else {
                    // Models other than "lumi.gateway.sacn" get a single animated image and no
                    // second one.
                    images[0] = "d_m2.gif";
                }

                break;
            default:
                break;
        }

        return images;
    }

    @Override
    public boolean isNoWifiFound(String name) {
        // The context is cast to Activity. A null or empty scan result counts as not found.
        List<ScanResult> results = WifiUtils.scanWifiBySsid((Activity) getContext(), name, false);
        return results == null || results.size() <= 0;
    }

    @Override
    public String getGatewayTitle(DeviceGatewayEntity.GatewayType type) {
        if (getContext() == null) {
            return null;
        }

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
            default:
                // Any type not listed falls back to the default gateway title.
                return getContext().getString(R.string.gateway_def);
        }
    }

    @Override
    public boolean isGatewayWifi(Context context, DeviceGatewayEntity.GatewayType type) {
        // Stored as a side effect, so getSsid returns whatever was last read here, including an
        // empty result.
        ssid = WifiUtils.getConnected2GhzSsid(context);

        if (TextUtils.isEmpty(ssid)) {
            return false;
        }

        // Matches by substring. For example, "lumi-gateway-1a2b" passes for DefaultGateway. The
        // types not listed here, such as DongleGateway, always get false.
        if (type == DeviceGatewayEntity.GatewayType.DefaultGateway) {
            return ssid.contains("lumi-gateway") || ssid.contains("lumi-hub");
        } else if (type == DeviceGatewayEntity.GatewayType.AcGateway) {
            return ssid.contains("lumi-rallator");
        } else if (type == DeviceGatewayEntity.GatewayType.CameraGateway) {
            return ssid.contains("lumi-camera");
        } else if (type == DeviceGatewayEntity.GatewayType.PlugGateway) {
            return ssid.contains("lumi-plug-sgwacn01");
        } else if (type == DeviceGatewayEntity.GatewayType.HomeKitGateway) {
            return ssid.contains("lumi-plug-v3");
        }

        return false;
    }

    @Override
    public void onGatewayConnected(String prefix, DeviceGatewayEntity.GatewayType type, int cameraVersion) {
        // Clearing the flag here lets a later loadDevices start even if an earlier fetch never
        // reported back.
        this.loading = false;
        this.modelPrefix = prefix;
        this.gatewayType = type;
    }

    @Override
    public boolean bindGateway(Context context, DeviceGatewayEntity.GatewayType type, String prefix, String ssid, String password) {
        gatewayType = type;
        String deviceModel = null;
        // Read once, before linking starts, so the failure callback reports the state from that
        // moment.
        final boolean available = NetworkUtils2.isMobileNetworkAvailable();

        // The result arrives only through the callback; the true returned below means the request
        // was started, not that it worked.
        GatewayConnector.fastLinkGateway(context.getApplicationContext(), ssid, password, deviceModel, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // This MAC is what loadDevices later uses to look up the new device.
                mac = JSON.parseObject(response).getString("mac");

                if (viewRef.get() != null) {
                    ((GatewayContract.GatewayView) viewRef.get()).showConnectSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (viewRef.get() != null) {
                    ((GatewayContract.GatewayView) viewRef.get()).showConnectFailed(available);
                }
            }
        });

        return true;
    }

    @Override
    public boolean connectWifi(WifiManager manager, String ssid, String password) {
        // A manager passed in is kept for later calls that pass null.
        if (manager != null) {
            wifiManager = manager;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        // WifiInfo.getSSID reports the name in double quotes, so "Home" is compared as "\"Home\"".
        // A match counts only once the supplicant state is COMPLETED.
        boolean connected = info.getSSID().equals("\"" + ssid + "\"")
                && info.getSupplicantState() == SupplicantState.COMPLETED;

        if (connected) {
            return true;
        }

        return WifiHelper.connectWifi(manager == null ? wifiManager : manager, ssid, password);
    }

    @Override
    public void checkDeviceConflict(BaseDeviceEntity device, int type) {
        // With no cached devices, there is nothing to conflict with, so the result is false.
        if (deviceList == null || deviceList.size() <= 0) {
            ((GatewayContract.GatewayView) viewRef.get()).showDeviceResult(device, false);
            return;
        }

        boolean exist = false;
        // A conflict is an offline entry with the same model and parent but a different did. The
        // loop keeps going after a match; finding one is enough.
        for (BaseDeviceEntity entity : deviceList) {
            if (entity.isOnline()) {
                continue;
            }

            if (!entity.getModel().equals(device.getModel())) {
                continue;
            }

            if (!entity.getParentDeviceId().equals(device.getParentDeviceId())) {
                continue;
            }

            if (entity.getDid().equals(device.getDid())) {
                continue;
            }

            exist = true;
        }

        if (exist) {
            String homeId = PositionManager.getDefault().getHomeCache().getHomeId();
            // The replace check is asked with the current home's id. Its answer becomes the flag
            // shown to the view, and a failure shows false.
            DeviceReplaceChecker.getInstance().checkDeviceReplace(device.getDid(), homeId, device.getModel(), new MainThreadCallback<Boolean>() {
                @Override
                public void onFailedMain(int code, String error) {
                    if (viewRef.get() == null) {
                        return;
                    }

                    ((GatewayContract.GatewayView) viewRef.get()).showDeviceResult(device, false);
                }

                @Override
                public void onSuccessMain(Boolean replaceAble) {
                    if (viewRef.get() == null) {
                        return;
                    }

                    ((GatewayContract.GatewayView) viewRef.get()).showDeviceResult(device, replaceAble);
                }
            });
        } else {
            if (viewRef.get() != null) {
                ((GatewayContract.GatewayView) viewRef.get()).showDeviceResult(device, false);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing the cache after detaching means a later conflict check finds no devices.
        if (deviceList != null) {
            deviceList.clear();
        }
    }
}
