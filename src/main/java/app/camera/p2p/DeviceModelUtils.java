package app.camera.p2p;

import android.content.Context;
import android.text.TextUtils;

import com.evririo.aqara.R;

/**
 * Model checks used by the device pages: which family a model string belongs to, and the display
 * name a model gets when no name is known yet.
 */
public class DeviceModelUtils {

    public static final String GATEWAY = "lumi.gateway";
    public static final String RALLATOR = "lumi.rallator";
    public static final String CONTROLLER_N4ACN = "lumi.controller.n4acn";
    public static final String SWITCH_N4ACN3 = "lumi.switch.n4acn3";
    public static final String SWITCH_N4ACN4 = "lumi.switch.n4acn4";

    /**
     * The constant-current light drivers (lumi.light.cbacn*, lumi.light.eicn*), whose dynamic
     * modes use the older scene mode ("dynamic_scene_mode").
     */
    public static boolean isLightCbEicn(String model) {
        return model != null && (model.startsWith("lumi.light.cbacn") || model.startsWith("lumi.light.eicn"));
    }

    public static boolean isCameraGwakr(String model) {
        return model != null && model.contains("lumi.camera.gwakr");
    }

    public static boolean isCameraGwagl02Or03(String model) {
        return "lumi.camera.gwagl02".equals(model) || "lumi.camera.gwag03".equals(model);
    }

    /**
     * The cameras whose volume is "camera_volume_new" (and lens correction "ldc_new"): the gwakr
     * family.
     */
    public static boolean isNewCameraModel(String model) {
        return isCameraGwakr(model);
    }

    /**
     * The camera hubs whose volume is the gateway's "system_volume" (and lens correction
     * "ldc_new"): gwagl02 and gwag03.
     */
    public static boolean isSystemVolumeModel(String model) {
        return isCameraGwagl02Or03(model);
    }

    /**
     * Any camera (lumi.camera.*).
     */
    public static boolean isCameraModel(String model) {
        return model != null && model.contains("lumi.camera");
    }

    /**
     * The smart locks (the aqara.lock family, the N100 and the dq1).
     */
    public static boolean isSmartLockModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.lock.dq1":
            case "aqara.lock.wbzac1":
            case "aqara.lock.dacn03":
            case "aqara.lock.dacn02":
            case "aqara.lock.bzacn3":
            case "aqara.lock.bzacn4":
            case "lumi.lock.n100":
            case "aqara.lock.dacn01":
            case "aqara.lock.eicn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * The locks whose keys (fingerprints, passwords, NFC cards) carry an effective time that the
     * app sets over Bluetooth: the smart locks.
     */
    public static boolean isSupportedLockModel(String model) {
        return isSmartLockModel(model);
    }

    public static boolean isDacnLock(String model) {
        return "aqara.lock.dacn02".equals(model) || "aqara.lock.dacn03".equals(model);
    }

    /**
     * The dacn pair (dacn02 and dacn03), the locks that can log in offline with a stored session.
     */
    public static boolean isDacnLockPair(String model) {
        return isDacnLock(model);
    }

    /**
     * The locks among the camera-like devices (their videos and pictures come from the lock
     * gallery): the aqara.lock models.
     */
    public static boolean isLockSubset(String model) {
        return model != null && model.startsWith("aqara.lock.");
    }

    /**
     * The electronic door locks of the lumi.lock.acn series (after adding one, its key is bound).
     */
    public static boolean isLockAcnModel(String model) {
        return model != null && model.startsWith("lumi.lock.acn");
    }

    /**
     * The locks whose key values (typeValue) come as hex digits in little-endian byte order, to be
     * reversed in byte pairs before they are read as a number: the lumi.lock.acn Zigbee locks.
     */
    public static boolean isHexTypeValueModel(String model) {
        return isLockAcnModel(model);
    }

    public static boolean isLockAcn04Exact(String model) {
        return "lumi.lock.acn04".equals(model);
    }

    /**
     * The locks whose device page is the React Native lock page that LockPageLauncher opens
     * (lumi.lock.acn04 in RnPageActivity, the aqara.lock models in CommonRnLockActivity).
     */
    public static boolean isLockGroupTwo(String model) {
        return isLockAcn04Exact(model) || isLockSubset(model);
    }

    public static boolean isCurtainVagroup(String model) {
        return "lumi.curtain.aq2".equals(model) || "lumi.curtain.vakr01".equals(model)
                || "lumi.curtain.vagl02".equals(model);
    }

    public static boolean isRgbDimmerRcbac1(String model) {
        return "lumi.dimmer.rcbac1".equals(model);
    }

    public static boolean isCurtainHagl04Or06(String model) {
        return "lumi.curtain.hagl04".equals(model) || "lumi.curtain.hagl06".equals(model);
    }

    public static boolean isCurtainHagl07Group(String model) {
        return "lumi.curtain.hagl07".equals(model) || "lumi.curtain.hagl08".equals(model);
    }

    /**
     * The first curtains, whose running status reports 2 for stopped.
     */
    public static boolean isCurtainV1Group(String model) {
        return "lumi.curtain".equals(model) || "lumi.curtain.v1".equals(model) || "lumi.curtain.es1".equals(model);
    }

