/*
 * Holds the device model identifier strings, category code strings and a set of static predicates
 * that sort a model string into device families such as gateways, switches, plugs, curtains,
 * sensors and locks. Callers pass a model string. Most predicates run a Java string switch, which
 * matches with equals, so only exact, case-sensitive values pass. A few use contains, so a whole
 * prefixed family passes. getCategoryCode maps a model to a five-character code or "N/A",
 * getSubModelList expands a base model into the related models it covers, and getDeviceDisplayName
 * picks a label from string resources. No method writes any field, so the methods can be called in
 * any order; they differ mainly in whether a null argument returns false or throws
 * NullPointerException.
 */
package app.chart;

import android.content.Context;
import android.text.TextUtils;

import com.drabevan.module.chart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static, and an instance carries nothing. Before passing a value from outside,
 * check which predicate you call. Methods that open with a null or TextUtils.isEmpty guard return
 * false for null. The others switch on the argument or call equals or contains on it directly, and
 * so throw NullPointerException for null.
 */
public class DeviceModels {


    /*  ------------------------------------Gateway Part--------------------- */

    public final static String GATEWAY = "lumi.gateway";
    /**
     * GATEWAY above has no suffix and is a prefix of every constant in this block, which
     * getDeviceDisplayName relies on when it tests model.contains(GATEWAY). GATEWAY_IRA and
     * GATEWAY_SA are also prefixes of the longer ira and sa variants, and isGatewayIraOrSa matches
     * those by substring.
     */
    public final static String GATEWAY_V3 = "lumi.gateway.v3";
    public final static String GATEWAY_SA = "lumi.gateway.sa";
    public final static String GATEWAY_AEU = "lumi.gateway.aeu";
    public final static String GATEWAY_AEU01 = "lumi.gateway.aeu01";
    public final static String GATEWAY_IRA = "lumi.gateway.ira";
    public final static String GATEWAY_ACN = "lumi.gateway.acn";
    public final static String GATEWAY_ACN01 = "lumi.gateway.acn01";
    public final static String GATEWAY_AQHM = "lumi.gateway.aqhm";
    public final static String GATEWAY_AQCN01 = "lumi.gateway.aqcn01";
    public final static String GATEWAY_AQHM01 = "lumi.gateway.aqhm01";
    public final static String GATEWAY_AQHM02 = "lumi.gateway.aqhm02";
    public final static String GATEWAY_AQHM03 = "lumi.gateway.aqhm03";
    public final static String GATEWAY_AQHM04 = "lumi.gateway.aqhm04";
    public final static String GATEWAY_IRAKR01 = "lumi.gateway.irakr01";
    public final static String GATEWAY_RJ45ECN01 = "lumi.gateway.rj45ecn01";
    public final static String GATEWAY_ESCN01 = "lumi.gateway.escn01";
    public final static String GATEWAY_IRAGL01 = "lumi.gateway.iragl01";
    public final static String GATEWAY_IRAGL5 = "lumi.gateway.iragl5";
    public final static String GATEWAY_IRAGL6 = "lumi.gateway.iragl6";
    public final static String GATEWAY_IRAGL7 = "lumi.gateway.iragl7";
    public final static String GATEWAY_SACN = "lumi.gateway.sacn";
    public final static String GATEWAY_SACN01 = "lumi.gateway.sacn01";
    public final static String GATEWAY_AQ1 = "lumi.gateway.aq1";
    public final static String GATEWAY_ES1 = "lumi.gateway.es1";

    /**
     * The speaker identifiers begin with a different first segment from the gateway block, so
     * model.contains(GATEWAY) does not match them. Only SPEAKER_SGL02 is placed in SPEAKER_MODELS.
     */
    public final static String SPEAKER_SGL01 = "aqara.speaker.sgl01";
    public final static String SPEAKER_SGL02 = "aqara.speaker.sgl02";

    /*  ------------------------------------Toilet Part--------------- */
    public final static String TOILET = "aqara.toilet";
    /**
     * TOILET_CCN01 is in isGatewayModel's case list, so it counts as a gateway there and
     * isSubDeviceModel returns false for it.
     */
    public final static String TOILET_CCN01 = "aqara.toilet.ccn01";

    /*  ---------------------Hub Part--------------------*/
    public final static String HUB = "lumi.hub";
    /**
     * HUB, HUB_AQ1, DONGLE and DONGLE_V1 all appear in isGatewayModel, so each is treated as a
     * gateway rather than a sub-device.
     */
    public final static String HUB_AQ1 = "lumi.hub.aq1";

    /*  ---------------------Dongle Part--------------------*/
    public final static String DONGLE = "lumi.dongle";
    public final static String DONGLE_V1 = "lumi.dongle.v1";

    /*  ---------------------Camera Part--------------------*/
    public final static String CAMERA = "lumi.camera";
    /**
     * Every camera constant starts with the CAMERA string, which is what lets the substring test
     * in isCameraModel accept all of them without listing each one.
     */
    public final static String CAMERA_GWAGL = "lumi.camera.gwagl";
    public final static String CAMERA_AQ1 = "lumi.camera.aq1";
    public final static String CAMERA_ESCN01 = "lumi.camera.escn01";
    public final static String CAMERA_V1 = "lumi.camera.v1";
    public final static String CAMERA_GWAGL01 = "lumi.camera.gwagl01";
    public final static String CAMERA_GWAGL02 = "lumi.camera.gwagl02";


    /*  ------------------------------------RallaTor Part------------------ */

    public final static String RALLATOR = "lumi.rallator";
    /**
     * AIRCONDITION and its ACN04 and ACN05 variants do not contain the RALLATOR text, so
     * getDeviceDisplayName gives them the generic label. isRallatorModel, isAirConditionAcn and
     * isGatewayModel list them by name instead.
     */
    public final static String AIRCONDITION = "lumi.aircondition";
    public final static String RALLATOR_V1 = "lumi.rallator.v1";
    public final static String RALLATOR_V3 = "lumi.rallator.v3";
    public final static String RALLATOR_AQ1 = "lumi.rallator.aq1";
    public final static String RALLATOR_ES1 = "lumi.rallator.es1";
    public final static String RALLATOR_ACN04 = "lumi.rallator.acn04";
    public final static String AIRCONDITION_ACN04 = "lumi.aircondition.acn04";
    public final static String AIRCONDITION_ACN05 = "lumi.aircondition.acn05";
    public final static String RALLATOR_P3 = "lumi.rallator.p3";

    /*  ------------------------------------Plug Part------------------------ */

    public final static String PLUG = "lumi.plug";
    public final static String PLUG_SGWA = "lumi.plug.sgwa";
    public final static String PLUG_SGWACN = "lumi.plug.sgwacn";
    public final static String PLUG_SGWACN01 = "lumi.plug.sgwacn01";
    /**
     * Holds the same string as PLUG_SGWACN01, so the two compare equal. A string switch cannot
     * list both as case labels, because that would be a duplicate label, and any code that matches
     * one already matches the other.
     */
    public final static String PLUG_SGWACN01_B = "lumi.plug.sgwacn01";
    public final static String PLUG_V1 = "lumi.plug.v1";
    public final static String PLUG_MITW01 = "lumi.plug.mitw01";
    public final static String PLUG_MMEU01 = "lumi.plug.mmeu01";
    public final static String PLUG_MA = "lumi.plug.ma";
    public final static String PLUG_MAUS01 = "lumi.plug.maus01";
    public final static String PLUG_MAKR01 = "lumi.plug.makr01";
    public final static String PLUG_MAUS02 = "lumi.plug.maus02";
    public final static String PLUG_MACN01 = "lumi.plug.macn01";
    public final static String PLUG_MAEU01 = "lumi.plug.maeu01";
    public final static String PLUG_ES1 = "lumi.plug.es1";
    public final static String PLUG_AQ1 = "lumi.plug.aq1";
    /**
     * The CTRL_86PLUG constants do not start with the PLUG string, so the plug predicates name
     * them one by one instead of relying on a prefix.
     */
    public final static String CTRL_86PLUG_ES1 = "lumi.ctrl_86plug.es1";
    public final static String CTRL_86PLUG_AQ1 = "lumi.ctrl_86plug.aq1";
    public final static String CTRL_86PLUG = "lumi.ctrl_86plug";
    public final static String CTRL_86PLUG_V1 = "lumi.ctrl_86plug.v1";
    public final static String PLUG_SACN02 = "lumi.plug.sacn02";
    public final static String PLUG_SACN03 = "lumi.plug.sacn03";


    /*  ----------------------------------Pure Switch Part ---------------------------------- */

    public final static String SWITCH_B1 = "lumi.switch.b1";
    public final static String SWITCH_L1 = "lumi.switch.l1";
    public final static String SWITCH_L1A = "lumi.switch.l1a";
    public final static String SWITCH_B2 = "lumi.switch.b2";
    public final static String SWITCH_L2 = "lumi.switch.l2";

    /**
     * The b1 and b2 na, la, naus, nacn and lacn variants below are grouped differently by
     * isNeutralSwitchModel, isNeutral2Model, isDoubleSwitchModel, isNeutralLnModel and
     * isLnSwitchModel. Adding a new variant means checking each of those lists on its own.
     */
    public final static String SWITCH_B2NAUS01 = "lumi.switch.b2naus01";
    public final static String SWITCH_B2NACN01 = "lumi.switch.b2nacn01";
    public final static String SWITCH_B2NACN02 = "lumi.switch.b2nacn02";
    public final static String SWITCH_N2ACN1 = "lumi.switch.n2acn1";

    public final static String SWITCH_L2AKR1 = "lumi.switch.l2akr1";
    public final static String SWITCH_L2ACN1 = "lumi.switch.l2acn1";
    public final static String SWITCH_L2ACN01 = "lumi.switch.l2acn01";

    public final static String SWITCH_B1NAUS01 = "lumi.switch.b1naus01";
    public final static String SWITCH_B1NACN01 = "lumi.switch.b1nacn01";
    public final static String SWITCH_B1NACN02 = "lumi.switch.b1nacn02";

    public final static String SWITCH_N1ACN1 = "lumi.switch.n1acn1";

    public final static String SWITCH_L0ACN1 = "lumi.switch.l0acn1";
    public final static String SWITCH_N0ACN1 = "lumi.switch.n0acn1";
    public final static String SWITCH_N0ACN2 = "lumi.switch.n0acn2";

    public final static String SWITCH_L1AKR1 = "lumi.switch.l1akr1";
    public final static String SWITCH_L1ACN1 = "lumi.switch.l1acn1";

    public final static String SWITCH_N3ACN1 = "lumi.switch.n3acn1";
    public final static String SWITCH_L3ACN01 = "lumi.switch.l3acn01";
    public final static String SWITCH_L3ACN1 = "lumi.switch.l3acn1";
    public final static String SWITCH_L3ACN3 = "lumi.switch.l3acn3";
    public final static String SWITCH_N3ACN3 = "lumi.switch.n3acn3";
    public final static String SWITCH_B3L01 = "lumi.switch.b3l01";
    public final static String SWITCH_B3N01 = "lumi.switch.b3n01";

    public final static String CTRL_NEUTRAL1_AQ1 = "lumi.ctrl_neutral1.aq1";
    public final static String CTRL_NEUTRAL1_ES1 = "lumi.ctrl_neutral1.es1";
    public final static String CTRL_NEUTRAL1_V1 = "lumi.ctrl_neutral1.v1";
    public final static String SWITCH_B1LAUS01 = "lumi.switch.b1laus01";
    public final static String SWITCH_B1LACN01 = "lumi.switch.b1lacn01";
    public final static String SWITCH_B1LACN02 = "lumi.switch.b1lacn02";

    public final static String CTRL_NEUTRAL2_AQ1 = "lumi.ctrl_neutral2.aq1";
    public final static String CTRL_NEUTRAL2_ES1 = "lumi.ctrl_neutral2.es1";
    public final static String CTRL_NEUTRAL2_V1 = "lumi.ctrl_neutral2.v1";
    public final static String SWITCH_B2LAUS01 = "lumi.switch.b2laus01";
    public final static String SWITCH_B2LACN02 = "lumi.switch.b2lacn02";
    public final static String SWITCH_B2LACN01 = "lumi.switch.b2lacn01";

