package app.device.model;

import android.text.TextUtils;

import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;

/**
 * Model groups the device setting page builds its rows from (which rows a device's setting page
 * shows). Where the app already keeps a group (CastHelper, DeviceModelUtils) it is used here.
 */
public final class ModelUtils {

    private ModelUtils() {
    }

    /**
     * A virtual device of an IR remote (virtual.ir.*).
     */
    public static boolean isVirtualMeldaDor(String model) {
        return model != null && CastHelper.isVirtualMeldaDor(model);
    }

    /**
     * A gateway (hub) the sub-devices join.
     */
    public static boolean isGateway(String model) {
        return model != null && CastHelper.isGateway(model);
    }

    /**
     * A hub; its children's setting rows depend on the hub's queried info.
     */
    public static boolean isHubModel(String model) {
        return isGateway(model);
    }

    /**
     * An air-conditioner companion (rallator).
     */
    public static boolean isRallaTor(String model) {
        return model != null && CastHelper.isRallaTor(model);
    }

    public static boolean isCamera(String model) {
        return CastHelper.isCamera(model);
    }

    /**
     * A Bluetooth lock (aqara.lock.*).
     */
    public static boolean isBleLock(String model) {
        return DeviceModelUtils.isLockSubset(model);
    }

    /**
     * A smart lock that is not one of the Bluetooth locks, reached through its gateway.
     */
    public static boolean isBleGatewayLock(String model) {
        return CastHelper.isSmartLock(model) && !isBleLock(model);
    }

    /**
     * A model with its own "more settings" page (plugs and curtains).
     */
    public static boolean hasMoreSetting(String model) {
        return model != null && (CastHelper.isPlugModel(model) || CastHelper.isCurtain(model));
    }

    /**
     * A model with a "more settings" page whose history is its own log page (the smart locks), so
     * the setting page shows no history row for it.
     */
    public static boolean hasMoreSettingWithoutHistory(String model) {
        return CastHelper.isSmartLock(model);
    }

    /**
     * A gateway: it is not shown as a home-page card, so the card setting row is left out.
     */
    public static boolean hidesHomePageSetting(String model) {
        return isGateway(model);
    }

    /**
     * A camera: its records are in its gallery, so the history row is left out.
     */
    public static boolean hidesHistory(String model) {
        return isCamera(model);
    }

    /**
     * A Zigbee sub-device (a lumi.* model that is no gateway, camera, virtual IR device or
     * Bluetooth lock): its setting page shows the signal row.
     */
    public static boolean isZigbeeDevice(String model) {
        return model != null && model.startsWith("lumi.") && !isGateway(model) && !isCamera(model)
                && !isVirtualMeldaDor(model) && !isBleLock(model);
    }

    /**
     * A Mi Home (Mijia) model: their models end in a plain version, ".v1", ".v2" ...
     */
    public static boolean isMijiaDevice(String model) {
        return !TextUtils.isEmpty(model) && model.matches(".*\\.v\\d+");
    }

    /**
     * A model whose firmware row opens the upgrade page: the Zigbee sub-devices that are not Mi
     * Home models, and the cameras.
     */
    public static boolean supportsFirmwareUpgrade(String model) {
        return (isZigbeeDevice(model) && !isMijiaDevice(model)) || isCamera(model);
    }

    /**
     * A hub that can also be used from the Mi Home app (the "support Mi Home app" row).
     */
    public static boolean isThirdAppModel(String model) {
        return model != null && CastHelper.isAqhmGateway(model);
    }
}