    /**
     * The plugs and wall switches whose control page offers a countdown.
     */
    public static boolean isSupportedPlugOrSwitch(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.plug.aq1":
            case "lumi.plug.es1":
            case "lumi.plug.v1":
            case "lumi.plug.mitw01":
            case "lumi.plug.maus01":
            case "lumi.plug.maeu01":
            case "lumi.plug.macn01":
            case "lumi.ctrl_86plug.aq1":
            case "lumi.ctrl_86plug.v1":
            case "lumi.plug.sacn02":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.switch.b2laus01":
            case "lumi.switch.b1laus01":
            case "lumi.switch.l1acn1":
            case "lumi.switch.b2naus01":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b1lacn02":
            case "lumi.switch.b2lacn02":
            case "lumi.switch.l3acn3":
            case "lumi.switch.b1nacn02":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.n3acn3":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b3l01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b3n01":
            case "lumi.switch.n3acn1":
            case "lumi.switch.l3acn01":
            case "lumi.switch.l3acn1":
            case "lumi.controller.n4acn4":
            case "lumi.switch.n4acn4":
                return true;
            default:
                return false;
        }
    }

    /**
     * The three-gang wall switches lumi.switch.l3acn3 (live wire) and lumi.switch.n3acn3 (with
     * neutral), whose channels are ctrl_ch0_status..ctrl_ch2_status.
     */
    public static boolean isSwitchL3N3Model(String model) {
        return "lumi.switch.l3acn3".equals(model) || "lumi.switch.n3acn3".equals(model);
    }

    /**
     * The wall switches with neutral and live wire ("ln").
     */
    public static boolean isLnSwitchModel(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b1nacn02":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.switch.b2naus01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.b2nacn01":
                return true;
            default:
                return false;
        }
    }

    public static boolean isIrGatewayModel(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
            case "lumi.gateway.iragl01":
            case "lumi.gateway.iragl5":
            case "lumi.gateway.irakr01":
            case "lumi.gateway.iragl6":
            case "lumi.gateway.iragl7":
                return true;
            default:
                return false;
        }
    }

    /**
     * The N4 controllers match by substring (n4acn1 to n4acn4 included); the two N4 switches only
     * by equality.
     */
    public static boolean isN4Controller(String model) {
        if (model == null) {
            return false;
        }
        return model.contains(CONTROLLER_N4ACN) || model.equals(SWITCH_N4ACN4) || model.equals(SWITCH_N4ACN3);
    }

    public static boolean isRemoteB1Model(String model) {
        return "lumi.remote.b1acn02".equals(model) || "lumi.remote.b1akr1".equals(model);
    }

    /**
     * The scene panels are the N4 switches and controllers.
     */
    public static boolean isScenePanelModel(String model) {
        return isN4Controller(model);
    }

    public static boolean isThermostatModel(String model) {
        if (model == null) {
            return false;
        }
        return model.contains("lumi.ctrl_hvac") || model.contains("lumi.airrtc.tcpco2ecn01")
                || model.contains("lumi.airrtc.tcpecn01") || model.contains("lumi.airrtc.tcpecn02");
    }

    /**
     * Any of the HVAC (air-conditioner) controllers, lumi.ctrl_hvac and its variants.
     */
    public static boolean isHvacAny(String model) {
        return model != null && model.startsWith("lumi.ctrl_hvac");
    }

    /**
     * Models that are never counted as switchable: the scene panels, whose keys trigger scenes
     * instead of switching a load.
     */
    public static boolean isModelExcluded(String model) {
        return isScenePanelModel(model);
    }

    public static boolean isVrvModel(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.ctrl_vrv":
            case "lumi.airrtc.vrfegl01":
            case "lumi.ctrl_vrv.es1":
                return true;
            default:
                return false;
        }
    }

    /**
     * The model with surrounding blanks removed; null becomes "".
     */
    public static String prepareModel(String model) {
        return model == null ? "" : model.trim();
    }

    /**
     * A generic name for a model: gateways and AC partners get their own, any other model the
     * zigbee device name; an empty model or no context gives "".
     */
    public static String resolveModel(Context context, String model) {
        String name = "";
        if (!TextUtils.isEmpty(model) && context != null) {
            name = context.getResources().getString(R.string.zigbee_device);
            if (model.contains(GATEWAY)) {
                name = context.getResources().getString(R.string.gateway_smart);
            } else if (model.contains(RALLATOR)) {
                name = context.getResources().getString(R.string.gateway_ac);
            }
        }
        return name;
    }

    /**
     * AC partners whose stored IR brand id is the real (decimal) id: the air-conditioner
     * companions (lumi.aircondition.*) and the P3. The older partners keep it as hex digits.
     */
    public static boolean isDecimalIdModel(String model) {
        return model != null && (model.startsWith("lumi.aircondition") || "lumi.rallator.p3".equals(model));
    }

    /**
     * The Lunar sleep monitor (lumi.lunar.acn01), which joins over Bluetooth and skips the usual
     * follow-up pages.
     */
    public static boolean isLunarModel(String model) {
        return CastHelper.MODEL_LUNAR.equals(model);
    }

    /**
     * The IR gateways (lumi.gateway.ira*) and lumi.gateway.sacn01, which join either through
     * their access point or over Ethernet.
     */
    public static boolean isIrOrSaGateway(String model) {
        return model != null && (model.contains("lumi.gateway.ira") || "lumi.gateway.sacn01".equals(model));
    }

    /**
     * The air-conditioner companions (lumi.aircondition.*), whose device page opens once they
     * are added.
     */
    public static boolean isAirconditionModel(String model) {
        return model != null && model.startsWith(CastHelper.MODEL_GAITIGNORE_AC);
    }
}