    public final static String CTRL_LN1_AQ1 = "lumi.ctrl_ln1.aq1";
    public final static String CTRL_LN1_ES1 = "lumi.ctrl_ln1.es1";
    public final static String CTRL_LN1_V1 = "lumi.ctrl_ln1.v1";

    public final static String CTRL_LN2_AQ1 = "lumi.ctrl_ln2.aq1";
    public final static String CTRL_LN2_ES1 = "lumi.ctrl_ln2.es1";
    public final static String CTRL_LN2_V1 = "lumi.ctrl_ln2.v1";

    public final static String CTRL_LN1 = "lumi.ctrl_ln1";
    public final static String CTRL_LN2 = "lumi.ctrl_ln2";

    public final static String SWITCH_B1LA = "lumi.switch.b1la";
    public final static String SWITCH_B2LA = "lumi.switch.b2la";
    public final static String CTRL_NEUTRAL1 = "lumi.ctrl_neutral1";
    public final static String CTRL_NEUTRAL2 = "lumi.ctrl_neutral2";

    public final static String SWITCH_B1NA = "lumi.switch.b1na";
    public final static String SWITCH_B2NA = "lumi.switch.b2na";

    /**
     * CONTROLLER_N4ACN is a prefix of CONTROLLER_N4ACN1 through N4ACN4, and isControllerN4acn
     * matches the whole family through model.contains on this value.
     */
    public final static String CONTROLLER_N4ACN = "lumi.controller.n4acn";
    public final static String CONTROLLER_N4ACN1 = "lumi.controller.n4acn1";
    public final static String CONTROLLER_N4ACN2 = "lumi.controller.n4acn2";
    public final static String CONTROLLER_N4ACN3 = "lumi.controller.n4acn3";
    public final static String CONTROLLER_N4ACN4 = "lumi.controller.n4acn4";
    public final static String SWITCH_N4ACN3 = "lumi.switch.n4acn3";
    public final static String SWITCH_N4ACN4 = "lumi.switch.n4acn4";

    /*  ----------------------------Relay / Dimmer Part----------------------------- */

    public final static String CTRL_DUALCHN = "lumi.ctrl_dualchn";
    public final static String CTRL_DUALCHN_AQ1 = "lumi.ctrl_dualchn.aq1";
    public final static String CTRL_DUALCHN_ES1 = "lumi.ctrl_dualchn.es1";
    public final static String CTRL_DUALCHN_V1 = "lumi.ctrl_dualchn.v1";
    public final static String RELAY_C2ACN01 = "lumi.relay.c2acn01";
    /**
     * RELAY_C4ACN01 passes isDualChannelModel, but getSubModelList for CTRL_DUALCHN adds only
     * RELAY_C2ACN01. getCategoryCode maps it to EK013.
     */
    public final static String RELAY_C4ACN01 = "lumi.relay.c4acn01";

    public final static String CTRL_DIMMER3 = "lumi.ctrl_dimmer3";
    public final static String CTRL_DIMMER3_ES1 = "lumi.ctrl_dimmer3.es1";
    public final static String CTRL_DIMMER3_V1 = "lumi.ctrl_dimmer3.v1";
    public final static String DIMMER_C3EGL01 = "lumi.dimmer.c3egl01";

    public final static String CTRL_RGB = "lumi.ctrl_rgb";
    public final static String CTRL_RGB_AQ1 = "lumi.ctrl_rgb.aq1";
    public final static String CTRL_RGB_ES1 = "lumi.ctrl_rgb.es1";
    public final static String DIMMER_RGBEGL01 = "lumi.dimmer.rgbegl01";

    public final static String CTRL_CT = "lumi.ctrl_ct";
    public final static String CTRL_CT_ES1 = "lumi.ctrl_ct.es1";
    public final static String DIMMER_CWEGL01 = "lumi.dimmer.cwegl01";

    public final static String DIMMER_RCBAC1 = "lumi.dimmer.rcbac1";

    /*  ----------------------------Climate Part----------------------------- */

    public final static String CTRL_HVAC = "lumi.ctrl_hvac";
    /**
     * HVAC_ES1 is the CTRL_HVAC string plus a suffix, which is why the contains(CTRL_HVAC) test in
     * isAirRtcModel already accepts it.
     */
    public final static String HVAC_ES1 = "lumi.ctrl_hvac.es1";
    public final static String AIRRTC_TCPECN01 = "lumi.airrtc.tcpecn01";
    public final static String AIRRTC_TCPECN02 = "lumi.airrtc.tcpecn02";
    public final static String AIRRTC_TCPCO2ECN01 = "lumi.airrtc.tcpco2ecn01";
    public final static String AIRRTC_PCACN2 = "lumi.airrtc.pcacn2";
    public final static String AIRRTC_PCACN3 = "lumi.airrtc.pcacn3";
    public final static String CTRL_VRV = "lumi.ctrl_vrv";
    public final static String CTRL_VRV_ES1 = "lumi.ctrl_vrv.es1";
    public final static String AIRRTC_VRFEGL01 = "lumi.airrtc.vrfegl01";

    /*  ----------------------------Curtain Part----------------------------- */

    public final static String CURTAIN = "lumi.curtain";
    /**
     * Same value as CURTAIN, so anything that matches CURTAIN, such as isCurtainModel, also
     * matches this constant. It must not be added as a second case label beside CURTAIN.
     */
    public final static String CURTAIN_B = "lumi.curtain";
    public final static String CURTAIN_ES1 = "lumi.curtain.es1";
    public final static String CURTAIN_V1 = "lumi.curtain.v1";
    public final static String CURTAIN_AQ2 = "lumi.curtain.aq2";
    public final static String CURTAIN_HAGL04 = "lumi.curtain.hagl04";
    public final static String CURTAIN_HAGL06 = "lumi.curtain.hagl06";
    public final static String CURTAIN_HAGL07 = "lumi.curtain.hagl07";
    public final static String CURTAIN_HAGL08 = "lumi.curtain.hagl08";
    /**
     * Same value as CURTAIN_HAGL08, with the same consequences for equality and switch labels as
     * the other duplicate constants.
     */
    public final static String CURTAIN_HAGL08_B = "lumi.curtain.hagl08";
    public final static String CURTAIN_VAKR01 = "lumi.curtain.vakr01";
    public final static String CURTAIN_VAGL02 = "lumi.curtain.vagl02";

    public final static String AIRER = "lumi.airer";
    public final static String AIRER_ACN02 = "lumi.airer.acn02";

    /*  ----------------------------Light Part----------------------------- */

    public final static String LIGHT = "lumi.light";
    public final static String LIGHT_AQCN01 = "lumi.light.aqcn01";
    public final static String LIGHT_AQCN02 = "lumi.light.aqcn02";
    public final static String LIGHT_CWJWCN01 = "lumi.light.cwjwcn01";
    public final static String LIGHT_WJWCN01 = "lumi.light.wjwcn01";
    public final static String LIGHT_CWJWCN02 = "lumi.light.cwjwcn02";
    public final static String LIGHT_CWOPCN01 = "lumi.light.cwopcn01";
    public final static String LIGHT_CWOPCN02 = "lumi.light.cwopcn02";
    public final static String LIGHT_CWOPCN03 = "lumi.light.cwopcn03";
    public final static String LIGHT_RGBAC1 = "lumi.light.rgbac1";
    public final static String LIGHT_CWACN1 = "lumi.light.cwacn1";
    public final static String LIGHT_CBACN1 = "lumi.light.cbacn1";
    public final static String LIGHT_WACN01 = "lumi.light.wacn01";


    /*  -----------------------------Remote --------------------------------------*/

    public final static String SENSOR_CUBE = "lumi.sensor_cube";
    public final static String SENSOR_CUBE_AQGL01 = "lumi.sensor_cube.aqgl01";
    public final static String SENSOR_CUBE_ES1 = "lumi.sensor_cube.es1";
    public final static String SENSOR_CUBE_V1 = "lumi.sensor_cube.v1";
    public final static String REMOTE_CAGL01 = "lumi.remote.cagl01";

    public final static String SENSOR_SWITCH = "lumi.sensor_switch";
    public final static String REMOTE_B1A = "lumi.remote.b1a";
    public final static String REMOTE_B1ACN01 = "lumi.remote.b1acn01";
    public final static String REMOTE_B1ACN02 = "lumi.remote.b1acn02";
    public final static String REMOTE_B1AKR1 = "lumi.remote.b1akr1";
    public final static String REMOTE_B286OPCN01 = "lumi.remote.b286opcn01";
    public final static String REMOTE_B486OPCN01 = "lumi.remote.b486opcn01";
    public final static String REMOTE_B686OPCN01 = "lumi.remote.b686opcn01";

    public final static String SENSOR_SWITCH_V1 = "lumi.sensor_switch.v1";
    public final static String SENSOR_SWITCH_V2 = "lumi.sensor_switch.v2";
    public final static String SENSOR_SWITCH_ES2 = "lumi.sensor_switch.es2";
    public final static String SENSOR_SWITCH_AQ2 = "lumi.sensor_switch.aq2";
    public final static String SENSOR_SWITCH_ES3 = "lumi.sensor_switch.es3";
    public final static String SENSOR_SWITCH_AQ3 = "lumi.sensor_switch.aq3";

    public final static String MAGNET = "lumi.magnet";
    public final static String SENSOR_MAGNET = "lumi.sensor_magnet";
    public final static String SENSOR_MAGNET_AQ2 = "lumi.sensor_magnet.aq2";
    public final static String SENSOR_MAGNET_ES2 = "lumi.sensor_magnet.es2";
    public final static String SENSOR_MAGNET_V1 = "lumi.sensor_magnet.v1";
    public final static String SENSOR_MAGNET_V2 = "lumi.sensor_magnet.v2";
    public final static String MAGNET_AKR01 = "lumi.magnet.akr01";
    public final static String MAGNET_AGL02 = "lumi.magnet.agl02";

    public final static String MOTION = "lumi.motion";
    public final static String SENSOR_MOTION = "lumi.sensor_motion";
    public final static String SENSOR_MOTION_AQ2 = "lumi.sensor_motion.aq2";
    public final static String SENSOR_MOTION_ES2 = "lumi.sensor_motion.es2";
    public final static String SENSOR_MOTION_V1 = "lumi.sensor_motion.v1";
    public final static String SENSOR_MOTION_V2 = "lumi.sensor_motion.v2";
    public final static String MOTION_AGL02 = "lumi.motion.agl02";
    public final static String MOTION_AKR01 = "lumi.motion.akr01";
    public final static String MOTION_AGL04 = "lumi.motion.agl04";

    public final static String SENSOR_HT = "lumi.sensor_ht";
    public final static String SENSOR_HT_ES1 = "lumi.sensor_ht.es1";
    public final static String SENSOR_HT_V1 = "lumi.sensor_ht.v1";
    public final static String SENSOR_HT_AGL02 = "lumi.sensor_ht.agl02";

    public final static String WEATHER = "lumi.weather";
    public final static String WEATHER_ES1 = "lumi.weather.es1";
    public final static String WEATHER_V1 = "lumi.weather.v1";

    public final static String SENSOR_WLEAK = "lumi.sensor_wleak";
    public final static String SENSOR_WLEAK_AQ1 = "lumi.sensor_wleak.aq1";
    public final static String SENSOR_WLEAK_V1 = "lumi.sensor_wleak.v1";
    public final static String SENSOR_WLEAK_ES1 = "lumi.sensor_wleak.es1";
    /**
     * FLOOD is the partner that getSubModelList returns for SENSOR_WLEAK. isWaterLeakModel accepts
     * both bare strings as well as the suffixed variants.
     */
    public final static String FLOOD = "lumi.flood";
    public final static String FLOOD_AGL02 = "lumi.flood.agl02";

    public final static String AIRMONITOR_ACN01 = "lumi.airmonitor.acn01";

    public final static String VIBRATION = "lumi.vibration";
    public final static String VIBRATION_AQ1 = "lumi.vibration.aq1";
    public final static String VIBRATION_AGL01 = "lumi.vibration.agl01";

    public final static String SEN_ILL = "lumi.sen_ill";
    public final static String SEN_ILL_AGL01 = "lumi.sen_ill.agl01";
    public final static String SEN_ILL_AKR01 = "lumi.sen_ill.akr01";
    public final static String SEN_ILL_MGL01 = "lumi.sen_ill.mgl01";

    public final static String SENSOR_SMOKE = "lumi.sensor_smoke";
    public final static String SENSOR_SMOKE_V1 = "lumi.sensor_smoke.v1";

    public final static String SENSOR_NATGAS = "lumi.sensor_natgas";
    public final static String SENSOR_NATGAS_V1 = "lumi.sensor_natgas.v1";

    public final static String SENSOR_86SW1 = "lumi.sensor_86sw1";
    public final static String SENSOR_86SW1_ES1 = "lumi.sensor_86sw1.es1";
    public final static String SENSOR_86SW1_AQ1 = "lumi.sensor_86sw1.aq1";
    public final static String SENSOR_86SW1_V1 = "lumi.sensor_86sw1.v1";
    public final static String SENSOR_86SW2 = "lumi.sensor_86sw2";
    public final static String SENSOR_86SW2_ES1 = "lumi.sensor_86sw2.es1";
    public final static String SENSOR_86SW2_AQ1 = "lumi.sensor_86sw2.aq1";
    public final static String SENSOR_86SW2_V1 = "lumi.sensor_86sw2.v1";

    /**
     * REMOTE_B186A and REMOTE_B286A are the partners that getSubModelList adds for SENSOR_86SW1
     * and SENSOR_86SW2.
     */
    public final static String REMOTE_B186A = "lumi.remote.b186a";
    public final static String REMOTE_B186ACN01 = "lumi.remote.b186acn01";
    public final static String REMOTE_B186ACN02 = "lumi.remote.b186acn02";
    public final static String REMOTE_B186ACN03 = "lumi.remote.b186acn03";
    public final static String REMOTE_B286A = "lumi.remote.b286a";
    public final static String REMOTE_B286ACN01 = "lumi.remote.b286acn01";
    public final static String REMOTE_B286ACN02 = "lumi.remote.b286acn02";
    public final static String REMOTE_B286ACN03 = "lumi.remote.b286acn03";

    public final static String SENSOR_86SW1_AQHM01 = "lumi.sensor_86sw1.aqhm01";
    public final static String SENSOR_86SW1_AQHM02 = "lumi.sensor_86sw1.aqhm02";
    public final static String SENSOR_86SW1_AQHM03 = "lumi.sensor_86sw1.aqhm03";
    public final static String SENSOR_86SW1_AQHM04 = "lumi.sensor_86sw1.aqhm04";

    public final static String SENSOR_86SW2_AQHM01 = "lumi.sensor_86sw2.aqhm01";
    public final static String SENSOR_86SW2_AQHM02 = "lumi.sensor_86sw2.aqhm02";
    public final static String SENSOR_86SW2_AQHM03 = "lumi.sensor_86sw2.aqhm03";
    public final static String SENSOR_86SW2_AQHM04 = "lumi.sensor_86sw2.aqhm04";

    /*  ----------------------------Lock Part----------------------------- */

    public final static String CTRL_DOORLOCK = "lumi.ctrl_doorlock";
    public final static String LOCK = "lumi.lock";
    public final static String LOCK_ACN02 = "lumi.lock.acn02";
    public final static String LOCK_AQ1 = "lumi.lock.aq1";
    public final static String LOCK_ACN03 = "lumi.lock.acn03";
    public final static String LOCK_ACN04 = "lumi.lock.acn04";
    /**
     * LOCK_WBZAC1 begins with a different first segment from the other locks. isLockModel does not
     * accept it, while isLockAcn04OrWbzac and isLockWbzac do, and getCategoryCode maps it to
     * AD010.
     */
    public final static String LOCK_WBZAC1 = "aqara.lock.wbzac1";


    /*  ---------------------app brand Part--------------------*/

    public final static String WEATHER_APP = "app.weather";
    public final static String IFTTT_V1 = "app.ifttt.v1";
    public final static String IFTTT_ALERT_HOME = "app.ifttt.alert_home";
    public final static String IFTTT_ALERT_USER01 = "app.ifttt.alert_user01";
    /**
     * Same value as IFTTT_ALERT_USER01, so the two compare equal and cannot both be case labels in
     * one switch.
     */
    public final static String IFTTT_ALERT_USER01_B = "app.ifttt.alert_user01";
    public final static String IFTTT_POSITION_USER_ALERT = "app.ifttt.position_user_alert";
    public final static String POSITION_V1 = "app.position.v1";
    public final static String IFTTT_POSITION_SYS_ALERT = "app.ifttt.position_sys_alert";
    public final static String MOBILEPUSH_V1 = "app.mobilepush.v1";
    public final static String SCENE_V1 = "app.scene.v1";
    public final static String TIMER_V1 = "app.timer.v1";

    /** -------------------- OTHERS  App Brand-------------------- */
    public final static String OTHERS = "others";

    public final static String KEY_REMOTE_ID = "remote_id";
    public final static String KEY_BRAND_ID = "brand_id";
    public final static String KEY_STATUS_TYPE = "status_type";

    /*  ---------------------Virtual IR Part--------------------*/
    public final static String VIRTUAL_PREFIX = "virtual.";
    /**
     * VIRTUAL_IR itself is not accepted by isVirtualIrModel; only the thirteen suffixed kinds from
     * VIRTUAL_IR_DEFAULT onward pass. Each of them starts with VIRTUAL_PREFIX.
     */
    public final static String VIRTUAL_IR = "virtual.ir";
    public final static String VIRTUAL_IR_DEFAULT = "virtual.ir.default";
    public final static String VIRTUAL_IR_STB = "virtual.ir.stb";
    public final static String VIRTUAL_IR_TV = "virtual.ir.tv";
    public final static String VIRTUAL_IR_BOX = "virtual.ir.box";
    public final static String VIRTUAL_IR_DVD = "virtual.ir.dvd";
    public final static String VIRTUAL_IR_AC = "virtual.ir.ac";
    public final static String VIRTUAL_IR_PRO = "virtual.ir.pro";
    public final static String VIRTUAL_IR_PA = "virtual.ir.pa";
    public final static String VIRTUAL_IR_FAN = "virtual.ir.fan";
    public final static String VIRTUAL_IR_SLR = "virtual.ir.slr";
    public final static String VIRTUAL_IR_LIGHT = "virtual.ir.light";
    public final static String VIRTUAL_IR_AIRCLEANER = "virtual.ir.aircleaner";
    public final static String VIRTUAL_IR_WATERHEATER = "virtual.ir.waterheater";

    /**
     * Arrays.asList returns a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException. It holds only SPEAKER_SGL02.
     */
    public static final List<String> SPEAKER_MODELS = Arrays.asList(SPEAKER_SGL02);

    /**
     * Each REQUEST_CODE constant's value equals the number in its name, and the seven values are
     * all distinct.
     */
    public static final int REQUEST_CODE_100 = 100;

    public static final int REQUEST_CODE_101 = 101;

    public static final int REQUEST_CODE_102 = 102;

    public static final int REQUEST_CODE_200 = 200;

    public static final int REQUEST_CODE_201 = 201;

    public static final int REQUEST_CODE_202 = 202;

    public static final int REQUEST_CODE_300 = 300;

    public final static String SUPPORT_CONFIG_UI_LIST = "support_config_ui_list";
    public final static String KEY_DEVICE_JOIN_TYPE = "deviceJoinType";
    public final static String KEY_AC_STATE = "ac_state";


    /*  ---------------------Category codes--------------------*/
    public final static String CODE_AA001 = "AA001";
    public final static String CODE_AA002 = "AA002";
    public final static String CODE_AA003 = "AA003";

    public final static String CODE_MK001 = "MK001";
    public final static String CODE_MK002 = "MK002";

    public final static String CODE_AS001 = "AS001";
    public final static String CODE_AS002 = "AS002";
    public final static String CODE_AS003 = "AS003";
    public final static String CODE_AS004 = "AS004";
    public final static String CODE_AS005 = "AS005";
    public final static String CODE_AS006 = "AS006";
    public final static String CODE_AS007 = "AS007";
    public final static String CODE_AS008 = "AS008";
    public final static String CODE_AS009 = "AS009";
    public final static String CODE_AS010 = "AS010";
    public final static String CODE_AS011 = "AS011";
    public final static String CODE_AS012 = "AS012";
    public final static String CODE_AS013 = "AS013";
    public final static String CODE_AS014 = "AS014";
    public final static String CODE_AS015 = "AS015";
    public final static String CODE_AS020 = "AS020";
    public final static String CODE_AS021 = "AS021";
    public final static String CODE_AS022 = "AS022";
    public final static String CODE_AS023 = "AS023";

    public final static String CODE_MS001 = "MS001";
    public final static String CODE_MS002 = "MS002";
    public final static String CODE_MS003 = "MS003";
    public final static String CODE_MS004 = "MS004";
    public final static String CODE_MS005 = "MS005";
    public final static String CODE_MS009 = "MS009";

    public final static String CODE_AK001 = "AK001";
    public final static String CODE_AK002 = "AK002";
    public final static String CODE_AK003 = "AK003";
    public final static String CODE_AK004 = "AK004";
    public final static String CODE_AK005 = "AK005";
    public final static String CODE_AK006 = "AK006";
    public final static String CODE_AK007 = "AK007";
    public final static String CODE_AK008 = "AK008";
    public final static String CODE_AK009 = "AK009";
    public final static String CODE_AK010 = "AK010";
    public final static String CODE_AK011 = "AK011";
    public final static String CODE_AK012 = "AK012";
    public final static String CODE_AK013 = "AK013";
    public final static String CODE_AK014 = "AK014";
    public final static String CODE_AK015 = "AK015";
    public final static String CODE_AK016 = "AK016";
    public final static String CODE_AK022 = "AK022";
    public final static String CODE_AK023 = "AK023";
    public final static String CODE_AK024 = "AK024";
    public final static String CODE_AK025 = "AK025";
    public final static String CODE_AK026 = "AK026";
    public final static String CODE_AK027 = "AK027";
    public final static String CODE_AK028 = "AK028";
    public final static String CODE_AK029 = "AK029";
    public final static String CODE_AK036 = "AK036";
    public final static String CODE_AK037 = "AK037";
    public final static String CODE_AK038 = "AK038";
    public final static String CODE_AK039 = "AK039";
    public final static String CODE_AK040 = "AK040";
    public final static String CODE_AK043 = "AK043";
    public final static String CODE_AK044 = "AK044";
    public final static String CODE_AK045 = "AK045";
    public final static String CODE_AK046 = "AK046";
    public final static String CODE_AK049 = "AK049";
    public final static String CODE_AK050 = "AK050";
    public final static String CODE_AK054 = "AK054";
    public final static String CODE_AK055 = "AK055";
    public final static String CODE_AK056 = "AK056";
    public final static String CODE_AK057 = "AK057";
    public final static String CODE_AK058 = "AK058";
    public final static String CODE_AK059 = "AK059";
    public final static String CODE_AK064 = "AK064";
    public final static String CODE_AK065 = "AK065";
    public final static String CODE_AK066 = "AK066";
    public final static String CODE_AK067 = "AK067";
    public final static String CODE_AK068 = "AK068";
    public final static String CODE_AK069 = "AK069";

    public final static String CODE_AL001 = "AL001";
    public final static String CODE_AL002 = "AL002";
    public final static String CODE_AL003 = "AL003";
    public final static String CODE_AL004 = "AL004";

    public final static String CODE_AD002 = "AD002";
    public final static String CODE_AD004 = "AD004";
    public final static String CODE_AD005 = "AD005";
    public final static String CODE_AD010 = "AD010";

    public final static String CODE_MG001 = "MG001";

    public final static String CODE_MP001 = "MP001";
    public final static String CODE_MP002 = "MP002";
    public final static String CODE_MP003 = "MP003";

    public final static String CODE_EA003 = "EA003";
    public final static String CODE_EA006 = "EA006";
    public final static String CODE_EK009 = "EK009";
    public final static String CODE_EK010 = "EK010";
    public final static String CODE_EK011 = "EK011";
    public final static String CODE_EK013 = "EK013";

    public final static String CODE_AW001 = "AW001";
    public final static String CODE_AW002 = "AW002";
    public final static String CODE_AW003 = "AW003";

    public final static String CODE_AP001 = "AP001";
    public final static String CODE_AP002 = "AP002";
    public final static String CODE_AP003 = "AP003";
    public final static String CODE_AP007 = "AP007";
    public final static String CODE_AP008 = "AP008";
    public final static String CODE_AP009 = "AP009";
    public final static String CODE_AP011 = "AP011";

    public final static String CODE_XL001 = "XL001";
    public final static String CODE_XL002 = "XL002";
    public final static String CODE_XL003 = "XL003";
    public final static String CODE_XL004 = "XL004";
    public final static String CODE_XL005 = "XL005";
    public final static String CODE_XL006 = "XL006";
    public final static String CODE_XK002 = "XK002";
    public final static String CODE_XK003 = "XK003";
    public final static String CODE_XK004 = "XK004";

    public final static String CODE_AG001 = "AG001";
    public final static String CODE_AG003 = "AG003";
    public final static String CODE_AG005 = "AG005";
    public final static String CODE_AG006 = "AG006";
    public final static String CODE_AG009 = "AG009";
    public final static String CODE_AG010 = "AG010";
    public final static String CODE_AG011 = "AG011";
    public final static String CODE_AG013 = "AG013";
    public final static String CODE_AG016 = "AG016";

    public final static String CODE_AU001 = "AU001";
    public final static String CODE_AU002 = "AU002";
    public final static String CODE_AU004 = "AU004";

    public final static String CODE_AC003 = "AC003";
    public final static String CODE_AC004 = "AC004";

    public final static String CODE_AR001 = "AR001";
    public final static String CODE_AR002 = "AR002";
    public final static String CODE_AR003 = "AR003";
    public final static String CODE_AR004 = "AR004";
    public final static String CODE_AR005 = "AR005";
    public final static String CODE_AR006 = "AR006";
    public final static String CODE_AR007 = "AR007";

    public final static String CODE_AM003 = "AM003";
    public final static String CODE_AM010 = "AM010";
    public final static String CODE_AM011 = "AM011";
    public final static String CODE_AM013 = "AM013";


    /**
     * Calls equals on the constant rather than on the argument, so null gives false instead of an
     * exception. isLockAcn04Check gives the same answer for non-null input but throws on null.
     */
    public static boolean isLockAcn04(String sensorStatus) {
        return LOCK_ACN04.equals(sensorStatus);
    }

    /**
     * Exact matches only: the four AQHM gateways and the five ira variants IRAGL01, IRAGL5,
     * IRAKR01, IRAGL6 and IRAGL7. The bare GATEWAY_IRA and GATEWAY_AQHM return false. There is no
     * null guard, so the string switch throws NullPointerException on null.
     */
    public static boolean isAqhmOrIragGateway(String model) {
        switch (model) {
            case GATEWAY_AQHM01:
            case GATEWAY_AQHM02:
            case GATEWAY_AQHM03:
            case GATEWAY_AQHM04:
            case GATEWAY_IRAGL01:
            case GATEWAY_IRAGL5:
            case GATEWAY_IRAKR01:
            case GATEWAY_IRAGL6:
            case GATEWAY_IRAGL7:
                return true;
            default:
                return false;
        }
    }

    /**
     * Null returns false before the switch. Otherwise only SENSOR_HT_AGL02 matches, so
     * SENSOR_HT_V1 and SENSOR_HT_ES1 give false.
     */
    public static boolean isSensorHtAgl02(String model) {
        if (model == null) return false;
        switch (model) {
            case SENSOR_HT_AGL02:
                return true;
        }
        return false;
    }

    /**
     * Accepts CTRL_HVAC plus exactly the four models that getSubModelList adds for it. Because it
     * uses equals rather than contains, a longer string that merely contains one of these gives
     * false, unlike isAirRtcModel; null throws.
     */
    public static boolean isHvacModel(String model) {
        switch (model) {
            case CTRL_HVAC:
            case HVAC_ES1:
            case AIRRTC_TCPECN01:
            case AIRRTC_TCPECN02:
            case AIRRTC_TCPCO2ECN01:
                return true;
        }
        return false;
    }

    /**
     * Null-safe. Only the three suffixed SEN_ILL models pass, so the bare SEN_ILL string returns
     * false.
     */
    public static boolean isSenIllModel(String model) {
        if (model == null) return false;
        switch (model) {
            case SEN_ILL_AGL01:
            case SEN_ILL_AKR01:
            case SEN_ILL_MGL01:
                return true;
        }
        return false;
    }

    /**
     * Null-safe. Only MAGNET_AGL02 and MAGNET_AKR01 pass; the SENSOR_MAGNET family returns false.
     */
    public static boolean isMagnetAgl02OrAkr(String model) {
        if (model == null) return false;
        switch (model) {
            case MAGNET_AGL02:
            case MAGNET_AKR01:
                return true;
        }
        return false;
    }

    /**
     * Membership test over a hand-kept list of 36 models that mixes sensors, plugs, switches,
     * remotes, curtains and lights. Adding a model here changes no other predicate, so family
     * predicates such as isPlugSubtype must be updated separately. Null throws.
     */
    public static boolean isSpecialSubModel(String model) {
        switch (model) {
            case SENSOR_HT_AGL02:
            case MOTION_AGL02:
            case MAGNET_AGL02:
            case FLOOD_AGL02:
            case SEN_ILL_AGL01:
            case SEN_ILL_AKR01:
            case SEN_ILL_MGL01:
            case PLUG_MACN01:
            case PLUG_MAEU01:
            case PLUG_SACN02:
            case SWITCH_B1LACN01:
            case SWITCH_B1NACN01:
            case SWITCH_B2LACN01:
            case SWITCH_B2NACN01:
            case REMOTE_B1ACN02:
            case REMOTE_B186ACN03:
            case REMOTE_B286ACN03:
            case CURTAIN_HAGL06:
            case CURTAIN_HAGL07:
            case LIGHT_CWOPCN01:
            case LIGHT_CWOPCN02:
            case LIGHT_CWOPCN03:
            case LIGHT_CWJWCN01:
            case LIGHT_WJWCN01:
            case LIGHT_CWJWCN02:
            case REMOTE_B286OPCN01:
            case REMOTE_B486OPCN01:
            case REMOTE_B686OPCN01:
            case REMOTE_CAGL01:
            case LIGHT_CBACN1:
            case SWITCH_B1LAUS01:
            case SWITCH_B2LAUS01:
            case SWITCH_B1NAUS01:
            case SWITCH_B2NAUS01:
            case SWITCH_L1ACN1:
            case LIGHT_WACN01:
                return true;
        }
        return false;
    }

    /**
     * The three REMOTE_B*86OPCN01 models, which getCategoryCode maps to XK002, XK003 and XK004 in
     * that order. Null throws.
     */
    public static boolean isRemoteOpModel(String model) {
        switch (model) {
            case REMOTE_B286OPCN01:
            case REMOTE_B486OPCN01:
            case REMOTE_B686OPCN01:
                return true;
        }
        return false;
    }

    /**
     * Only b1acn02 and b1akr1 count; b1acn01 is excluded.
     */
    public static boolean isRemoteB1Model(String model) {
        // The null check must come before the switch, because a string switch throws
        // NullPointerException on null. REMOTE_B1A and REMOTE_B1ACN01 both end up false.
        if (model == null) return false;
        switch (model) {
            case REMOTE_B1ACN01:
                return false;
            case REMOTE_B1ACN02:
            case REMOTE_B1AKR1:
                return true;
        }
        return false;
    }

    /**
     * Null-safe exact match. getCategoryCode maps REMOTE_CAGL01 to AR007.
     */
    public static boolean isRemoteCagl01(String model) {
        if (model == null) return false;
        switch (model) {
            case REMOTE_CAGL01:
                return true;
        }
        return false;
    }

    /**
     * Null-safe exact match. getCategoryCode maps REMOTE_B286ACN03 to AR003.
     */
    public static boolean isRemoteB286acn03(String model) {
        if (model == null) return false;
        switch (model) {
            case REMOTE_B286ACN03:
                return true;
        }
        return false;
    }


    /**
     * Null-safe exact match. getCategoryCode maps REMOTE_B186ACN03 to AR002.
     */
    public static boolean isRemoteB186acn03(String model) {
        if (model == null) return false;
        switch (model) {
            case REMOTE_B186ACN03:
                return true;
        }
        return false;
    }

    /**
     * Accepts seven SWITCH_*3* models plus CONTROLLER_N4ACN4 and SWITCH_N4ACN4. CONTROLLER_N4ACN1
     * to N4ACN3 and SWITCH_N4ACN3 return false here, although isControllerN4acn accepts them.
     * isPlugOrSwitchModel uses this as its fallback, and null throws.
     */
    public static boolean isN4SwitchModel(String model) {
        switch (model) {
            case SWITCH_L3ACN3:
            case SWITCH_N3ACN3:
            case SWITCH_B3L01:
            case SWITCH_B3N01:
            case SWITCH_N3ACN1:
            case SWITCH_L3ACN01:
            case SWITCH_L3ACN1:
            case CONTROLLER_N4ACN4:
            case SWITCH_N4ACN4:
                return true;
        }
        return false;
    }

    /**
     * Substring test, so CONTROLLER_N4ACN and N4ACN1 through N4ACN4 all pass, as does any longer
     * string containing that text. The two SWITCH_N4ACN models do not contain it and need the
     * equals checks. Example: CONTROLLER_N4ACN2 passes contains and returns true; SWITCH_N4ACN4
     * fails contains, then equals it and returns true. Null returns false.
     */
    public static boolean isControllerN4acn(final String model) {
        if (model == null) return false;
        return model.contains(CONTROLLER_N4ACN) ||
                model.equals(SWITCH_N4ACN4) || model.equals(SWITCH_N4ACN3);
    }


    /**
     * Null-safe exact match on five plug models: MACN01, MAEU01, MAUS02, MAKR01 and SACN02.
     * isAnyKnownSwitch calls this as one of its parts.
     */
    public static boolean isPlugSubtype(final String model) {
        if (model == null) return false;
        switch (model) {
            case PLUG_MACN01:
            case PLUG_MAEU01:
            case PLUG_MAUS02:
            case PLUG_MAKR01:
            case PLUG_SACN02:
                return true;
        }
        return false;
    }


    /**
     * Each matching case returns its code at once. The local code keeps "N/A" and is returned only
     * when no case matches; for example, GATEWAY or CURTAIN_HAGL08 both give "N/A". Codes are
     * shared: SENSOR_HT_V1 and SENSOR_HT_ES1 both give MS003, and REMOTE_B186ACN01 and the four
     * SENSOR_86SW1_AQHM models all give AK011. Duplicate-value constants such as PLUG_SGWACN01_B
     * cannot be added as extra cases. Null throws.
     */
    public static String getCategoryCode(String model) {
        String code = "N/A";
        switch (model) {

            case GATEWAY_AQHM01:
                return CODE_AG005;
            case GATEWAY_AQHM02:
                return CODE_AG006;
            case GATEWAY_AQHM03:
                return CODE_AG009;
            case GATEWAY_AQHM04:
                return CODE_AG010;
            case GATEWAY_V3:
                return CODE_MG001;
            case GATEWAY_ACN01:
            case GATEWAY_AEU01:
                return CODE_AG013;
            case GATEWAY_IRAKR01:
                return CODE_AG016;
            case GATEWAY_IRAGL01:
            case GATEWAY_IRAGL5:
            case GATEWAY_IRAGL7:
                return CODE_AG011;
            case RALLATOR_AQ1:
                return CODE_AA001;
            case RALLATOR_V3:
                return CODE_AA002;
            case RALLATOR_ACN04:
            case AIRCONDITION_ACN04:
                return CODE_AA003;
            case PLUG_SGWACN01:
                return CODE_AG003;
            case GATEWAY_AQ1:
                return CODE_MG001;
            case SENSOR_HT_V1:
                return CODE_MS003;
            case SENSOR_HT_AGL02:
                return CODE_AS013;
            case SENSOR_MOTION_AQ2:
                return CODE_AS007;
            case SENSOR_MOTION_V1:
                return CODE_AS002;
            case SENSOR_MOTION_V2:
                return CODE_MS002;
            case SENSOR_MAGNET_AQ2:
                return CODE_AS006;
            case MAGNET_AKR01:
                return CODE_AS020;
            case MAGNET_AGL02:
                return CODE_AS012;
            case SENSOR_MAGNET_V1:
            case SENSOR_MAGNET_V2:
                return CODE_MS001;
            case SENSOR_WLEAK_AQ1:
                return CODE_AS010;
            case SENSOR_WLEAK_V1:
                return CODE_AS005;
            case FLOOD_AGL02:
                return CODE_AS014;
            case VIBRATION_AQ1:
                return CODE_AS009;
            case SENSOR_SMOKE_V1:
                return CODE_MS005;
            case SENSOR_NATGAS_V1:
                return CODE_MS004;
            case SENSOR_SWITCH_AQ2:
                return CODE_AK001;
            case SENSOR_SWITCH_AQ3:
                return CODE_AK002;
            case REMOTE_B1AKR1:
                return CODE_AR006;
            case REMOTE_B1ACN01:
                return CODE_AK010;
            case REMOTE_B1ACN02:
                return CODE_AR001;
            case SENSOR_SWITCH_V1:
            case SENSOR_SWITCH_V2:
                return CODE_MK001;
            case SENSOR_86SW1_AQ1:
            case SENSOR_86SW1_V1:
                return CODE_AK003;
            case REMOTE_B186ACN03:
                return CODE_AR002;
            case REMOTE_B186ACN02:
                return CODE_AR004;
            case REMOTE_B186ACN01:
            case SENSOR_86SW1_AQHM01:
            case SENSOR_86SW1_AQHM02:
            case SENSOR_86SW1_AQHM03:
            case SENSOR_86SW1_AQHM04:
                return CODE_AK011;
            case SENSOR_86SW2_AQ1:
            case SENSOR_86SW2_V1:
                return CODE_AK004;
            case REMOTE_B286ACN03:
                return CODE_AR003;
            case REMOTE_B286ACN02:
                return CODE_AR005;
            case REMOTE_B286ACN01:
            case SENSOR_86SW2_AQHM01:
            case SENSOR_86SW2_AQHM02:
            case SENSOR_86SW2_AQHM03:
            case SENSOR_86SW2_AQHM04:
                return CODE_AK012;
            case CTRL_NEUTRAL1_AQ1:
                return CODE_AK005;

            case SWITCH_L1AKR1:
                return CODE_AK028;

            case SWITCH_B1LAUS01:
                return CODE_AK022;
            case SWITCH_B1LACN02:
                return CODE_AK043;
            case SWITCH_B1LACN01:
                return CODE_AK037;
            case CTRL_NEUTRAL1_V1:
                return CODE_AK013;
            case CTRL_NEUTRAL2_AQ1:
                return CODE_AK006;

            case SWITCH_L2AKR1:
                return CODE_AK029;

            case SWITCH_B2LAUS01:
                return CODE_AK023;
            case SWITCH_B2LACN02:
                return CODE_AK044;
            case SWITCH_B2LACN01:
                return CODE_AK038;
            case CTRL_NEUTRAL2_V1:
                return CODE_AK014;
            case CTRL_LN1_AQ1:
            case CTRL_LN1_V1:
                return CODE_AK015;
            case SWITCH_B1NAUS01:
                return CODE_AK024;
            case SWITCH_B1NACN01:
                return CODE_AK039;
            case SWITCH_B1NACN02:
                return CODE_AK045;
            case SWITCH_B2NAUS01:
                return CODE_AK025;
            case SWITCH_B2NACN02:
                return CODE_AK046;
            case SWITCH_B2NACN01:
                return CODE_AK040;
            case CTRL_LN2_AQ1:
            case CTRL_LN2_V1:
                return CODE_AK016;
            case CTRL_DUALCHN_AQ1:
            case CTRL_DUALCHN_V1:
            case RELAY_C2ACN01:
                return CODE_AK027;
            case CTRL_RGB_AQ1:
            case DIMMER_RGBEGL01:
            case CTRL_RGB_ES1:
                return CODE_EK010;
            case CTRL_CT_ES1:
                return CODE_EK011;
            case CTRL_DIMMER3_V1:
            case CTRL_DIMMER3_ES1:
            case DIMMER_C3EGL01:
                return CODE_EK009;
            case SENSOR_CUBE_ES1:
            case SENSOR_CUBE_AQGL01:
                return CODE_AK026;
            case SENSOR_CUBE_V1:
                return CODE_MK002;
            case REMOTE_CAGL01:
                return CODE_AR007;
            case CTRL_86PLUG_AQ1:
            case CTRL_86PLUG_ES1:
            case CTRL_86PLUG_V1:
                return CODE_AP001;
            case PLUG_SACN02:
                return CODE_AP009;
            case PLUG_AQ1:
            case PLUG_ES1:
                return CODE_AP002;
            case PLUG_MAKR01:
                return CODE_AP011;
            case PLUG_MAUS01:
                return CODE_AP003;
            case PLUG_MACN01:
                return CODE_AP008;
            case PLUG_MAEU01:
                return CODE_AP007;
            case CURTAIN_AQ2:
                return CODE_AW003;
            case CURTAIN_HAGL04:
                return CODE_AW002;
            case CURTAIN_HAGL06:
                return CODE_AM010;
            case CURTAIN_HAGL07:
                return CODE_AM011;
            case CURTAIN_ES1:
            case CURTAIN_V1:
                return CODE_AW001;
            case LIGHT_AQCN01:
            case LIGHT_AQCN02:
                return CODE_AL002;
            case HVAC_ES1:
            case AIRRTC_TCPECN01:
            case AIRRTC_TCPECN02:
            case AIRRTC_TCPCO2ECN01:
                return CODE_EA006;
            case WEATHER_V1:
                return CODE_AS008;
            case PLUG_MITW01:
                return CODE_MP002;
            case PLUG_MMEU01:
                return CODE_MP003;
            case PLUG_V1:
                return CODE_MP001;
            case SENSOR_HT_ES1:
                return CODE_MS003;
            case LIGHT_CWJWCN01:
                return CODE_XL001;
            case LIGHT_WJWCN01:
                return CODE_XL002;
            case LIGHT_CWJWCN02:
                return CODE_XL003;
            case SEN_ILL_AGL01:
                return CODE_AS015;
            case SEN_ILL_MGL01:
                return CODE_MS009;
            case MOTION_AKR01:
                return CODE_AS023;
            case MOTION_AGL02:
                return CODE_AS011;
            case LOCK_ACN02:
                return CODE_AD002;
            case LOCK_ACN03:
                return CODE_AD004;
            case LOCK_ACN04:
                return CODE_AD005;
            case RELAY_C4ACN01:
                return CODE_EK013;
            case LIGHT_CWOPCN01:
                return CODE_XL004;
            case LIGHT_CWOPCN02:
                return CODE_XL005;
            case LIGHT_CWOPCN03:
                return CODE_XL006;
            case REMOTE_B286OPCN01:
                return CODE_XK002;
            case REMOTE_B486OPCN01:
                return CODE_XK003;
            case REMOTE_B686OPCN01:
                return CODE_XK004;
            case CAMERA_GWAGL01:
                return CODE_AC003;
            case CAMERA_GWAGL02:
                return CODE_AC004;
            case SEN_ILL_AKR01:
                return CODE_AS022;
            case CURTAIN_VAKR01:
                return CODE_AM003;
            case LIGHT_CBACN1:
                return CODE_AL003;
            case AIRRTC_VRFEGL01:
                return CODE_EA003;
            // CONTROLLER_N4ACN1 maps to AK064, while N4ACN2, N4ACN3 and N4ACN4 take AK054, AK055
            // and AK056. The bare CONTROLLER_N4ACN and both SWITCH_N4ACN models reach the default
            // and give "N/A".
            case CONTROLLER_N4ACN1:
                return CODE_AK064;
            case CONTROLLER_N4ACN2:
                return CODE_AK054;
            case CONTROLLER_N4ACN3:
                return CODE_AK055;
            case CONTROLLER_N4ACN4:
                return CODE_AK056;
            // SWITCH_L0ACN1 and SWITCH_N0ACN2 share AU001. SWITCH_N0ACN1 has no case and gives
            // "N/A".
            case SWITCH_L0ACN1:
            case SWITCH_N0ACN2:
                return CODE_AU001;
            case SWITCH_L2ACN01:
                return CODE_AK058;
            case SWITCH_L3ACN01:
                return CODE_AK059;
            case SWITCH_N1ACN1:
                return CODE_AK067;
            case SWITCH_N2ACN1:
                return CODE_AK068;
            case SWITCH_N3ACN1:
                return CODE_AK069;
            case SWITCH_L3ACN3:
                return CODE_AK049;
            case SWITCH_B3L01:
                return CODE_AK065;
            case SWITCH_N3ACN3:
                return CODE_AK050;
            case SWITCH_B3N01:
                return CODE_AK066;
            case LIGHT_RGBAC1:
                return CODE_AU004;
            case LOCK_WBZAC1:
                return CODE_AD010;
            default:
                break;
        }

        return code;
    }

    public static boolean isSupportedModel(String model) {
        return false;
    }

    /**
     * Returns "" when the model is null or empty or the context is null. Otherwise it starts from
     * the zigbee_device string and overrides it: a model containing GATEWAY gets gateway_smart,
     * else one containing RALLATOR gets gateway_ac. GATEWAY is tested first, so a string
     * containing both gets the gateway label. Examples: GATEWAY_AQHM01 gives gateway_smart,
     * RALLATOR_V3 gives gateway_ac, and AIRCONDITION_ACN04 gives zigbee_device.
     * Resources.getString resolves the text for the context's current configuration.
     */
    public static String getDeviceDisplayName(Context mContext, String model) {
        String name = "";
        if (!TextUtils.isEmpty(model) && mContext != null) {
            name = mContext.getResources().getString(R.string.zigbee_device);
            if (model.contains(GATEWAY)) {
                name = mContext.getResources().getString(R.string.gateway_smart);
            } else if (model.contains(RALLATOR)) {
                name = mContext.getResources().getString(R.string.gateway_ac);
            }
        }
        return name;
    }

    public static String resolveModelName(String model, Context context) {
        context.getResources();
        return model;
    }

    /**
     * Returns the model itself followed by the related models it also covers.
     */
    public static List<String> getSubModelList(String model) {
        // A new ArrayList is built on each call, so callers may change it freely. Only the base
        // models named in the cases have partners; any other model, including a suffixed one like
        // HVAC_ES1, gives a one-element list. Example: CTRL_HVAC gives five entries, CTRL_HVAC
        // followed by HVAC_ES1, AIRRTC_TCPECN01, AIRRTC_TCPECN02 and AIRRTC_TCPCO2ECN01. A null
        // model is added first, and then the switch throws.
        List<String> models = new ArrayList<>();
        models.add(model);
        switch (model) {
            case SENSOR_MOTION:
                models.add(MOTION);
                break;
            case SENSOR_SWITCH_V1:
                models.add(SENSOR_SWITCH_V2);
                break;
            case SENSOR_MAGNET_V1:
                models.add(SENSOR_MAGNET_V2);
                break;
            case SENSOR_MOTION_V1:
                models.add(SENSOR_MOTION_V2);
                break;
            case PLUG_V1:
                models.add(PLUG_MITW01);
                break;
            case CTRL_HVAC:
                models.add(HVAC_ES1);
                models.add(AIRRTC_TCPECN01);
                models.add(AIRRTC_TCPECN02);
                models.add(AIRRTC_TCPCO2ECN01);
                break;
            case CTRL_DUALCHN:
                models.add(RELAY_C2ACN01);
                break;
            case CTRL_DIMMER3:
                models.add(DIMMER_C3EGL01);
                break;
            case CTRL_RGB:
                models.add(DIMMER_RGBEGL01);
                break;
            case CTRL_CT:
                models.add(DIMMER_CWEGL01);
                break;
            case SENSOR_SWITCH:
                models.add(REMOTE_B1A);
                break;
            case SENSOR_86SW1:
                models.add(REMOTE_B186A);
                break;
            case SENSOR_86SW2:
                models.add(REMOTE_B286A);
                break;
            case SENSOR_HT:
                models.add(WEATHER);
                break;
            case SENSOR_WLEAK:
                models.add(FLOOD);
                break;
            case LOCK:
                models.add(LOCK_ACN02);
                models.add(LOCK_ACN03);
                break;
            default:
                break;
        }
        return models;
    }

    /**
     * Short-circuit OR over ten helpers, each of which returns false for null, so null gives false
     * here too. Besides remotes, plugs and switches, the union also takes in the SEN_ILL models,
     * AIRRTC_TCPCO2ECN01, CURTAIN_HAGL06 and REMOTE_CAGL01.
     */
    public static boolean isAnyKnownSwitch(String model) {
        return isRemoteB1Model(model) || isPlugSubtype(model) || isSwitchB2n(model) || isSwitchAcn01Model(model) || isSenIllModel(model) || isRemoteB186acn03(model) ||
                isRemoteB286acn03(model) || isAirrtcPco2(model) || isCurtainHagl06(model) || isRemoteCagl01(model);
    }

    /**
     * Null-safe. Only MOTION_AGL02 and MOTION_AKR01 pass; the SENSOR_MOTION family and
     * MOTION_AGL04 return false.
     */
    public static boolean isMotionModel(String model) {
        if (model == null) return false;
        switch (model) {
            case MOTION_AGL02:
            case MOTION_AKR01:
                return true;
        }
        return false;
    }

    /**
     * isPlugBaseModel runs first, and its switch throws on null before the PLUG_SGWACN01 check is
     * reached. PLUG_SGWACN01 is also in isGatewayModel, so that model counts as both a plug and a
     * gateway, and isSubDeviceModel returns false for it.
     */
    public static boolean isPlugModel(String model) {
        if (isPlugBaseModel(model)) {
            return true;
        }
        switch (model) {
            case PLUG_SGWACN01:
                return true;
        }
        return false;
    }


    /**
     * Sixteen exact strings, including the bare PLUG and CTRL_86PLUG values. Null throws, which
     * isPlugModel inherits.
     */
    public static boolean isPlugBaseModel(String model) {
        switch (model) {
            case PLUG:
            case PLUG_AQ1:
            case PLUG_ES1:
            case PLUG_MAUS01:
            case PLUG_MAKR01:
            case PLUG_MAUS02:
            case PLUG_MACN01:
            case PLUG_MAEU01:
            case PLUG_V1:
            case PLUG_MITW01:
            case PLUG_MMEU01:
            case CTRL_86PLUG:
            case CTRL_86PLUG_AQ1:
            case CTRL_86PLUG_ES1:
            case CTRL_86PLUG_V1:
            case PLUG_SACN02:
                return true;
        }
        return false;
    }

    /**
     * TextUtils.isEmpty rejects both null and "". GATEWAY_IRA is contained in itself and in
     * IRAKR01, IRAGL01, IRAGL5, IRAGL6 and IRAGL7. GATEWAY_SA is contained in GATEWAY_SACN and
     * GATEWAY_SACN01. GATEWAY_RJ45ECN01 contains neither, so the switch matches it exactly.
     * Example: GATEWAY_IRAGL6 returns true at the first contains.
     */
    public static boolean isGatewayIraOrSa(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        if (model.contains(GATEWAY_IRA)) {
            return true;
        }
        if (model.contains(GATEWAY_SA)) {
            return true;
        }
        switch (model) {
            case GATEWAY_RJ45ECN01:
                return true;
        }
        return false;
    }

    /**
     * Besides the GATEWAY entries, this counts HUB, DONGLE, the listed CAMERA models, the RALLATOR
     * and AIRCONDITION models, PLUG_SGWACN01 and TOILET_CCN01 as gateways. Null throws.
     * isSubDeviceModel and isNotGateway both depend on this list, so adding a model here changes
     * their answers as well.
     */
    public static boolean isGatewayModel(String model) {
        switch (model) {
            case GATEWAY:
            case GATEWAY_AQHM01:
            case GATEWAY_AQHM02:
            case GATEWAY_AQHM03:
            case GATEWAY_AQHM04:
            case GATEWAY_ACN01:
            case GATEWAY_AEU01:
            case GATEWAY_AQ1:
            case GATEWAY_ES1:
            case GATEWAY_ESCN01:
            case GATEWAY_V3:
            case GATEWAY_RJ45ECN01:
            case HUB:
            case HUB_AQ1:
            case DONGLE:
            case DONGLE_V1:
            case CAMERA:
            case CAMERA_AQ1:
            case CAMERA_ESCN01:
            case CAMERA_V1:
            case CAMERA_GWAGL01:
            case CAMERA_GWAGL02:
            case RALLATOR:
            case RALLATOR_AQ1:
            case RALLATOR_ES1:
            case RALLATOR_V1:
            case RALLATOR_ACN04:
            case AIRCONDITION_ACN04:
            case AIRCONDITION_ACN05:
            case RALLATOR_V3:
            case PLUG_SGWACN01:
            case GATEWAY_IRAGL01:
            case GATEWAY_IRAGL5:
            case GATEWAY_IRAKR01:
            case GATEWAY_IRAGL6:
            case TOILET_CCN01:
            case GATEWAY_IRAGL7:
                return true;
            default:
                return false;
        }
    }

    /**
     * Any model that isGatewayModel accepts returns false before the list below is consulted, and
     * null throws inside that first call. The remaining list equals the one in
     * isSubDeviceRemoteModel minus the three REMOTE_B*86OPCN01 models and LIGHT_WACN01.
     */
    public static boolean isSubDeviceModel(String model) {
        if (isGatewayModel(model)) {
            return false;
        }
        switch (model) {
            case SENSOR_86SW1_AQ1:
            case SENSOR_86SW1_ES1:
            case SENSOR_86SW1_V1:
            case REMOTE_B186ACN01:
            case REMOTE_B186ACN02:
            case REMOTE_B186ACN03:
            case SENSOR_86SW2_AQ1:
            case SENSOR_86SW2_ES1:
            case SENSOR_86SW2_V1:
            case REMOTE_B286ACN01:
            case REMOTE_B286ACN02:
            case REMOTE_B286ACN03:
            case SENSOR_86SW2_AQHM01:
            case SENSOR_86SW2_AQHM02:
            case SENSOR_86SW2_AQHM03:
            case SENSOR_86SW2_AQHM04:

            case SENSOR_SWITCH_AQ2:
            case SENSOR_SWITCH_AQ3:
            case SENSOR_SWITCH_ES2:
            case SENSOR_SWITCH_ES3:
            case SENSOR_SWITCH_V1:
            case SENSOR_SWITCH_V2:
            case REMOTE_B1ACN01:
            case REMOTE_B1ACN02:
            case REMOTE_B1AKR1:
            case SENSOR_MOTION_AQ2:
            case SENSOR_MOTION_ES2:
            case MOTION_AGL02:
            case MOTION_AKR01:
            case SENSOR_MOTION_V1:
            case SENSOR_MOTION_V2:
            case SENSOR_HT_ES1:
            case SENSOR_HT_V1:
            case SENSOR_HT_AGL02:
            case WEATHER_ES1:
            case WEATHER_V1:
            case SENSOR_MAGNET_AQ2:
            case SENSOR_MAGNET_ES2:
            case SENSOR_MAGNET_V1:
            case SENSOR_MAGNET_V2:
            case MAGNET_AGL02:
            case MAGNET_AKR01:
            case SENSOR_CUBE_AQGL01:
            case SENSOR_CUBE_ES1:
            case SENSOR_CUBE_V1:
            case REMOTE_CAGL01:
            case SENSOR_NATGAS_V1:
            case SENSOR_SMOKE_V1:
            case SENSOR_WLEAK_AQ1:
            case SENSOR_WLEAK_ES1:
            case SENSOR_WLEAK_V1:
            case FLOOD_AGL02:
            case VIBRATION:
            case VIBRATION_AQ1:
            case SEN_ILL_AGL01:
            case SEN_ILL_AKR01:
            case SEN_ILL_MGL01:
                return true;
        }
        return false;
    }

    /**
     * Exact match on LIGHT_RGBAC1 only, and null throws. isRgbacLightStrict gives the same result
     * for every input.
     */
    public static boolean isRgbacLight(String model) {
        switch (model) {
            case LIGHT_RGBAC1:
                return true;
        }
        return false;
    }

    /**
     * Check is VRF model
     */
    public static boolean isVrvModel(final String model) {
        // Three models pass: CTRL_VRV, CTRL_VRV_ES1 and AIRRTC_VRFEGL01, which getCategoryCode
        // maps to EA003. Null throws.
        switch (model) {
            case CTRL_VRV:
            case AIRRTC_VRFEGL01:
            case CTRL_VRV_ES1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Check is curtain device or not
     */
    public static boolean isCurtainModel(final String model) {
        // The va set is checked first, so CURTAIN_AQ2, CURTAIN_VAKR01 and CURTAIN_VAGL02 pass
        // without appearing in this switch; null throws inside that call. CURTAIN_B has CURTAIN's
        // value, so it passes too.
        if (isCurtainVaModel(model)) {
            return true;
        }
        switch (model) {
            case CURTAIN_ES1:
            case CURTAIN_V1:
            case CURTAIN:
            case CURTAIN_HAGL04:
            case CURTAIN_HAGL06:
            case CURTAIN_HAGL07:
                return true;
            default:
                return false;
        }
    }

    /**
     * Check is curtain device or not
     */
    public static boolean isCurtainVaModel(final String model) {
        // Three models. getCategoryCode maps CURTAIN_AQ2 to AW003 and CURTAIN_VAKR01 to AM003.
        // Null throws.
        switch (model) {
            case CURTAIN_AQ2:
            case CURTAIN_VAKR01:
            case CURTAIN_VAGL02:
                return true;
            default:
                return false;
        }
    }

    /**
     * Check dimmer device which is RGB type or color-temperature type
     */
    public static boolean isDimmerRgbModel(final String model) {
        // Both pairs that getSubModelList links, CTRL_CT with DIMMER_CWEGL01 and CTRL_RGB with
        // DIMMER_RGBEGL01, fall entirely inside this set, along with the ES1 and AQ1 variants.
        // Null throws.
        switch (model) {
            case CTRL_CT:
            case CTRL_CT_ES1:
            case DIMMER_CWEGL01:
            case CTRL_RGB:
            case CTRL_RGB_AQ1:
            case CTRL_RGB_ES1:
            case DIMMER_RGBEGL01:
                return true;
            default:
                return false;
        }

    }

    /**
     * Check is neutral single control model or not
     */
    public static boolean isNeutralSwitchModel(final String model) {
        // Eighteen b1, l1, ln1 and neutral1 models, including the bare CTRL_NEUTRAL1, CTRL_LN1,
        // SWITCH_B1LA and SWITCH_B1NA. Null throws.
        switch (model) {
            case CTRL_NEUTRAL1_AQ1:
            case CTRL_NEUTRAL1_ES1:
            case CTRL_NEUTRAL1_V1:
            case SWITCH_L1AKR1:
            case SWITCH_L1ACN1:
            case SWITCH_B1LAUS01:
            case SWITCH_B1LACN02:
            case SWITCH_B1LACN01:
            case SWITCH_B1LA:
            case CTRL_NEUTRAL1:
            case CTRL_LN1:
            case SWITCH_B1NA:
            case CTRL_LN1_AQ1:
            case CTRL_LN1_ES1:
            case CTRL_LN1_V1:
            case SWITCH_B1NAUS01:
            case SWITCH_B1NACN01:
            case SWITCH_B1NACN02:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only suffixed models are listed, so the bare CTRL_LN1, CTRL_LN2, CTRL_NEUTRAL1 and
     * CTRL_NEUTRAL2 return false here even though isNeutralSwitchModel or isNeutral2Model accept
     * them. Null throws.
     */
    public static boolean isNeutralLnModel(final String model) {
        switch (model) {
            case CTRL_LN2_ES1:
            case CTRL_LN2_AQ1:
            case CTRL_LN2_V1:
            case CTRL_LN1_ES1:
            case CTRL_LN1_AQ1:
            case CTRL_LN1_V1:
            case CTRL_NEUTRAL2_ES1:
            case CTRL_NEUTRAL2_V1:
            case CTRL_NEUTRAL1_ES1:
            case CTRL_NEUTRAL1_V1:
            case SWITCH_B2NACN01:
            case SWITCH_B1NACN01:
            case SWITCH_B2LACN01:
            case SWITCH_B1LACN01:

            case SWITCH_B2NACN02:
            case SWITCH_B1NACN02:
            case SWITCH_B2LACN02:
            case SWITCH_B1LACN02:
            case SWITCH_B2NAUS01:
            case SWITCH_B1NAUS01:
            case SWITCH_B2LAUS01:
            case SWITCH_L2AKR1:
            case SWITCH_B1LAUS01:
            case SWITCH_L1ACN1:
            case SWITCH_L1AKR1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Fifteen entries that mix the bare CTRL_NEUTRAL2, SWITCH_B2LA, CTRL_LN2 and SWITCH_B2NA with
     * suffixed variants. Null throws.
     */
    public static boolean isNeutral2Model(final String model) {
        switch (model) {
            case CTRL_NEUTRAL2:
            case SWITCH_B2LA:
            case CTRL_NEUTRAL2_AQ1:
            case CTRL_NEUTRAL2_ES1:
            case CTRL_NEUTRAL2_V1:
            case SWITCH_B2LAUS01:
            case SWITCH_B2NACN01:
            case CTRL_LN2:
            case SWITCH_B2NA:
            case CTRL_LN2_AQ1:
            case CTRL_LN2_ES1:
            case CTRL_LN2_V1:
            case SWITCH_B2NAUS01:

            case SWITCH_L2ACN01:
            case SWITCH_L2ACN1:
                return true;
            default:
                return false;
        }
    }

    /**
     * TextUtils.isEmpty makes null and "" return false. Sixteen suffixed models pass. None of the
     * bare strings, such as CTRL_LN2, CTRL_NEUTRAL2, SWITCH_B2LA or SWITCH_B2NA, is accepted.
     */
    public static boolean isDoubleSwitchModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case CTRL_NEUTRAL2_AQ1:
            case CTRL_NEUTRAL2_ES1:
            case CTRL_NEUTRAL2_V1:
            case SWITCH_B2LACN01:
            case SWITCH_B2LACN02:
            case CTRL_LN2_AQ1:
            case CTRL_LN2_ES1:
            case CTRL_LN2_V1:
            case SWITCH_B2NACN01:
            case SWITCH_B2NACN02:
            case SWITCH_B2LAUS01:
            case SWITCH_L2AKR1:
            case SWITCH_B2NAUS01:
            case SWITCH_N2ACN1:
            case SWITCH_L2ACN01:
            case SWITCH_L2ACN1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Check is dimmer3 device or not
     */
    public static boolean isDimmer3Model(String model) {
        // The four strings include CTRL_DIMMER3 and DIMMER_C3EGL01, the pair that getSubModelList
        // links, plus the ES1 and V1 variants. Null throws.
        switch (model) {
            case CTRL_DIMMER3:
            case CTRL_DIMMER3_ES1:
            case CTRL_DIMMER3_V1:
            case DIMMER_C3EGL01:
                return true;
            default:
                return false;
        }
    }

    /**
     * Check is V model sensor type.
     *
     * @param model model.
     * @return check
     */
    public static boolean isSensorModelV(final String model) {
        // The set reaches beyond sensors: PLUG_V1, PLUG_MITW01 and GATEWAY_AQ1 also pass. Each V1
        // entry that has a partner in getSubModelList has that partner here too, for example
        // SENSOR_MOTION_V1 with SENSOR_MOTION_V2. Null throws.
        switch (model) {
            case SENSOR_SWITCH_V1:
            case SENSOR_SWITCH_V2:
            case SENSOR_MAGNET_V1:
            case SENSOR_MAGNET_V2:
            case SENSOR_MOTION_V1:
            case SENSOR_MOTION_V2:
            case PLUG_V1:
            case PLUG_MITW01:
            case SENSOR_NATGAS_V1:
            case SENSOR_SMOKE_V1:
            case SENSOR_HT_V1:
            case GATEWAY_AQ1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Listed plugs and switches return true directly. Any other model falls through to
     * isN4SwitchModel, which adds CONTROLLER_N4ACN4 and SWITCH_N4ACN4. Example: CONTROLLER_N4ACN4
     * misses every case, reaches the default, and isN4SwitchModel returns true. Null throws at
     * this switch before the fallback runs.
     */
    public static boolean isPlugOrSwitchModel(final String model) {
        switch (model) {
            case PLUG_AQ1:
            case PLUG_ES1:
            case PLUG_V1:
            case PLUG_MITW01:
            case PLUG_MAUS01:
            case PLUG_MAEU01:
            case PLUG_MACN01:
            case CTRL_86PLUG_AQ1:
            case CTRL_86PLUG_V1:
            case PLUG_SACN02:

            case CTRL_NEUTRAL1_ES1:
            case CTRL_NEUTRAL2_ES1:
            case CTRL_NEUTRAL1_V1:
            case CTRL_NEUTRAL2_V1:
            case CTRL_LN1_ES1:
            case CTRL_LN2_ES1:
            case CTRL_LN1_V1:
            case CTRL_LN2_V1:
            case CTRL_LN1_AQ1:
            case CTRL_LN2_AQ1:

            case SWITCH_B2LAUS01:
            case SWITCH_B1LAUS01:
            case SWITCH_L1ACN1:
            case SWITCH_B2NAUS01:
            case SWITCH_B1NAUS01:

            case SWITCH_B1LACN02:
            case SWITCH_B2LACN02:
            case SWITCH_L3ACN3:
            case SWITCH_B1NACN02:
            case SWITCH_B2NACN02:
            case SWITCH_N3ACN3:
            case SWITCH_B1LACN01:
            case SWITCH_B2LACN01:
            case SWITCH_B3L01:
            case SWITCH_B1NACN01:
            case SWITCH_B2NACN01:
            case SWITCH_B3N01:
            case SWITCH_N3ACN1:
            case SWITCH_L3ACN01:
            case SWITCH_L3ACN1:
                return true;
            default:
                return isN4SwitchModel(model);
        }
    }

    /**
     * Null-safe. Both models map to AW001 in getCategoryCode.
     */
    public static boolean isCurtainEsOrV1(String model) {
        if (model == null) return false;
        switch (model) {
            case CURTAIN_ES1:
            case CURTAIN_V1:
                return true;
        }
        return false;
    }

    /**
     * Unlike isSubDeviceModel, this does not exclude gateways first. Its list adds the three
     * REMOTE_B*86OPCN01 models and LIGHT_WACN01 to that method's list. Null throws.
     */
    public static boolean isSubDeviceRemoteModel(String model) {
        switch (model) {
            case SENSOR_86SW1_AQ1:
            case SENSOR_86SW1_ES1:
            case SENSOR_86SW1_V1:
            case REMOTE_B186ACN01:
            case REMOTE_B186ACN02:
            case REMOTE_B186ACN03:
            case SENSOR_86SW2_AQ1:
            case SENSOR_86SW2_ES1:
            case SENSOR_86SW2_V1:
            case REMOTE_B286ACN01:
            case REMOTE_B286ACN02:
            case REMOTE_B286ACN03:
            case SENSOR_86SW2_AQHM01:
            case SENSOR_86SW2_AQHM02:
            case SENSOR_86SW2_AQHM03:
            case SENSOR_86SW2_AQHM04:

            case SENSOR_SWITCH_AQ2:
            case SENSOR_SWITCH_AQ3:
            case SENSOR_SWITCH_ES2:
            case SENSOR_SWITCH_ES3:
            case SENSOR_SWITCH_V1:
            case SENSOR_SWITCH_V2:
            case REMOTE_B1ACN01:
            case REMOTE_B1ACN02:
            case REMOTE_B1AKR1:
            case SENSOR_MOTION_AQ2:
            case SENSOR_MOTION_ES2:
            case MOTION_AGL02:
            case MOTION_AKR01:
            case SENSOR_MOTION_V1:
            case SENSOR_MOTION_V2:
            case SENSOR_HT_ES1:
            case SENSOR_HT_V1:
            case SENSOR_HT_AGL02:
            case WEATHER_ES1:
            case WEATHER_V1:
            case SENSOR_MAGNET_AQ2:
            case SENSOR_MAGNET_ES2:
            case SENSOR_MAGNET_V1:
            case SENSOR_MAGNET_V2:
            case MAGNET_AGL02:
            case MAGNET_AKR01:
            case SENSOR_CUBE_AQGL01:
            case SENSOR_CUBE_ES1:
            case SENSOR_CUBE_V1:
            case REMOTE_CAGL01:
            case SENSOR_NATGAS_V1:
            case SENSOR_SMOKE_V1:
            case SENSOR_WLEAK_AQ1:
            case SENSOR_WLEAK_ES1:
            case SENSOR_WLEAK_V1:
            case FLOOD_AGL02:
            case VIBRATION:
            case VIBRATION_AQ1:
            case SEN_ILL_AGL01:
            case SEN_ILL_AKR01:
            case SEN_ILL_MGL01:
            case REMOTE_B286OPCN01:
            case REMOTE_B486OPCN01:
            case REMOTE_B686OPCN01:
            case LIGHT_WACN01:
                return true;
        }
        return false;
    }

    /**
     * Exact strings only, so VIRTUAL_IR, VIRTUAL_PREFIX or any other value starting with it
     * returns false. Null throws.
     */
    public static boolean isVirtualIrModel(String model) {
        switch (model) {
            case VIRTUAL_IR_DEFAULT:
            case VIRTUAL_IR_STB:
            case VIRTUAL_IR_TV:
            case VIRTUAL_IR_BOX:
            case VIRTUAL_IR_DVD:
            case VIRTUAL_IR_AC:
            case VIRTUAL_IR_PRO:
            case VIRTUAL_IR_PA:
            case VIRTUAL_IR_FAN:
            case VIRTUAL_IR_SLR:
            case VIRTUAL_IR_LIGHT:
            case VIRTUAL_IR_AIRCLEANER:
            case VIRTUAL_IR_WATERHEATER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Plain negation of isGatewayModel, so null throws rather than returning true.
     */
    public static boolean isNotGateway(String model) {
        return !isGatewayModel(model);
    }

    /**
     * The union of isMotionModel's two models and isSenIllModel's three, but without their null
     * guard: null throws here.
     */
    public static boolean isMotionOrIllumModel(String model) {
        switch (model) {
            case MOTION_AGL02:
            case MOTION_AKR01:
            case SEN_ILL_AGL01:
            case SEN_ILL_AKR01:
            case SEN_ILL_MGL01:
                return true;
        }
        return false;
    }

    /**
     * Null-safe. SWITCH_L1ACN1 is grouped with the two b1 acn01 models, and isAnyKnownSwitch
     * includes this set.
     */
    public static boolean isSwitchAcn01Model(String model) {
        if (model == null) return false;
        switch (model) {
            case SWITCH_B1LACN01:
            case SWITCH_B1NACN01:
            case SWITCH_L1ACN1:
                return true;
        }
        return false;
    }

    /**
     * The same four AQHM gateways that open isAqhmOrIragGateway, without the ira ones. Null
     * throws.
     */
    public static boolean isGatewayAqhmModel(String model) {
        switch (model) {
            case DeviceModels.GATEWAY_AQHM01:
            case DeviceModels.GATEWAY_AQHM02:
            case DeviceModels.GATEWAY_AQHM03:
            case DeviceModels.GATEWAY_AQHM04:
                return true;
        }
        return false;
    }

    /**
     * TextUtils.isEmpty covers null and "". getCategoryCode maps AQHM01 and AQHM02 to AG005 and
     * AG006.
     */
    public static boolean isGatewayAqhm01Or02(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case GATEWAY_AQHM01:
            case GATEWAY_AQHM02:
                return true;
        }
        return false;
    }

    /**
     * Null-safe. Accepts SWITCH_B2NACN01 and SWITCH_B2LACN01, which getCategoryCode maps to AK040
     * and AK038.
     */
    public static boolean isSwitchB2n(String model) {
        if (model == null) return false;
        switch (model) {
            case SWITCH_B2NACN01:
            case SWITCH_B2LACN01:
                return true;
        }
        return false;
    }

    /**
     * Differs from isSubDeviceModel in two ways: SENSOR_NATGAS_V1 is absent, and CURTAIN_HAGL04,
     * CURTAIN_HAGL06, LOCK_ACN02 and LOCK_ACN03 are present. There is no gateway pre-check, and
     * null throws.
     */
    public static boolean isSubDeviceSensorModel(String model) {
        switch (model) {
            case SENSOR_86SW1_AQ1:
            case SENSOR_86SW1_ES1:
            case SENSOR_86SW1_V1:
            case REMOTE_B186ACN01:
            case REMOTE_B186ACN02:
            case REMOTE_B186ACN03:
            case SENSOR_86SW2_AQ1:
            case SENSOR_86SW2_ES1:
            case SENSOR_86SW2_V1:
            case REMOTE_B286ACN01:
            case REMOTE_B286ACN02:
            case REMOTE_B286ACN03:
            case SENSOR_86SW2_AQHM01:
            case SENSOR_86SW2_AQHM02:
            case SENSOR_86SW2_AQHM03:
            case SENSOR_86SW2_AQHM04:

            case SENSOR_SWITCH_AQ2:
            case SENSOR_SWITCH_AQ3:
            case SENSOR_SWITCH_ES2:
            case SENSOR_SWITCH_ES3:
            case SENSOR_SWITCH_V1:
            case SENSOR_SWITCH_V2:
            case REMOTE_B1ACN01:
            case REMOTE_B1ACN02:
            case REMOTE_B1AKR1:
            case SENSOR_MOTION_AQ2:
            case SENSOR_MOTION_ES2:
            case MOTION_AGL02:
            case MOTION_AKR01:
            case SENSOR_MOTION_V1:
            case SENSOR_MOTION_V2:
            case SENSOR_HT_ES1:
            case SENSOR_HT_V1:
            case SENSOR_HT_AGL02:
            case WEATHER_ES1:
            case WEATHER_V1:
            case SENSOR_MAGNET_AQ2:
            case SENSOR_MAGNET_ES2:
            case SENSOR_MAGNET_V1:
            case SENSOR_MAGNET_V2:
            case MAGNET_AGL02:
            case MAGNET_AKR01:
            case SENSOR_CUBE_AQGL01:
            case SENSOR_CUBE_ES1:
            case SENSOR_CUBE_V1:
            case REMOTE_CAGL01:
            case SENSOR_SMOKE_V1:
            case SENSOR_WLEAK_AQ1:
            case SENSOR_WLEAK_ES1:
            case SENSOR_WLEAK_V1:
            case FLOOD_AGL02:
            case VIBRATION:
            case VIBRATION_AQ1:
            case CURTAIN_HAGL04:
            case CURTAIN_HAGL06:
            case LOCK_ACN02:
            case LOCK_ACN03:
            case SEN_ILL_AGL01:
            case SEN_ILL_AKR01:
            case SEN_ILL_MGL01:
                return true;
        }
        return false;
    }

    /**
     * Null-safe exact match. getCategoryCode maps FLOOD_AGL02 to AS014.
     */
    public static boolean isFloodAgl02(String model) {
        if (model == null) return false;
        switch (model) {
            case FLOOD_AGL02:
                return true;
        }
        return false;
    }

    public static boolean isRgbacLightStrict(String model) {
        switch (model) {
            case LIGHT_RGBAC1:
                return true;
        }
        return false;
    }

    /**
     * Delegates to isControllerN4acn, so null returns false and the answers are the same.
     */
    public static boolean isN4ControllerModel(String model) {
        return isControllerN4acn(model);
    }

    /**
     * Four suffixed locks pass, while LOCK, CTRL_DOORLOCK and LOCK_WBZAC1 return false. Null
     * throws.
     */
    public static boolean isLockModel(String model) {
        switch (model) {
            case LOCK_AQ1:
            case LOCK_ACN02:
            case LOCK_ACN03:
            case LOCK_ACN04:
                return true;
        }
        return false;
    }

    public static boolean isCameraModel(String model) {
        if (model == null) {
            return false;
        }
        boolean returnValue = false;
        // The literal equals the CAMERA value, and every camera constant contains it, so each of
        // them returns true at this point.
        if (model.contains("lumi.camera")) {
            return true;
        }
        switch (model) {
            case DeviceModels.CAMERA_AQ1:
            case DeviceModels.CAMERA_ESCN01:
            case DeviceModels.CAMERA_V1:
            case DeviceModels.CAMERA_GWAGL01:
            case DeviceModels.CAMERA_GWAGL02:
                returnValue = true;
                break;
            default:
                break;
        }
        return returnValue;
    }

    /**
     * Twelve ln1 and ln2 controls and b1 and b2 na variants. The la variants return false, and
     * null throws.
     */
    public static boolean isLnSwitchModel(String model) {
        switch (model) {
            case CTRL_LN1_AQ1:
            case CTRL_LN1_ES1:
            case CTRL_LN1_V1:
            case SWITCH_B1NAUS01:
            case SWITCH_B1NACN01:
            case SWITCH_B1NACN02:
            case CTRL_LN2_AQ1:
            case CTRL_LN2_ES1:
            case CTRL_LN2_V1:
            case SWITCH_B2NAUS01:
            case SWITCH_B2NACN02:
            case SWITCH_B2NACN01:
                return true;
            default:
                return false;
        }
    }

    /**
     * Six models, from the bare CTRL_DUALCHN through RELAY_C4ACN01. Null throws.
     */
    public static boolean isDualChannelModel(String model) {
        switch (model) {
            case CTRL_DUALCHN:
            case CTRL_DUALCHN_AQ1:
            case CTRL_DUALCHN_ES1:
            case CTRL_DUALCHN_V1:
            case RELAY_C2ACN01:
            case RELAY_C4ACN01:
                return true;
            default:
                return false;
        }
    }

    /**
     * Exact match on CURTAIN_HAGL04 or CURTAIN_HAGL06, which getCategoryCode maps to AW002 and
     * AM010. Null throws.
     */
    public static boolean isCurtainHagl04Or06(String model) {
        switch (model) {
            case CURTAIN_HAGL04:
            case CURTAIN_HAGL06:
                return true;
            default:
                return false;
        }
    }

    /**
     * The three l0 and n0 switches pass. Null throws.
     */
    public static boolean isSwitchL0N0Model(String model) {
        switch (model) {
            case SWITCH_L0ACN1:
            case SWITCH_N0ACN1:
            case SWITCH_N0ACN2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Null throws. LOCK_WBZAC1 passes here, although isLockModel does not accept it.
     */
    public static boolean isLockAcn04OrWbzac(String model) {
        switch (model) {
            case LOCK_ACN04:
            case LOCK_WBZAC1:
                return true;
        }
        return false;
    }

    public static boolean isCurtainHagl06(String model) {
        if (model == null) return false;
        switch (model) {
            case CURTAIN_HAGL06:
                return true;
        }
        return false;
    }

    public static boolean isCameraGwagl01Or02(String model) {
        if (model == null) return false;
        switch (model) {
            case CAMERA_GWAGL01:
            case CAMERA_GWAGL02:
                return true;
        }
        return false;
    }

    /**
     * TextUtils.isEmpty makes null and "" return false. getCategoryCode maps RALLATOR_ACN04 and
     * AIRCONDITION_ACN04 to AA003, and AIRCONDITION_ACN05 to "N/A".
     */
    public static boolean isAirConditionAcn(String sensorStatus) {
        if (TextUtils.isEmpty(sensorStatus)) {
            return false;
        }

        switch (sensorStatus) {
            case AIRCONDITION_ACN04:
            case AIRCONDITION_ACN05:
            case RALLATOR_ACN04:
                return true;
        }
        return false;
    }

    /**
     * Calls equals on the argument, so null throws; isLockAcn04 gives the same answer and returns
     * false for null.
     */
    public static boolean isLockAcn04Check(String sensorStatus) {
        return sensorStatus.equals(LOCK_ACN04);
    }

    /**
     * Calls equals on the argument, so null throws NullPointerException.
     */
    public static boolean isLockWbzac(String status) {
        return status.equals(LOCK_WBZAC1);
    }

    /**
     * Null-safe. isAirRtcModel uses this as its last check.
     */
    public static boolean isAirrtcPcModel(final String model) {
        if (model == null) return false;
        switch (model) {
            case AIRRTC_PCACN2:
            case AIRRTC_PCACN3:
                return true;
        }
        return false;
    }

    /**
     * Null-safe exact match. isAnyKnownSwitch includes this model.
     */
    public static boolean isAirrtcPco2(final String model) {
        if (model == null) return false;
        switch (model) {
            case AIRRTC_TCPCO2ECN01:
                return true;
        }
        return false;
    }

    /**
     * None of MOTION_AGL04, VIBRATION_AGL01 and AIRMONITOR_ACN01 has a case in getCategoryCode, so
     * each maps to "N/A". Null throws.
     */
    public static boolean isMotionAgl04OrVibration(String model) {
        switch (model) {
            case MOTION_AGL04:
            case VIBRATION_AGL01:
            case AIRMONITOR_ACN01:
                return true;
        }
        return false;
    }

    /**
     * The eight RALLATOR and AIRCONDITION entries in isGatewayModel minus the bare RALLATOR, which
     * leaves seven. Null throws.
     */
    public static boolean isRallatorModel(String sensorStatus) {
        switch (sensorStatus) {
            case RALLATOR_AQ1:
            case RALLATOR_ES1:
            case RALLATOR_V1:
            case RALLATOR_ACN04:
            case AIRCONDITION_ACN04:
            case AIRCONDITION_ACN05:
            case RALLATOR_V3:
                return true;
        }
        return false;
    }

    /**
     * Includes the bare SENSOR_WLEAK and FLOOD, the pair that getSubModelList links, plus four
     * suffixed models. Null throws.
     */
    public static boolean isWaterLeakModel(String model) {
        switch (model) {
            case SENSOR_WLEAK:
            case FLOOD:
            case SENSOR_WLEAK_AQ1:
            case SENSOR_WLEAK_ES1:
            case SENSOR_WLEAK_V1:
            case FLOOD_AGL02:
                return true;
        }
        return false;
    }

    /**
     * Calls equals on the argument, so null throws.
     */
    public static boolean isGatewaySacn01(String id) {
        return id.equals(GATEWAY_SACN01);
    }

    /**
     * Calls equals on the constant, so null returns false.
     */
    public static boolean isCameraGwagl02(String id) {
        return CAMERA_GWAGL02.equals(id);
    }

    /**
     * Substring test on the argument, so null throws and any longer string containing the literal
     * passes.
     */
    public static boolean isCameraGwakr(String id) {
        return id.contains("lumi.camera.gwakr");
    }

    /**
     * The two literals equal the SENSOR_HT and WEATHER values, so every suffixed variant, such as
     * SENSOR_HT_AGL02 or WEATHER_V1, passes by substring.
     */
    public static boolean isSensorHtOrWeather(String model) {
        if (model == null) {
            return false;
        }
        return model.contains("lumi.sensor_ht") || model.contains("lumi.weather");
    }

    //----- 灯 -----//
    public static boolean isLightModel(String model) {
        // Six exact strings, and null throws. The three jw models also pass isLightWjwModel.
        switch (model) {
            case LIGHT:
            case LIGHT_AQCN01:
            case LIGHT_AQCN02:
            case LIGHT_CWJWCN01:
            case LIGHT_WJWCN01:
            case LIGHT_CWJWCN02:
                return true;
        }
        return false;
    }

    /**
     * Exact match on LIGHT_CBACN1, which getCategoryCode maps to AL003. Null throws.
     */
    public static boolean isLightCbacn1(String model) {
        switch (model) {
            case LIGHT_CBACN1:
                return true;
        }
        return false;
    }

    /**
     * The three jw lights, which getCategoryCode maps to XL001, XL002 and XL003 in that order.
     * Null throws.
     */
    public static boolean isLightWjwModel(String model) {
        switch (model) {
            case LIGHT_CWJWCN01:
            case LIGHT_WJWCN01:
            case LIGHT_CWJWCN02:
                return true;
        }
        return false;
    }

    /**
     * Null returns false. The contains(CTRL_HVAC) test already covers HVAC_ES1, and each listed
     * value also matches any longer string containing it. Models matching none of the five fall
     * back to isAirrtcPcModel. Example: AIRRTC_PCACN3 contains none of the five and returns true
     * through that fallback.
     */
    public static boolean isAirRtcModel(String model) {
        if (model == null) {
            return false;
        }
        if (model.contains(CTRL_HVAC) || model.contains(AIRRTC_TCPCO2ECN01)
                || model.contains(AIRRTC_TCPECN01) || model.contains(HVAC_ES1)
                || model.contains(AIRRTC_TCPECN02)) {
            return true;
        }
        return isAirrtcPcModel(model);
    }
}
